/*
 * Shows a fixed set of five drawable resources in a RecyclerView, one per row, in the order of
 * iconIds.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListWidgetChildBinding

class WidgetIconAdapter(context: Context) : RecyclerView.Adapter<BindingViewHolder>() {

    private val context: Context
    /**
     * The item count comes from this array, so positions always index within it.
     */
    private val iconIds = intArrayOf(
        2131690402,
        2131690403,
        2131690406,
        2131690404,
        2131690405
    )

    init {
        this.context = context
    }

    override fun getItemCount(): Int {
        return iconIds.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ListWidgetChildBinding.inflate(LayoutInflater.from(context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as ListWidgetChildBinding
        // The drawable is fetched with a null theme, so it is resolved without the context's theme
        // attributes.
        binding.iconImage.setImageDrawable(context.resources.getDrawable(iconIds[position], null))
    }


}
