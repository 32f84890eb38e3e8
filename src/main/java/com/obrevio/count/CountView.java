package com.obrevio.count;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The camera's counting overlay. It holds the frame being counted and which kind of object is
 * counted (setRecountType: 0 none, 1 or -1 the two colour directions); the camera captures its
 * drawing as the count result.
 */
public class CountView extends View {
    private Bitmap originBitmap;
    private int recountType;

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecountType(int recountType) {
        this.recountType = recountType;
        invalidate();
    }

    /**
     * Drops the counted frame, so there is no result to open until a new frame is counted.
     */
    public void reset() {
        originBitmap = null;
        invalidate();
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (originBitmap != null) {
            canvas.drawBitmap(originBitmap, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
