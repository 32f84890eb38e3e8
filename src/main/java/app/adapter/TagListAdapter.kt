/*
 * Backs a list of tags with a recycled row view per position. It marks the tag whose id equals
 * selectedId and shows a delete icon on the others. getView creates or reuses a row, caches its
 * child views in a ViewHolder kept on the view's tag, and then resets everything that differs
 * between rows: selection look, vertical margins, title, icon and click handler. Built-in tags,
 * found by id in tag_ids, take their title from tag_titles at the same index and never show the
 * delete icon. setTags and setSelectedId only store data, so the caller must call
 * notifyDataSetChanged to redraw. Delete taps report the row position to the DeleteListener.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AdUtils
import com.obrevio.entity.TagDao
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import app.listener.DeleteListener
import java.util.Arrays

class TagListAdapter(context: Context) : BaseAdapter() {
    /**
     * The adapter keeps its own list: setTags clears it and adds every element, so the caller's
     * later list changes do not reach it.
     */
    private var tags = ArrayList<TagDao>()
    private var inflater: LayoutInflater
    private var systemTags: List<String>
    private val systemTagsName: Array<String>
    private var application: MyApplication
    private var listener: DeleteListener? = null
    private val context : Context
    fun setTags(tags: ArrayList<TagDao>) {
        this.tags.clear()
        this.tags.addAll(tags)
    }

    fun setListener(listener: DeleteListener?) {
        this.listener = listener
    }

    private var selectedId: String? = null


    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
    }

    private var tintColor: Int

    init {
        this.inflater = LayoutInflater.from(context)
        this.context = context
        systemTags = Arrays.asList(*context.resources.getStringArray(R.array.tag_ids))
        systemTagsName = context.resources.getStringArray(R.array.tag_titles)
        application = MyApplication.getApplication(this.context)
        // Chosen once at construction from the whitetheme flag, so a later theme change needs a
        // new adapter.
        tintColor = if (MyApplication.whitetheme) {
            this.context.resources.getColor(R.color.tintcolor)
        } else {
            this.context.resources.getColor(R.color.white)
        }
    }


    override fun getCount(): Int {
        return tags.size
    }

    override fun getItem(position: Int): Any {
        return tags[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder

        // With no view to recycle, a new row is inflated and its children are cached. The !! calls
        // require tag_item_row to contain all five ids.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tag_item_row, null)
            holder = ViewHolder()

            holder.deleteIcon = convertView.findViewById(R.id.delete_icon)!!
            holder.selectIcon = convertView.findViewById(R.id.select_icon)!!
            holder.tagIcon = convertView.findViewById(R.id.tag_icon)!!
            holder.titleText = convertView.findViewById(R.id.title_text)!!
            holder.contentLayout = convertView.findViewById(R.id.content_layout)!!


            convertView.tag = holder
        } else {
            // A recycled row already carries its ViewHolder in tag, so findViewById is skipped.
            holder = convertView.tag as ViewHolder
        }
        val tagDao = tags[position]
        // A null or empty selectedId leaves every row unselected.
        if (!TextUtils.isEmpty(selectedId) && tagDao.get_id() == selectedId) {
            holder.selectIcon.visibility = View.VISIBLE
            holder.deleteIcon.visibility = View.GONE
            holder.titleText.setTextColor(context.resources.getColor(R.color.purple2))
            holder.tagIcon.setColorFilter(context.resources.getColor(R.color.purple2))
            holder.contentLayout.setBackgroundResource(R.drawable.tag_item_border_selected)
        } else {

            holder.selectIcon.visibility = View.GONE
            holder.deleteIcon.visibility = View.VISIBLE
            holder.titleText.setTextColor(context.resources.getColor(R.color.textcolor3))
            holder.tagIcon.setColorFilter(context.resources.getColor(R.color.textcolor3))
            holder.contentLayout.setBackgroundResource(R.drawable.tag_item_border)

        }

        // The first row has no top margin and the last has no bottom margin; the others get 4dp on
        // both sides. For example, with 3 tags the top/bottom margins are 0/4, 4/4 and 4/0. A
        // single tag takes the first branch and gets 0/4.
        val layoutParams = holder.contentLayout.layoutParams as RelativeLayout.LayoutParams
        if (position == 0) {
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = AdUtils.dpToPx(context, 4f)
        } else if (position == tags.size - 1) {
            layoutParams.topMargin = AdUtils.dpToPx(context, 4f)
            layoutParams.bottomMargin = 0
        } else {
            layoutParams.topMargin = AdUtils.dpToPx(context, 4f)
            layoutParams.bottomMargin = AdUtils.dpToPx(context, 4f)
        }

        // The params object was changed in place rather than set again, so a layout pass must be
        // requested for the new margins to apply.
        holder.contentLayout.requestLayout();


        // built-in tags show a localized title and cannot be deleted
        val tagId = tagDao.get_id()
        if (systemTags.contains(tagId)) {


            // This overrides the delete icon that the unselected branch made visible, so a
            // built-in tag never offers delete.
            holder.deleteIcon.visibility = View.GONE
            val index = systemTags.indexOf(tagId)
            holder.titleText.text = systemTagsName[index]

            // The first five built-in tags have their own icons; from index 5 on, the generic
            // tag_bg is used.
            when (index) {
                0 -> holder.tagIcon.setImageResource(R.drawable.top_01)
                1 -> holder.tagIcon.setImageResource(R.drawable.top_02)
                2 -> holder.tagIcon.setImageResource(R.drawable.top_03)
                3 -> holder.tagIcon.setImageResource(R.drawable.top_04)
                4 -> holder.tagIcon.setImageResource(R.drawable.top_05)
                else -> holder.tagIcon.setImageResource(R.drawable.tag_bg)
            }
        } else {
            val tagName = tagDao.tag_name
            holder.titleText.text = tagName
            holder.tagIcon.setImageResource(R.drawable.tag_bg)
        }

        // The handler is replaced on every getView, so a recycled icon reports the position it is
        // now showing.
        holder.deleteIcon.setOnClickListener {
            if (listener != null) {
                listener!!.onDelete(position)
            }
        }

        return convertView!!
    }

    /**
     * Holds the row's child views. It is stored in the row view's tag so reuse skips the lookups.
     */
    class ViewHolder {
        lateinit var deleteIcon: ImageView
        lateinit var selectIcon: ImageView
        lateinit var tagIcon: ImageView
        lateinit var contentLayout: RelativeLayout
        lateinit var titleText: TextView
    }
}
