/*
 * Draws a text button with a rounded-rectangle outline and an optional inset rounded fill behind
 * its text. Stroke width, colors and corner radius are read once from styled attributes into
 * fields, and a single Paint is set up for them. On every draw, onDraw switches that one Paint
 * between stroke and fill styles and then lets the text view draw the text on top. The setters
 * change the fields and call invalidate so the next draw uses the new values.
 */
package com.obrevio.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ResourceIdArrays;

import com.youth.banner.util.BannerUtils;

public class BtnStroke extends AppCompatTextView {
    private float strokeWidth;
    private int fillColor;
    private int strokeColor;
    private Paint paint;
    private float cornerRadius;

    public BtnStroke(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnStroke(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }
    /**
     * Uses the system display metrics rather than the view's own context; at density 2.0, 1.5dp
     * becomes 3px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, ResourceIdArrays.BTN_STROKE);

        // When an attribute is absent, the width defaults to 1.5dp and the radius to 8dp; both
        // colors default to transparent (0), and a 0 fill color makes onDraw skip the fill.
        strokeWidth = styledAttrs.getDimension(3, dpToPx(1.5f));
        strokeColor = styledAttrs.getColor(2, Color.TRANSPARENT);
        cornerRadius = styledAttrs.getDimension(0, dpToPx(8f));
        fillColor = styledAttrs.getColor(1, Color.TRANSPARENT);

        // The TypedArray must be recycled after the last read, so all four values are copied into
        // fields first.
        styledAttrs.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        // A stroke is centred on its path, so the rect is inset by half the stroke width to keep
        // the outline inside the bounds; with a 3px stroke it runs from 1.5 to width - 1.5.
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2,
                getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2,
                cornerRadius, cornerRadius, paint);
        // Color.TRANSPARENT is 0, so with the default fill color only the outline is drawn.
        if(fillColor != 0){
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(fillColor);
            // The fill is inset one further stroke width on each side, so a 3px stroke gives a
            // fill from 4.5 to width - 4.5. Its radius is reduced by BannerUtils.dp2px(1) to suit
            // the smaller rectangle. The Paint still carries the stroke width in FILL_AND_STROKE,
            // so the filled shape reaches half a stroke beyond those edges.
            canvas.drawRoundRect(strokeWidth + strokeWidth / 2,
                    strokeWidth + strokeWidth / 2,
                    getWidth() - strokeWidth / 2 - strokeWidth ,
                    getHeight() - strokeWidth / 2 - strokeWidth,
                    cornerRadius-BannerUtils.dp2px(1),
                    cornerRadius-BannerUtils.dp2px(1),
                    paint);
        }
        // Text is drawn last so it sits above both rounded rectangles.
        super.onDraw(canvas);
    }

    
    public void setStrokeWidth(float width) {
        // Takes dp, whereas the attribute value is already in px. The Paint width must be updated
        // as well, because onDraw strokes with the Paint but computes its insets from the field.
        strokeWidth = dpToPx(width);
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * A fillColor of 0 turns the inner fill off.
     */
    public void setColors(int fillColor,int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        invalidate();
    }
}
