/*
 * Shows one row per cloud item, with an icon picked by the item's type, its name and a toggle
 * switch. The switch writes the selection straight into the shared `cloudDaos` list, so whoever
 * passed that list sees the change without a callback. Turning a switch on always succeeds.
 * Turning it off first counts the selected items and refuses if this is the last one, so at least
 * one item stays selected.
 */
package app.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ToastBuilder
import app.ui.binding.CloudsettingitemBinding
import com.obrevio.entity.CloudItem as CloudDao
import com.obrevio.tinyscanfree.R

class CloudSettingsAdapter(private val activity: Activity, private val cloudDaos: ArrayList<CloudDao>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Indexed directly by `getType()`, so a type outside 0..7 throws when the row is bound.
     */
    private val icons = intArrayOf(R.drawable.drop_box, R.drawable.google_drive, R.drawable.one_drive,
        R.drawable.share_wechat, R.drawable.share_qq, R.drawable.share_message, R.drawable.share_linkedin,
        R.drawable.share_other)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val itemBinding =
            CloudsettingitemBinding.inflate(
                activity.layoutInflater, parent, false
            )
        return BindingViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        // The cast lets the following lines reach this layout's views directly; a holder built
        // with another binding type would throw ClassCastException here.
        holder.binding as CloudsettingitemBinding
        val cloudDao = cloudDaos[position]
        holder.binding.titleText.setText(cloudDao.getName())
        holder.binding.toggleSwitch.isChecked = cloudDao.isSelected()
        val type = cloudDao.getType()
        holder.binding.leadingIcon.setImageResource(icons[type])
        // The click handler keeps the `position` from bind time and reads the item's state from
        // the list when clicked, not from the switch.
        holder.binding.toggleSwitch.setOnClickListener { v ->
            if (!cloudDaos[position].isSelected()) {
                cloudDaos[position].setSelected(true)
                holder.binding.toggleSwitch.isChecked = true
            } else {
                val countSelected: Int = countSelected()
                // Example: with two items on, turning one off gives a count of 2, so it is
                // deselected; with only this one on, the count is 1, so a toast is shown and the
                // switch is forced back to checked.
                if (countSelected <= 1) {
                    ToastBuilder(activity, R.string.last_cloud_toast).show()
                    holder.binding.toggleSwitch.isChecked = true
                    return@setOnClickListener
                }
                cloudDaos[position].setSelected(false)
                holder.binding.toggleSwitch.isChecked = false
            }
        }
    }

    private fun countSelected(): Int {
        var i = 0
        for (cloudDao in cloudDaos) {
            if (cloudDao.isSelected()) i++
        }
        return i
    }

    override fun getItemCount(): Int {
        return cloudDaos.size
    }
}
