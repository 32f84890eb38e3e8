package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The camera's shutter: a filled inner circle under the button's image, and round it a ring.
 * setProgress(true, p) draws the ring's arc from the top clockwise over the fraction p (the
 * auto-capture countdown); with the search animation enabled and no progress shown, a short arc
 * turns round the ring while the camera looks for a document.
 */
public class ShutterButton extends AppCompatImageView {
    private static final float SEARCH_SWEEP = 60f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int buttonArcColor = Color.WHITE;
    private int innerCircleColor = Color.WHITE;
    private boolean showProgress;
    private float progress;
    private boolean searchAnimationEnabled;
    private float searchAngle;

    public ShutterButton(Context context) {
        this(context, null);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setProgress(boolean show, float progress) {
        this.showProgress = show;
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setButtonArcColor(int color) {
        this.buttonArcColor = color;
        invalidate();
    }

    public void setInnerCircleColor(int color) {
        this.innerCircleColor = color;
        invalidate();
    }

    public void setSearchAnimationEnabled(boolean enabled) {
        this.searchAnimationEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerCircleColor);
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawCircle(cx, cy, radius - 2 * stroke, paint);
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(buttonArcColor);
        paint.setAlpha(96);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setAlpha(255);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (showProgress) {
            canvas.drawArc(arcRect, -90f, 360f * progress, false, paint);
        } else if (searchAnimationEnabled && isShown()) {
            canvas.drawArc(arcRect, searchAngle - 90f, SEARCH_SWEEP, false, paint);
            searchAngle = (searchAngle + 6f) % 360f;
            postInvalidateDelayed(16);
        }
    }
}
