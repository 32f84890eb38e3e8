/*
 * Blocks its own thread for 300 ms, so it must be started off the UI thread. Any exception, an
 * interrupt included, silently drops the EditorRefreshTask hand-off.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.views.StickerView;

class DelayedEditorRefresh implements Runnable { // 延迟执行，通过runOnUiThread切回主线程
   final Activity_AllSignature activity; final StickerView stickerView;
   DelayedEditorRefresh(Activity_AllSignature activity,StickerView stickerView) { this.activity=activity; this.stickerView=stickerView; }
   @Override public void run() { try { Thread.sleep(300); activity.runOnUiThread(new EditorRefreshTask(this)); } catch (Exception e) {} }
}
