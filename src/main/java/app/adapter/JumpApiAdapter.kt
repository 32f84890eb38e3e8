/*
 * Shows a fixed list of entries, each pairing a string from a resource array with an icon. The row
 * count comes from the string array, and bindItem reads the icon array at the same position. The
 * two arrays must therefore stay in the same order, and the string array must not hold more
 * entries than the four icons.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BadgeItemBinding2
import com.obrevio.tinyscanfree.R

class JumpApiAdapter(private val context: Context) : RecyclerView.Adapter<BindingViewHolder>() {
    private val labels: Array<String> = context.resources.getStringArray(R.array.jump_api_array)
    private val iconResIds: IntArray = intArrayOf(
        R.drawable.jump_api_save, R.drawable.jump_api_fax, R.drawable.jump_api_printer,
        R.drawable.jump_api_gmail
    )

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as BadgeItemBinding2
        binding.titleText.text = labels[position]
        binding.icon.setImageResource(iconResIds[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // The row is inflated without a parent, so the layout params of the row's root are not
        // taken from the RecyclerView.
        val binding = BadgeItemBinding2.inflate(LayoutInflater.from(context))
        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return labels.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
