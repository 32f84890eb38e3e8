/*
 * Turns a list of DocumentInfo items into rows for a BaseAdapter list, inflating each row once and
 * reusing it through a ListItemView holder kept in the view's tag. Row 0 is drawn as an add entry
 * that shows only the author text and an icon picked by the item's rotation. Every later row with
 * pages shows a thumbnail, a page-count label, a formatted time and a rounded, bordered
 * background. A thumbnail comes from the application's memory cache, keyed by document name, when
 * it is there. Otherwise loadThumbnail starts a BitmapLoadTask on the first page's path, behind a
 * placeholder drawable.
 */
package app.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppUtils
import app.util.BitmapLoadTask
import com.obrevio.entity.DocumentInfo
import com.obrevio.maintab.RoundImageView
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.obrevio.utiltools.BitmapTools
import java.io.File

/**
 * Items in mlist are cast to DocumentInfo in getView. thumbnailWidth and thumbnailHeight are
 * passed unchanged to every BitmapLoadTask.
 */
class CopySinglePageAdapter(
    private val context: Activity,
    private val mlist: ArrayList<Any>,
    private var thumbnailWidth: Int,
    private var thumbnailHeight: Int,
) :
    BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Gives the bitmap memory cache that getView and showCachedThumbnail look up by document name.
     */
    private val application: MyApplication = MyApplication.getApplication(context)
    override fun getCount(): Int {
        return mlist.size
    }

    override fun getItem(position: Int): Any {
        return mlist[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView: View
        val holder: ListItemView
        // A new row inflates the layout resource and looks up its child views once; a recycled row
        // gets the same holder back from its tag, so findViewById runs only at creation.
        if (convertView == null) {
            holder = ListItemView()
            // inflate the layout
            rowView = inflater.inflate(2131493051, null)
            holder.main_listview_item_file_name = rowView.findViewById<View>(R.id.name) as TextView
            holder.main_listview_item_file_other = rowView.findViewById<View>(R.id.other_name) as TextView
            holder.main_listview_item_file_image = rowView.findViewById<View>(R.id.image) as RoundImageView
            holder.doc_add_iv = rowView.findViewById<View>(R.id.menu_add_icon_layout) as ImageView
            holder.left_layout = rowView.findViewById<View>(R.id.menu_left_layout) as RelativeLayout
            holder.doc_time_tv = rowView.findViewById<View>(R.id.time) as TextView
            holder.recent_dot_iv = rowView.findViewById<View>(R.id.big_dot_simple) as ImageView
            // store the holder with the view.
            rowView.tag = holder
        } else {
            rowView = convertView
            // Get holder back
            holder = rowView.tag as ListItemView
        }
        if (mlist[position] != null) {
            val doc = mlist[position] as DocumentInfo
            // Clears any background left by an earlier bind of this recycled row. Row 0 and rows
            // with no pages keep no background; only the branch that has pages sets a new one.
            holder.left_layout.setBackgroundResource(0)
            // Position 0 hides the thumbnail, count, dot and time, and shows only the add icon and
            // the author text.
            if (position == 0) {
                holder.doc_add_iv.visibility = View.VISIBLE
                holder.main_listview_item_file_image.visibility = View.GONE
                holder.main_listview_item_file_name.text = doc.author
                holder.main_listview_item_file_other.visibility = View.GONE
                holder.recent_dot_iv.visibility = View.GONE
                holder.doc_time_tv.visibility = View.GONE
                // Only rotation values 0 and 1 set an icon. Any other value leaves whatever image
                // the recycled view already had.
                if (doc.rotation == 0) {
                    holder.doc_add_iv.setImageResource(
                        2131231373
                    )
                }
                if (doc.rotation == 1) {
                    holder.doc_add_iv.setImageResource(
                        2131231356
                    )
                }
            } else {
                // Visibilities are set back to VISIBLE because this row may be reused from
                // position 0, where they were GONE.
                holder.doc_add_iv.visibility = View.GONE
                holder.main_listview_item_file_image.visibility = View.VISIBLE
                holder.main_listview_item_file_other.visibility = View.VISIBLE
                holder.recent_dot_iv.visibility = View.VISIBLE
                holder.doc_time_tv.visibility = View.VISIBLE
                // docType holds the page count shown in the label; name is the memory-cache key
                // for the thumbnail.
                val pageSize = doc.docType
                val name = doc.name
                // A document with no pages has its thumbnail, name, count and time cleared and
                // gets no background on this pass.
                if (doc.pageList.size > 0) {
                    // The first entry in pageList is the file path that the thumbnail is decoded
                    // from.
                    val image = doc.pageList[0] as String?
                    if (application.getBitmapFromMemCache(name) != null) {
                        showCachedThumbnail(holder.main_listview_item_file_image, name)
                    } else {
                        loadThumbnail(
                            image, holder.main_listview_item_file_image, name,doc.description,doc.createdTime,doc.ocrResult, position, mlist.size, true, thumbnailWidth, thumbnailHeight
                        )
                    }
                    holder.main_listview_item_file_name.text = doc.author
                    // Counts of 0 or 1 use one string resource and larger counts use another. For
                    // example, docType 3 gives "3 " followed by the second string and a trailing
                    // space.
                    if (pageSize <= 1) {
                        holder.main_listview_item_file_other.text = pageSize
                            .toString() + " " + context.getResources()
                            .getString(2131886640) + " "
                    } else {
                        holder.main_listview_item_file_other.text =
                            pageSize.toString() + " " + context.getResources().getString(
                                2131886641
                            ) + " "
                    }

                    // remoteId is treated as seconds and scaled to milliseconds for formatDate, so
                    // 5 becomes 5000.
                    holder.doc_time_tv.text =
                        " " + AppUtils.formatDate(context, doc.remoteId * 1000)
                    // A new drawable is built on each bind; no instance is shared between rows.
                    holder.left_layout.background = createItemBackground(context)
                } else {
                    // Blanks every field so a recycled row does not show another document's
                    // thumbnail or text.
                    holder.main_listview_item_file_image.setImageDrawable(null)
                    holder.main_listview_item_file_name.text = ""
                    holder.main_listview_item_file_other.text = ""
                    holder.doc_time_tv.text = ""
                }
            }
        }
        return rowView
    }

    /**
     * Caches a row's child views. All lateinit fields are assigned in the convertView == null
     * branch before the holder is stored in the tag, so reading them from a recycled row never
     * finds them unset.
     */
    class ListItemView {
        lateinit var main_listview_item_file_name: TextView
        lateinit var main_listview_item_file_other: TextView
        lateinit var doc_time_tv: TextView
        lateinit var main_listview_item_file_image: RoundImageView
        lateinit var doc_add_iv: ImageView
        lateinit var left_layout: RelativeLayout
        lateinit var recent_dot_iv: ImageView
    }

    /**
     * Builds a filled rectangle with a 1dp stroke whose colour has alpha 0x1A. The eight radii are
     * x/y pairs for the top-left, top-right, bottom-right and bottom-left corners, so all four
     * corners get the same 2dp rounding.
     */
    private fun createItemBackground(activity: Activity): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.parseColor("#E7EFF6"))
        drawable.setStroke(
            AppUtils.dpToPx(activity, 1f), Color.parseColor("#1A000000")
        )
        val cornerRadius: Float = AppUtils.dpToPx(activity, 2f).toFloat()
        drawable.cornerRadii = floatArrayOf(
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        )
        return drawable
    }


    /**
     * Does nothing unless BitmapLoadTask.cancelPotentialLoad returns true for this path and view
     * and the file exists; otherwise the view keeps its current drawable. The placeholder, decoded
     * from a resource and sampled to 200 by 240, is wrapped in a TaskDrawable tied to the task. It
     * is set on the view before execute, so the view already holds the task while the path is
     * decoded.
     */
    fun loadThumbnail(
        path: String?,
        imageView: ImageView,
        name: String?,
        description: String?,
        createTime: String?,
        result: String?,
        position: Int,
        size: Int,
        isList: Boolean,
        width: Int,
        height: Int
    ) {
        if (BitmapLoadTask.cancelPotentialLoad(path, imageView)) {
            if (File(path).exists()) {
                val task =
                    BitmapLoadTask(context, imageView, name, description, createTime, result, position, size, width, height)
                task.setThumbnail(isList)
                var defaultBitmap = BitmapTools.decodeSampledResource(
                    context.getResources(),
                    2131690401, 200, 240
                )
                val model = BitmapLoadTask.TaskDrawable(context.getResources(), defaultBitmap, task)
                imageView.setImageDrawable(model)
                task.execute(path)
            }
        }
    }


    /**
     * The value from getBitmapFromMemCache is passed straight to setImageDrawable. getView calls
     * this only after checking that the entry for name is not null.
     */
    fun showCachedThumbnail(imageView: ImageView, name: String?) {
        val value = application.getBitmapFromMemCache(name)
        imageView.setImageDrawable(value)
    }
}
