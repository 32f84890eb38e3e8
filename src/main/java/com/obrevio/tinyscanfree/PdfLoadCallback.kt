/*
 * Runs when a PDF page render task completes. It closes the Pdfium document and its file
 * descriptor, then switches to the UI thread. There the nested runnable dismisses the progress
 * dialog, reloads the document record by docId from the database and binds it to the activity.
 */
package com.obrevio.tinyscanfree

import app.sync.PdfPageRenderTask
import android.os.ParcelFileDescriptor
import android.util.Log
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore

class PdfLoadCallback(
    private val activity: ActivityAskAI,
    private val pdfiumCore: PdfiumCore,
    private val document: PdfDocument,
    private val descriptor: ParcelFileDescriptor
) : PdfPageRenderTask.CompletionListener {

    override fun onComplete() {
        Log.e("add pdf callback",">>>>>>>>>>>>>"+activity.docId)
        // Close errors are only printed, so the UI update below still runs.
        try {
            pdfiumCore.closeDocument(document)
            descriptor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.runOnUiThread(ApplyPdfTextRunnable(activity))
    }

    class ApplyPdfTextRunnable(private val activity: ActivityAskAI) : Runnable {
        override fun run() {
            if (!activity.isDestroyed && !activity.isFinishing && activity.progressDialog != null && activity.progressDialog!!.isShowing) {
                activity.progressDialog!!.dismiss()
            }
            // With a null docId, or when no record is found, nothing is rebound, but the dialog
            // has already been dismissed.
            activity.docId?.let { docId ->
                activity.docSetting = activity.db.getDoc(docId)
                activity.docSetting?.let { docSetting ->
                    activity.bindDocSetting(docSetting)
                }
            }
        }
    }
}
