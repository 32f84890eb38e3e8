/*
 * Lists event configuration beans as rounded cards. Each card's texts, picture and badge are
 * chosen from the bean's name and fields. setBeans swaps in a new list and redraws every row.
 * bindItem fills the texts, sets a rounded background, and shows either a cached avatar or the
 * left layout. It shows a badge on the "green_scan" entry when the stored preferences record a
 * newer medal. A click reports the row's position to the listener set with setOnItemClickListener.
 */
package app.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RoundImageItemBinding2
import app.util.AppPrefs
import app.util.AppUtils
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.quatetro.phplogin.bean.ActivityConfigBean
import java.util.ArrayList
import android.text.TextUtils

class LatestEventsAdapter(private val activity: Activity) : RecyclerView.Adapter<BindingViewHolder>() {
    private var listener: OnLatestEventClickListener? = null
    private val app: MyApplication = MyApplication.getInstance()
    private var beans: List<ActivityConfigBean> = ArrayList()
    
    interface OnLatestEventClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as RoundImageItemBinding2
        val bean = beans[position]
        // The "green_scan" entry uses fixed strings instead of the bean's title and description.
        if ("green_scan".equals(bean.name)) {
            binding.detailText.text = activity.resources.getString(R.string.use_it_now)
            binding.titleText.text = activity.resources.getString(R.string.plant_a_tree)
        } else {
            binding.detailText.text = beans[position].title //主标题
            var content: String? = beans[position].desc
            // Without a description, the text falls back to the event times. A start "A" and an
            // end "B" give "A - B". Only one time gives the start-from or end-at resource string.
            // No times leaves the text empty.
            if (TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(beans[position].start_time)
                    && !TextUtils.isEmpty(beans[position].end_time)
                ) {
                    content =
                        beans[position].start_time + " - " + beans[position].end_time
                } else if (!TextUtils.isEmpty(beans[position].start_time)) {
                    content = activity.resources
                        .getString(R.string.start_from, beans[position].start_time)
                } else if (!TextUtils.isEmpty(beans[position].end_time)) {
                    content = activity.resources
                        .getString(R.string.end_at, beans[position].end_time)
                }
            }
            binding.titleText.text = content
        }
        val alphaColor = ContextCompat.getColor(activity, 2131099880)
        binding.itemLayout.background = AppUtils.createRoundDrawable(
            alphaColor, 0,
            alphaColor, AppUtils.dpToPx(activity, 8F), Color.WHITE
        )
        // Entries other than "edu" look up a bitmap cached under "rewardOff_" plus the name. They
        // hide the left layout only when such a bitmap is found, and show it otherwise.
        if ("edu".equals(bean.name)) {
            binding.leftLayout.visibility = View.GONE
            binding.roundAvatar.setImageResource(2131689680)
        } else {
            val avatarDrawable =
                app.getBitmapFromMemCache("rewardOff_" + bean.name)
            if (avatarDrawable != null) {
                binding.leftLayout.visibility = View.GONE
                binding.roundAvatar.visibility = View.VISIBLE
                binding.roundAvatar.setImageDrawable(avatarDrawable)
            } else {
                binding.leftLayout.visibility = View.VISIBLE
                binding.roundAvatar.visibility = View.GONE
            }
        }
        //展示问题消息提示点
        if ("green_scan".equals(bean.name) && (settings.hasNewMedal
                        || (settings.newMedalTime > settings.showRewardOffPoint)
                        || (settings.showRewardOffPoint < settings.newAddMedalTime))
        ) {
            // The badge shows when hasNewMedal is set, or when either medal time is later than
            // showRewardOffPoint. Both time checks compare against that same stored value.
            binding.subtitleText.visibility = View.VISIBLE
        } else {
            binding.subtitleText.visibility = View.GONE
        }
        // The listener is read at click time, so one set after binding still gets the click. The
        // position passed is the one captured when this row was bound.
        binding.root.setOnClickListener { view ->
            if (listener != null) {
                listener!!.onItemClick(binding.root, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = RoundImageItemBinding2.inflate(LayoutInflater.from(activity))
        return BindingViewHolder(binding)
    }

    /**
     * This property is initialized during construction along with the others, so it is ready
     * before any row is bound.
     */
    private val settings: AppPrefs = AppPrefs.getInstance(activity)
    fun setOnItemClickListener(listener: OnLatestEventClickListener?) {
        this.listener = listener
    }

    /**
     * The adapter keeps the given list itself, not a copy, and then redraws every row.
     */
    fun setBeans(beans: List<ActivityConfigBean>) {
        this.beans = beans
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
