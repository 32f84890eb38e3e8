/*
 * Backs a list of page sizes from maps that each hold a "size" label and a "selected" flag, and
 * shows a dimension caption plus a tick on selected rows. Row views are reused through a
 * ListItemView kept in each view's tag, so findViewById runs only when a view is first inflated.
 */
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

@SuppressLint("InflateParams")
class PageSizeAdapter(
    private val listContext: Context, // 上下文
    private val listItems: ArrayList<HashMap<String, Any>> // ArrayList 数据
) : BaseAdapter() {

    override fun getCount(): Int { // 获得子项数目
        return listItems.size
    }

    override fun getItem(position: Int): Any { // 获得指定位置的子项数据
        return listItems[position]
    }

    override fun getItemId(position: Int): Long { // 获得指定子项的id
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View { // 获得子项数据显示
        var convertView = convertView
        val listItemView: ListItemView // 临时变量，每个子项的元素视图
        if (convertView == null) { // 若还未生成视图
            listItemView = ListItemView() // 创建视图
            convertView =
                LayoutInflater.from(listContext).inflate(R.layout.page_size_item, null) // 填充视图
            listItemView.thumbnail = convertView.findViewById(R.id.thumbnail)
            listItemView.textview = convertView.findViewById(R.id.text) // 获取TextView组件
            listItemView.item_select_iv = convertView.findViewById(R.id.selectImage)
            listItemView.pagesize_item_content_tv = convertView.findViewById(R.id.contentText)
            convertView.tag = listItemView // 保存视图
        } else {
            listItemView = convertView.tag as ListItemView // 获取视图
        }

        val text = listItems[position]["size"] as String?
        var textContent = ""
        // The caption depends on position, not on the "size" text. Position 2 always shows
        // "(210X297 mm)", while position 0 and positions above 8 show nothing, so listItems must
        // stay in this order.
        when (position) {
            0 -> {
            }
            1 -> textContent = "(216X279 mm)"
            2 -> textContent = "(210X297 mm)"
            3 -> textContent = "(216X356 mm)"
            4 -> textContent = "(297X420 mm)"
            5 -> textContent = "(148X210 mm)"
            6 -> textContent = "(432X279 mm)"
            7 -> textContent = "(279X432 mm)"
            8 -> textContent = "(85X55 mm)"
        }
        listItemView.textview.text = text // 设置TextView显示内容
        listItemView.pagesize_item_content_tv.text = textContent

        // Every map needs a Boolean under "selected", because a missing key makes the !! below
        // throw.
        val hasSelected = listItems[position]["selected"] as Boolean?
        if (hasSelected!!) {
            listItemView.item_select_iv.visibility = View.VISIBLE
        } else listItemView.item_select_iv.visibility = View.GONE

        return convertView!!
    }


    /**
     * Holds the views found once per inflated row, so reused rows skip the lookups.
     */
    class ListItemView { //自定义控件集合
        lateinit var thumbnail: ImageView
        lateinit var textview: TextView
        lateinit var pagesize_item_content_tv: TextView // 控件
        lateinit var item_select_iv: ImageView // 控件
    }
}
