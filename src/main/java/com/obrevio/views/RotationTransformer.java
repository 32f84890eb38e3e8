package com.obrevio.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Fans the pages out: the current page stands upright and each neighbour tilts by rotation
 * degrees, times its distance from the centre, about its bottom edge. Pages to the left pivot on
 * their bottom-right corner and tilt the other way, pages to the right on their bottom-left.
 */
public class RotationTransformer implements ViewPager.PageTransformer {
    private final float rotation;

    public RotationTransformer(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        page.setPivotY(page.getHeight());
        page.setPivotX(offset < 0 ? page.getWidth() : 0f);
        page.setRotation(rotation * offset);
    }
}
