/*
 * Shows one row per string in items, each with the icon at the same index in iconRes and a
 * thumbnail picked by position and device type. count marks the row that gets the premium
 * thumbnail, and setCount changes it and redraws every row. Row clicks go to the listener set
 * through setListener, along with the row's position.
 */
package app.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.DeviceUtils
import app.ui.binding.ThumbnailItemBinding as ChoosebackupitemBinding
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

class BackupListAdapter(
    private val activity: Activity,
    private val items: ArrayList<String>,
    private val iconRes: IntArray,
    private var count: Int
) : RecyclerView.Adapter<BindingViewHolder>() {

    private var clickListener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        clickListener = listener
    }

    fun setCount(count:Int) {
        this.count = count
        notifyDataSetChanged()
    }

    /**
     * The row count comes from items alone, so iconRes needs at least as many entries as items or
     * binding throws.
     */
    override fun getItemCount(): Int = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ChoosebackupitemBinding.inflate(activity.layoutInflater, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val itemBinding = holder.binding as ChoosebackupitemBinding
        itemBinding.titleText.text = items[position]
        itemBinding.iconImage.setImageResource(iconRes[position])
        // Only the row at index count-1 gets the premium thumbnail. With count 3 that is row 2.
        // With count 0, or count above items.size, no row matches.
        if (position == count-1) {
            itemBinding.thumbnailImage.setImageResource(R.drawable.premiumthumbnail)
        } else {
            if (DeviceUtils.isTablet()) {
                itemBinding.thumbnailImage.setImageResource(R.drawable.bigthumbnail)
            } else {
                itemBinding.thumbnailImage.setImageResource(R.drawable.smallthumbnail)
            }
        }

        // setListener must be given a non-null listener before any row is clicked, because the
        // click dereferences it with !!.
        holder.itemView.setOnClickListener {
            clickListener!!.onItemClick(position, holder.itemView)
        }
    }
}
