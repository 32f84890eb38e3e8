package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrevio.views.StickerView;

/**
 * Opens the text popup for a StickerView, hiding the other layout, and schedules a repositioning
 * pass.
 */
class TextShowClickListener implements View.OnClickListener {
    final ActivityBlur blur;
    final boolean below;
    final boolean flag;
    final LinearLayout hiddenLayout;
    final LinearLayout popupLayout;
    final View view;

    /**
     * z is stored as below and z2 as flag; both are passed to invokePositionPopupForText as they
     * are.
     */
    TextShowClickListener(ActivityBlur activityBlur, View view, LinearLayout linearLayout, LinearLayout linearLayout2, boolean z, boolean z2) {
        this.blur = activityBlur;
        this.view = view;
        this.popupLayout = linearLayout;
        this.hiddenLayout = linearLayout2;
        this.below = z;
        this.flag = z2;
    }

    @Override
    public void onClick(View v) {
        if (this.view instanceof StickerView) {
            this.popupLayout.setVisibility(View.VISIBLE);
            this.hiddenLayout.setVisibility(View.GONE);
            // The popup gets a fixed 300dp × 80dp size before it is positioned against the view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(ActivityBlur.getActivity(this.blur), 300.0f), AppUtils.dpToPx(ActivityBlur.getActivity(this.blur), 80.0f));
            this.popupLayout.setLayoutParams(layoutParams);
            ActivityBlur.invokePositionPopupForText(this.blur, this.popupLayout, this.view, this.below, this.flag);
            // Re-runs the offset once the view has been laid out again.
            this.view.getViewTreeObserver().addOnPreDrawListener(new TextShowPreDrawListener(this));
        }
    }
}
