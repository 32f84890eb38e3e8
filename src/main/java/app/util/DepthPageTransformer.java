/*
 * Scales and fades ViewPager pages by their offset from the centred page.
 */
package app.util;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        Log.v("mtest", "aaaaaaaaaaa" + position );
        // Pages more than one width away get a fixed alpha of 0.5 and a scale of 0.8.
        if (position < -1 || position > 1) {
            page.setAlpha(0.5f);
            page.setScaleX(0.8f);
            page.setScaleY(0.8f);
        } else if (position <= 1) {
            final float MIN_SCALE = 0.8f;
            final float MIN_ALPHA = 0.5f;
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            if (position < 0) {
                // Scale shrinks by 10% per page width, so position -0.5 gives 0.95.
                float scale = (1 + position * 0.1f);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else {
                float scale = (1 - position * 0.1f);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
            // Maps scaleFactor's 0.8..1 range onto alpha 0.5..1. Position 0.1 gives scaleFactor
            // 0.9 and alpha 0.75, and any |position| of 0.2 or more gives 0.5.
            float alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA);
            page.setAlpha(alpha);
        }
    }
}
