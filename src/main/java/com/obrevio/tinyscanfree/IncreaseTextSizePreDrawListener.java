/*
 * Runs once before the next draw after a text-size increase. It gives the sticker's resize hook
 * its size minus the frame padding and moves the shared popup relative to the sticker. When below
 * is false, the popup sits above the sticker by its height plus 74 dp. The draw pass is then
 * cancelled.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class IncreaseTextSizePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final IncreaseTextSizeListener owner;

    IncreaseTextSizePreDrawListener(IncreaseTextSizeListener increaseTextSizeListener) {
        this.owner = increaseTextSizeListener;
    }

    @Override
    public boolean onPreDraw() {
        int yOffset = this.owner.below ? 0 : (-this.owner.view.getHeight()) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 64.0f) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 10.0f);
        ((StickerView) this.owner.view).onResizeHook(this.owner.view.getHeight() - (this.owner.blur.framePadding * 2), this.owner.view.getWidth() - (this.owner.blur.framePadding * 2));
        // Half the width left over after a 5 × 50 dp + 24 dp strip, so the value is negative when
        // the sticker is narrower than that strip.
        int x = ((this.owner.view.getWidth() - (AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 50.0f) * 5)) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 24.0f)) / 2;
        // Unregistered before the popup update so later draws skip this work.
        this.owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        ActivityBlur.getPopupWindow(this.owner.blur).update(this.owner.view, x, yOffset, -1, -1);
        // False cancels the current draw pass.
        return false;
    }
}
