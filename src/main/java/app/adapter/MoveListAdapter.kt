/*
 * Lists DocumentInfo entries as rows with an icon, a name line, a count line and a background
 * highlight for the selected row. The view mode is read once from AppPrefs.sortType at
 * construction, so a later change to that setting only shows in a new adapter. setSelectedPosition
 * stores the position without notifying, so the caller must refresh the list for the highlight to
 * move. Taps are forwarded to the listener with the position captured at bind time.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MoveListItemBinding
import app.util.AppPrefs
import com.obrevio.entity.DocumentInfo
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

class MoveListAdapter(private val activity: Activity, private var list: ArrayList<DocumentInfo>) : RecyclerView.Adapter<BindingViewHolder>() {
    private val application: MyApplication = MyApplication.getApplication(activity)
    private val userSettings: AppPrefs = AppPrefs.getInstance(activity)
    private var selectedItems: ArrayList<Any?>
    /**
     * Starts at 2 but is overwritten in init with userSettings.sortType. Only the value 1 changes
     * how rows are drawn.
     */
    private var viewMode = 2
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private var selectedPosition: Int = -1
    private var listener: ItemClickListener? = null

    init {
        selectedItems = ArrayList()
        viewMode = userSettings.sortType
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    private fun bindItem(holder: BindingViewHolder, position: Int) {
        if (list[position] != null) {
            val docInfo = list[position]
            // The row whose name equals the safeFolder setting gets the safe icon; every other row
            // gets the open folder icon.
            if (userSettings.safeFolder.equals(docInfo!!.name)) {
                (holder.binding as MoveListItemBinding).icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity, R.drawable.safe
                    )
                )
            } else {
                (holder.binding as MoveListItemBinding).icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity, R.drawable.folder_open
                    )
                )
            }

            // Both branches set a color, so a recycled row never keeps the yellow highlight of
            // another position.
            if (selectedPosition == position) {
                (holder.binding as MoveListItemBinding).rowLayout.setBackgroundColor(
                    activity.resources.getColor(R.color.yellow)
                )
            } else {
                (holder.binding as MoveListItemBinding).rowLayout.setBackgroundColor(
                    activity.resources.getColor(R.color.popup_bg)
                )
            }

            // The count line comes from docType, and the name line shows author.
            val count = docInfo.docType
            val title = docInfo.name
            (holder.binding as MoveListItemBinding).nameText.text =
                docInfo.author.toString()
            // Counts of 0 and 1 use the item string and larger counts use the items string. For
            // example, 1 gives "1" plus item, and 3 gives "3" plus items.
            if (count <= 1) {
                (holder.binding as MoveListItemBinding).countText.text =
                    count.toString() + " " + activity.getString(R.string.item)
            } else {
                (holder.binding as MoveListItemBinding).countText.text =
                    count.toString() + " " + activity.getString(R.string.items)
            }
            // in view mode 1 the folder name replaces the item count
            if (viewMode == 1) {
                (holder.binding as MoveListItemBinding).countText.text = docInfo.folderName
            }

            // Only the last row shows its divider. The others hide it explicitly, because a
            // recycled view may have shown one before.
            if (position == list.size - 1) {
                (holder.binding as MoveListItemBinding).divider.visibility = View.VISIBLE
            } else {
                (holder.binding as MoveListItemBinding).divider.visibility = View.GONE
            }
        }

        (holder.binding as MoveListItemBinding).rowLayout.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(position, (holder.binding as MoveListItemBinding).rowLayout)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Inflated without the parent, so the RecyclerView supplies default layout params for the
        // row instead of those declared on its root.
        val binding = MoveListItemBinding.inflate(LayoutInflater.from(activity))
        return BindingViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }


}
