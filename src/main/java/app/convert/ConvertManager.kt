/*
 * Converts a scanned document into a Word or Excel file through a remote service, and handles
 * everything from the user's request to opening or sharing the result. startConvert checks the
 * network, the number of pending tasks, the size limits and any earlier conversion record. It then
 * either opens the existing output or queues a task on a single-thread executor that merges the
 * pages into a PDF. checkPdfAndShow and checkAndConvert pass that PDF through an access check to
 * uploadForConvert, which saves a pending row and starts a polling thread that calls
 * fetchConvertResult for every pending row. A "Processed" result shows the success dialog and
 * downloads the file into convertRoot, named by transaction ID. One reused dialog reports each
 * state, and its button either opens the output or runs a callback, which is how retries and the
 * deferred start re-enter the flow.
 */
package app.convert

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.obrevio.data.Page
import com.obrevio.db.ScannerDBHelper
import com.obrevio.entity.ConvertDoc
import com.obrevio.entity.ConvertState
import com.obrevio.login.AccountDialogs
import com.obrevio.tinyscanfree.ActivityConvertDoc
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.obrevio.utiltools.BitmapTools
import com.quatetro.phplogin.bean.ConvertFile
import com.quatetro.phplogin.login.CHttpManager
import app.listener.ResultCallback
import app.ui.binding.RoundImageBinding
import app.ui.binding.TitleBarBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.EventPoster
import app.convert.MissionSyncer as MissionSyncKt
import app.tools.ToastHelper as ToastUtils
import app.util.ViewUtils as DimenUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Every path used later is built in init from the external files directory of the activity passed
 * here, so that activity decides where PDFs and converted files are read and written.
 */
class ConvertManager(
    val activity: Activity,
    val dbHelper: ScannerDBHelper
) {
    lateinit var spHelper: AppPrefs
    lateinit var myApplication: MyApplication
    /**
     * A single-thread executor, so PDF-building tasks run one at a time in submission order; a
     * retry queued while another task is running waits behind it.
     */
    lateinit var executor: ExecutorService

    /**
     * startConvert looks here for an earlier exported PDF, named after the orgName stored on the
     * conversion record.
     */
    lateinit var pdfRoot: String
    /**
     * Each page image is found by appending the page's page_name to this prefix, which ends with a
     * slash.
     */
    lateinit var docRootPath: String
    /**
     * Downloaded outputs are stored here as "<transactionId>.docx" or ".xlsx", and copies renamed
     * for sharing go into its "share" subfolder.
     */
    lateinit var convertRoot: String

    /**
     * Created on first use and then reused. Each showConvertDialog call overwrites the texts and
     * click listeners, so only the most recent state's button handler is active.
     */
    private var convertDialog: Dialog? = null
    private var dialogBinding: RoundImageBinding? = null
    /**
     * Set by startPolling. The thread ends when no pending rows remain for uid, or at once when
     * running is false.
     */
    private var convertThread: Thread? = null

    /**
     * Only stop() changes this flag, and nothing in this class sets it back to true. After stop(),
     * any polling thread that startPolling creates leaves its loop without doing any work.
     */
    private var running = true

    // 分享模式
    var shareMode = false

    /**
     * Receives progress events. shareMode decides which events fire: onStart is only called in
     * share mode, and the start dialog is skipped there.
     */
    var listener: ConvertListener? = null

    /**
     * Read from the preferences in init and refreshed at the start of every startConvert. It is
     * the owner used for database queries, uploads and polling.
     */
    var uid: String?
        private set

    init {
        pdfRoot = activity.getExternalFilesDir("").toString() + "/MyTinyScan_PDF/Documents"
        docRootPath = activity.getExternalFilesDir("").toString() + "/MyTinyScan/Doc/"
        convertRoot = activity.getExternalFilesDir("").toString() + "/MyTinyScan/Convert"
        spHelper = AppPrefs.getInstance(activity)
        myApplication = MyApplication.getInstance()
        uid = spHelper.userId
        executor = Executors.newSingleThreadExecutor()
    }

    /**
     * 打开或者分享文件
     */
    private fun openOrShareFile(
        orgName: String?,
        sourcePath: String,
        convertType: String,
        loadStatus: Int,
        action: String
    ) {
        // The extension of sourcePath is never read. The MIME type and the share suffix come only
        // from convertType, and any value other than "word" is treated as Excel.
        val shareFilePath = sourcePath
        val mimeType: String
        val suffix: String

        // 区分Word和Excel的MIME类型和后缀
        if ("word" == convertType) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            suffix = ".docx"
        } else { // excel
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            suffix = ".xlsx"
        }
        var targetFile: File?

        // 准备分享文件
        if (!TextUtils.isEmpty(orgName)) {
            val sourceFile = File(sourcePath)
            if (!sourceFile.exists()) {
                ToastUtils.showText(activity, "File not found.", Toast.LENGTH_LONG)
                return
            }

            val shareDir = File("$convertRoot/share")
            if (!shareDir.exists()) {
                shareDir.mkdirs() // 确保分享目录存在
            }

            val fileName = orgName!!.substring(0, orgName.indexOf(".")) + suffix
            val outFile = File(shareDir, fileName)
            // File.copyTo without overwrite fails if the target already exists, so any stale copy
            // is removed first.
            if (outFile.exists()) {
                outFile.delete() // 清理旧文件
            }

            sourceFile.copyTo(outFile)
            targetFile = outFile
        } else {
            // With no orgName, the source file is handed over directly under its transaction-ID
            // name.
            targetFile = File(shareFilePath)
        }

        // 分享或者打开文件
        if (targetFile.exists() && targetFile.length() > 0) {
            val intent = Intent(action)
            // For a local file, read access is granted through a FileProvider URI whose authority
            // is the package name plus ".fileprovider". The URI is set both as data and as
            // EXTRA_STREAM, so the same intent works for ACTION_VIEW and ACTION_SEND.
            if (loadStatus == 0) { // 文件已下载到本地
                val uri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".fileprovider",
                    targetFile
                )
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, mimeType)

                intent.putExtra(Intent.EXTRA_SUBJECT, "Tiny Scanner")
                intent.putExtra(Intent.EXTRA_STREAM, uri)

                // The chooser is started for a result, but this class does not handle that result.
                activity.startActivityForResult(
                    Intent.createChooser(intent, "View file"),
                    998
                )
            } else {
                // Any loadStatus other than 0 opens the conversion list screen instead of the
                // file.
                val convertIntent = Intent(activity, ActivityConvertDoc::class.java)
                activity.startActivity(convertIntent)
            }
        }
    }


    // 成功时打开转换后的文件, 否则交给回调处理
    private fun onConvertDialogClick(
        state: Int,
        cs: ConvertManager,
        docId: String?,
        convertType: String,
        callback: ResultCallback?,
        v: View?
    ) {
        // Only the success state opens the output. Every other state hands its code to the
        // callback. That is how the start dialog's OK button queues the PDF task and how a failure
        // dialog's button retries.
        val showGoDoc = (state == ConvertState.success.code)
        if (showGoDoc) {
            // docId here is whatever showConvertStatus received. The success calls pass a
            // transaction ID, which matches the "<id>.docx/.xlsx" name used by
            // downloadConvertedFile.
            val convertDoc = cs.dbHelper.getConvertDocState(docId)
            val loadStatus = convertDoc.loadStatus
            val isDelete = convertDoc.isDelete
            val orgName = convertDoc.orgName
            // The file is opened locally only when the record is not deleted and loadStatus is 0.
            // loadStatus becomes 0 after a download succeeds, so tapping before the download
            // finishes opens ActivityConvertDoc instead.
            if (isDelete == 0 && loadStatus == 0) {
                val convertFileName = if ("word" == convertType) {
                    docId + ".docx"
                } else {
                    docId + ".xlsx"
                }
                openOrShareFile(
                    orgName,
                    "$convertRoot/$convertFileName",
                    convertType,
                    convertDoc.loadStatus,
                    Intent.ACTION_VIEW
                )
            } else {
                val convertIntent = Intent(cs.activity, ActivityConvertDoc::class.java)
                cs.activity.startActivity(convertIntent)
            }
        } else {
            if (callback != null) {
                callback.onResult(state)
            }
        }
        // The dialog is dismissed in every branch, after any callback has been invoked.
        cs.convertDialog!!.dismiss()
    }


    /**
     * The close button dismisses without calling the callback, so cancelling the start dialog
     * means no conversion task is queued.
     */
    private fun onDialogCloseClick(cs: ConvertManager, v: View?) {
        cs.convertDialog!!.dismiss()
    }


    fun showConvertDialog(
        docId: String?,
        convertType: String,
        imgId: Int,
        title: String?,
        text: String?,
        state: Int,
        callback: ResultCallback?
    ) {
        // Showing a dialog on a finishing or destroyed activity would fail, so the call is
        // dropped.
        if (activity.isFinishing || activity.isDestroyed) return

        // The dialog and its binding are inflated once. Later calls only refresh the contents of
        // the same window.
        if (convertDialog == null || dialogBinding == null) {
            dialogBinding = RoundImageBinding.inflate(LayoutInflater.from(activity))
            convertDialog = Dialog(activity, R.style.MyDialog)
            convertDialog!!.setContentView(dialogBinding!!.root)
        }

        // 显示对话框
        convertDialog!!.show()

        // 通知监听器
        listener?.onResult(state)

        // 设置UI状态
        val typeface =
            Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-SemiBold.ttf")

        // 设置图标和文字
        dialogBinding!!.roundImageView.setImageResource(imgId)
        dialogBinding!!.textView4.text = title
        dialogBinding!!.textView3.text = text

        dialogBinding!!.textView4.typeface = typeface

        // A state that matches none of these branches keeps whatever button text the reused view
        // showed last.
        if (state == ConvertState.start.code) {
            dialogBinding!!.textView2.text = ContextCompat.getString(activity, R.string.dialog_ok)
        } else if (state == ConvertState.success.code) {
            dialogBinding!!.textView2.text =
                ContextCompat.getString(activity, R.string.text_check_result)
        } else if (state == ConvertState.failed.code || state == ConvertState.netErrow.code) {
            dialogBinding!!.textView2.text =
                ContextCompat.getString(activity, R.string.text_try_again)
        }

        // 设置按钮点击监听器
        dialogBinding!!.textView2.setOnClickListener { v ->
            onConvertDialogClick(
                state,
                this,
                docId,
                convertType,
                callback,
                v
            )
        }

        dialogBinding!!.textView1.setOnClickListener { v -> onDialogCloseClick(this, v) }

        // 设置对话框窗口
        val window = convertDialog!!.window!!
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(activity, R.drawable.bg_dialog)
        )
        val layoutParams = window.attributes
        layoutParams.width = DimenUtils.dpToPx(activity, 288f)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setAttributes(layoutParams)
    }


    /**
     * 显示转换结果对话框
     */
    fun showConvertStatus(
        docId: String?,
        state: Int,
        convertType: String,
        callback: ResultCallback?
    ) {
        Log.e("convert res dialog", "" + state + "   " + convertType)
        var title: String?
        var text: String?
        var imgId: Int

        // Picks the title, text and icon from the pair of type and state. Any type other than
        // "word" uses the Excel set, and any state other than start, success or netErrow uses the
        // failure set. For example, "excel" with netErrow gives excel_white_net_error and
        // text_conv_excel_net_error.
        if ("word" == convertType) { // 区分Word和Excel
            if (state == ConvertState.start.code) {
                title = activity.resources.getString(R.string.text_converting)
                text = activity.resources.getString(R.string.text_conv_wait)
                imgId = R.mipmap.word_white_wait
            } else if (state == ConvertState.success.code) {
                title = activity.resources.getString(R.string.dialog_cropping_success)
                text = activity.resources.getString(R.string.text_conv_word_ok)
                imgId = R.mipmap.convert_white_ok
            } else if (state == ConvertState.netErrow.code) {
                title = activity.resources.getString(R.string.dialog_process_fail)
                text = activity.resources.getString(R.string.text_conv_net_error)
                imgId = R.mipmap.word_white_net_error
            } else {
                title = activity.resources.getString(R.string.dialog_process_fail)
                text = activity.resources.getString(R.string.text_conv_failed)
                imgId = R.mipmap.word_white_fail
            }
        } else {
            if (state == ConvertState.start.code) {
                title = activity.resources.getString(R.string.text_converting)
                text = activity.resources.getString(R.string.text_conv_wait)
                imgId = R.mipmap.excel_white_wait
            } else if (state == ConvertState.success.code) {
                title = activity.resources.getString(R.string.dialog_cropping_success)
                text = activity.resources.getString(R.string.text_conv_excel_ok)
                imgId = R.mipmap.convert_white_ok
            } else if (state == ConvertState.netErrow.code) {
                title = activity.resources.getString(R.string.dialog_process_fail)
                text = activity.resources.getString(R.string.text_conv_excel_net_error)
                imgId = R.mipmap.excel_white_net_error
            } else {
                title = activity.resources.getString(R.string.dialog_process_fail)
                text = activity.resources.getString(R.string.text_conv_excel_failed)
                imgId = R.mipmap.excel_white_fail
            }
        }

        // 显示Dialog
        showConvertDialog(docId, convertType, imgId, title, text, state, callback)
    }

    /**
     * 实时查询上传的转换任务的状态, 等待结果返回
     */
    fun startPolling(convertType: String) {
        // While an earlier polling thread is still alive, no second thread is created, so several
        // uploads share one loop. The convertType argument does not affect polling; each row's own
        // stored type is used.
        if (convertThread != null && convertThread!!.isAlive) {
            if (convertThread!!.isInterrupted) {
                convertThread!!.start()
            }
        } else {
            convertThread = Thread {
                // The loop sleeps before each check, so the first poll comes three seconds after
                // an upload. An interrupt is caught and logged and does not end the loop.
                while (running) {
                    try {
                        Thread.sleep(3000) // 3秒轮询一次
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // When no pending rows remain for uid, the thread ends. The next startPolling
                    // then sees a dead thread and starts a new one.
                    val allConvertList = dbHelper.getPendingConvertDocs(uid)
                    if (allConvertList.size <= 0) {
                        break
                    } else {
                        for (doc in allConvertList) {
                            val convertDocId = doc.id
                            // Each doc is polled with the type stored on it.
                            fetchConvertResult(convertDocId, doc.convertType)
                        }
                    }
                }
            }
            convertThread!!.start()
        }
    }

    /**
     * 停止轮询
     */
    fun stop() {
        // This only clears the flag; a running thread finishes its current cycle before checking
        // it again.
        running = false
    }

    /**
     * 轮询是否继续
     */
    val isRunning: Boolean
        get() = running

    /**
     * 开始转换任务
     * docId: 文档ID
     * selectPages: 被转换的页面列表, 为空时转换全部页面; 总大小超过100MB或者页数大于500时提示用户并终止转换
     * convertType: 转换类型(word/excel)
     */
    fun startConvert(
        docId: String?,
        selectPages: ArrayList<Page>,
        convertType: String,
        paperType: Int,
        landScape: Int
    ) {
        // 刷新当前用户ID
        uid = spHelper.userId
        // When the flag is set, a folder-change event is posted and the flag is cleared, so this
        // happens at most once per time the flag is set.
        if (spHelper.hideConvertFolder) {
            EventPoster.postConvertFolderChange()
            spHelper.hideConvertFolder = false
        }

        // 检查网络状态
        if (!AppUtils.isNetworkConnected(activity)) {
            // Passing a null callback means the dialog button only dismisses it; the user has to
            // start the conversion again.
            showConvertStatus(null, ConvertState.netErrow.code, convertType, null)
            return
        }

        // 判断当前Word/Excel转换文档数量是否已经达到限制（3个）
        val convertingDocumentNum = dbHelper.countPendingConvertDocs(uid)
        // A fourth conversion is refused while three or more are pending for this user; limit
        // dialog status 0 explains why.
        if (convertingDocumentNum >= 3) {
            showConvertLimitDialog(0, activity)
            return
        }

        // 获取文档的更新时间
        val myDoc = dbHelper.getDoc(docId)
        // The document's update time is later part of the key used to look up an earlier
        // conversion, together with uid, docId and type.
        val updateTime = myDoc.update_time
        // 获取需要转换的页面
        val cropList = ArrayList<Page>()
        // An empty selection means the whole document. If the document also has no pages, the call
        // returns without showing anything.
        if (selectPages.size == 0) {
            // 未选择页面时使用文档的全部页面
            val pages = dbHelper.getDocPages(docId)
            cropList.addAll(pages)
        } else {
            cropList.addAll(selectPages)
        }
        if (cropList.size == 0) {
            return
        }

        // 计算图片文件总大小（字节）
        var totalFileSize: Long = 0
        // Page images that are missing on disk add 0 to the total instead of failing.
        for (p in cropList) {
            val imgPath = docRootPath + p.page_name
            val imgFile = File(imgPath)
            if (imgFile.exists()) {
                totalFileSize += imgFile.length()
            }
        }

        // 104857600 bytes is 100 × 1024 × 1024, so the limit is 100 MB. For example, 120 pages of
        // 1 MB each (125829120 bytes) exceed it, as would 501 small pages, and both show limit
        // dialog status 1.
        if (totalFileSize > 104857600L || cropList.size > 500) {
            showConvertLimitDialog(1, activity)
            return
        }
        val finalTotalFileSize = totalFileSize

        // 判断已转换过的
        val convertedDoc = dbHelper.findConvertDoc(
            uid,
            docId,
            updateTime,
            convertType
        )

        Log.e("oldConvert>>>", " " + convertedDoc + "   dociD:" + docId + "  uid:" + uid + "  " + updateTime + "  " + convertType + "    " + spHelper.loginUid)

        // With no earlier record, share mode reports onStart and queues the task at once.
        // Otherwise the start dialog is shown, and the task is queued only when the user taps its
        // button.
        if (convertedDoc == null) {
            // 通知监听器
            if (shareMode) {
                listener?.onStart() // 分享模式下跳过转换对话框
            }
            if (!shareMode) {
                // 通知用户已经开始转换, 如果用户点击OK,开始生成转换任务
                showConvertStatus(null, ConvertState.start.code, convertType, object : ResultCallback {
                    override fun onResult(param: Any?) {
                        executor.execute(buildDocToPdfTask(docId, convertType, paperType, landScape, cropList, finalTotalFileSize, updateTime))
                    }
                })
            } else {
                executor.execute(buildDocToPdfTask(docId, convertType, paperType, landScape, cropList, finalTotalFileSize, updateTime))
            }

        } else {
            // 如果转换过, 检查转换完成标志(Processed)
            val oldTransId = convertedDoc.id
            val orgName = convertedDoc.orgName
            val convertStatus = convertedDoc.convertStatus

            // 已转换成功, 直接打开文件
            if ("Processed" == convertStatus) {
                // 文件已在本地
                val convertLocalPath: File
                if ("word" == convertType) {
                    convertLocalPath = File("$convertRoot/$oldTransId.docx")
                } else {
                    convertLocalPath = File("$convertRoot/$oldTransId.xlsx")
                }

                if (convertLocalPath.exists() && convertLocalPath.length() > 0) {
                    if (shareMode) {
                        openOrShareFile(
                            orgName,
                            convertLocalPath.path,
                            convertType,
                            convertedDoc.loadStatus,
                            Intent.ACTION_SEND
                        )
                        // onSharePrepared fires once the share chooser has been requested, and
                        // only on this path.
                        listener?.onSharePrepared()
                        return
                    } else {
                        openOrShareFile(
                            orgName,
                            convertLocalPath.path,
                            convertType,
                            convertedDoc.loadStatus,
                            Intent.ACTION_VIEW
                        )
                        return
                    }
                }

                // If the file is marked Processed but is missing locally, it is downloaded again
                // and the success dialog is shown.
                downloadConvertedFile(oldTransId, uid, convertType)
                // The success dialog appears before the download finishes. Its button opens the
                // file only after the download has set loadStatus to 0.
                showConvertStatus(oldTransId, ConvertState.success.code, convertType, null)
                return
            } else if ("Processing" == convertStatus) {
                // 文件转换中, 不重新创建任务, 只显示对话框
                showConvertLimitDialog(2, activity)
                return
            }

            // 重新创建任务
            if (shareMode) {
                listener?.onStart() // 分享模式下跳过转换对话框
            }

            // 先判断一下PDF文件是否发生变化, 如果变化了就重新进行转换
            val defaultPdfPath = pdfRoot + "/" + orgName?.removeSuffix(".pdf") + ".pdf"
            val pdfFile = File(defaultPdfPath)
            if (pdfFile.exists()) {
                val newFileSha256 = AppUtils.sha256OfFile(defaultPdfPath)
                // A new conversion starts only when the exported PDF exists and its SHA-256 is not
                // contained in the stored fileHash. If the PDF is missing or unchanged, the call
                // returns silently.
                if (convertedDoc.fileHash!!.contains(newFileSha256)) {
                    // 文件未发生变化
                    return
                }
            } else {
                return
            }

            // 文件发生变化, 重新进行PDF转换
            if (shareMode) {
                // 生成PDF并上传到ConvertServer进行转换
                executor.execute(buildDocToPdfTask(docId, convertType, paperType, landScape, cropList, finalTotalFileSize, updateTime))
            } else {
                // 通知用户已经开始转换, 如果用户点击OK,开始生成转换任务
                showConvertStatus(null, ConvertState.start.code, convertType, object : ResultCallback {
                    override fun onResult(param: Any?) {
                        executor.execute(buildDocToPdfTask(docId, convertType, paperType, landScape, cropList, finalTotalFileSize, updateTime))
                    }
                })
            }
        }
    }


    private fun buildDocToPdfTask(
        docId: String?,
        convertType: String,
        paperType: Int,
        landScape: Int,
        cropList: ArrayList<Page>,
        finalTotalFileSize: Long,
        updateTime: Long
    ): Runnable {
        // The task builds the merged PDF on the executor thread, then switches to the UI thread to
        // show dialogs. Failure is detected only by whether a file exists at the returned path.
        return Runnable {
            val defaultPdfPath: String = AppUtils.exportMergedPdf(
                activity, dbHelper,
                docId,
                finalTotalFileSize,
                cropList,
                paperType, landScape
            )
            activity.runOnUiThread(Runnable {
                if (!File(defaultPdfPath).exists()) {
                    // PDF生成失败, 用户点击重试后重新生成PDF
                    showConvertStatus(null, ConvertState.failed.code, convertType, object : ResultCallback {
                        override fun onResult(param: Any?) {
                            // A retry queues an identical task with the same pages, paper settings
                            // and size total.
                            executor.execute(buildDocToPdfTask(docId, convertType, paperType, landScape, cropList, finalTotalFileSize, updateTime))
                        }
                    })
                } else {
                    checkPdfAndShow(defaultPdfPath, docId, convertType, updateTime)
                }
            })
        }
    }


    /**
     * Applies a second 100 MB limit (104857600 bytes), this time to the generated PDF itself
     * rather than to the page images.
     */
    private fun checkPdfAndShow(
        defaultPdfPath: String,
        docId: String?,
        convertType: String,
        updateTime: Long
    ) {
        val pdfFile = File(defaultPdfPath)

        if (!pdfFile.exists()) {
            // PDF生成失败
            // 显示失败对话框, 用户点击重试后继续转换
            showConvertStatus(null, ConvertState.failed.code, convertType, object : ResultCallback {
                override fun onResult(param: Any?) {
                    // This retry path runs when no file existed at check time. It checks the size
                    // again at tap time and then goes on to checkAndConvert.
                    if (pdfFile.length() > 104857600L) {
                        // PDF超过100MB时提示文件过大
                        showConvertLimitDialog(1, activity)
                        return
                    }
                    checkAndConvert(docId, defaultPdfPath, convertType, updateTime)
                }
            })
            return
        }

        if (pdfFile.length() > 104857600L) {
            // PDF超过100MB时提示文件过大
            showConvertLimitDialog(1, activity)
            return
        }

        checkAndConvert(docId, defaultPdfPath, convertType, updateTime)
    }

    /**
     * 检查转换权限, 获取convertSecureKey后上传PDF
     * docId: 本地的文档ID, pdfPath: PDF文档路径, convertType: 转换类型(word/excel), updateTime: 文档的更新时间
     */
    fun checkAndConvert(docId: String?, pdfPath: String, convertType: String, updateTime: Long) {
        // The upload happens only if checkConvertAccess reports true. A false result ends the flow
        // here without any dialog from this method.
        val pdfFile = File(pdfPath)
        val deviceId = AccountDialogs.getUniqueDeviceId(activity)

        // 检查转换权限
        MissionSyncKt.checkConvertAccess(activity, spHelper, object : ResultCallback {
            override fun onResult(code: Any?) {
                if ((code as Boolean)) {
                    // The private key is read inside the callback, so it is the value stored when
                    // access is confirmed, not the value before the check.
                    val uSecureKey = spHelper.convertPrivateKey
                    uploadForConvert(
                        docId,
                        updateTime,
                        pdfFile,
                        convertType,
                        uSecureKey,
                        deviceId
                    )
                }
            }
        })
    }


    /**
     * 上传PDF文档进行转换, 获取转换任务ID
     * docId: 文档ID
     * updateTime: 文档的更新时间, 保存到ConvertDoc中
     * pdfFile: PDF文件
     * convertType: 转换类型(word/excel)
     * privateKey: 用户的私密key
     * deviceId: 设备登录唯一标识符
     */
    fun uploadForConvert(
        docId: String?,
        updateTime: Long,
        pdfFile: File,
        convertType: String,
        privateKey: String?,
        deviceId: String?
    ) {
        Log.e("doConvert>>>>", ">>>>>>>>>>>$convertType")

        // 进行转换
        val advOrChargeOrNormal = myApplication.advOrChargeOrNormal
        // State 3 always uploads as "paid" and leaves the free counters unchanged. Otherwise
        // "free" is chosen when shouldShowSubs is true and the free counter for the requested type
        // is not 1. For example, "word" with toWordFreeCount 1 gives "paid", and with 0 gives
        // "free".
        var payType = "paid" // 默认按paid转换
        if (advOrChargeOrNormal != 3) {
            // 状态不为3时, 根据订阅提示状态和免费次数决定是否按free转换
            if (AppUtils.shouldShowSubs(spHelper) && ("word" != convertType || spHelper.toWordFreeCount != 1) &&
                ("excel" != convertType || spHelper.toExcelFreeCount != 1)
            ) {
                payType = "free"
            }
            // The counter that matches convertType is then set to 0; the type is compared with
            // "===" (reference equality).
            if ("word" === convertType) {
                spHelper.toWordFreeCount = 0
            } else if ("excel" === convertType) {
                spHelper.toExcelFreeCount = 0
            }
        }
        // Fires before every upload, including retries started from the failure dialog.
        listener?.onUploadStarted()

        // 上传PDF进行转换
        CHttpManager.getInstance().convertPdf(
            uid,
            payType,
            privateKey,
            deviceId,
            pdfFile,
            convertType,
            object : CHttpManager.CHttpObjectCallBack {
                override fun onFailure(err: String?) {
                    Log.e("convert failed", "" + err)
                    val state = ConvertState.failed.code
                    // The retry re-reads the private key and uploads the same PDF file again with
                    // the same document ID and update time.
                    showConvertStatus(null, state, convertType, object : ResultCallback {
                        override fun onResult(param: Any?) {
                            val key = spHelper.convertPrivateKey
                            uploadForConvert(docId, updateTime, pdfFile, convertType, key, deviceId)
                        }
                    })
                }

                override fun onSuccess(result: Any?) {
                    // 上传成功
                    val convertFile = result as ConvertFile
                    val transactionId: String? = convertFile.transactionId
                    val docName: String? = convertFile.fileName
                    val fileHash = convertFile.fileHash
                    val createTimestamp = convertFile.createTimestamp
                    val expiredTimestamp = convertFile.expiredTimestamp

                    // 使用原始PDF文件名和源文档ID
                    val originalPdfName = pdfFile.name

                    // 保存转换任务到数据库
                    val newConvertDoc = ConvertDoc()
                    newConvertDoc.id = transactionId
                    newConvertDoc.uid = uid
                    newConvertDoc.docID = docId
                    newConvertDoc.fileHash = fileHash
                    newConvertDoc.docName = docName
                    newConvertDoc.createAt = createTimestamp
                    newConvertDoc.expireAt = expiredTimestamp
                    // These initial values mark the row as unfinished. Polling later overwrites
                    // convertStatus through updateConvertStatus, and a successful download sets
                    // loadStatus to 0.
                    newConvertDoc.loadStatus = 2 // 初始状态
                    newConvertDoc.convertStatus = "Processing" // 初始状态
                    newConvertDoc.isDelete = 0
                    newConvertDoc.orgName = originalPdfName
                    newConvertDoc.orgDocUpdateTime = updateTime

                    // 根据返回的文件名后缀确定转换类型
                    if (docName!!.endsWith(".docx")) {
                        newConvertDoc.convertType = "word"
                    } else {
                        newConvertDoc.convertType = "excel"
                    }

                    dbHelper.saveConvertDoc(newConvertDoc)

                    // 开始轮询转换结果
                    startPolling(convertType)
                }
            }
        )
    }

    /**
     * 下载转换后的文件
     */
    fun downloadConvertedFile(transactionId: String?, uid: String?, convertType: String) {
        // 检查转换权限
        MissionSyncKt.checkConvertAccess(activity, spHelper!!, object : ResultCallback {
            override fun onResult(o: Any?) {
                if (o as Boolean) {
                    val deviceId = AccountDialogs.getUniqueDeviceId(activity)
                    val privateKey = spHelper.convertPrivateKey
                    CHttpManager.getInstance().downloadConvertFile(
                        uid,
                        deviceId,
                        privateKey,
                        transactionId,
                        object : CHttpManager.CHttpObjectCallBack {
                            override fun onSuccess(result: Any?) {
                                val downloadFile = result as ConvertFile
                                // The suffix runs from the first dot of the server's file name:
                                // "report.docx" gives ".docx", and "a.b.xlsx" gives ".b.xlsx". The
                                // local name is the transaction ID plus that suffix, which matches
                                // the paths startConvert and onConvertDialogClick open.
                                val fileName: String = downloadFile.fileName!!
                                val fileBase64 = downloadFile.fileBase64
                                // 以transactionId作为文件名
                                val fileSuf: String =
                                    fileName.substring(fileName.indexOf("."), fileName.length)
                                val dir = File(convertRoot)
                                if (!dir.exists()) {
                                    dir.mkdirs()
                                }

                                val localPath = File(dir, transactionId + fileSuf)
                                // Any earlier file with the same name is removed before the new
                                // content is written.
                                if (localPath.exists()) {
                                    localPath.delete()
                                }

                                try {
                                    // base64 数据转换 doc并且保存
                                    BitmapTools.writeBase64File(fileBase64, localPath.path)
                                    // loadStatus is set to 0 only after the Base64 content has
                                    // been written. That value is what lets the success dialog and
                                    // openOrShareFile open the file locally.
                                    dbHelper.updateConvertLoadStatus(transactionId, 0)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // A failed write shows the failure dialog without a callback,
                                    // and loadStatus stays at its earlier value.
                                    showConvertStatus(null, ConvertState.failed.code, convertType, null)
                                }
                            }

                            override fun onFailure(err: String?) {
                                // A network failure is only logged: no dialog is shown and the
                                // record keeps its earlier loadStatus.
                                Log.e("download convert failed", "" + err)
                            }
                        })
                }
            }
        })
    }

    /**
     * 根据transactionId查询convert结果
     * 通过轮询
     */
    fun fetchConvertResult(convertId: String?, convertType: String) {
        // 检查转换权限
        MissionSyncKt.checkConvertAccess(activity, spHelper, object : ResultCallback {
            override fun onResult(o: Any?) {
                if (o as Boolean) {
                    val deviceId = AccountDialogs.getUniqueDeviceId(activity)
                    val privateKey = spHelper.convertPrivateKey
                    CHttpManager.getInstance().getConvertResult(
                        uid,
                        deviceId,
                        privateKey,
                        convertId,
                        object : CHttpManager.CHttpObjectCallBack {
                            override fun onSuccess(result: Any) {
                                // Whatever status string the server returns is saved as the row's
                                // convertStatus on every poll.
                                val state = result.toString()
                                dbHelper.updateConvertStatus(state, convertId)
                                // On "Processed", the success dialog is posted to the UI thread
                                // and the download starts at the same time, so the dialog can
                                // appear before the file exists locally.
                                if ("Processed" == state) {
                                    activity.runOnUiThread(Runnable {
                                        // 转换完成, 显示结果
                                        showConvertStatus(convertId, ConvertState.success.code, convertType, null)
                                    })

                                    // 开始下载文件
                                    downloadConvertedFile(convertId, uid, convertType)
                                }
                            }

                            override fun onFailure(err: String?) {
                                Log.e("get convert result failed", "" + err)
                            }
                        })
                }
            }
        })
    }

    /**
     * 转换限制提示框
     * status: 0=转换中的文档过多, 1=文件过大, 2=文件正在转换中
     */
    fun showConvertLimitDialog(status: Int, activity: Activity?) {
        // Unlike the conversion dialog, this one is inflated anew on every call. Every view and
        // resource lookup uses the activity passed in, not the class field.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return

        val binding = TitleBarBinding.inflate(LayoutInflater.from(activity))
        val dialog = Dialog(activity, R.style.MyDialog)
        dialog.setContentView(binding.getRoot())
        dialog.show()

        val typeface = AppUtils.getRobotoMedium(activity)
        binding.labelThree.setTypeface(typeface)

        // 默认为一般弹窗
        // title
        binding.labelThree.setText(ContextCompat.getString(activity, R.string.dialog_crop_failed_title))
        // content
        binding.labelOne.setText(ContextCompat.getString(activity, R.string.dialog_crop_failed_msg))

        // Status 0 sets the same title and message as the defaults above. An unknown status keeps
        // those defaults, and labelTwo keeps the text from its layout.
        if (status == 0) { // 转换中的文档过多
            // title
            binding.labelThree.setText(R.string.dialog_crop_failed_title)
            // content
            binding.labelOne.setText(R.string.dialog_crop_failed_msg)
        } else if (status == 1) { // 转换过大
            // title
            binding.labelThree.setText(R.string.text_dialog_title)
            // content
            binding.labelOne.setText(R.string.text_dialog_content)
            // action
            binding.labelTwo.setText(R.string.crop_more_ok)
        } else if (status == 2) { // 文件正在转换中
            // title
            binding.labelThree.setText(R.string.text_conv_title)
            // content
            binding.labelOne.setText(R.string.text_conv_msg)
            // action
            binding.labelTwo.setText(R.string.bulk_ok)
        }

        // The only action button just dismisses the dialog; none of these statuses starts any
        // further work.
        binding.labelTwo.setOnClickListener { v -> onDismissClick(dialog, v) }

        val window = dialog.window!!
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                activity,
                R.drawable.bg_dialog
            )
        )
        val layoutParams = window.getAttributes()
        layoutParams.width = DimenUtils.dpToPx(activity, 288f)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setAttributes(layoutParams)
    }

    private fun onDismissClick(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }

    // 分享回调监听
    interface ConvertListener {
        fun onStart() // 开始转换
        fun onResult(result: Int) // 对话框显示的转换状态
        fun onSharePrepared() // 已打开分享
        fun onUploadStarted() // 开始上传PDF
    }
}
