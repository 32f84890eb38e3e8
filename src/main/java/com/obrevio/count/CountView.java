package com.obrevio.count;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import detection.BoundingBox;

/**
 * The camera's counting overlay: a mark on every object the detector found. In recount mode a
 * tap adds a mark (setRecountType(1)) or removes the nearest one (setRecountType(-1)); 0 leaves
 * the marks alone. Every change of the number of marks is reported to the listener.
 */
public class CountView extends View {

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }

    private final List<PointF> marks = new ArrayList<>();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap originBitmap;
    private int recountType;
    private OnCountChangeListener countChangeListener;

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.GREEN);
        markPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.countChangeListener = listener;
    }

    /**
     * Marks the centre of each detected box (detection.BoundingBox, in this view's coordinates).
     */
    public void setCountResultSet(Set results) {
        marks.clear();
        for (Object result : results) {
            BoundingBox box = (BoundingBox) result;
            marks.add(new PointF((box.getLeft() + box.getRight()) / 2f, (box.getTop() + box.getBottom()) / 2f));
        }
        countChanged();
    }

    public void clearResults() {
        marks.clear();
        countChanged();
    }

    public void setRecountType(int recountType) {
        this.recountType = recountType;
    }

    /**
     * Drops the marks and the counted frame and leaves recount mode.
     */
    public void reset() {
        originBitmap = null;
        recountType = 0;
        clearResults();
    }

    /** The counted picture, drawn under the marks. */
    public void setOriginBitmap(Bitmap bitmap) {
        originBitmap = bitmap;
        invalidate();
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recountType == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (recountType > 0) {
                marks.add(new PointF(event.getX(), event.getY()));
            } else if (!marks.isEmpty()) {
                PointF nearest = marks.get(0);
                for (PointF mark : marks) {
                    if (Math.hypot(mark.x - event.getX(), mark.y - event.getY())
                            < Math.hypot(nearest.x - event.getX(), nearest.y - event.getY())) {
                        nearest = mark;
                    }
                }
                marks.remove(nearest);
            }
            countChanged();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (originBitmap != null) {
            canvas.drawBitmap(originBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        float radius = Math.max(6f, getWidth() / 60f);
        for (PointF mark : marks) {
            canvas.drawCircle(mark.x, mark.y, radius, markPaint);
        }
    }

    private void countChanged() {
        invalidate();
        if (countChangeListener != null) {
            countChangeListener.onCountChanged(marks.size());
        }
    }
}
