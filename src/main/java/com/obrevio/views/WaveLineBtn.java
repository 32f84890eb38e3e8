/*
 * Text button that pulses: a filled rounded rectangle sits behind the text, and an outline ring
 * around it grows outward, thickens and fades. Each cycle plays the animator twice over 750 ms,
 * waits 500 ms through DelayedTaskRunner, then starts again. The loop runs until stopAnimation is
 * called or the view is detached. Reattaching clears the detached flag but does not restart the
 * animation; only startAnimation does.
 */
package com.obrevio.views;

import app.util.DelayedTaskRunner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obrevio.tinyscanfree.R;

public class WaveLineBtn extends androidx.appcompat.widget.AppCompatTextView {

    private final Path path = new Path();
    private float animatedFraction = 0;
    private ValueAnimator animator;
    private boolean detached = false;

    /**
     * Field initializers run after the superclass constructor, so getResources already works here;
     * at density 2 this is 16 px.
     */
    private final float strokeWidth = dpToPx(8);
    private Paint strokePaint;
    private Paint fillPaint;
    private float lastFraction = 0;

    /**
     * Posted after each run ends; it restarts the animation only while the view is attached.
     */
    private final Runnable repeatRunnable = () -> restartIfAttached();
    private final float pathCornerRadius = dpToPx(12);
    private final float strokeCornerRadius = dpToPx(12);
    private final RectF rect = new RectF();

    public WaveLineBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private void initPaints() {
        strokePaint = new Paint();
        fillPaint = new Paint();
        strokePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        strokePaint.setDither(true);
        fillPaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setStrokeWidth(0);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        fillPaint.setColor(0xFF0066FF);
    }

    private void restartIfAttached() {
        if (detached) {
            return;
        }

        startAnimation();
    }

    private void onAnimationUpdate(ValueAnimator animator) {
        animatedFraction = (float) animator.getAnimatedValue();
        // Skips the redraw when the animated value has not changed.
        if (lastFraction == animatedFraction) {
            return;
        }
        lastFraction = animatedFraction;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order of drawing is the fill, then the ring, then the text from super.onDraw on top.
        canvas.drawPath(path, fillPaint);

        // The ring grows outward as the animation advances: with a 16 px stroke and fraction 0.5,
        // the rectangle is inset 12 px and the stroke is 8 px wide, so it covers 8 to 16 px from
        // each edge.
        float left = strokeWidth - strokeWidth * animatedFraction / 2;
        float top = strokeWidth - strokeWidth * animatedFraction / 2;
        float right = getWidth() - strokeWidth + strokeWidth * animatedFraction / 2;
        float bottom = getHeight() - strokeWidth + strokeWidth * animatedFraction / 2;
        rect.set(left, top, right, bottom);

        // Opacity falls linearly, from 255 at fraction 0 to 127 at 0.5 and 0 at 1.
        strokePaint.setAlpha((int) (255 * (1 - animatedFraction)));
        strokePaint.setStrokeWidth(strokeWidth * animatedFraction);
        canvas.drawRoundRect(rect, strokeCornerRadius, strokeCornerRadius, strokePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fill shape is rebuilt only on size changes, inset by padding plus the full stroke
        // width so the ring's inner edge meets it.
        path.reset();
        RectF rect = new RectF(
                getPaddingLeft() + strokeWidth,
                getPaddingTop() + strokeWidth,
                w - getPaddingRight() - strokeWidth,
                h - getPaddingBottom() - strokeWidth);
        path.addRoundRect(rect, pathCornerRadius, pathCornerRadius, Path.Direction.CW);
    }

    public void startAnimation() {
        // A kept animator is restarted with its end listener already attached, so no second
        // listener is added.
        if (animator != null) {
            animator.start();
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(750);
        animator.setInterpolator(new LinearInterpolator());
        // One repeat means the animation plays twice, for 1500 ms, before onAnimationEnd fires.
        animator.setRepeatCount(1);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DelayedTaskRunner.INSTANCE.postDelayed(repeatRunnable, 500L);
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            // Cancelling a running animator fires its end listener, which posts repeatRunnable
            // again.
            animator.cancel();
            animator = null;
        }

        // This runs after cancel so the repeat just posted is also removed. Outside a run, only
        // the pending repeat is dropped, and the animator is kept for reuse.
        DelayedTaskRunner.INSTANCE.removeCallbacks(repeatRunnable);
    }
}
