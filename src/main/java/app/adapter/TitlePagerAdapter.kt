/*
 * Builds a pager of slides, each showing a title, a subtitle and a footer taken from three
 * parallel string lists filled at construction. Each list gets seven real entries, then a copy of
 * its last entry is inserted at the front and a copy of its first real entry is appended. This
 * gives nine pages with padding copies at both ends. `getCount` reports all nine pages, while
 * `getRealCount` reports the seven real ones. Pages are created on demand, and the root view of
 * each is its key.
 */
package app.adapter

import com.obrevio.tinyscanfree.R
import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.ui.binding.ThreeTextBinding
import app.util.AppUtils

class TitlePagerAdapter(private val activity: Activity) : PagerAdapter() {
    private val titles: ArrayList<String> = ArrayList()
    private val subtitles: ArrayList<String> = ArrayList()
    private val footers: ArrayList<String> = ArrayList()
    private val typeface: Typeface

    init {
        titles.add(activity.resources.getString(R.string.title_slogan))
        titles.add(activity.resources.getString(R.string.title_convenient))
        titles.add(activity.resources.getString(R.string.title_ai_plus))
        titles.add(activity.resources.getString(R.string.title_no_watermak))
        titles.add(activity.resources.getString(R.string.title_less_ads))
        titles.add(activity.resources.getString(R.string.title_slogan))
        titles.add(activity.resources.getString(R.string.title_slogan))
        // Example with entries A0..A6: inserting the last gives [A6, A0..A6], and then `titles[1]`
        // is A0, so the list ends as [A6, A0..A6, A0] with nine items. Page i from 1 to 7 is real
        // entry i-1.
        titles.add(0, titles[titles.size - 1])
        titles.add(titles[1])


        subtitles.add(activity.resources.getString(R.string.subtitle_slogan))
        subtitles.add(activity.resources.getString(R.string.subtitle_convenient))
        subtitles.add(activity.resources.getString(R.string.subtitle_ai_plus))
        subtitles.add(activity.resources.getString(R.string.subtitle_no_watermak))
        subtitles.add(activity.resources.getString(R.string.subtitle_less_ads))
        subtitles.add(activity.resources.getString(R.string.subtitle_unlock_scan))
        subtitles.add(activity.resources.getString(R.string.subtitle_backups))
        // The same padding applies, so the three lists stay aligned by page index.
        subtitles.add(0, subtitles[subtitles.size - 1])
        subtitles.add(subtitles[1])


        footers.add(activity.resources.getString(R.string.footer_slogan))
        footers.add(activity.resources.getString(R.string.footer_convenient))
        footers.add(activity.resources.getString(R.string.footer_ai_plus))
        footers.add(activity.resources.getString(R.string.footer_no_watermak))
        footers.add(activity.resources.getString(R.string.footer_less_ads))
        footers.add(activity.resources.getString(R.string.footer_unlock_scan))
        footers.add(activity.resources.getString(R.string.footer_backups))
        footers.add(0, footers[footers.size - 1])
        footers.add(footers[1])

        typeface = AppUtils.getRobotoMedium(activity)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // The first text view shows the subtitle, the second shows the footer and the third shows
        // the title.
        val item = ThreeTextBinding.inflate(activity.layoutInflater, container, false)
        item.thirdTextView.text = titles[position]
        item.firstTextView.text = subtitles[position]
        item.secondTextView.text = footers[position]
        container.addView(item.root)
        return item.root
    }


    override fun getCount(): Int {
        return titles.size
    }

    /**
     * Subtracts the two padding copies, giving 7.
     */
    fun getRealCount(): Int {
        return titles.size - 2
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
