package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The grip of a panel that the user drags up or down: a short bar that bends into a chevron
 * pointing the way the finger goes as the drag grows (onPanelDrag: progress 0 to 1 of the panel's
 * height, offset in px, negative upwards).
 */
public class DragHandleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;
    private float direction;

    public DragHandleView(Context context) {
        this(context, null);
    }

    public DragHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FFBDBDBD"));
    }

    public void onPanelDrag(float progress, float offset) {
        this.progress = progress;
        this.direction = Math.signum(offset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = 12 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float bend = half / 2 * progress * direction;
        path.reset();
        path.moveTo(cx - half, cy - bend);
        path.lineTo(cx, cy + bend);
        path.lineTo(cx + half, cy - bend);
        canvas.drawPath(path, paint);
    }
}
