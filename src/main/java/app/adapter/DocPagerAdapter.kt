/*
 * Supplies the pages of a ViewPager that shows a document's scanned pages, followed by one extra
 * page holding add, retake and crop buttons whose taps go to the PageActionListener.
 * instantiateItem builds each page view afresh. It picks the overlay icons from whether a text
 * file exists for the page and from the OCR trial settings. It then takes the page bitmap from the
 * application memory cache, or renders and caches it, and places the icon overlay against the
 * image once layout is done. setData replaces the content, and since getItemPosition always
 * reports POSITION_NONE, a following notifyDataSetChanged rebuilds every page.
 */
package app.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.util.AppPrefs
import app.util.AppUtils
import app.util.FileFilters
import com.obrevio.data.CropBounds
import com.obrevio.entity.FooterDao
import com.obrevio.entity.NumberingDao
import com.obrevio.entity.PhotoItem
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.obrevio.utiltools.BitmapTools
import com.obrevio.utiltools.PDFTools
import com.obrevio.drawViews.PageImageView
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import java.io.File

class DocPagerAdapter(
    private val context: Context,
    private var items: ArrayList<PhotoItem>,
    private var path: String?,
    private var footer: FooterDao?,
    private var numbering: NumberingDao?,
    private val prefs: AppPrefs,
    private var isPreview: Boolean,
    private var pageWidth: Int,
    private var pageHeight: Int
) : PagerAdapter() {
    private val app: MyApplication = MyApplication.getApplication(context)
    /**
     * Folder searched for a page's text file, by page title, when choosing the info and import
     * icons.
     */
    private val docDir: String = "${context.getExternalFilesDir("")}/MyTinyScan/Doc/"
    /**
     * Reused by showLayoutWithFade; its 200 ms duration is set in init.
     */
    private val fadeIn: AlphaAnimation = AlphaAnimation(0f, 1f)
    /**
     * While true, page 0 is built with its icon overlay hidden and the overlay is kept in
     * currentLayout so showLayoutWithFade can reveal it later.
     */
    private var hideFirst: Boolean = false
    private var currentLayout: RelativeLayout? = null
    /**
     * Crop bounds for path, passed to every page render; init loads them only when a path was
     * given, and setData reloads them each time.
     */
    private var pdfData: CropBounds? = null
    private var listener: PageActionListener? = null

    interface PageActionListener {
        fun onCrop()
        fun onAdd()
        fun onRetake()
    }

    /** Told, when a page's info icon is tapped, whether the page has text and may be edited. */
    interface PageSelectionListener {
        fun onPageStateChanged(position: Int, hasText: Boolean, canEdit: Boolean, special: Boolean)
    }
    fun setActionListener(listener: PageActionListener?) {
        this.listener = listener
    }
    init {
        fadeIn.duration = 200
        if (path != null) {
            pdfData = PDFTools.loadCropBounds(path)
        }
    }

    /**
     * Swaps the pages, path, footer and numbering and reloads the crop bounds but does not notify
     * the pager, so the caller must call notifyDataSetChanged to rebuild the pages. Bitmaps
     * already cached under a page's path are reused as they are.
     */
    fun setData(items: ArrayList<PhotoItem>, path: String?, footer: FooterDao?, numbering: NumberingDao?, isPreview : Boolean) {
        this.items = items
        this.path = path
        pdfData = PDFTools.loadCropBounds(path)

        this.isPreview = isPreview
        this.footer = footer
        this.numbering = numbering
    }

    private var pageCallback: PageSelectionListener? = null
    fun setPageCallback(listener: PageSelectionListener?) {
        this.pageCallback = listener
    }

	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		container.removeView(`object`as View?)
	}

	override fun getCount(): Int {
		// One more than the page count, because the last position is the add page; with zero items
		// the pager shows only that page.
		return items.size + 1
	}

	override fun getItemPosition(o: Any): Int {
		// Every page counts as changed, so notifyDataSetChanged destroys and re-creates all of
		// them.
		return POSITION_NONE
	}

    private var hideIcons: Boolean = false
    private var special: Boolean = false
    /**
     * Shared by all pages: each real page's instantiateItem overwrites it, and both the info tap
     * and updatePageState report whichever value was set last.
     */
    private var canEdit: Boolean = true

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View

		if (position == items.size) { // 最后一个是增加 add
            view = LayoutInflater.from(context).inflate(R.layout.item_homepager_empty, null)
            val tvAdd = view.findViewById<TextView>(R.id.tv_add)
            val imgAdd = view.findViewById<View>(R.id.img_add_new_page)
            imgAdd.setOnClickListener { view -> onAddClicked(view) }

            val imgReteke = view.findViewById<View>(R.id.imgReteke)
            imgReteke.setOnClickListener { view -> onRetakeClicked(view) }

            val imgcrop = view.findViewById<View>(R.id.img_add_crop)
            imgcrop.setOnClickListener { view -> onCropClicked(view) }

            tvAdd.typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular-14.ttf")

        } else {

            view = LayoutInflater.from(context).inflate(R.layout.item_homepager, null)

            if (items.get(position) != null) {
                view.tag = items.get(position)
                val imgName = items.get(position)!!.title

                val iv = view.findViewById<PageImageView>(R.id.imageView3)
                iv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)

                val layout = view.findViewById<RelativeLayout>(R.id.layout)
                val infoView = view.findViewById<ImageView>(R.id.info)
                val importView = view.findViewById<ImageView>(R.id.import_text)

				iv.transitionName = imgName

				val pageType = items.get(position).position

				val hasText = FileFilters.hasTextFile(docDir, imgName)
                // Editing is allowed only outside preview, when the free OCR trial is on and its
                // used count has reached the maximum, shouldShowSubs is false and the region code
                // is not 1. The import icon is then shown only for pages with no text file and a
                // type other than 10, 11 or 12.
                if (!isPreview && prefs.hasFreeTryOcr && (prefs.freeTryOcrTimes >= prefs.freeTryMaxOcrTimes) && !AppUtils.shouldShowSubs(prefs) && AppUtils.resolveRegionCode(prefs) != 1) {
                    canEdit = true

                    if(hasText) {
                        importView.visibility = View.GONE
                    } else {
                        when (pageType) {
                            10, 11, 12 -> importView.visibility = View.GONE
                            else -> importView.visibility = View.VISIBLE
                        }
                    }
                } else {
                    canEdit = false
                    importView.visibility = View.GONE
                }

                // Types 10 to 12 get the special import icon; other pages get top_info2 when a
                // text file exists and top_info otherwise.
                when(pageType) {
                    10, 11, 12 -> {
                        infoView.setImageResource(R.drawable.top_speical_import)
                    }
                    else -> {
                        if (hasText) {
                            infoView.visibility = View.VISIBLE
                            infoView.setImageResource(R.drawable.top_info2)
                        } else {
                            infoView.setImageResource(R.drawable.top_info)
                        }
                    }
                }

                if(hideIcons) {
                    layout.visibility = View.GONE
                }

                if (position == 0 && hideFirst) {
                    layout.visibility = View.GONE
                    this.currentLayout = layout
				}

                // hasText is the value found when this page was built, while special and canEdit
                // are read at tap time.
                infoView.setOnClickListener {
                    if (pageCallback != null) {
                        special = when (items[position].position) {
                            10, 11, 12 -> true
                            else -> false
                        }
                        pageCallback?.onPageStateChanged(position, hasText, canEdit, special)
                    }
                }

                // Page bitmaps are cached in the application by file path. On a miss the page is
                // rendered only if its file exists; otherwise cacheBD stays null and the view gets
                // no image.
                var cacheBD = app.getBitmapFromMemCache(items[position].path)
                if (cacheBD == null) {
                    if (File(items[position].path!!).exists()) {
                        val mBitmap: Bitmap
                        var f: FooterDao? = null
                        // The footer applies from its 1-based start page: with start_index 3,
                        // positions 0 and 1 render without it and position 2 onward render with
                        // it.
                        if (footer != null && (position + 1) >= footer!!.start_index) {
                            f = footer
                        }
                        mBitmap = BitmapTools.renderPageBitmap(
                            context,
                            items[position].path,
                            pdfData,
                            null,
                            f,
                            numbering,
                            position,
                            items.size,
                            pageWidth,
                            pageHeight
                        )
                        cacheBD = BitmapDrawable(context.resources, mBitmap)
                        app.addBitmapToMemoryCache(items[position].path!!, cacheBD)
                    }
                }


                // The image view reports through this callback; a true flag hides the icon overlay
                // and false shows it.
                iv.setUpIconListener { show -> setLayoutVisible(layout, show) }

                // Runs after the first layout, when the image matrix is known, then unregisters
                // itself so later layouts keep these margins.
                iv.getViewTreeObserver()
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
							val suppMatrix = iv.imageViewMatrix
							val matrixValues = FloatArray(9)
							suppMatrix.getValues(matrixValues)
							val imageX =
								matrixValues[Matrix.MTRANS_X].toInt() //图片左边与ImageView的距离

							val imageY =
								matrixValues[Matrix.MTRANS_Y].toInt() //图片上边与ImageView的距离

							val params = RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT
							)
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
							params.addRule(
								RelativeLayout.ALIGN_PARENT_BOTTOM
							)
							// The right and bottom margins equal the image's left and top offsets
							// inside the view plus 4 dp. For an image centred by FIT_TO_SCREEN,
							// this puts the overlay 4 dp inside the image's bottom-right corner
							// rather than the view's.
							params.setMargins(
								0,
								0,
								imageX + AppUtils.dpToPx(
									getContext(),
									4F
								),
								imageY + AppUtils.dpToPx(
									getContext(),
									4F
								)
							)
							layout.setLayoutParams(params)

                            iv.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        }
                    })
                iv.setImageDrawable(cacheBD, iv.displayMatrix, -1f, -1f)
            }
        }
		container.addView(view)
		return view
	}

    fun getContext(): Context = context

    fun updatePageState(position: Int, path: String?) {
        // Rechecks the disk for the page's text file and always reports special as false, whatever
        // the page type.
        val hasText = FileFilters.hasTextFile(docDir, items[position].title)
        pageCallback?.onPageStateChanged(position, hasText, canEdit, false)
    }

	override fun isViewFromObject(view: View, `object`: Any): Boolean {
		return view === `object`
	}

    private fun onAddClicked(view: View) {
        listener?.onAdd()
    }

    private fun onRetakeClicked(view: View) {
        listener?.onRetake()
    }

    private fun onCropClicked(view: View) {
        listener?.onCrop()
    }

    fun setHideFirst(hide: Boolean) {
        hideFirst = hide
    }

    /**
     * Clears hideFirst so a page 0 built later is shown at once, and fades in the overlay hidden
     * earlier, if there is one.
     */
    fun showLayoutWithFade() {
        hideFirst = false

        currentLayout?.apply {
            visibility = View.VISIBLE
            startAnimation(fadeIn)
        }
    }

	private fun setLayoutVisible(layout:RelativeLayout,isVisible:Boolean) {
		if(isVisible) {
			layout.visibility = View.GONE
		} else {
			layout.visibility = View.VISIBLE
		}
	}


}
