/*
 * Pager adapter in which each page is inflated from `item_page` and shows one drawable from
 * `images`. The inflated page view is itself the key returned to the pager. `isViewFromObject`
 * therefore compares by identity and `destroyItem` removes that same view. Because `images` is
 * empty, the pager has no pages.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.obrevio.tinyscanfree.R

class ImagePagerAdapter(private val context: Context) : PagerAdapter() {

    private val images = intArrayOf()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.item_page, null)
        val imageView = layout.findViewById<View>(R.id.page_image) as ImageView
        imageView.setImageDrawable(context.resources.getDrawable(images[position]))
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return images.size
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
