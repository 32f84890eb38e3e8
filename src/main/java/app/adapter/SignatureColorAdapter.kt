/*
 * Shows a row of signature color swatches and enlarges the selected one. Each bound row gets a new
 * rounded rectangle in its color. The swatch is 40dp square when its position equals selectedIndex
 * and 32dp otherwise. setSelectedIndex changes that index and redraws all rows, so both the old
 * and the new selection are resized. A click reports the row position to the listener set with
 * setOnColorClickListener.
 */
package app.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.DeviceUtils
import app.ui.binding.IconRowBinding2
import app.util.AppUtils
import app.listener.ItemClickListener

class SignatureColorAdapter(private val activity: Activity, private val colors: IntArray, selectedIndex: Int) :
    RecyclerView.Adapter<BindingViewHolder>() {
    private var colorClickListener: ItemClickListener? = null
    private var selectedIndex = selectedIndex

    /**
     * Builds a rectangle filled with the color and a 2dp radius on every corner. The eight values
     * give an x and a y radius for each of the four corners. A 1dp translucent dark stroke is
     * added only when needBorder is set.
     */
    private fun createColorBackground(
        activity: Activity, color: Int,
        needBorder: Boolean
    ): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(color)
        if (needBorder) {
            drawable.setStroke(AppUtils.dpToPx(activity, 1f), Color.parseColor("#1F000000"))
        }
        val radius = AppUtils.dpToPx(activity, 2f).toFloat()
        drawable.cornerRadii = floatArrayOf(
            radius,
            radius,
            radius,
            radius,
            radius,
            radius,
            radius,
            radius
        )
        return drawable
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as IconRowBinding2
        // Only the swatch at position 1 gets a border, and only when DeviceUtils.isPad() returns
        // false.
        val showBorder = position == 1 && !DeviceUtils.isPad()
        binding.iconImage.background = createColorBackground(
            activity,
            colors[position],
            showBorder
        )

        // The params are changed in place on every bind, so a recycled view always gets the size
        // matching its current position.
        val layoutParams = binding.iconImage.layoutParams
        if (position == selectedIndex) {
            layoutParams.height = AppUtils.dpToPx(activity, 40f)
            layoutParams.width = AppUtils.dpToPx(activity, 40f)
        } else {
            layoutParams.height = AppUtils.dpToPx(activity, 32f)
            layoutParams.width = AppUtils.dpToPx(activity, 32f)
        }
        // requestLayout is needed because editing the layout params in place does not by itself
        // remeasure the view.
        binding.iconImage.requestLayout()
        // The listener is read at click time, and the position passed is the one captured at bind
        // time.
        holder.itemView.setOnClickListener { view ->
            if (colorClickListener != null) {
                colorClickListener!!.onItemClick(position, holder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = IconRowBinding2.inflate(LayoutInflater.from(activity))
        return BindingViewHolder(binding)
    }

    fun setOnColorClickListener(l: ItemClickListener?) {
        this.colorClickListener = l
    }

    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
