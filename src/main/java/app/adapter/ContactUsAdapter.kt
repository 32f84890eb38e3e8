/*
 * Lists the given strings as rounded rows and shows the icon only on the row whose index equals
 * selectedIndex. setSelected stores a new index and rebinds every row, so the icon moves. Clicks
 * report the bound position to the listener set through setListener.
 */
package app.adapter

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemBinding2 as AdapterContactUsItemBinding
import app.util.AppUtils
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

class ContactUsAdapter(
    private val activity: Activity,
    private val items: Array<out String>,
    private var selectedIndex: Int
) : RecyclerView.Adapter<BindingViewHolder>() {

    private var listener: ItemClickListener? = null
    fun setListener(itemClickListener: ItemClickListener?) { listener = itemClickListener }
    fun setSelected(position: Int) { selectedIndex = position; notifyDataSetChanged() }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = AdapterContactUsItemBinding.inflate(activity.layoutInflater, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val itemBinding = holder.binding as AdapterContactUsItemBinding
        // The visibility test and the click callback both use this bound position, not the
        // position argument.
        val clickedPosition  = holder.bindingAdapterPosition

        // A new drawable is built on each bind, so rows share no drawable state.
        itemBinding.contentLayout.background = createBackground()
        itemBinding.titleText.text = items[position]
        if (clickedPosition == selectedIndex) itemBinding.iconView.visibility = View.VISIBLE else itemBinding.iconView.visibility = View.GONE
        // A listener must be set before any row is clicked, because it is dereferenced with !!.
        holder.itemView.setOnClickListener { listener!!.onItemClick(clickedPosition, holder.itemView) }
    }

    private fun createBackground(): GradientDrawable {
        val cornerRadius = AppUtils.dpToPx(activity, 10f).toFloat()
        val surfaceColor = activity.resources.getColor(R.color.searchresultbackground, null)

        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(surfaceColor)
            // The eight values are an x and a y radius for each of the four corners, so every
            // corner gets the same 10dp rounding.
            cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius)
        }
        return drawable
    }
}
