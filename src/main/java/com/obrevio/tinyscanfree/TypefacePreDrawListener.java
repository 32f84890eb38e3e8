/*
 * Moves a popup after a typeface change, before the next draw, for either of two screens. Each
 * constructor sets one owner field. onPreDraw checks changeOwner first and routes to the
 * Activity_AllSignature path. Otherwise it uses the ActivityBlur owner. Both paths call the
 * sticker's resize hook with its size minus twice the padding, offset the popup by 90 dp plus the
 * sticker height when it is not placed at zero, unregister the listener and cancel the draw.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class TypefacePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Null when the listener was built with a TypefaceChangeListener.
     */
    TypefaceSelectListener owner;

   /**
    * Leaves owner null; because onPreDraw tests changeOwner first, that null owner is never read.
    */
   TypefaceChangeListener changeOwner; TypefacePreDrawListener(TypefaceChangeListener owner) { this.changeOwner=owner; }

    TypefacePreDrawListener(TypefaceSelectListener typefaceSelectListener) {
        this.owner = typefaceSelectListener;
    }

    @Override
    public boolean onPreDraw() {
        if (changeOwner != null) return onChangeOwnerPreDraw();
        // For an upward offset, the popup sits above the sticker by its height plus 80 dp and 10
        // dp.
        int yOffset = this.owner.below ? 0 : (-this.owner.view.getHeight()) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 80.0f) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 10.0f);
        ((StickerView) this.owner.view).onResizeHook(this.owner.view.getHeight() - (this.owner.blur.framePadding * 2), this.owner.view.getWidth() - (this.owner.blur.framePadding * 2));
        int x = (this.owner.view.getWidth() - (AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 50.0f) * 5)) / 2;
        this.owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        ActivityBlur.getPopupWindow(this.owner.blur).update(this.owner.view, x, yOffset, -1, -1);
        return false;
    }

   /**
    * Uses the signature activity's own context, padding and popup, so this path never touches
    * ActivityBlur.
    */
   private boolean onChangeOwnerPreDraw() { int posY = -(changeOwner.targetView.getHeight() + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(changeOwner.activity), 80.0F) + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(changeOwner.activity), 10.0F));
      // atTop true gives a zero offset; otherwise the popup sits above the view by its height plus
      // 90 dp.
      int y; if (changeOwner.atTop) { y = 0; } else { y = posY; }
      ((StickerView) changeOwner.targetView).onResizeHook(changeOwner.targetView.getHeight() - 2 * changeOwner.activity.paddingPx, changeOwner.targetView.getWidth() - 2 * changeOwner.activity.paddingPx);
      // Half the width left after a 5 × 50 dp strip; negative for views narrower than that strip.
      int horizontal_space = (changeOwner.targetView.getWidth() - AppUtils.dpToPx(Activity_AllSignature.getActivityContext(changeOwner.activity), 50.0F) * 5) / 2;
      changeOwner.targetView.getViewTreeObserver().removeOnPreDrawListener(this); Activity_AllSignature.getPopupWindow(changeOwner.activity).update(changeOwner.targetView, horizontal_space, y, -1, -1); return false;
   }
}
