/*
 * Waits delay plus duration, then has ScrollBackTask undo a dx scroll. With delay 500 and duration
 * 800, the return starts at 1300 ms, just as a DelayedScrollForward given the same values
 * finishes.
 */
package com.obrevio.tinyscanfree;

import androidx.recyclerview.widget.RecyclerView;

class DelayedScrollBack implements Runnable { // 延迟执行，通过runOnUiThread切回主线程
   /**
    * The constructor order is (delay, duration, recyclerView, dx), which differs from
    * DelayedScrollForward's order.
    */
   final Activity_AllSignature activity; final int delay; final int duration;final RecyclerView recyclerView; final int dx;
   DelayedScrollBack(Activity_AllSignature activity,int delay,int duration,RecyclerView recyclerView,int dx) { this.activity=activity; this.delay=delay;this.duration=duration; this.recyclerView=recyclerView;this.dx=dx;}
   @Override public void run() { try { Thread.sleep(delay + duration); activity.runOnUiThread(new ScrollBackTask(this)); } catch (Exception e) {} }
}
