/*
 * Text view that paints its glyphs with a three-color linear gradient running from the top-left
 * corner to the bottom-right corner. Colors and the on/off switch come from XML attributes, and
 * every color falls back to white. The shader is rebuilt in onLayout when the bounds change and is
 * installed on the text paint before each draw, so setIsGradient takes effect on the next redraw.
 */
package com.obrevio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewGradient extends AppCompatTextView {

    private int startColor; // 渐变开始颜色
    private int middleColor; // 渐变中间颜色
    private int endColor; // 渐变结束颜色

    private int[] gradientColors;
    /**
     * Color stops: the start color at the top-left, the middle color at the center, and the end
     * color at the bottom-right.
     */
    private float[] gradientPositions;
    private boolean gradientEnabled = true;
    private LinearGradient gradient;

    public TextViewGradient(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewGradient(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.obrevio.tinyscanfree.R.styleable.TextViewGradient);
        startColor = typedArray.getColor(com.obrevio.tinyscanfree.R.styleable.TextViewGradient_startColor, Color.WHITE);
        middleColor = typedArray.getColor(com.obrevio.tinyscanfree.R.styleable.TextViewGradient_middleColor, Color.WHITE);
        endColor = typedArray.getColor(com.obrevio.tinyscanfree.R.styleable.TextViewGradient_endColor, Color.WHITE);
        gradientEnabled = typedArray.getBoolean(com.obrevio.tinyscanfree.R.styleable.TextViewGradient_gradientEnabled, true);
        typedArray.recycle();

        // 设置渐变颜色
        gradientColors = new int[]{startColor, middleColor, endColor};

        // 设置渐变的位置（比例）
        gradientPositions = new float[]{0.0f, 0.5f, 1.0f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradientEnabled) {
            // gradient stays null until the first layout pass reports changed bounds; a null
            // shader makes the text draw in its plain text color.
            getPaint().setShader(gradient);
        } else {
            getPaint().setShader(null);
        }

        // The shader must be set before TextView draws, because the text is painted with this same
        // paint.
        super.onDraw(canvas);

    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 创建自定义渐变 Shader
        float width = (float) (right - left);
        float height = (float) (bottom - top);
        // The shader is rebuilt only when the bounds changed; otherwise the previous gradient is
        // kept.
        if(changed){
            // Coordinates are local to the view; CLAMP repeats the end colors beyond the two
            // corner points.
            gradient = new LinearGradient(0, 0, width, height, gradientColors, gradientPositions, Shader.TileMode.CLAMP);

        }
    }


    // 设置是否开启渐变
    public void setIsGradient(boolean isGradient) {
        gradientEnabled = isGradient;
        invalidate(); // 重新绘制以应用更改
    }

}
