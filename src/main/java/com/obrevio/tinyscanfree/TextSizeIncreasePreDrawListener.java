/*
 * One-shot pre-draw callback paired with TextSizeIncreaseClickListener. Once the enlarged sticker
 * is laid out, it resizes its content to the view minus paddingPx per side, moves the shared popup
 * relative to the view and unregisters itself.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class TextSizeIncreasePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final TextSizeIncreaseClickListener owner; TextSizeIncreasePreDrawListener(TextSizeIncreaseClickListener owner) { this.owner=owner; }

   /**
    * When atTop is false, y raises the popup above the view by its height plus the 64 dp and 10 dp
    * gaps. When atTop is true, y is 0, right below the view.
    */
   @Override public boolean onPreDraw() { int posY = -(owner.targetView.getHeight() + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 64.0F) + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 10.0F));int y;
      if (owner.atTop) { y = 0; } else { y = posY; }
      ((StickerView) owner.targetView).onResizeHook(owner.targetView.getHeight() - 2 * owner.activity.paddingPx, owner.targetView.getWidth() - 2 * owner.activity.paddingPx);
      // For example, width 640 px, 50 dp at 100 px and 24 dp at 48 px give (640 - 500 - 48) / 2 =
      // 46 px.
      int horizontal_space = (owner.targetView.getWidth() - AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 50.0F) * 5 - AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 24.0F)) / 2;
      // Returning false cancels this frame so the popup update is drawn in the next one. Passing
      // -1 keeps the current popup size.
      owner.targetView.getViewTreeObserver().removeOnPreDrawListener(this); Activity_AllSignature.getPopupWindow(owner.activity).update(owner.targetView, horizontal_space, y, -1, -1); return false;
   }
}
