package com.obrevio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.DialogUtils;

import com.obrevio.blurview.BlurTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The blur layer over a page: the user drags out rectangles, and each one shows the page under
 * it blurred. The blurred picture is a snapshot of the target (the page) taken at 1/downsample
 * size, blurred with the given radius and drawn back at full size, so each BlurRect can hand the
 * whole blurred page to the saving code, which cuts its rectangle out of it.
 */
public class BlurView2 extends View {
    /** The item type the editor stores blur rectangles under. */
    public static final int BLUR_TYPE = 6;
    private final List<BlurRect> blurRects = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private BlurTarget target;
    private float radius = 25f;
    private float downsample = 8f;
    private Bitmap blurred;
    private boolean capturing;
    private BlurRect dragging;
    private float downX, downY;

    /** One blurred rectangle, in this view's coordinates, turned by rotate degrees about its centre. */
    public class BlurRect {
        private final RectF rect;
        private final float rotate;
        private final String fileName;

        BlurRect(RectF rect, float rotate, String fileName) {
            this.rect = rect;
            this.rotate = rotate;
            this.fileName = fileName;
        }

        public RectF getRect() {
            return rect;
        }

        public float getRotate() {
            return rotate;
        }

        public String getFileName() {
            return fileName;
        }

        public int getType() {
            return BLUR_TYPE;
        }

        /** The whole target blurred, at the target's size (null before it has been laid out). */
        public Bitmap getBitmap() {
            Bitmap small = blurredSnapshot();
            if (small == null) {
                return null;
            }
            return Bitmap.createScaledBitmap(small, target.getWidth(), target.getHeight(), true);
        }
    }

    public BlurView2(Context context) {
        this(context, null);
    }

    public BlurView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setupWith(BlurTarget target, float radius, float downsample) {
        this.target = target;
        this.radius = radius;
        this.downsample = Math.max(1f, downsample);
        this.blurred = null;
    }

    public void addRect(RectF rect, float rotate, String fileName) {
        blurRects.add(new BlurRect(rect, rotate, fileName));
        invalidate();
    }

    public List<BlurRect> getBlurRectList() {
        return blurRects;
    }

    /** Removes every rectangle and forgets the snapshot, so the next one shows the page anew. */
    public void reset() {
        blurRects.clear();
        blurred = null;
        invalidate();
    }

    private Bitmap blurredSnapshot() {
        if (blurred == null && target != null && target.getWidth() > 0 && target.getHeight() > 0) {
            int w = Math.max(1, Math.round(target.getWidth() / downsample));
            int h = Math.max(1, Math.round(target.getHeight() / downsample));
            Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            canvas.scale(1f / downsample, 1f / downsample);
            capturing = true;
            target.draw(canvas);
            capturing = false;
            blurred = DialogUtils.blurBitmap(getContext(), Math.max(1, Math.round(radius / downsample)), small);
        }
        return blurred;
    }

    @Override
    public void draw(Canvas canvas) {
        // While the target is drawn into the snapshot, this layer (which may lie inside it) stays out.
        if (!capturing) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap small = blurredSnapshot();
        for (BlurRect blurRect : blurRects) {
            RectF r = blurRect.rect;
            int save = canvas.save();
            canvas.rotate(blurRect.rotate, r.centerX(), r.centerY());
            canvas.clipRect(r);
            if (small != null) {
                // The snapshot is in target coordinates; this view sits at (getLeft, getTop) in it.
                canvas.translate(-getLeft(), -getTop());
                canvas.scale(downsample, downsample);
                canvas.drawBitmap(small, 0, 0, bitmapPaint);
            }
            canvas.restoreToCount(save);
            save = canvas.save();
            canvas.rotate(blurRect.rotate, r.centerX(), r.centerY());
            canvas.drawRect(r, framePaint);
            canvas.restoreToCount(save);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = new BlurRect(new RectF(downX, downY, downX, downY), 0f, null);
                blurRects.add(dragging);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    dragging.rect.set(Math.min(downX, event.getX()), Math.min(downY, event.getY()),
                            Math.max(downX, event.getX()), Math.max(downY, event.getY()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap or a tiny drag leaves no rectangle.
                float min = 8 * getResources().getDisplayMetrics().density;
                if (dragging != null && (dragging.rect.width() < min || dragging.rect.height() < min)) {
                    blurRects.remove(dragging);
                }
                dragging = null;
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
