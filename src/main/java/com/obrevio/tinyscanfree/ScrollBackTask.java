/*
 * On the UI thread, smoothly scrolls by -dx over duration ms, reversing a forward scroll of dx.
 * The null interpolator means the default one is used.
 */
package com.obrevio.tinyscanfree;

class ScrollBackTask implements Runnable {
   final DelayedScrollBack owner; ScrollBackTask(DelayedScrollBack owner) { this.owner=owner; }
   @Override public void run() { owner.recyclerView.smoothScrollBy(-owner.dx, 0, null, owner.duration); }
}
