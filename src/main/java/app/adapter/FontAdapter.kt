/*
 * Backs a list view with six fixed rows, each showing the same label in a different font read from
 * the app's assets. Rows are recycled through a ViewHolder kept in the view's tag. The selected
 * row gets one text color, and the other rows get a color chosen by the global
 * MyApplication.whitetheme flag.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.ui.binding.TitleRowBinding
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R

internal class FontAdapter(
    private val context: Context
) : BaseAdapter() {

    private val application: MyApplication = MyApplication.getApplication(context)

    /**
     * All six typefaces are read from assets once, when the adapter is built, rather than on every
     * getView call.
     */
    private val robotoTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf")
    private val monoTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/PTMono-Regular.ttf")
    private val courierTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/CourierPrime-Regular.ttf")
    private val gloriaTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/GloriaHallelujah-Regular.ttf")
    private val marckTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/MarckScript-Regular.ttf")
    private val labelleTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/LaBelleAurore-Regular.ttf")

    /**
     * With -1 no row matches a position, so nothing is highlighted until setSelectedIndex is
     * called.
     */
    private var selectedIndex: Int = -1

    /**
     * The count must stay equal to the number of typeface branches in getView (positions 0 to 5).
     * A larger count would show rows that keep whatever font the recycled view last had.
     */
    override fun getCount(): Int = 6

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        // A new row is inflated only when there is no view to recycle. Its holder is stored in the
        // tag so later calls can reuse the TextView without looking it up again.
        if (convertView == null) {
            holder = ViewHolder()
            val binding = TitleRowBinding.inflate(LayoutInflater.from(context))
            view = binding.root
            holder.textView = binding.titleText
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.textView.text = "Typeface"
        when (position) {
            0 -> holder.textView.typeface = robotoTypeface
            1 -> holder.textView.typeface = monoTypeface
            2 -> holder.textView.typeface = courierTypeface
            3 -> holder.textView.typeface = gloriaTypeface
            4 -> holder.textView.typeface = marckTypeface
            5 -> holder.textView.typeface = labelleTypeface
        }
        // The selected-row check comes first, so a selected row gets the highlight color whatever
        // the theme flag says.
        if (selectedIndex == position) {
            holder.textView.setTextColor(context.resources.getColor(R.color.tab_layout_item_text_color))
        } else if (MyApplication.whitetheme) {
            holder.textView.setTextColor(context.resources.getColor(2131100041))
        } else {
            holder.textView.setTextColor(context.resources.getColor(R.color.new_setting_small_bg_color))
        }
        return view
    }

    /**
     * This does not notify the list, so rows already on screen keep their old colors until the
     * caller triggers a redraw.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    class ViewHolder {
        lateinit var textView: TextView
    }
}
