// Stand-in for ZXing's barcode viewfinder (com.google.zxing.client.android.ViewfinderView): the
// app's modified copy of ZXing's sample app is not on any registry; a plain View over the camera
// preview here, drawing the square scan window in the middle of the preview size it is given.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint();
    private int frameWidth;
    private int frameHeight;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /** The size of the preview the window is centred in. */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(frameWidth, frameHeight) * 2 / 3;
        int left = (frameWidth - side) / 2;
        int top = (frameHeight - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
