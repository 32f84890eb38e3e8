/*
 * Takes a math result passed as JSON text in the launching intent, renders it off the main thread
 * into one tall white bitmap (the input expression, then the solution steps, then the graph steps)
 * and shows it in a zoomable view. When the user confirms, it stores that bitmap as a single JPEG
 * page of a new or existing document. Background work goes through one single-thread executor,
 * which runs loadSolutionBitmap and later saveDocument in that order. Results come back through a
 * main-looper handler: message 0 means saved and navigates away, message 1 shows an error toast.
 * onCreate must fill db, spHelper, mapp, doc_root_path and the intent fields before either task is
 * queued, because both tasks read them.
 */
package com.obrevio.tinyscanfree

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import app.dialog.AlertBuilder
import app.dialog.LoadingDialogBuilder
import app.ui.binding.ViewerItemBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.JsonUtils
import app.util.PurchasePricing
import app.util.ViewUtils
import com.obrevio.data.DocSetting
import com.obrevio.data.MediaItem
import com.obrevio.data.Page
import com.obrevio.db.ScannerDBHelper
import com.obrevio.maintab.BaseActivity
import com.obrevio.utiltools.BitmapTools
import com.obrevio.utiltools.Util
import com.quatetro.phplogin.bean.MathResult
import com.obrevio.entity.SyncImageState
import app.tools.ToastHelper as ToastUtils
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.bson.types.ObjectId

/**
 * Shows a solved math result as an image and saves it as a document page.
 */
class Activity_Math : BaseActivity() {

    lateinit var db: ScannerDBHelper                       // Database helper
    lateinit var doc_root_path: String                     // Doc storage root path
    /**
     * Application singleton. It supplies the bitmap memory cache, scanType, savePath and the
     * shared selection lists that are cleared on exit.
     */
    lateinit var mapp: MyApplication

    /**
     * Filled in onCreate. displayWidth minus twice the horizontal padding gives the width of the
     * rendered solution bitmap.
     */
    private var displayWidth: Int = 0
    private var displayHeight: Int = 0

    /**
     * Written on the executor thread by loadSolutionBitmap and encoded by savePageImage. Both run
     * on the same single-thread executor, so a save tapped during rendering waits until the render
     * is done.
     */
    private var solutionBitmap: Bitmap? = null
    /**
     * Set by saveDocument from the current date, passed through getUniqueDocName, and also written
     * to prefs as folder_name.
     */
    private var docName: String? = null
    lateinit var spHelper: AppPrefs                        // SharedPreferences helper
    private var folderId: String? = null                   // Current folder ID
    /**
     * For an existing document it starts at the index from getNextPageIndex, otherwise at 0.
     * savePageImage increments it and then passes pageCount - 1, so a new document's page gets
     * index 0.
     */
    private var pageCount: Int = 0                         // Page counter when saving pages
    /**
     * True only when a non-empty doc_id extra arrived. Together with docId it decides whether
     * saveDocument creates or updates the document row.
     */
    private var docExists: Boolean = false                 // Whether document already exists
    /**
     * Loaded only for an existing document. saveOriginalPage compares its uid with the logged-in
     * uid to choose the page sync state.
     */
    private var docSetting: DocSetting? = null             // Current document settings
    /**
     * Active page count of the existing document. navigateToEditAndExit stores it as
     * folder_id_select when docAddNew is set.
     */
    private var folderIndex: Int = 0
    /**
     * Starts as the stored user id and is replaced by the folder owner's uid when a folder_id is
     * given. Both the new document and the page are stamped with it.
     */
    private var uid: String? = null
    lateinit var binding: ViewerItemBinding
    lateinit var service: ExecutorService
    /**
     * Shown while a save runs. Its showing state blocks a second save tap, and the handler
     * dismisses it on either outcome.
     */
    var loadingDialog: Dialog? = null
        private set
    /**
     * Set only when the intent carries add_page_where. If it names Activity_selectListPhotos, the
     * exit path returns to that screen with the two positions below.
     */
    private var addPageWhere: String? = null               // Source of add-page request
    private var addPagePosition: Int = 0
    private var fromPosition: Int = 0
    private var docId: String? = null
    private var photoIndex: Int = 0
    private var fromWhere: String? = null
    private var isNewDoc: Boolean = false
    private var docAddNew: Boolean = false
    private var fromActivity: String? = null
    private var pageAction: String? = null
    private var earnSuccess: Boolean = false
    /**
     * JSON text of a MathResult. An empty value makes onCreate finish before any work is queued.
     */
    private var mathSolution: String? = null

    /**
     * Built on the thread that constructs the activity, so it runs on the main looper. Worker code
     * posts 0 for a saved page and 1 for a failure, and both cases first dismiss the loading
     * dialog.
     */
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                    // Runs on the main thread because the handler does, which lets it start
                    // activities and finish this one.
                    navigateToEditAndExit()
                }
                1 -> {
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                    // Failure leaves the user on this screen with the rendered image still shown,
                    // so the save can be tapped again.
                    ToastUtils.show(this@Activity_Math, resources.getString(R.string.pic_error))
                }
            }
        }
    }

    /**
     * Track page view for analytics.
     */
    fun trackPageView(spHelper: AppPrefs) {
        // A fixed page_name of math_result identifies this screen in the PageView event.
        val params: MutableMap<String, Any> = HashMap()
        params["page_name"] = "math_result"
        PurchasePricing.logEvent(spHelper, "PageView", params)
    }

    /**
     * Track scan completion for analytics.
     */
    private fun trackScanComplete() {
        val params: MutableMap<String, Any> = HashMap()
        params["scan_type"] = mapp.scanType
        // Fixed at 1 because this screen always saves exactly one page.
        params["scan_doc_number"] = 1
        params["user_country_level"] = AppUtils.getUserCountryLevel(spHelper)
        PurchasePricing.logEvent(spHelper, "ScanComplete", params)
    }

    /**
     * Runs on the executor thread queued in onCreate. A cached entry whose bitmap is null or has
     * width 0 counts as missing and is rendered fresh. Rendering can download step images, so it
     * stays off the main thread, and only the view update is posted back.
     */
    private fun loadSolutionBitmap() {
        // Try to load the pre-rendered bitmap from memory cache first
        solutionBitmap = mapp.getBitmapFromMemCache("math_solve_result").bitmap

        // If not found or invalid, render it now
        if (solutionBitmap == null || (solutionBitmap != null && solutionBitmap!!.width == 0)) {
            solutionBitmap = renderSolutionBitmap()
        }

        // Update UI on the main thread
        runOnUiThread {
            binding.zoomImage.setImageBitmap(solutionBitmap)
        }
    }

    /**
     * Render the math solution into a single bitmap.
     * Layout: Input expression section, Solution section (steps), and Graph section.
     */
    fun renderSolutionBitmap(): Bitmap {
        // Calculate canvas dimensions based on screen width with proper padding
        val horizontalPadding = AppUtils.dpToPx(this@Activity_Math, 16f)
        // The horizontal padding is applied twice: once to shrink the canvas from the screen
        // width, and again for the content inside it. For example, if dpToPx gives 48 px on a 1080
        // px screen, the canvas is 984 px wide and the content 888 px.
        val verticalPadding = AppUtils.dpToPx(this@Activity_Math, 24f)
        val sectionSpacing = AppUtils.dpToPx(this@Activity_Math, 8f).toFloat()

        val canvasWidth = displayWidth - horizontalPadding * 2

        // Measure header text height to compute vertical offsets
        val textPaint = TextPaint()
        textPaint.textSize = resources.getDimension(R.dimen.x14)
        textPaint.color = Color.rgb(102, 102, 102)
        textPaint.isAntiAlias = true
        textPaint.isDither = true
        textPaint.typeface = AppUtils.getRobotoMedium(this@Activity_Math)
        val fontMetrics = textPaint.getFontMetrics()
        // Height from ascent to descent of the header font. It serves both as the baseline y
        // passed to drawText and as the vertical space each header takes.
        val headerHeight = fontMetrics.descent - fontMetrics.ascent

        // Measure input expression bitmap height
        val mathData = JsonUtils.parseJsonOrThrow(
            mathSolution, MathResult::class.java
        ) as MathResult
        // mathSolution was checked to be non-empty in onCreate before this could run.
        val inputLatex = mathData.getInput()
        val inputContentWidth = canvasWidth - horizontalPadding * 2
        // The input expression is rendered at the content width with the x17 text size, the same
        // as every LaTeX step below.
        val inputBitmap = BitmapTools.renderLatexBitmap(
            this@Activity_Math, inputLatex, inputContentWidth, resources.getDimension(R.dimen.x17)
        )
        val inputBitmapHeight = inputBitmap.getHeight()

        // Calculate total canvas height by summing all sections
        var totalHeight = (verticalPadding * 2 + headerHeight + inputBitmapHeight
                + sectionSpacing * 3)
        // The full height is summed before drawing because the bitmap has to be allocated at its
        // final size. The fixed part is two vertical paddings, the input header, the input bitmap
        // and three spacings: one after the header and two before the divider.
        var solutionSteps = mathData.getSolutionSteps()
        if (solutionSteps != null) {
            // Each present section adds its header plus two spacings. Each step adds its bitmap
            // height plus one spacing. For example, LaTeX steps 60 and 80 px high with 24 px
            // spacing add headerHeight + 48 + 84 + 104.
            totalHeight += headerHeight + sectionSpacing * 2
            for (step in solutionSteps) {
                val stepLatex = step.getLatex()
                val stepImageUrl = step.getImage_url()
                // A step may carry LaTeX, an image URL or both. Each present part is measured here
                // and later drawn stacked in that same order.
                if (!TextUtils.isEmpty(stepLatex)) {
                    // Render LaTeX step and add its height
                    val stepBitmap = BitmapTools.renderLatexBitmap(
                        this@Activity_Math, stepLatex, inputContentWidth, resources.getDimension(R.dimen.x17)
                    )
                    if (stepBitmap != null) {
                        // Cached under its LaTeX text so the drawing pass can reuse it instead of
                        // rendering twice. The drawing pass removes it from the cache and recycles
                        // it.
                        mapp.addBitmapToMemoryCache(this@Activity_Math, stepLatex, stepBitmap)
                        totalHeight += stepBitmap.getHeight() + sectionSpacing
                    }
                }
                if (!TextUtils.isEmpty(stepImageUrl)) {
                    // Download step image and scale it to fit the available width
                    val stepBitmap = BitmapTools.downloadBitmap(stepImageUrl)
                    if (stepBitmap != null) {
                        mapp.addBitmapToMemoryCache(this@Activity_Math, stepImageUrl, stepBitmap)
                        // The scale makes the image span the content width. For example, a 444 px
                        // wide, 300 px high image with 888 px of content width scales by 2.0 and
                        // reserves 600 px.
                        val imageScale = inputContentWidth.toFloat() / stepBitmap.getWidth()
                        totalHeight += stepBitmap.getHeight() * imageScale + sectionSpacing
                    }
                }
            }
        }
        // The graph section is measured exactly like the solution section, under its own header.
        var graphSteps = mathData.getGraphSteps()
        if (graphSteps != null) {
            totalHeight += headerHeight + sectionSpacing * 2
            for (step in graphSteps) {
                val stepLatex = step.getLatex()
                val stepImageUrl = step.getImage_url()
                if (!TextUtils.isEmpty(stepLatex)) {
                    // Render LaTeX step and add its height
                    val stepBitmap = BitmapTools.renderLatexBitmap(
                        this@Activity_Math, stepLatex, inputContentWidth, resources.getDimension(R.dimen.x17)
                    )
                    if (stepBitmap != null) {
                        mapp.addBitmapToMemoryCache(this@Activity_Math, stepLatex, stepBitmap)
                        totalHeight += stepBitmap.getHeight() + sectionSpacing
                    }
                }
                if (!TextUtils.isEmpty(stepImageUrl)) {
                    // Download step image and scale it to fit the available width
                    val stepBitmap = BitmapTools.downloadBitmap(stepImageUrl)
                    if (stepBitmap != null) {
                        mapp.addBitmapToMemoryCache(this@Activity_Math, stepImageUrl, stepBitmap)
                        val imageScale = inputContentWidth.toFloat() / stepBitmap.getWidth()
                        totalHeight += stepBitmap.getHeight() * imageScale + sectionSpacing
                    }
                }
            }
        }

        // Create the final canvas bitmap
        val solutionBitmap = Bitmap.createBitmap(
            canvasWidth, totalHeight.toInt(), Bitmap.Config.RGB_565
        )
        // RGB_565 has no alpha channel, so the canvas is filled white first. totalHeight is
        // truncated to Int, which drops less than a pixel. This local shadows the field, and the
        // caller assigns the returned value.
        val canvas = Canvas(solutionBitmap)
        canvas.drawColor(Color.rgb(255, 255, 255))

        // save and restore bracket the translations. Everything is drawn at the origin, while
        // translate moves a cursor down the page.
        canvas.save()
        canvas.translate(horizontalPadding.toFloat(), verticalPadding.toFloat())

        // Draw the input header text
        val inputHeader = resources.getString(R.string.str_input)
        // y is the text baseline, so drawing at headerHeight keeps the glyphs inside the first
        // headerHeight pixels.
        canvas.drawText(inputHeader, 0f, headerHeight, textPaint)
        canvas.translate(0f, headerHeight + sectionSpacing)

        // Draw the input expression bitmap
        canvas.drawBitmap(inputBitmap, 0f, 0f, textPaint)
        // Two spacings after the input match the measuring pass, and the divider sits in the
        // middle of that gap.
        canvas.translate(0f, inputBitmapHeight.toFloat() + sectionSpacing * 2)

        // Draw a divider line between sections
        textPaint.setStrokeWidth(resources.getDimension(R.dimen.x0_5))
        textPaint.color = Color.rgb(238, 238, 238)
        // The line spans the content width, not the canvas width, because the canvas is already
        // shifted right by the padding.
        canvas.drawLine(0f, 0f, inputContentWidth.toFloat(), 0f, textPaint)
        // The gray color is restored so that later headers are not drawn in the divider color.
        textPaint.color = Color.rgb(102, 102, 102)

        if (solutionSteps != null) {
            // Every translate here mirrors one term added to totalHeight. Changing one without the
            // other clips the bottom or leaves blank space.
            canvas.translate(0f, sectionSpacing * 2)
            // Draw the solution steps header
            val solutionHeader = resources.getString(R.string.str_solution_steps)
            canvas.drawText(solutionHeader, 0f, headerHeight, textPaint)
            canvas.translate(0f, headerHeight)
            for (step in solutionSteps) {
                val stepLatex = step.getLatex()
                val stepImageUrl = step.getImage_url()
                if (!TextUtils.isEmpty(stepLatex)) {
                    canvas.translate(0f, sectionSpacing)
                    // Draw the LaTeX step bitmap
                    var stepBitmap = mapp.getBitmapFromMemCache(stepLatex).bitmap
                    if (stepBitmap == null) {
                        stepBitmap = BitmapTools.renderLatexBitmap(
                            this@Activity_Math, stepLatex, inputContentWidth, resources.getDimension(R.dimen.x17)
                        )
                    }
                    canvas.drawBitmap(stepBitmap, 0f, 0f, textPaint)
                    canvas.translate(0f, stepBitmap.getHeight().toFloat())
                    // Removed from the cache before it is recycled, because each step bitmap is
                    // needed only once.
                    mapp.removeFromMemoryCache(stepLatex)
                    stepBitmap.recycle()
                }
                if (!TextUtils.isEmpty(stepImageUrl)) {
                    // Draw the step image scaled to fit the width
                    val stepImageBitmap: Bitmap? = mapp.getBitmapFromMemCache(stepImageUrl).bitmap
                    // Only images that reached the cache while measuring are drawn, which keeps
                    // the drawing in line with the height that was reserved.
                    if (stepImageBitmap != null) {
                        canvas.translate(0f, sectionSpacing)
                        val imageScale = inputContentWidth.toFloat() / stepImageBitmap.getWidth()
                        val matrix = Matrix()
                        matrix.postScale(imageScale, imageScale)
                        // Makes a filtered, scaled copy at the content width, matching the height
                        // computed as height * imageScale.
                        val scaledBitmap = Bitmap.createBitmap(
                            stepImageBitmap, 0, 0,
                            stepImageBitmap.getWidth(), stepImageBitmap.getHeight(),
                            matrix, true
                        )
                        canvas.drawBitmap(scaledBitmap, 0f, 0f, textPaint)
                        canvas.translate(0f, scaledBitmap.getHeight().toFloat())
                        // Only the scaled copy is recycled. The downloaded original is just
                        // removed from the cache.
                        mapp.removeFromMemoryCache(stepImageUrl)
                        scaledBitmap.recycle()
                    }
                }
            }

        }

            // The graph section is drawn after the solution steps, whether or not there are any.
            if (graphSteps != null) {
                // Uses the same cursor scheme as the solution section, under the graph header.
                canvas.translate(0f, sectionSpacing * 2)
                canvas.drawText(resources.getString(R.string.math_graph_text), 0f, headerHeight, textPaint)
                canvas.translate(0f, headerHeight)
                for (graph in graphSteps) {
                    val graphLatex = graph.getLatex()
                    val graphImageUrl = graph.getImage_url()
                    if (!TextUtils.isEmpty(graphLatex)) {
                        canvas.translate(0f, sectionSpacing)
                        // Draw the LaTeX step bitmap
                        var mathBitmap = mapp.getBitmapFromMemCache(graphLatex).bitmap
                        if (mathBitmap == null) {
                            mathBitmap = BitmapTools.renderLatexBitmap(
                                this@Activity_Math, graphLatex, inputContentWidth, resources.getDimension(R.dimen.x17)
                            )
                        }
                        canvas.drawBitmap(mathBitmap, 0f, 0f, textPaint)
                        canvas.translate(0f, mathBitmap.getHeight().toFloat())
                        mapp.removeFromMemoryCache(graphLatex)
                        mathBitmap.recycle()
                    }
                    if (!TextUtils.isEmpty(graphImageUrl)) {
                        val mathImageBitmap = mapp.getBitmapFromMemCache(graphImageUrl).bitmap
                        if (mathImageBitmap != null) {
                            canvas.translate(0f, sectionSpacing)
                            val imageScale = inputContentWidth.toFloat() / mathImageBitmap.width
                            val matrix = Matrix()
                            matrix.postScale(imageScale, imageScale)
                            val scaledBitmap = Bitmap.createBitmap(
                                mathImageBitmap, 0, 0,
                                mathImageBitmap.width, mathImageBitmap.height,
                                matrix, true
                            )
                            canvas.drawBitmap(scaledBitmap, 0f, 0f, textPaint)
                            canvas.translate(0f, scaledBitmap.height.toFloat())
                            mapp.removeFromMemoryCache(graphImageUrl)
                            scaledBitmap.recycle()
                        }
                    }
                }
            }
        // Undoes the padding and cursor translations before the bitmap is returned.
        canvas.restore()

        return solutionBitmap
    }

    /**
     * Save current solution image into local storage and database.
     * Runs on worker thread.
     */
    fun saveDocument() {
        // Runs on the executor after the save tap. The quota flag is passed down to the document
        // and page writes.
        val isOverSize = db.isCloudStorageFull()  // Check storage quota
        docName = Util.formatDocDate(this@Activity_Math, Date())
        // The date-based name is passed through getUniqueDocName together with the folder and
        // owner before it is used.
        docName = db.getUniqueDocName(docName, folderId, uid)

        // Ensure doc directory
        val docDir = File(doc_root_path)
        // mkdirs has no effect when the directory already exists.
        docDir.mkdirs()

        // New document: create DocSetting record
        if (!docExists || TextUtils.isEmpty(docId)) {
            // A fresh ObjectId becomes the document id. It stays in docId, so
            // navigateToEditAndExit can pass it to the next screen.
            docId = ObjectId.get().toString()

            // The counter is incremented before the check, so for region code 2 both ad flags are
            // set from the first new document on.
            spHelper.setUseCreateDocCount(spHelper.getUseCreateDocCount() + 1)
            if (AppUtils.resolveRegionCode(spHelper) == 2) {
                if (spHelper.getUseCreateDocCount() >= 1) {
                    spHelper.setShowInterstitialAd(true)
                    spHelper.setShowBannerAd(true)
                }
            }

            saveDocSetting(docId!!, docName!!, isOverSize)
        }else{
            // For an existing document only the timestamp and the sync or reach-max flag change.
            updateDocSetting(docId!!, isOverSize)
        }

        // The page is written after the document row exists, whether that row was just created or
        // updated.
        savePageImage(isOverSize)
    }

    /**
     * Persist solution bitmap (single page) and then navigate to edit screen.
     */
    private fun savePageImage(isOverSize: Boolean) {
        val docDir = File(doc_root_path)
        // One ObjectId serves as both the image file stem and the page id, and saveOriginalPage
        // builds the sync resource names from it.
        val imageCaption = ObjectId.get().toString()
        val imageName = "$imageCaption.jpg"
        val imageItem = MediaItem()
        imageItem.setCaption(imageCaption)
        imageItem.setCount(0)
        imageItem.setColumns(1)
        imageItem.setFolderAndAlias("Original")

        val imgFile = File(docDir, imageName)
        pageCount++

        // Encode solution bitmap to JPEG and copy to final doc file
        solutionBitmap?.let { bitmap ->
            if (bitmap.getWidth() > 0) {
                // The offsets are the corners of the whole bitmap in the order top-left,
                // top-right, bottom-right, bottom-left. For example, a 984x3000 image gives 0,0
                // 984,0 984,3000 0,3000. saveOriginalPage splits them into point_a to point_d.
                val width = bitmap.getWidth()
                val height = bitmap.getHeight()
                val offsets = intArrayOf(
                    0, 0,
                    width, 0,
                    width, height,
                    0, height
                )
                imageItem.setOffsets(offsets)

                // Encode bitmap to temporary original file
                val filePath = docDir.path + "/.original_" + imageName
                // The bitmap is written as JPEG at quality 100 to a hidden .original_ file. If the
                // write throws, message 1 is sent and no page is inserted.
                try {
                    FileOutputStream(filePath).use { originalFile ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, originalFile)
                        originalFile.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    handler.sendEmptyMessage(1)
                    return
                }

                // Copy to final location and decode bounds
                File(filePath).copyTo(imgFile, true)
                val opts = BitmapFactory.Options()
                opts.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imgFile.path, opts)
                // This is the size of the visible copy only. saveOriginalPage adds the size of the
                // hidden original.
                val originalFileSize = imgFile.length()

                // Store current folder info into shared prefs
                var sharedPreferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE)
                // commit writes synchronously, and here it runs on the worker thread.
                val editor = sharedPreferences.edit()
                editor.putString("folder_root_path", mapp.savePath)
                editor.putString("folder_name", docName)
                editor.putString("folder_path", docDir.path)
                editor.commit()

                mapp.setUpdate(true)

                // pageCount - 1 undoes the increment above, so the page index is the value
                // pageCount had before this save.
                saveOriginalPage(
                    imageItem, pageCount - 1,
                    imageCaption, imageName, originalFileSize,
                    docId!!, isOverSize
                )
                // This return skips the error message below. The success message is sent by
                // saveOriginalPage.
                return
            }
        }

        // Fallback: notify error
        handler.sendEmptyMessage(1)
    }

    /**
     * Insert a single page record into database.
     */
    fun saveOriginalPage(
        albumFile: MediaItem, pageIndex: Int,
        pageID: String, name: String,
        originalFileSize: Long, docID: String,
        isOverSize: Boolean
    ) {
        // Any exception while building or inserting the page sends message 1, so the loading
        // dialog is dismissed and a toast is shown.
        try {
            // doc_root_path ends with a slash, so plain concatenation gives the same file
            // savePageImage wrote as imgFile.
            val pagePath = doc_root_path + name
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(pagePath, options)
            // Page type, filter, blur, rotation and page size come from the MediaItem as left by
            // savePageImage, which sets only caption, count, columns, folder alias and offsets.
            val pageType = albumFile.getPageType()
            val filterType = albumFile.getFilterType()
            val blurSize = albumFile.getBlurSize()
            var outWidth = options.outWidth
            var outHeight = options.outHeight

            val page = Page()
            page.setUid(uid)
            page.set_id(pageID)
            page.setDoc_id(docID)
            page.setPage_name(name)
            page.setPageName(name)
            page.setIndex(pageIndex)
            page.setRotate_angle(albumFile.getRotateAngle())
            // Times are stored as Unix seconds.
            page.setCreate_time(System.currentTimeMillis() / 1000)
            page.setDelete_time(0)
            page.setUpdate_time(System.currentTimeMillis() / 1000)
            page.setFilter_type(filterType)
            page.setExposure(0f)
            page.setBlur_size(blurSize)
            page.setPage_size(albumFile.getPageSize())
            page.setOcr_txt("")
            val offsets = albumFile.getOffsets()
            val resources = ArrayList<SyncImageState>()

            // Include the original file in the size and dimensions when present
            var fileSize = originalFileSize
            // When the hidden original exists, its length is added to the size and its dimensions
            // replace those of the copy. The same bounds-only options are reused for this.
            val originalFile = File(doc_root_path + ".original_" + name)
            if (originalFile.exists()) {
                fileSize += originalFile.length()
                BitmapFactory.decodeFile(originalFile.path, options)
                outWidth = options.outWidth
                outHeight = options.outHeight
            }
            page.setHeight(outHeight)
            page.setWidth(outWidth)
            // The size is stored in KB rounded to two places. For example, two 512000-byte files
            // give 1024000 / 1024.0 = 1000.0.
            page.setFile_size(AppUtils.roundTo2(fileSize / 1024.0))

            // Sync states for the origin, result and thumbnail images
            val uploadTime = System.currentTimeMillis() / 1000
            // Three sync entries (origin, result and thumb) are named from the page id. All have
            // state 1 and the same upload time, and the list is stored on the page as JSON.
            val originState = SyncImageState()
            originState.setState(1)
            originState.setName(page.get_id() + "_origin.jpg")
            originState.setUpload_time(uploadTime)
            resources.add(originState)
            val resultState = SyncImageState()
            resultState.setState(1)
            resultState.setName(page.get_id() + "_result.jpg")
            resultState.setUpload_time(uploadTime)
            resources.add(resultState)
            val thumbState = SyncImageState()
            thumbState.setState(1)
            thumbState.setName(page.get_id() + "_thumb.jpg")
            thumbState.setUpload_time(uploadTime)
            resources.add(thumbState)
            page.setPage_resources(AppUtils.toJson(resources))

            // Corner points of the page
            val cornerA = ArrayList<Int>()
            // offsets must hold 8 ints. Each corner list takes one x,y pair, and subList(0, 2)
            // copies both values into the point lists.
            cornerA.add(offsets[0])
            cornerA.add(offsets[1])
            val cornerB = ArrayList<Int>()
            cornerB.add(offsets[2])
            cornerB.add(offsets[3])
            val cornerC = ArrayList<Int>()
            cornerC.add(offsets[4])
            cornerC.add(offsets[5])
            val cornerD = ArrayList<Int>()
            cornerD.add(offsets[6])
            cornerD.add(offsets[7])
            val pointA: MutableList<Int> = ArrayList()
            val pointB: MutableList<Int> = ArrayList()
            val pointC: MutableList<Int> = ArrayList()
            val pointD: MutableList<Int> = ArrayList()
            pointA.addAll(cornerA.subList(0, 2))
            pointB.addAll(cornerB.subList(0, 2))
            pointC.addAll(cornerC.subList(0, 2))
            pointD.addAll(cornerD.subList(0, 2))
            page.setPoint_a(pointA)
            page.setPoint_b(pointB)
            page.setPoint_c(pointC)
            page.setPoint_d(pointD)
            page.setPage_type(pageType)

            // Insert to DB with sync state handling
            if (docSetting != null) {
                // Sync state 0 and insert flag false apply only when the existing document belongs
                // to the logged-in user. A document owned by someone else, or a new document with
                // no loaded setting, gets state 1 and flag true.
                if (spHelper.getLoginUid().equals(docSetting!!.getUid())) {
                    page.setSyncstate(0)
                    db.insertPage(page, false, isOverSize)
                } else {
                    page.setSyncstate(1)
                    db.insertPage(page, true, isOverSize)
                }
            } else {
                page.setSyncstate(1)
                db.insertPage(page, true, isOverSize)
            }

            // Success: the handler dismisses the dialog and navigates on the main thread.
            handler.sendEmptyMessage(0)
        } catch (e: Exception) {
            e.printStackTrace()
            handler.sendEmptyMessage(1)
        }
    }

    /**
     * Builds a new document row: type 0, empty watermark and tag, not deleted, created and updated
     * now, sync state 1, owned by uid. The created-file counter is incremented only when
     * getFirstDownloadUser is false.
     */
    private fun saveDocSetting(mDocId: String, docName: String, isOverSize: Boolean) {
        val docSetting = DocSetting()
        docSetting.setDoc_name(docName)
        docSetting.setDoc_type(0)
        docSetting.setWatermark("")
        docSetting.setTag("")
        docSetting.setDelete_time(0)
        docSetting.setUpdate_time((System.currentTimeMillis() / 1000))
        docSetting.setCreate_time((System.currentTimeMillis() / 1000))
        docSetting.setDelete_time(0)
        docSetting.setFolderid(folderId)
        docSetting.set_id(mDocId)
        docSetting.setSyncstate(1)
        docSetting.setUid(uid)
        db.insertDoc(docSetting, true, isOverSize)
        if (!spHelper.getFirstDownloadUser()) {
            spHelper.addCreateFileNum(1)
        }
    }

    /**
     * Loads the stored document and refreshes its update time. Over quota it sets the reach-max
     * flag; otherwise it marks the document for sync with state 1.
     */
    private fun updateDocSetting(mDocId: String, isOverSize: Boolean) {
        val docSetting = db.getDoc(mDocId)
        docSetting.setUpdate_time((System.currentTimeMillis() / 1000))
        if (isOverSize){
            docSetting.setReachmax(1)
        }else{
            docSetting.setSyncstate(1)
        }
        db.updateDoc(docSetting, true, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Configure window: fullscreen OFF, status bar enabled
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)
        // Inflate layout
        binding = ViewerItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Adapt the root layout to system insets
        ViewUtils.applySystemInsets(binding.root)

        // Initialize single background executor
        service = Executors.newSingleThreadExecutor()

        // Screen metrics
        val outMetrics = DisplayMetrics()
        // Full display size in pixels. Only the width feeds the render layout.
        windowManager.defaultDisplay.getMetrics(outMetrics)
        displayWidth = outMetrics.widthPixels
        displayHeight = outMetrics.heightPixels

        db = ScannerDBHelper(this)
        // Init shared preference helper (singleton)
        spHelper = AppPrefs.getInstance(this)
        // Replaced below by the folder owner's uid when a folder_id is given.
        uid = spHelper.getUserId()

        // The trailing slash is relied on by the plain string concatenation in saveOriginalPage.
        doc_root_path = "${getExternalFilesDir("")}/MyTinyScan/Doc/"
        mapp = MyApplication.getInstance()

        trackPageView(spHelper)

        mathSolution = intent.getStringExtra("mathSolution")
        docId = intent.getStringExtra("doc_id")
        folderId = intent.getStringExtra("folder_id")
        photoIndex = intent.getIntExtra("photo_index", 0)
        fromWhere = intent.getStringExtra("fromwhere")
        isNewDoc = intent.getBooleanExtra("isNewDoc", false)
        docAddNew = intent.getBooleanExtra("docaddnew", false)
        fromActivity = intent.getStringExtra("fromactivity")
        pageAction = intent.getStringExtra("page_action")
        earnSuccess = intent.getBooleanExtra("earnsuccess", false)

        // Save from-where info for returning back to selection page
        if (intent.hasExtra("add_page_where")) {
            addPageWhere = intent.getStringExtra("add_page_where")
            addPagePosition = intent.getIntExtra("add_page_position", 0)
            // The current folder selection is remembered so the selection list can be returned to
            // the same position.
            fromPosition = spHelper.getFolderIdSelect()
        }

        // The folder owner's uid takes over, so the new document and page are owned by that user.
        if (!TextUtils.isEmpty(folderId)) {
            val folderSetting = db.getFolder(folderId)
            uid = folderSetting.getUid()
        }
        // A doc id means adding to an existing document. Page numbering continues from
        // getNextPageIndex, and folderIndex becomes its active-page count.
        if (!TextUtils.isEmpty(docId)) {
            docExists = true
            docSetting = db.getDoc(docId)
            pageCount = db.getNextPageIndex(docId)
            folderIndex = db.countAllActivePages(docId)
        }

        // Bind click listeners
        binding.titleText.setOnClickListener(this)
        binding.captionText.setOnClickListener(this)
        binding.imageView.setOnClickListener(this)
        // The binding finds these by the layout's numeric ids; widgetClick tells them apart by name.
        binding.imageView.id = R.id.nextBtn
        binding.titleText.id = R.id.titleText
        binding.captionText.id = R.id.caption_text

        // An empty solution finishes the screen before any background work is queued, so rendering
        // never sees empty input.
        if (TextUtils.isEmpty(mathSolution)) {
            finish()
            return
        }

        // Rendering runs on the single worker thread. A later save tap queues behind it on that
        // same thread.
        service.execute(this::loadSolutionBitmap)
    }

    /**
     * Extras are read directly from the intent in onCreate instead.
     */
    override fun parseIntentExtras(extras: Bundle?) {}

    override fun onDestroy() {
        super.onDestroy()
        // shutdown still lets an already queued save finish. Only the cached result key is removed
        // here.
        service.shutdown()
        mapp.removeFromMemoryCache("math_solve_result")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and sent to the discard dialog instead of closing the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDiscardDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Show confirmation dialog when canceling operation.
     */
    fun showDiscardDialog() {
        // The positive button gets no listener. The negative button runs onDiscardConfirmed.
        AlertBuilder(this)
            .setTitle(R.string.title_cancel_doc)
            .setMessage(R.string.msg_cancel_page)
            .setPositiveButton(R.string.confirm_ok, null)
            .setNegativeButton(
                R.string.confirm_cancel,
                1
            ) { onDiscardConfirmed(this@Activity_Math) }
            .show()
    }

    /**
     * Clean up temporary resources, then go back.
     */
    private fun onDiscardConfirmed(activity: Activity_Math) {
        // Clears the shared selection lists and detaches the bitmap from the view before recycling
        // it, so the view never draws a recycled bitmap.
        activity.mapp.clearCheckeditems()
        activity.mapp.clearPicturepath()
        activity.mapp.clearRetakePageList()
        activity.binding.zoomImage.setImageBitmap(null)
        activity.mapp.removeFromMemoryCache("math_solve_result")
        activity.solutionBitmap?.recycle()
        // Going through the dispatcher bypasses onKeyDown, so the dialog does not show again.
        activity.onBackPressedDispatcher.onBackPressed()
    }

    override fun widgetClick(v: View?) {
        // Matches the ids assigned in onCreate. Title and caption open the discard dialog, and the
        // image view, as nextBtn, starts the save.
        when (v?.id) {
            R.id.titleText,
            R.id.caption_text -> showDiscardDialog()

            R.id.nextBtn -> {
                // Ignores further taps while a save is running.
                if (loadingDialog?.isShowing == true) return
                trackScanComplete()
                loadingDialog = LoadingDialogBuilder(this, 1).setMessage(
                    R.string.png_msg
                ).create()
                loadingDialog!!.show()
                // The save runs on the same single worker as rendering, so it starts only after
                // the bitmap exists.
                service.execute { runSaveDocument(this) }
            }
        }
    }

    /** Background task: save document to storage */
    private fun runSaveDocument(activity: Activity_Math) {
        activity.saveDocument()
    }

    /**
     * Open the edit screen (or the page list) after saving, clear temporary state,
     * update flags, and finish.
     */
    private fun navigateToEditAndExit() {
        // Runs on the main thread from handler message 0, after the page row was inserted.
        val savedTime = getSharedPreferences("TinyScanPro", MODE_PRIVATE)
        val eds = savedTime.edit()

        val visitTime = savedTime.getLong("time", 0L)
        // With a stored time, canrate is set when more than 7 days have passed, or more than 1 day
        // with ratetime 0, or when getNewVersion605 is 1 and advOrChargeOrNormal is not 3. For
        // example, 2 days since time with ratetime 0 gives 172800000 ms > 86400000, so canrate
        // becomes true.
        if (savedTime.getLong("time", 0L) != 0L) {
            val seconds = (System.currentTimeMillis() - visitTime)
            if (((seconds > 7 * 24 * 60 * 60 * 1000)
                        || ((seconds > 24 * 60 * 60 * 1000)
                        && savedTime.getInt("ratetime", 0) == 0)
                        || (spHelper.getNewVersion605() == 1
                        && mapp.advOrChargeOrNormal != 3))
            ) {
                eds.putBoolean("canrate", true).commit()
            }
        }

        // The active page count is stored only when adding to a document; otherwise the selection
        // resets to 0.
        val index = if (docAddNew) folderIndex else 0

        // The files counter is incremented. The same editor is then reused for a second commit.
        eds.putInt("files", savedTime.getInt("files", 0) + 1)
        eds.putBoolean("isFirstTakingPictures", true)
        eds.commit()

        eds.putInt("folder_id_select", index)
        eds.putBoolean("show_rename_edittext", false)
        eds.commit()

        mapp.clearCheckeditems()
        mapp.clearPicturepath()
        mapp.clearRetakePageList()

        val intent: Intent
        // Returns to the photo selection list when that screen started the add-page flow;
        // otherwise it opens the edit screen. Both receive doc_id.
        if (Activity_selectListPhotos::class.java.simpleName == addPageWhere) {
            intent = Intent(this, Activity_selectListPhotos::class.java)
            intent.putExtra("fromposition", fromPosition)
            intent.putExtra("add_page_position", addPagePosition)
            intent.putExtra("fromedit", true)
        } else {
            intent = Intent(this, Activity_EditPhoto::class.java)
        }
        intent.putExtra("doc_id", docId)
        // isNewDoc is forwarded only when coming from the edit screen without docAddNew. docAddNew
        // from elsewhere forces it to false. Otherwise the target is told it was opened from this
        // screen.
        if (Activity_EditPhoto::class.java.simpleName == fromWhere) {
            if (!docAddNew) {
                intent.putExtra("isNewDoc", isNewDoc)
            }
        } else if (docAddNew) {
            intent.putExtra("isNewDoc", false)
        } else {
            intent.putExtra("fromwhere", Activity_Math::class.java.simpleName)
        }
        intent.putExtra("docaddnew", docAddNew)
        intent.putExtra("fromactivity", fromActivity)
        // CLEAR_TOP reuses an existing instance of the target in the task and closes the screens
        // above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("add_doc", 1)
        startActivity(intent)
        overridePendingTransition(R.anim.no_has_alpha_anim, R.anim.alpha_out)

        // Ask other screens to exit and close the camera screen
        val action = Intent()
        action.setAction("ExitApp")
        // setPackage keeps the ExitApp broadcast inside this app.
        action.setPackage(packageName)
        sendBroadcast(action)

        // The camera screen is closed if it is still open, so back does not return to it.
        val shotActivity = AutoCameraActivity.instance
        if (shotActivity != null && !shotActivity.isFinishing()) {
            AutoCameraActivity.instance!!.finish()
        }

        // Daily page count tracking
        if (mapp.advOrChargeOrNormal != 3 && savedTime.getInt("file_count_total", 0) >= 3) {
            // today_page_counts rises by one only when advOrChargeOrNormal is not 3,
            // file_count_total is at least 3, the limit flag reads 0 and today_page_nolimit is
            // true.
            if ((savedTime.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0)
                && savedTime.getBoolean("today_page_nolimit", false)
            ) {
                eds.putInt(
                    "today_page_counts",
                    savedTime.getInt("today_page_counts", 0) + 1
                )
                eds.commit()
            }
        }
        // Finishes last, after the next screen has started and the preferences have been
        // committed.
        finish()
    }
}
