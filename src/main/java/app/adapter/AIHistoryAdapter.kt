/*
 * Binds AIHistory entries to RecyclerView rows that have a header and an optional footer, using
 * the typeface from AppUtils.getRobotoMedium. The constructor reads two string arrays that work as
 * parallel tables, so content equal to a key is shown as the matching name. The list starts empty
 * until updateList sets one, and taps and long presses go to the optional listeners with the row's
 * bind-time position.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HeaderRowBinding as ItemAiHistoryBinding
import app.util.AppUtils
import com.quatetro.phplogin.bean.AIHistory
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener
import app.listener.ItemLongClickListener

class AIHistoryAdapter(private val context: Context) : RecyclerView.Adapter<BindingViewHolder>() {

    var itemClickListener: ItemClickListener? = null
    var itemLongClickListener: ItemLongClickListener? = null
    lateinit var list: List<AIHistory>
    lateinit var typeface: Typeface
    /**
     * Indexed in step with promptNames, which must be at least as long as this array.
     */
    lateinit var promptKeys: Array<String>
    lateinit var promptNames: Array<String>

    init {
        this.typeface = AppUtils.getRobotoMedium(context)
        this.list = ArrayList()
        this.promptKeys = context.resources.getStringArray(R.array.prompt_keys)
        this.promptNames = context.resources.getStringArray(R.array.prompt_names)
    }

    private fun bindItem(holder: BindingViewHolder, i: Int) {
        val history = list[i]
        val binding = holder.binding as ItemAiHistoryBinding
        binding.headerText.typeface = typeface
        val displayName = history.displayName
        var content = history.content
        // Known prompt keys are shown by their localized name
        if (promptKeys.contains(content)) {
            // For example, content equal to promptKeys[2] is displayed as promptNames[2].
            content = promptNames[promptKeys.indexOf(content)]
        }
        // A null or empty displayName puts the content in the header and hides the footer.
        if (!TextUtils.isEmpty(displayName)) {
            binding.footerText.visibility = View.VISIBLE
            binding.headerText.text = displayName
            binding.footerText.text = content
        } else {
            binding.footerText.visibility = View.GONE
            binding.headerText.text = content
        }
        // The lambda captures i from this bind, so a listener receives the position the row had
        // when it was last bound.
        binding.bodyRow.setOnClickListener { view ->
            itemClickListener?.onItemClick(i, binding.bodyRow)
        }
        binding.bodyRow.setOnLongClickListener { view ->
            itemLongClickListener?.onItemLongClick(binding.bodyRow, i)
            // Returning true marks the long press as consumed, so the row does not also handle it
            // as a click.
            true
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: BindingViewHolder, i: Int) {
        bindItem(viewHolder, i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BindingViewHolder {
        return BindingViewHolder(
            ItemAiHistoryBinding.inflate(
                LayoutInflater.from(context),
                viewGroup,
                false
            )
        )
    }

    fun updateList(list: List<AIHistory>) {
        // Only the reference is replaced and the list is not copied, so later changes to it appear
        // on the next bind.
        this.list = list
    }
}
