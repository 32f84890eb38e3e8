package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled parallelogram: a rectangle whose left and right sides lean to the right by a quarter
 * of the view's height, the slanted band behind a celebration title.
 */
public class SlantedRectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SlantedRectView(Context context) {
        this(context, null);
    }

    public SlantedRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFFD54F"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slant = getHeight() / 4f;
        path.reset();
        path.moveTo(slant, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - slant, getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
