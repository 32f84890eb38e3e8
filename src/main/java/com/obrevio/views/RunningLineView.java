/*
 * Draws a rounded frame, a light stroked border around a blue filled center, and runs a short
 * white line along the middle of that border. onSizeChanged builds three rounded-rect paths from
 * the size and padding and measures the middle one. startLoop animates offset from startOffset to
 * the measured length in one second, updateOffset redraws on each new value, and onDraw cuts the
 * line out of the middle path at that offset. When a run ends, restartRunnable is posted one
 * second later, so the line travels, pauses and travels again until the view is detached.
 * startLoop should follow layout, since pathLength is zero before onSizeChanged.
 */
package com.obrevio.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.util.DelayedTaskRunner;

public class RunningLineView extends View {

    private final Path innerPath = new Path();
    private final Path outerPath = new Path();
    private final Path middlePath = new Path();
    /**
     * Stays null until the first onSizeChanged, and onDraw draws nothing while it is null.
     */
    private PathMeasure pathMeasure;
    private Path segmentPath;
    private float offset;
    private Paint fillPaint;
    private Paint trackPaint;
    private Paint linePaint;
    private float pathLength;
    private ValueAnimator animator;
    /**
     * Set before the animator is cancelled on detach, so the end listener and restartIfAttached
     * stop the loop instead of rescheduling it.
     */
    private boolean detached = false;
    // Running line length
    private final float segmentLength = dp(38);
    // Running line width
    private final float lineWidth = dp(2);
    // Border stroke width
    private final float trackWidth = dp(4);
    // Starting offset of running line
    private final float startOffset = dp(62);

    private float lastOffset = 0;


    public RunningLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunningLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }


    private float dp(float value){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.density * value;
    }

    private void initPaints() {
        trackPaint = new Paint();
        fillPaint = new Paint();
        linePaint = new Paint();
        trackPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        trackPaint.setDither(true);
        fillPaint.setDither(true);
        linePaint.setDither(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        trackPaint.setStrokeWidth(trackWidth);
        linePaint.setStrokeWidth(lineWidth);
        fillPaint.setStrokeWidth(0);

        trackPaint.setColor(0xFFDADFFD);
        fillPaint.setColor(0xFF0066FF);
        linePaint.setColor(Color.WHITE);
        segmentPath = new Path();
    }

    /**
     * Kept in a field so removeCallbacks receives the same instance that postDelayed was given; a
     * new method reference on each call would not match.
     */
    private final Runnable restartRunnable = this::restartIfAttached;

    private void restartIfAttached() {
        if (detached) {
            return;
        }
        startLoop();
    }

    private void updateOffset(ValueAnimator animator) {
        offset = (float) animator.getAnimatedValue();
        if (lastOffset == offset) {
            return;
        }
        lastOffset = offset;
        invalidate();
    }

    public void startLoop() {
        // Drops any pending restart so a direct call does not leave a second run queued.
        DelayedTaskRunner.instance.removeCallbacks(restartRunnable);
        if (animator != null && animator.isRunning()) {
            // Listeners are removed first because cancel still calls onAnimationEnd, which would
            // otherwise post another restart.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }

        // Each run begins startOffset along the path rather than at the path's origin.
        animator = ValueAnimator.ofFloat(startOffset, pathLength);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(this::updateOffset);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (detached) {
                    return;
                }
                DelayedTaskRunner.instance.postDelayed(restartRunnable, 1000);
            }
        });
        animator.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("log","--------onDetachedFromWindow");
        detached = true;
        if(animator!=null){
            animator.cancel();
            animator = null;
        }
        DelayedTaskRunner.instance.removeCallbacks(restartRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pathMeasure == null) return;

        canvas.drawPath(outerPath, trackPaint);

        canvas.drawPath(innerPath, fillPaint);

        // This condition is the same as offset < pathLength: at the final animated value the line
        // is not drawn, so it stays hidden during the pause.
        if (!(offset - pathLength + segmentLength >= segmentLength)) {
            // Segment starting at the current offset
            segmentPath.reset();
            // getSegment stops at the path length, so near the end this draws only the part before
            // the closing point.
            pathMeasure.getSegment(offset, offset + segmentLength, segmentPath, true);
            canvas.drawPath(segmentPath, linePaint);

            // Part of the segment that wraps past the end back to the start of the path
            if (offset + segmentLength >= pathLength) {
                segmentPath.reset();
                // With pathLength 1000 and a 38 segment, offset 980 draws 980 to 1000 above and 0
                // to 18 here.
                pathMeasure.getSegment(0, offset + segmentLength - pathLength, segmentPath, true);
                canvas.drawPath(segmentPath, linePaint);
            }

        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        outerPath.reset();
        innerPath.reset();
        middlePath.reset();

        RectF outerRect = new RectF(
                trackWidth / 2f + (float) getPaddingLeft(),
                trackWidth / 2f + (float) getPaddingTop(),
                w - trackWidth / 2f - (float) getPaddingRight(),
                h - trackWidth / 2f - (float) getPaddingBottom()
        );
        // The border stroke is centered trackWidth/2 inside the padding, so its outer edge meets
        // the padding; the corner radius reuses startOffset.
        outerPath.addRoundRect(outerRect, startOffset, startOffset, Path.Direction.CW);

        RectF innerRect = new RectF(
                trackWidth + (float) getPaddingLeft(),
                trackWidth + (float) getPaddingTop(),
                w - trackWidth - (float) getPaddingRight(),
                h - trackWidth - (float) getPaddingBottom()
        );

        // The fill starts at trackWidth, where the border stroke's inner edge lies.
        innerPath.addRoundRect(innerRect, startOffset, startOffset, Path.Direction.CW);


        // dp(3) - dp(2)/2 equals dp(2), the same as trackWidth/2, so the running line follows the
        // centerline of the border stroke.
        float middleOffset = dp(3) - lineWidth / 2f;
        RectF middleRect = new RectF(
                middleOffset + (float) getPaddingLeft(),
                middleOffset + (float) getPaddingTop(),
                w - middleOffset - (float) getPaddingRight(),
                h - middleOffset - (float) getPaddingBottom()
        );
        middlePath.addRoundRect(middleRect,startOffset, startOffset, Path.Direction.CW);
        // The path is measured as closed and the length is recomputed on every resize; a run
        // already in progress keeps its old end value.
        pathMeasure = new PathMeasure(middlePath, true);
        pathLength = pathMeasure.getLength();
    }
}
