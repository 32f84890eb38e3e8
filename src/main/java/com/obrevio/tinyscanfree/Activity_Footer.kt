/*
 * Lets the user place, style and save a text footer for a scanned document's pages. onCreate reads
 * the document and page ids from the intent and loads any stored footer from ScannerDBHelper. It
 * then waits for layout before it renders the page preview (signatures, watermark and numbering)
 * and rescales the stored text size to the current display. The text itself is edited in
 * ActivityFooterCreate, launched through editLauncher, whose result feeds footerStr, font, size,
 * alignment and color back into the preview; the bottom menus change those same fields in place.
 * Saving builds a FooterDao JSON on a background executor, writes it into the document record,
 * evicts cached bitmaps on the UI thread and finishes.
 */
package com.obrevio.tinyscanfree

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.DeviceUtils
import app.adapter.ColorPickerAdapter
import app.adapter.FooterAdapter
import app.adapter.TypefaceAdapter2
import app.dialog.LoadingDialogBuilder as DialogBuilder
import app.dialog.ToastBuilder
import app.ui.binding.ActivityFooterBinding
import app.ui.binding.ItemLinearBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.EventPoster
import app.util.JsonUtils
import app.util.ViewUtils
import com.obrevio.data.CropBounds
import com.obrevio.data.Page
import com.obrevio.db.ScannerDBHelper
import com.obrevio.entity.FooterDao
import com.obrevio.entity.SingleWaterMark
import com.obrevio.maintab.BaseActivity
import com.obrevio.maintab.MainTabFragment
import com.obrevio.utiltools.BitmapTools
import com.google.common.reflect.TypeToken
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import org.bson.types.ObjectId
import app.listener.ItemClickListener
import richtext.style.BoldStyleItem
import richtext.style.ItalicStyleItem
import richtext.style.StrikethroughStyleItem
import richtext.style.UnderlineStyleItem

class Activity_Footer : BaseActivity() {
    lateinit var binding: ActivityFooterBinding

    /**
     * Size in pixels of the page preview once fitted into imageContainer, filled in by initImage.
     * updateFooterLayout sizes and places the footer box from it, and onCreate rescales the stored
     * text size with it. Both are 0 until the container's first layout.
     */
    var imageWidth = 0f
    var imageHeight = 0f

    /**
     * Page bitmap with signatures drawn on, before the watermark, numbering and per-page marks are
     * added.
     */
    private var processedBitmap: Bitmap? = null
    private var typeface8: Typeface? = null
    /**
     * Footer content as HTML. Null or empty means no footer: the empty-state tips change, the
     * editor opens on first layout and saveFooter writes no footer JSON.
     */
    var footerStr: String? = null

    /**
     * Defaults for a new footer are font 5, centered (applyAlignment maps 0, 1 and 2 to left,
     * center and right) and the first entry of colorList.
     */
    var fontIndex = 5
    var alignment = 1
    var colorIndex = 0

    private var isNewDoc = false
    /**
     * Page position in the document, passed with pageCount to addWatermarkPage and handed to the
     * photo editor as the edit position.
     */
    private var position = 0
    /**
     * Time of the last tap on the footer box, used to detect a double tap; 0 means no first tap is
     * pending.
     */
    private var lastClickTime: Long = 0
    private var progressDialog13: Dialog? = null
    private var pageCount = 0
    /**
     * Visibility of footerRl from before the editor screen opened, restored when it returns
     * whether or not the result is OK.
     */
    private var savedVisibility = 0

    private var fontSize: Int = 16
    private var sizeScale = 1f

    /**
     * Registered in a property initializer because the Activity Result API only accepts
     * registration before the activity is started.
     */
    private val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            this.onEditorResult(result)
        }

    /**
     * Handles the return from ActivityFooterCreate. Visibility is restored first, so a cancelled
     * edit leaves the preview as it was. On OK with extras, the text and style are copied back and
     * the action bar is shown. On OK without extras, the footer is cleared and the tips are shown.
     * Both OK cases then show the handle and re-render the footer.
     */
    private fun onEditorResult(result: ActivityResult) {
        binding.footerRl.visibility = savedVisibility
        if (result.resultCode != RESULT_OK) {
            return
        }
        val data = result.data
        val extras = data?.extras
        if (extras != null) {
            // Keys match those openFooterEditor puts in its bundle; renaming a key on one side
            // breaks the round trip.
            footerStr = extras.getString("footerStr")
            fontIndex = extras.getInt("txtFont")
            textSize = extras.getFloat("txtSize")
            alignment = extras.getInt("txtAlgin")
            colorIndex = extras.getInt("txtColor")
            toggleEmptyState(false)
        } else {
            footerStr = null
            toggleEmptyState(true)
        }
        setFooterVisible(true)
        applyFooterToEditor()
    }

    private var startIndex = 0
    private var docId: String? = null
    private var pageId: String? = null
    private var userId: String? = null
    private var footerId: String? = null

    lateinit var doc_root_path: String
    private var fromWhere: String? = null

    lateinit var mapp: MyApplication

    lateinit var db: ScannerDBHelper

    lateinit var spHelper: AppPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)
        binding = ActivityFooterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val rootView = binding.root
        ViewUtils.applyWindowInsets(rootView)
        spHelper = AppPrefs.getInstance(this)
        mapp = MyApplication.getApplication(this)
        db = ScannerDBHelper(this)
        // Root folder of document files in app-specific external storage. Page images and
        // signatures load relative to it, and saveFooter builds its cache keys from it.
        doc_root_path = "${getExternalFilesDir("")}/MyTinyScan/Doc/"
        typeface8 = AppUtils.getRobotoMedium(this)
        val intent = intent
        docId = intent.getStringExtra("doc_id")
        pageId = intent.getStringExtra("page_id")
        userId = intent.getStringExtra("user_id")
        fromWhere = intent.getStringExtra("fromwhere")
        isNewDoc = intent.getBooleanExtra("isNewDoc", false)
        position = intent.getIntExtra("position", 0)
        pageCount = intent.getIntExtra("page_count", 0)
        // Without a document id nothing can be loaded or saved, so the screen closes at once and
        // the return skips the rest of the setup.
        if (TextUtils.isEmpty(docId)) {
            finish()
            return
        }

        // An existing footer restores its id, HTML, font, size, alignment, color and start page,
        // so a save updates the same record.
        val footer = db.getDocFooter(docId)
        if (footer != null) {
            footerId = footer.id
            footerStr = footer.sign_data
            fontIndex = footer.typeface
            fontSize = footer.text_size
            // The stored size is in the units saveFooter writes through scale3x. fromThreeX turns
            // it back into an editor size, and the imageContainer listener below then corrects it
            // for the current display scale.
            textSize = AppUtils.fromThreeX(this, fontSize.toFloat())

            alignment = AppUtils.parseAlignment(footer.alignment)
            // The color is stored as an ARGB string and matched against the resolved colors of
            // colorList; if nothing matches, colorIndex keeps its default 0.
            val colorInt = AppUtils.parseColorArgb(footer.color)
            for (colorResId in colorList) {
                if (ContextCompat.getColor(this, colorResId) == colorInt) {
                    colorIndex = colorList.indexOf(colorResId)
                    break
                }
            }
            startIndex = footer.start_index
        } else {
            // With no stored footer, the empty-state tips replace the action bar and the size
            // starts at 16.
            binding.tipsTv.text = ContextCompat.getString(this, R.string.footer_empty_tips4)
            binding.actionLayout.visibility = View.GONE
            binding.tipsLayout.visibility = View.VISIBLE
            textSize = 16f
        }

        binding.menu.textSizeTv.typeface = typeface8
        binding.titleTv.typeface = typeface8
        binding.footerEditor.setEditable(false)
        binding.footerEditor.isCursorVisible = false

        // Runs once after the preview's first layout, when the footer box can be sized. With no
        // footer the editor screen opens straight away; otherwise the stored footer is rendered.
        // The listener removes itself so later layouts don't reopen the editor.
        binding.pageIv.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (TextUtils.isEmpty(footerStr)) {
                        openFooterEditor()
                    } else {
                        applyFooterToEditor()
                    }
                    binding.pageIv.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }
            })

        // Once imageContainer has a size, initImage can fit the page into it. The stored text size
        // is then scaled by the current fit scale over the fit scale at save time. Example: bitmap
        // 2000x3000, stored width 1000 and aspect 0.5 give originScale min(0.5, 0.667) = 0.5; an
        // 800x1200 preview gives curScale 0.4, so size 20 becomes 16.
        binding.imageContainer.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@Activity_Footer.viewWidth = binding.imageContainer.width
                    this@Activity_Footer.viewHeight = binding.imageContainer.height
                    initImage()
                    if (footer != null) {
                        val originImgRatio = footer.canvasAspecpt
                        val originDispalyWidth = footer.canvas_width_px
                        val originScale = min(
                            originDispalyWidth.toFloat() / bitmapWidth,
                            (originDispalyWidth.toFloat() / originImgRatio) / bitmapHeight
                        )
                        val curScale = min(
                            imageWidth / bitmapWidth,
                            imageHeight / bitmapHeight
                        )
                        textSize = textSize * curScale / originScale
                    }
                    binding.imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }
            })

        setupToolbar()
        setupTextSizeControls()
        binding.menu.colorIv.setColorFilter(ContextCompat.getColor(this, colorList[colorIndex]))
        applyAlignment(alignment)
        // A tap on empty background deselects the footer: the handle and preview background are
        // hidden, popups close and the tips show.
        binding.root.setOnClickListener {
            setFooterVisible(false)
            refreshPopMenu(null)
            toggleEmptyState(true)
        }
        binding.footerBg.setOnClickListener(this)
        binding.backBtn.setOnClickListener(this)
        binding.saveBtn.setOnClickListener(this)
        binding.footerHandle.setOnClickListener(this)
        binding.menu.menuFont.setOnClickListener(this)
        binding.menu.menuTextSize.setOnClickListener(this)
        binding.menu.menuStyle.setOnClickListener(this)
        binding.menu.menuAlign.setOnClickListener(this)
        binding.menu.menuColor.setOnClickListener(this)
        binding.tipsLayout.setOnClickListener(this)
    }

    override fun parseIntentExtras(extras: Bundle?) {
    }

    /**
     * Builds the preview: it loads the page, draws its signatures, then adds the document
     * watermark, per-page marks and page numbering, and shows the result in pageIv. It needs
     * viewWidth and viewHeight, so it runs from the imageContainer layout listener.
     */
    @SuppressLint("SetTextI18n")
    fun initImage() {
        val page: Page = db.getPage(pageId)
        val watermarkData = db.getDocAntiData(docId)
        val numbering = db.getDocNumbering(docId)

        var wm: CropBounds? = null
        if (watermarkData != null) {
            val colorStr = watermarkData.color_str
            val text = watermarkData.text
            val size = watermarkData.font_size
            val space = watermarkData.line_space
            val alpha = watermarkData.transparency
            var color = AppUtils.parseColorArgb(colorStr)
            var bold = watermarkData.bold
            var typefaceIndex = watermarkData.typeface

            // CropBounds carries the watermark settings into addWatermarkPage: text as label, font
            // size in top, ARGB color in bottom, line space in right, transparency truncated to
            // int in left, bold as mode and typeface index as count.
            wm = CropBounds()
            wm.setLabel(text)
            wm.setTop(size)
            wm.setBottom(color)
            wm.setRight(space)
            wm.setLeft(alpha.toInt())
            wm.setMode(bold)
            wm.setCount(typefaceIndex)
        }

        // The page's wartermark field holds a JSON list of single marks, and sign_list goes to
        // applySignatures. The TypeToken subclass keeps the generic List<SingleWaterMark> type for
        // the parser.
        val sign_list = page.wartermark
        val sign_type = page.sign_list
        val type: Type = object : TypeToken<List<SingleWaterMark?>?>() {
        }.type
        val singleDataList = JsonUtils.parseJsonType(sign_list, type) as List<SingleWaterMark>?

        val loadPageBitmap = BitmapTools.loadPageBitmap(this, doc_root_path, page)
        bitmapWidth = loadPageBitmap.getWidth()
        bitmapHeight = loadPageBitmap.getHeight()

        // Bitmap pixels per view pixel on each axis; the larger ratio is the one at which the page
        // fits the container. Example: 2000x3000 in 1000x1000 gives 2 and 3, so ratioT is 3.
        val ratioX = bitmapWidth * 1.0f / viewWidth
        val ratioY = bitmapHeight * 1.0f / viewHeight
        val ratioT = max(ratioX, ratioY)

        processedBitmap = BitmapTools.applySignatures(
            this,
            sign_type,
            loadPageBitmap,
            doc_root_path,
            ratioT
        )

        val drawMarkBitmap = BitmapTools.addWatermarkPage(
            this, processedBitmap, wm,
            singleDataList, null, numbering,
            position, pageCount, screenWidth, screenHeight
        )

        // A null composite ends the screen with a toast instead of showing a preview.
        if (null != drawMarkBitmap) {
            binding.pageIv.setImageBitmap(drawMarkBitmap)

            // Calculate display scale to fit in view
            val imageScale = min(
                viewWidth * 1.0f / drawMarkBitmap.width, viewHeight * 1.0f / drawMarkBitmap.height
            )
            // Example: a 2000x3000 result in a 1000x1000 container scales by min(0.5, 0.333),
            // giving a preview of about 667x1000.
            imageWidth = drawMarkBitmap.width * imageScale
            imageHeight = drawMarkBitmap.height * imageScale
        } else {
            ToastBuilder(
                this,
                R.string.addfooterfailed,
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setupToolbar() {
        // The style popup gets bold, italic, strikethrough and underline tools, bound to the
        // editor below.
        binding.stylePop.toolContainer.addTool(BoldStyleItem())
        binding.stylePop.toolContainer.addTool(ItalicStyleItem())
        binding.stylePop.toolContainer.addTool(StrikethroughStyleItem())
        binding.stylePop.toolContainer.addTool(UnderlineStyleItem())

        /** 配置到编辑器 */
        binding.footerEditor.setupWithToolContainer(binding.stylePop.toolContainer)
    }

    /**
     * Opens ActivityFooterCreate to edit the footer text. Popups close and the footer box is
     * hidden; its old visibility is kept for onEditorResult. The editor's HTML is copied into
     * footerStr first. The locals shadow the fields, so the fields stay unchanged until the result
     * comes back.
     */
    fun openFooterEditor() {
        refreshPopMenu(null)
        savedVisibility = binding.footerRl.visibility
        binding.footerRl.visibility = View.GONE

        footerStr = binding.footerEditor.html
        var inputStr: String?
        var fontIndex: Int
        var colorIndex: Int
        var textSize: Float
        // A blank editor is seeded with the last-used text, font, color and size from AppPrefs;
        // otherwise the current footer is used. Alignment always comes from the field.
        if (TextUtils.isEmpty(binding.footerEditor.text?.trim())) {
            inputStr = spHelper.footerText
            fontIndex = spHelper.footerFont
            colorIndex = spHelper.footerColor
            textSize = spHelper.footerSize
            if (textSize == 0.0f) {
                textSize = 16f
            }
        } else {
            inputStr = footerStr
            fontIndex = this.fontIndex
            colorIndex = this.colorIndex
            textSize = this.textSize
        }
        val intent = Intent(this@Activity_Footer, ActivityFooterCreate::class.java)
        val bundle = Bundle()
        //使用bundle把数据传递过去
        intent.putExtra("imageDisplayWidth", imageWidth)
        bundle.putString("footerStr", inputStr)
        bundle.putInt("txtFont", fontIndex)
        bundle.putFloat("txtSize", textSize)
        bundle.putInt("txtAlgin", this.alignment)
        bundle.putInt("txtColor", colorIndex)
        intent.putExtras(bundle)
        editLauncher.launch(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * Shows or hides the selection handle and the preview background. INVISIBLE rather than GONE
     * keeps the handle's measured width, which updateFooterLayout uses for the box size.
     */
    fun setFooterVisible(visible: Boolean) {
        if (visible) {
            binding.footerHandle.visibility = View.VISIBLE
            binding.footerBg.background = ContextCompat.getDrawable(this, R.drawable.preview_bg)
        } else {
            binding.footerHandle.visibility = View.INVISIBLE
            binding.footerBg.background = null
        }
    }

    /**
     * Sizes and places the footer box over the bottom of the fitted page after its next layout,
     * when its height is known. The box is half a handle wider than the image and shifted left by
     * the same amount, so its right edge meets the image's right edge. Example: bottom 1200,
     * height 1200, image 1000 and box 80 give y = 1200 - 100 - 80 = 1020.
     */
    fun updateFooterLayout() {
        binding.footerRl.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val params = binding.footerRl.layoutParams
                    params.width = imageWidth.toInt() + binding.footerHandle.width / 2
                    binding.footerRl.setLayoutParams(params)

                    binding.footerRl.setY(
                        (binding.imageContainer.getBottom() - (binding.imageContainer.height - imageHeight) / 2) - binding.footerRl.height
                    )
                    binding.footerRl.setX(
                        binding.imageContainer.getX() + ((binding.imageContainer.width - imageWidth) / 2) - binding.footerHandle.width / 2
                    )

                    binding.footerRl.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }
            })
    }

    /**
     * Saves off the UI thread through a new single-thread executor; shutdown after execute lets
     * the queued task finish and then ends the thread. The progress dialog stays up until the task
     * hands back to the UI thread, which then finishes the activity.
     */
    fun saveFooter() {
        val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        progressDialog13 = DialogBuilder(this, 1)
            .setMessage(R.string.processing)
            .show()
        val spHelper = AppPrefs.getInstance(this)
        // Label for the analytics event: startIndex 0 covers all pages, and any other value starts
        // from page 2.
        val applyRange: String = if (startIndex == 0) {
            "All pages"
        } else {
            "Starting from Page 2"
        }
        singleThreadExecutor.execute {
            var footerJson: String? = null
            if (TextUtils.isEmpty(this@Activity_Footer.footerId)) {
                this@Activity_Footer.footerId = ObjectId.get().toString()
            }
            if (!TextUtils.isEmpty(this@Activity_Footer.footerStr)) {
                // Converts the editor's on-screen height into bitmap pixels with the fit scale.
                // Example: height 60 at scale 0.333 gives 180.
                val sh = binding.footerEditor.height
                val scale = min(
                    this@Activity_Footer.viewWidth * 1.0f / this@Activity_Footer.bitmapWidth,
                    this@Activity_Footer.viewHeight * 1.0f / this@Activity_Footer.bitmapHeight
                )
                val displayHeight = (sh / scale).toInt()

                // The anchor is the center of the footer strip at the bottom of the page. A
                // 2000x3000 page with a 180 px footer gives [1000,2910], and relativeY = 2910/3000
                // rounded half-up to two places = 0.97.
                val ax = this@Activity_Footer.bitmapWidth / 2 // horizontal center
                val ay = this@Activity_Footer.bitmapHeight - displayHeight / 2 // vertical center
                val anchor = "[$ax,$ay]"
                val relativeY =
                    BigDecimal(ay).divide(BigDecimal(bitmapHeight), 2, BigDecimal.ROUND_HALF_UP)
                        .toFloat()
                // Holds the chosen color as an ARGB hex string; it goes into the color field.
                val positionStr =
                    AppUtils.colorToHexArgb(
                        ContextCompat.getColor(
                            this@Activity_Footer,
                            this@Activity_Footer.colorList[this@Activity_Footer.colorIndex]
                        )
                    )
                val htmlStr: String = binding.footerEditor.html
                val alignStr = AppUtils.alignmentName(this@Activity_Footer.alignment)
                // The preview's aspect and width are stored so that onCreate can rebuild the scale
                // at which the text size was chosen.
                val aspect = binding.pageIv.width * 1.0f / binding.pageIv.height
                val curWidth = binding.pageIv.width
                val footerBean = FooterDao()
                footerBean.id = this@Activity_Footer.footerId
                footerBean.anchor = anchor
                footerBean.color = positionStr
                footerBean.width = bitmapWidth
                footerBean.height = displayHeight
                footerBean.sign_data = htmlStr
                footerBean.text_size = AppUtils.scale3x(
                    this@Activity_Footer,
                    textSize
                ).toInt()
                footerBean.typeface = this@Activity_Footer.fontIndex
                footerBean.opacity = 0
                footerBean.alignment = alignStr
                footerBean.start_index = startIndex
                footerBean.position = relativeY
                footerBean.display_scale = scale
                footerBean.canvasAspecpt = aspect
                footerBean.canvas_width_px = curWidth
                footerJson = JsonUtils.toJson(footerBean)
            }
            if (!TextUtils.isEmpty(binding.footerEditor.text?.trim())) {
                spHelper.setFooterText(binding.footerEditor.text?.trim().toString())
            }
            // Also called when footerJson is null, which stores a null footer on the document.
            saveFooterToDoc(footerJson)
            runOnUiThread {
                val progressDialog = this@Activity_Footer.progressDialog13
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        this@Activity_Footer.progressDialog13!!.dismiss()
                    }
                }
                // The save event is reported only when a footer was written, not when one was
                // cleared.
                if (footerJson != null) {
                    reportProductItemClickWithPage(
                        spHelper, "FooterSave", applyRange
                    )
                }
                EventPoster.postFooterChange()
                val firstPageName =
                    this@Activity_Footer.db.getFirstExistingPageName(
                        this@Activity_Footer.docId,
                        this@Activity_Footer.doc_root_path
                    )
                // The cached bitmaps of the document's first existing page are evicted under their
                // plain, main and mainlist keys, so they must be rebuilt with the new footer.
                val oldFirstPath = this@Activity_Footer.doc_root_path + firstPageName
                this@Activity_Footer.mapp.getmMemoryCache().remove(oldFirstPath)
                this@Activity_Footer.mapp.getmMemoryCache()
                    .remove("main$oldFirstPath")
                this@Activity_Footer.mapp.getmMemoryCache()
                    .remove("mainlist$oldFirstPath")
                if (MainTabFragment::class.java.simpleName == this@Activity_Footer.fromWhere) {
                    openEditPhoto()
                }
                setResult(RESULT_OK)
                finish()
            }
        }
        singleThreadExecutor.shutdown()
    }

    private fun openEditPhoto() {
        val spHelper = AppPrefs.getInstance(this)
        spHelper.setNewDoc(false)
        val intent = Intent(this, Activity_EditPhoto::class.java)
        intent.putExtra("doc_id", docId)
        intent.putExtra("isNewDoc", false)
        spHelper.setEditPosition(position)
        mapp.setAdd(false)
        startActivity(intent)
    }

    /**
     * Writes the footer JSON, or null, into the document record with syncstate 1 and an update
     * time in epoch seconds.
     */
    fun saveFooterToDoc(footerStr: String?) {
        val document = db.getDoc(docId)
        document.setDoc_footer(footerStr)
        document.setUpdate_time(System.currentTimeMillis() / 1000L)
        document.setSyncstate(1)
        db.updateDoc(document, true, false)
    }


    /**
     * Swaps between the tips layout and the action bar. The tips text and icon depend on
     * footerStr: one pair when there is no footer, another when a footer exists but is deselected.
     */
    fun toggleEmptyState(isEmptyState: Boolean) {
        if (isEmptyState) {
            if (TextUtils.isEmpty(footerStr)) {
                binding.tipsTv.text = ContextCompat.getString(this, R.string.footer_empty_tips4)
                binding.tipsIv.setImageResource(R.drawable.subsciption_removetish)
            } else {
                binding.tipsTv.text = ContextCompat.getString(this, R.string.footer_empty_tips3)
                binding.tipsIv.setImageResource(R.drawable.sign_add)
            }
            binding.tipsLayout.visibility = View.VISIBLE
            binding.actionLayout.visibility = View.GONE
        } else {
            binding.tipsLayout.visibility = View.GONE
            binding.actionLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Renders footerStr and the current style into the editor and shows the positioned box. After
     * the HTML loads, all of its text is selected so the style tools apply to the whole footer.
     */
    fun applyFooterToEditor() {
        if (!TextUtils.isEmpty(footerStr)) {
            binding.footerEditor.fromHtml(footerStr)
            updateTextSelection()
        } else {
            binding.footerEditor.fromHtml("")
        }
        // A change of progress fires onProgressChanged, which applies the size to the editor,
        // stores it in AppPrefs and lays out the box again; the seek bar clamps values outside its
        // range.
        binding.sizePop.sizeSeekBar.progress = textSize.toInt()

        binding.footerEditor.setTextColor(ContextCompat.getColor(this, colorList[colorIndex]))
        binding.menu.colorIv.setColorFilter(ContextCompat.getColor(this, colorList[colorIndex]))
        applyAlignment(alignment)
        applyFontTypeface(fontIndex)
        updateFooterLayout()
        binding.footerRl.visibility = View.VISIBLE
    }

    // Text alignment for the footer
    fun applyAlignment(align: Int) {
        // Any value other than 0, 1 or 2 leaves both gravity and icon unchanged.
        when (align) {
            0 -> {
                binding.menu.alignIv.setImageResource(R.drawable.text_align_left)
                binding.footerEditor.gravity = Gravity.LEFT
            }

            1 -> {
                binding.menu.alignIv.setImageResource(R.drawable.text_align_middle)
                binding.footerEditor.gravity = Gravity.CENTER_HORIZONTAL
            }

            2 -> {
                binding.menu.alignIv.setImageResource(R.drawable.text_align_right)
                binding.footerEditor.gravity = Gravity.RIGHT
            }
        }
    }

    // Typographic style for the footer text
    fun applyFontTypeface(typefaceIndex: Int) {
        val typeface = AppUtils.getFontTypeface(this, typefaceIndex)
        binding.footerEditor.setTypeface(typeface)
    }

    /**
     * Current footer text size, applied through TextView.setTextSize(float) and shown as the seek
     * bar progress.
     */
    var textSize = 16f

    /**
     * Binds the size popup to textSize, with the seek bar as the single source. Each progress
     * change updates textSize, both labels and the editor, saves the size to AppPrefs and lays out
     * the footer box again.
     */
    fun setupTextSizeControls() {
        binding.sizePop.sizeSeekBar.progress = textSize.toInt()
        binding.sizePop.sizeTv.text = textSize.toInt().toString() + "pt"
        binding.menu.textSizeTv.text = textSize.toInt().toString()
        binding.footerEditor.textSize = textSize
        binding.sizePop.sizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                textSize = progress.toFloat()
                binding.sizePop.sizeTv.text = progress.toString() + "pt"
                binding.menu.textSizeTv.text = progress.toString()
                binding.footerEditor.textSize = textSize
                spHelper.setFooterSize(textSize)
                updateFooterLayout()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        //放大字体
        binding.sizePop.plusBtn.setOnClickListener { v: View? ->
            val c = binding.sizePop.sizeSeekBar.progress + 1
            // Plus and minus only move the seek bar by 1. Its listener applies the size, and the
            // seek bar keeps the value in range.
            binding.sizePop.sizeSeekBar.progress = c
        }
        //缩小字体
        binding.sizePop.minusBtn.setOnClickListener { v: View? ->
            val c = binding.sizePop.sizeSeekBar.progress - 1
            binding.sizePop.sizeSeekBar.progress = c
        }
    }


    /**
     * Bottom sheet that asks where the footer applies. The left choice sets startIndex 0 for all
     * pages, the right one sets 1 to start from page 2; either choice saves at once.
     */
    @SuppressLint("SetTextI18n")
    fun showPageRangeDialog() {
        val bindingLinear = ItemLinearBinding.inflate(layoutInflater)
        val dialog = Dialog(this, R.style.ActionSheetDialog)
        dialog.setContentView(bindingLinear.root)
        dialog.show()
        bindingLinear.labelText.typeface = typeface8

        bindingLinear.iconView.setOnClickListener {
            dialog.dismiss()
        }
        bindingLinear.leftLayout.setOnClickListener {
            startIndex = 0
            saveFooter()
            dialog.dismiss()
        }
        bindingLinear.rightLayout.setOnClickListener {
            startIndex = 1
            saveFooter()
            dialog.dismiss()
        }

        // Window attributes are changed after show, so the sheet spans the full width at the
        // bottom with a background that matches dark mode.
        val window: Window? = dialog.window
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        if (DeviceUtils.isDarkMode()) {
            window.setBackgroundDrawableResource(R.drawable.shape_bg_bottom_dialog_dark)
        } else {
            window.setBackgroundDrawableResource(R.drawable.shape_bg_bottom_dialog)
        }
    }

    /**
     * viewWidth and viewHeight hold imageContainer's size from its first layout; bitmapWidth and
     * bitmapHeight hold the raw page bitmap size. Their ratios give the fit scale in initImage and
     * saveFooter.
     */
    var viewWidth = 0
    var viewHeight = 0
    var bitmapWidth = 0
    var bitmapHeight = 0


    /**
     * Menus that share the actionPopRl popup. popMenuType holds the open one, or 0 for none, so a
     * second tap on the same menu closes it.
     */
    private val fontMenuType = 1
    private val alignMenuType = 2
    private val colorMenuType = 3

    private var popMenuType = 0

    /**
     * Fills the shared popup with a 3-column font grid. The align and color menus reuse this
     * RecyclerView, so any decoration left by the align menu is removed first. A pick updates
     * fontIndex, the adapter, the editor typeface and AppPrefs.
     */
    fun setupFontMenu(recycleView: RecyclerView, checkState: Int) {
        val popparams = binding.actionPopRl.layoutParams
        popparams.width = AppUtils.dpToPx(this, 338f)
        popparams.height = AppUtils.dpToPx(this, 148f)
        binding.actionPopRl.layoutParams = popparams

        val gridLayoutManager: GridLayoutManager =
            GridLayoutManager(this, 3)
        recycleView.layoutManager = gridLayoutManager
        if (recycleView.itemDecorationCount > 0) {
            recycleView.removeItemDecorationAt(0)
        }
        val adapter = TypefaceAdapter2(this, checkState)
        recycleView.adapter = adapter
        adapter.setClickListener(object : ItemClickListener {
            override fun onItemClick(position: Int, value: View) {
                this@Activity_Footer.fontIndex = position
                adapter.setSelectedPosition(position)
                applyFontTypeface(position)
                spHelper.setFooterFont(position)
            }
        })

        showPopupAnchored(binding.menu.menuFont, binding.actionPopRl, binding.actionPop.popAnchor)
    }

    /**
     * The decoration adds a 36 dp gap before every item but the first; any earlier decoration is
     * removed first so the gaps don't stack on reopening.
     */
    fun setupAlignMenu(recycleView: RecyclerView, checkState: Int) {
        val popparams = binding.actionPopRl.layoutParams
        popparams.width = AppUtils.dpToPx(this, 272f)
        popparams.height = AppUtils.dpToPx(this, 96f)
        binding.actionPopRl.layoutParams = popparams

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycleView.layoutManager = layoutManager
        if (recycleView.itemDecorationCount > 0) {
            recycleView.removeItemDecorationAt(0)
        }
        recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = AppUtils.dpToPx(this@Activity_Footer, 36f)
                }
            }
        })
        val adapter = FooterAdapter(this, checkState)
        recycleView.adapter = adapter
        adapter.setListener(object : ItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(position: Int, value: View) {
                this@Activity_Footer.alignment = position
                adapter.selected = position
                adapter.notifyDataSetChanged()
                applyAlignment(position)
            }
        })

        showPopupAnchored(binding.menu.menuAlign, binding.actionPopRl, binding.actionPop.popAnchor)
    }

    /**
     * colorIndex indexes this list. Entries are resolved with ContextCompat.getColor when drawing,
     * saving and matching a loaded color.
     */
    val colorList = listOf(
        2131099993,
        2131099994,
        2131099995,
        2131099996,
        2131099997,
        2131099998,
        2131099999,
        2131100000
    )

    /**
     * A pick in this horizontal color list updates colorIndex, the editor text color, the menu
     * icon tint and AppPrefs.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setupColorMenu(recycleView: RecyclerView, checkState: Int) {
        val popparams = binding.actionPopRl.layoutParams
        popparams.width = AppUtils.dpToPx(this, 338f)
        popparams.height = AppUtils.dpToPx(this, 96f)
        binding.actionPopRl.layoutParams = popparams

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycleView.layoutManager = layoutManager
        if (recycleView.itemDecorationCount > 0) {
            recycleView.removeItemDecorationAt(0)
        }

        val colaorAdapter = ColorPickerAdapter(this, this.colorList, checkState)
        recycleView.adapter = colaorAdapter
        colaorAdapter.setListener(object : ItemClickListener {
            override fun onItemClick(position: Int, value: View) {
                this@Activity_Footer.colorIndex = position
                colaorAdapter.setSelected(position)
                colaorAdapter.notifyDataSetChanged()
                binding.footerEditor.setTextColor(ContextCompat.getColor(this@Activity_Footer,
                    colorList[position]))
                binding.menu.colorIv.setColorFilter(
                    ContextCompat.getColor(this@Activity_Footer, colorList[position])
                )
                spHelper.setFooterColor(position)
            }
        })

        showPopupAnchored(binding.menu.menuColor, binding.actionPopRl, binding.actionPop.popAnchor)
    }

    /**
     * Positions a popup once its next layout gives it a size; PopLayoutListener removes itself
     * after one pass.
     */
    fun showPopupAnchored(anchorView: View, popView: View, popAnchor: View) {
        popView.getViewTreeObserver()
            .addOnGlobalLayoutListener(
                PopLayoutListener(
                    anchorView,
                    this@Activity_Footer,
                    popView,
                    popAnchor
                )
            )
    }

    /**
     * Keeps at most one of the three popups visible, and null hides them all. Opening the shared
     * action popup keeps popMenuType, which the caller has set; every other case resets it to 0.
     * The whole text is selected before the style popup shows.
     */
    fun refreshPopMenu(v: View?) {
        if (v == binding.actionPopRl) {
            binding.actionPopRl.visibility = View.VISIBLE
            binding.sizePopRl.visibility = View.GONE
            binding.stylePopRl.visibility = View.GONE
        } else if (v == binding.sizePopRl) {
            binding.actionPopRl.visibility = View.GONE
            binding.sizePopRl.visibility = View.VISIBLE
            binding.stylePopRl.visibility = View.GONE
            popMenuType = 0
        } else if (v == binding.stylePopRl) {
            updateTextSelection()
            binding.actionPopRl.visibility = View.GONE
            binding.sizePopRl.visibility = View.GONE
            binding.stylePopRl.visibility = View.VISIBLE
            popMenuType = 0
        } else {
            binding.actionPopRl.visibility = View.GONE
            binding.sizePopRl.visibility = View.GONE
            binding.stylePopRl.visibility = View.GONE
            popMenuType = 0
        }
    }

    /**
     * Selects from 0 to the length of footerStr's plain text, or an empty range when there is no
     * footer, so the style tools act on all of it.
     */
    fun updateTextSelection() {
        var length = 0
        if (!TextUtils.isEmpty(footerStr)) {
            val contentStr = AppUtils.htmlToText(footerStr)!!
            contentStr.replace("\n", "")
            length = contentStr.length
        }
        binding.footerEditor.selectText(0, length)
    }

    fun showMenu(popID: Int) {
        if (popID == fontMenuType) {
            setupFontMenu(
                binding.actionPop.recycleView,
                fontIndex
            )
        } else if (popID == alignMenuType) {
            setupAlignMenu(
                binding.actionPop.recycleView,
                alignment
            )
        } else if (popID == colorMenuType) {
            setupColorMenu(
                binding.actionPop.recycleView,
                colorIndex
            )
        }
        refreshPopMenu(binding.actionPopRl)
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.btn_left -> finish()
            2131297047 -> {
                setFooterVisible(false)
                openFooterEditor()
            }

            2131297226 -> {
                // Removes the footer from the preview only: the box is hidden, the text cleared
                // and the tips shown. The document changes only on save.
                binding.footerRl.visibility = View.GONE
                footerStr = null
                binding.footerEditor.fromHtml("")
                toggleEmptyState(true)
                refreshPopMenu(null)
            }

            R.id.ic_edit_footer -> {
                setFooterVisible(true)
                toggleEmptyState(false)
                // a second tap within 800 ms opens the editor
                val thisClickTime = System.currentTimeMillis()
                // After the editor opens, lastClickTime is reset to 0, so a third tap starts a new
                // pair.
                if (thisClickTime - lastClickTime < 800) {
                    openFooterEditor()
                    lastClickTime = 0
                } else {
                    refreshPopMenu(null)
                    lastClickTime = thisClickTime
                }
            }

            R.id.menu_font -> {
                // A second tap on the same menu closes the popup; tapping another menu replaces
                // it.
                if (popMenuType != fontMenuType) {
                    popMenuType = fontMenuType
                    showMenu(fontMenuType)
                } else {
                    refreshPopMenu(null)
                }
            }

            R.id.menu_align -> {
                if (popMenuType != alignMenuType) {
                    popMenuType = alignMenuType
                    showMenu(alignMenuType)
                } else {
                    refreshPopMenu(null)
                }
            }

            R.id.menu_color -> {
                if (popMenuType != colorMenuType) {
                    popMenuType = colorMenuType
                    showMenu(colorMenuType)
                } else {
                    refreshPopMenu(null)
                }
            }

            R.id.menu_text_size -> {
                // The size and style popups toggle on their own visibility rather than on
                // popMenuType.
                if (binding.sizePopRl.visibility != View.VISIBLE) {
                    showPopupAnchored(binding.menu.menuTextSize, binding.sizePopRl, binding.sizePop.popAnchor)
                    refreshPopMenu(binding.sizePopRl)
                } else {
                    refreshPopMenu(null)
                }
            }

            R.id.menu_style -> {
                if (binding.stylePopRl.visibility != View.VISIBLE) {
                    showPopupAnchored(binding.menu.menuStyle, binding.stylePopRl, binding.stylePop.popAnchor)
                    refreshPopMenu(binding.stylePopRl)
                } else {
                    refreshPopMenu(null)
                }
            }

            2131298299 -> {
                refreshPopMenu(null)
                // With no footer, or a document of at most one page, it saves at once for all
                // pages; otherwise it asks for the page range first.
                if (TextUtils.isEmpty(footerStr)) {
                    startIndex = 0
                    saveFooter()
                } else {
                    if (pageCount <= 1) {
                        startIndex = 0
                        saveFooter()
                    } else {
                        showPageRangeDialog()
                    }
                }
            }

            else -> {}
        }
    }
}
