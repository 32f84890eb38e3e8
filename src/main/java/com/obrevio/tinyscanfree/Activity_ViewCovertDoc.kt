/*
 * Shows a converted document in a WebView through the Google Docs embedded viewer, passing the
 * document link URL-encoded as the viewer's url parameter. When the database row for the given id
 * already has a `webViewLink`, that link is loaded directly. Otherwise `loadDocument` uploads the
 * local file through `DriveUploader`, stores the returned link in the database and loads it. If no
 * account is available, the uploader's callback opens a dialog whose sign-in button calls
 * `signIn`, and the result from request 5656 is passed back to the uploader. Toolbar clicks open
 * the FAQ screen, delete the row and file, or share the file.
 */
package com.obrevio.tinyscanfree

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.tools.DriveUploader
import app.ui.binding.InfoRowBinding as InfoRowBinding2
import app.ui.binding.WebPageBinding
import app.util.AppUtils
import app.util.ViewUtils
import com.obrevio.db.ScannerDBHelper
import com.obrevio.entity.ConvertDoc
import com.obrevio.maintab.BaseActivity
import java.io.File
import java.net.URLEncoder

class Activity_ViewCovertDoc : BaseActivity() {
    lateinit var binding: WebPageBinding
    /**
     * This is created once, in the first `loadDocument` call, and reused for retries, sign-in and
     * the activity result.
     */
    private var driveConverter: DriveUploader? = null
    private var convertDoc: ConvertDoc? = null
    lateinit var db: ScannerDBHelper
    /**
     * This is the Convert folder under the app's external files directory. `onCreate` creates it
     * if it is missing.
     */
    lateinit var root: String
    private var driveLink: String? = null
    private var fileName: String? = null
    /**
     * This is the database key, used to look up, update the link of, and delete the ConvertDoc
     * row.
     */
    var fileId: String? = null
    var loadingDialog: Dialog? = null
    /**
     * This allows a single fallback from a failing cached link to a fresh upload.
     */
    var retryAllowed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)
        binding= WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.applyWindowInsets(binding.root)
        db = ScannerDBHelper(this)
        root = getExternalFilesDir("").toString() + "/MyTinyScan/Convert"
        val myDirectory = File(root)
        if (!myDirectory.exists()) {
            myDirectory.mkdirs()
        }
        // The "data" bundle carries "id" and "fileName". Without it nothing is loaded, but the
        // toolbar listeners below are still set.
        val bundle = intent.getBundleExtra("data")
        if (bundle != null) {
            //这边有两种类型的webView 一种是本地文件，一种是drive上的。
            //使用 ConvertDoc中 webViewLink是否为空来判断加载哪种文件
            fileId = bundle.getString("id")
            fileName = bundle.getString("fileName")
            // This is the text before the first dot; for example, "report.docx" gives "report".
            val simpleName=fileName?.substring(0, fileName?.indexOf(".") ?: 0)
            Log.e("view convert",fileId+"  "+fileName+"   "+simpleName)
            // A missing row leaves `convertDoc` null, and its empty link sends control to
            // `loadDocument`.
            convertDoc = db.getConvertDoc(fileId)
            if (TextUtils.isEmpty(convertDoc?.webViewLink)){
                //先判断有没有加载过webViewLink
               loadDocument()
            }else{
                //已有 webViewLink，直接加载
                driveLink = convertDoc?.webViewLink
                // Encoding keeps the link's own ? and & characters from being read as the viewer's
                // query parameters.
                val url = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(driveLink, Charsets.UTF_8.name())
                binding.webView.loadUrl(url)
                binding.webView.webViewClient=object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // On this path the dialog exists only if sign-in was requested, hence the
                        // null check.
                        if (loadingDialog != null && loadingDialog!!.isShowing) {
                            loadingDialog!!.dismiss()
                        }
                    }
                    override fun onReceivedError(view: WebView?,request: WebResourceRequest?, error: WebResourceError?) {
                        super.onReceivedError(view, request, error)
                        Log.e("webview load error", "$error  ")
                        // Only main-frame errors trigger the retry, and only once. Errors on
                        // sub-resources, and any later errors, are just logged.
                        if (retryAllowed && request?.isForMainFrame == true) {
                            retryAllowed = false
                            //重新加载
                            loadDocument()
                        }
                    }
                }
            }
        }
        val typeface = AppUtils.getRobotoMedium(this)
        binding.textView3.typeface = typeface
        binding.textView4.typeface = typeface
        binding.textView1.typeface = typeface
        binding.imageView4.setOnClickListener(this)
        binding.relativeLayout2.setOnClickListener(this)
        binding.imageView1.setOnClickListener(this)
        binding.imageView3.setOnClickListener(this)
    }

    override fun parseIntentExtras(extras: Bundle?) {
    }

    /**
     * Each call builds a new Dialog and replaces the stored reference. The subtitle starts
     * sign-in, the title dismisses the dialog, and the width is 288dp converted to pixels.
     */
    fun showLoadingDialog() {
        val bindingLoading= InfoRowBinding2.inflate(layoutInflater)
        loadingDialog = Dialog(this,R.style.Translucent_NoTitle)
        loadingDialog!!.setContentView(bindingLoading.root)
        loadingDialog!!.show()
        val typeface = AppUtils.getRobotoMedium(this)
        bindingLoading.ratingText.typeface=typeface
        bindingLoading.dateText.typeface=typeface
        bindingLoading.priceText.typeface=typeface
        bindingLoading.subtitleText.typeface=typeface
        bindingLoading.titleText.typeface=typeface
        bindingLoading.subtitleText.setOnClickListener { view-> driveConverter?.signIn()
        }
        bindingLoading.titleText.setOnClickListener { view->loadingDialog!!.dismiss()
        }
        val window = loadingDialog!!.window!!
        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_dialog))
        val attributes = window.attributes
        attributes.width = AppUtils.dpToPx(this, 288f)
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT

        window.setAttributes(attributes)
    }


    /**
     * Nothing is uploaded when `fileName` is empty or no file exists at the path from
     * `AppUtils.buildFileName`. In those cases the WebView stays as it was.
     */
    fun loadDocument(){
        Log.e("view convert",(driveConverter==null).toString()+"  ")
        if (driveConverter==null){
            driveConverter = DriveUploader(this, object : DriveUploader.UploadListener {
                override fun onUploaded(webViewLink: String, doc: ConvertDoc) {
                    Log.e("drive link",webViewLink+"  ")
                    // Saving the link first means the next opening of this document takes the
                    // direct-load path in `onCreate`.
                    db.updateConvertWebViewLink(webViewLink,fileId)
                    val url = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(webViewLink, Charsets.UTF_8.name())
                    // Called on the uploader's worker thread; the dialog and the WebView need the UI thread.
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        binding.webView.loadUrl(url)
                    }
                }

                // This is the only place the sign-in dialog is shown.
                override fun onAccountMissing() {
                    showLoadingDialog()
                }
            })
        }
         if (!TextUtils.isEmpty(fileName)) {
             val simpleName=fileName?.substring(0, fileName?.indexOf(".") ?: 0)
             binding.textView3.text=simpleName
             if (driveConverter!=null) {
                 val originalFile = File(AppUtils.buildFileName(root, fileName,fileId))
                 if (originalFile.exists()) {
                     driveConverter!!.upload(originalFile, convertDoc)
                 }
             }
         }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 5656 with RESULT_OK and non-null data reach the uploader.
        // Cancelled sign-ins are ignored.
        if (requestCode == 5656) {
            Log.e("google sign in",resultCode.toString() + "  " + data)
            if (resultCode == RESULT_OK && data != null) {
                driveConverter?.handleSignInResult(data)
            }
        }
    }
    override fun widgetClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.imageView4 -> {
                startActivity(Intent(this, Activity_ConvertFaq::class.java))
            }
            // This removes the database row and the file at root/fileName, and the screen stays
            // open afterwards.
            R.id.relativeLayout2 ->{
                db.deleteConvertDoc(fileId)
                val f= File("$root/$fileName")
                if (f.exists()) {
                    f.delete()
                }
            }
            R.id.imageView3 ->{
                if (fileName != null) {
                    val f= File("$root/$fileName")
                    if (f.exists()) {
                        fileName?.let {
                            val shareIntent = Intent()
                            shareIntent.action = Intent.ACTION_SEND
                            // Any name containing ".docx" is shared as a Word document, and every
                            // other name as a spreadsheet.
                            if (it.contains(".docx")) {
                                shareIntent.type =
                                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                            } else {
                                shareIntent.type =
                                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                            }
                            // The authority string must match a FileProvider declared for this
                            // package, or `getUriForFile` throws.
                            val fileUri =  FileProvider.getUriForFile(this, "$packageName.fileprovider",f)
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                            startActivity(Intent.createChooser(shareIntent, "Share file"))
                        }
                    }
                }
            }
        }
    }

}
