package com.obrevio.views;

import android.view.View;

/**
 * The explanation shown beside a highlighted view: a layout, placed above (Gravity.TOP) or below
 * (any other gravity) the highlight and moved down by offset px (negative moves it up).
 * onContentInflated lets the screen wire the layout's buttons.
 */
public abstract class GuideTarget {
    final int layoutId;
    final int gravity;
    final int offset;

    public GuideTarget(int layoutId, int gravity, int offset) {
        this.layoutId = layoutId;
        this.gravity = gravity;
        this.offset = offset;
    }

    public void onContentInflated(View content) {
    }
}
