/*
 * Single-choice list in which each row shows a title from a string resource and a badge image,
 * plus a marker icon only on the selected row. A click first reports the position and view to the
 * listener, then moves the selection there and rebinds every row so the old marker disappears.
 * Both `values` and `icons` start empty, so the list shows no rows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CountTypeListItemBinding

class CountAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds string resource ids, not display numbers; `bindItem` passes them to `setText`, and
     * `icons` must be at least as long.
     */
    private val values: List<Int>
    private val icons: List<Int>
    private var selectedIndex: Int
    private var listener: ((i: Int, v: View) -> Unit)? = null

    init {
        values = listOf()

        icons = listOf()

        // -1 matches no position, so no row shows the marker until a click or `setSelectedIndex`.
        selectedIndex = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemBinding =
            CountTypeListItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return BindingViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.binding as CountTypeListItemBinding
        holder.binding.title.setText(values[position])
        holder.binding.badge.setImageResource(icons[position])
        if (selectedIndex == position) {
            holder.binding.icon.visibility = View.VISIBLE
        } else {
            holder.binding.icon.visibility = View.GONE
        }
        holder.binding.container.setOnClickListener { v ->
            if (listener != null)
                listener!!.invoke(position, v)
            selectedIndex = position
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return values.size
    }

    /**
     * Ids simply follow the position, so a row's id changes if items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only stores the index; the caller must trigger a refresh before rows show the new marker.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun setListener(listener: ((i: Int, v: View) -> Unit)?) {
        this.listener = listener
    }
}
