/*
 * Runs on the UI thread after MergeTask reports a successful merge. It closes the progress dialog,
 * notifies every registered selection listener and refreshes the recent-doc widget. It then opens
 * Activity_EditPhoto on the merged doc and finishes the merge screen, reading everything it needs
 * from the task and the task's activity.
 */
package com.obrevio.maintab;

import android.content.Intent;

import app.util.DocOperation;
import app.widget.RecentDocWidgetUpdater;

import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.MyApplication;

import java.util.Iterator;
import java.util.Set;

class MergeSuccessOpener implements Runnable {

    final MergeTask task;

    MergeSuccessOpener(MergeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.dialog != null) {
            task.dialog.dismiss();
        }
        Set<ListenerRegistry.SelectionListener> selectionListeners = ListenerRegistry.getInstance().getSelectionListeners();
        if (selectionListeners != null && selectionListeners.size() > 0) {
            Iterator<ListenerRegistry.SelectionListener> it = selectionListeners.iterator();
            while (it.hasNext()) {
                it.next().onSelect();
            }
        }

        // A merge screen closed before the merge ended has shut its executor down.
        if (task.activity.executor.isShutdown()) {
            // Submitting to a shut-down ExecutorService is rejected, so the updater runs through
            // execute() instead.
            new RecentDocWidgetUpdater(task.activity.context).execute();
        } else {
            new RecentDocWidgetUpdater(task.activity.context).executeOnExecutor(task.activity.executor);
        }

        task.activity.settingsManager.setShowRenameEditText(false);
        Intent intent = new Intent(task.activity.context, Activity_EditPhoto.class);
        // task.name is the first selected doc, which now owns all moved pages.
        intent.putExtra("doc_id", task.name);
        intent.putExtra("folder_id", task.setting.getFolderid());
        // For MERGE_DOC the merge screen is handed to MyApplication.addActivity before
        // clearActivity runs, and the editor gets add_doc set to 1.
        if (task.activity.docOperatorStatus == DocOperation.MERGE_DOC){
            MyApplication.addActivity(task.activity);
            MyApplication.clearActivity();
            intent.putExtra("add_doc", 1);
        }
        task.activity.startActivity(intent);
        task.activity.finish();
    }
}
