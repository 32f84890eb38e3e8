package app.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obrevio.tinyscanfree.R

/**
 * The three pages of the welcome screen's pager, each a full-size picture of its own. Short
 * screens and tablets in portrait fit the whole picture (FIT_CENTER); other screens fill the page
 * with it (CENTER_CROP). updateLayout applies new flags after a rotation.
 */
class WelcomePagerAdapter(
    private val activity: Activity,
    private var isPadPortrait: Boolean,
    private var isSmallScreen: Boolean,
    private val isPad: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateLayout(isPadPortrait: Boolean, isSmallScreen: Boolean) {
        this.isPadPortrait = isPadPortrait
        this.isSmallScreen = isSmallScreen
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(activity)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as ImageView
        image.setImageResource(PICTURES[position])
        val fit = isSmallScreen || (isPad && isPadPortrait)
        image.scaleType = if (fit) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
    }

    override fun getItemCount(): Int = PAGE_COUNT

    companion object {
        const val PAGE_COUNT = 3
        private val PICTURES = intArrayOf(R.mipmap.firstcoming1_pad, R.mipmap.firstcoming2_pad, R.mipmap.firstcoming3_pad)
    }
}
