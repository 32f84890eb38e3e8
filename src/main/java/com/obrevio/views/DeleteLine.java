/*
 * Animates a strike line across the text. Each draw lengthens the line by a twentieth of the width
 * and schedules another draw 30 ms later until the line spans the view.
 */
package com.obrevio.views;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DeleteLine extends TextView {

	private Context mContext;
	private boolean drawFinished;
	private int mWidth;

	public DeleteLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(getCurrentTextColor());
		paint.setStrokeWidth(AppUtils.dpToPx(mContext, 2));
		paint.setTextSize(getTextSize());
		paint.setAntiAlias(true);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		if (!drawFinished) {
			// The line sits just below the vertical centre, offset by twice the gap between the
			// font's bottom and descent.
			canvas.drawLine(0, getHeight()/2 + (fontMetrics.bottom - fontMetrics.descent)*2, mWidth, getHeight()/2 + (fontMetrics.bottom - fontMetrics.descent)*2, paint);
		}

		if(mWidth < getWidth()) {
			// Twenty steps of 30 ms make the animation take about 600 ms.
			mWidth += getWidth()/20;
			postInvalidateDelayed(30);
		}else {
			drawFinished = false;
		}

	}

	public void setdrawlinefinish(boolean drawfinish) {
		// While true, the line is not drawn, but the width keeps growing on each draw.
		drawFinished = drawfinish;
	}

}
