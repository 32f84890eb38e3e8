/*
 * Banner page indicator that draws the current page as a rounded bar and every other page as a
 * dot, in one row. onMeasure sizes the view to fit that row and refreshes the dot radius. onDraw
 * walks the pages left to right using the same widths and spacing from the shared indicator
 * config.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class CircleIndicator extends BaseIndicator {
    /**
     * Set from the config when the object is built, and refreshed in onMeasure in case the normal
     * width has changed.
     */
    private int normalRadius = config.getNormalWidth() / 2;
    private int cornerRadius = BannerUtils.dp2px(4);

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //宽度累加
        float left = 0;

        int count = config.getIndicatorSize();
        for (int i = 0; i < count; i++) {
            // Dots are centered at y = normalRadius, so they sit at the top of a taller view,
            // while the selected bar spans the full height.
            if (config.getCurrentPosition() == i) {//绘制选中的指示器
                mPaint.setColor(config.getSelectedColor());
                int w = config.getSelectedWidth();
                canvas.drawRoundRect(left, 0, left + w, getHeight(), cornerRadius, cornerRadius, mPaint);
                left += w;
            } else {//绘制正常的指示器
                mPaint.setColor(config.getNormalColor());
                int w = config.getNormalWidth();
                canvas.drawCircle(left + normalRadius, normalRadius, normalRadius, mPaint);
                left += w;
            }

            left += config.getIndicatorSpace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = config.getIndicatorSize();
        // With one page or none, the size from super.onMeasure is kept.
        if (count <= 1) {
            return;
        }
        normalRadius = config.getNormalWidth() / 2;

        // One selected bar plus count - 1 dots, with a gap between each pair: 3 pages, gap 8, bar
        // 20 and dot 10 give 16 + 20 + 20 = 56 px.
        int w = (count - 1) * config.getIndicatorSpace() + config.getSelectedWidth() + (count - 1) * config.getNormalWidth();
        setMeasuredDimension(w, config.getNormalWidth());
    }
}
