/*
 * Lists release-note entries (WhatsNewBean) with version, time, title, an intro with bold
 * keywords, and an image loaded through Glide. Each row has an arrow toggle. Toggled ids are kept
 * in selectedIds, read from AppPrefs2.likeVersion as a comma-joined string in init, and written
 * back as a whole on every toggle. Bold keywords are applied with HTML tags for Chinese and
 * Japanese locales and with StyleSpans otherwise.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding as WhatsNewItemBinding
import app.util.AppPrefs2
import com.obrevio.tinyscanfree.MyApplication
import com.bumptech.glide.Glide
import com.quatetro.phplogin.bean.WhatsNewBean
import java.util.Locale

class WhatsNewAdapter(
    context: Context,
    dataList: List<WhatsNewBean>,
    robotoFont: Typeface,
    bottom: Int
) :
    RecyclerView.Adapter<BindingViewHolder>() {

    private val context: Context
    private val dataList: List<WhatsNewBean>
    private val prefs: AppPrefs2
    /**
     * A set, so an id saved twice in the preference string collapses to one entry.
     */
    private val selectedIds: MutableSet<String>
    private var robotoFont: Typeface? = null
    private val mBottom: Int

    init {
        this.context = context
        this.dataList = dataList
        this.robotoFont = robotoFont
        this.mBottom = bottom
        selectedIds = mutableSetOf()
        prefs = AppPrefs2.getInstance(context)

        // A null or empty preference leaves the set empty; "3,7" gives {"3", "7"}.
        val savedSelected: String? = prefs.likeVersion
        if (!TextUtils.isEmpty(savedSelected)) {
            selectedIds.addAll(savedSelected!!.split(","))
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = WhatsNewItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as WhatsNewItemBinding
        val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        // Only the last row gets the mBottom margin. Other rows are set back to 0 because a
        // recycled view may have held the last position.
        if (position == dataList.size - 1) {
            layoutParams.bottomMargin = mBottom
        } else {
            layoutParams.bottomMargin = 0
        }
        // The white theme hides the divider. The other theme shows it and fades the version and
        // time text to half opacity.
        if (MyApplication.whitetheme) {
            binding.divider.visibility = View.GONE
        } else {
            binding.divider.visibility = View.VISIBLE
            binding.actionText.alpha = 0.5f
            binding.detailText.alpha = 0.5f
        }

        binding.root.layoutParams = layoutParams
        // For any position below dataList.size, the modulo returns the position unchanged.
        val item = dataList[position % dataList.size]

        binding.actionText.text = item.version
        binding.detailText.text = item.publishTime
        binding.subtitleText.text = item.title
        // A null intro or a null or empty bold-word list shows the intro as plain text without
        // building spans.
        if (item.intro == null || item.boldWords == null || item.boldWords?.isEmpty()!!) {
            binding.titleText.text = item.intro
        } else {
            binding.titleText.text = buildHighlightedText(item.intro!!, item.boldWords!!)
        }

        binding.actionText.typeface = robotoFont
        binding.detailText.typeface = robotoFont
        binding.subtitleText.typeface = robotoFont
        binding.titleText.typeface = robotoFont

        if (selectedIds.contains(item.id)) {
            binding.arrowImage.setImageResource(2131232111)
        } else {
            binding.arrowImage.setImageResource(2131232110)
        }

        // The listener is set again on each bind, so it always refers to this bind's item and
        // holder.
        binding.arrowImage.setOnClickListener {
            onItemSelected(item, holder, it)
        }

        Glide
            .with(context)
            .load(item.image)
            .placeholder(2131232114)
            .into(binding.iconImage)
    }


    /**
     * Flips the item's id in the set and updates the arrow in place, without notifying the
     * adapter. The whole set is then saved; for example, with {"3", "7"}, toggling "3" stores "7".
     */
    private fun onItemSelected(item: WhatsNewBean, holder: BindingViewHolder, it: View) {
        if (selectedIds.contains(item.id)) {
            selectedIds.remove(item.id)
            (holder.binding as WhatsNewItemBinding).arrowImage.setImageResource(2131232110)
        } else {
            selectedIds.add(item.id)
            (holder.binding as WhatsNewItemBinding).arrowImage.setImageResource(2131232111)
        }

        prefs.likeVersion = TextUtils.join(",", selectedIds)
    }

    /**
     * For zh and ja, it wraps each match in <b> tags and parses the whole string with HtmlCompat,
     * so all of the intro goes through the HTML parser. For other languages, it adds bold
     * StyleSpans over the unchanged text, so indexes found in text stay valid for highlightedText.
     * Empty words are skipped, because indexOf("") would match at every position.
     */
    private fun buildHighlightedText(text: String, boldWords: List<String>): Spanned {
        if (java.util.Locale.getDefault().language == "zh" || Locale.getDefault().language == "ja") {
            val span = StringBuilder(text)
            for (bw in boldWords) {
                if (bw.isEmpty()) continue
                var startIndex = 0
                while (startIndex < span.length) {
                    val highlightedTextIndex = span.indexOf(bw, startIndex)
                    if (highlightedTextIndex != -1) {
                        val endIndex = highlightedTextIndex + bw.length
                        // The closing tag goes at endIndex plus the 3 characters just inserted.
                        // For "new scan" with "scan", the match is at 4 and endIndex is 8; "</b>"
                        // goes in at 11, and the search resumes at 8 + 7 = 15, past the closing
                        // tag.
                        span.insert(highlightedTextIndex, "<b>")
                        span.insert(endIndex + "<b>".length, "</b>")
                        startIndex = endIndex + "<b></b>".length
                    } else {
                        break
                    }
                }
            }
            return HtmlCompat.fromHtml(span.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            val highlightedText = SpannableStringBuilder(text)
            for (bw in boldWords) {
                if (bw.isEmpty()) continue
                var startIndex = 0
                while (startIndex < text.length) {
                    val highlightedTextIndex = text.indexOf(bw, startIndex)
                    if (highlightedTextIndex != -1) {
                        val endIndex = highlightedTextIndex + bw.length
                        highlightedText.setSpan(
                            StyleSpan(Typeface.BOLD),
                            highlightedTextIndex,
                            endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The search resumes after the match, so occurrences of one word never
                        // overlap; different words may still cover the same characters.
                        startIndex = endIndex
                    } else {
                        break
                    }
                }
            }
            return highlightedText
        }

    }
}
