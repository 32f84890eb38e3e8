/*
 * Backs a ViewPager2 with one PageEditFragment per MediaItem copied in by setPageData. The
 * settings kept here (display mode, retake flag, source fields, view mode) are handed to each
 * fragment when it is created. The other methods push changes to fragments that already exist by
 * finding them in the activity's fragment manager. A page's fragment is looked up under the tag
 * "f" plus its position, which is the tag FragmentStateAdapter uses when item ids equal positions,
 * as they do by default.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obrevio.data.MediaItem
import com.obrevio.tinyscanfree.PageEditFragment

class PageFragmentAdapter(
    private val activity: FragmentActivity,
    private var isShowDelete: Boolean,
    private var isShowRetake: Boolean
) : FragmentStateAdapter(activity) {

    private val pageData = ArrayList<MediaItem>()
    private var sourceName: String? = null
    private var sourceId: String? = null
    private var sourceTag: String? = null
    private var viewMode = 0
    private var displayMode = 1
    private var fm = activity.supportFragmentManager

    init {
        val fragmentList = fm.fragments
        val transaction = activity.supportFragmentManager.beginTransaction()
        for (fragmnet in fragmentList) {
            transaction.remove(fragmnet)
        }
    }

    /**
     * Copies into this adapter's own list, so later changes to the caller's list do not change the
     * item count. The clone is shallow, so MediaItem objects are still shared. Does not notify the
     * adapter.
     */
    fun setPageData(pageData: ArrayList<MediaItem>, sourceName: String?, sourceId: String?, sourceTag: String?, viewMode: Int) {
        this.sourceName = sourceName
        this.sourceId = sourceId
        this.sourceTag = sourceTag
        this.viewMode = viewMode
        this.pageData.clear()
        this.pageData.addAll(pageData.clone() as ArrayList<MediaItem>)
    }

    /**
     * Returns null when the page has no live fragment or its fragment is of another type.
     */
    fun getFragment(position: Int): PageEditFragment? {
        fm = activity.supportFragmentManager
        val fragment = fm.findFragmentByTag("f$position")
        if (fragment is PageEditFragment) {
            return fragment
        }
        return null
    }

    /**
     * Stores the flag for fragments created later and calls setShowRetake on every attached
     * PageEditFragment. applySelectable does the same but calls setRetakeVisible.
     */
    fun setSelectable(isShowRetake: Boolean) {
        this.isShowRetake = isShowRetake
        fm = activity.supportFragmentManager
        val fragmentList = fm.fragments
        for (fragment in fragmentList) {
            if (!fragment.isDetached() && (fragment is PageEditFragment)){
                fragment.setShowRetake(isShowRetake)
            }
        }
    }

    /**
     * Mode 2 is applied to every attached page fragment, and any other mode only to the fragment
     * for page. For example, setDisplayMode(3, 1) switches only tag "f3". The stored mode is used
     * for pages created afterwards.
     */
    fun setDisplayMode(page: Int, currentDisplay: Int) {
        displayMode = currentDisplay
        fm = activity.supportFragmentManager
        if (currentDisplay == 2) {
            val fragmentList = fm.fragments
            for (fragment in fragmentList) {
                if (!fragment.isDetached() && fragment is PageEditFragment)
                    fragment.switchMode(currentDisplay)
            }
        } else {

            val fragment = fm.findFragmentByTag("f$page")
            if (fragment is PageEditFragment)
                fragment.switchMode(currentDisplay)
        }
    }

    fun applySelectable(isShowRetake: Boolean) {
        this.isShowRetake = isShowRetake
        fm = activity.supportFragmentManager
        val fragmentList = fm.fragments
        for (fragment in fragmentList) {
            if (!fragment.isDetached() && fragment is PageEditFragment)
                fragment.setRetakeVisible(isShowRetake)
        }
    }

    fun updateFragmentData(page: Int, data: MediaItem) {
        fm = activity.supportFragmentManager
        val fragment = fm.findFragmentByTag("f$page")
        if (fragment is PageEditFragment)
            fragment.setPageData(data)
    }

    /**
     * Sets the stored mode back to 1 for new pages and asks attached pages to refresh their image.
     * Live fragments are not switched to another mode here.
     */
    fun resetFragments() {
        displayMode = 1
        fm = activity.supportFragmentManager
        val fragmentList = fm.fragments
        for (fragment in fragmentList) {
            if (!fragment.isDetached() && fragment is PageEditFragment)
                fragment.refreshImage()
        }
    }

    override fun getItemCount(): Int {
        return pageData.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each fragment gets its position and the total page count, so the total it sees is fixed
        // at the moment it is created.
        return PageEditFragment.newInstance(displayMode, isShowDelete, position, pageData.size, isShowRetake, sourceName, sourceId, sourceTag, viewMode)!!
    }
}
