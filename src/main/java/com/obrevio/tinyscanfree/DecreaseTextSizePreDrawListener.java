/*
 * Runs once before the next draw after a text-size decrease. It passes the sticker's inner size to
 * its resize hook and moves the shared popup to a new offset from the sticker. When below is
 * false, the popup sits above the sticker by its height plus 74 dp. It then cancels that draw
 * pass.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class DecreaseTextSizePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DecreaseTextSizeListener owner;

    DecreaseTextSizePreDrawListener(DecreaseTextSizeListener decreaseTextSizeListener) {
        this.owner = decreaseTextSizeListener;
    }

    @Override
    public boolean onPreDraw() {
        int yOffset = this.owner.below ? 0 : (-this.owner.view.getHeight()) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 64.0f) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 10.0f);
        ((StickerView) this.owner.view).onResizeHook(this.owner.view.getHeight() - (this.owner.blur.framePadding * 2), this.owner.view.getWidth() - (this.owner.blur.framePadding * 2));
        // Half the space left after a 5 × 50 dp + 24 dp strip; for example, at 2 px per dp and a
        // 600 px view, (600 − 500 − 48) / 2 = 26. A narrow view gives a negative value.
        int x = ((this.owner.view.getWidth() - (AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 50.0f) * 5)) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 24.0f)) / 2;
        // Removed before the update so the listener fires once per size change.
        this.owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        ActivityBlur.getPopupWindow(this.owner.blur).update(this.owner.view, x, yOffset, -1, -1);
        // Returning false cancels this draw pass.
        return false;
    }
}
