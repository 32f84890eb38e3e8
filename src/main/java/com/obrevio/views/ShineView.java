package com.obrevio.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A band of light that sweeps across the view from left to right, over and over once
 * startShine() is called (drawn over a button to draw the eye to it).
 */
public class ShineView extends View {
    private static final long SWEEP_MS = 1500L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position = -1f;
    private ValueAnimator animator;

    public ShineView(Context context) {
        this(context, null);
    }

    public ShineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShine() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(-0.5f, 1.5f);
        animator.setDuration(SWEEP_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            position = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < -0.5f || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 4f;
        float x = position * getWidth();
        paint.setShader(new LinearGradient(x - band, 0, x + band, 0,
                new int[]{Color.TRANSPARENT, Color.argb(120, 255, 255, 255), Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
