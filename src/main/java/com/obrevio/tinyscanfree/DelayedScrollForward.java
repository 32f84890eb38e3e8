/*
 * Sleeps delay ms on its own thread, then has ScrollForwardTask scroll dx pixels horizontally over
 * duration ms. Any exception during the sleep cancels the scroll.
 */
package com.obrevio.tinyscanfree;

import androidx.recyclerview.widget.RecyclerView;

class DelayedScrollForward implements Runnable { // 延迟执行，通过runOnUiThread切回主线程
   /**
    * The constructor order is (delay, recyclerView, dx, duration), which differs from
    * DelayedScrollBack's order.
    */
   final Activity_AllSignature activity; final int delay; final RecyclerView recyclerView; final int dx; final int duration;
   DelayedScrollForward(Activity_AllSignature activity,int delay,RecyclerView recyclerView,int dx,int duration) { this.activity=activity; this.delay=delay; this.recyclerView=recyclerView; this.dx=dx; this.duration=duration; }
   @Override public void run() { try { Thread.sleep(delay); activity.runOnUiThread(new ScrollForwardTask(this)); } catch (Exception e) {} }
}
