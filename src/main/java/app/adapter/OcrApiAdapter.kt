/*
 * Shows a fixed list of rows, each with a label and an icon. Labels come from the ocr_item_content
 * string array and icons from the matching list in the code. Clicks are not handled.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IconLabelRowBinding as AdapterOcriapitemBinding
import com.obrevio.tinyscanfree.R

class OcrApiAdapter(private val activity: Activity) :
    RecyclerView.Adapter<BindingViewHolder>() {

    private val items: Array<out String> = activity.resources.getStringArray(R.array.ocr_item_content)
    private val icons = intArrayOf(
        R.drawable.tinyscanlogo2,
        R.drawable.freescan,
        R.drawable.freeocr,
        R.drawable.textscan,
        R.drawable.tiny_chatgpt,
        R.drawable.tiny_scanocr
    )

    /**
     * The count follows the string array, but icons has only six entries, so the array must hold
     * no more than six strings or binding throws.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = AdapterOcriapitemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val itemBinding = holder.binding as AdapterOcriapitemBinding
        itemBinding.label.setText(items[position])
        itemBinding.icon.setImageResource(icons[position])
    }
}
