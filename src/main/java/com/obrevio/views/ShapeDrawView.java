/*
 * Draws a list of shapes, each with a fill paint and an optional stroke paint, in the order they
 * were added. Every draw resizes each shape to the padded content area. `addShape`, `clear` and
 * `clearShapes` do not invalidate the view, so changes appear on the next redraw.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class ShapeDrawView extends View {

    /**
     * Holds `PaintedShape` entries. Later entries are drawn on top.
     */
    private final ArrayList shapes;

    public ShapeDrawView(Context context) {
        super(context);
        shapes = new ArrayList();
    }

    public ShapeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapes = new ArrayList();
    }

    public void addShape(Shape shape, Paint fillPaint, Paint strokePaint) {
        // Nothing is redrawn here, so the caller must invalidate.
        PaintedShape pShape = new PaintedShape(shape, fillPaint, strokePaint);
        shapes.add(pShape);
    }

    public void clear() {
        shapes.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;
        Iterator iterator = shapes.iterator();
        while(iterator.hasNext()) {
            PaintedShape pshape = (PaintedShape)iterator.next();
            // Resizes the caller's Shape in place on every draw, so it always fits the current
            // content size.
            pshape.getShape().resize(width, height);
            pshape.draw(canvas);
        }
    }

    public class PaintedShape {

        private final Shape shape;

        private final Paint fillPaint;

        private final Paint strokePaint;

        /**
         * The stroke paint object passed in is itself altered.
         */
        public PaintedShape(Shape shape, Paint fillPaint, Paint strokePaint) {
            this.shape = shape;
            this.fillPaint = fillPaint;
            this.strokePaint = strokePaint;
            //强制使用STROKE绘画方式
            if (strokePaint != null) {
                strokePaint.setStyle(Paint.Style.STROKE);
            }
        }

        public void draw(Canvas canvas) {
            // Fill is drawn first so the outline lands on top.
            shape.draw(canvas, fillPaint);
            if(strokePaint != null) {
                shape.draw(canvas, strokePaint);
            }
        }

        public Shape getShape() {
            return shape;
        }
    }

    /**
     * Does the same as `clear` and likewise does not invalidate.
     */
    public void clearShapes() {
        clear();
    }
}
