/*
 * Fills a fixed two-row list: position 0 shows the baby journal icon and texts, and position 1
 * shows the app_name and app_description entry. After the strings are chosen, bindItem rebuilds
 * the description as a SpannableString in which the character before each "•"-separated part is
 * covered by a bullet image. Tapping a row's container passes the position and root view to the
 * optional click listener.
 */
package app.adapter

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MoreappitemBinding
import app.listener.ItemClickListener
import com.obrevio.tinyscanfree.R

class MoreAppsAdapter(private val activity: Activity) : RecyclerView.Adapter<BindingViewHolder>() {

    var itemClickListener: ItemClickListener? = null

    private fun bindItem(holder: BindingViewHolder, i: Int) {
        val holderBinding = (holder).binding as MoreappitemBinding
        val description: String
        if (i == 0) {
            holderBinding.icon.setImageDrawable(this.activity.resources.getDrawable(R.drawable.baby_journal))
            holderBinding.title.text = this.activity.resources.getString(R.string.baby_journal)
            description = this.activity.resources.getString(R.string.baby_journal_description)
            holderBinding.description.text = this.activity.resources.getString(R.string.baby_journal_description)
        } else {
            holderBinding.icon.setImageDrawable(this.activity.resources.getDrawable(R.drawable.logo_512))
            holderBinding.title.text = this.activity.resources.getString(R.string.app_name)
            description = this.activity.resources.getString(R.string.app_description)
            holderBinding.description.text = this.activity.resources.getString(R.string.app_description)
        }
        val spannableString = SpannableString(description)
        val drawable = this.activity.resources.getDrawable(R.drawable.img_bullet_main, null)
        // A leading bullet yields a leading empty part, and dropLastWhile removes trailing empty
        // parts, so "•Scan•Share" gives "", "Scan", "Share".
        val descriptionBulletTexts = description.split(Regex("•"), 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        // ImageSpan sizes itself from the drawable's bounds, so this sets every bullet to 20 by
        // 20, and all spans share this one drawable.
        drawable.setBounds(0, 0, 20, 20)
        // Replace the bullet character before each text part with the bullet image
        for (descriptionBulletText: String in descriptionBulletTexts) {
            // indexOf finds the part's first occurrence, and the span covers the one character
            // just before it. In "•Scan•Share", "Share" is at 6, so index 5 is covered.
            var indexOfBullet = description.indexOf(descriptionBulletText)
            val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
            if (indexOfBullet == 0) {
                // A part at index 0 would give a start of -1, which setSpan rejects, so the span
                // is moved to cover character 0.
                indexOfBullet = 1
            }
            spannableString.setSpan(imageSpan, indexOfBullet - 1, indexOfBullet, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holderBinding.description.text = spannableString
        holderBinding.container.setOnClickListener(View.OnClickListener {
           itemClickListener?.onItemClick(i, holderBinding.root)
        })
    }

    override fun getItemCount() = 2

    override fun onBindViewHolder(holder: BindingViewHolder, i: Int) {
        bindItem(holder, i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BindingViewHolder {
        return BindingViewHolder(MoreappitemBinding.inflate(LayoutInflater.from(activity)))
    }
}
