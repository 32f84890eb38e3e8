/*
 * Blocks its own thread for 100 ms, so it must be started off the UI thread. Any exception, an
 * interrupt included, skips the RefreshFirstTask hand-off.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.views.SignView;

class DelayedRefreshFirst implements Runnable { // 延迟执行，通过runOnUiThread切回主线程
   final Activity_AllSignature activity; final SignView signView;
   DelayedRefreshFirst(Activity_AllSignature activity,SignView signView) { this.activity=activity; this.signView=signView; }
   @Override public void run() { try { Thread.sleep(100); activity.runOnUiThread(new RefreshFirstTask(this)); } catch (Exception e) {} }
}
