/*
 * Shows tags as chips. Each label uses a typeface loaded once, and each chip has an outlined
 * background. A tag whose id appears in the tag_ids resource array is shown with the entry at the
 * same index in tag_titles; other tags show their own tag_name. setTags, setData and
 * setSelectedPosition only store values and do not notify, so the caller must refresh the list
 * afterwards. The selected chip gets the app color for both its text and its outline.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TwoTextRowBinding
import app.util.AdUtils
import com.obrevio.entity.TagDao
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener
import java.util.Arrays

class TagChipAdapter(private val context: Context, private val multiSelect: Boolean) :
    RecyclerView.Adapter<BindingViewHolder>() {


    /**
     * The adapter keeps its own list: setTags clears it and adds every element, so later adds or
     * removals in the caller's list do not reach it.
     */
    private val tags = ArrayList<TagDao>()
    private var selectedPosition = -1
    private val typeface: Typeface
    private val systemTags: List<String>
    private val systemTagNames: List<String>
    private var listener: ItemClickListener? = null
    fun setTags(tags: ArrayList<TagDao>) {
        this.tags.clear()
        this.tags.addAll(tags)
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    // The name DocumentListFragment uses.
    fun setData(tags: ArrayList<TagDao>) = setTags(tags)

    /**
     * Only stores the index. Until the list is rebound, the old chip stays highlighted.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    init {
        // Loaded once per adapter, then applied on every bind instead of being read from assets
        // each time.
        this.typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf")
        // bindItem reads systemTagNames at the index found in systemTags, so tag_titles needs at
        // least as many entries as tag_ids.
        systemTags = Arrays.asList(*context.resources.getStringArray(R.array.tag_ids))
        systemTagNames = Arrays.asList(*context.resources.getStringArray(R.array.tag_titles))
    }

    private fun bindItem(holder: BindingViewHolder, position: Int) {
        (holder.binding as TwoTextRowBinding).subtitleText.typeface = typeface
        val tagDao = tags[position]
        val tagId = tagDao.get_id()
        val tagName = tagDao.tag_name
        var selected = false
        if (selectedPosition == position) {
            selected = true
        }
        (holder.binding as TwoTextRowBinding).subtitleText.setTextColor(
            context.resources.getColor(R.color.tag_text)
        )
        (holder.binding as TwoTextRowBinding).titleText.background =
            AdUtils.createRoundDrawable(
                context.resources.getColor(R.color.listplayerlyrics_line),
                0,
                0,
                AdUtils.dpToPx(context, 1f),
                0
            )

        // The default color and outline are set first and only overwritten for the selected chip,
        // so a recycled view is always fully reset.
        if (selected) {
            (holder.binding as TwoTextRowBinding).subtitleText.setTextColor(
                context.resources.getColor(R.color.appcolor)
            )
            (holder.binding as TwoTextRowBinding).titleText.background =
                AdUtils.createRoundDrawable(
                    context.resources.getColor(R.color.appcolor),
                    0,
                    0,
                    AdUtils.dpToPx(context, 1f),
                    0
                )
        }

        // built-in tags are shown with their localized title
        if (systemTags.contains(tagId)) {
            // indexOf returns the first match, so if an id appears twice in tag_ids, the earlier
            // title is used.
            val index = systemTags.indexOf(tagId)

            (holder.binding as TwoTextRowBinding).subtitleText.text = systemTagNames[index]
        } else {
            (holder.binding as TwoTextRowBinding).subtitleText.text = tagName
        }

        (holder.binding as TwoTextRowBinding).subtitleText.setOnClickListener { view ->
            if (listener != null) {
                // Only the subtitle text reacts to taps. It reports the position captured at bind
                // time, together with the tapped view.
                listener!!.onItemClick(
                    position, view
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BindingViewHolder {
        // Inflated without the parent, so the RecyclerView supplies default layout params for the
        // chip's root.
        val binding = TwoTextRowBinding.inflate(
            LayoutInflater.from(context)
        )
        return BindingViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

}
