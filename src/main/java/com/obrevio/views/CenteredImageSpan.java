/*
 * An image span that centres its drawable vertically in the line and sets the line's font metrics
 * around the drawable's height, offset by a quarter of the font height.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
 
    public CenteredImageSpan(Context context, int resId) {
        super(context, resId);
    }
 
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
 
         // Centres the drawable in the line box, e.g. top 0, bottom 60 and a drawable bottom of 40
         // give a Y offset of 10.
         int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
 
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable b = getDrawable();
        Rect bounds = b.getBounds();
        if (fm != null) {

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = bounds.bottom - bounds.top;

            // With a drawable height of 40 and a font height of 32: top is -(20+8) = -28 and
            // bottom is 20-8 = 12. That is a 40-pixel span, shifted up by a quarter of the font
            // height.
            int top = ( drHeight / 2 + fontHeight / 4) * -1;
            int bottom = ( drHeight / 2 - fontHeight / 4);

            fm.ascent = top;
            fm.top = top;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // Advance width is the drawable's right bound.
        return bounds.right;
    }
}
