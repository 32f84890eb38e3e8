/*
 * Clips its children's drawing to a rounded rectangle and then strokes a frame over them in a
 * colour blended by selection. animatePlanCard moves selection toward 0 or 1 with a ValueAnimator
 * and redraws on each frame. dispatchDraw reads the current value.
 */
package com.obrevio.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children are clipped to rounded corners, with a plan card's frame drawn
 * round it: animatePlanCard fades the frame between the selected colour and the plain grey over
 * the given time.
 */
public class RoundedCornerLinearLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#FF2F6BFF");
    private static final int NORMAL_COLOR = Color.parseColor("#FFD6D6D6");
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float cornerRadius;
    /** 0 = plain frame, 1 = selected frame. */
    private float selection;
    private ValueAnimator animator;

    public RoundedCornerLinearLayout(Context context) {
        this(context, null);
    }

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        setWillNotDraw(false);
    }

    public void animatePlanCard(long duration, boolean selected) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current selection value, so reversing mid-fade continues
        // from the colour shown rather than jumping.
        animator = ValueAnimator.ofFloat(selection, selected ? 1f : 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            selection = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        // The clip is restored before the frame is drawn, so the frame sits on top of the children
        // and its anti-aliased edge is not cut off.
        canvas.restoreToCount(save);
        float inset = framePaint.getStrokeWidth() / 2;
        // The inset is half the stroke so the whole frame line falls inside the view.
        rect.inset(inset, inset);
        framePaint.setColor(blend(NORMAL_COLOR, SELECTED_COLOR, selection));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, framePaint);
    }

    /**
     * Interpolates each ARGB channel linearly. A channel going from 200 to 40 at t = 0.25 gives
     * 200 + (40 - 200) * 0.25 = 160.
     */
    private static int blend(int from, int to, float t) {
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
