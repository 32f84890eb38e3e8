/*
 * Handles a tap on the text option of a sticker's popup. The tap shows popupLayout, hides
 * hiddenLayout, gives the popup a fixed 300 × 80 dp size and passes both flags to the activity's
 * positioning helper. A one-shot TextShowPreDrawListener then moves the popup window before the
 * next draw.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrevio.views.StickerView;

class TextShowClickListener implements View.OnClickListener {
    final ActivityBlur blur;
    final boolean below;
    final boolean flag;
    /**
     * Collapsed with GONE on each tap, so it takes no layout space while the text popup shows.
     */
    final LinearLayout hiddenLayout;
    final LinearLayout popupLayout;
    final View view;

    /**
     * below and flag are passed to invokePositionPopupForText as they are.
     */
    TextShowClickListener(ActivityBlur activityBlur, View view, LinearLayout popupLayout, LinearLayout hiddenLayout, boolean below, boolean flag) {
        this.blur = activityBlur;
        this.view = view;
        this.popupLayout = popupLayout;
        this.hiddenLayout = hiddenLayout;
        this.below = below;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (this.view instanceof StickerView) {
            this.popupLayout.setVisibility(View.VISIBLE);
            this.hiddenLayout.setVisibility(View.GONE);
            // Replaces any earlier layout params of the popup with this fixed size on every tap.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(ActivityBlur.getActivity(this.blur), 300.0f), AppUtils.dpToPx(ActivityBlur.getActivity(this.blur), 80.0f));
            this.popupLayout.setLayoutParams(layoutParams);
            ActivityBlur.invokePositionPopupForText(this.blur, this.popupLayout, this.view, this.below, this.flag);
            // Registered after positioning so the popup offset uses the view's size at the next
            // draw.
            this.view.getViewTreeObserver().addOnPreDrawListener(new TextShowPreDrawListener(this));
        }
    }
}
