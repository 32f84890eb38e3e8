package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.obrevio.tinyscanfree.R

/**
 * List of choices for a pick-one dialog: each map holds "name" (the text shown) and "selected"
 * (a Boolean; the selected row shows a check mark). The caller flips "selected" and calls
 * notifyDataSetChanged.
 */
@SuppressLint("InflateParams")
class NameListAdapter(
    private val listContext: Context,
    private val listItems: ArrayList<HashMap<String, Any>>
) : BaseAdapter() {

    override fun getCount(): Int = listItems.size

    override fun getItem(position: Int): Any = listItems[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(listContext).inflate(R.layout.name_list_item, null)
        view.findViewById<TextView>(R.id.text)!!.text = listItems[position]["name"] as String?
        val selected = listItems[position]["selected"] as Boolean? ?: false
        view.findViewById<ImageView>(R.id.selectImage)!!.visibility = if (selected) View.VISIBLE else View.GONE
        return view
    }
}
