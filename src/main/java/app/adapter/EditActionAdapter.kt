/*
 * Shows a row of action buttons, each with a fixed width, an icon and a title in a typeface loaded
 * from the app's assets. Binding sets the width and content of each row. It disables and greys out
 * the row at position 1 unless `locked` is set. A click passes the position and the icon view to
 * the `ItemClickListener`. `setItemWidth` and `updateFlags` store new values and rebind all rows,
 * but `setLocked` and `setListener` only store theirs. Because `icons` is empty, the item count is
 * zero.
 */
package app.adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EditactionadapterItemBinding
import app.util.AppPrefs
import app.listener.ItemClickListener
import com.obrevio.tinyscanfree.R

class EditActionAdapter(
    private val activity: Activity,
    private var itemWidth: Int,
    private val compact: Boolean,
    private val spHelper: AppPrefs
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val icons: IntArray = IntArray(0)
    private val titles: IntArray = IntArray(0)
    private var listener: ItemClickListener? = null
    private var locked = false

    /**
     * Loaded once when the adapter is built; `createFromAsset` throws if the font file is not in
     * the assets.
     */
    private val typeface: Typeface = Typeface.createFromAsset(activity.assets, "Roboto-Medium.ttf")
    private var showBadge = false
    private var showHint = false
    private var showNew = false
    private var badgeCount = 0

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemBinding =
            EditactionadapterItemBinding.inflate(activity.layoutInflater, parent, false)
        return BindingViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.binding as EditactionadapterItemBinding
        // Width is `itemWidth` in pixels and height fills the parent. These params only take
        // effect if the container sits inside a RelativeLayout.
        val params = RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        holder.binding.container.layoutParams = params
        holder.binding.icon.setImageResource(icons[position])
        // The tag stores the position as a string, so code reading it back must parse it.
        holder.binding.container.tag = position.toString() + ""

        holder.binding.titleText.setText(titles[position])
        holder.binding.titleText.typeface = typeface
        // Example: while unlocked, position 1 is disabled and grey and every other row is enabled;
        // once locked, position 1 is enabled too.
        if (!locked && (position == 1)) {
            holder.binding.container.isEnabled = false

            holder.binding.icon.drawable.setColorFilter(
                activity.resources.getColor(R.color.text_disabled),
                PorterDuff.Mode.SRC_IN
            )
            holder.binding.titleText.setTextColor(activity.resources.getColor(R.color.text_disabled))
        } else {
            holder.binding.container.isEnabled = true
            holder.binding.icon.clearColorFilter()
            holder.binding.titleText.setTextColor(activity.resources.getColor(R.color.primary_text))
        }
        // `listener` is read when the click happens, so a listener set after binding still
        // receives clicks.
        holder.binding.container.setOnClickListener { v -> listener?.onItemClick(position, holder.binding.icon) }

    }

    override fun getItemCount(): Int {
        return icons.size
    }

    /**
     * Stores the four display flags and the count, then rebinds every row.
     */
    fun updateFlags(
        showBadge: Boolean, showHint: Boolean,
        showNew: Boolean, badgeCount: Int
    ) {
        this.showBadge = showBadge
        this.showHint = showHint
        this.showNew = showNew
        this.badgeCount = badgeCount
        notifyDataSetChanged()
    }
}
