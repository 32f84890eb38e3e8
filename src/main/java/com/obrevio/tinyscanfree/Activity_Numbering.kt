/*
 * Lets the user add, style and save a page-number label drawn over a preview of one document page.
 * onCreate reads the document and page from the intent and loads the stored numbering for the
 * document, or falls back to preference defaults. Once the footer container has been laid out, it
 * renders the page preview through initImage and rescales the saved text size to that preview.
 * widgetClick opens the style, alignment or color popup or the size panel, and each choice updates
 * subtitleText and is written to preferences. Done runs saveNumberingData on a background thread,
 * which maps the label back into bitmap pixels, stores it as JSON on the document, then returns to
 * the UI thread to clear caches and finish.
 */
package com.obrevio.tinyscanfree

import app.adapter.ColorPickerAdapter
import app.adapter.FooterAdapter
import app.adapter.TextListAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrevio.data.CropBounds
import com.obrevio.data.DocSetting
import com.obrevio.data.Page
import com.obrevio.db.ScannerDBHelper
import com.obrevio.entity.NumberingDao
import com.obrevio.entity.SingleWaterMark
import com.obrevio.maintab.BaseActivity
import com.obrevio.maintab.MainTabFragment
import com.obrevio.utiltools.BitmapTools
import com.google.common.reflect.TypeToken
import app.ui.binding.ItemDetailBinding
import app.dialog.LoadingDialogBuilder
import app.dialog.ToastBuilder
import java.math.BigDecimal
import java.util.concurrent.Executors
import app.listener.ItemClickListener
import org.bson.types.ObjectId
import app.util.AppPrefs
import app.util.AppUtils
import app.util.EventPoster
import app.util.JsonUtils
import app.util.PurchasePricing
import app.util.ViewUtils

class Activity_Numbering : BaseActivity() {

    private val modeSize: Int = 1
    private val modeAlign: Int = 2
    private val modeColor: Int = 3
    /**
     * Holds modeSize, modeAlign or modeColor while that popup is open and 0 otherwise, so a second
     * tap on the same menu item closes the popup instead of rebuilding it.
     */
    var popMode: Int = 0

    /**
     * Set from footerContainer in its first global layout and zero before that, which is why
     * initImage only runs from that callback.
     */
    var containerWidth: Int = 0
    var containerHeight: Int = 0
    /**
     * Size the rendered page takes inside the container after fit-scaling; it places the label row
     * and rescales the stored text size.
     */
    var displayWidth: Float = 0f
        private set
    var displayHeight: Float = 0f
        private set

    /**
     * Pixel size of the page's source bitmap, set in initImage; saving maps on-screen heights back
     * into this space.
     */
    var bitmapWidth: Int = 0
        private set
    var bitmapHeight: Int = 0
        private set
    private var currentBitmap: Bitmap? = null

    lateinit var mapp: MyApplication
    lateinit var db: ScannerDBHelper
    lateinit var spHelper: AppPrefs
    /**
     * Root folder for the document's page files; onNumberingSaved also builds its memory-cache
     * keys from it.
     */
    lateinit var doc_root_path: String
    private var numberTypeface: Typeface? = null

    /**
     * Index into colors; onCreate restores it by matching the saved ARGB value and leaves it at 0
     * when nothing matches.
     */
    var colorIndex = 0

    // color resources offered for the numbering text
    val colors = listOf(
        2131099993,
        2131099994,
        2131099995,
        2131099996,
        2131099997,
        2131099998,
        2131099999,
        2131100000
    )

    private var docId: String? = null
    private var pageId: String? = null
    private var userId: String? = null
    /**
     * Id of the stored numbering; when blank, saveNumberingData generates a new ObjectId.
     */
    private var numberingId: String? = null

    private var fromWhere: String? = null
    private var isNewDoc = false

    /**
     * Zero-based page index from the intent; every shown label uses position + 1.
     */
    private var position = 0
    /**
     * Time of the last accepted ok tap, used by the 800 ms check in widgetClick.
     */
    private var lastClickTime = 0L
    private var savingDialog: Dialog? = null

    private var pageCount = 0

    /**
     * Non-null while a label is active. setupSizeDefaults makes a fresh one with no id, and cancel
     * sets it to null, which makes the next save write null.
     */
    var numberingDao: NumberingDao? = null
        private set
    /**
     * Three label texts indexed by style: the bare page number, then two formatted resource
     * strings.
     */
    var optionLabels: MutableList<String>? = null
        private set

    var numberingText: String? = null


    /**
     * style indexes optionLabels (0 to 2), and alignment is 0 left, 1 centered, 2 right, as
     * updateAlignment maps them.
     */
    var style = 1
    private var textSizeSp = 14
    var alignment = 1
    /**
     * Current label size, shared by the seek bar progress, both size labels and subtitleText;
     * saving turns it into sp with pxToSp.
     */
    var footerTextSizePx = 14.0f
    lateinit var binding: ItemDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)

        binding = ItemDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewUtils.applyWindowInsets(binding.root)

        spHelper = AppPrefs.getInstance(this)
        mapp = MyApplication.getApplication(this)
        db = ScannerDBHelper(this)
        doc_root_path = "${getExternalFilesDir("")}/MyTinyScan/Doc/"

        numberTypeface = AppUtils.getRobotoMedium(this)

        val intent = intent
        docId = intent.getStringExtra("doc_id")
        pageId = intent.getStringExtra("page_id")
        userId = intent.getStringExtra("user_id")
        fromWhere = intent.getStringExtra("fromwhere")
        isNewDoc = intent.getBooleanExtra("isNewDoc", false)
        position = intent.getIntExtra("position", 0)
        pageCount = intent.getIntExtra("page_count", 0)

        // Must follow the reads of position and pageCount, because the labels embed both values.
        buildOptionLabels()

        // Nothing can be loaded or saved without a document id, so the screen closes at once.
        if (TextUtils.isEmpty(docId)) {
            finish()
            return
        }

        // Returns the document's stored numbering settings, or null when it has none.
        numberingDao = db.getDocNumbering(docId!!)

        val dao = numberingDao
        if (dao != null) {
            numberingId = dao.id
            style = dao.style
            textSizeSp = dao.text_size
            footerTextSizePx = AppUtils.spToPx(this, textSizeSp).toFloat()
            alignment = AppUtils.parseAlignment(dao.alignment)
            val color = AppUtils.parseColorArgb(dao.color)
            // Maps the stored color back to a palette slot by comparing resolved color values.
            for (id in colors) {
                if (ContextCompat.getColor(this, id) == color) {
                    colorIndex = colors.indexOf(id)
                    break
                }
            }
            // Fills the stored template with the 1-based page number and the page count, e.g. page
            // index 2 of 5 gives 3 and 5.
            numberingText = AppUtils.formatPlaceholders(dao.sign_data, position + 1, pageCount)
        } else {
            // No stored numbering: take style, size, alignment and color from preferences and
            // start a new NumberingDao, so a first save is logged and gets a fresh id.
            setupSizeDefaults()
            binding.titleText.text = getString(2131886173)
            // The style read from preferences must be 0 to 2, or this lookup fails.
            numberingText = optionLabels?.get(style)
        }
        showNumbering(numberingText)
        binding.menuBar.textSizeText.typeface = numberTypeface
        binding.sizeTitle.typeface = numberTypeface

        // View sizes are unknown until layout, so the preview is built in a one-shot layout
        // callback.
        binding.footerContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                containerWidth = binding.footerContainer.width
                containerHeight = binding.footerContainer.height
                initImage()

                // rescale the saved text size from the canvas it was saved on to the current preview
                numberingDao?.let {
                    // Only records that carry a saved canvas width are rescaled; otherwise the
                    // size from onCreate stays.
                    if (it.canvas_width_px > 0) {
                        val scaleDivide = it.canvasAspecpt

                        val canvasWidth = it.canvas_width_px.toFloat()
                        // previewScale is the fit scale of the canvas the label was saved on,
                        // whose height is width / aspect. Example: canvas 1000 px wide with aspect
                        // 0.5 (2000 high) and bitmap 2000x3000 gives min(0.5, 0.667) = 0.5; a
                        // 500x750 display gives currentScale 0.25, so size 40 becomes 20.
                        val previewScale = Math.min(canvasWidth / bitmapWidth, canvasWidth / scaleDivide / bitmapHeight)
                        val currentScale = Math.min(displayWidth / bitmapWidth, displayHeight / bitmapHeight)
                        footerTextSizePx = footerTextSizePx * currentScale / previewScale
                        // The seek bar listener is attached by now, so if this changes the
                        // progress it also saves the size to preferences and repositions the row.
                        binding.statusBinding.sizeSeekBar.progress = footerTextSizePx.toInt()
                        binding.statusBinding.sizeText.text = "${footerTextSizePx.toInt()}pt"
                        binding.menuBar.textSizeText.text = "${footerTextSizePx.toInt()}"
                        binding.subtitleText.textSize = footerTextSizePx
                    }
                }

                // Removing the listener keeps this one-shot; later layouts would otherwise reload
                // the bitmap.
                binding.footerContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })


        // Runs before the layout callback, so the size shown here is the one before rescaling.
        setupSizeControls()
        binding.menuBar.colorIcon.setColorFilter(ContextCompat.getColor(this, colors[colorIndex]))


        // Each view uses the activity as its click listener; widgetClick switches on the clicked
        // view's id.
        binding.headerContainer.setOnClickListener(this)
        binding.leftIv.setOnClickListener(this)

        binding.doneStv.setOnClickListener(this)
        binding.countText.setOnClickListener(this)
        binding.menuBar.menuEdit.setOnClickListener(this)
        binding.menuBar.menuTextSize.setOnClickListener(this)
        binding.menuBar.menuAlign.setOnClickListener(this)
        binding.menuBar.menuColor.setOnClickListener(this)
        binding.actionContainer.setOnClickListener(this)
        binding.root.setOnClickListener(this)
    }

    override fun parseIntentExtras(bundle: Bundle?) {
    }

    /**
     * Rebuilds the preview: it loads the page, the document's anti data and footer, draws
     * signatures and page decorations onto the page bitmap, and records the fitted display size.
     * containerWidth and containerHeight must already be set.
     */
    fun initImage() {
        val page: Page = db.getPage(pageId)
        val antiData = db.getDocAntiData(docId!!)
        val footerDao = db.getDocFooter(docId!!)

        // With no anti data, cropBounds is null and drawPageDecorations gets null for it.
        val cropBounds: CropBounds? = antiData?.let { item ->
            val colorStr = item.color_str
            val text = item.text
            val size = item.font_size
            val space = item.line_space
            val alpha = item.transparency
            val color = AppUtils.parseColorArgb(colorStr)
            val bold = item.bold
            val typefaceIndex = item.typeface
            CropBounds().apply {
                setLabel(text)
                setTop(size)
                setBottom(color)
                setRight(space)
                setLeft(alpha.toInt())
                setMode(bold)
                setCount(typefaceIndex)
            }
        }

        val waterMarkJson = page.wartermark
        val signListJson = page.sign_list
        // Watermarks are stored on the page as a JSON list and parsed into SingleWaterMark items.
        val watermark: MutableList<SingleWaterMark>? =
            JsonUtils.fromJson(waterMarkJson, object : TypeToken<MutableList<SingleWaterMark>>() {}.type) as MutableList<SingleWaterMark>?

        val sourceBitmap: Bitmap? = BitmapTools.getPageBitmap(this, doc_root_path, page)
        // The bitmap is asserted non-null, so a page whose image fails to load throws here.
        bitmapWidth = sourceBitmap!!.width
        bitmapHeight = sourceBitmap.height

        // The larger of the two bitmap-to-container ratios. Example: a 2000x3000 bitmap in a
        // 1000x1000 container gives max(2, 3) = 3.
        val scale = Math.max(bitmapWidth.toFloat() / containerWidth.toFloat(), bitmapHeight.toFloat() / containerHeight.toFloat())
        val scaledBitmap = BitmapTools.drawSignatures(this, signListJson, sourceBitmap, doc_root_path, scale)
        currentBitmap = scaledBitmap

        val resultBitmap: Bitmap? = BitmapTools.drawPageDecorations(
            this,
            currentBitmap,
            cropBounds,
            watermark,
            footerDao,
            null,
            position,
            pageCount,
            screenWidth,
            screenHeight
        )

        // A null rendering shows an error toast and closes the screen, leaving the display sizes
        // at their previous values.
        if (resultBitmap != null) {
            binding.badgeIcon.setImageBitmap(resultBitmap)
            // Fit-inside scale. Example: a 1000x1500 result in a 1080x1200 container gives
            // min(1.08, 0.8) = 0.8, so the display is 800x1200.
            val fitScale = Math.min(containerWidth.toFloat() / resultBitmap.width, containerHeight.toFloat() / resultBitmap.height)
            displayWidth = resultBitmap.width * fitScale
            displayHeight = resultBitmap.height * fitScale
        } else {
            ToastBuilder(this, 2131887152, 0).show()
            finish()
        }
    }

    /**
     * Waits for rowContainer's next layout, then sizes and places it along the bottom edge of the
     * displayed page. Every call adds a new one-shot listener, and it runs on each seek bar
     * change.
     */
    fun updateFooterPosition() {
        binding.rowContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val lp = binding.rowContainer.layoutParams
                // Half the count badge's width is added to the row and shifted left, so the badge
                // can stick out past the page's left edge.
                val extraWidth = (binding.countText.width / 2).toFloat()
                lp.width = (displayWidth + extraWidth).toInt()
                binding.rowContainer.layoutParams = lp

                // Bottom of the displayed page minus the row height; the page is centered, so the
                // margin below it is half the unused height. Example: container bottom 1300,
                // height 1200, display height 1000 gives 1300 - 100 - rowHeight.
                binding.rowContainer.y =
                    binding.footerContainer.bottom.toFloat() -
                        (binding.footerContainer.height - displayHeight) / 2f -
                        binding.rowContainer.height

                binding.rowContainer.x =
                    binding.footerContainer.x +
                        (binding.footerContainer.width - displayWidth) / 2f -
                        extraWidth

                binding.rowContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Built once from position and pageCount; index 2 also includes the page count.
     */
    fun buildOptionLabels() {
        optionLabels = listOf(
            "${position + 1}",
            resources.getString(2131887553, position + 1),
            resources.getString(2131887554, position + 1, pageCount)
        ).toMutableList()
    }

    /**
     * Replaces any label with a new empty NumberingDao (its id is null) and reloads the preference
     * defaults. The stored size is a seek bar progress value, so it is in the same units as
     * footerTextSizePx.
     */
    fun setupSizeDefaults() {
        numberingDao = NumberingDao()
        style = spHelper.getNumberStyle()
        footerTextSizePx = spHelper.getNumberSize().toFloat()
        alignment = spHelper.getNumberAlign()
        colorIndex = spHelper.getNumberColor()
        Log.e("footerSizeSp", " $footerTextSizePx")
    }

    /**
     * Syncs the controls to footerTextSizePx, then listens for size changes.
     */
    fun setupSizeControls() {
        binding.statusBinding.sizeSeekBar.progress = footerTextSizePx.toInt()
        binding.statusBinding.sizeText.text = "${footerTextSizePx.toInt()}pt"
        binding.menuBar.textSizeText.text = "${footerTextSizePx.toInt()}"
        binding.subtitleText.textSize = footerTextSizePx

        binding.statusBinding.sizeSeekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                // fromUser is not checked, so progress set in code (the +/- buttons, the rescale
                // in onCreate) also updates the label, saves the preference and repositions the
                // row, whenever the value actually changes.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    footerTextSizePx = progress.toFloat()
                    binding.statusBinding.sizeText.text = "$progress" + "pt"
                    binding.menuBar.textSizeText.text = progress.toString()
                    binding.subtitleText.textSize = footerTextSizePx
                    spHelper.setNumberSize(progress)
                    updateFooterPosition()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            }
        )

        binding.statusBinding.increaseIv.setOnClickListener { increaseFontSize(it) }
        binding.statusBinding.decreaseIv.setOnClickListener { decreaseFontSize(it) }
    }

    private fun increaseFontSize(view: View) {
        // One step per tap; SeekBar clamps progress to its range, so at either end nothing
        // changes.
        binding.statusBinding.sizeSeekBar.setProgress(binding.statusBinding.sizeSeekBar.getProgress() + 1)
    }

    private fun decreaseFontSize(view: View) {
        binding.statusBinding.sizeSeekBar.setProgress(binding.statusBinding.sizeSeekBar.getProgress() - 1)
    }

    /**
     * Shows the label styles in the shared actionPopRl popup, sized 272x96 dp, with the current
     * style selected.
     */
    fun setupStylePopup(recyclerView: RecyclerView, selectedIndex: Int) {
        val lp = binding.actionPopRl.layoutParams
        lp.width = AppUtils.dpToPx(this, 272.0f)
        lp.height = AppUtils.dpToPx(this, 96.0f)
        binding.actionPopRl.layoutParams = lp

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        // All three popups share one RecyclerView, and only the alignment popup adds a spacing
        // decoration, so any leftover one is removed here.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        val adapter = TextListAdapter(this, optionLabels, 2131100962)
        adapter.setSelectedPosition(selectedIndex)
        recyclerView.adapter = adapter

        adapter.setClickListener(object : ItemClickListener {
            // Applies the style right away, saves it to preferences and closes the popup,
            // resetting popMode.
            override fun onItemClick(position: Int, view: View) {
                style = position
                adapter.setSelectedPosition(position)
                adapter.notifyDataSetChanged()
                numberingText = optionLabels?.get(position)
                binding.subtitleText.text = numberingText
                spHelper.setNumberStyle(position)
                binding.actionPopRl.visibility = View.GONE
                popMode = 0
            }
        })

        attachPopupPosition(binding.menuBar.menuEdit, binding.actionPopRl, binding.actionPop.popAnchor)
    }

    /**
     * Same shared popup as the style list but 338 dp wide, showing the eight palette colors.
     */
    fun setupColorPopup(recyclerView: RecyclerView, selectedIndex: Int) {
        val lp = binding.actionPopRl.layoutParams
        lp.width = AppUtils.dpToPx(this, 338.0f)
        lp.height = AppUtils.dpToPx(this, 96.0f)
        binding.actionPopRl.layoutParams = lp

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        val adapter = ColorPickerAdapter(this, colors, selectedIndex)
        recyclerView.adapter = adapter

        adapter.setListener(object : ItemClickListener {
            // Recolors both the label and the menu icon, saves the index and closes the popup.
            override fun onItemClick(position: Int, view: View) {
                colorIndex = position
                adapter.setSelected(position)
                adapter.notifyDataSetChanged()
                binding.subtitleText.setTextColor(ContextCompat.getColor(this@Activity_Numbering, colors[position]))
                binding.menuBar.colorIcon.setColorFilter(ContextCompat.getColor(this@Activity_Numbering, colors[position]))
                spHelper.setNumberColor(position)
                binding.actionPopRl.visibility = View.GONE
                popMode = 0
            }
        })

        attachPopupPosition(binding.menuBar.menuColor, binding.actionPopRl, binding.actionPop.popAnchor)
    }

    fun attachPopupPosition(anchorView: View, popView: View, popAnchor: View) {
        // Placement waits for popView's layout, because it needs the popup's and the anchor's
        // measured sizes.
        popView.viewTreeObserver.addOnGlobalLayoutListener(PopupLayoutListener(popView, this, anchorView, popAnchor))
    }

    /**
     * Alignment choices go in the shared popup; the old decoration is removed before a new one is
     * added, so at most one is ever attached.
     */
    fun setupAlignmentPopup(recyclerView: RecyclerView, selectedIndex: Int) {
        val lp = binding.actionPopRl.layoutParams
        lp.width = AppUtils.dpToPx(this, 272.0f)
        lp.height = AppUtils.dpToPx(this, 96.0f)
        binding.actionPopRl.layoutParams = lp

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 36 dp gap before every item except the first.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = AppUtils.dpToPx(this@Activity_Numbering, 36.0f)
                }
            }
        })

        val adapter = FooterAdapter(this, selectedIndex)
        recyclerView.adapter = adapter

        adapter.setListener(object : ItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                alignment = position
                spHelper.setNumberAlign(position)
                adapter.selected = position
                adapter.notifyDataSetChanged()
                updateAlignment(position)
                binding.actionPopRl.visibility = View.GONE
                popMode = 0
            }
        })

        attachPopupPosition(binding.menuBar.menuAlign, binding.actionPopRl, binding.actionPop.popAnchor)
    }

    /**
     * Sets both the menu icon and the label gravity; values other than 0, 1 or 2 change nothing.
     */
    fun updateAlignment(alignment1: Int) {
        when (alignment1) {
            0 -> {
                binding.menuBar.alignIcon.setImageResource(2131231454)
                binding.subtitleText.gravity = Gravity.LEFT
            }
            1 -> {
                binding.menuBar.alignIcon.setImageResource(2131231455)
                binding.subtitleText.gravity = Gravity.CENTER_HORIZONTAL
            }
            2 -> {
                binding.menuBar.alignIcon.setImageResource(2131231457)
                binding.subtitleText.gravity = Gravity.RIGHT
            }
        }
    }

    /**
     * Applies the text, size, color and alignment to the label, positions and shows its row, and
     * switches to the bottom editing controls.
     */
    fun showNumbering(text: String?) {
        binding.subtitleText.text = text
        binding.statusBinding.sizeSeekBar.progress = footerTextSizePx.toInt()
        binding.subtitleText.setTextColor(ContextCompat.getColor(this, colors[colorIndex]))
        updateAlignment(alignment)
        updateFooterPosition()
        binding.rowContainer.visibility = View.VISIBLE
        setLoadingState(false)
    }

    /**
     * Shows or hides the count badge together with the header's background drawable.
     */
    fun setFooterVisible(visible: Boolean) {
        if (visible) {
            binding.countText.visibility = View.VISIBLE
            binding.headerContainer.background = ContextCompat.getDrawable(this, 2131231281)
        } else {
            binding.countText.visibility = View.INVISIBLE
            binding.headerContainer.background = null
        }
    }

    /**
     * Callers set popMode before calling; refreshPopMenu then shows actionPopRl, hides the size
     * panel and keeps popMode.
     */
    fun showPopupForMode(mode: Int) {
        when (mode) {
            modeSize -> setupStylePopup(binding.actionPop.recycleView, style)
            modeAlign -> setupAlignmentPopup(binding.actionPop.recycleView, alignment)
            modeColor -> setupColorPopup(binding.actionPop.recycleView, colorIndex)
        }
        refreshPopMenu(binding.actionPopRl)
    }

    /**
     * At most one panel is visible at a time; popMode resets whenever the action popup is not the
     * one shown.
     */
    fun refreshPopMenu(view: View?) {
        when (view) {
            binding.actionPopRl -> {
                binding.actionPopRl.visibility = View.VISIBLE
                binding.sizePopRl.visibility = View.GONE
            }
            binding.sizePopRl -> {
                binding.actionPopRl.visibility = View.GONE
                binding.sizePopRl.visibility = View.VISIBLE
                popMode = 0
            }
            else -> {
                binding.actionPopRl.visibility = View.GONE
                binding.sizePopRl.visibility = View.GONE
                popMode = 0
            }
        }
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.left_iv -> {
                finish()
            }

            R.id.done_stv -> {
                // Logs the event only when the label has no id yet, as with one created by
                // setupSizeDefaults.
                if (numberingDao != null && numberingDao?.id == null) {
                    logEvent(spHelper, "PageNumberSave", "numberingsave")
                }
                // Closes any popup before the saving dialog appears.
                refreshPopMenu(null)
                startSave()
            }

            R.id.header_container -> {
                // With no panel open, a header tap hides the badge and shows the action bar; with
                // a panel open, it only closes the panel.
                if (binding.sizePopRl.visibility != View.VISIBLE && binding.actionPopRl.visibility != View.VISIBLE) {
                    setFooterVisible(false)
                    setLoadingState(true)
                } else {
                    refreshPopMenu(null)
                }
            }


            R.id.menu_edit -> {
                if (popMode != modeSize) {
                    popMode = modeSize
                    showPopupForMode(modeSize)
                } else {
                    refreshPopMenu(null)
                }
            }

            // A second tap within 800 ms resets lastClickTime to 0 and returns before closing
            // panels; the visibility changes above still apply.
            R.id.ok_footer_iv -> {
                setFooterVisible(true)
                setLoadingState(false)
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < 800) {
                    lastClickTime = 0
                    return
                }
                refreshPopMenu(null)
                lastClickTime = currentTime
            }

            // Drops the label; with numberingDao null, a later save stores null numbering and
            // setLoadingState shows the add title.
            R.id.cancel_iv -> {
                binding.rowContainer.visibility = View.GONE
                numberingDao = null
                numberingText = null
                binding.subtitleText.text = ""
                setLoadingState(true)
                refreshPopMenu(null)
            }

            // Recreates the default label when none exists; otherwise it just restores the editing
            // controls.
            R.id.undo_iv -> {
                if (numberingDao == null) {
                    setupSizeDefaults()
                    numberingText = optionLabels?.get(style)
                    showNumbering(numberingText)
                } else {
                    setFooterVisible(true)
                    setLoadingState(false)
                }
            }

            // The size panel toggles on its own visibility, not popMode, and opening it resets
            // popMode to 0.
            R.id.menu_text_size -> {
                if (binding.sizePopRl.visibility != View.VISIBLE) {
                    attachPopupPosition(binding.menuBar.menuTextSize, binding.sizePopRl, binding.statusBinding.popAnchor)
                    refreshPopMenu(binding.sizePopRl)
                } else {
                    refreshPopMenu(null)
                }
            }

            R.id.menu_align -> {
                if (popMode != modeAlign) {
                    popMode = modeAlign
                    showPopupForMode(modeAlign)
                } else {
                    refreshPopMenu(null)
                }
            }

            R.id.menu_color -> {
                if (popMode != modeColor) {
                    popMode = modeColor
                    showPopupForMode(modeColor)
                } else {
                    refreshPopMenu(null)
                }
            }

            R.id.header_container -> {
                setFooterVisible(false)
                refreshPopMenu(null)
                setLoadingState(true)
            }
        }
    }

    fun startSave() {
        // Each save uses its own single-thread executor; shutdown lets the queued save finish,
        // then the thread ends.
        val executor = Executors.newSingleThreadExecutor()
        savingDialog = LoadingDialogBuilder(this, 1).setMessage(2131887738).show()
        executor.execute {
            saveNumberingData()
        }
        executor.shutdown()
    }

    /**
     * Runs on the executor thread. It converts the label's on-screen height into bitmap pixels
     * with the fit scale. Example: bitmap 2000x3000 in a 1000x1200 container gives scale 0.4; a 40
     * px label gives textHeight 100, anchor [1000,2950] and position 2950/3000 rounded half-up to
     * 0.98.
     */
    private fun saveNumberingData() {
        if (TextUtils.isEmpty(numberingId)) {
            numberingId = ObjectId.get().toString()
        }

        var settingJson: String? = null
        // With no active label, settingJson stays null and null is stored on the document.
        numberingDao?.let { dao ->
            val topHeight = binding.subtitleText.height
            val scale = Math.min(containerWidth.toFloat() / bitmapWidth.toFloat(), containerHeight.toFloat() / bitmapHeight.toFloat())
            val textHeight = (topHeight.toFloat() / scale).toInt()
            val anchor = "[${bitmapWidth / 2},${bitmapHeight - textHeight / 2}]"
            val positionRatio = BigDecimal(bitmapHeight - textHeight / 2).divide(BigDecimal(bitmapHeight), 2, BigDecimal.ROUND_HALF_UP).toFloat()
            val colorHex = AppUtils.colorToHex(ContextCompat.getColor(this, colors[colorIndex]))
            val align = AppUtils.alignmentName(alignment)
            // The preview's aspect ratio and width are stored so onCreate can rescale the text
            // size the next time.
            val canvasAspectRatio = binding.badgeIcon.width.toFloat() / binding.badgeIcon.height.toFloat()

            dao.id = numberingId
            dao.anchor = anchor
            dao.color = colorHex
            dao.width = bitmapWidth
            dao.height = textHeight
            dao.text_size = AppUtils.pxToSp(this, footerTextSizePx).toInt()
            dao.style = style
            // Stores a template for the chosen style; onCreate fills its placeholders with
            // formatPlaceholders.
            dao.sign_data = AppUtils.getSignData(this, style)
            dao.opacity = 0
            dao.alignment = align
            dao.position = positionRatio
            dao.display_scale = scale
            dao.canvasAspecpt = canvasAspectRatio
            dao.canvas_width_px = binding.badgeIcon.width
            dao.start_index = 0

            settingJson = JsonUtils.toJson(dao)
        }

        saveSetting(settingJson)

        // Dismissing dialogs and starting activities must happen on the UI thread.
        runOnUiThread {
            onNumberingSaved()
        }
    }

    /**
     * Closes the saving dialog, notifies listeners, drops three cached renderings of the
     * document's first existing page (plain, "main" and "mainlist" keys), then returns RESULT_OK.
     */
    private fun onNumberingSaved() {
        savingDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        EventPoster.notifyDataChanged()

        val dbName = db.getFirstExistingPageName(docId, doc_root_path)
        val cachePath = doc_root_path + dbName
        mapp.getmMemoryCache().remove(cachePath)
        mapp.getmMemoryCache().remove("main$cachePath")
        mapp.getmMemoryCache().remove("mainlist$cachePath")

        // Only when launched from MainTabFragment does the editor open before this screen
        // finishes.
        if (MainTabFragment::class.java.simpleName == fromWhere) {
            openEditPhoto()
        }

        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Clears the pending-edit flag and stores the page position before opening the editor for this
     * document.
     */
    private fun openEditPhoto() {
        spHelper.setEditPending(false)
        val intent = Intent(this, Activity_EditPhoto::class.java)
        intent.putExtra("doc_id", docId)
        intent.putExtra("isNewDoc", false)
        spHelper.setEditPosition(position)
        mapp.setAdd(false)
        startActivity(intent)
    }

    /**
     * Writes the numbering JSON onto the document record with the current time in seconds and
     * syncstate 1.
     */
    fun saveSetting(jsonData: String?) {
        val settingDao: DocSetting = db.getDoc(docId)
        settingDao.doc_numbering = jsonData
        settingDao.update_time = System.currentTimeMillis() / 1000L
        settingDao.syncstate = 1
        db.updateDoc(settingDao, true, false)
    }

    /**
     * true shows the action bar, whose title and icon depend on whether a label exists, and hides
     * the bottom controls; false does the reverse.
     */
    fun setLoadingState(visible: Boolean) {
        if (visible) {
            if (numberingDao == null) {
                binding.titleText.text = getString(2131886173)
                binding.actionIcon.setImageResource(2131231449)
            } else {
                binding.titleText.text = getString(2131886668)
                binding.actionIcon.setImageResource(2131231452)
            }
            binding.actionContainer.visibility = View.VISIBLE
            binding.bottomContainer.visibility = View.GONE
        } else {
            binding.actionContainer.visibility = View.GONE
            binding.bottomContainer.visibility = View.VISIBLE
        }
    }

    // Places the popup above the menu bar, kept inside the screen, with its arrow under the tapped menu item
    class PopupLayoutListener(
        private val popView: View,
        private val activityNumbering: Activity_Numbering,
        private val anchorView: View,
        private val popAnchor: View
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Places the popup 14 dp lower than flush above contentContainer and centers it on the
         * tapped item, clamped to the screen; the arrow then moves to stay under the item.
         * Example: screen 1080, popup 900, item center 1000 is past 630, so the popup sits at 180
         * and the arrow at 820 - arrowWidth/2 within it.
         */
        override fun onGlobalLayout() {
            popView.y = (activityNumbering.binding.contentContainer.y - popView.height) + AppUtils.dpToPx(activityNumbering, 14.0f)
            val xPopAnchor = activityNumbering.binding.bottomContainer.x + anchorView.x + anchorView.width / 2

            if (xPopAnchor < popView.width / 2) {
                popView.x = 0f
                popAnchor.x = xPopAnchor - popAnchor.width / 2
            } else if (xPopAnchor >= popView.width / 2 && xPopAnchor <= activityNumbering.screenWidth - popView.width / 2) {
                popView.x = xPopAnchor - popView.width / 2.0f
                popAnchor.x = popView.width / 2.0f - popAnchor.width / 2
            } else {
                popView.x = (activityNumbering.screenWidth - popView.width).toFloat()
                popAnchor.x = popView.width - (activityNumbering.screenWidth - xPopAnchor) - popAnchor.width / 2
            }
            popView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        }
    }

    /** One analytics event with the button that caused it. */
    private fun logEvent(prefs: AppPrefs, eventName: String, buttonName: String) {
        PurchasePricing.logEvent(prefs, eventName, hashMapOf("button_name" to buttonName))
    }
}
