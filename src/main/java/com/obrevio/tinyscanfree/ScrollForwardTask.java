/*
 * On the UI thread, smoothly scrolls the RecyclerView horizontally by dx pixels over duration ms,
 * with the default interpolator.
 */
package com.obrevio.tinyscanfree;

class ScrollForwardTask implements Runnable {
   final DelayedScrollForward owner; ScrollForwardTask(DelayedScrollForward owner) { this.owner=owner; }
   @Override public void run() { owner.recyclerView.smoothScrollBy(owner.dx, 0, null, owner.duration); }
}
