/*
 * Shows a row of nine signature color swatches, draws the selected one with its selected-state
 * icon and reports taps through an optional ItemClickListener. Four icon sets are kept: plain and
 * selected night sets, plus plain and selected day sets chosen once in init by
 * DeviceUtils.isPad(). bindItem picks day or night from the nightMode flag, and plain or selected
 * by comparing against selectedPosition. setSelectedPosition rebinds every row so the highlight
 * moves. All sets are looked up by the same index, so they must stay the same length.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.action.DeviceUtils
import app.ui.binding.ImageItemBinding
import app.util.AppUtils
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

/**
 * selectedPosition is the index of the highlighted swatch. A value outside 0..8, such as -1,
 * highlights none.
 */
class SignatureColorAdapter2(
    private val activity: Activity,
    private var selectedPosition: Int,
    private val nightMode: Boolean
) : RecyclerView.Adapter<BindingViewHolder>() {

    private val nightIcons = intArrayOf(
        R.drawable.colorselect_black,
        R.drawable.colorselect_dark_grey,
        R.drawable.colorselect_light_grey,
        R.drawable.colorselect_lemon,
        R.drawable.colorselect_orange_peel,
        R.drawable.colorselect_jonquil_yellow,
        R.drawable.colorselect_chartreuse,
        R.drawable.colorselect_cyan_blue_azure,
        R.drawable.colorselect_vivid_violet
    )

    private val nightSelectedIcons = intArrayOf(
        R.drawable.colorselect_selected_black,
        R.drawable.colorselect_selected_dark_grey,
        R.drawable.colorselect_selected_light_grey,
        R.drawable.colorselect_selected_lemon,
        R.drawable.colorselect_selected_orange_peel,
        R.drawable.colorselect_selected_jonquil_yellow,
        R.drawable.colorselect_selected_chartreuse,
        R.drawable.colorselect_selected_cyan_blue_azure,
        R.drawable.colorselect_selected_vivid_violet
    )

    /**
     * Assigned in init rather than at declaration because the set depends on whether the device is
     * a tablet.
     */
    private val dayIcons: IntArray
    private val daySelectedIcons: IntArray
    private var clickListener: ItemClickListener? = null

    init {
        if (DeviceUtils.isPad()) {
            dayIcons = intArrayOf(
                R.drawable.ipad_color_black,
                R.drawable.ipad_color_crimson_red,
                R.drawable.ipad_color_crockery_brown,
                R.drawable.ipad_color_neon_orange,
                R.drawable.ipad_color_sunny_yellow,
                R.drawable.ipad_color_deep_teal,
                R.drawable.ipad_color_arctic_blue,
                R.drawable.ipad_color_graphite_grey,
                R.drawable.ipad_color_lavender_white
            )
            daySelectedIcons = intArrayOf(
                R.drawable.ipad_color_black_selected,
                R.drawable.ipad_color_crimson_red_selected,
                R.drawable.ipad_color_crockery_brown_selected,
                R.drawable.ipad_color_neon_orange_selected,
                R.drawable.ipad_color_sunny_yellow_selected,
                R.drawable.ipad_color_deep_teal_selected,
                R.drawable.ipad_color_arctic_blue_selected,
                R.drawable.ipad_color_graphite_grey_selected,
                R.drawable.ipad_color_lavender_white_selected
            )
        } else {
            dayIcons = intArrayOf(
                R.drawable.select_signaturecolor_black,
                R.drawable.select_signaturecolor_red,
                R.drawable.select_signaturecolor_sienna,
                R.drawable.select_signaturecolor_orchid,
                R.drawable.select_signaturecolor_honeyyellow,
                R.drawable.select_signaturecolor_blueviolet,
                R.drawable.select_signaturecolor_slateblue,
                R.drawable.select_signaturecolor_lightskyblue,
                R.drawable.select_signaturecolor_white
            )
            daySelectedIcons = intArrayOf(
                R.drawable.select_signaturecolor_black_selected,
                R.drawable.select_signaturecolor_red_selected,
                R.drawable.select_signaturecolor_sienna_selected,
                R.drawable.select_signaturecolor_orchid_selected,
                R.drawable.select_signaturecolor_honeyyellow_selected,
                R.drawable.select_signaturecolor_blueviolet_selected,
                R.drawable.select_signaturecolor_slateblue_selected,
                R.drawable.select_signaturecolor_lightskyblue_selected,
                R.drawable.select_signaturecolor_white_selected
            )
        }
    }

    /**
     * Chooses among the four arrays by day or night and by selected or not. For example, in night
     * mode with selectedPosition 3, position 3 shows the selected lemon icon and position 4 shows
     * the plain orange peel icon.
     */
    private fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as ImageItemBinding
        if (!nightMode) {
            if (position == selectedPosition) {
                binding.icon.setImageResource(daySelectedIcons[position])
            } else {
                binding.icon.setImageResource(dayIcons[position])
            }
        } else {
            if (position == selectedPosition) {
                binding.icon.setImageResource(nightSelectedIcons[position])
            } else {
                binding.icon.setImageResource(nightIcons[position])
            }
        }

        // Every swatch is 40dp square. New params are built on each bind, so margins from an
        // earlier position never carry over to a recycled view.
        val params = RelativeLayout.LayoutParams(
            AppUtils.dpToPx(activity, 40f),
            AppUtils.dpToPx(activity, 40f)
        )
        // Position 0 gets only a right margin and the last position only a left one, so adjacent
        // swatches sit 24dp apart with no extra space at the ends. The last index comes from
        // nightIcons but matches the day sets because all of them hold nine entries.
        when (position) {
            0 -> {
                params.rightMargin = AppUtils.dpToPx(activity, 12f)
            }
            nightIcons.size - 1 -> {
                params.leftMargin = AppUtils.dpToPx(activity, 12f)
            }
            else -> {
                params.leftMargin = AppUtils.dpToPx(activity, 12f)
                params.rightMargin = AppUtils.dpToPx(activity, 12f)
            }
        }
        // The params go on the inner panel, not on itemView, and replace whatever the layout
        // declared for it.
        binding.panel.layoutParams = params

        // The listener captures the position at bind time. Since setSelectedPosition rebinds all
        // rows, the captured values are refreshed along with it.
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(position, holder.itemView)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        val binding = ImageItemBinding.inflate(LayoutInflater.from(activity))
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * The count follows the day set. bindItem also indexes the night arrays by the same position,
     * so they need at least as many entries.
     */
    override fun getItemCount(): Int = dayIcons.size

    fun setClickListener(itemClickListener: ItemClickListener?) {
        this.clickListener = itemClickListener
    }

    /**
     * notifyDataSetChanged rebinds all swatches, which both clears the old highlight and draws the
     * new one.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
