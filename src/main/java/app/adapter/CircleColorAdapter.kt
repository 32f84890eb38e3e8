/*
 * Shows a row of color circles from an int array, one per position. The selected circle is drawn
 * larger and with an outer stroke. bindItem sets each circle's colors, size and margins, and the
 * spacing depends on which position is selected, so any change to selectedPosition must rebind
 * every row; both the click handler and setSelectedPosition do that. A click stores the new
 * position before the listener hears of it. When First_Transparent is set, position 0 is flagged
 * through setFirstTran.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CircleViewBinding
import app.util.AdUtils
import com.youth.banner.util.BannerUtils
import app.listener.ItemClickListener

class CircleColorAdapter(
    private val activity: Activity,
    private val colors: IntArray,
    private var selectedPosition: Int,
    private val First_Transparent: Boolean
) : RecyclerView.Adapter<BindingViewHolder>() {
    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    private fun bindItem(holder: BindingViewHolder, position: Int) {
        (holder.binding as CircleViewBinding).circle.setOuterColor(colors[position])
        (holder.binding as CircleViewBinding).circle.setInnerColor(colors[position])

        // the selected circle is enlarged and outlined
        val layoutParam = RelativeLayout.LayoutParams(
            AdUtils.dpToPx(activity, 36f),
            AdUtils.dpToPx(activity, 36f)
        )
        // A selected circle is 44dp against the default 36dp. Its left margin is 12dp at position
        // 0 and 8dp elsewhere, and a selected last circle also gets a 16dp right margin, unless it
        // is also position 0.
        if (position == selectedPosition) {
            layoutParam.width = BannerUtils.dp2px(44f)
            layoutParam.height = BannerUtils.dp2px(44f)
            if (position == 0) {
                layoutParam.leftMargin = AdUtils.dpToPx(activity, 12f)
            } else {
                layoutParam.leftMargin = AdUtils.dpToPx(activity, 8f)
                if (position == colors.size - 1) {
                    layoutParam.rightMargin = AdUtils.dpToPx(activity, 16f)
                }
            }
            (holder.binding as CircleViewBinding).circle.setOuterStrokeWidth(
                BannerUtils.dp2px(2f).toFloat()
            )
        } else {
            (holder.binding as CircleViewBinding).circle.setOuterStrokeWidth(0f)

            // The circle just after the selected one gets an 8dp left margin instead of 12dp,
            // since the enlarged neighbour already takes space; e.g. with selectedPosition 2,
            // position 3 uses 8dp. An unselected last circle gets a 16dp right margin either way.
            if ((selectedPosition + 1) == position) {
                layoutParam.leftMargin = AdUtils.dpToPx(activity, 8f)
                if (position == colors.size - 1) {
                    layoutParam.rightMargin = AdUtils.dpToPx(activity, 16f)
                }
            } else if (position == colors.size - 1) {
                layoutParam.leftMargin = AdUtils.dpToPx(activity, 12f)
                layoutParam.rightMargin = AdUtils.dpToPx(activity, 16f);
            } else {
                layoutParam.leftMargin = AdUtils.dpToPx(activity, 12f)
            }
        }
        (holder.binding as CircleViewBinding).circle.layoutParams = layoutParam
        // When First_Transparent is false, setFirstTran is never called on any view.
        if (First_Transparent) {
            if (position == 0) {
                (holder.binding as CircleViewBinding).circle.setFirstTran(true)
            } else {
                (holder.binding as CircleViewBinding).circle.setFirstTran(false)
            }
        }

        // position is captured at bind time. All rows are re-notified because the previously
        // selected circle and its neighbour must shrink and change margins as well.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyItemRangeChanged(
                0, itemCount
            )
            if (listener != null) {
                listener!!.onItemClick(position % colors.size, holder.itemView)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = CircleViewBinding.inflate(LayoutInflater.from(activity))
        return BindingViewHolder(binding)
    }

    /**
     * Unlike a tap, this does not call the listener; notifyDataSetChanged rebinds all rows so
     * sizes and margins follow the new selection.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
