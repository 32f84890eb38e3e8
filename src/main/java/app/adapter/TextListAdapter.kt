/*
 * Shows a list of strings and reports taps through an optional ItemClickListener. The row at
 * selectedPosition is colored with the caller's color resource and all other rows with a fixed
 * dark color. A null list shows no rows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding3
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

/**
 * selectedColor is a color resource id, resolved through ContextCompat.getColor on every bind.
 */
class TextListAdapter(
    private val context: Context,
    private var items: List<String>?,
    private var selectedColor: Int
) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * Starts at 1, so before any call to setSelectedPosition the second row is highlighted.
     */
    private var selectedPosition = 1
    private var clickListener: ItemClickListener? = null
    /**
     * A value of 0 keeps the size from the layout, because bindItem applies this only when it is
     * positive. The value is in scaled pixels, as TextView.textSize expects.
     */
    private var textSize = 0f

    private fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as SingleTextBinding3
        val item = items?.get(position)
        binding.textView.text = item
        if (textSize > 0) {
            binding.textView.textSize = textSize
        }
        if (selectedPosition == position) {
            binding.textView.setTextColor(
                ContextCompat.getColor(context, selectedColor)
            )
        } else {
            binding.textView.setTextColor(
                ContextCompat.getColor(context, R.color.color_ff121212)
            )
        }
        binding.textView.setOnClickListener {
            clickListener?.onItemClick(position, binding.textView)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        // Inflating against the parent with attachToRoot false gives the row layout parameters
        // from the RecyclerView without adding it yet.
        val binding = SingleTextBinding3.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemId(position: Int): Long = position.toLong()

    fun setClickListener(itemClickListener: ItemClickListener?) {
        this.clickListener = itemClickListener
    }

    /**
     * Only stores the index. Rows take the new color the next time they are bound.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }
}
