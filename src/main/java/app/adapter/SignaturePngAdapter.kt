/*
 * Lists saved signature images as rounded thumbnails, each with a delete icon shown in edit mode.
 * bindItem clears the image, then decodes and scales the file on one background thread and posts
 * the result to the main thread. There the bitmap is applied only if the view's tag still holds
 * the same path. setEditMode and setDeleteMode only store the flag, so the caller must redraw the
 * rows. setItems keeps the caller's list and redraws all rows.
 */
package app.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RoundImageItemBinding
import app.util.AppUtils
import com.obrevio.entity.SignatureItem
import app.listener.DeleteListener
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SignaturePngAdapter(private val activity: Activity, items: ArrayList<SignatureItem>, private val canDelete: Boolean) : RecyclerView.Adapter<BindingViewHolder>() {
    private var items: ArrayList<SignatureItem>
    /**
     * A single worker thread runs the decodes one at a time, in the order the rows were bound.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var mainHandler: Handler

    private var editMode = false
    private var deleteListener: DeleteListener? = null
    private var itemClickListener: OnItemActionListener? = null

    init {
        mainHandler = Handler(Looper.getMainLooper())
        this.items = items
    }

    private fun createItemBackground(activity: Activity): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.parseColor("#E7EFF6"))
        drawable.setStroke(
            AppUtils.dpToPx(activity, 1f), Color.parseColor("#1A000000")
        )
        val radius = AppUtils.dpToPx(activity, 2f)
            .toFloat()
        drawable.cornerRadii = floatArrayOf(
            radius,
            radius,
            radius,
            radius,
            radius,
            radius,
            radius,
            radius
        )
        return drawable
    }

    fun isEditMode(): Boolean {
        return this.editMode
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as RoundImageItemBinding
        val imagePath = items[position].imagePath
        // The tag records which file this view currently expects. When a recycled view is rebound
        // to another path, results still loading for the old path are dropped.
        binding.roundImage.tag = imagePath
        // Clearing the image first stops a recycled view from showing the previous row's image
        // while the new one loads.
        binding.roundImage.setImageDrawable(null)
        executor.execute { //后台线程加载图片
            val file = File(imagePath)
            // A missing file or an undecodable image leaves the image view empty.
            if (file.exists()) {
                var bitmap = BitmapFactory.decodeFile(imagePath)
                if (bitmap != null) {
                    // The bitmap is scaled to a height of 56dp, keeping its aspect ratio. For
                    // example, if dpToPx gives 112 pixels, a 560-pixel-tall image gets a scale of
                    // 0.2 and shrinks to a fifth in both width and height.
                    val scale = AppUtils.dpToPx(activity, 56f) * 1.0f / bitmap.height
                    val matrix = Matrix()
                    matrix.setScale(scale, scale)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    val finalBitmap = bitmap
                    mainHandler.post {
                        val rowBinding =
                            holder.binding as RoundImageItemBinding
                        // This check runs on the main thread because the holder may have been
                        // rebound to another item while the decode was running.
                        if (rowBinding.roundImage.tag == imagePath) {
                            rowBinding.roundImage.setImageBitmap(finalBitmap)
                            rowBinding.roundImage.setmBorderRadius(AppUtils.dpToPx(activity, 2f))
                        }
                    }
                }
            }
        }
        binding.textLayout.background = createItemBackground(activity)
        if (this.editMode) {
            binding.iconImage.visibility = View.VISIBLE
        } else {
            binding.iconImage.visibility = View.GONE
        }
        // The delete, click and long-click handlers all pass the position captured when the row
        // was bound.
        binding.iconImage.setOnClickListener { view ->
            if (deleteListener != null) {
                deleteListener!!.onDelete(position)
            }
        }
        binding.contentLayout.setOnClickListener { view ->
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(position, binding.contentLayout)
            }
        }
        binding.contentLayout.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                if (itemClickListener != null) {
                    itemClickListener!!.onItemLongClick(position, binding.contentLayout)
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true
            }
        })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = RoundImageItemBinding.inflate(
            activity.layoutInflater, parent, false
        )
        val holder: BindingViewHolder = BindingViewHolder(binding)
        return holder
    }

    interface OnItemActionListener {
        fun onItemClick(position: Int, view: View?)
        fun onItemLongClick(position: Int, view: View?)
    }

    fun setOnItemClickListener(listener: OnItemActionListener?) {
        this.itemClickListener = listener
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun setDeleteListener(listener: DeleteListener?) {
        this.deleteListener = listener
    }

    /**
     * Rows already on screen keep their icon visibility until they are bound again.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    // Activity_AllSignature's names for the edit (delete) mode.
    fun isDeleteMode(): Boolean = isEditMode()

    fun setDeleteMode(deleteMode: Boolean) = setEditMode(deleteMode)

    fun setItems(items: ArrayList<SignatureItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}
