/*
 * Shows a fixed strip of three icon buttons: flip horizontal, flip vertical and the pose icon. The
 * item at index selected is drawn tinted on the solid background, and the others untinted on the
 * translucent one. A tap reports its position to the ItemClickListener, but the adapter does not
 * change selected itself, so the caller must update it and rebind.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obrevio.tinyscanfree.R
import app.ui.binding.OverlayItemBinding as FooterMenuItemBinding
import app.listener.ItemClickListener

class FooterAdapter(private val context: Context, selected: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ItemClickListener? = null
    /**
     * The order of this list fixes each button's position and the item count.
     */
    private val iconRes = listOf(R.drawable.icon_flip_horizontal, R.drawable.icon_flip_vertical, R.drawable.icon_image_pose)

    /**
     * Any value outside 0–2 leaves every button unhighlighted.
     */
    var selected = 0

    init {
        this.selected = selected
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Inflated without a parent, so the item's layout params are not taken from the
        // RecyclerView.
        return BindingViewHolder(FooterMenuItemBinding.inflate(LayoutInflater.from(context)))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as BindingViewHolder, position)
    }

    fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as FooterMenuItemBinding
        binding.iconImage.setImageResource(iconRes[position])
        if (selected == position) {
            binding.iconImage.setColorFilter(ContextCompat.getColor(context, R.color.color_000000_ffffff))
            binding.contentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_large_round_rect_ffffff_10dp))
        } else {
            // Clearing the filter removes the tint a recycled holder may carry from a selected
            // row.
            binding.iconImage.setColorFilter(null)
            binding.contentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_large_round_rect_1affffff_10dp))
        }
        // The position is captured at bind time and passed with the tapped view.
        binding.contentLayout.setOnClickListener{ view -> listener?.onItemClick(position, view) }
    }

    override fun getItemCount(): Int {
        return iconRes.size
    }
}
