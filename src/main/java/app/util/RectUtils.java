package app.util;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle helpers for laying out multi-line text.
 */
public class RectUtils {
    /**
     * Grows rect downwards by one line: it becomes at least as wide as line, and its bottom moves
     * down by padding plus the line's height, or minHeight when the line is lower than that.
     */
    public static void expand(Rect rect, Rect line, int padding, int minHeight) {
        int right = Math.max(rect.right, rect.left + line.width());
        int bottom = rect.bottom + padding + Math.max(line.height(), minHeight);
        rect.set(rect.left, rect.top, right, bottom);
    }

    /**
     * Scales rect about its centre.
     */
    public static void scale(RectF rect, float scale) {
        float dx = (rect.width() * scale - rect.width()) / 2;
        float dy = (rect.height() * scale - rect.height()) / 2;
        rect.set(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
    }
}
