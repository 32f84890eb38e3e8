package com.obrevio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import detection.BoundingBox;

/**
 * The counting camera's result: the photo fitted to the view, each detected object framed and
 * numbered in turn. The boxes come in this view's pixels (the detector scales them to the size
 * the view is given).
 */
public class ObjectOverlayView extends View {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dest = new Rect();
    private final RectF box = new RectF();
    private Bitmap bitmap;
    private final List<BoundingBox> objects = new ArrayList<>();

    public ObjectOverlayView(Context context) {
        this(context, null);
    }

    public ObjectOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        boxPaint.setColor(Color.parseColor("#FF2F6BFF"));
        labelBackground.setColor(Color.parseColor("#FF2F6BFF"));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(12 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The photo and the objects found on it; the count is the number of boxes. */
    public void setObjects(Bitmap bitmap, Set<BoundingBox> objects) {
        this.bitmap = bitmap;
        this.objects.clear();
        this.objects.addAll(objects);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            dest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, dest, null);
        }
        float radius = labelPaint.getTextSize();
        int number = 1;
        for (BoundingBox object : objects) {
            box.set(object.getLeft(), object.getTop(), object.getRight(), object.getBottom());
            canvas.drawRect(box, boxPaint);
            canvas.drawCircle(box.centerX(), box.centerY(), radius, labelBackground);
            canvas.drawText(String.valueOf(number++), box.centerX(), box.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint);
        }
    }
}
