/*
 * An image view that clips its drawing to a rounded rectangle with a separate radius for each
 * corner. A general radius attribute is the fallback for any corner not set on its own. onLayout
 * records the view size, and onDraw builds the clip path from it before the image is drawn.
 */
package com.obrevio.views;

import app.resources.ResourceIdArrays;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    private float radius;

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private float viewWidth;
    private float viewHeight;


    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIdArrays.ROUND_IMAGE_VIEW);
        // 0 when absent, and then every corner without its own attribute is square.
        radius = ta.getDimension(4, 0);

        // Each corner attribute overrides the general radius. Example: radius 16 and top-left 0
        // gives a square top-left and 16 px on the other corners.
        topLeftRadius = ta.getDimension(0, radius);
        topRightRadius = ta.getDimension(1, radius);
        bottomRightRadius = ta.getDimension(3, radius);
        bottomLeftRadius = ta.getDimension(2, radius);

        ta.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One x and y pair per corner, clockwise from top-left, as Path.addRoundRect expects.
        float[] rids = {topLeftRadius,topLeftRadius,
                topRightRadius,topRightRadius,
                bottomRightRadius,bottomRightRadius,
                bottomLeftRadius,bottomLeftRadius
        };

        Path path = new Path();

        // Uses the size captured in onLayout, so the clip matches the last layout pass.
        RectF rectF = new RectF(0,0, viewWidth, viewHeight);
        path.addRoundRect(rectF, rids, Path.Direction.CW );
        // The clip must be set before super.onDraw, or the image would be drawn unclipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Captured after super.onLayout, so getWidth and getHeight reflect the new bounds.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
