/*
 * Waits 300 ms on the thread that runs it, then posts DelayedViewRefreshAction to the UI thread.
 * If the sleep throws, nothing is posted.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.views.StickerView;

class DelayedViewRefresh implements Runnable {
    final ActivityBlur blur;
    final StickerView view;

    DelayedViewRefresh(ActivityBlur activityBlur, StickerView stickerView) {
        this.blur = activityBlur;
        this.view = stickerView;
    }

    @Override
    public void run() {
        try {
            // Blocks the calling thread, so this must not run on the UI thread.
            Thread.sleep(300);
            blur.runOnUiThread(new DelayedViewRefreshAction(DelayedViewRefresh.this));
        } catch (Exception e) {
        }
    }
}
