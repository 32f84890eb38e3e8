/*
 * Feeds a ViewPager an effectively endless strip of images. It reports Int.MAX_VALUE pages and
 * maps each page back onto the image list with a modulo. Each page's root view is both added to
 * the container and returned as the page key that isViewFromObject and destroyItem compare
 * against.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.ui.binding.ImageOnlyBinding

class ImagePagerAdapter2(
    private val context: Context,
    private val imageIds: List<Int>
) : PagerAdapter() {

    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ImageOnlyBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        // Wraps the page index into the list. For example, with 3 images, page 7 shows image 1. An
        // empty list makes this throw ArithmeticException.
        val realPosition = position % imageIds.size
        binding.imageView.setImageResource(imageIds[realPosition])
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
