/*
 * Shows a guide pager of four images that moves forward by itself through a timed chain of handler
 * messages and animations, above a weekly and a yearly subscription offer. The chain begins in
 * setupGuidePager with message 10 for page 2. Each page move schedules a message 12 that starts a
 * scan, fly or lock animation, and the end listeners of the scan and fly animations send the next
 * message 10, until page 4 turns swiping back on. On the billing side, initBilling builds one
 * BillingClient tied to purchasesUpdatedListener and loads prices into weekPrice, yearPrice and
 * productDetails, which startPurchase later reads. Purchase updates go through onBillingResult,
 * handlePurchases and verifyOrders, which records verified orders and closes the screen. onDestroy
 * empties the handler queue and stops every animation the screen started.
 */
package com.obrevio.cloud

import app.adapter.GuideImageAdapter
import kotlinx.coroutines.Dispatchers
import com.bumptech.glide.load.resource.gif.GifDrawable as AnimationPlayer
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.obrevio.data.SubsPrice
import com.obrevio.orderverify.OrderVerify
import com.obrevio.orderverify.TaskCallback
import com.obrevio.orderverify.VerifyResponse
import com.obrevio.tinyscanfree.BaseAnalyticsActivity as BaseActivity
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.quatetro.phplogin.bean.OrderInfo
import com.quatetro.phplogin.login.CHttpManager
import com.youth.banner.listener.OnPageChangeListener
import app.ui.binding.ActivityGuideSubscribePageBinding
import app.dialog.NoSubscriptionDialog
import app.tools.ToastHelper as ToastUtils
import app.util.PromoKind as MarketType
import app.util.AppPrefs as SPHelper
import app.util.SubscriptionRecorder
import app.util.AppUtils as Utils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.obrevio.cloud.SubscriptionManager2 as BillingManager

/**
 * Implements View.OnClickListener so that a single onClick handles the two plan rows, restore,
 * terms and privacy; the close icon has its own lambda instead.
 */
class ActivityGuideSubscribePage : BaseActivity(), View.OnClickListener {
    
    /**
     * Inflated in onCreate before initViews and initBilling, and both of those read views through
     * it.
     */
    private lateinit var binding: ActivityGuideSubscribePageBinding

    
    /**
     * Only updatePriceLabels sets this, to true, when the weekly price has a trial period, and
     * nothing sets it back to false. onClick uses it to map the rows: when true, the week row buys
     * the yearly plan and the year row buys the weekly plan; when false, each row buys its own
     * plan.
     */
    private var trialAvailable = false

    private lateinit var application: MyApplication
    
    /**
     * onPageSelected updates this value, and updateScoreVisibility shows the score image only when
     * it is 3.
     */
    private var currentPage = 0
    
    /**
     * Lets the score's scale animation play only the first time page 3 is shown; later visits show
     * the image without animation.
     */
    private var scoreAnimShown = false

    private lateinit var robotoFont: Typeface
    
    private var animationPlayer: AnimationPlayer? = null
    
    /**
     * Kept so that onDestroy can stop the frame animation that showLockAnimation started.
     */
    private var lockAnimation: AnimationDrawable? = null
    
    // what 10: move the guide pager to page arg1; 11: refresh the score view; 12: start the animation of step arg1
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the view changes below are safe to make here. For page 2 and
        // page 3, each branch scrolls the banner, then moves the progress bar over a range that
        // starts where the previous range ended (0 to 0.22, then 0.22 to 0.49, then 0.49 to 1.0).
        // It then schedules the animation for that step a little before the scroll finishes.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10 -> {
                    // Page 2 scrolls in 360 ms and queues step 1 (the scan animation) after 330
                    // ms. The scan animation's end listener then sends page 3.
                    if (msg.arg1 == 2) {
                        binding.guideBanner.setScrollTime(360)
                        binding.guideBanner.setCurrentItem(msg.arg1, true)
                        binding.guideProgress.startProgress(360L, 0.0F, 0.22F, 0L)
                        Message.obtain().apply {
                            what = 12
                            arg1 = 1
                        }.let { sendMessageDelayed(it, 330L) }
                    } else if (msg.arg1 == 3) {
                        // Page 3 scrolls in 460 ms and queues step 2 (the fly animation) after 360
                        // ms. The fly animation's end listener then sends page 4 with no delay.
                        binding.guideBanner.setScrollTime(460)
                        binding.guideBanner.setCurrentItem(msg.arg1, true)
                        binding.guideProgress.startProgress(460L, 0.22F, 0.49F, 0L)
                        Message.obtain().apply {
                            what = 12
                            arg1 = 2
                        }.let { sendMessageDelayed(it, 360L) }
                    }
                    
                    // This is a separate if, not an else-if, so any arg1 of 4 or more ends the
                    // chain. It turns swiping back on (setupGuidePager turned it off), queues the
                    // lock animation after 360 ms, and sends message 11 after 1000 ms so that the
                    // score check runs once the page has settled.
                    if (msg.arg1 >= 4) {
                        binding.guideBanner.setUserInputEnabled(true)
                        binding.guideBanner.setScrollTime(460)
                        binding.guideBanner.setCurrentItem(msg.arg1, true)
                        binding.guideProgress.startProgress(500L, 0.49F, 1.0F, 0L)
                        val message = Message.obtain()
                        message.what = 12
                        message.arg1 = 3
                        sendMessageDelayed(message, 360L)
                        sendEmptyMessageDelayed(11, 1000L)
                    }
                }

                // Sent with a delay so that currentPage already holds the page that onPageSelected
                // reported.
                11 -> {
                    updateScoreVisibility()
                }

                // An arg1 other than 1, 2 or 3 does nothing.
                12 -> {
                    when (msg.arg1) {
                        1 -> {
                            showScanAnimation()
                        }

                        2 -> {
                            showFlyAnimation()
                        }

                        3 -> {
                            showLockAnimation()
                        }
                    }
                }
            }
        }
    }
    
    
    /**
     * The same listener is passed to the client builder, queryPurchases, restorePurchases and
     * verifyInSubs2, so every purchase update comes back through onBillingResult.
     */
    private val purchasesUpdatedListener =
        PurchaseUpdateListener { billingResult, list ->
            this@ActivityGuideSubscribePage.onBillingResult(billingResult, list)
        }
    
    /**
     * Filled with four drawable ids in setupGuidePager and handed to the banner adapter.
     */
    private val guideImageIds = ArrayList<Int>()
    /**
     * Both start as empty SubsPrice objects. onPricesLoaded replaces them only when the week and
     * year prices both arrive non-null, and startPurchase reads plan ids and offer tokens from
     * them.
     */
    private var weekPrice = SubsPrice()
    private var yearPrice = SubsPrice()

    /**
     * Stays null until prices load; startPurchase treats null as having no network.
     */
    private var productDetails: ProductDetails? = null
    private lateinit var billingClient: BillingClient
    private lateinit var spHelper: SPHelper
    private lateinit var subscriptionHelper: PriceQueryHelper
    /**
     * The pulse's end listener compares itself against this field, so an animator that was
     * replaced or cancelled stops repeating.
     */
    private var pulseAnimator: ValueAnimator? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        application = MyApplication.getApplication(this)
        
        robotoFont = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")
        
        binding = ActivityGuideSubscribePageBinding.inflate(layoutInflater)
        setFinishOnTouchOutside(false)
        setContentView(binding.root)

        // On a tablet the screen shows as a centred window, half the screen wide and 60% of it
        // tall, with a dimmed backdrop. For example, a 1600x2560 display gives an 800x1536 window.
        if(application.isPad()){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            window.navigationBarColor = ContextCompat.getColor(this,R.color.white)
            setTheme(R.style.GuidePageDialogTheme)
            val window: Window = window
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            val attributes: WindowManager.LayoutParams = window.attributes
            attributes.width = (dm.widthPixels * 0.5f).toInt()
            attributes.height = (dm.heightPixels * 0.6f).toInt()
            attributes.gravity = Gravity.CENTER
            window.attributes = attributes
            window.setDimAmount(0.6f)
            window.setBackgroundDrawableResource(R.drawable.guide_page_corners_bg)
        }else{
            // On a phone the layout draws edge to edge: the system bars are transparent, content
            // lays out under the status bar, and the light-bar flags ask for dark icons.
            val window = getWindow()
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
            window.setNavigationBarColor(Color.TRANSPARENT)
        }

        
        initViews()
        
        initBilling()
        
        bindClickListeners()

        // Needs spHelper, which is only assigned inside initBilling.
        logPageShow(spHelper, MarketType.guide.name)
        application.marketType = MarketType.guide.name
    }
    
    /**
     * Sets up the preference and price helpers, builds the billing client, starts the price and
     * purchase queries, and registers a premium check. It also styles chooseTv again; because it
     * runs after initViews, this text replaces the text set there.
     */
    private fun initBilling() {
        spHelper = SPHelper.getInstance(this@ActivityGuideSubscribePage)
        subscriptionHelper = PriceQueryHelper.getInstance(this)
        val onQueryProductDetailsFinishedListener =
            PriceQueryHelper.OnPricesLoadedListener { details, week, priceA, priceB, year ->
                onPricesLoaded(details, week, priceA, priceB, year)
            }
        
        // The client must exist before queryPrices and queryPurchases, because both receive it.
        billingClient = BillingManager.getInstance().buildBillingClient(this, purchasesUpdatedListener)
        subscriptionHelper.queryPrices(billingClient, onQueryProductDetailsFinishedListener)
        
        BillingManager.getInstance().queryPurchases(this, billingClient, purchasesUpdatedListener) { purchasesList ->
            onPurchaseListReceived(purchasesList)
        }
        
        // Each time the billing manager fires this listener, the premium flag is checked again and
        // the screen closes if it is set.
        BillingManager.getInstance().addListener {
            finishIfPremium()
        }

        
        
        // finish() only schedules the close, so the rest of initBilling and onCreate still runs.
        if(MyApplication.isIspermiumplan()){
            finish()
        }
        
        val firstPart = resources.getString(R.string.simisel_choose, resources.getString(R.string.simisel_choose98))
        val secondPart = resources.getString(R.string.simisel_choose98)
        val style = SpannableStringBuilder(firstPart)
        // The format argument is the same string as secondPart, so indexOf finds where it was
        // inserted and the colour span covers exactly that run.
        val start = firstPart.indexOf(secondPart)
        style.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.simicolor
                )
            ),  start, start+secondPart.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.chooseTv.text = style
    }

    /**
     * If the week price, the year price or the details is null, the method returns and keeps the
     * earlier values. priceA and priceB are passed on but never stored.
     */
    private fun onPricesLoaded(details: ProductDetails?, week: SubsPrice?, priceA: SubsPrice?, priceB: SubsPrice?, year: SubsPrice?) {
        week ?: return
        year ?: return
        details ?: return

        weekPrice = week
        yearPrice = year
        productDetails = details

        onPricesUpdated(details, week, priceA, priceB, year)
    }

    private fun onPurchaseListReceived(purchasesList: MutableList<Purchase>) {
    }

    /**
     * Called from the billing manager's listener to close the screen once a premium plan is
     * active.
     */
    private fun finishIfPremium() {
        if(MyApplication.isIspermiumplan()) {
            finish()
        }
    }
    
    private fun bindClickListeners() {
        binding.closeIv.setOnClickListener { v: View -> onBackClicked(v) }
        binding.yearSubRl.setOnClickListener(this)
        binding.weekSubRl.setOnClickListener(this)
        binding.restoreTv.setOnClickListener(this)
        binding.privacyTv.setOnClickListener(this)
        binding.termsTv.setOnClickListener(this)
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * The repeat count is set before any composition arrives. The JSON is parsed from assets from
     * a coroutine on the IO dispatcher, and the result comes back through the task listener.
     */
    private fun loadBottomStarAnimation() {
        binding.starLottie.setRepeatCount(LottieDrawable.INFINITE)

        lifecycleScope.launch(Dispatchers.IO) {
            val t0 = System.currentTimeMillis()
            LottieCompositionFactory.fromAsset(
                this@ActivityGuideSubscribePage,
                "lottie/guide_page_star/data.json"
            ).addListener { composition ->
                onStarLottieLoaded(t0,"lottie/guide_page_star/images", composition)
            }
        }
    }

    private fun onStarLottieLoaded(
        t0: Long,
        imagesFolder: String,
        composition: LottieComposition
    ) {
        // Time from launching the load to receiving the composition, used only for the log line.
        val t = System.currentTimeMillis() - t0
        // Posting through handler, whose looper is the main one, makes the view updates run on the
        // main thread whichever thread delivered the composition.
        handler.post { applyStarLottie(t,imagesFolder, composition) }
    }

    /**
     * Sets the images folder before the composition so that the animation's image assets can be
     * found. It then sizes the view to half the composition bounds; for example, bounds of 400x120
     * give a view of 200x60.
     */
    private fun applyStarLottie(
        t: Long,
        imagesFolder: String,
        composition: LottieComposition
    ) {
        Log.d("log", "----加载底部按钮时长${t}ms")
        binding.starLottie.setImageAssetsFolder(imagesFolder)
        binding.starLottie.setComposition(composition)
        binding.starLottie.playAnimation()
        binding.bottomShineView.startShine()

        val w = composition.bounds.width()
        val h = composition.bounds.height()
        val scaleFactor = 0.5f
        val scaledW = (w * scaleFactor).toInt()
        val scaledH = (h * scaleFactor).toInt()

        val lp = binding.starLottie.layoutParams
        lp.width = scaledW
        lp.height = scaledH
        binding.starLottie.layoutParams = lp

        // This delayed post sits in handler's queue, so the removeCallbacksAndMessages call in
        // onDestroy drops it if the screen closes first.
        handler.postDelayed({ startPulse(binding.buyYearRl) }, 1000)
    }

    /**
     * Sets up the pager chain and the star animation, builds the coloured chooseTv text, and
     * applies the Roboto font to the text views.
     */
    private fun initViews() {
        setupGuidePager()
        
        loadBottomStarAnimation()
        
        val firstPart = getString(R.string.simisel_choose, resources.getString(R.string.simisel_choose98))
        val secondPart = resources.getString(R.string.simisel_choose98)
        
        val str = SpannableString(firstPart)
        val start = firstPart.indexOf(secondPart)
        str.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.simicolor
                )
            ), start, start + secondPart.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        binding.chooseTv.setTypeface(robotoFont)
        // This second span runs from index 2 to the end of the string and overlaps the highlight
        // span added above. For a 20-character string it covers indices 2 to 19.
        str.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.black)),
            2, firstPart.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        binding.chooseTv.text = str

        binding.descTv.setTypeface(robotoFont)
        binding.subtitleTv.setTypeface(robotoFont)

        binding.optionPriceTv.setTypeface(robotoFont)
        binding.trialTv.typeface = robotoFont
        
        binding.mainPriceTv.typeface = robotoFont
        binding.headerTv.typeface = robotoFont
        
        binding.termsTv.setTypeface(robotoFont)
        binding.privacyTv.setTypeface(robotoFont)
        binding.restoreTv.setTypeface(robotoFont)
    }

    
    /**
     * Any response code other than OK, such as a user cancel, is ignored, and so is an OK that
     * arrives while the activity is finishing. The work is moved to the UI thread because
     * handlePurchases shows a dialog and touches the billing client.
     */
    private fun onBillingResult(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if(billingResult.responseCode == BillingClient.BillingResponseCode.OK){
            if (this.isFinishing) {
                return
            }
            this@ActivityGuideSubscribePage.runOnUiThread {
                handlePurchases(list)
            }
        }
    }

    /**
     * Goes ahead only when the billing manager's purchased flag is set. The loading view shown
     * here is hidden later by the callbacks of verifyOrders.
     */
    private fun handlePurchases(list: List<Purchase>?) {
        val b = BillingManager.getInstance().isPurchased()
        if(!b){
            return
        }
        showLoading(getString(R.string.processing))
        // Purchases not yet acknowledged are acknowledged before the orders are verified. A null
        // list skips this, but verification still runs.
        list?.forEach { purchase ->
            if (!purchase.isAcknowledged) {
                BillingManager.getInstance().acknowledgePurchase(billingClient, purchase)
            }
        }
        verifyOrders()
    }

    /**
     * Checks the network before anything else so that no loading view is left open when offline.
     * Both restore callbacks hide the loading view; a null OrderInfo counts as a failed restore.
     */
    private fun restorePurchases() {
        if(!Utils.isNetworkConnected(this)){
            ToastUtils.showRes(this, R.string.networkisnotconnected)
            return
        }
        showLoading(resources.getString(R.string.app_loading))
        BillingManager.getInstance().restorePurchases(this, billingClient, purchasesUpdatedListener, object : BillingManager.RestoreCallback {
            override fun onNoPurchase() {
                hideLoading()
                // Passes the tablet flag so the dialog can size itself for that screen.
                NoSubscriptionDialog(this@ActivityGuideSubscribePage).show(application.isPad)
            }

            override fun onResult(bean: OrderInfo?) {
                hideLoading()
                bean?.let {
                    ToastUtils.show(
                        this@ActivityGuideSubscribePage,
                        resources.getString(R.string.restore_success)
                    )
                } ?: run{
                    ToastUtils.show(
                        this@ActivityGuideSubscribePage,
                        resources.getString(R.string.restore_failed)
                    )
                }
            }
        })
    }

    
    /**
     * Only the week and year prices are used. runOnUiThread is there because the price callback is
     * not guaranteed to arrive on the main thread.
     */
    private fun onPricesUpdated(
        productDetail: ProductDetails,
        weekSubsPrice: SubsPrice,
        priceA: SubsPrice?,
        priceB: SubsPrice?,
        yearSubsPrice: SubsPrice
    ) {
        runOnUiThread {
            updatePriceLabels(weekSubsPrice, yearSubsPrice)
        }
    }

    
    /**
     * Chooses one of three layouts. With a weekly trial, trialTv shows the trial, mainPriceTv
     * shows the weekly price after it, and optionPriceTv shows the yearly price. Without a weekly
     * trial but with a yearly trial, optionPriceTv shows the weekly price, and mainPriceTv drops
     * to 12sp and shows the yearly price after the trial. With no trial at all, mainPriceTv shows
     * only the yearly price at 16sp and trialTv is hidden.
     */
    private fun updatePriceLabels(weeklyPrice: SubsPrice, yearlyPrice: SubsPrice) {
        if (weeklyPrice.getTrialPeriod() != null) {
            
            trialAvailable = true
            binding.trialTv.text = resources.getString(R.string.try_days_free, Utils.formatTrialDays(weeklyPrice.getTrialPeriod()))
            binding.mainPriceTv.text = resources.getString(R.string.buy_then_str) + " " + resources.getString(
                R.string.per_week,
                weeklyPrice.getFormattedPrice()
            )
            
            binding.optionPriceTv.text = resources.getString(R.string.per_year, yearlyPrice.getFormattedPrice())

        } else {
            
            binding.optionPriceTv.text = resources.getString(R.string.per_week, weeklyPrice.getFormattedPrice())
            
            if (yearlyPrice.getTrialPeriod() != null) {
                
                binding.mainPriceTv.textSize = 12.0F
                binding.trialTv.setVisibility(VISIBLE)
                binding.trialTv.text = resources.getString(R.string.try_days_free, Utils.formatTrialDays(yearlyPrice.getTrialPeriod()))
                binding.mainPriceTv.text = resources.getString(R.string.buy_then_str) + " " + resources.getString(
                    R.string.per_year,
                    yearlyPrice.getFormattedPrice()
                )
            } else {
                
                binding.mainPriceTv.textSize = 16.0F
                binding.trialTv.visibility = GONE
                binding.mainPriceTv.text = resources.getString(R.string.per_year, yearlyPrice.getFormattedPrice())

            }
        }
    }

    

    
    /**
     * Picks the plan id and offer token for the chosen period, using the deal token when it is not
     * empty and the normal token otherwise. For example, a yearly purchase with an empty deal
     * token uses the normal token and sets the trial flag to false. The click is logged with the
     * plan id and flag whichever launch path is taken.
     */
    private fun startPurchase(isYearly: Boolean) {
        productDetails ?: run{
            ToastUtils.showLong(this, resources.getString(R.string.networkisnotconnected))
            return
        }
        // true when the purchase uses the deal offer token
        var productSkuTrial = true
        var productTokenTrial = ""
        var planId = ""
        if (isYearly) {
            planId = yearPrice.getPlanID()
            if (!TextUtils.isEmpty(yearPrice.getDealToken())) {
                productTokenTrial = yearPrice.getDealToken()
            } else {
                productTokenTrial = yearPrice.getNormaltoken()
                productSkuTrial = false
            }
        }else{
            planId = weekPrice.getPlanID()
            if (!TextUtils.isEmpty(weekPrice.getDealToken())) {
                productTokenTrial = weekPrice.getDealToken()
            } else {
                productTokenTrial = weekPrice.getNormaltoken()
                productSkuTrial = false
            }
        }
        
        // Without a stored user id the purchase flow starts at once; with one, the server is asked
        // first.
        if(TextUtils.isEmpty(spHelper.getUserId())){
            BillingManager.getInstance().launchPurchaseFlow(this@ActivityGuideSubscribePage, productDetails, productTokenTrial, billingClient)
        }else{
            verifyAndPurchase(productTokenTrial, planId)
        }

        logPurchaseClick(spHelper, MarketType.guide.name,
            planId, productSkuTrial
        )

    }

    

    /**
     * The server reply leads to one of three outcomes: onEnable shows the suggestion dialog and
     * starts no purchase, onSuccess starts the purchase flow with the chosen token, and onFailure
     * shows the server's message in a toast.
     */
    private fun verifyAndPurchase(productTokenTrial: String, planId: String) {
        com.quatetro.phplogin.login.CHttpManager.getInstance().checkPurchaseSuggest(spHelper.getUserId(), productDetails?.productId, planId,
            object : CHttpManager.CHttpPurchaseCallBack {
                override fun onEnable() {
                    BillingManager.getInstance().showSuggestDialog(this@ActivityGuideSubscribePage)

                }

                override fun onSuccess(t: Any?) {

                    BillingManager.getInstance()
                        .launchPurchaseFlow(
                            this@ActivityGuideSubscribePage,
                            productDetails,
                            productTokenTrial,
                            billingClient
                        )
                }

                override fun onFailure(message: String?) {
                    ToastUtils.showLong(this@ActivityGuideSubscribePage,message)
                }
            }
        )
    }


    /**
     * Every verification callback clears the purchased flag, so handlePurchases will not verify
     * again until the billing manager sets the flag. On success, each verified order is stored and
     * recorded, the prompt counters are reset, and the order info is fetched. Only a successful
     * fetch reports the purchase and closes the screen; a failed fetch just hides the loading
     * view.
     */
    fun verifyOrders() {

        OrderVerify.getInstance(this).verifyInSubs2(
            spHelper.getUserId(),
            billingClient, purchasesUpdatedListener,
            object : TaskCallback {
                override fun onError(error: String) {
                    hideLoading()
                    BillingManager.getInstance().setPurchased(false)
                }

                override fun onResult(response: VerifyResponse) {
                    
                    BillingManager.getInstance().setPurchased(false)
                }

                override fun onSuccess(successSet: Set<VerifyResponse>?) {
                    BillingManager.getInstance().setPurchased(false)
                    val orderIds: MutableList<String> = ArrayList()
                    spHelper.setUnverifiedOrderCount(0)
                    for (successResponse in successSet!!) {
                        orderIds.add(successResponse.getOrderId())

                        BillingManager.getInstance().addOrderId(successResponse.getOrderId())
                        
                        successResponse.getProductId()
                        spHelper.setFreeTrialPromptCount(0)
                        // Marks the application so that the purchase is known to have come from
                        // this guide screen.
                        MyApplication.setIsFromGuidePurchase(true)
                        SubscriptionRecorder.record(this@ActivityGuideSubscribePage, successResponse.getProductId(), successResponse.getBasePlanId(), successResponse.getOrderId(), successResponse.getExpiryTime(), successResponse.getStartTime())
                    }
                    BillingManager.getInstance().fetchOrderInfoWithCallback(
                        orderIds,
                        spHelper,
                        object : BillingManager.OrderInfoCallback {
                            override fun onFailure() {
                                hideLoading()
                            }

                            override fun onSuccess() {
                                hideLoading()
                                onPurchaseSuccess(
                                    this@ActivityGuideSubscribePage,
                                    spHelper
                                )
                                finish()
                            }
                        }
                    )
                }
            }
        )
    }

    /**
     * How the week and year rows map to plans depends on trialAvailable (see that field).
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.week_sub_rl -> {
                startPurchase(trialAvailable)
            }

            R.id.restore_tv -> {
                restorePurchases()
            }

            R.id.year_sub_rl -> {
                startPurchase(!trialAvailable)
            }

            R.id.terms_tv -> {
                // If no app can open the link, startActivity throws; the catch logs the stack
                // trace and the screen stays open.
                try {
                    val intent = Intent()
                    intent.setAction("android.intent.action.VIEW")
                    intent.setData(Uri.parse(resources.getString(R.string.login_term_url)))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.privacy_tv -> {
                try {
                    val intent = Intent()
                    intent.setAction("android.intent.action.VIEW")
                    intent.setData(Uri.parse("https://www.iubenda.com/privacy-policy/63000453"))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Also registers the end listener that sends page 3, 300 ms after the scan finishes.
     * setupGuidePager sets the repeat count to 0, so the animation plays once and the end fires
     * once.
     */
    private fun showScanAnimation() {
        lifecycleScope.launch(Dispatchers.IO) {
            val t0 = System.currentTimeMillis()
            LottieCompositionFactory.fromAsset(
                this@ActivityGuideSubscribePage,
                "lottie/guide_page_scan/data.json"
            ).addListener { composition ->
                onScanLottieLoaded(t0,"lottie/guide_page_scan/images", composition)
            }
        }

        binding.scanLottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                val message = Message.obtain()
                message.what = 10
                message.arg1 = 3
                handler.sendMessageDelayed(message, 300L)
            }
        })
    }

    private fun onScanLottieLoaded(
        t0: Long,
        imagesFolder: String,
        composition: LottieComposition
    ) {
        // Logs the load time, then posts the view update to the main looper.
        val t = System.currentTimeMillis() - t0
        Log.d("log", "----加载进度条时长${t}ms")
        handler.post { applyScanLottie(imagesFolder, composition) }
    }

    private fun applyScanLottie(
        imagesFolder: String,
        composition: LottieComposition
    ) {
        binding.scanLottie.setImageAssetsFolder(imagesFolder)
        binding.scanLottie.setComposition(composition)
        binding.scanLottie.playAnimation()
    }

    /**
     * When the fly animation ends, page 4 is sent at once, which finishes the guide chain.
     */
    private fun showFlyAnimation() {
        
        lifecycleScope.launch(Dispatchers.IO) {
            val t0 = System.currentTimeMillis()
            LottieCompositionFactory.fromAsset(
                this@ActivityGuideSubscribePage,
                "lottie/guide_page_fly/data.json"
            ).addListener { composition ->
                onFlyLottieLoaded(t0,"lottie/guide_page_fly/images", composition)
            }
        }
        binding.flyLottie.addAnimatorListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                val message = Message.obtain()
                message.what = 10
                message.arg1 = 4
                handler.sendMessage(message)
            }
        })
    }

    private fun onFlyLottieLoaded(
        t0: Long,
        imagesFolder: String,
        composition: LottieComposition
    ) {
        val t = System.currentTimeMillis() - t0
        Log.d("log", "----加载进度条时长${t}ms")
        handler.post { applyFlyLottie(imagesFolder, composition) }
    }

    private fun applyFlyLottie(
        imagesFolder: String,
        composition: LottieComposition
    ) {
        binding.flyLottie.setImageAssetsFolder(imagesFolder)
        binding.flyLottie.setComposition(composition)
        binding.flyLottie.playAnimation()
    }

    /**
     * Sets the frame-animation drawable as the background and keeps it in lockAnimation so that
     * onDestroy can stop it.
     */
    private fun showLockAnimation() {
        
        binding.lockIv.setBackgroundResource(R.drawable.guide_page_lock_gif)
        lockAnimation = binding.lockIv.background as AnimationDrawable?
        lockAnimation?.start()
    }

    /**
     * Called both from onPageSelected and from message 11, so the score reflects the page
     * whichever way the user got there.
     */
    private fun updateScoreVisibility() {
        if (currentPage == 3) {
            binding.scoreIv.visibility = VISIBLE
            if (!scoreAnimShown) {
                val anim = AnimationUtils.loadAnimation(this, R.anim.guide_score_scale)
                binding.scoreIv.startAnimation(anim)
            }
            scoreAnimShown = true
        } else {
            binding.scoreIv.clearAnimation()
            binding.scoreIv.visibility = GONE
        }
    }

    

    /**
     * Scales the target from 1 to 0.92 and back over 350 ms after a 150 ms start delay, then waits
     * 1.5 s before starting again. One full cycle is about 150 + 350 + 1500 = 2000 ms. Pivots are
     * set to the centre so that the view shrinks in place, and any earlier pulse is cancelled
     * first.
     */
    private fun startPulse(target: View) {
        binding.buyYearRl.pivotX = binding.buyYearRl.width / 2f
        binding.buyYearRl.pivotY = binding.buyYearRl.height / 2f
        target.pivotX = target.width / 2f
        target.pivotY = target.height / 2f
        pulseAnimator?.cancel()
        pulseAnimator = null
        pulseAnimator = ValueAnimator.ofFloat(1f, 0.92f, 1f)
        pulseAnimator?.let { animator ->
            animator.duration = 350L
            animator.interpolator = LinearInterpolator()
            animator.startDelay = 150L
            animator.addUpdateListener { anim ->
                val s = anim.animatedValue as Float
                target.scaleX = s
                target.scaleY = s
            }
            // repeat the pulse 1.5 s after each run ends
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    target.postDelayed({
                        // Cancelling also fires onAnimationEnd. Because the field has already been
                        // reassigned or cleared by then, this identity check stops the old
                        // animator from restarting.
                        if (pulseAnimator === animator) {
                            animator.start()
                        }
                    }, 1500L)
                }
            })
            animator.start()
        }
    }

    /**
     * Swiping is turned off so that only the handler chain moves pages until message 10 with arg1
     * of 4 or more. The first message, for page 2, is sent after one second.
     */
    private fun setupGuidePager() {
        guideImageIds.add(R.mipmap.guide_subscribe1)
        guideImageIds.add(R.mipmap.guide_subscribe2)
        guideImageIds.add(R.mipmap.guide_subscribe3)
        guideImageIds.add(R.mipmap.guide_subscribe4)
        binding.guideBanner.isAutoLoop(false)
        binding.guideBanner.setAdapter(GuideImageAdapter(guideImageIds))
        binding.guideBanner.setUserInputEnabled(false)
        binding.scanLottie.setRepeatCount(0)
        binding.flyLottie.setRepeatCount(0)
        binding.guideBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                updateScoreVisibility()
            }

            override fun onPageScrollStateChanged(state: Int) {
                
            }
        })

        Message.obtain().apply {
            what = 10
            arg1 = 2
        }.let { handler.sendMessageDelayed(it, 1000L) }

    }

    /**
     * Removing every message and runnable from handler stops the page chain and any pending Lottie
     * or pulse posts. Clearing pulseAnimator makes the end listener's identity check fail, so the
     * pulse does not restart.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)

        if (binding.starLottie.isAnimating) binding.starLottie.cancelAnimation()
        if (binding.scanLottie.isAnimating) binding.scanLottie.cancelAnimation()
        if (binding.flyLottie.isAnimating) binding.flyLottie.cancelAnimation()

        lockAnimation?.let {
            if (it.isRunning) it.stop()
        }
        animationPlayer?.stop()
        animationPlayer = null
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroy()
    }

    companion object
}
