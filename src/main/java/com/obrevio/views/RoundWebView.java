/*
 * A WebView that hides its content outside a rectangle with rounded top corners. After the page
 * draws, onDraw fills the region outside that rectangle with a CLEAR-mode paint, erasing those
 * pixels. The rectangle is shifted by the vertical scroll offset so it stays over the visible
 * area, and its size comes from onSizeChanged.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RoundWebView extends WebView {

    private int cornerRadius;
    private Path clipPath;
    private RectF clipRect;
    private int viewWidth;
    private int viewHeight;

    /**
     * The radius is in pixels and is used as given.
     */
    public RoundWebView(Context context, int radius) {
        super(context);
        cornerRadius = radius;
        initShapes();
    }

    /**
     * The radius is left at 0 here, so no corner is rounded and nothing visible is erased.
     */
    public RoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShapes();
    }

    /**
     * CLEAR mode sets every pixel the paint covers to transparent, whatever the colour. A new
     * paint is created on each draw.
     */
    private Paint createClearPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    private void initShapes() {
        clipPath = new Path();
        clipRect = new RectF();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Page content is drawn first so the erase below can cut the corners out of it.
        super.onDraw(canvas);
        clipPath.reset();
        // The inverse fill type fills everything outside the rounded rectangle, which is the part
        // that gets erased.
        clipPath.setFillType(Path.FillType.INVERSE_WINDING);
        // Only the top-left and top-right pairs are non-zero, so the bottom corners stay square.
        float[] radius = {cornerRadius, cornerRadius,cornerRadius, cornerRadius,0,0, 0,0};
        // The canvas is translated by the scroll position, so adding getScrollY keeps the
        // rectangle over what is on screen.
        clipRect.set(0, getScrollY(), viewWidth, getScrollY() + viewHeight);
        clipPath.addRoundRect(clipRect, radius, Path.Direction.CW);
        canvas.drawPath(clipPath, createClearPaint());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onDraw, which has no other source for the view size.
        viewWidth = w;
        viewHeight = h;
    }
}
