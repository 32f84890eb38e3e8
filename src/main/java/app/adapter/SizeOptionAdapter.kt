/*
 * Offers three size options, each pairing a title with an icon, and highlights the one at
 * `selectedIndex` (the first by default). A click only reports the position and view to the
 * listener; it does not change the selection. The caller must call `setSelectedIndex` and then
 * refresh the rows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.DeviceUtils
import app.ui.binding.ListCountSizeItemBinding
import app.listener.ItemClickListener
import com.obrevio.tinyscanfree.R

class SizeOptionAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val titleRes = intArrayOf(R.string.size_auto_fit, R.string.size_custom_fit, R.string.fit_to_length)
    /**
     * The light or dark icon set is chosen once, when the adapter is built. A theme change
     * afterwards needs a new adapter.
     */
    private val iconRes = if (DeviceUtils.isDarkMode()) {
        intArrayOf(R.drawable.ic_auto_fit_dark, R.drawable.ic_one_d_dark, R.drawable.ic_multi_pages_dark)
    } else {
        intArrayOf(R.drawable.ic_auto_fit_light, R.drawable.ic_one_d_light, R.drawable.ic_multi_pages_light)
    }
    /**
     * Starts at 0, so the first option appears selected before any call to `setSelectedIndex`.
     */
    private var selectedIndex = 0
    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Inflating with no parent means layout params from the XML root are not applied to the
        // row.
        val itemBinding = ListCountSizeItemBinding.inflate(LayoutInflater.from(context))
        return BindingViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.binding as ListCountSizeItemBinding
        val title = context.resources.getString(titleRes[position])
        holder.binding.previewItem.setTitle(title)
        // Both branches set the flag explicitly, so a recycled view never keeps a stale highlight.
        if (selectedIndex == position) {
            holder.binding.previewItem.isSelected = true
        } else {
            holder.binding.previewItem.isSelected = false
        }
        holder.binding.previewItem.setIcon(iconRes[position])
        holder.binding.previewItem.setOnClickListener { v ->
            if (listener != null) listener!!.onItemClick(
                position,
                v
            )
        }
    }

    /**
     * The count comes from `titleRes`; `iconRes` has the same three entries, so each position has
     * an icon.
     */
    override fun getItemCount(): Int {
        return titleRes.size
    }

    /**
     * Only stores the index; the rows change only after the caller notifies the adapter.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }
}
