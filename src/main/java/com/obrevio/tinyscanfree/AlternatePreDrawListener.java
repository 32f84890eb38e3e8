/*
 * One-shot pre-draw callback for a TextSizeIncreaseClickListener's sticker. Once the view has a
 * size, it resizes the sticker's content to the view's box minus paddingPx on each side, then
 * moves the shared popup to follow the view.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class AlternatePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final TextSizeIncreaseClickListener owner; AlternatePreDrawListener(TextSizeIncreaseClickListener owner) { this.owner=owner; }

   /**
    * When atTop is false, y lifts the popup above the view by its height plus the 64 dp and 10 dp
    * gaps. When atTop is true, y stays 0, just under the view's bottom edge.
    */
   @Override public boolean onPreDraw() { int posY = -(owner.targetView.getHeight() + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 64.0F) + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 10.0F));int y;
      if (owner.atTop) { y = 0; } else { y = posY; }
      ((StickerView) owner.targetView).onResizeHook(owner.targetView.getHeight() - 2 * owner.activity.paddingPx, owner.targetView.getWidth() - 2 * owner.activity.paddingPx);
      // For example, a width of 600 px, with 50 dp at 100 px and 24 dp at 48 px, gives (600 - 500
      // - 48) / 2 = 26 px. The result goes negative if the view is narrower than that span.
      int horizontal_space = (owner.targetView.getWidth() - AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 50.0F) * 5 - AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 24.0F)) / 2;
      // Unregistering keeps this callback to a single run. Returning false cancels the current
      // frame, so the popup update shows on the next draw, and width and height of -1 keep the
      // popup's size.
      owner.targetView.getViewTreeObserver().removeOnPreDrawListener(this); Activity_AllSignature.getPopupWindow(owner.activity).update(owner.targetView, horizontal_space, y, -1, -1); return false;
   }
}
