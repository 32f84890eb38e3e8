/*
 * One-shot pre-draw callback for ShowEditorClickListener. It resizes the sticker's content to the
 * view minus paddingPx per side, moves the shared popup relative to the view, then unregisters
 * itself.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class ShowEditorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final ShowEditorClickListener owner; ShowEditorPreDrawListener(ShowEditorClickListener owner) { this.owner=owner; }

   /**
    * When atTop is false, y lifts the popup above the view by its height plus the 40 dp and 10 dp
    * gaps. When atTop is true, y is 0, just below the view.
    */
   @Override public boolean onPreDraw() { int posY = -(owner.targetView.getHeight() + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 40.0F) + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 10.0F));
      int y; if (owner.atTop) { y = 0; } else { y = posY; }
      ((StickerView) owner.targetView).onResizeHook(owner.targetView.getHeight() - 2 * owner.activity.paddingPx, owner.targetView.getWidth() - 2 * owner.activity.paddingPx);
      // For example, a width of 700 px with 50 dp at 100 px gives (700 - 500) / 2 = 100 px. Unlike
      // the text-size variant, no 24 dp is taken off.
      int horizontal_space = (owner.targetView.getWidth() - AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 50.0F) * 5) / 2;
      // Returning false cancels this frame so the updated popup shows on the next one. Passing -1
      // keeps the popup's current width and height.
      owner.targetView.getViewTreeObserver().removeOnPreDrawListener(this); Activity_AllSignature.getPopupWindow(owner.activity).update(owner.targetView, horizontal_space, y, -1, -1); return false;
   }
}
