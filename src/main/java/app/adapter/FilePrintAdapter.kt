/*
 * Feeds an existing PDF file to the Android print framework. The file's name, page count and path
 * are read from AppPrefs. onLayout reports the document description from the name and count, and
 * onWrite then copies the file's bytes unchanged into the destination descriptor the framework
 * supplies.
 */
package app.adapter

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import app.util.AppPrefs
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FilePrintAdapter(private val helper: AppPrefs) : PrintDocumentAdapter() {
    override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal?, callback: LayoutResultCallback?,
        metadata: Bundle?
    ) {
        // Cancellation is checked only here; onWrite never looks at its cancellation signal.
        if (cancellationSignal!!.isCanceled) {
            callback!!.onLayoutCancelled()
            return
        }
        val info = PrintDocumentInfo.Builder(helper.pdfName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(helper.pdfPages)
            .build()
        // Passing true says the layout changed, which lets the framework go on to request a write.
        callback!!.onLayoutFinished(info, true)
    }

    /**
     * The requested page ranges are ignored: the whole file is copied and the result is reported
     * as ALL_PAGES.
     */
    override fun onWrite(pages: Array<PageRange>?, destination: ParcelFileDescriptor?, cancellationSignal: CancellationSignal?, callback: WriteResultCallback?
    ) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = FileInputStream(File(helper.pdfPath))
            outputStream = FileOutputStream(destination!!.fileDescriptor)
            val buf = ByteArray(1024)
            var bytesRead: Int
            // read returns -1 at end of file, which stops the loop. A 2500-byte file is copied as
            // chunks of 1024, 1024 and 452 bytes.
            while ((inputStream.read(buf)).also { len -> bytesRead = len } > 0) {
                outputStream.write(buf, 0, bytesRead)
            }
            callback!!.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: FileNotFoundException) {
            // reported as a failed write, the streams are closed below
            callback?.onWriteFailed(e.message)
        } catch (e: Exception) {
            // reported as a failed write, the streams are closed below
            callback?.onWriteFailed(e.message)
        } finally {
            // Runs on both success and failure, so the streams opened above are closed whichever
            // catch was taken.
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
