package com.obrevio.maintab;

import com.obrevio.tinyscanfree.R;

import app.tools.ToastHelper;

/**
 * Posted to the UI thread when the typed name belongs to a doc outside the selection, or when the
 * merge failed. It shows the error and closes the progress dialog if it is still visible.
 */
class MergeErrorNotifier implements Runnable {

    final MergeTask task;

    MergeErrorNotifier(MergeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().showToastRes(task.activity.context, R.string.merge_error);
        if (task.dialog != null && task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
    }
}
