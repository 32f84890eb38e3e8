/*
 * Lists four AI tag entries, each a text label with a leading icon, and reports taps through an
 * optional ItemClickListener. Labels and icons come from two parallel arrays indexed by adapter
 * position, so both must keep the same length and order. getItemCount follows the title array.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding2
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

class AiTagAdapter(private val context: Context) : RecyclerView.Adapter<BindingViewHolder>() {
    private var clickListener: ItemClickListener? = null
    
    private val titleResIds = arrayOf(
        R.string.ai_tool,
         R.string.edit_text,
          R.string.chat,
           R.string.call)
    private val iconResIds = arrayOf(
        R.drawable.ic_ai_tool,
        R.drawable.icon_done_edit_textview,
        R.drawable.ic_aitag_chat,
        R.drawable.icon_contact)

    /**
     * Resolves the label for a position to a string. Positions outside 0..3 throw
     * ArrayIndexOutOfBoundsException.
     */
    fun getTitle(position: Int): String {
        return context.resources.getString(titleResIds[position])
    }

    private fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as SingleTextBinding2
        binding.textView.setText(titleResIds[position])
        val drawable = ResourcesCompat.getDrawable(
            context.resources,
            iconResIds[position],
            null
        )
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // intrinsic size first. The !! throws if the resource cannot be loaded.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        binding.textView.setCompoundDrawables(drawable, null, null, null)

        binding.textView.setOnClickListener {
            // Passes the position captured at bind time together with the tapped text view.
            clickListener?.onItemClick(position, binding.textView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = SingleTextBinding2.inflate(LayoutInflater.from(context))
        return BindingViewHolder(binding)
    }

    fun setClickListener(listener: ItemClickListener?) {
        this.clickListener = listener
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int = titleResIds.size
}
