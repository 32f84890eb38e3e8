/*
 * Lists albums as rows with a cover thumbnail, a title carrying the item count, and a check mark
 * on the selected row. For an album with items, bindItem passes the first item's uri, the row's
 * firstImage view, displayOptions and an e_2 built from the application's quarterWidth to
 * d_2.d().c. For an empty album it fills the image with white instead. setSelectedPosition rebinds
 * every row, so the old and new check marks update together. Taps go to the listener, which must
 * be set before the first tap.
 */
package app.adapter

import F7.c_2
import F7.d_2
import G7.e_2
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTextRowBinding
import com.obrevio.data.Album
import com.obrevio.data.MediaItem
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener

class FolderAdapter(
    private val context: Context,
    private val folders: ArrayList<Album>,
    private var selectedPosition: Int
) : RecyclerView.Adapter<BindingViewHolder>() {
    // display options for the album cover thumbnails
    private var displayOptions: c_2 =
        c_2.b_2().v(true).w(false)
            .A(R.color.white)
            .B(R.color.white)
            .C(R.color.white).t(Bitmap.Config.RGB_565)
            .y(J7.b_2()).u()

    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    private fun bindItem(holder: BindingViewHolder, position: Int) {
        // The title is the album name followed by its item count in parentheses; e.g. an album
        // named Camera with 12 items shows Camera(12).
        val albumTitle = (folders[position] as Album).name
        (holder.binding as ImageTextRowBinding).titleText.text =
            albumTitle + "(" + folders[position].items.size + ")"
        if (folders[position].items.size > 0) {
            val application = context.applicationContext as MyApplication
            val width: Int = application.quarterWidth
            val imageSize =
                e_2(width, 0)
            val imageLoader = d_2.d()
            // Only the album's first item is used for the cover.
            val imageUri = K7.b_2.a_2.FILE.e(
                (folders[position].items[0] as MediaItem).uri
            )
            val imageViewAware =
                L7.b_2((holder.binding as ImageTextRowBinding).firstImage)
            val options = displayOptions
            imageLoader.c(
                imageUri, imageViewAware, options, imageSize, null, null
            )
        } else {
            (holder.binding as ImageTextRowBinding).firstImage.setImageResource(R.color.white)
        }
        // Both branches set visibility and image, so a recycled row never keeps the check mark of
        // an earlier selection.
        if (selectedPosition == position) {
            (holder.binding as ImageTextRowBinding).secondImage.setImageResource(R.drawable.yes)
            (holder.binding as ImageTextRowBinding).secondImage.visibility = View.VISIBLE
        } else {
            (holder.binding as ImageTextRowBinding).secondImage.visibility = View.GONE
            (holder.binding as ImageTextRowBinding).secondImage.setImageResource(R.drawable.no)
        }
        (holder.binding as ImageTextRowBinding).contentLayout.setOnClickListener {
            // The listener gets the position captured at bind time and the contentLayout view.
            // setListener must have been called first, because this call uses !!.
            listener!!.onItemClick(
                position, (holder.binding as ImageTextRowBinding).contentLayout
            )
        }
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BindingViewHolder {
        // Inflated with the parent and attachToRoot false, so the row's root gets layout params
        // from the RecyclerView without being added to it.
        val bind = ImageTextRowBinding.inflate(LayoutInflater.from(context), parent, false)
        return BindingViewHolder(bind)
    }
}
