/*
 * Runs on the UI thread, passing the stored activity and sign view to
 * Activity_AllSignature.refreshView.
 */
package com.obrevio.tinyscanfree;

class RefreshThirdTask implements Runnable {
   final DelayedRefreshThird owner; RefreshThirdTask(DelayedRefreshThird owner) { this.owner=owner; }
   @Override public void run() { Activity_AllSignature.refreshView(owner.activity,owner.signView); }
}
