/*
 * Shows a list of color swatches taken from an int array and marks the one at selectedIndex as
 * checked. A tap calls the optional ItemClickListener with the row's position and view, but it
 * does not move the check mark itself. The caller owns the selection and has to push it back
 * through setSelectedIndex.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ColorPickerItemBinding
import app.listener.ItemClickListener

internal class ColorAdapter(
    private val context: Activity,
    private val colors: IntArray,
    private var selectedIndex: Int
) : RecyclerView.Adapter<BindingViewHolder>() {

    private var listener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ColorPickerItemBinding.inflate(LayoutInflater.from(context))
        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int = colors.size

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as ColorPickerItemBinding
        val color = colors[position]
        if (position == selectedIndex) {
            binding.colorView.setChecked(true)
        } else {
            binding.colorView.setChecked(false)
        }
        binding.colorView.setColor(color)
        binding.root.setOnClickListener {
            listener?.onItemClick(position, holder.itemView)
        }
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * Rebinding every row redraws both the previously checked swatch and the new one. An index
     * outside 0 until colors.size leaves no swatch checked.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }
}
