/*
 * Shows a chat conversation in a RecyclerView: each entry in messages becomes one row, and one
 * extra footer row always follows the last message. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it from the message
 * or from the adapter's public footer and image fields. User image rows take their picture from
 * the application's memory cache, or start a BitmapLoadTask on a shared two-thread pool when it is
 * not cached. A reply whose content equals the thinking marker shows a looping Lottie animation
 * instead of text. Taps on rows and footer buttons are forwarded to a ChatActionListener.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.util.BitmapLoadTask
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import app.ui.binding.AiChatFootviewBinding
import app.ui.binding.ItemTypewriterBinding as ItemChatLeftBinding
import app.ui.binding.ItemBlurBinding as ItemChatRightBinding
import com.obrevio.utiltools.BitmapTools
import com.quatetro.phplogin.bean.AIMessage
import java.io.File
import java.util.concurrent.Executors

class ChatAdapter(private val context: Context, private val rootPath: String, private val imageWidth: Int, private val imageHeight: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backs every message row; getItemCount adds one, so position messages.size is the footer. The
     * adapter never notifies itself when this list changes.
     */
    var messages: MutableList<AIMessage> = ArrayList()
    private var listener: ChatActionListener? = null
    // Content of a reply that is still being generated
    private val thinkingTag: String = "_\$@THINKING"
    /**
     * -1 (STATE_NONE) hides all footer rows, 0 shows the first row with footerTextFirst, 1 shows
     * the second row with footerTextSecond, and any other value shows the third row.
     */
    var footerState = -1
    var footerTextFirst: String? = null
    var footerTextSecond: String? = null

    /**
     * One path shared by every image-type user row, so all of them show the same picture;
     * imageLabel is passed to the loader as its title.
     */
    var imagePath: String? = null
    var imageLabel: String? = null

    /**
     * Both are assigned in the init block at the end of the class, which runs during construction,
     * before any row can be bound.
     */
    lateinit var boldTypeface: Typeface
    lateinit var mapp: MyApplication

    /**
     * Each row callback receives the adapter position captured when that row was last bound.
     */
    interface ChatActionListener {
        fun onResend(position: Int)
        fun onDelete(position: Int)
        fun onCopy(position: Int)
        fun onNewChat()
        fun onShare()
        fun onClearChat()
    }

    fun setListener(listener: ChatActionListener?) {
        this.listener = listener
    }

    /**
     * View type 0 gives a reply row and 1 a user row; any other type, in practice the footer's 3,
     * inflates the footer layout by resource and then binds it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding: ViewBinding = when(viewType) {
            ITEM_TYPE_TRANSLATOR -> {
                 ItemChatLeftBinding.inflate(LayoutInflater.from(context), parent, false)
            }
            ITEM_TYPE_SELF -> {
                ItemChatRightBinding.inflate(LayoutInflater.from(context), parent, false)
            }
            else -> {
                AiChatFootviewBinding.bind(LayoutInflater.from(context).inflate(R.layout.ai_chat_footview, parent, false))
            }
        }
        return BindingViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns BindingViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as BindingViewHolder, position)
    }

    fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == ITEM_TYPE_SELF) {
            val message = messages[position]
            val binding = holder.binding as ItemChatRightBinding
            if ("image" == message.type) {
                binding.avatarImage.visibility = View.VISIBLE
                binding.captionText.visibility = View.GONE
                if (TextUtils.isEmpty(imagePath)) {
                    binding.avatarImage.setImageDrawable(context.resources.getDrawable(R.drawable.ic_file_image))
                } else {
                    // The cache key prefixes the path, e.g. "/a/b.jpg" becomes
                    // "mainlibAI/a/b.jpg"; the same key is passed to loadImage.
                    val key = "mainlibAI" + imagePath
                    val bitmap: Drawable? = mapp.getBitmapFromMemCache(key)
                    if(bitmap != null) {
                        binding.avatarImage.setImageDrawable(bitmap)
                    } else {
                        // Width and height 0 are passed together with the thumbnail flag true, and
                        // the caps are the constructor's imageWidth and imageHeight.
                        loadImage(imagePath, binding.avatarImage, key, imageLabel, null, null, 0, 0, true, imageWidth, imageHeight)
                    }
                }
                // Status 0 blurs the image and shows a spinner, 1 shows it clear, and 2 blurs it
                // and shows the badge; any other value leaves these three views as they were.
                when (message.sendStatus) {
                    0 -> {
                        binding.blurView.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.VISIBLE
                        binding.badgeImage.visibility = View.GONE
                        // The blur samples contentLayout and clears each frame with that layout's
                        // own background before blurring.
                        binding.blurView.setupWith(binding.contentLayout).setFrameClearDrawable(binding.contentLayout.background).setBlurRadius(0.1f)
                    }
                    1 -> {
                        binding.blurView.visibility = View.GONE
                        binding.progressBar.visibility = View.GONE
                        binding.badgeImage.visibility = View.GONE
                    }
                    2 -> {
                        binding.blurView.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                        binding.badgeImage.visibility = View.VISIBLE
                        binding.blurView.setupWith(binding.contentLayout).setFrameClearDrawable(binding.contentLayout.background).setBlurRadius(0.1f)
                    }
                }
            } else {
                binding.avatarImage.visibility = View.GONE
                binding.captionText.visibility = View.VISIBLE
                binding.blurView.visibility = View.GONE
                binding.badgeImage.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                val tip = message.tip
                // promptKeys and promptNames are read as parallel arrays: a tip equal to
                // promptKeys[2] displays promptNames[2]. An empty or unknown tip falls back to the
                // message content.
                val text = if (!TextUtils.isEmpty(tip) && promptKeys.contains(tip)) {
                    promptNames[promptKeys.indexOf(tip)]
                } else {
                    message.content
                }
                binding.captionText.text = text
            }
        } else if (viewType == ITEM_TYPE_TRANSLATOR) {
            val message = messages[position]
            val binding = holder.binding as ItemChatLeftBinding
            if (thinkingTag == message.content) {
                binding.footerLayout.visibility = View.VISIBLE
                binding.containerLayout.visibility = View.GONE
                startThinkingAnimation(binding.thinkingIv)
            } else {
                binding.footerLayout.visibility = View.GONE
                binding.containerLayout.visibility = View.VISIBLE
                binding.typewriterText.text = messages[position].content
                // titleText is shown only for over-limit replies, and a tap on it is routed to
                // onDelete.
                if (message.isOverMaxToken()) {
                    binding.titleText.visibility = View.VISIBLE
                } else {
                    binding.titleText.visibility = View.GONE
                }
                // The lambdas capture position at bind time, so after inserts or removals they
                // report the old index until the row is bound again.
                binding.iconImage.setOnClickListener{ listener?.onCopy(position) }
                binding.actionImage.setOnClickListener { listener?.onResend(position) }
                binding.titleText.setOnClickListener { listener?.onDelete(position) }
            }
        } else {
            val binding = holder.binding as AiChatFootviewBinding
            // The footer title uses the semibold typeface loaded once in init.
            binding.title.typeface = boldTypeface
            when (footerState) {
                STATE_NONE -> {
                    binding.apply {
                        secondRow.visibility = View.GONE
                        firstRow.visibility = View.GONE
                        thirdRow.visibility = View.GONE
                    }
                }
                STATE_1 -> {
                    binding.apply {
                        secondRow.visibility = View.GONE
                        thirdRow.visibility = View.GONE
                        firstRow.visibility = View.VISIBLE
                        firstText.text = footerTextFirst
                    }
                }
                STATE_2 -> {
                    binding.apply {
                        secondRow.visibility = View.VISIBLE
                        firstRow.visibility = View.GONE
                        thirdRow.visibility = View.GONE
                        secondText.text = footerTextSecond
                    }
                }
                else -> {
                    binding.apply {
                        secondRow.visibility = View.GONE
                        firstRow.visibility = View.GONE
                        thirdRow.visibility = View.VISIBLE
                    }
                }
            }
            // The listener is checked on each tap, so it can be set or cleared after binding.
            binding.newChatButton.setOnClickListener { if (listener != null) listener!!.onNewChat() }
            binding.shareButton.setOnClickListener { if (listener != null) listener!!.onShare() }
            binding.clearButton.setOnClickListener { if (listener != null) listener!!.onClearChat() }
        }
    }

    /**
     * Returns silently if key, path or view is null. A missing file shows empty_photo. Otherwise,
     * when cancelPotentialLoad allows it, the view gets a TaskDrawable that wraps a placeholder
     * decoded at 200×270 together with the new task, and the task runs on the shared pool with the
     * path.
     */
    fun loadImage(path: String?, imageView: ImageView?, key: String?, title: String?, ext: String?, extSubtitle: String?, width: Int, height: Int, self: Boolean, maxWidth: Int, maxHeight: Int
    ) {
        if (key == null) return
        if (path == null) return
        if (imageView == null) return
        val imageFile = File(path)
        if (!imageFile.exists()) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.empty_photo))
            return
        }
        val shouldLoad = BitmapLoadTask.cancelPotentialLoad(path, imageView)
        if (shouldLoad) {
            val task = BitmapLoadTask(context, imageView, key, title, ext, extSubtitle, width, height, maxWidth, maxHeight)
            task.setThumbnail(self)
            val placeholderBitmap = BitmapTools.decodeSampledResource(context.resources, 2131690401, 200, 270)
            val taskDrawable = BitmapLoadTask.TaskDrawable(context.resources, placeholderBitmap, task)
            imageView.setImageDrawable(taskDrawable)
            // imageExecutor lives in the companion, so every ChatAdapter instance shares the same
            // two worker threads.
            task.executeOnExecutor(imageExecutor, path)
        }
    }

    /**
     * Called on every bind of a thinking row, so the asset folder, repeat settings and animation
     * file are reapplied each time before playback starts.
     */
    fun startThinkingAnimation(lottieView: LottieAnimationView) {
        lottieView.imageAssetsFolder = "lottie/images"
        // REVERSE plays forward then backward, and INFINITE loops until the view stops it.
        lottieView.repeatMode = LottieDrawable.REVERSE
        lottieView.repeatCount = LottieDrawable.INFINITE
        lottieView.setAnimation("lottie/ai_thinking.json")
        lottieView.playAnimation()
    }

    /**
     * Example with 3 messages: positions 0–2 map to user rows when role is "user" and to reply
     * rows for any other role, including null; position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < messages.size) {
            if ("user" == messages[position].role) ITEM_TYPE_SELF else ITEM_TYPE_TRANSLATOR
        } else {
            ITEM_TYPE_FOOTER
        }
    }

    /**
     * An empty message list still yields one row, the footer.
     */
    override fun getItemCount(): Int {
        return messages.size + 1
    }

    companion object {
        private const val ITEM_TYPE_TRANSLATOR = 0
        private const val ITEM_TYPE_SELF = 1
        private const val ITEM_TYPE_FOOTER = 3

        private val imageExecutor = Executors.newFixedThreadPool(2)

        /**
         * These values are what footerState is compared against in onBindViewHolder.
         */
        private const val STATE_NONE = -1
        private const val STATE_1 = 0
        private const val STATE_2 = 1
    }

    /**
     * Loaded in init from two string-array resources and matched by index when a user message has
     * a tip.
     */
    lateinit var promptKeys: Array<String>
    lateinit var promptNames: Array<String>

    /**
     * Runs after the property initializers above it; the font is read from assets once per adapter
     * instance.
     */
    init {
        this.mapp = MyApplication.getInstance()
        promptKeys = context.resources.getStringArray(R.array.prompt_key)
        promptNames = context.resources.getStringArray(R.array.prompt_name)
        boldTypeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-SemiBold.ttf")
    }
}
