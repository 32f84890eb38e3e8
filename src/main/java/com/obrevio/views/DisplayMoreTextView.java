/*
 * Single-line text view that, when the laid-out text needs more than one line, draws by hand the
 * longest prefix that fits the padded width instead of letting the superclass draw.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DisplayMoreTextView extends AppCompatTextView {

	private Paint textPaint;

	public DisplayMoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		setMaxLines(1);
		// This is the view's own paint, so the settings below also apply to normal drawing.
		textPaint = getPaint();
		textPaint.setTextSize(getTextSize());
		textPaint.setColor(getCurrentTextColor());
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	private void drawEllipsizedText(Canvas canvas) {
		String text = getText().toString();

		int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		float textWidth = textPaint.measureText(text);

		if (textWidth > availableWidth) {
			// Finds the first character whose inclusion overflows the width and cuts the text just
			// before it.
			for (int i=0; i < text.length(); i++) {
				float w = textPaint.measureText(text.substring(0, i+1));
				if (w > availableWidth) {
					text = text.substring(0, i);
					break;
				}
			}

			float textX = getPaddingLeft();
			// The baseline is placed a fixed 13 px above the bottom padding.
			float textY = getMeasuredHeight() - getPaddingBottom() - 13;
			canvas.drawText(text, textX, textY, textPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
        // Normal drawing is used when the text fits on one line.
        if (getText() == null || getLineCount() <= 1) {
			super.onDraw(canvas);
		} else {
			drawEllipsizedText(canvas);
		}
    }
}
