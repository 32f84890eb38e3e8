package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft grey shadow under its children: it keeps SHADOW_DP of padding on
 * each side and fills that margin with a blurred rounded rectangle.
 */
public class MyShadoContainer extends FrameLayout {
    private static final int SHADOW_DP = 6;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float shadow;

    public MyShadoContainer(Context context) {
        this(context, null);
    }

    public MyShadoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadow = SHADOW_DP * getResources().getDisplayMetrics().density;
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadow / 2, 0, shadow / 4, Color.parseColor("#40000000"));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int pad = Math.round(shadow);
        setPadding(pad, pad, pad, pad);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadow, shadow, getWidth() - shadow, getHeight() - shadow);
        canvas.drawRoundRect(rect, shadow, shadow, shadowPaint);
        super.onDraw(canvas);
    }
}
