/*
 * Draws a filled color dot, with an extra ring around it when checked. The color comes from the
 * color attribute in layout XML or from setColor, and both setters trigger a redraw.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleColorView extends View {

    private int color;
    private boolean checked = false;

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.color});
        color = a.getColor(0, context.getResources().getColor(R.color.green_btn_bg_pressed_color));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Radii come from the width alone, so the circles fit only when the view is at least as
        // tall as it is wide.
        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setColor(color);
        if (checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            // The 6 px stroke is centered on radius width/2 - 3, so the ring spans from width/2 -
            // 6 out to the edge. The dot at width/2 - 12 leaves a 6 px gap: width 60 gives a ring
            // from 24 to 30 and a dot of radius 18.
            canvas.drawCircle(width / 2, height / 2, width / 2 - 3, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, width / 2 - 12, paint);

    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
