/*
 * Binds a list of DocumentInfo records to rows of main_doc_item. Each row holds both a folder
 * layout and a file layout, and getView shows one of them according to the record's isDeleted
 * flag. File rows take their thumbnail from the application's memory cache when the key built from
 * the first page path is present. Otherwise they go through loadThumbnail, which puts a
 * placeholder wrapping a BitmapLoadTask on the ImageView and runs the task on a shared two-thread
 * pool. setItems replaces the data without notifying, while setSortType rebinds at once, because
 * sort type 1 changes the folder subtitle.
 */
package app.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppPrefs
import app.util.AppUtils
import app.util.BitmapLoadTask
import com.obrevio.entity.DocumentInfo
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.obrevio.utiltools.BitmapTools
import java.io.File
import java.util.ArrayList
import java.util.concurrent.Executors

/**
 * Top-level, so every adapter instance shares these two threads; at most two thumbnail decodes run
 * at a time and further tasks wait in the queue.
 */
private val thumbnailThreadPool = Executors.newFixedThreadPool(2)

class ActionListAdapter(context: Activity, private val selectMode: Boolean, maxWidth: Int, maxHeight: Int) :
    BaseAdapter() {
    private var mode = 0
    private var columns = 0
    // The adapter's own copy of the documents; setItems clears and refills it rather than keeping
    // the caller's list.
    private var items: ArrayList<DocumentInfo> = ArrayList()
    private var unusedItems = ArrayList<Any>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val settings = AppPrefs.getInstance(context)
    private val app: MyApplication = MyApplication.getApplication(context)
    private val activity: Activity = context
    // Read once from AppPrefs at construction; later changes arrive only through setSortType.
    private var sortType = settings.sortType
    private var maxWidth = maxWidth
    private var maxHeight = maxHeight

    // Starts a background decode only when BitmapLoadTask.cancelPotentialLoad(path, view) returns
    // true; when it returns false the view is left as it is. The text, index, total and size
    // arguments are handed unchanged to the BitmapLoadTask constructor.
    fun loadThumbnail(
        path: String, view: ImageView, name: String,
        description: String?, time: String?,
        content: String?,
        index: Int, total: Int, recycle: Boolean, maxWidth: Int,
        maxHeight: Int
    ) {

        if (BitmapLoadTask.cancelPotentialLoad(path, view)) {
            val file = File(path)
            if (file.exists()) {
                val task = BitmapLoadTask(
                    activity, view, name, description,
                    time, content, index, total, maxWidth, maxHeight
                )
                task.setThumbnail(recycle)
                // A fresh placeholder bounded to 200x240 is decoded on every call, on the calling
                // thread, before the background task starts.
                val mPlaceHolderBitmap = BitmapTools
                    .decodeSampledResource(activity.resources, R.drawable.place_holder,
                        200, 240)
                // The placeholder drawable carries the task, and it is set on the view before
                // executeOnExecutor, so the view already refers to this load when the decode
                // begins.
                val asyncDrawable: BitmapLoadTask.TaskDrawable =
                    BitmapLoadTask.TaskDrawable(activity.resources, mPlaceHolderBitmap, task)
                view.setImageDrawable(asyncDrawable)
                task.executeOnExecutor(thumbnailThreadPool, path)
            } else {
                // When the file is missing, no load is started and the no_photo drawable is shown
                // at once.
                view.setImageDrawable(activity.resources.getDrawable(R.drawable.no_photo))
            }
        }
    }

    // Called only after getView has found the key in the cache; a null from the cache would clear
    // the image.
    fun showCachedBitmap(view: ImageView, iconKey: String?) {
        val bitmap = app.getBitmapFromMemCache(iconKey)
        view.setImageDrawable(bitmap)
    }

    // Does not call notifyDataSetChanged, so the caller must do that afterwards to redraw. Because
    // the list is copied, later edits to documents do not reach the adapter.
    fun setItems(documents: ArrayList<DocumentInfo>, mode: Int, columns: Int) {
        this.mode = mode
        this.columns = columns
        items.clear()
        items.addAll(documents)
    }

    // Unlike setItems, this rebinds the visible rows immediately, so folder subtitles switch
    // between the page count and the folder name.
    fun setSortType(type: Int) {
        sortType = type
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(i: Int): Any {
        return items[i]
    }

    // The position doubles as the id, so ids do not stay tied to a document across setItems calls.
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    // Reuses row views through the ListItemView kept in the view tag. Section and tag visibility
    // are set on every pass, so a recycled row does not keep the previous document's layout.
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        var view = view
        val itemView: ListItemView
        if (view == null) {
            itemView = ListItemView()
            // Child lookups happen only here, when a new row is inflated; recycled rows reach
            // their children through the holder in the tag.
            view = inflater.inflate(R.layout.main_doc_item, null)
            itemView.tagTv = view.findViewById(R.id.tag_tv)
            itemView.icon = view.findViewById(R.id.password_image)
            itemView.image = view.findViewById(R.id.image)
            itemView.name = view.findViewById(R.id.name)
            itemView.other = view.findViewById(R.id.other)
            itemView.docTimeTv = view.findViewById(R.id.doc_time_tv)

            itemView.folderItemImageview = view.findViewById(R.id.folder_item_imageview)
            itemView.folderItemName = view.findViewById(R.id.folder_item_name)
            itemView.folderPageTv = view.findViewById(R.id.folder_page_tv)
            itemView.folderItemRelativelayout = view.findViewById(R.id.folder_item_relativelayout)
            itemView.filesRootRl = view.findViewById(R.id.files_root_rl)
            view.tag = itemView
        } else {
            itemView = view.tag as ListItemView
        }
        if (items[i] != null) {
            val info = items[i]

            // isDeleted selects the folder layout: the folder section is shown and the file
            // section hidden.
            if (info.isDeleted) {
                itemView.folderItemRelativelayout.visibility = View.VISIBLE
                itemView.filesRootRl.visibility = View.GONE
                // A folder whose name equals the safeFolder preference gets the private folder
                // icon; every other folder gets folder_main.
                if (settings.safeFolder.equals(info.name)) {
                    itemView.folderItemImageview.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.privatefolder
                        )
                    )
                } else {
                    itemView.folderItemImageview
                        .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.folder_main))
                }

                // For folders, docType serves as the page count. Counts of 0 or 1 use
                // R.string.page, so 0 and 1 are both singular, while 3 uses R.string.pages.
                val count = info.docType

                itemView.folderItemName.text = info.author

                if (count <= 1) {
                    itemView.folderPageTv.text =
                        "$count ${activity.getString(R.string.page)}"
                } else {
                    itemView.folderPageTv.text =
                        "$count ${activity.getString(R.string.pages)}"
                }
                // In this sort mode the folder shows its name instead of the page count
                if (sortType == 1) {
                    // Replaces the count text set just above.
                    itemView.folderPageTv.text = info.folderName
                }

            } else {

                // File layout, the inverse of the folder case.
                itemView.folderItemRelativelayout.visibility = View.GONE
                itemView.filesRootRl.visibility = View.VISIBLE

                val count = info.docType
                // Rows with pages get a thumbnail from the first page path; rows with no pages
                // fall through to the no_photo branch below.
                if (info.pageList != null && info.pageList.size != 0) {
                    val path = info.pageList[0] as String?
                    val iconKey = "mainlist$path"
                    // The key is "mainlist" plus the path, so a path of /a.jpg gives
                    // mainlist/a.jpg; the same key is passed to loadThumbnail as its name.
                    if (app.getBitmapFromMemCache(iconKey) != null) {
                        showCachedBitmap(itemView.image, iconKey)
                    } else {
                        // path!! throws if the first page entry is null; recycle is passed as
                        // true, together with the row position and the item count.
                        loadThumbnail(
                            path!!, itemView.image, iconKey,
                            info.description,
                            info.createdTime, info.ocrResult, i, items.size, true, maxWidth,
                            maxHeight
                        )
                    }
                    // Hidden first, so a recycled row shows the tag only when this document's
                    // filePath is non-empty.
                    itemView.tagTv.visibility = View.GONE
                    if (info.isDeleted) {

                        if (count <= 1) {
                            itemView.other.text =
                                "$count " + activity.getString(R.string.page)
                        } else {
                            itemView.other.text =
                                "$count " + activity
                                    .getString(R.string.pages)
                        }
                    } else {
                        // Singular for 0 or 1, as in the folder case, with a trailing space after
                        // the word.
                        if (count <= 1) {
                            itemView.other.text = ((count.toString() + " "
                                    + activity.getString(R.string.text_page)) + " ")
                        } else {
                            itemView.other.text = ((count.toString() + " "
                                    + activity.getString(R.string.text_pages)) + " ")
                        }
                        // remoteId is widened to Long before the multiplication by 1000, so large
                        // ids do not overflow Int; for example, 7 is passed as 7000.
                        itemView.docTimeTv.text = (" " + AppUtils.formatDate(
                            activity,
                            info.remoteId.toLong() * 1000
                        ))
                        val text=info.filePath
                        if (!TextUtils.isEmpty(text)){
                            itemView.tagTv.visibility = View.VISIBLE
                            itemView.tagTv.text=text
                            val color= ContextCompat.getColor(activity,R.color.color_FF4C4C4C)
                            // A new rounded background is built on every bind from color_FF4C4C4C
                            // and a 24dp value through AppUtils.
                            val background=AppUtils.createRoundDrawable(
                                color,0,
                                color,
                                AppUtils.dpToPx(activity, 24f),
                                0
                            )
                            itemView.tagTv.background=background
                        }
                    }
                } else {
                    // No pages: the texts are cleared so a recycled row shows nothing left over
                    // from its previous document.
                    itemView.image.setImageDrawable(activity.resources.getDrawable(R.drawable.no_photo))
                    itemView.tagTv.visibility = View.GONE
                    itemView.other.text = ""
                    itemView.docTimeTv.text = ""
                }
                // Both layouts take their title text from info.author.
                itemView.name.text = info.author
            }
        }
        // Never null here, because a missing convertView was inflated above.
        return view!!
    }

    // The holder stored in each row's tag. Its lateinit fields are filled once when the row is
    // inflated, and reading one before that throws.
    class ListItemView {
        lateinit var icon: ImageView
        lateinit var image: ImageView
        lateinit var name: TextView
        lateinit var other: TextView
        lateinit var folderItemName: TextView
        lateinit var folderPageTv: TextView
        lateinit var folderItemImageview: ImageView
        lateinit var docTimeTv: TextView
        lateinit var folderItemRelativelayout: RelativeLayout
        lateinit var filesRootRl: RelativeLayout
        lateinit var tagTv: TextView
    }
}
