/*
 * Offers six fonts as a list of sample words, each drawn in its own typeface, highlights the
 * selected one and reports taps through an optional ItemClickListener. All six typefaces are
 * created from assets once in init. bindItem maps positions 0 through 5 to them, and
 * setSelectedPosition rebinds every row so the highlight color moves. The unselected text color
 * follows the global MyApplication.whitetheme flag, read at bind time.
 */
package app.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obrevio.tinyscanfree.MyApplication
import app.ui.binding.SubtitleBinding
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

class TypefaceAdapter2(
    private val activity: Activity,
    private var selectedPosition: Int
) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * These six typefaces are kept for the life of the adapter, so binding a row never reloads a
     * font file.
     */
    private var courierPrimeTypeface: Typeface
    private var robotoMediumTypeface: Typeface
    private var gloriaTypeface: Typeface
    private var ptMonoTypeface: Typeface
    private var laBelleTypeface: Typeface
    private var marckTypeface: Typeface
    private var clickListener: ItemClickListener? = null

    init {
        courierPrimeTypeface = Typeface.createFromAsset(
            activity.assets,
            "fonts/CourierPrime-Regular.ttf"
        )
        gloriaTypeface = Typeface.createFromAsset(
            activity.assets,
            "fonts/GloriaHallelujah-Regular.ttf"
        )
        laBelleTypeface = Typeface.createFromAsset(
            activity.assets,
            "fonts/LaBelleAurore-Regular.ttf"
        )
        marckTypeface = Typeface.createFromAsset(
            activity.assets,
            "fonts/MarckScript-Regular.ttf"
        )
        ptMonoTypeface = Typeface.createFromAsset(
            activity.assets,
            "fonts/PTMono-Regular.ttf"
        )
        robotoMediumTypeface = Typeface.createFromAsset(
            activity.assets,
            "fonts/Roboto-Medium.ttf"
        )
    }

    private var application: MyApplication? = MyApplication.getApplication(activity)

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as SubtitleBinding
        binding.subtitleText.text = "Typeface"
        // Position order is Courier Prime, Gloria Hallelujah, La Belle Aurore, Marck Script, PT
        // Mono, then Roboto Medium, which differs from the order init loads them. A position
        // outside 0..5 would keep whatever typeface the recycled view already had.
        when (position) {
            0 -> binding.subtitleText.typeface = courierPrimeTypeface
            1 -> binding.subtitleText.typeface = gloriaTypeface
            2 -> binding.subtitleText.typeface = laBelleTypeface
            3 -> binding.subtitleText.typeface = marckTypeface
            4 -> binding.subtitleText.typeface = ptMonoTypeface
            5 -> binding.subtitleText.typeface = robotoMediumTypeface
        }
        // The selected row uses the selection color. Other rows use a dark color when
        // MyApplication.whitetheme is true and a light one otherwise.
        if (selectedPosition == position) {
            binding.subtitleText.setTextColor(
                activity.resources.getColor(R.color.signature_selected_color)
            )
        } else {
            if (MyApplication.whitetheme) {
                binding.subtitleText.setTextColor(
                    activity.resources.getColor(R.color.color_ff333333)
                )
            } else {
                binding.subtitleText.setTextColor(
                    activity.resources.getColor(R.color.color_fff1f1f3)
                )
            }
        }

        // Passes the tapped root view and the position captured at bind time.
        binding.root.setOnClickListener { v: View? ->
            clickListener?.onItemClick(position, v)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        val binding = SubtitleBinding.inflate(LayoutInflater.from(activity))
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Fixed at 6 to match the branches in bindItem.
     */
    override fun getItemCount(): Int = 6

    fun setClickListener(itemClickListener: ItemClickListener?) {
        this.clickListener = itemClickListener
    }

    /**
     * Rebinding all rows clears the old highlight and applies the new one.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
