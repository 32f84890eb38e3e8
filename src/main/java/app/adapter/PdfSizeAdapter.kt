/*
 * Shows three size choices for a PDF: the original file size and two estimated compressed sizes
 * from Util.getCompressedSize at levels 1 and 2. Each row joins a label from a string array with
 * the size in parentheses, and the size part is styled smaller and in its own color. showSizeHint
 * switches both the row background color and the size text color. Taps go to the optional
 * listener, and the caller sets the checked row through setSelectedIndex.
 */
package app.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PdfSizeItemBinding
import app.util.AppUtils
import com.obrevio.tinyscanfree.R
import com.obrevio.utiltools.Util
import app.listener.ItemClickListener

class PdfSizeAdapter(
    private val context: Activity,
    private var selectedIndex: Int,
    private val fileSize: Long,
    private val showSizeHint: Boolean
) : RecyclerView.Adapter<BindingViewHolder>() {

    private var listener: ItemClickListener? = null
    /**
     * onBindViewHolder indexes this array by position, so it needs at least three entries.
     */
    private val labels: Array<String> = context.resources.getStringArray(R.array.colornum)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = PdfSizeItemBinding.inflate(LayoutInflater.from(context))
        return BindingViewHolder(binding)
    }

    /**
     * The count is fixed to match the three branches that build the size text.
     */
    override fun getItemCount(): Int = 3

    /**
     * Builds a fresh rounded rectangle for each bind. All eight corner radii are 8dp (an x and a y
     * value for each corner). The stroke has zero width, so the fill color chosen by showSizeHint
     * is the only visible color.
     */
    private fun createBackground(activity: Activity): Drawable {
        val radiusPx = AppUtils.dpToPx(activity, 8.0f)
        var strokeColor = activity.resources.getColor(R.color.tab_layout_item_bg_color)
        if (showSizeHint) {
            strokeColor = activity.resources.getColor(R.color.new_setting_small_bg_color)
        }
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(0, strokeColor)
        drawable.setColor(strokeColor)
        drawable.cornerRadii = floatArrayOf(
            radiusPx.toFloat(), radiusPx.toFloat(), radiusPx.toFloat(), radiusPx.toFloat(),
            radiusPx.toFloat(), radiusPx.toFloat(), radiusPx.toFloat(), radiusPx.toFloat()
        )
        return drawable
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as PdfSizeItemBinding
        // Position 0 shows the exact size. Positions 1 and 2 show an estimate prefixed with "~".
        // Any other position yields an empty string.
        val sizeText = when (position) {
            0 -> Util.FormetFileSize1(fileSize)
            1 -> "~${Util.FormetFileSize1(Util.getCompressedSize(fileSize, 1))}"
            2 -> "~${Util.FormetFileSize1(Util.getCompressedSize(fileSize, 2))}"
            else -> ""
        }
        val suffix = " ($sizeText)"
        val fullText = labels[position] + suffix
        // The span starts where the parenthesized suffix begins. For example, a label "A" with
        // size text "S" gives fullText "A (S)" and start 1, so only " (S)" is restyled and the
        // label keeps the default style.
        val start = fullText.indexOf(suffix)
        var subTextColor = context.resources.getColor(R.color.new_setting_Text_color1)
        if (showSizeHint) {
            subTextColor = context.resources.getColor(R.color.new_setting_small_textcolor1)
        }
        val colorSpan = ForegroundColorSpan(subTextColor)
        // The span size is in pixels, so 14dp is converted for the screen density first.
        val sizeSpan = AbsoluteSizeSpan(AppUtils.dpToPx(context, 14.0f))
        val spannable = SpannableString(fullText)
        spannable.setSpan(colorSpan, start, fullText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(sizeSpan, start, fullText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.sizeText.text = spannable
        binding.sizeContainer.background = createBackground(context)
        if (selectedIndex == position) {
            binding.checkIcon.visibility = View.VISIBLE
        } else {
            binding.checkIcon.visibility = View.GONE
        }
        // The listener receives the container view rather than holder.itemView.
        binding.sizeContainer.setOnClickListener {
            listener?.onItemClick(position, binding.sizeContainer)
        }
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * Rebinding all rows moves the check icon from the old selection to the new one.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }
}
