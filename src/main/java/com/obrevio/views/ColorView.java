/*
 * Fills its whole area with a rounded rectangle in the colour given to setmColor, or draws nothing
 * while the isnull flag is set. The corner radius is read from a dimension resource on every draw.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorView extends View {
    private Paint paint = new Paint();
    private int color;
    /**
     * While true, onDraw returns before painting, leaving the view empty.
     */
    boolean isnull;
    private boolean selected;
    private Context context;

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isnull) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The same value is used for both corner radii, so the corners are circular.
        float dimension = context.getResources().getDimension(R.dimen.widget_circle_radius);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), dimension, dimension, paint);
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        invalidate();
    }

    public void setmColor(int color) {
        // The colour is only stored here and is read by the next onDraw.
        this.color = color;
    }
}
