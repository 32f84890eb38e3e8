/*
 * Shows a list of converted documents as cards, each of which can be ready, pending or in another
 * load state, and supports a select mode with numbered picks. Callers hand it the rows through
 * setDocs and the selection list through setSelectItems, then set the listeners and the select
 * mode. bindItem reads one ConvertDoc and sets the card's icon, background, subtitle, overlay and
 * action icons from its name and load status. In select mode, card and check-box taps go to
 * itemClickListener. Otherwise, taps go to actionListener as card, primary or secondary actions.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListConvertItemBinding
import app.util.AppUtils
import com.obrevio.entity.ConvertDoc
import com.obrevio.tinyscanfree.R
import app.listener.ItemClickListener
import java.math.BigDecimal
import java.util.Date

class ConvertListAdapter(activity: Context, selectItems: ArrayList<ConvertDoc>) :
    RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * Order matters here: a row's badge number is its 1-based index in this list, and membership
     * is found with contains/indexOf, so it follows ConvertDoc equality.
     */
    private var selectItems : ArrayList<ConvertDoc>
    private val docs: ArrayList<ConvertDoc> = ArrayList()
    private val activity: Context
    @JvmField var actionListener: ItemActionListener? = null
    private var selectMode = false
    private var itemClickListener: ItemClickListener? = null
    /**
     * Created once and reused on every red subtitle, so each colour lookup happens only at
     * construction.
     */
    private val highlightSpan: ForegroundColorSpan
    init {
        this.activity = activity
        highlightSpan = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.ts_red))
        this.selectItems = selectItems
    }

    /**
     * Copies the items into this adapter's own list but does not notify the adapter. Rows change
     * only after the caller triggers a rebind.
     */
    fun setDocs(data: ArrayList<ConvertDoc>) {
        this.docs.clear()
        this.docs.addAll(data)
    }

    /**
     * The position passed to each callback is the adapter position captured when the row was
     * bound.
     */
    interface ItemActionListener {
        fun onSecondaryAction(position: Int)

        fun onPrimaryAction(position: Int)

        fun onCardAction(position: Int)
    }

    fun setActionListener(listener: ItemActionListener?) {
        actionListener = listener
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show on the next bind.
     * Nothing is refreshed here.
     */
    fun setSelectItems(selectItems: ArrayList<ConvertDoc>){
        this.selectItems = selectItems
    }

    override fun getItemCount(): Int {
        return docs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ListConvertItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        val bindingViewHolder = BindingViewHolder(binding)

        return bindingViewHolder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    // Whole days from now until the given time, rounded away from zero
    fun getDaysLeft(time: Long): Int {
        // The divide keeps the scale of the dividend, which is 0 for a long, so the result is a
        // whole number. For example, 36 hours ahead gives 129,600,000 / 86,400,000 = 1.5, which
        // becomes 2, and 12 hours past gives -0.5, which becomes -1.
        return BigDecimal(time - System.currentTimeMillis()).divide(
            BigDecimal(24 * 60 * 60 * 1000),
            0
        ).toInt()
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as ListConvertItemBinding
        val convertDoc: ConvertDoc = this.docs[position]
        val docName = convertDoc.docName
        val loadDocStatus = convertDoc.loadStatus
        val createTime = convertDoc.createAt
        val expireTime = convertDoc.expireAt
        // Computed for every row, but it is only shown when loadStatus is not 0.
        val days = getDaysLeft(expireTime)

        Log.e("convert list", createTime.toString() +"   "+ Date(createTime)+"    "+position)

        // Every view update and click listener below runs only when docName is non-null.
        if (docName != null) {
            // A name without ".docx" gets the Excel label and PDF-style background. A name with
            // ".docx" gets the Word label and styling. In both cases the title is the name with
            // its last extension removed.
            if (!docName.contains(".docx")) {
                binding.label1.setText(docName.substringBeforeLast(".") + "")
                if (loadDocStatus==0){
                    binding.panel2.setBackground(activity.getDrawable(R.drawable.bg_blur_gradient_pdf));
                    binding.icon1.setImageResource(R.drawable.ic_doc3)
                } else {
                    binding.panel2.setBackground(activity.getDrawable(R.drawable.bg_blur_gradient_disable2));
                    binding.icon1.setImageResource(R.drawable.ic_doc4)
                }

                binding.label3.setText(ContextCompat.getString(activity, R.string.excel_format))
            } else {
                binding.label1.setText(docName.substringBeforeLast(".") + "")
                if (loadDocStatus==0){
                    binding.panel2.setBackground(activity.getDrawable(R.drawable.bg_blur_gradient2));
                    binding.icon1.setImageResource(R.drawable.ic_doc1)
                } else {
                    binding.panel2.setBackground(activity.getDrawable(R.drawable.bg_blur_gradient_disable2));
                    binding.icon1.setImageResource(R.drawable.ic_doc2)
                }

                binding.label3.setText(ContextCompat.getString(activity, R.string.word_format))
            }

            // Status 0 shows the creation date. Any other status shows a countdown to expireAt.
            if (loadDocStatus == 0){
                binding.label2.setText(AppUtils.formatDate(activity, createTime))
            } else {
                // Two or three days left gives the doccc text in red. Exactly one day gives docccc
                // in red. Every other value, including more than three days and zero or negative
                // days, goes to the deleting text with its XXX placeholder replaced by the number.
                if (days <= 3&&days > 1) {
                    val count = days
                    val text = activity.resources.getString(R.string.doccc, count)
                    val spannable  = SpannableString(text)

                    spannable.setSpan(highlightSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.label2.setText(spannable)
                } else if (days == 1) {
                    val count = days
                    val text = activity.resources.getString(R.string.docccc, count)
                    val spannable  = SpannableString(text)

                    spannable.setSpan(highlightSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.label2.setText(spannable)
                } else {
                    val xxx = "XXX"
                    val text = activity.resources.getString(R.string.deleting)
                    val newString = text.replace(xxx,""+days)
                    binding.label2.setText(newString)
                }
            }

            // Status 1 blurs the card, using the background just chosen as the frame clear
            // drawable, and shows panel4 and icon3. Status 2 shows only icon3, and any other
            // status shows only icon4.
            if (loadDocStatus==1){
                val from = binding.panel2.background

                binding.blurView.setupWith(binding.panel2)
                    .setFrameClearDrawable(from)
                    .setBlurRadius(0.1f)
                binding.blurView.visibility = View.VISIBLE
                binding.panel4.visibility = View.VISIBLE
                binding.icon3.visibility = View.VISIBLE
                binding.icon4.visibility = View.GONE

            } else {
                binding.blurView.visibility = View.GONE
                binding.panel4.visibility = View.GONE
                if (loadDocStatus == 2) {
                    binding.icon3.visibility = View.VISIBLE
                    binding.icon4.visibility = View.GONE
                } else {
                    binding.icon3.visibility = View.GONE
                    binding.icon4.visibility = View.VISIBLE
                }
            }

            // Select mode: the check box shows the item's position in the selection
            if (selectMode) {
                binding.checkBox.visibility = View.VISIBLE
                binding.icon3.visibility = View.GONE
                binding.icon4.visibility = View.GONE
                binding.panel3.setForeground(ColorDrawable(Color.TRANSPARENT))
                if (selectItems.contains(convertDoc)) {
                    // If selectItems is [a, b] and this row is b, the badge reads "2".
                    binding.checkBox.setText((selectItems.indexOf(convertDoc) + 1).toString())
                    binding.checkBox.setBackground(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.circle_filled_shape
                        )
                    )
                } else {
                    binding.checkBox.setText("")
                    binding.checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.circle_selectable_shape))
                }
                // Selected rows also get the bg_scrim_100 foreground tint on the card. Unselected
                // rows have it cleared.
                if (selectItems.contains(convertDoc)) {
                    binding.panel3.setForeground(ColorDrawable(activity.resources.getColor(R.color.bg_scrim_100, null)))
                } else {
                    binding.panel3.setForeground(null)
                }
            } else {
                binding.checkBox.visibility = View.GONE
                binding.panel3.setForeground(null)
            }

            // Listeners are reset on every bind, so each click reports the position from this bind
            // and the select mode at the time of the tap.
            binding.panel3.setOnClickListener{
                if (selectMode){
                    itemClickListener?.onItemClick(position, binding.panel3)
                } else {
                    actionListener?.onCardAction(position)
                }

            }
            binding.checkBox.setOnClickListener {
                itemClickListener?.onItemClick(position, binding.checkBox)
            }

            binding.icon3.setOnClickListener{
                actionListener?.onSecondaryAction(position)
            }

            binding.icon4.setOnClickListener{
                actionListener?.onPrimaryAction(position)
            }
        }
    }

    /**
     * Only stores the flag. The caller must refresh the rows for check boxes and icons to change.
     */
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }
}
