/*
 * Lists signature text notes, rendering each title from HTML. The selected position is colored
 * white; other rows are black, or the primary color when useAltColor is set. setSelectIndex and
 * setSelectedIndex both store the index and redraw every row, so the previous selection loses its
 * highlight. A click reports the row position to the listener set with setOnTextClickListener.
 */
package app.adapter

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SignatureTextItemBinding
import com.obrevio.data.Note
import com.obrevio.tinyscanfree.R
import html.Html
import java.util.ArrayList
import app.listener.ItemClickListener

class SignatureTextAdapter(
    private val activity: Activity, private val texts: ArrayList<Note>,
    private val useAltColor: Boolean,
    private var selectedIndex: Int
) : RecyclerView.Adapter<BindingViewHolder>() {

    private var textClickListener: ItemClickListener? = null

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as SignatureTextItemBinding
        val title = texts.get(position).title
        val resultStr = Html.fromHtml(title, 0)
        // The length check means an empty result is left as it is, so delete is never called with
        // a negative start.
        if (resultStr.isNotEmpty()) {
            // drop the trailing character the HTML conversion appends
            (resultStr as SpannableStringBuilder).delete(resultStr.length - 1, resultStr.length)
        }
        binding.textView.text = resultStr
        // useAltColor only changes the color of unselected rows; the selected row is white either
        // way.
        var textColor = activity.resources.getColor(R.color.black, null)
        if (useAltColor) {
            textColor = activity.resources.getColor(R.color.colorPrimary, null)
        }
        val textColorSel = activity.resources.getColor(R.color.white, null)
        if (selectedIndex == position) {
            binding.textView.setTextColor(textColorSel)
        } else {
            binding.textView.setTextColor(textColor)
        }
        // The listener is read at click time, and the position passed is the one captured when
        // this row was bound.
        binding.container.setOnClickListener { view ->
            if (textClickListener != null) {
                textClickListener!!.onItemClick(position, binding.container)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // The row is inflated without a parent, so the layout params of the row's root are not
        // taken from the RecyclerView.
        val binding = SignatureTextItemBinding.inflate(
            LayoutInflater.from(activity)
        )
        return BindingViewHolder(binding)
    }

    fun setOnTextClickListener(l: ItemClickListener?) {
        this.textClickListener = l
    }

    fun setSelectIndex(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) = setSelectIndex(index)

    override fun getItemCount(): Int {
        return texts.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
