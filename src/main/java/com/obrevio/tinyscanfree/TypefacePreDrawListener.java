package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class TypefacePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TypefaceSelectListener owner;

    TypefacePreDrawListener(TypefaceSelectListener typefaceSelectListener) {
        this.owner = typefaceSelectListener;
    }

    @Override
    public boolean onPreDraw() {
        // When not below, the popup is lifted by the view's height plus 80dp and a further 10dp.
        int yOffset = this.owner.below ? 0 : (-this.owner.view.getHeight()) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 80.0f) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 10.0f);
        ((StickerView) this.owner.view).onResizeHook(this.owner.view.getHeight() - (this.owner.blur.framePadding * 2), this.owner.view.getWidth() - (this.owner.blur.framePadding * 2));
        // Centres a 5 × 50dp row over the view; it goes negative when the view is narrower than
        // 250dp.
        int x = (this.owner.view.getWidth() - (AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 50.0f) * 5)) / 2;
        // Removed first so this adjustment runs once, after the resized view has been measured.
        this.owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        ActivityBlur.getPopupWindow(this.owner.blur).update(this.owner.view, x, yOffset, -1, -1);
        // Returning false cancels this draw pass; the next pass draws with the popup moved.
        return false;
    }
}
