/*
 * Shows a list of strings in a RecyclerView, each with an icon. Positions 0 to 3 take their icon
 * from iconIds and later positions share one fallback icon. Text from the first "(" through the
 * first ")" is coloured with a span whose colour is chosen from the theme when the adapter is
 * built. onBindViewHolder picks a grid or list layout by reading an Int tag on the row's root
 * view. In the list layout, only position 4 shows a footer and a title.
 */
package app.adapter

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemCardBinding as AdapterPurchasegridBinding
import app.ui.binding.ItemCardBinding as AdapterPurchaselistBinding
import app.util.AppUtils

/**
 * list must hold Strings, because onBindViewHolder casts each item it binds to String. isGrid
 * picks the margin scheme, and isDarkTheme picks the highlight colour.
 */
class PurchaseAdapter(
    context: Activity,
    list: ArrayList<out Any>,
    isGrid: Boolean,
    isDarkTheme: Boolean
) : RecyclerView.Adapter<BindingViewHolder>() {
    private val activity: Activity
    /**
     * getItemViewType is not overridden, so RecyclerView passes viewType 0, which equals this
     * value, to onCreateViewHolder.
     */
    private var viewTypeHeader = 0
    private val viewTypeOnly = 1
    /**
     * The field is private and never reassigned, so it stays true and getItemCount returns
     * list.size.
     */
    private var isExpanded = true
    /**
     * Indexed by position for positions 0 to 3 only; binding guards with position <= 3 before
     * indexing.
     */
    private val iconIds = intArrayOf(
        2131689805,
        2131689782,
        2131689804,
        2131689795
    )
    private val list: ArrayList<out Any>

    /**
     * One span instance, created in init, is applied to every row that has brackets.
     */
    private var highlightSpan: ForegroundColorSpan
    private val isGrid: Boolean
    private val isDarkTheme: Boolean

    init {
        this.activity = context
        this.list = list
        this.isGrid = isGrid
        this.isDarkTheme = isDarkTheme
        // The dark theme and the light theme each read a different colour resource.
        if (isDarkTheme) {
            highlightSpan = ForegroundColorSpan(
                context.getResources().getColor(2131101057)
            )
        } else {
            highlightSpan = ForegroundColorSpan(
                context.getResources().getColor(2131099718)
            )
        }
    }


    override fun getItemCount(): Int {
        if (isExpanded) {
            return list.size
        } else {
            return 4
        }
    }

    /**
     * Both binding aliases name ItemCardBinding, so both branches inflate the same class.
     * Inflating without a parent means the root starts with no layout params from the
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        if (viewType == viewTypeHeader) {
            val binding: AdapterPurchasegridBinding =
                AdapterPurchasegridBinding.inflate(LayoutInflater.from(activity))
            return BindingViewHolder(binding)
        } else {
            val binding: AdapterPurchaselistBinding = AdapterPurchaselistBinding.inflate(LayoutInflater.from(activity))
            return BindingViewHolder(binding)
        }

    }


    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        var root = holder.binding.root
        // The root's tag must be an Int. It is compared with viewTypeHeader, not with the viewType
        // the holder was created for.
        var tag = root.tag as Int
        if (tag == viewTypeHeader) {
            val binding = holder.binding as AdapterPurchasegridBinding
            if (position <= 3) {
                binding.iconView.setImageResource(iconIds[position])
            } else {
                binding.iconView.setImageResource(2131689794)
            }
            var layoutManager: RelativeLayout.LayoutParams
            // In grid mode, position 0 gets a 30dp left margin and position 3 a 30dp right margin,
            // so the outer items are inset from the edges. All grid items get 6dp top and 16dp
            // bottom margins. List mode uses a fixed 80dp height with an 8dp top margin.
            if (isGrid) {
                if (position == 0) {
                    layoutManager = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutManager.setMargins(
                        AppUtils.dpToPx(activity, 30f), AppUtils.dpToPx(activity, 6f),
                        0, AppUtils.dpToPx(activity, 16f)
                    )
                    binding.contentLayout.layoutParams = layoutManager
                } else if (position == 3) {
                    layoutManager = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutManager.setMargins(
                        0, AppUtils.dpToPx(activity, 6f),
                        AppUtils.dpToPx(activity, 30f), AppUtils.dpToPx(activity, 16f)
                    )
                    binding.contentLayout.layoutParams = layoutManager
                } else {
                    layoutManager = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                            .LayoutParams.WRAP_CONTENT
                    )
                    layoutManager.setMargins(
                        0, AppUtils.dpToPx(activity, 6f), 0, AppUtils.dpToPx(activity, 16f)
                    )
                    binding.contentLayout.layoutParams = layoutManager
                }
            } else {
                layoutManager = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(activity, 80f)
                )
                layoutManager.setMargins(0, AppUtils.dpToPx(activity, 8f), 0, 0)
                binding.contentLayout.layoutParams = layoutManager
            }

            // The span covers the first "(" through the first ")" inclusive. For "Pro (save 50%)",
            // leftIndex is 4 and rightIndex is 13 + 1 = 14, so indexes 4 to 13 are coloured.
            var string = list[position] as String
            if (string.contains("(") && string.contains(")")) {
                var newString = SpannableString(string)
                var leftIndex = string.indexOf("(")
                var rightIndex = string.indexOf(")") + 1
                newString.setSpan(
                    highlightSpan, leftIndex, rightIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.titleText.text = newString
            } else {
                binding.titleText.text = string
            }
        } else {
            // Same icon and bracket-highlight rules as the grid branch, but the text goes to
            // subtitleText.
            val binding = holder.binding as AdapterPurchaselistBinding
            if (position <= 3) {
                binding.iconView.setImageResource(iconIds[position])
            } else {
                binding.iconView.setImageResource(2131689794)
            }
            var string = list[position] as String
            if (string.contains("(") && string.contains(")")) {
                var newString = SpannableString(string)
                var leftIndex = string.indexOf("(")
                var rightIndex = string.indexOf(")") + 1
                newString.setSpan(
                    highlightSpan, leftIndex, rightIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.subtitleText.text = newString
            } else {
                binding.subtitleText.text = string
            }
            // Position 4 is the only row that shows footerLayout and titleText; every other row
            // hides both, which resets rows recycled from position 4.
            if (position == 4) {
                binding.footerLayout.visibility = View.VISIBLE
            } else {
                binding.footerLayout.visibility = View.GONE
            }
            if (position == 4) {
                binding.titleText.visibility = View.VISIBLE
            } else {
                binding.titleText.visibility = View.GONE
            }
        }


    }


}
