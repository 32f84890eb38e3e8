package com.obrevio.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text that shrinks its text size, down to MIN_TEXT_SIZE_SP, until the text fits
 * the width it is given; a wider view or shorter text goes back up to the size that was set.
 */
public class SizeAdjustingTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8f;
    private float maxTextSize;

    public SizeAdjustingTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            if (fitText(available)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /** Sets the largest size at which the text fits the width; says whether the size changed. */
    private boolean fitText(int available) {
        if (available <= 0 || getText().length() == 0) {
            return false;
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        String text = getText().toString();
        while (size > min && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        if (size == getTextSize()) {
            return false;
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return true;
    }
}
