/*
 * Draws a rounded rectangle with a solid background fill and a diagonal linear-gradient outline,
 * and draws no text. The constructor reads the attributes once into fields and sets up two Paints.
 * onLayout builds the gradient shader from the view's laid-out size, and onDraw paints the fill
 * first and the gradient stroke over it. Each setter updates a field or a Paint and then
 * invalidates; setStrokeColor replaces the gradient with a single-color one that has two equal
 * stops.
 */
package com.obrevio.views;

import app.resources.ResourceIdArrays;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class BtnStrokeGradient extends View {
    /**
     * Holds two or three color stops depending on twoColorMode; onLayout reads it every time it
     * rebuilds the shader.
     */
    private int[] gradientColors;
    private int startColor;
    private int centerColor;
    private int endColor;

    private int backgroundColor;

    private float strokeWidth;
    private LinearGradient gradient;
    private Paint strokePaint;
    private Paint fillPaint;
    private float cornerRadius;

    private boolean twoColorMode;

    public BtnStrokeGradient(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnStrokeGradient(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, ResourceIdArrays.BTN_STROKE_GRADIENT);

        // Defaults: red, green and blue gradient stops, a transparent background, three-stop mode,
        // a 1.5dp stroke and an 8dp radius.
        startColor = styledAttrs.getColor(4, Color.RED);
        centerColor = styledAttrs.getColor(1, Color.GREEN);
        endColor = styledAttrs.getColor(3, Color.BLUE);
        backgroundColor = styledAttrs.getColor(0, Color.TRANSPARENT);
        twoColorMode = styledAttrs.getBoolean(6,false);
        strokeWidth = styledAttrs.getDimension(5, dpToPx(1.5f));
        cornerRadius = styledAttrs.getDimension(2, dpToPx(8f));

        styledAttrs.recycle();


        // In two-color mode the center color is still read but is left out of the gradient.
        if(twoColorMode){
            gradientColors = new int[]{startColor, endColor};
        }else{
            gradientColors = new int[]{startColor, centerColor, endColor};
        }

        strokePaint = new Paint();
        fillPaint = new Paint();

        strokePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);

        strokePaint.setDither(true);
        fillPaint.setDither(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        strokePaint.setStrokeWidth(strokeWidth);
        // The stroke paint is given no color here because the shader set in onLayout supplies its
        // colors.
        fillPaint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke width of 0 skips drawing entirely, the background fill included.
        if(strokeWidth == 0)
            return;
        // The fill uses the same half-stroke inset as the outline, so the outline drawn next
        // covers the fill's edge.
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2,
                getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2,
                cornerRadius, cornerRadius, fillPaint);

        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2,
                getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2,
                cornerRadius, cornerRadius, strokePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The gradient runs from the top-left corner to the bottom-right corner of the laid-out
        // size; a 200x60 view gives a line from (0,0) to (200,60), with stops spaced evenly
        // because the positions array is null. Since the shader is rebuilt on every layout, a
        // color chosen with setStrokeColor survives only because that method also replaces
        // gradientColors.
        gradient = new LinearGradient(0, 0, right - left, bottom - top,
                gradientColors, null, Shader.TileMode.CLAMP);
        strokePaint.setShader(gradient);
    }

    public void setBgColor(int bgColor) {
        this.backgroundColor = bgColor;
        fillPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        // Takes dp and converts it, whereas the attribute value is already in px.
        this.cornerRadius = dpToPx(cornerRadius);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        // 两端同色的渐变，使描边为纯色
        gradientColors = new int[]{strokeColor,strokeColor};
        // Built from the current width and height, which are both 0 before the first layout; in
        // that case the next onLayout rebuilds the shader from gradientColors at the real size.
        gradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                gradientColors, null, Shader.TileMode.CLAMP);
        strokePaint.setShader(gradient);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        // Passing 0 stops onDraw from drawing anything.
        this.strokeWidth = dpToPx(strokeWidth);
        strokePaint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }
}
