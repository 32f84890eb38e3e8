/*
 * A FrameLayout that forwards its constructor arguments to the framework and draws its children
 * through the default dispatch, adding nothing of its own.
 */
package com.obrevio.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BlurTarget extends FrameLayout {

    public BlurTarget(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
