/*
 * Shows a fixed grid of seven actions, pairing the icons table with the more_action string array
 * by position, and reports taps through ItemClickListener. bindItem spreads the leftover screen
 * width as margins and gives each item's circle a rounded background whose color depends on
 * highlight.
 */
package app.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MoreActionItemBinding
import app.util.AppUtils
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

class MoreActionAdapter(private val activity: Activity,private val highlight: Boolean) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * Seven entries to match getItemCount; the more_action array needs at least seven strings as
     * well.
     */
    private val icons: IntArray = intArrayOf(R.drawable.share_select_all_ic,
        R.drawable.share_select_clickall_ic, R.drawable.share_select_addown_ic,
        R.drawable.share_select_addcurrent_ic,
        R.drawable.share_select_resetpassword_ic,
        R.drawable.share_select_reset_ic,
        R.drawable.share_select_printer_ic)
    private val titles=activity.resources.getStringArray(R.array.more_action)

    /**
     * Read once in the constructor, so this adapter does not see a later change in width.
     */
    private val screenWidth=AppUtils.getScreenWidth(activity)//屏幕宽度
    private var listener: ItemClickListener? = null

    /**
     * Builds a new rectangle with all four corners rounded by 8dp (eight radii, an x and a y per
     * corner) and a zero-width stroke in the fill color; highlight switches the fill color.
     */
    private fun createBackground(activity: Activity):Drawable{
        val view_round_dp = 8 //圆角的大小
        val view_round_width = AppUtils.dpToPx(activity, view_round_dp.toFloat()) //大小

        val view_stroke_dp = 0 //边框的宽度
        val view_stroke_width = AppUtils.dpToPx(activity, view_stroke_dp.toFloat()) //边框的宽度

        var backgroundColor = activity.resources.getColor(R.color.color_F7F7F7)

        if (highlight) {
            backgroundColor = activity.resources.getColor(R.color.color_fff0f7ff)
        }

        val drawable=GradientDrawable()
        drawable.shape=GradientDrawable.RECTANGLE
        drawable.setStroke(view_stroke_width, backgroundColor)
        drawable.setColor(backgroundColor)
        drawable.cornerRadii=floatArrayOf(
            view_round_width.toFloat(),
            view_round_width.toFloat(),
            view_round_width.toFloat(),
            view_round_width.toFloat(),
            view_round_width.toFloat(),
            view_round_width.toFloat(),
            view_round_width.toFloat(),
            view_round_width.toFloat(),
        )
        return drawable
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.binding as MoreActionItemBinding
        holder.binding.titleTv.text=titles[position]
        holder.binding.iconIv.setImageResource(icons[position])
        //按屏幕宽度分配间距
        val totalWidth=screenWidth - AppUtils.dpToPx(activity,32f) - AppUtils.dpToPx(activity,344f)
        if (totalWidth>0){
            val margin=totalWidth/3
            val layoutParams=holder.binding.itemLayout.layoutParams as RelativeLayout.LayoutParams
            if ((position+1)%4==0){//每行最后一个不需要间距
                layoutParams.setMargins(0,0,0,0)
            }else{
                layoutParams.setMargins(0,0,margin,0)
            }
            holder.binding.itemLayout.requestLayout()
        }else{
            // Otherwise the leftover after 224dp is split into eight, one margin on each side of
            // four 56dp circles, plus a 16dp top margin; for example, 160px gives 20px per side.
            val totalWidth=screenWidth - AppUtils.dpToPx(activity,32f) - AppUtils.dpToPx(activity,224f)
            val margin=totalWidth/8
            val layoutParams = RelativeLayout.LayoutParams(AppUtils.dpToPx(activity,56f),AppUtils.dpToPx(activity,56f))
            layoutParams.setMargins(margin, AppUtils.dpToPx(activity,16f),margin,0)
            holder.binding.circleView.layoutParams=layoutParams
        }
        holder.binding.circleView.background=createBackground(activity)

        // listener is read at tap time, so setListener may be called after binding.
        holder.binding.root.setOnClickListener { listener?.onItemClick(position,holder.binding.root) }
    }

    /**
     * A fixed count that does not depend on the length of titles.
     */
    override fun getItemCount(): Int = 7

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding=MoreActionItemBinding.inflate(LayoutInflater.from(activity))
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder,position)
    }

    fun setListener(listener:ItemClickListener?){
        this.listener = listener
    }
}
