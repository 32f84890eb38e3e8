/*
 * Blocks its own thread, so it must be started off the UI thread, before handing the sign view to
 * RefreshByModeTask. Any exception, including an interrupt while sleeping, drops the refresh.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.views.SignView;

class DelayedRefreshByMode implements Runnable { // 延迟执行，通过runOnUiThread切回主线程；mode 为 5 时 300ms 否则 100ms
   final Activity_AllSignature activity; final int mode; final SignView signView;
   DelayedRefreshByMode(Activity_AllSignature activity,int mode,SignView signView) { this.activity=activity; this.mode=mode; this.signView=signView; }
   @Override public void run() { try { if (mode==5) Thread.sleep(300); else Thread.sleep(100); activity.runOnUiThread(new RefreshByModeTask(this)); } catch (Exception e) {} }
}
