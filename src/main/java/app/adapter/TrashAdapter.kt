/*
 * Binds trash entries to RecyclerView rows showing a title, a remaining-time label, either a
 * folder badge or a thumbnail, and a numbered selection marker. Remaining time comes from a
 * seven-day window measured against the moment the adapter was built, so labels stay fixed while
 * it lives. Thumbnails load through BitmapLoadTask on a pool shared by every instance, with a
 * placeholder shown first. setItems and setSelectedItems swap a list and redraw all rows.
 */
package app.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DrawerItemBinding as AdapterTrashitemBinding
import app.util.BitmapLoadTask
import com.obrevio.data.FileMeta
import com.obrevio.tinyscanfree.R
import com.obrevio.utiltools.BitmapTools
import java.io.File
import java.util.concurrent.Executors
import app.listener.ItemClickListener

class TrashAdapter(
    private val activity: Activity,
    private var mlist: ArrayList<FileMeta>,
    private val thumbWidth: Int,
    private val thumbHeight: Int
) : RecyclerView.Adapter<BindingViewHolder>() {
    private var itemClickListener: ItemClickListener? = null
    private var seletectList: ArrayList<FileMeta> = ArrayList()
    /**
     * Fixed reference time for formatRemaining, taken once at construction.
     */
    private val createdTime: Long = System.currentTimeMillis()
    /**
     * One day in milliseconds; hourTime below is one hour.
     */
    private val maxTime:Long = (1000 * 60 * 60 * 24).toLong()
    private val hourTime:Long = (1000 * 60 * 60).toLong()

    private companion object {
        val thumbnailExecutor = Executors.newFixedThreadPool(2)
    }
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
		val binding = AdapterTrashitemBinding.inflate(LayoutInflater.from(activity), parent, false)
		return BindingViewHolder(binding)
	}

	fun setItemClickListener(itemClickListener: ItemClickListener?) {
		this.itemClickListener = itemClickListener
	}

	override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as AdapterTrashitemBinding
        val scanItem = mlist[position]
        binding.titleText.text = scanItem.extension
        // size is multiplied by 1000 and treated as a millisecond timestamp when the remaining
        // time is worked out.
        binding.subtitleText.text = formatRemaining(scanItem.size*1000)
        if(scanItem.folder){
            binding.badgeIcon.visibility = View.VISIBLE
            binding.avatarImage.visibility = View.GONE
        } else{
            binding.badgeIcon.visibility = View.GONE
            binding.avatarImage.visibility = View.VISIBLE
            // The thumbnail file path is the entry's title, and parent is passed to the task as
            // its name.
            val parent = scanItem.parent
            val path = scanItem.title
            val imageView = binding.avatarImage
            loadThumbnail(path,imageView,parent,thumbWidth,thumbHeight)
        }

        // readOnly marks a selected row. It gets the highlight background and a number one above
        // the index of the first selected entry with the same non-null parent; if none matches,
        // index stays 0 and the row shows 1.
        if(scanItem.readOnly) {
            binding.rootLayout.setBackgroundColor(activity.resources.getColor(R.color.drawer_selected_item_bg))
            binding.checkedItem.background = activity.resources.getDrawable(R.drawable.round_select)
            var index =0
            for((i, meta) in seletectList.withIndex()){
                if(scanItem.parent != null && meta.parent != null && scanItem.parent == meta.parent){
                    index = i
                    break
                }
            }
            binding.checkedItem.text = (index+1).toString()
        } else{
            binding.checkedItem.text = ""
            binding.checkedItem.background = activity.resources.getDrawable(R.drawable.round_normal)
            binding.rootLayout.setBackgroundColor(activity.resources.getColor(R.color.drawer_normal_item_bg))
        }
        binding.root.setOnClickListener {
            // Reports the position captured at bind time.
            itemClickListener?.onItemClick(position, binding.root)
        }
	}

	override fun getItemCount(): Int {
		return mlist.size
	}


    private fun formatRemaining(time:Long):String {
        // Example: an entry stamped 2.5 days before createdTime has 4.5 days left, shown as 4 with
        // the plural string; 1.5 days left shows 1 with the singular string.
        val residue = time + 7 * maxTime - createdTime
        return if(residue>0){
            // A residue of exactly one day or less falls to hours, so 24 h shows 24 and anything
            // under an hour shows 0 with the plural string. A residue of zero or less yields an
            // empty label.
            if(residue>maxTime){
                if(residue/maxTime==1.toLong()){
                    val oneday = activity.resources.getString(R.string.details_day_remaining)
                    // The resource strings hold an XXX placeholder, which is replaced by the whole
                    // count.
                    oneday.replace("XXX",""+residue/maxTime)
                }else{
                    val someday = activity.resources.getString(R.string.details_days_remaining)
                    someday.replace("XXX",""+residue/maxTime)
                }
            } else {
                if(residue/hourTime==1.toLong()){
                    val onehour = activity.resources.getString(R.string.details_hour_remaining)
                    onehour.replace("XXX",""+residue/hourTime)
                }else{
                    val somehour = activity.resources.getString(R.string.details_hours_remaining)
                    somehour.replace("XXX",""+residue/hourTime)
                }
            }
        } else{
            ""
        }
    }

    fun setSelectedItems(list: ArrayList<FileMeta>) {
        seletectList = list
        notifyDataSetChanged()
    }

    fun setItems(mlist: ArrayList<FileMeta>) {
        this.mlist = mlist
        notifyDataSetChanged()
    }

    fun loadThumbnail(
        path: String,
        imageView: ImageView,
        name: String,
        width: Int,
        height: Int
    ) {
        val imgPath: File = File(path)
        if (imgPath.exists()) {
            // A new load starts only when cancelPotentialLoad returns true for this path and view.
            if (BitmapLoadTask.cancelPotentialLoad(path, imageView)) {
                val task = BitmapLoadTask(
                    activity, imageView,
                    name, null, null, null, -1, 0,
                    width, height
                )
                // A placeholder bitmap is shown until the task delivers, and wrapping it in
                // TaskDrawable keeps the task in the view's drawable for later cancelPotentialLoad
                // checks.
                val bitmap: Bitmap = BitmapTools.decodeSampledResource(activity.resources, R.drawable.bg_multidocs, 400, 800)
                val downloadDrawable = BitmapLoadTask.TaskDrawable(activity.resources, bitmap, task)
                imageView.setImageDrawable(downloadDrawable)
                // All calls share one two-thread pool.
                task.executeOnExecutor(thumbnailExecutor, path)
            }
        }
    }
}
