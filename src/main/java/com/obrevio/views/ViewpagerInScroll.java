/*
 * Lets a ViewPager size itself inside a scrolling parent and lock swiping; both touch overrides
 * read canScroll, and onMeasure fixes an exact height before super runs.
 */
package com.obrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that sits inside a scroll view: with a height of wrap_content it takes the height of
 * its tallest page, and setCanScroll(false) stops paging by swipe (setCurrentItem still works).
 */
public class ViewpagerInScroll extends ViewPager {
    private boolean canScroll = true;

    public ViewpagerInScroll(Context context) {
        super(context);
    }

    public ViewpagerInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When canScroll is false, super is never called, so the pager neither intercepts nor
        // handles drags.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An unspecified height makes each child report its natural height; pages of 200
                // and 350 px give 350. Only pages currently added as children count.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children, height stays 0 and the pager collapses.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
