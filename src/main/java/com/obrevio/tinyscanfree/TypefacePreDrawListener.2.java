package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class TypefacePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final TypefaceChangeListener owner; TypefacePreDrawListener(TypefaceChangeListener owner) { this.owner=owner; }

   /**
    * When not atTop, the offset is the view height plus 80 dp plus 10 dp, negated, which lifts the
    * popup above the view.
    */
   @Override public boolean onPreDraw() { int posY = -(owner.targetView.getHeight() + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 80.0F) + AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 10.0F));
      int y; if (owner.atTop) { y = 0; } else { y = posY; }
      ((StickerView) owner.targetView).onResizeHook(owner.targetView.getHeight() - 2 * owner.activity.paddingPx, owner.targetView.getWidth() - 2 * owner.activity.paddingPx);
      // Centers five 50 dp slots on the view. The result is negative when the view is narrower
      // than 250 dp.
      int horizontal_space = (owner.targetView.getWidth() - AppUtils.dpToPx(Activity_AllSignature.getActivityContext(owner.activity), 50.0F) * 5) / 2;
      // Self-removal makes this run once. Returning false cancels the current draw pass.
      owner.targetView.getViewTreeObserver().removeOnPreDrawListener(this); Activity_AllSignature.getPopupWindow(owner.activity).update(owner.targetView, horizontal_space, y, -1, -1); return false;
   }
}
