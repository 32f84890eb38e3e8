/*
 * Shows one ring per entry in colorList, tinted with that color, and draws the ring at
 * selectedColorPosition as selected. Clicks on a row go to the listener, which may be null.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemImageBinding
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

class ColorPickerAdapter(
    private val context: Context,
    private val colorList: List<Int>,
    private var selectedColorPosition: Int
) : RecyclerView.Adapter<BindingViewHolder>() {

    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * Only stores the index and redraws nothing. The caller must notify the adapter so that both
     * the old row and the new row are rebound.
     */
    fun setSelected(position:Int) {
        this.selectedColorPosition = position
    }

    override fun getItemCount(): Int {
        return colorList.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ItemImageBinding.inflate(LayoutInflater.from(context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val itemBinding = holder.binding as ItemImageBinding

        if (selectedColorPosition== position) {
            itemBinding.iconView.setImageResource(R.drawable.border_selected_ring)
        } else {
            itemBinding.iconView.setImageResource(R.drawable.border_no_selected_ring)
        }
        // colorList holds color resource ids, which are turned into color values here. The filter
        // then tints whichever ring drawable was set above.
        itemBinding.iconView.setColorFilter(ContextCompat.getColor(context,colorList[position]))

        itemBinding.contentLayout.setOnClickListener { view ->  listener?.onItemClick(position, view)}
    }
}
