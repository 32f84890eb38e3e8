package com.obrevio.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Stacks the pages: the next pages lie under the current one instead of beside it, each a little
 * smaller and lower, and the current page slides away to the left as usual.
 */
public class StackTransformer implements ViewPager.PageTransformer {
    private static final float SCALE_STEP = 0.1f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position <= 0f) {
            page.setTranslationX(0f);
            page.setTranslationY(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setTranslationZ(0f);
        } else {
            float scale = Math.max(0f, 1f - SCALE_STEP * position);
            page.setTranslationX(-page.getWidth() * position);
            page.setTranslationY(page.getHeight() * SCALE_STEP / 2 * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationZ(-position);
        }
    }
}
