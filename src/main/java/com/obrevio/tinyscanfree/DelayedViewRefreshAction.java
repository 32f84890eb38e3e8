package com.obrevio.tinyscanfree;

// Runs on the UI thread after the delay and hands the view back to the activity
class DelayedViewRefreshAction implements Runnable {
    final DelayedViewRefresh owner;

    DelayedViewRefreshAction(DelayedViewRefresh owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted through runOnUiThread by DelayedViewRefresh, so this runs on the UI thread.
        ActivityBlur.invokeShowSignatureMenu(owner.blur, owner.view);
    }
}
