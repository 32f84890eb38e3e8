/*
 * Runnable that closes the activity's progress dialog when it is showing and the activity is not
 * finishing, then always shows the no_para toast.
 */
package com.obrevio.tinyscanfree

import app.dialog.ToastBuilder

class DismissDialogAndToast(private val activity: ActivityAskAI) : Runnable {
    override fun run() {
        if (!activity.isFinishing && activity.progressDialog != null && activity.progressDialog!!.isShowing) {
            activity.progressDialog!!.dismiss()
        }
        ToastBuilder(activity, R.string.no_para, 0).show()

    }

}
