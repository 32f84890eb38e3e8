package com.obrevio.tinyscanfree;

import android.view.View;

import com.obrevio.views.StickerView;

/**
 * Opens the text colours of a StickerView's popup menu in place of its first row, and moves the popup
 * to the panel's size, above the sticker unless up is set.
 */
class StrikeColorClickListener implements View.OnClickListener {
    final ActivityBlur blur;
    final View view;
    final boolean up;

    StrikeColorClickListener(ActivityBlur activityBlur, View view, boolean up) {
        this.blur = activityBlur;
        this.view = view;
        this.up = up;
    }

    @Override
    public void onClick(View v) {
        if (this.view instanceof StickerView) {
            View content = ActivityBlur.getPopupWindow(this.blur).getContentView();
            content.findViewById(R.id.first_menu_choices).setVisibility(View.GONE);
            content.findViewById(R.id.filecolor_recycleview).setVisibility(View.GONE);
            content.findViewById(R.id.strikecolor_recycleview).setVisibility(View.VISIBLE);
            View panel = content.findViewById(R.id.text_color_layout);
            panel.setVisibility(View.VISIBLE);
            ActivityBlur.invokePositionPopupForSign(this.blur, panel, this.view, this.up, true);
        }
    }
}
