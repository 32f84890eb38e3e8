package app.gallery;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Marks a highlighted number in a promotion text: the text keeps its look and is underlined across
 * the width the caller measured for it (the number plus one space).
 */
public class TextClickSpan extends ReplacementSpan {
    private final int width;

    public TextClickSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
        float line = y + paint.getStrokeWidth() + 2;
        canvas.drawLine(x, line, x + width, line, paint);
    }
}
