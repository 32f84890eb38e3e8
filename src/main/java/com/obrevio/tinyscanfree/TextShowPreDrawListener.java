/*
 * Runs once before the next draw after the text popup opens. It calls the sticker's resize hook
 * with its size minus the frame padding, then moves the shared popup. When below is false, the
 * popup sits above the sticker by its height plus 50 dp. The draw pass is then cancelled.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obrevio.views.StickerView;

class TextShowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TextShowClickListener owner;

    TextShowPreDrawListener(TextShowClickListener textShowClickListener) {
        this.owner = textShowClickListener;
    }

    @Override
    public boolean onPreDraw() {
        int yOffset = this.owner.below ? 0 : (-this.owner.view.getHeight()) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 40.0f) - AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 10.0f);
        ((StickerView) this.owner.view).onResizeHook(this.owner.view.getHeight() - (this.owner.blur.framePadding * 2), this.owner.view.getWidth() - (this.owner.blur.framePadding * 2));
        // Half the width left after a 5 × 50 dp strip, with no extra 24 dp as in the size
        // listeners.
        int x = (this.owner.view.getWidth() - (AppUtils.dpToPx(ActivityBlur.getActivity(this.owner.blur), 50.0f) * 5)) / 2;
        this.owner.view.getViewTreeObserver().removeOnPreDrawListener(this);
        // Width and height of −1 keep the popup's current size.
        ActivityBlur.getPopupWindow(this.owner.blur).update(this.owner.view, x, yOffset, -1, -1);
        return false;
    }
}
