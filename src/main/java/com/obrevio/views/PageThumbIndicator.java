/*
 * Draws a row of small page outlines from the adapter's item count, reading the count on each
 * draw, and fills the one at currentPosition. attach registers a page-change callback, so pager
 * swipes call setCurrentPosition, and it syncs at once to the pager's current item.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shows where the pager is among a document's pages: one small page outline per page, the
 * current one filled. attach follows the pager; setCurrentPosition moves the mark by hand.
 */
public class PageThumbIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF page = new RectF();
    private RecyclerView.Adapter<?> adapter;
    private int currentPosition;
    private ViewPager2 viewPager;
    private final ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
        }
    };

    public PageThumbIndicator(Context context) {
        this(context, null);
    }

    public PageThumbIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void attach(RecyclerView.Adapter<?> adapter, @NonNull ViewPager2 viewPager) {
        // Unregisters from the previous pager first, so the indicator follows only the last pager
        // attached.
        if (this.viewPager != null) {
            this.viewPager.unregisterOnPageChangeCallback(callback);
        }
        this.adapter = adapter;
        this.viewPager = viewPager;
        viewPager.registerOnPageChangeCallback(callback);
        setCurrentPosition(viewPager.getCurrentItem());
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no adapter or no items, nothing is drawn.
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Thumbs are at most 14dp tall with a 3:4 shape. At density 2 in a tall view, h = 28 and w
        // = 21.
        float h = Math.min(getHeight(), 14 * density);
        float w = h * 0.75f;
        float gap = 4 * density;
        // The spacing shrinks when the row would overflow. For example, w + gap = 29 but 10 pages
        // in 200 px give a step of 20.
        float step = Math.min(w + gap, (float) getWidth() / count);
        // Adding one gap back centres the row, because the last thumb has no gap after it.
        float left = (getWidth() - step * count + gap) / 2;
        float top = (getHeight() - h) / 2;
        for (int i = 0; i < count; i++) {
            // When squeezed, each thumb is at most step - 1 wide, so neighbours keep at least a 1
            // px gap.
            page.set(left + i * step, top, left + i * step + Math.min(w, step - 1), top + h);
            paint.setStyle(i == currentPosition ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == currentPosition ? Color.parseColor("#FF2F6BFF") : Color.GRAY);
            canvas.drawRect(page, paint);
        }
    }
}
