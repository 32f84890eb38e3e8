package com.obrevio.drawViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The zoomable page image of the page screens: an ImageViewTouch that tells its listener when the
 * page is zoomed away from its fitted size (true) and when it is back at that size (false), so
 * the icons over the page can hide while the user looks closer.
 */
public class PageImageView extends ImageViewTouch {

    public interface OnUpIconListener {
        void onUpIcon(boolean zoomed);
    }

    private OnUpIconListener upIconListener;
    private boolean zoomed;

    public PageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpIconListener(OnUpIconListener listener) {
        upIconListener = listener;
    }

    @Override
    protected void onZoomAnimationCompleted(float scale) {
        super.onZoomAnimationCompleted(scale);
        notifyZoom(scale);
    }

    @Override
    public boolean onUp(MotionEvent e) {
        boolean handled = super.onUp(e);
        notifyZoom(getScale());
        return handled;
    }

    private void notifyZoom(float scale) {
        boolean now = scale > 1.05f || scale < 0.95f;
        if (now != zoomed && upIconListener != null) {
            zoomed = now;
            upIconListener.onUpIcon(now);
        }
    }
}
