/*
 * Shows a fixed pair of banner cards in a RecyclerView: position 0 opens the AI tool screen and
 * position 1 opens the PDF tools screen. Because getItemViewType returns the position itself, each
 * position gets its own layout binding, which onCreateViewHolder inflates and bindBanner casts
 * back to. Fonts, preferences and the MyApplication instance are loaded once in init and reused by
 * every bind. Card width comes from the containerWidth passed in and is halved on tablets.
 */
package app.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitledRowBinding
import app.ui.binding.TwoTextItemBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.PurchasePricing
import com.obrevio.maintab.ActivityAITool
import com.obrevio.maintab.ActivityPdfTools
import com.obrevio.tinyscanfree.MyApplication

class ActionBannerAdapter(
    private val activity: Activity,
    private val containerWidth: Int
) : RecyclerView.Adapter<BindingViewHolder>() {

    lateinit var boldTypeface: Typeface
    lateinit var typeface: Typeface

    lateinit var spHelper: AppPrefs
    lateinit var mapp: MyApplication

    /**
     * Assigns every lateinit field before any bind runs, so bindBanner can read them without an
     * uninitialized-property error.
     */
    init {
        boldTypeface = Typeface.createFromAsset(
            activity.assets,
            "fonts/Roboto-Bold-3.ttf"
        )
        typeface = AppUtils.getRobotoMedium(activity)
        spHelper = AppPrefs.getInstance(activity)
        mapp = MyApplication.getApplication(activity)
    }

    fun bindBanner(holder: BindingViewHolder, position: Int) {
        val layoutParams: ViewGroup.LayoutParams
        // Type 1 is position 1, the PDF tools card. Every other type is treated as the AI card,
        // which with two items means position 0.
        if (getItemViewType(position) == 1) {
            val binding = holder.binding as TitledRowBinding
            layoutParams = binding.container.layoutParams
            if (mapp.isPad()) {
                // Leaves 32dp of horizontal space and, on tablets, splits the rest in half. For
                // example, with containerWidth 1080 and 32dp equal to 96px, a phone card is 984px
                // wide and a tablet card is 492px.
                layoutParams.width = (containerWidth - AppUtils.dpToPx(activity, 32f)) / 2
            } else {
                layoutParams.width = containerWidth - AppUtils.dpToPx(activity, 32f)
            }
            binding.container.layoutParams = layoutParams
            binding.subtitleText.typeface = boldTypeface
            binding.titleText.typeface = typeface
            binding.container.setOnClickListener {
                val intent = Intent(activity, ActivityPdfTools::class.java)
                // Records the import source on the application before logging the click and
                // starting the activity, so it is already set when ActivityPdfTools is launched.
                mapp.setImportSource("Action")
                val pdfParams = HashMap<String, String>()
                pdfParams["button_name"] = "PDF Tools"
                PurchasePricing.logEvent(spHelper, "ScannerButtonClick", pdfParams)
                activity.startActivity(intent)
            }
        } else {
            val binding = holder.binding as TwoTextItemBinding
            layoutParams = binding.contentLayout.layoutParams
            if (mapp.isPad()) {
                layoutParams.width = (containerWidth - AppUtils.dpToPx(activity, 32f)) / 2
            } else {
                layoutParams.width = containerWidth - AppUtils.dpToPx(activity, 32f)
            }
            binding.contentLayout.layoutParams = layoutParams
            binding.subtitleText.typeface = boldTypeface
            binding.titleText.typeface = typeface
            binding.contentLayout.setOnClickListener {
                // Logs the click and sets the AI float-cancel preference before the AI tool screen
                // is started.
                AppUtils.logScannerButtonClick(spHelper, "Ai")
                spHelper.setShowAiFloatCancel(true)
                activity.startActivity(Intent(activity, ActivityAITool::class.java))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        if (viewType == 1) {
            val binding = TitledRowBinding.inflate(LayoutInflater.from(activity))
            return BindingViewHolder(binding)
        } else {
            val binding = TwoTextItemBinding.inflate(LayoutInflater.from(activity))
            return BindingViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindBanner(holder, position)
    }

    /**
     * Returning the position gives each row its own view type, so a holder built for one card is
     * never reused for the other.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemCount(): Int = 2
}
