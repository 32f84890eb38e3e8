/*
 * Shows a list of shape icons and passes the tapped position and row view to the
 * `ItemClickListener`. Since `icons` is empty, no rows appear. Bound rows keep no selection state.
 */
package app.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AdapterShapeitemBinding
import app.listener.ItemClickListener

class ShapeAdapter(private val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val icons = intArrayOf()

    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Inflating with no parent means layout params from the XML root are not applied to the
        // row.
        val itemBinding = AdapterShapeitemBinding.inflate(activity.layoutInflater)
        return BindingViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.binding as AdapterShapeitemBinding
        holder.binding.icon.setImageResource(icons[position])
        // `listener` is read when the click happens, so a null listener ignores taps and a
        // listener set later still receives them.
        holder.binding.root.setOnClickListener { v ->
            listener?.onItemClick(position, holder.binding.root)
        }
    }

    override fun getItemCount(): Int {
        return icons.size
    }
}
