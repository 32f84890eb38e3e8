/*
 * Draws a white rounded card with a thin horizontal track across its vertical middle and a green
 * bar over that track whose length follows progress, a fraction where 0 draws no bar.
 * animateProgress, or its alias startProgress, builds a linear ValueAnimator between two
 * fractions. Each frame goes through updateProgress, which stores the value and invalidates only
 * on change. onDraw then lays out both bars from the stored value and the current size, and
 * detaching the view cancels the animator.
 */
package com.obrevio.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obrevio.tinyscanfree.R;

public class GuidePageProgressView extends AppCompatImageView {
    /**
     * Only updateProgress writes this and only onDraw reads it.
     */
    private float progress = 0f;  // current animated progress
    /**
     * Reused for both bars on every draw, so onDraw allocates no RectF.
     */
    final RectF bounds;
    private Paint fillPaint;  // fill paint
    private Paint trackPaint;  // track paint

    private int trackColor; // default color
    private int progressColor; //  progress color

    private ValueAnimator animator;

    /**
     * Field initializers run after the View constructor has returned, so dp can already reach the
     * resources here; at density 2 this is 12px.
     */
    private final float strokeWidth =  dp(6);

    // Progress bar drawing offset
    private final float inset = dp(20);

    private float lastProgress = 0;
    private final float cornerRadius =  dp(18);


    public GuidePageProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePageProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bounds = new RectF();
        initPaints();
    }


    private float dp(float value){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.density * value;
    }

    private void initPaints() {
        fillPaint = new Paint();
        trackPaint = new Paint();

        fillPaint.setAntiAlias(true);
        trackPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        trackPaint.setDither(true);

        fillPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStyle(Paint.Style.STROKE);

        trackPaint.setStrokeWidth(strokeWidth);

        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setColor(Color.WHITE);
        trackColor = ContextCompat.getColor(getContext(), R.color.actionbar_bg_dark);
        progressColor = Color.parseColor("#FF2EC74F");

        trackPaint.setColor(trackColor);
    }

    private void updateProgress(ValueAnimator animator) {
        progress = (float) animator.getAnimatedValue();
        // Exact float compare: a frame that repeats the last value causes no redraw.
        if (lastProgress == progress) {
            return;
        }
        lastProgress = progress;
        invalidate();
    }

    public void animateProgress(long duration, float from,float to,long startDelayTime) {
        // Only one animator may drive progress, so a started one (including one still in its
        // start delay) is cancelled before it is replaced.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.setStartDelay(startDelayTime);
        animator.addUpdateListener(this::updateProgress);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops further updateProgress calls, so a removed view is not invalidated;
        // progress keeps its last value.
        if(animator!=null){
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, fillPaint);

        // trackPaint is reused for the green bar below, so its color must be reset to the track
        // color on every draw.
        trackPaint.setColor(trackColor);

        // The track runs from inset plus half the stroke to the same distance from the right edge,
        // strokeWidth tall and centered vertically; at density 1 and width 300 it spans x=23 to
        // x=277.
        bounds.set(inset + strokeWidth / 2f, getHeight() / 2f - strokeWidth / 2f, getWidth() - strokeWidth / 2f - inset, getHeight() / 2f + strokeWidth / 2f);
        canvas.drawRoundRect(bounds,cornerRadius,cornerRadius, trackPaint);

        // At zero progress only the track is drawn, with no zero-width bar.
        if (progress == 0) {
            return;
        }
        trackPaint.setColor(progressColor);
        // The right edge grows linearly with progress: at width 300, density 1 and progress 0.5 it
        // is 23 + 0.5 × 257 = 151.5.
        bounds.set(inset + strokeWidth / 2f, getHeight() / 2f - strokeWidth / 2f, inset + strokeWidth / 2f + progress * (getWidth() - inset * 2 - strokeWidth / 2f), getHeight() / 2f + strokeWidth / 2f);

        canvas.drawRoundRect(bounds,cornerRadius,cornerRadius, trackPaint);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /** Same as animateProgress (the subscribe page's name). */
    public void startProgress(long duration, float from, float to, long startDelayTime) {
        animateProgress(duration, from, to, startDelayTime);
    }
}
