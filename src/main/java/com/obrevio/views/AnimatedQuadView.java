/*
 * Draws a four-cornered quad, filled and outlined in the same blue, and animates it from the quad
 * on screen to a target quad. A ValueAnimator drives the `ShapeEvaluator`, which moves each corner
 * and the tolerance in a straight line. Each frame replaces `shape` and invalidates the view, and
 * `onDraw` scales the quad from the `width`×`height` frame to the padded view size. `setSize` has
 * to be called before the full-frame default is used, since `width` and `height` stay 0 until
 * then. The tolerance doubles as the fill's alpha.
 */
package com.obrevio.views;

import app.util.AppUtils;
import com.obrevio.data.CropQuad;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimatedQuadView extends View {

    /**
     * The quad being drawn, or null for nothing. Each animation frame swaps in a new instance
     * rather than changing this one.
     */
    private CropQuad shape;
    /**
     * Start point of the next animation. It is either the same object as `shape` or the full-frame
     * rectangle from `prepareStartShape`.
     */
    private CropQuad startShape;

    private Paint strokePaint;
    private Paint fillPaint;
    private int strokeWidth;

    /**
     * Frame size in the quad's own coordinates. `onDraw` passes it to `PathShape` as the standard
     * size, so corners are scaled from this frame to the view.
     */
    float width;
    float height;


    ValueAnimator animator;

    public AnimatedQuadView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        this.strokeWidth = AppUtils.dpToPx(context, 2.0F);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.rgb(1, 126, 225));
        strokePaint.setStyle(Paint.Style.STROKE);

        this.fillPaint = new Paint();
        fillPaint.setColor(Color.rgb(1, 126, 225));
        fillPaint.setAntiAlias(true);
    }

    public class ShapeEvaluator implements TypeEvaluator {

        /**
         * Linear blend truncated toward zero by the int cast, e.g. fraction 0.5 from 10 to 21
         * gives 15.5, stored as 15.
         */
        public int interpolate(float fraction, int startValue, int endValue) {
            return (int) (startValue + fraction * (endValue - startValue));
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {

            CropQuad startRect = (CropQuad) startValue;
            CropQuad endRect = (CropQuad) endValue;

            CropQuad currentShape = new CropQuad();
            currentShape.setTopLeft(new Point(interpolate(fraction, startRect.getTopLeft().x, endRect.getTopLeft().x),
                    interpolate(fraction, startRect.getTopLeft().y, endRect.getTopLeft().y)));
            currentShape.setTopRight(new Point(interpolate(fraction, startRect.getTopRight().x, endRect.getTopRight().x),
                    interpolate(fraction, startRect.getTopRight().y, endRect.getTopRight().y)));
            currentShape.setBottomRight(new Point(interpolate(fraction, startRect.getBottomRight().x, endRect.getBottomRight().x),
                    interpolate(fraction, startRect.getBottomRight().y, endRect.getBottomRight().y)));
            currentShape.setBottomLeft(new Point(interpolate(fraction, startRect.getBottomLeft().x, endRect.getBottomLeft().x),
                    interpolate(fraction, startRect.getBottomLeft().y, endRect.getBottomLeft().y)));
            // Tolerance is blended too, and `onDraw` uses it as the fill alpha, so the fill fades
            // along with the corners.
            currentShape.setTolerance(interpolate(fraction, startRect.getTolerance(), endRect.getTolerance()));

            return currentShape;
        }
    }

    public void startAnimation(CropQuad target, int duration) {
        if (shape != null) {
            // Starting from the quad on screen lets a new animation carry on from wherever the
            // previous frame left it.
            startShape = shape;
        } else {
            prepareStartShape();
        }

        if (startShape != null) {

            // `startShape` was already captured above. `end()` pushes the old target into `shape`,
            // but the new animation still begins from the frame that was visible.
            if (animator != null && animator.isRunning()) {
                animator.end();
            }

            animator = ValueAnimator.ofObject(new ShapeEvaluator(), startShape, target);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shape = (CropQuad) animation.getAnimatedValue();
                    invalidate();
                }
            });
            // Linear timing moves the corners at a constant speed.
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            animator.start();
        } else {
            shape = target;
            invalidate();
        }
    }

    public void animateTo(CropQuad target) {
        // Default duration is 180 ms.
        startAnimation(target, 180);
    }

    public void animateToWithDuration(CropQuad target, int duration) {
        startAnimation(target, duration);
    }

    public void clearShape() {
        shape = null;
        startShape = null;
        invalidate();
    }

    public void resetShape() {
        createDefaultShape();
        invalidate();
    }

    /**
     * Builds the full-frame rectangle, e.g. (0,0), (720,0), (720,1280), (0,1280) for a 720×1280
     * frame. With tolerance 0 the fill is fully transparent and only the stroke shows. It animates
     * over 130 ms.
     */
    public void createDefaultShape() {
        Point leftTop = new Point(0, 0);
        Point rightTop = new Point((int)width, 0);
        Point rightBottom = new Point((int)width, (int)height);
        Point leftBottom = new Point(0, (int)height);
        CropQuad shape = new CropQuad();
        shape.setCorners(leftTop, rightTop, rightBottom, leftBottom);
        shape.setTolerance(0);
        animateToWithDuration(shape, 130);
    }


    /**
     * Reuses an existing `startShape` object if there is one, resetting it to the full-frame
     * rectangle at tolerance 0.
     */
    public void prepareStartShape() {
        Point leftTop = new Point(0, 0);
        Point rightTop = new Point((int)width, 0);
        Point rightBottom = new Point((int)width, (int)height);
        Point leftBottom = new Point(0, (int)height);

        if (startShape == null) {
            startShape = new CropQuad();
        }

        startShape.setTolerance(0);
        startShape.setCorners(leftTop, rightTop, rightBottom, leftBottom);
    }


    public void setSize(float w, float h){
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shape != null) {

            // Alpha runs from 0 to 255, so a tolerance of 0 hides the fill and leaves only the
            // outline.
            fillPaint.setAlpha(shape.getTolerance());

            final Path path = new Path();
            path.moveTo(shape.getTopLeft().x, shape.getTopLeft().y);
            path.lineTo(shape.getTopRight().x, shape.getTopRight().y);
            path.lineTo(shape.getBottomRight().x, shape.getBottomRight().y);
            path.lineTo(shape.getBottomLeft().x, shape.getBottomLeft().y);
            path.close();

            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();
            // Padded content size. For a 720×1280 frame and 360×640 content, `resize` scales by
            // 0.5, so corner (720,0) is drawn at (360,0).
            int wwidth = getWidth() - paddingLeft - paddingRight;
            int hheight = getHeight() - paddingTop - paddingBottom;
            // This local `shape` hides the field from here on.
            final PathShape shape = new PathShape(path, width, height);
            shape.resize(wwidth, hheight);
            // Fill is drawn before the stroke so the outline sits on top.
            shape.draw(canvas, fillPaint);
            shape.draw(canvas, strokePaint);
        }
    }

    // The camera screen's names for the calls above.
    public void clear() {
        clearShape();
    }

    /**
     * Animates back to the full frame over 130 ms.
     */
    public void reset() {
        resetShape();
    }

    public void setFrameSize(float w, float h) {
        setSize(w, h);
    }

    /**
     * Animates to the target over 180 ms rather than jumping to it.
     */
    public void setQuad(CropQuad target) {
        animateTo(target);
    }
}
