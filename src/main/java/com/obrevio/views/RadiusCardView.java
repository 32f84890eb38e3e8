/*
 * A CardView whose four corners take independent radii from XML attributes. The constructor turns
 * off CardView's own uniform rounding, reads the radii and swaps in a plain ColorDrawable
 * background. Every onDraw clips the canvas to a rounded rectangle built from those radii before
 * the card draws itself.
 */
package com.obrevio.views;

import app.resources.ResourceIdArrays;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public class RadiusCardView extends CardView {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    public RadiusCardView(@NonNull Context context, AttributeSet attrs) {
        // Passes a fixed default style attribute into the three-argument constructor.
        this(context, attrs, 2130969490);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the card radius at 0, the only corner shape comes from the clip path in onDraw.
        setRadius(0);
        setCardElevation(10f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIdArrays.RADIUS_CARD_VIEW);
        // The index order differs from the corner order: 2 is top-left, 3 top-right, 1
        // bottom-right and 0 bottom-left. Missing attributes give a square corner.
        topLeftRadius = typedArray.getDimension(2, 0);
        topRightRadius = typedArray.getDimension(3, 0);
        bottomRightRadius = typedArray.getDimension(1, 0);
        bottomLeftRadius = typedArray.getDimension(0, 0);
        typedArray.recycle();
        // A new ColorDrawable has colour 0, which is fully transparent. With a background set, the
        // view is drawn, so onDraw runs.
        setBackground(new ColorDrawable());
    }

    /**
     * getDrawingRect includes the scroll offset, so the clip follows the visible area.
     */
    private RectF getRectF(){
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // Path.addRoundRect takes an x and y radius pair for each corner, clockwise from top-left,
        // so each corner's value appears twice.
        path.addRoundRect(rectF,
                new float[]{topLeftRadius,topLeftRadius,topRightRadius,topRightRadius,
                        bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius}, Path.Direction.CW);// 裁切圆角
        // INTERSECT keeps only what lies inside both the existing clip and the rounded path.
        canvas.clipPath(path, Region.Op.INTERSECT); // 按照圆角进行裁剪
        super.onDraw(canvas);
    }
}
