/*
 * Adapts a list of strings for a list-style widget, showing one folder name per row. It uses the
 * view-holder pattern: the row's TextView is found once, kept in a `ListItemView` in the row's
 * tag, and reused when the widget passes back a recycled row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obrevio.tinyscanfree.R

class FolderNameAdapter(
    private val context: Context,
    private val items: ArrayList<String>
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)


    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ListItemView
        val rowView: View
        // A null `convertView` means there is no recycled row, so a new one is inflated; otherwise
        // the holder is read back from the tag.
        if (convertView == null) {
            holder = ListItemView()
            // Inflating with a null root means layout params from the XML root are not applied to
            // the row.
            rowView = inflater.inflate(R.layout.folder_name, null)
            holder.folderName = rowView.findViewById(R.id.textview)!!
            rowView.tag = holder
        } else {
            holder = convertView.tag as ListItemView
            rowView = convertView
        }
        val item = items[position]
        holder.folderName.text = item
        // Colour and padding are set on every bind, so a recycled row always ends up looking the
        // same.
        holder.folderName.setTextColor(context.resources.getColor(R.color.colorPrimary))
        holder.folderName.setPadding(0, 0, 0, 0)
        return rowView
    }

    class ListItemView{
        lateinit var folderName: TextView
    }
}
