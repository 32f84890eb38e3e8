/*
 * Runs on the UI thread, passing the stored activity and sign view to
 * Activity_AllSignature.refreshView.
 */
package com.obrevio.tinyscanfree;

class RefreshByModeTask implements Runnable {
   final DelayedRefreshByMode owner; RefreshByModeTask(DelayedRefreshByMode owner) { this.owner=owner; }
   @Override public void run() { Activity_AllSignature.refreshView(owner.activity,owner.signView); }
}
