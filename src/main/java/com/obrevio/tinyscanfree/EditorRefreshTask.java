/*
 * Runs on the UI thread, passing the stored activity and sticker view to
 * Activity_AllSignature.refreshView.
 */
package com.obrevio.tinyscanfree;

class EditorRefreshTask implements Runnable {
   final DelayedEditorRefresh owner; EditorRefreshTask(DelayedEditorRefresh owner) { this.owner=owner; }
   @Override public void run() { Activity_AllSignature.refreshView(owner.activity,owner.stickerView); }
}
