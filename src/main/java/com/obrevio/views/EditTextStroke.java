/*
 * Edit text that paints a rounded border, and optionally a rounded fill inside it, before the
 * superclass draws the text on top. The border height grows with the line count, so the box also
 * encloses text beyond the view's height. The index and HTML fields are plain stored values for
 * callers and play no part in drawing.
 */
package com.obrevio.views;

import app.resources.ResourceIdArrays;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextStroke extends AppCompatEditText {
    private int textColorIndex;
    private int bgColorIndex;
    private int typefaceIndex;
    private String htmlText;
    private float strokeWidth;
    private int strokeColor;
    private float cornerRadius;
    private int fillColor;
    private Paint paint;


    public EditTextStroke(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextStroke(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private float dpToPx(float dp) {
        // Uses the system display metrics rather than the context's.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdArrays.EditTextStroke);

        // Styleable indices: 0 corner radius, 1 fill colour, 2 stroke colour, 3 stroke width.
        // Dimensions arrive already in pixels.
        strokeWidth = a.getDimension(3, dpToPx(1.5f));
        strokeColor = a.getColor(2, Color.TRANSPARENT);
        cornerRadius = a.getDimension(0, dpToPx(8f));
        fillColor = a.getColor(1, Color.TRANSPARENT);

        a.recycle();


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setColors(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        invalidate();
    }

    public int getBgColorIndex() {
        return bgColorIndex;
    }

    public String getHtmlText() {
        return htmlText;
    }


    public int getTextColorIndex() {
        return textColorIndex;
    }

    public int getTypefaceIndex() {
        return typefaceIndex;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        int height_src = (getLineCount() * getLineHeight() + getPaddingTop() + getPaddingBottom());
        // The box is as tall as the view or the text content, whichever is larger.
        int height = height_src < getHeight() ? getHeight(): height_src;
        // Insetting by half the stroke keeps the whole border inside the bounds. Example: stroke 3
        // and width 200 put the edges at 1.5 and 198.5.
        canvas.drawRoundRect(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, height - strokeWidth / 2f, cornerRadius, cornerRadius, paint);
        if (fillColor != Color.TRANSPARENT) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(fillColor);
            // The fill is inset a further full stroke, so it sits clear of the border. In the
            // example it runs from 4.5 to 195.5.
            canvas.drawRoundRect(strokeWidth + strokeWidth / 2f, strokeWidth + strokeWidth / 2f, getWidth() - strokeWidth / 2f - strokeWidth, height  - strokeWidth / 2f - strokeWidth, cornerRadius, cornerRadius, paint);
        }
        // The superclass draws last, so the text appears above the border and fill.
        super.onDraw(canvas);
    }

    public void setBgColorIndex(int bgColorIndex) {
        this.bgColorIndex = bgColorIndex;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public void setStrokeWidth(float strokeWidth) {
        // Unlike the XML attribute, this setter takes dp and converts it to pixels.
        this.strokeWidth = dpToPx(strokeWidth);
        paint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }

    public void setTextColorIndex(int textColorIndex) {
        this.textColorIndex = textColorIndex;
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

}
