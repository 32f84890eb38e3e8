/*
 * Binds a list of DocumentInfo entries into a RecyclerView, either as list rows
 * (RoundAvatarItemBinding) or as three-column grid cells (NativeAdItemBinding), with every
 * position using the layout chosen by viewMode. Callers push data and state through the setters
 * (items, selection, highlight, pending item, list type), and bindHolder reads those fields each
 * time a holder is painted. setItems, setSelectedIds and setViewMode call notifyDataSetChanged,
 * while the other setters only store a value, so their effect appears on the next bind. Thumbnails
 * come from the application's memory cache or from a BitmapLoadTask run on a shared two-thread
 * pool. Clicks are forwarded to the listeners with the position captured at bind time, and a
 * highlighted item flashes for 600 ms before the dismiss listener is called.
 */
package app.adapter

import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.listener.DismissListener
import app.listener.OnActionListener
import app.ui.binding.NativeAdItemBinding
import app.ui.binding.RoundAvatarItemBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.BitmapLoadTask
import app.util.DocOperation
import com.obrevio.entity.DocumentInfo
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.obrevio.utiltools.BitmapTools
import java.io.File
import java.util.concurrent.Executors

/**
 * viewMode, thumbWidth and thumbHeight are copied into mutable fields below, so later setters can
 * change them.
 */
class ImageListAdapter(
    private val activity: Activity,
    mlist: ArrayList<DocumentInfo>,
    viewMode: Int,
    thumbWidth: Int,
    thumbHeight: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Used only for the bitmap memory cache, both to check for a cached thumbnail and to read it.
     */
    private val app: MyApplication = MyApplication.getApplication(activity)
    /**
     * Width of one grid column: the screen width minus 48dp, split into three. For example, with a
     * 1080 px screen and dpToPx returning 144 for 48dp, (1080 - 144) / 3 = 312 px.
     */
    private val columnWidth = (activity.resources.displayMetrics.widthPixels - AppUtils.dpToPx(activity, 48f)) / 3

    /**
     * Supplies safeFolder, which is compared with item.name to choose the safe-folder icons and to
     * hide its checkbox in select mode.
     */
    private val folderHelper = AppPrefs(activity)

    // 构造参数中的列表不使用，数据通过 setItems 设置
    private var items: ArrayList<DocumentInfo> = ArrayList()
    /**
     * Returned as the view type for every position. Only a value equal to listViewType gives list
     * rows, and any other value gives grid cells.
     */
    private var viewMode: Int = viewMode
    /**
     * Passed to every BitmapLoadTask together with thumbHeight.
     */
    private var thumbWidth: Int = thumbWidth
    private var thumbHeight: Int = thumbHeight
    /**
     * onCreateViewHolder compares only against this value, so any other viewMode falls through to
     * the grid layout.
     */
    private val listViewType = 1
    private val gridViewType = 2

    private companion object {
        /**
         * Lives in the companion object, so all adapter instances share these two threads and at
         * most two thumbnail loads run at once.
         */
        val thumbnailExecutor = Executors.newFixedThreadPool(2)
    }


    /**
     * An item whose name equals this value is drawn with camera drawables and never shows a
     * selection checkbox in select mode.
     */
    private val convertKey = "_convert"

    private var itemListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null
    /**
     * Order matters: a selected item's badge number is its index in this list plus one.
     */
    val selectedIds: ArrayList<DocumentInfo> = ArrayList<DocumentInfo>()
    private var selectMode: Boolean = false
    /**
     * Name of the item to flash once. flashItem sets it back to null after 600 ms.
     */
    private var highlightName: String? = null
    /**
     * -1 means no item is selected. The grid logo click sets it, and it paints that card with
     * shape_select on later binds.
     */
    private var selectedPosition: Int = -1
    private var dismissListener: DismissListener? = null
    private var listType: DocOperation? = null
    /**
     * Snapshot of an entry before an edit. Its docType is the starting value for the count
     * animation on the grid cell whose name matches, after which it is cleared.
     */
    private var pendingItem: DocumentInfo? = null
    fun setItems(mlist: ArrayList<DocumentInfo>) {
        items.clear()
        // A shallow clone is taken, then its elements are added. Later changes to the caller's
        // list structure do not reach the adapter, although the DocumentInfo objects are shared.
        items.addAll(mlist.clone() as ArrayList<DocumentInfo>)
        notifyDataSetChanged()
    }

    fun setDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }


    fun setItemListener(listener: OnItemClickListener?) {
        this.itemListener = listener
    }

    fun setLongClickListener(listener: OnItemLongClickListener?) {
        this.longClickListener = listener
    }


    fun setSelectedIds(
        selectedIds: ArrayList<DocumentInfo>,
        selectMode: Boolean
    ) {
        this.selectedIds.clear()
        // Copied the same way as in setItems. Both the selection and selectMode are applied in one
        // full refresh.
        this.selectedIds.addAll(selectedIds.clone() as ArrayList<DocumentInfo>)
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    fun setViewMode(viewMode: Int) {

        this.viewMode = viewMode
        // The full refresh matters because getItemViewType returns viewMode for every position, so
        // RecyclerView has to create holders of the new type.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The position is ignored, so list and grid layouts are never mixed in one list.
        return viewMode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        // A viewType of 1 gives a list row, and everything else gives a grid cell.
        val binding: ViewBinding = if (viewType == listViewType) {
            RoundAvatarItemBinding.inflate(LayoutInflater.from(activity))
        } else {
            NativeAdItemBinding.inflate(LayoutInflater.from(activity))
        }
        return BindingViewHolder(binding)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, because onCreateViewHolder returns only BindingViewHolder.
        bindHolder(holder as BindingViewHolder, position)
    }


    /**
     * Chooses the branch by binding class. Holders are recycled, so each branch explicitly resets
     * visibility, text and backgrounds instead of relying on the state left by the last item.
     */
    fun bindHolder(holder: BindingViewHolder, position: Int) {
        when (val binding = holder.binding) {
            is NativeAdItemBinding -> {
                val item = items[position]
                 // Cleared first because the non-folder branch below sets a rounded background,
                 // which a recycled cell would otherwise keep.
                 binding.thumbnail.setBackgroundResource(0)
                binding.iconImage.visibility=View.GONE
                // When isShared is true, the cell shows only adContainer, and all content styling
                // is skipped up to the sizing code.
                if (item.isShared) {
                    binding.starRating.visibility = View.GONE
                    binding.adContainer.visibility = View.VISIBLE
                } else {
                    binding.starRating.visibility = View.VISIBLE
                    binding.adContainer.visibility = View.GONE

                    val title = item.author
                    binding.bodyText.setText(title)

                    // isDeleted entries are drawn as folders with a page count that is capped for
                    // display. For example, 0 gives "0 page", 1 gives "1 page", 12 gives "12
                    // pages" and 1500 gives "999+ pages".
                    if (item.isDeleted) {
                        val docPageCount = item.docType
                        if (docPageCount <= 1) {
                            binding.storeText.setText(docPageCount.toString()+" "+  activity.resources.getString(R.string.page))
                        } else if (docPageCount > 999) {
                            binding.storeText.setText( "999+ "+ activity.resources.getString(R.string.pages))
                        } else {
                            binding.storeText.setText(docPageCount.toString()+" "+ activity.resources.getString(R.string.pages))
                        }
                        // Checked in order: the convertKey entry, then the safe folder, then the
                        // default folder icon.
                        if (convertKey == item.name) {
                            binding.thumbnail.setImageDrawable(
                                ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.camera_deleted
                                )
                            )
                        } else if (item.name.equals(folderHelper.safeFolder)) {
                            binding.thumbnail.setImageDrawable(
                                ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.safefolder_deleted
                                )
                            )
                        } else {
                            binding.thumbnail.setImageDrawable(
                                ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.folder_default
                                )
                            )
                        }
                    } else {
                        // A radius of 0 gives square corners that still have the fill color and
                        // the 1dp stroke.
                        binding.thumbnail.setBackground(
                            createRoundBackground(
                                activity,
                                0
                            )
                        )
                        // A thumbnail needs at least one page path. Otherwise the camera_default
                        // drawable is shown.
                        if (item.pageList != null && !item.pageList!!.isEmpty()) {
                            val docPageCount = item.docType

                            if (pendingItem != null) {
                                val animFrom = pendingItem!!.docType
                                val pendingName: String? = pendingItem!!.name
                                // Animates only on the cell whose name matches the pending item.
                                // For example, a pending docType of 3 and a current docType of 5
                                // make the text count 3, 4, 5 over 300 ms. Cells with other names
                                // leave pendingItem in place.
                                if (pendingName != null && pendingName == item.name) {
                                    animateCount(
                                        binding.storeText, item.isDeleted,
                                        animFrom,
                                        docPageCount
                                    )
                                    // Cleared so that later binds of the same cell show the static
                                    // count instead of animating again.
                                    pendingItem = null
                                } else {
                                    if (docPageCount <= 1) {
                                        binding.storeText.setText(docPageCount.toString()+" "+ activity.resources.getString(R.string.doc))
                                    } else if (docPageCount > 999) {
                                        binding.storeText.setText( "999+ "+ activity.resources.getString(R.string.docs))
                                    } else {
                                        binding.storeText.setText(docPageCount.toString()+" "+ activity.resources.getString(R.string.docs))
                                    }
                                }
                            } else {
                                if (docPageCount <= 1) {
                                    binding.storeText.setText(docPageCount.toString()+" "+  activity.resources.getString(R.string.doc))
                                } else if (docPageCount > 999) {
                                    binding.storeText.setText( "999+ "+ activity.resources.getString(R.string.docs))
                                } else {
                                    binding.storeText.setText(docPageCount.toString()+" "+  activity.resources.getString(R.string.docs))
                                }
                            }

                            // The first page is the thumbnail source. The "mainlib" + path key is
                            // also used by the list rows, so a bitmap cached in one view mode is
                            // reused in the other.
                            val path = (item.pageList!!.get(0) as String)
                            val cacheKey = "mainlib" + path
                            if (app.getBitmapFromMemCache(cacheKey) != null) {
                                setCachedBitmap(binding.thumbnail, cacheKey)
                            } else {
                                // Passes isThumbnail false here, while the list rows pass true,
                                // and leaves the size arguments at 0.
                                loadThumbnail(
                                    path,
                                    binding.thumbnail,
                                    cacheKey,  item.description, null, null, 0, 0,
                                    false, thumbWidth, thumbHeight
                                )
                            }
                        } else {
                            binding.thumbnail.setImageDrawable(
                                ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.camera_default
                                )
                            )
                        }
                    }

                    // Selected items show the checkbox with the selected shape and a shape_select
                    // card. This path skips both highlight and selectedPosition styling.
                    if (item.isUploaded) {
                        binding.checkBox.visibility = View.VISIBLE
                        binding.checkBox.setBackground(
                            ContextCompat.getDrawable(
                                activity,
                                R.drawable.checkbox_select_shape
                            )
                        )
                        binding.cardView.setBackground(
                            ContextCompat.getDrawable(
                                activity,
                                R.drawable.shape_select
                            )
                        )
                    } else {
                        // Reset first for recycled cells. In select mode the checkbox is then
                        // shown for every item except the safe folder and the convertKey entry.
                        binding.checkBox.setText("")
                        binding.checkBox.visibility = View.GONE

                        if (selectMode) {
                            if (folderHelper.safeFolder.equals(item.name)) {
                                binding.checkBox.visibility = View.GONE
                            } else if (convertKey == item.name) {
                                binding.checkBox.visibility = View.GONE
                            } else {
                                binding.checkBox.visibility = View.VISIBLE
                            }
                        }

                        binding.checkBox.setBackground(
                            ContextCompat.getDrawable(
                                activity,
                                R.drawable.checkbox_shape
                            )
                        )

                        // A pending highlight takes precedence over selectedPosition for this
                        // card's background.
                        if (!TextUtils.isEmpty(highlightName) && highlightName == item.name) {
                            // 闪烁
                            flashItem(binding.cardView, 0)
                        } else {
                            // 检查是否为选中项
                            if (position == selectedPosition) {
                                // 选中状态背景
                                binding.cardView.setBackground(
                                    ContextCompat.getDrawable(
                                        activity,
                                        R.drawable.shape_select
                                    )
                                )
                            } else {
                                // 默认背景
                                binding.cardView.setBackground(
                                    ContextCompat.getDrawable(
                                        activity,
                                        R.drawable.shape_normal
                                    )
                                )
                            }
                        }

                    }

                    if (selectMode) {
                        binding.logo.visibility = View.GONE
                    } else {
                        binding.logo.visibility = View.VISIBLE
                    }

                    // Numbers the badge by matching tag in selectedIds. For example, with tags [a,
                    // b, c], an item tagged b shows "2". If there is no match or the tag is null,
                    // index stays 0 and the badge reads "1".
                    if (item.isUploaded) {
                        var index = 0
                        for (i in 0..<selectedIds.size) {
                            if (item.tag != null && selectedIds[i].tag != null && item.tag == selectedIds[i].tag) {
                                index = i
                                break
                            }
                        }
                        binding.checkBox.setText("" + (index + 1))
                    }

                }
                // Integer arithmetic keeps the card slightly shorter than it is wide. For example,
                // 312 * 110 / 115 = 298.
                val itemHeight = columnWidth * 110 / 115
                val cardParams = binding.cardView.layoutParams
                (cardParams as LinearLayout.LayoutParams)
                cardParams.width = columnWidth
                cardParams.height = itemHeight
                binding.cardView.requestLayout()
                // position / 3 == 0 picks out the first grid row (positions 0 to 2), which gets
                // 8dp of top padding only in select mode.
                if (position / 3 == 0 && selectMode) {
                    binding.starRating.setPadding(0, AppUtils.dpToPx(activity, 8f), 0, 0)
                } else {
                    binding.starRating.setPadding(0, 0, 0, 0)
                }
                // The lambda keeps the position from this bind. It is refreshed only when the
                // holder is bound again.
                binding.root.setOnClickListener { v ->
                    if (itemListener != null) {
                        itemListener!!.onItemClick(
                            binding.thumbnail,
                            position
                        )
                    }
                }
                // Returns true even when no listener is set, so a long press never also triggers
                // the click.
                binding.root.setOnLongClickListener { v ->
                    if (longClickListener != null) {
                        longClickListener!!.onItemLongClick(position)
                    }
                    true
                }
                // Does something only when itemListener is set. It records selectedPosition and
                // paints this card selected at once, before onCheckClick is called. Other cards
                // keep their background until they are rebound.
                binding.logo.setOnClickListener { v ->
                    if (itemListener != null) {
                        selectedPosition = position
                        binding.cardView.setBackground(
                            activity.resources.getDrawable(
                                R.drawable.shape_select,
                                null
                            )
                        )
                        if (itemListener != null) {
                            itemListener!!.onCheckClick(
                                binding.thumbnail,
                                position
                            )
                        }
                    }
                }
            }

            is RoundAvatarItemBinding -> {
                // The list row resets favoriteIcon and countText to GONE before any branch can
                // show them again.
                val item = items[position]
                val title = item.author
                binding.dateText.setText(title)
                binding.favoriteIcon.visibility = View.GONE
                binding.countText.visibility = View.GONE

                // Folder rows show the placeholder image instead of the avatar, hide the badge and
                // date, and use page/pages units with no 999 cap. For example, 1500 gives "1500
                // pages".
                if (item.isDeleted) {
                    binding.avatarContainer.setBackground(null)
                    if (item.docType <= 1) {
                        binding.summaryText.setText(item.docType.toString()+" "+  activity.resources.getString(R.string.page))
                    } else {
                        binding.summaryText.setText(item.docType.toString()+" "+  activity.resources.getString(R.string.pages))
                    }
                    binding.avatar.visibility = View.GONE
                    binding.placeholderImage.visibility = View.VISIBLE

                    binding.badgeImage.visibility = View.GONE
                    binding.nameText.visibility = View.GONE

                } else {
                    // Document rows use the same rounded background as the grid, but with a 2dp
                    // corner radius.
                    binding.avatarContainer.setBackground(
                        createRoundBackground(
                            activity,
                            AppUtils.dpToPx(activity, 2f)
                        )
                    )
                    binding.avatar.visibility = View.VISIBLE
                    binding.placeholderImage.visibility = View.GONE

                    binding.badgeImage.visibility = View.VISIBLE
                    binding.nameText.visibility = View.VISIBLE

                    if (item.pageList != null && !item.pageList!!.isEmpty()) {
                        val docPageCount = item.docType

                        if (docPageCount <= 1) {
                            // The trailing space here and the leading space in nameText make the
                            // two texts read as one line.
                            binding.summaryText.setText(docPageCount.toString()+" "+  activity.resources.getString(R.string.doc) + " ")
                        } else {
                            binding.summaryText.setText(docPageCount.toString()+" "+  activity.resources.getString(R.string.docs) + " ")
                        }
                        // remoteId is treated as seconds and multiplied to milliseconds, so "120"
                        // becomes 120000. A null remoteId throws, and so does text that is not
                        // numeric.
                        binding.nameText.setText(" " + AppUtils.formatDate(activity, (item.remoteId!!.toLong())*1000))
                        val path = item.pageList!!.get(0) as String
                        val cacheKey = "mainlib" + path
                        if (app.getBitmapFromMemCache(cacheKey) != null) {
                            setCachedBitmap(binding.avatar, cacheKey)
                        } else {
                            loadThumbnail(
                                path,
                                binding.avatar,
                                cacheKey,
                                item.description,
                                null,
                                null,
                                0,
                                0,
                                true,
                                thumbWidth,
                                thumbHeight
                            )
                        }
                    } else {
                        binding.avatar.setImageDrawable(
                            ContextCompat.getDrawable(
                                activity,
                                R.drawable.camera_default
                            )
                        )
                    }

                    // A non-empty filePath is shown as a pill-shaped badge in R.color.info with a
                    // 24dp radius.
                    if (!TextUtils.isEmpty(item.filePath) ) {
                        binding.countText.visibility = View.VISIBLE
                        binding.countText.setText(item.filePath)
                        val backgroundColor = ContextCompat.getColor(activity, R.color.info)
                        binding.countText.setBackground(
                            AppUtils.createRoundDrawable(
                                backgroundColor,
                                Color.TRANSPARENT,
                                backgroundColor,
                                AppUtils.dpToPx(activity, 24f),
                                0
                            )
                        )
                    }
                }

                // 合并模式下已有选中项时背景被清空，不再设置背景
                var backgroundCleared = false
                // Selected rows get the selected checkbox and the selectbackground color. The
                // white reset and the flash further down run only in the unselected branch.
                if (item.isUploaded) {
                    binding.selectCheck.visibility = View.VISIBLE
                    binding.selectCheck.setBackground(ContextCompat.getDrawable(activity,R.drawable.checkbox_select_shape))
                    binding.itemContainer.setBackgroundColor(ContextCompat.getColor(activity,R.color.selectbackground))
                } else {
                    binding.selectCheck.setText("")
                    binding.selectCheck.visibility = View.GONE

                    if (selectMode) {
                        // In merge mode, once anything is selected, folder rows lose their ripple
                        // and background, show merge_default, and set backgroundCleared so the
                        // white reset below is skipped.
                        if (item.isDeleted && listType == DocOperation.MERGE_DOC) {
                            if (!selectedIds.isEmpty()) {
                                binding.placeholderImage.setImageResource(R.drawable.merge_default)
                                binding.itemContainer.setForeground(null)
                                binding.itemContainer.setBackground(null)
                                backgroundCleared = true
                            } else {
                                // With nothing selected yet, folder rows in merge mode get a
                                // ripple, a folder-specific placeholder and the selectbackground
                                // color. The white reset below then replaces that color unless the
                                // row is flashing.
                                setSelectableForeground(binding.itemContainer)
                                if (item.name.equals(folderHelper.safeFolder)) {
                                    binding.placeholderImage.setImageResource(R.drawable.safefolder_homedefault)
                                } else if (convertKey == item.name) {
                                    binding.placeholderImage.setImageDrawable(
                                        ContextCompat.getDrawable(activity,
                                            R.drawable.camera
                                        )
                                    )
                                } else {
                                    binding.placeholderImage.setImageResource(R.drawable.merge_downloadfile)
                                }

                                binding.itemContainer.setBackgroundColor(
                                    ContextCompat.getColor(activity,
                                        R.color.selectbackground
                                    )
                                )
                            }
                        } else {
                            // In select mode outside the merge-folder case, the checkbox hidden at
                            // 457 is shown again for every row except the safe folder and the
                            // convertKey entry.
                            setSelectableForeground(binding.itemContainer)
                            if (item.name.equals(folderHelper.safeFolder)) {
                                binding.placeholderImage.setImageResource(R.drawable.safefolder_homedefault)
                                binding.selectCheck.setVisibility(View.GONE)
                            } else if (convertKey == item.name) {
                                binding.placeholderImage.setImageDrawable(
                                    ContextCompat.getDrawable(activity,
                                        R.drawable.camera
                                    )
                                )
                                binding.selectCheck.setVisibility(View.GONE)
                            } else {
                                binding.placeholderImage.setImageResource(R.drawable.merge_downloadfile)
                                binding.selectCheck.setVisibility(View.VISIBLE)
                            }
                        }
                    } else {
                        android.util.Log.e("lib list>>>>", item.name + "  ")
                        // Outside select mode, only folder rows get a placeholder image, because
                        // document rows keep the avatar shown earlier.
                        if (item.isDeleted) {
                            if (item.name.equals(folderHelper.safeFolder)) {
                                binding.placeholderImage.setImageResource(R.drawable.safefolder_homedefault)
                            } else if (convertKey == item.name) {
                                binding.placeholderImage.setImageDrawable(
                                    ContextCompat.getDrawable(activity,
                                        R.drawable.camera
                                    )
                                )
                            } else {
                                binding.placeholderImage.setImageResource(R.drawable.merge_downloadfile)
                            }
                        }
                    }
                    binding.selectCheck.setBackground(ContextCompat.getDrawable(activity, R.drawable.checkbox_shape))
                    // Every unselected row whose background was not cleared ends white, unless it
                    // is the highlighted name, which flashes instead.
                    if (!backgroundCleared) {
                        if (!TextUtils.isEmpty(highlightName) && highlightName == item.name) {
                            // 闪烁
                            flashItem(binding.itemContainer, 1)
                        } else {
                            binding.itemContainer.setBackgroundColor(ContextCompat.getColor(activity,R.color.white))
                        }
                    }
                }

                if (selectMode) {
                    // INVISIBLE rather than GONE, so the row keeps its layout width while the
                    // button is hidden.
                    binding.moreButton.visibility = View.INVISIBLE
                } else {
                    binding.moreButton.visibility = View.VISIBLE
                }

                if (item.isUploaded) {
                    var index = 0
                    for (i in 0..<selectedIds.size) {
                        if (item.tag != null && selectedIds[i].tag != null && item.tag == selectedIds[i].tag) {
                            index = i
                            break
                        }
                    }
                    binding.selectCheck.setText("" + (index + 1))
                }

                binding.root.setOnClickListener { v ->
                    if (itemListener != null) {
                        itemListener!!.onItemClick(
                            binding.avatar,
                            position
                        )
                    }
                }

                binding.root.setOnLongClickListener { v ->

                    if (longClickListener != null) {
                        longClickListener!!.onItemLongClick(position)
                    }
                    true
                }


                // Unlike the grid logo, this click does not change selectedPosition and does not
                // repaint anything itself.
                binding.moreButton.setOnClickListener { v ->
                    if (itemListener != null) {
                        itemListener!!.onCheckClick(
                            binding.avatar,
                            position
                        )
                    }
                }
            }
        }
    }


    /**
     * 加载缩略图
     */
    fun loadThumbnail(
        path: String?,
        imageView: ImageView?,
        key: String?,
        author: String?,
        tag: String?,
        extraStr: String?,
        outWidth: Int,
        outHeight: Int,
        isThumbnail: Boolean,
        thumbWidth: Int,
        thumbHeight: Int
    ) {
        // Returns without touching the view, so a recycled ImageView keeps whatever image it
        // already had.
        if (key == null || path == null || imageView == null) {
            return
        }

        val imgFile = File(path)
        // A page file that is missing on disk gets the camera_default drawable and no load task.
        if (imgFile.exists()) {
            // A new task starts only when BitmapLoadTask.cancelPotentialLoad returns true for this
            // path and view.
            if (BitmapLoadTask.cancelPotentialLoad(path, imageView)) {
                val task = BitmapLoadTask(
                    activity, imageView, key, author, tag, extraStr, outWidth, outHeight,
                    thumbWidth, thumbHeight
                )
                task.setThumbnail(isThumbnail)
                // The placeholder resource is decoded again on every call, sampled against 200 x
                // 270.
                val placeHolder = BitmapTools.decodeSampledResource(
                    activity.getResources(),
                    R.drawable.placeholder, 200, 270
                )

                // The placeholder is wrapped together with the task and put on the view before the
                // task is executed.
                val drawable = BitmapLoadTask.TaskDrawable(activity.getResources(), placeHolder, task)
                imageView.setImageDrawable(drawable)
                // Runs on the shared two-thread pool, with the path as the task's only argument.
                task.executeOnExecutor(thumbnailExecutor, path)
            }
        } else {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.camera_default
                )
            )
        }
    }

    /**
     * 设置缓存的Bitmap到ImageView
     */
    fun setCachedBitmap(imageView: ImageView, key: String?) {
        if (key != null) {
            // Reads the cache a second time by the same key that the caller checked.
            var bitmapDrawable = app.getBitmapFromMemCache(key)
            imageView.setImageDrawable(bitmapDrawable)
        }
    }

    /**
     * 创建圆角背景Drawable
     */
    private fun createRoundBackground(activity: Activity, radius: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.RECTANGLE)
        // The same fill color is used for every radius, and only the corners and stroke depend on
        // the arguments.
        drawable.setColor(Color.parseColor("#E7EFF6")) // 底色

        // 设置圆角半径，8个参数对应4个角的x,y半径
        val radii = FloatArray(8) { radius.toFloat() }
        drawable.setCornerRadii(radii)

        // 设置描边，1dp宽，#1A000000颜色（10%透明度的黑色）
        val strokeWidth = AppUtils.dpToPx(activity, 1f)
        drawable.setStroke(strokeWidth, Color.parseColor("#1A000000"))

        return drawable
    }


    /**
     * Only stores the name. The flash happens when the item is next bound.
     */
    fun setHighlightName(name: String?) {
        this.highlightName = name
    }

    /**
     * Only stores the position. The card background changes when it is next bound.
     */
    fun  setSelectedPosition( position: Int) {
        this.selectedPosition = position
    }

    fun setListType(listType: DocOperation?) {
        this.listType = listType
    }

    /**
     * Takes effect when the matching grid cell is next bound. It is ignored in list mode, which
     * never reads it.
     */
    fun setPendingItem(item: DocumentInfo?) {
        this.pendingItem = item
    }

    /**
     * type 0 styles a grid card with a drawable, and any other type styles a list row with a
     * color. The same choice decides what is restored later.
     */
    private fun flashItem(v: View, type: Int) {
        if (type == 0) {
            v.setBackground(activity.resources.getDrawable(R.drawable.shape_select, null))
        } else {
            v.setBackgroundColor(ContextCompat.getColor(activity, R.color.selectbackground))
        }

        // 延迟恢复背景
        Handler().postDelayed({
            if (type == 0) {
                v.setBackground(activity.resources.getDrawable(R.drawable.shape_normal, null))
            } else {
                v.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            }
            // Cleared so later binds use normal backgrounds, and only then is the dismiss listener
            // told.
            highlightName = null
            if (dismissListener != null) {
                dismissListener!!.onDismiss()
            }

        }, 600)
    }

    fun setSelectMode(selectMode: Boolean) {
        // Unlike setSelectedIds, this does not refresh, so the caller must trigger a rebind.
        this.selectMode = selectMode
    }

    // The names DocumentListFragment calls these by.
    fun setData(mlist: ArrayList<DocumentInfo>) = setItems(mlist)

    fun setMergeMode(mergeMode: Boolean) = setSelectMode(mergeMode)

    fun setDocOperatorStatus(listType: DocOperation?) = setListType(listType)

    fun setDocOperation(listType: DocOperation?) = setListType(listType)

    /**
     * An Int argument resolves to this overload and changes the view mode, while a DocOperation
     * argument or null selects the list-type overload.
     */
    fun setListType(viewMode: Int) = setViewMode(viewMode)

    fun setMorePosition(position: Int) = setSelectedPosition(position)

    fun setEditEntity(item: DocumentInfo?) = setPendingItem(item)

    fun setSelectedItems(selectedIds: ArrayList<DocumentInfo>, selectMode: Boolean) = setSelectedIds(selectedIds, selectMode)

    fun setOnItemClickListener(listener: OnItemClickListener?) = setItemListener(listener)

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) = setLongClickListener(listener)

    /**
     * Always installs a DismissListener. With a null listener, its onDismiss does nothing.
     */
    fun setOnActionListener(listener: OnActionListener?) = setDismissListener(DismissListener { listener?.onAction() })

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
        // Called by the grid logo click and by the list row's moreButton.
        fun onCheckClick(view: View?, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int)
    }


    /**
     * 属性动画更新文本
     */
    private fun animateCount(
        textView: TextView, isDeleted: Boolean, fromValue: Int,
        toValue: Int
    ) {
        // Animates linearly over 300 ms, and every frame formats the value with the same
        // thresholds as the static text. isDeleted selects page or doc units.
        val animator: ValueAnimator = ValueAnimator.ofInt(fromValue, toValue)
        animator.setInterpolator(LinearInterpolator())
        animator.setDuration(300)
        animator.addUpdateListener { animation ->
            val animatedValue = animation.getAnimatedValue() as Int
            if (isDeleted) {
                if (animatedValue <= 1) {
                    textView.setText(animatedValue.toString()+" "+  activity.resources.getString(R.string.page))
                } else if (animatedValue > 999) {
                    textView.setText("999+ "+  activity.resources.getString(R.string.pages))
                } else {
                    textView.setText(animatedValue.toString()+" "+  activity.resources.getString(R.string.pages))
                }
            } else {
                if (animatedValue <= 1) {
                    textView.setText(animatedValue.toString()+" "+  activity.resources.getString(R.string.doc))
                } else if (animatedValue > 999) {
                    textView.setText( "999+ "+ activity.resources.getString(R.string.docs))
                } else {
                    textView.setText(animatedValue.toString()+" "+  activity.resources.getString(R.string.docs))
                }
            }
        }
        animator.start()
    }



    /**
     * 设置点击项前景
     */
    private fun setSelectableForeground(view: View?) {
        // 设置前景为水波纹效果
        val selectableItemBackground = intArrayOf(android.R.attr.selectableItemBackground)
        // Resolves the theme's selectableItemBackground from the view's own context. A null view
        // throws at this point.
        val typedArray: TypedArray = view!!.getContext()
            .obtainStyledAttributes(selectableItemBackground)
        val drawable: Drawable? = typedArray.getDrawable(0)
        // Recycled after the drawable has been read, and before that drawable is applied as the
        // foreground.
        typedArray.recycle()

        view.setForeground(drawable)
    }
}
