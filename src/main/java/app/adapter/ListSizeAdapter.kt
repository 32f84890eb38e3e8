/*
 * Adapter for a row of preview menu items, each titled from a string list and given an icon from
 * one of two drawable tables chosen at construction by DeviceUtils.isTablet(). setData,
 * setListener and setSelectedIndex only store values and do not notify, so the caller must trigger
 * a rebind afterwards. bindItem then applies the title, selection, icon, trailing margin and click
 * handler.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.DeviceUtils
import app.ui.binding.PreviewMenuItemBinding2
import com.obrevio.tinyscanfree.R
import com.youth.banner.util.BannerUtils
import app.listener.ItemClickListener

class ListSizeAdapter(private val context: Context) : RecyclerView.Adapter<BindingViewHolder>() {

    private var items: List<String> = listOf()
    private var listener: ItemClickListener? = null
    private var iconStyle = 0
    private var selectedIndex = 0

    /**
     * Nine icons indexed by position, so with iconStyle 0 the list may hold at most nine items.
     */
    private val iconsPrimary: IntArray = if (DeviceUtils.isTablet()) intArrayOf(
        R.drawable.docs_add_noise_state_middle_ic,R.drawable.docs_add_noise_state_light_ic,
        R.drawable.docs_add_noise_state_dark_ic,R.drawable.docs_add_title_state_middle_ic, R.drawable.docs_add_title_state_light_ic, R.drawable.docs_add_title_state_dark_ic,
        R.drawable.docs_add_span_state_middle_ic, R.drawable.docs_add_span_state_light_ic, R.drawable.docs_add_span_state_dark_ic
    ) else intArrayOf(
        R.drawable.signin_page_select_file_noise_middle_ic,R.drawable.signin_page_select_file_noise_light_ic,
        R.drawable.signin_page_select_file_noise_dark_ic,R.drawable.signin_page_select_file_border_middle_ic, R.drawable.signin_page_select_file_border_light_ic, R.drawable.signin_page_select_file_border_dark_ic,
        R.drawable.signin_page_select_file_clarity_middle_ic, R.drawable.signin_page_select_file_clarity_light_ic, R.drawable.signin_page_select_file_clarity_dark_ic
    )
    /**
     * Seven icons, each equal to the primary table's next entry: alternate[k] is primary[k+1], so
     * alternate[0] is the noise light icon. With any non-zero iconStyle the list may hold at most
     * seven items.
     */
    private val iconsAlternate: IntArray = if (DeviceUtils.isTablet()) intArrayOf(
        R.drawable.docs_add_noise_state_light_ic,
        R.drawable.docs_add_noise_state_dark_ic, R.drawable.docs_add_title_state_middle_ic,
        R.drawable.docs_add_title_state_light_ic, R.drawable.docs_add_title_state_dark_ic, R.drawable.docs_add_span_state_middle_ic,
           R.drawable.docs_add_span_state_light_ic
    ) else intArrayOf(
        R.drawable.signin_page_select_file_noise_light_ic,R.drawable.signin_page_select_file_noise_dark_ic, R.drawable.signin_page_select_file_border_middle_ic,
        R.drawable.signin_page_select_file_border_light_ic, R.drawable.signin_page_select_file_border_dark_ic, R.drawable.signin_page_select_file_clarity_middle_ic,
        R.drawable.signin_page_select_file_clarity_light_ic
    )

    fun setData(data: List<String>, iconType:Int){
        items = data
        iconStyle = iconType
    }

    fun setListener(listener: ItemClickListener?){
        this.listener = listener
    }

    fun setSelectedIndex(position: Int){
        selectedIndex = position
    }

    /**
     * The cast throws unless the holder came from this adapter's onCreateViewHolder, and it
     * smart-casts the binding for the lines below.
     */
    fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.binding as PreviewMenuItemBinding2
        val title = items[position]
        holder.binding.previewMenuItem.setTitle(title)
        // Selection and margin are set in both directions because holders are reused across
        // positions.
        if (selectedIndex == position){
            holder.binding.previewMenuItem.isSelected = true
        }else{
            holder.binding.previewMenuItem.isSelected = false
        }
        if (iconStyle == 0){
            holder.binding.previewMenuItem.setIcon(iconsPrimary[position])
        }else{
            holder.binding.previewMenuItem.setIcon(iconsAlternate[position])
        }
        val layoutParams = holder.binding.previewMenuItem.layoutParams as ViewGroup.MarginLayoutParams
        // Only the last item gets a 16dp right margin; with five items that is position 4.
        if (position == items.size-1){
            layoutParams.rightMargin = BannerUtils.dp2px(16F)
        }else{
            layoutParams.rightMargin = 0
        }
        holder.binding.previewMenuItem.layoutParams = layoutParams
        // The lambda reads listener at click time, so setListener still works after binding;
        // position is captured when the item is bound.
        holder.binding.previewMenuItem.setOnClickListener { listener?.onItemClick(position,it) }
    }

    override fun getItemCount(): Int = items.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding=PreviewMenuItemBinding2.inflate(LayoutInflater.from(context))
        return BindingViewHolder(binding)
    }


    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder,position)
    }


}
