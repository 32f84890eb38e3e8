/*
 * Builds a two-column plan comparison table with pro and free columns, one row per feature label
 * read from nine string resources in init. Row 0 is the header and row 1 is storage, and both show
 * text in the columns. Rows 2–8 show only an icon in each column. nightMode chooses the colours
 * and icons, tier chooses the pro storage amount, and backgrounds differ for the header and then
 * alternate between even and odd rows.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obrevio.tinyscanfree.R
import app.ui.binding.IapnormalitemBinding

class PlanAdapter(private val activity: Activity, private val nightMode: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The insertion order in init fixes what each position shows, from the header at 0 to the last
     * feature at 8.
     */
    private val items: MutableList<String> = ArrayList()
    /**
     * Only row 1 reads this: tier 0 or 1 shows "10GB" for pro, and any other tier, e.g. 2, shows
     * "100GB". The adapter does not rebind when it changes.
     */
    var tier = 0

    init {
        items.add(activity.resources.getString(R.string.feature))
        items.add(activity.resources.getString(R.string.storage))
        items.add(activity.resources.getString(R.string.maximum_file_size_per_upload))
        items.add(activity.resources.getString(R.string.maximum_file_size_per_sync))
        items.add(activity.resources.getString(R.string.storage_for_team_files))
        items.add(activity.resources.getString(R.string.members_in_the_folder))
        items.add(activity.resources.getString(R.string.cross_platform_collaboration_on_folder))
        items.add(activity.resources.getString(R.string.multiplayer_editing_on_files))
        items.add(activity.resources.getString(R.string.max_qr_codes_allowed))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return BindingViewHolder(IapnormalitemBinding.inflate(LayoutInflater.from(activity)))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as BindingViewHolder, position)
    }

    fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as IapnormalitemBinding
        binding.titleText.text = items[position]
        // Rows 2–8 hide the hint and the text columns and show both icons.
        if (position != 0 && position != 1) {
            // Rows compared with icons only
            binding.hintView.visibility = View.GONE
            binding.proIcon.visibility = View.VISIBLE
            binding.proText.visibility = View.GONE
            binding.freeIcon.visibility = View.VISIBLE
            binding.freeText.visibility = View.GONE
            // Night mode swaps the title colour and both icon drawables for their dark variants.
            if (nightMode) {
                binding.titleText.setTextColor(activity.resources.getColor(2131101130))
                binding.proIcon.setImageResource(2131231300)
                binding.freeIcon.setImageResource(2131690084)
            } else {
                binding.titleText.setTextColor(activity.resources.getColor(R.color.color_000000_ffffff))
                binding.proIcon.setImageResource(2131231066)
                binding.freeIcon.setImageResource(2131690083)
            }
        } else {
            // Rows 0 and 1 show text columns instead of icons, with colours picked by nightMode.
            binding.proIcon.visibility = View.GONE
            binding.freeIcon.visibility = View.GONE
            binding.proText.visibility = View.VISIBLE
            binding.freeText.visibility = View.VISIBLE
            if (nightMode) {
                binding.titleText.setTextColor(activity.resources.getColor(2131099834))
                binding.proText.setTextColor(activity.resources.getColor(2131099835))
                binding.freeText.setTextColor(activity.resources.getColor(2131099834))
            } else {
                binding.titleText.setTextColor(activity.resources.getColor(R.color.color_000000_ffffff))
                binding.proText.setTextColor(activity.resources.getColor(2131100876))
                binding.freeText.setTextColor(activity.resources.getColor(R.color.color_000000_ffffff))
            }
            // Only the storage row shows the hint, and its free amount is always "200M".
            if (position == 1) {
                binding.hintView.visibility = View.VISIBLE
                binding.freeText.text = "200M"
                if (tier != 0 && tier != 1) {
                    binding.proText.text = "100GB"
                } else {
                    binding.proText.text = "10GB"
                }
            } else {
                binding.hintView.visibility = View.GONE
            }
        }
        // Each branch sets one background and returns, so only one colour is ever applied. Row 0
        // uses its own colour, even rows use a second and odd rows a third, each with a night
        // variant.
        if (position == 0) {
            if (nightMode) {
                binding.contentLayout.setBackgroundColor(activity.resources.getColor(2131101079))
                return
            }
            binding.contentLayout.setBackgroundColor(activity.resources.getColor(2131101078))
            return
        }
        // For example, position 4 takes this branch, while position 3 falls through to the odd-row
        // colour below.
        if (position % 2 == 0) {
            if (nightMode) {
                binding.contentLayout.setBackgroundColor(activity.resources.getColor(2131101083))
                return
            }
            binding.contentLayout.setBackgroundColor(activity.resources.getColor(2131101082))
            return
        }
        if (nightMode) {
            binding.contentLayout.setBackgroundColor(activity.resources.getColor(2131101081))
            return
        }
        binding.contentLayout.setBackgroundColor(activity.resources.getColor(2131101080))
    }

    /**
     * Always 9, the number of labels added in init.
     */
    override fun getItemCount(): Int {
        return items.size
    }

}
