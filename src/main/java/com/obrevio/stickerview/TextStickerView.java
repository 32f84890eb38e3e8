package com.obrevio.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrevio.utiltools.BitmapTools;

/**
 * The anti-counterfeit watermark being placed on a page (Activity_SignleWm): its text drawn
 * around an anchor point, turned by degree, in the font, size, colour, opacity and weight that
 * BitmapTools.drawWatermarks later burns into the page. A finger drags the anchor.
 */
public class TextStickerView extends View {
    /** Rotation of the text about its anchor, in degrees. */
    public float degree;
    private String text;
    private int textSize = 80;
    private int textColor = Color.BLACK;
    private int typeface = 5;
    private int bold;
    private float anchorX = -1;
    private float anchorY = -1;
    /** True while there is no text yet: nothing is drawn. */
    private boolean noText;
    private float lastX;
    private float lastY;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (anchorX < 0 || anchorY < 0) {
            anchorX = w / 2f;
            anchorY = h / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (noText || TextUtils.isEmpty(text)) {
            return;
        }
        BitmapTools.drawRotatedTextLines(getContext(), canvas, (int) anchorX, (int) anchorY, textSize, degree, text,
                textColor, Color.alpha(textColor) * 100 / 255, bold, typeface);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            anchorX += event.getX() - lastX;
            anchorY += event.getY() - lastY;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public void setText(String text) {
        this.text = text;
        noText = TextUtils.isEmpty(text);
        invalidate();
    }

    public String getText() {
        return text;
    }

    /** The size in px of the page as shown. */
    public void setTextSize(int size) {
        textSize = size;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** An index of BitmapTools.loadTypeface's fonts. */
    public void setTypeface(int index) {
        typeface = index;
        invalidate();
    }

    public int getTypeface() {
        return typeface;
    }

    /** 1 bold, 0 regular. */
    public void setBold(int bold) {
        this.bold = bold;
        invalidate();
    }

    public int getBold() {
        return bold;
    }

    public void setAnchorX(float x) {
        anchorX = x;
        invalidate();
    }

    public void setAnchorY(float y) {
        anchorY = y;
        invalidate();
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setnotehave(boolean noText) {
        this.noText = noText;
        invalidate();
    }
}
