/*
 * Hosts a web page in a WebView and answers the JSON messages the page posts through a JavaScript
 * bridge. setupWebView builds the page URL from stored account, device, language and timezone
 * values, registers the bridge and loads the page. onWebMessage moves each message to the UI
 * thread, where handleWebAction dispatches on its "action" field. Two share paths draw a card
 * bitmap on a Canvas, write it as a PNG under budgeDir, and offer it through a FileProvider
 * content URI in a chooser. Each chooser reports back to its own result launcher, which calls
 * completeMission and then reloads the page.
 */
package com.obrevio.promo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.convert.completeMission
import app.ui.binding.WebViewBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.CustomTypefaceSpan
import app.util.PurchasePricing
import com.obrevio.login.AccountDialogs
import com.obrevio.tinyscanfree.BaseAnalyticsActivity
import com.obrevio.tinyscanfree.R
import com.obrevio.utiltools.BitmapTools
import app.json.JsonObject2
import java.io.File
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class GreenBudgeDetailActivity : BaseAnalyticsActivity() {
    lateinit var binding: WebViewBinding
    /**
     * Base address ending in "?". setupWebView appends "&"-prefixed query pairs to it in place, so
     * it holds the full query only after that call.
     */
    private var greenUrl = "https://pages.docs.example/green?"
    lateinit var spHelper: AppPrefs
    lateinit var service: ExecutorService
    /**
     * Set to true when the page sends a shareBadge action.
     */
    private var badgeShared : Boolean = false
    /**
     * Assigned in onCreate to a MyTinyScan/Budge folder under the app's external files directory.
     * Being lateinit, reading it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var budgeDir: String

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires. The result itself is ignored; the callback credits the
     * share_medal mission and reloads the current URL.
     */
    private val budgeShareLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onShareMedalResult(this, it)
        }

    /**
     * Receives the chooser result from shareGreenScan and credits the share_activity mission,
     * ignoring what the user picked.
     */
    private val greenShareLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onShareActivityResult(this, it)
        }

    /**
     * Links on the current page's host, and redirects, load inside this WebView; links to other
     * hosts open outside it.
     */
    class PassThroughWebViewClient internal constructor() : WebViewClient() {
        /**
         * currentHost is null before any page has loaded, and then every request takes the default
         * path. Subframe requests and redirects also stay inside. runCatching swallows a failure
         * to start an outside handler, and the link is still consumed by returning true.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val currentHost = view.url?.let { Uri.parse(it).host }
            if (currentHost != null && request.isForMainFrame && !request.isRedirect && request.url.host != currentHost) {
                runCatching { view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url)) }
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Fills a white rounded rectangle, then draws the certificate image into the top cardHeight
     * band with SRC_IN. The image therefore shows only where the white shape already has alpha,
     * which clips its top corners to the radius. Title text goes over the image, and a footer
     * below holds the logo and the app name and version.
     */
    fun createGreenScanBitmap(): Bitmap {
        val width = AppUtils.dpToPx(this, 225f)
        val height = AppUtils.dpToPx(this, 280f)
        val cardHeight = AppUtils.dpToPx(this, 225f)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL
        paint.color = Color.rgb(255, 255, 255)
        var rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        var xRadius = AppUtils.dpToPx(this, 8f).toFloat()
        var yRadius = xRadius
        canvas.drawRoundRect(rect, xRadius, yRadius, paint)

        var bt = BitmapFactory.decodeResource(
            resources, R.drawable.cert_green_default
        )

        // The SRC_IN mode stays on this paint for the later logo draw, which lands on the opaque
        // white footer and so keeps its own pixels.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        var m = Rect(0, 0, width, cardHeight)
        canvas.drawBitmap(bt, null, m, paint)

        var poppinsBold = Typeface.createFromAsset(assets, "fonts/Roboto-Bold-3.ttf")
        var title = ContextCompat.getString(this, R.string.new_get_a_green_eco_scan_badge)
        var subTitle = ContextCompat.getString(this, R.string.share_badge_desc)
        val textPaint = TextPaint()
        textPaint.isAntiAlias = true
        textPaint.isDither = true
        textPaint.color = Color.argb(230, 255, 255, 255)
        textPaint.textSize = resources.getDimension(R.dimen.text_12sp)

        // The subtitle is laid out first so its height is known. Its bottom sits 8 units above the
        // image's bottom edge, and it wraps with 12 units of margin on each side. For example,
        // with cardHeight 450, an 8-unit offset of 16 and subH 40, the subtitle block starts at y
        // 394.
        canvas.save()
        var staticLayout = StaticLayout.Builder.obtain(
            subTitle, 0, subTitle.length, textPaint, width - AppUtils.dpToPx(this, 24f)
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
        var subH = staticLayout.height
        canvas.translate(
            AppUtils.dpToPx(this, 12f).toFloat(),
            (cardHeight - AppUtils.dpToPx(this, 8f) - subH).toFloat()
        )
        staticLayout.draw(canvas)

        textPaint.color = Color.WHITE
        textPaint.textSize = resources.getDimension(R.dimen.text_17sp)
        textPaint.typeface = poppinsBold
        staticLayout = StaticLayout.Builder.obtain(
            title, 0, title.length, textPaint, width - AppUtils.dpToPx(this, 24f)
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
        var titleH = staticLayout.height
        // This translation is relative to the subtitle's origin. Moving up by titleH makes the
        // title's bottom touch the subtitle's top, so both blocks stack upward from the image
        // edge.
        canvas.translate(0f, -titleH.toFloat())
        staticLayout.draw(canvas)
        // Undoes both translations before the footer is drawn from a fresh origin.
        canvas.restore()

        canvas.save()
        // The origin moves to the top of the footer band, so footer coordinates run from 0 to
        // footRectHeight.
        canvas.translate(0f, cardHeight.toFloat())
        var robotoMedium = AppUtils.getRobotoMedium(this)
        val footRectHeight = height - cardHeight
        bt = BitmapFactory.decodeResource(
            resources, R.drawable.mytinyscan_white
        )
        val logoSize = AppUtils.dpToPx(this, 29f).toFloat()
        val marginLeft = AppUtils.dpToPx(this, 10f).toFloat()
        // Centres the logo vertically in the footer. If height and cardHeight came out as 560 and
        // 450, the footer is 110 tall, and a 58-high logo spans y 26 to 84.
        val logoBtRectF = RectF(
            marginLeft,
            (footRectHeight - logoSize)/2f,
            marginLeft + logoSize,
            (footRectHeight + logoSize)/2f
        )

        canvas.drawBitmap(bt, null, logoBtRectF, paint)

        val appName = ContextCompat.getString(this, R.string.app_name)
        var versionString = ContextCompat.getString(this, R.string.about_me_version)
        // Builds a two-line string. Spans over 0 until appName.length style the first line as
        // black, 15sp and medium weight. Spans from appName.length, which starts at the "\n",
        // style the version line gray at 12sp.
        val namePlusVersion = StringBuilder(appName)
        namePlusVersion.append("\n").append(versionString)
        val spannableString = SpannableString(namePlusVersion)
        val colorSpan = ForegroundColorSpan(Color.BLACK)
        val textSizeSpan =
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_15sp))
        val typefaceSpan = CustomTypefaceSpan(robotoMedium)
        spannableString.setSpan(colorSpan, 0, appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(textSizeSpan, 0, appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(typefaceSpan, 0, appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val colorSpan1 = ForegroundColorSpan(Color.rgb(102, 102, 102))
        val textSizeSpan1 =
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_12sp))
        spannableString.setSpan(
            colorSpan1,
            appName.length,
            namePlusVersion.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            textSizeSpan1,
            appName.length,
            namePlusVersion.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val textPaint1 = TextPaint()
        textPaint1.isAntiAlias = true
        textPaint1.isDither = true
        // textPaint1 carries no size or colour of its own, so the spans decide both. The wrap
        // width leaves room for the logo plus 26 units.
        staticLayout = StaticLayout.Builder.obtain(
            spannableString, 0, spannableString.length, textPaint1,
            width - AppUtils.dpToPx(this, 26f) - logoSize.toInt()
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
        var namePlusVersionH = staticLayout.height
        var textLeftMargin = AppUtils.dpToPx(this, 16f)
        var textY = (footRectHeight - namePlusVersionH) / 2f
        // The x offset is logoSize plus 16 units, while the logo ends at 10 units plus logoSize,
        // so the gap between them equals dpToPx(16) minus dpToPx(10). textY centres the text block
        // in the footer the same way the logo is centred.
        canvas.translate(logoSize + textLeftMargin, textY)
        staticLayout.draw(canvas)
        canvas.restore()
        return bitmap
    }

    /**
     * The file name carries the app language, so each language keeps its own PNG. The bitmap is
     * always drawn, but it is written only when no non-empty file exists; a file already on disk
     * is shared as is. The share event is logged as soon as the chooser launches, not when it
     * returns.
     */
    fun shareGreenScan() {
        val currentLanguage = AppUtils.getAppLanguage()
        var bt = createGreenScanBitmap()
        val budgeDirFile = File(budgeDir)
        if (!budgeDirFile.exists()) budgeDirFile.mkdirs()
        val budgeCardPath = "$budgeDir/TinyScanner_share_GreenScan_${currentLanguage}.png"
        // 检查文件是否已存在且大小正常
        val budgeCardFile = File(budgeCardPath)
        var needSave = !budgeCardFile.exists() || budgeCardFile.length() <= 0
        if (needSave) {
            BitmapTools.saveAsPng(bt, budgeCardPath)
        }
        // getUriForFile throws IllegalArgumentException if the path is not under a root configured
        // for this authority.
        val provider = this.packageName + ".fileprovider"
        val uri = FileProvider.getUriForFile(this, provider, budgeCardFile)
        val share = Intent(Intent.ACTION_SEND)
        share.setType("image/png")
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.putExtra(Intent.EXTRA_TITLE, "Green Scan")
        // Sets the URI as both data and EXTRA_STREAM and grants read permission, so the chosen app
        // can open the content URI. Assigning flags replaces any flags already set on the intent.
        share.data = uri
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        greenShareLauncher.launch(Intent.createChooser(share, null))
        logShareEvent()
    }

    /**
     * Always rewrites the same fixed file, deleting the old one first so the saved image matches
     * this badge. It does not create budgeDir itself; it relies on the shareBadge handler having
     * done so.
     */
    fun shareBudgeCard(budgeBt: Bitmap){
        var bt = createBudgeCardBitmap(budgeBt)
        val budgeCardPath = "$budgeDir/TinyScanner_budge_card.png"
        val budgeCardFile = File(budgeCardPath)
        if (budgeCardFile.exists()) {
            budgeCardFile.delete()
        }
        BitmapTools.saveAsPng(bt, budgeCardPath)
        val provider = this.packageName + ".fileprovider"
        val uri = FileProvider.getUriForFile(this, provider, budgeCardFile)
        val share = Intent(Intent.ACTION_SEND)
        share.setType("image/png")
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.putExtra(Intent.EXTRA_TITLE, "Budge")
        share.data = uri
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        budgeShareLauncher.launch(Intent.createChooser(share, null))
    }

    /**
     * Uses the same layout as createGreenScanBitmap, without the title text. The passed bitmap is
     * stretched to width by cardHeight, because a null source rect draws the whole image whatever
     * its aspect ratio.
     */
    fun createBudgeCardBitmap(budgeBt: Bitmap): Bitmap {
        val width = AppUtils.dpToPx(this, 225f)
        val height = AppUtils.dpToPx(this, 280f)
        val cardHeight = AppUtils.dpToPx(this, 225f)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.rgb(255, 255, 255)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val xRadius = AppUtils.dpToPx(this, 8f).toFloat()
        val yRadius = xRadius
        canvas.drawRoundRect(rect, xRadius, yRadius, paint)

        var bt = budgeBt
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        val m = Rect(0, 0, width, cardHeight)
        canvas.drawBitmap(bt, null, m, paint)

        canvas.save()
        canvas.translate(0f, cardHeight.toFloat())
        val robotoMedium = AppUtils.getRobotoMedium(this)
        val footRectHeight = height - cardHeight
        bt = BitmapFactory.decodeResource(
            resources, R.drawable.mytinyscan_white
        )
        val logoSize = AppUtils.dpToPx(this, 29f).toFloat()
        val marginLeft = AppUtils.dpToPx(this, 10f).toFloat()
        val logoBtRectF = RectF(
            marginLeft,
            (footRectHeight - logoSize) / 2f,
            marginLeft + logoSize,
            (footRectHeight + logoSize) / 2f
        )

        canvas.drawBitmap(bt, null, logoBtRectF, paint)

        val appName = ContextCompat.getString(this, R.string.app_name)
        val versionString = ContextCompat.getString(this, R.string.about_me_version)
        val namePlusVersion = StringBuilder(appName)
        namePlusVersion.append("\n").append(versionString)
        val spannableString = SpannableString(namePlusVersion)
        val colorSpan = ForegroundColorSpan(Color.BLACK)
        val textSizeSpan =
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_15sp))
        val typefaceSpan = CustomTypefaceSpan(robotoMedium)
        spannableString.setSpan(colorSpan, 0, appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(textSizeSpan, 0, appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(typefaceSpan, 0, appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val colorSpan1 = ForegroundColorSpan(Color.rgb(102, 102, 102))
        val textSizeSpan1 =
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_12sp))
        spannableString.setSpan(
            colorSpan1,
            appName.length,
            namePlusVersion.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            textSizeSpan1,
            appName.length,
            namePlusVersion.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val textPaint1 = TextPaint()
        textPaint1.isAntiAlias = true
        textPaint1.isDither = true
        val staticLayout = StaticLayout.Builder.obtain(
            spannableString, 0, spannableString.length, textPaint1,
            width - AppUtils.dpToPx(this, 26f) - logoSize.toInt()
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
        val namePlusVersionH = staticLayout.height
        val textLeftMargin = AppUtils.dpToPx(this, 16f)
        val textY = (footRectHeight - namePlusVersionH) / 2f
        canvas.translate(logoSize + textLeftMargin, textY)
        staticLayout.draw(canvas)
        canvas.restore()
        return bitmap
    }

    /**
     * JavaScript must be on for the page to reach the bridge. "androidHandler" is the global name
     * the page calls, so renaming it breaks every message.
     */
    private fun setupWebView() {
        greenUrl += "&uid=" + spHelper.loginUid
        greenUrl += "&deviceId=" + AccountDialogs.getUniqueDeviceId(this)
        greenUrl += "&language=" + AppUtils.getAppLanguage()
        greenUrl += "&timezone=" + TimeZone.getDefault().id


        Log.e("green scan url", "$greenUrl  ")
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        // 开启 DOM storage API 功能
        webSettings.domStorageEnabled = true
        // 支持自动加载图片
        webSettings.loadsImagesAutomatically = true
        // The !! assertion means a null message throws instead of reaching onWebMessage.
        val jsBridge = app.util.JsBridge(app.util.JsMessageCallback { message: String? ->
            onWebMessage(
                message!!
            )
        })
        binding.webView.addJavascriptInterface(jsBridge, "androidHandler")
        binding.webView.loadUrl(greenUrl)
        // The client is set after loadUrl but still governs that load, since loading proceeds
        // asynchronously.
        binding.webView.webViewClient = PassThroughWebViewClient()
    }

    private fun logShareEvent() {
        // share_channel is sent empty because the chooser has only just been launched and its
        // target is unknown here.
        val shareEventParams = HashMap<String?, String?>()
        shareEventParams["share_channel"] = ""
        shareEventParams["activity_name"] = "green_scan"
        PurchasePricing.logEvent(spHelper, "ProductShare", shareEventParams)
    }

    fun onWebMessage(message: String) {
        // WebView calls and activity starts in handleWebAction must run on the main thread, so
        // each message is posted there.
        runOnUiThread { handleWebAction(message, this) }
    }

    /**
     * binding, spHelper, service and budgeDir must all be set before setupWebView, because the
     * bridge callbacks and share code read them. hasNewMedal is cleared both before and after the
     * page is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        spHelper = AppPrefs.getInstance(this)
        service = Executors.newSingleThreadExecutor()
        budgeDir = "${getExternalFilesDir("")}/MyTinyScan/Budge"
        spHelper.enterGreenScan = true
        spHelper.hasNewMedal = false
        spHelper.showRewardOffPoint = System.currentTimeMillis()
        val window = getWindow()
        // Clears the translucent bar flags and draws the bars itself, with transparent colours and
        // dark icons. The second systemUiVisibility assignment ORs in the navigation flag so the
        // first flags are kept.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        setupWebView()
        spHelper.hasNewMedal = false
    }

    override fun onDestroy() {
        // shutdown lets queued decode tasks finish but rejects new ones. The shareBadge handler
        // checks isShutdown before submitting.
        service.shutdown()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first walks the WebView history and is consumed while history remains. Any other
        // key, or back on the first page, stamps showTabMePoint before default handling, which for
        // back finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                return true
            }
        }
        spHelper.showTabMePoint = System.currentTimeMillis()
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Static handlers that take the activity explicitly and reach its fields through it.
     */
    companion object {
        private fun onShareActivityResult(activity: GreenBudgeDetailActivity, result: ActivityResult) {
            // The callback casts its value to Boolean, so any other non-null value throws
            // ClassCastException. The page reloads right away, without waiting for the callback.
            completeMission(
                activity,
                "share_activity",
                activity.spHelper
            ) { o: Any? ->
                activity.spHelper.hasNewMedal = (o as Boolean)
            }
            activity.binding.webView.reload()
        }

        private fun onShareMedalResult(activity: GreenBudgeDetailActivity, result: ActivityResult) {
            completeMission(
                activity,
                "share_medal",
                activity.spHelper
            ) { o: Any? ->
                activity.spHelper.hasNewMedal = (o as Boolean)
            }
            // Reloads by loading the current URL again. If no page has loaded yet, nothing is
            // reloaded.
            val url = activity.binding.webView.getUrl()
            if (url != null) {
                activity.binding.webView.loadUrl(url)
            }
        }

        private fun handleWebAction(message: String, activity: GreenBudgeDetailActivity) {
            val jsonObject = app.util.JsonUtils.parse(message)
            // Unknown or missing actions fall through the when and are ignored.
            val action = jsonObject.get("action").toString()
            Log.e("web action", "$action    ${jsonObject.get("data")}    $message")
            when (action) {
                "shareLink" -> activity.shareGreenScan()
                "getNewMedalId" -> {
                    val showNewMedal = activity.spHelper.showAddMedal
                    val medalId = activity.spHelper.newMedalId
                    Log.e("get newMedalId", activity.spHelper.newMedalId + "  " + showNewMedal)
                    // Replies only while showAddMedal is true. The reply nests medalId under
                    // data.data with action returnNewMedalId, and puts key green at the top level.
                    // It is passed to the page's receiveDataFromAndroid inside a single-quoted
                    // string literal.
                    if (showNewMedal) {
                        val msg = JsonObject2()
                        msg.putValue("key", "green")
                        val d2 = JsonObject2()
                        d2.putValue("medalId", medalId)
                        val d1 = JsonObject2()
                        d1.putValue("action", "returnNewMedalId")
                        d1.putValue("data", d2)
                        msg.putValue("data", d1)
                        Log.e("green send new msg>>>", msg.toString())
                        activity.binding.webView.evaluateJavascript(
                            "javascript:receiveDataFromAndroid('" + msg + "')",
                            null
                        )
                    }
                }

                "clickedNewMedal" -> {
                    // Clears showAddMedal only when the clicked id is non-empty and equals the
                    // stored newMedalId. After that, getNewMedalId requests get no reply.
                    val clickMedalId = jsonObject.getJsonObject("data").getString("medalId")
                    val newMedalId = activity.spHelper.newMedalId
                    if (!TextUtils.isEmpty(clickMedalId) && clickMedalId.equals(newMedalId)) {
                        Log.e("clear newMedalId", activity.spHelper.newMedalId + "  ")
                        activity.spHelper.showAddMedal = false
                    }
                }

                "close" -> {
                    // Stamps the same timestamp as the back path before closing.
                    activity.spHelper.showTabMePoint = System.currentTimeMillis()
                    activity.finish()
                }
                "shareBadge" -> {
                    activity.badgeShared = true
                    val data = jsonObject.getJsonObject("data")
                    var imgBase64 = data.getString("value")
                    // 去掉 base64 数据前缀（第一个逗号及之前的部分）
                    val str = imgBase64.split(",")[0] + ","
                    imgBase64 = imgBase64.replace(str, "")
                    val budgeDirFile = File(activity.budgeDir)
                    if (!budgeDirFile.exists()) budgeDirFile.mkdirs()
                    // Clears any earlier budge_card.png in the folder before the new badge is
                    // decoded.
                    val budgeCardPath = "${activity.budgeDir}/budge_card.png"
                    val budgeCardFile = File(budgeCardPath)
                    if (budgeCardFile.exists()) {
                        budgeCardFile.delete()
                    }
                    // Decoding runs on the single-thread executor to keep base64 work off the UI
                    // thread. After onDestroy the task is skipped.
                    if (!activity.service.isShutdown) activity.service.execute { loadShareBitmap(imgBase64, activity) }
                }
            }
        }

        /**
         * Runs on the executor, then hands the bitmap back to the UI thread, because
         * shareBudgeCard writes the file and launches the chooser.
         */
        private fun loadShareBitmap(imgBase64: String, activity: GreenBudgeDetailActivity) {
            val bt = BitmapTools.decodeBase64Image(imgBase64)
            activity.runOnUiThread {
                showBudgeCard(activity, bt)
            }
        }

        /**
         * Passes the decoded badge into the card-drawing and share path.
         */
        private fun showBudgeCard(activity: GreenBudgeDetailActivity, bt: Bitmap) {
            activity.shareBudgeCard(bt)
        }
    }
}
