/*
 * Draws the whole control itself on a Canvas, with no child views: an outline, a filled current
 * cell and the centred titles. setTabData and setCurrentTab change state and redraw. onTouchEvent
 * maps the finger's x on ACTION_UP to a cell index, updates currentTab and calls the listener.
 * Touches only change the selection on ACTION_UP.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Segmented control: the titles from setTabData sit in equal cells inside a rounded outline, and
 * the current cell is filled. A tap selects the cell under it and tells the listener
 * (onTabSelect, or onTabReselect when it was already current).
 */
public class MySegmentTabLayout extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String[] titles = new String[0];
    private int currentTab;
    private float outerCornerRadius;
    private int indicatorColor = Color.parseColor("#FF2F6BFF");
    private OnTabSelectListener listener;

    public MySegmentTabLayout(Context context) {
        this(context, null);
    }

    public MySegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        outerCornerRadius = 6 * density;
        // scaledDensity makes the titles follow the user's font-size setting, while the corner
        // radius uses plain density.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTabData(String[] titles) {
        this.titles = titles;
        // A shorter title list would leave currentTab past the last cell, so it falls back to the
        // first one.
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setOuterCornerRadius(int radius) {
        this.outerCornerRadius = radius;
        invalidate();
    }

    public void setCurrentTab(int position) {
        this.currentTab = position;
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no titles the touch is refused and passes on to the parent.
        if (titles.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Cells have equal width. With a width of 300, three tabs and x = 250, the index is
            // 250*3/300 = 2. The clamp keeps a release outside the view, x < 0 or x >= width, on
            // the first or last cell.
            int position = Math.min(titles.length - 1, Math.max(0, (int) (event.getX() * titles.length / getWidth())));
            if (position == currentTab) {
                if (listener != null) {
                    listener.onTabReselect(position);
                }
            } else {
                setCurrentTab(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }
            // Calling performClick fires any OnClickListener and the accessibility click event for
            // each tap.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density;
        // The outline is inset by half the stroke so the whole line stays inside the view's
        // bounds.
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(indicatorColor);
        canvas.drawRoundRect(rect, outerCornerRadius, outerCornerRadius, paint);
        if (titles.length == 0) {
            return;
        }
        float cell = (float) getWidth() / titles.length;
        paint.setStyle(Paint.Style.FILL);
        rect.set(cell * currentTab, 0, cell * (currentTab + 1), getHeight());
        canvas.drawRoundRect(rect, outerCornerRadius, outerCornerRadius, paint);
        // ascent is negative, so this shifts the baseline down by half the text height and centres
        // the glyphs vertically in the cell.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            paint.setColor(i == currentTab ? Color.WHITE : indicatorColor);
            canvas.drawText(titles[i], cell * i + cell / 2, baseline, paint);
        }
    }
}
