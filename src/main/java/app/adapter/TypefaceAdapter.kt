/*
 * Shows six fixed font choices, each row's title drawn in its own font, and tracks which one is
 * selected. All six typefaces are loaded from the app's assets once, when the adapter is created.
 * bindItem maps the row position to a typeface and colours the selected row blue, and the other
 * rows dark or light depending on MyApplication.whitetheme. Tapping a row records it as selected,
 * rebinds every row so the old highlight clears, and then passes the position and typeface to the
 * registered callback.
 */
package app.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AdapterTypefacePopBinding
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R

class TypefaceAdapter(activity: Activity, selectedIndex: Int) :
    RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * Compared to the row position in bindItem, and it can hold any Int, including one with no
     * matching row.
     */
    private var selectedIndex = 0
    private val activity: Activity

    private val courierTypeface: Typeface
    private val gloriaTypeface: Typeface
    private val laBelleTypeface: Typeface
    private val marckTypeface: Typeface
    private val ptMonoTypeface: Typeface
    private val robotoTypeface: Typeface

    private val application :MyApplication

    private var onTypefaceSelected: ((Int, Typeface) -> Unit)? = null

    init {
        this.activity = activity
        this.selectedIndex = selectedIndex
        courierTypeface = Typeface.createFromAsset(activity.assets, "fonts/CourierPrime-Regular.ttf")
        gloriaTypeface = Typeface.createFromAsset(activity.assets, "fonts/GloriaHallelujah-Regular.ttf")
        laBelleTypeface = Typeface.createFromAsset(activity.assets, "fonts/LaBelleAurore-Regular.ttf")
        marckTypeface = Typeface.createFromAsset(activity.assets, "fonts/MarckScript-Regular.ttf")
        ptMonoTypeface = Typeface.createFromAsset(activity.assets, "fonts/PTMono-Regular.ttf")
        robotoTypeface = Typeface.createFromAsset(activity.assets, "fonts/Roboto-Medium.ttf")

        this.application = MyApplication.getApplication(activity)
    }

    override fun getItemCount(): Int {
        // Fixed at six, matching the six typefaces and the when branches in bindItem.
        return 6
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = AdapterTypefacePopBinding.inflate(LayoutInflater.from(activity))
        val bindingViewHolder = BindingViewHolder(binding)
        return bindingViewHolder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as AdapterTypefacePopBinding
        binding.titleText.setText("Typeface")

        // With getItemCount at 6, positions run only from 0 to 5. The else branch falls back to
        // Courier.
        val tf = when (position) {
            0 -> courierTypeface
            1 -> gloriaTypeface
            2 -> laBelleTypeface
            3 -> marckTypeface
            4 -> ptMonoTypeface
            5 -> robotoTypeface
            else -> {courierTypeface}
        }
        binding.titleText.setTypeface(tf)

        if(selectedIndex==position){
            binding.titleText.setTextColor(activity.resources.getColor(R.color.ts_blue))
        } else {
            if (MyApplication.whitetheme){
                binding.titleText.setTextColor(activity.resources.getColor(R.color.ts_color_black2))
            } else {
                binding.titleText.setTextColor(activity.resources.getColor(R.color.ts_color_white))
            }

        }

        binding.root.setOnClickListener{
            selectedIndex = position
            // All rows are rebound, not just the tapped one, so the row that was blue before gets
            // the theme colour again.
            notifyItemRangeChanged(0, itemCount)
            // The callback runs after the refresh has been requested and gets the typeface
            // captured for this row at bind time.
            onTypefaceSelected?.invoke(position, tf)
        }

    }

    fun setOnTypefaceSelected(callback: ((Int, Typeface) -> Unit)?) {
        onTypefaceSelected = callback
    }

    /**
     * Lets a caller set the selection from outside, for example to restore an earlier choice. A
     * full dataset refresh redraws every row's colour.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        this.notifyDataSetChanged()
    }
}
