/*
 * Horizontal slider that maps a touch's x position to a float progress between minValue and max
 * and draws a track, a filled part and a ringed thumb. Touch down and move update progress and
 * notify the listener with fromUser true. Touch up or cancel reports the end of tracking. Sizes
 * are converted from dp using the display density, and colours come from resources.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

public class CustomSeekBar2 extends View {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(CustomSeekBar2 seekBar, float progress, boolean fromUser);

		void onStopTrackingTouch();
	}

	/**
	 * Progress is on the 0..max scale, and touches never set it below minValue.
	 */
	private float progress = 0f;
	private float max = 100f;
	private float progressHeight = 0f;
	private float thumbRadius = 0f;
	private int trackColor;
	private Paint trackPaint;
	private Paint thumbPaint;
	private int progressColor;
	private int thumbBorderColor;
	private int thumbFillColor;
	private float minValue = 0f;
	private OnSeekBarChangeListener listener;
	private float thumbStrokeWidth = 0f;

	public CustomSeekBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.FILL);
		trackPaint.setDither(true);
		trackPaint.setStrokeWidth(0);
		thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbPaint.setDither(true);
		float density = getResources().getDisplayMetrics().density;
		progressHeight = 2 * density;
		thumbRadius = 8 * density;
		thumbStrokeWidth = 1.5f * density;
		trackColor = ContextCompat.getColor(getContext(), R.color.color_f2f2f6);
		progressColor = ContextCompat.getColor(getContext(), R.color.theme_color);
		thumbBorderColor = ContextCompat.getColor(getContext(), R.color.theme_color);
		thumbFillColor = ContextCompat.getColor(getContext(), R.color.white);
	}

	private void updateProgressFromTouch(float touchX) {
		// The touch is clamped to the view. Example: width 300, max 100, touch at 150 gives
		// progress 50, and a touch at -20 gives 0, which is then raised to minValue.
		touchX = Math.max(0, Math.min(touchX, getWidth()));
		float newProgress = (touchX / getWidth()) * max;

		if (newProgress < minValue) {
			newProgress = minValue;
		}

		// The listener fires only when the value actually changes, so repeated moves over the same
		// pixel send nothing.
		if (newProgress != progress) {
			progress = newProgress;
			invalidate();
			if (listener != null) {
				listener.onProgressChanged(this, progress, true);
			}
		}
	}

	public float getMax() {
		return max;
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float width = getWidth();
		float centerY = getHeight() / 2f;
		// The thumb centre travels between thumbRadius and width - thumbRadius, so the track used
		// for the thumb position is narrower by one diameter.
		float trackWidth = width - 2 * thumbRadius;

		trackPaint.setColor(trackColor);
		canvas.drawRect(
				0,
				centerY - progressHeight / 2,
				width,
				centerY + progressHeight / 2,
				trackPaint
		);

		trackPaint.setColor(progressColor);
		// The filled bar starts at 0, so its end does not line up exactly with the thumb centre.
		float progressWidth = (trackWidth * progress / max);
		canvas.drawRect(
				0,
				centerY - progressHeight / 2,
				progressWidth,
				centerY + progressHeight / 2,
				trackPaint
		);
		// Example at density 2: thumbRadius 16, stroke 3, width 300 gives trackWidth 268. Progress
		// 50 of 100 puts the centre at 16 + 134 + 1.5 = 151.5.
		float cx = thumbRadius + (trackWidth * progress / max) + thumbStrokeWidth / 2f;
		if (progress == max){
			// At max the centre moves back one stroke width. In the example it becomes 282.5, so
			// the outer edge of the ring, 282.5 + 16 + 1.5, ends at 300.
			cx = cx - thumbStrokeWidth;
		}

		thumbPaint.setColor(thumbBorderColor);
		thumbPaint.setStyle(Paint.Style.STROKE);
		thumbPaint.setStrokeWidth(thumbStrokeWidth);
		canvas.drawCircle(cx, centerY, thumbRadius, thumbPaint);

		thumbPaint.setColor(thumbFillColor);
		thumbPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, centerY, thumbRadius - thumbStrokeWidth / 2f, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				updateProgressFromTouch(event.getX());
				return true;
			case MotionEvent.ACTION_UP:
			// End events are also passed to super.onTouchEvent after the listener is told.
			case MotionEvent.ACTION_CANCEL:
				if (listener != null) {
					listener.onStopTrackingTouch();
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	public void setMax(float max) {
		this.max = max;
	}

	public void setMinValue(float min) {
		this.minValue = min;
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setProgress(float progress) {
		// Setting progress in code neither clamps it nor notifies the listener.
		this.progress = progress;
		invalidate();
	}

	public void setProgressHeight(int progressHeight) {
		this.progressHeight = progressHeight;
		invalidate();
	}

	public void setThumbRadius(int thumbRadius) {
		this.thumbRadius = thumbRadius;
		invalidate();
	}
}
