/*
 * Shows invitees as rows, with the name as the title and the size as the subtitle, both in one
 * medium typeface. setInvitees copies the given entries into the adapter's own list, and
 * getItemCount and bindItem both read from that list. setInvitees does not notify the adapter, so
 * the caller must do that after changing the data.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTitleRowBinding
import app.util.AppUtils
import com.obrevio.entity.Invitee
import java.util.ArrayList

class InviteeAdapter(private val context: Context) : RecyclerView.Adapter<BindingViewHolder>() {
    private val typeface: Typeface = AppUtils.getRobotoMedium(context)

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as ImageTitleRowBinding
        val item = invitees[position]
        val name = item.name
        val sizeMb = item.sizeMb
        binding.titleText.text = name
        binding.titleText.typeface = typeface
        binding.subtitleText.typeface = typeface
        // The size is joined as it stands, with no rounding or spacing, so a sizeMb of 12 shows as
        // "+12MB".
        val display = "+" + sizeMb + "MB"
        binding.subtitleText.text = display
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ImageTitleRowBinding.inflate(inflater, parent, false)
        return BindingViewHolder(binding)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var invitees: ArrayList<Invitee> = ArrayList()
    /**
     * The list is cleared and refilled rather than replaced, so later changes to the caller's list
     * do not reach the adapter.
     */
    fun setInvitees(invitees: ArrayList<Invitee>) {
        this.invitees.clear()
        this.invitees.addAll(invitees)
    }

    override fun getItemCount(): Int {
        return invitees.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
