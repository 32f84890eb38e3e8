package com.obrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports when a scroll has come to rest. startScrollStopCheck (called when the
 * finger lifts) compares the scroll position every CHECK_DELAY ms and calls the listener once it
 * stops changing, so a fling is followed until its end.
 */
public class MyScrollView extends ScrollView {
    private static final int CHECK_DELAY = 100;

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    private OnScrollStoppedListener onScrollStoppedListener;
    private int lastScrollY;

    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY == getScrollY()) {
                if (onScrollStoppedListener != null) {
                    onScrollStoppedListener.onScrollStopped();
                }
            } else {
                startScrollStopCheck();
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        this.onScrollStoppedListener = listener;
    }

    public void startScrollStopCheck() {
        lastScrollY = getScrollY();
        removeCallbacks(scrollCheck);
        postDelayed(scrollCheck, CHECK_DELAY);
    }
}
