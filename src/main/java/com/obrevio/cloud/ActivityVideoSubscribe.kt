/*
 * Offers the user two ways past a limited feature: watch a rewarded video to earn one more use, or
 * buy a plan through Google Play Billing. onCreate sizes the window, reads the "iaptype" extra and
 * then calls setupBilling. setupBilling starts loading the ad and fetching plans, and those plans
 * fill normalPlan, dealPlan and purchase, which purchasePlan later reads. Purchase results come
 * back through purchasesListener, which acknowledges them and hands off to verifySubscriptions for
 * server checks and order lookup before the screen closes. A finished rewarded video raises a
 * per-feature counter in the preferences and returns RESULT_OK to the caller.
 */
package com.obrevio.cloud

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.android.billingclient.api.PurchasesUpdatedListener
import app.ui.binding.DetailInfoBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.obrevio.data.PlanInfo
import com.obrevio.orderverify.OrderVerify
import com.obrevio.orderverify.TaskCallback
import com.obrevio.orderverify.VerifyResponse
import com.obrevio.tinyscanfree.BaseAnalyticsActivity
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.google.android.gms.ads.rewarded.RewardedAd
import com.quatetro.phplogin.bean.OrderInfo
import com.quatetro.phplogin.login.CHttpManager
import com.youth.banner.util.BannerUtils
import app.dialog2.SupportReporter
import app.tools.ToastHelper as ToastUtils
import app.util.AppUtils
import app.util.PurchasePricing
import app.util.AppPrefs as UserSettings
import app.util.ViewUtils
import com.obrevio.cloud.SubscriptionManager2 as BillingManager2

/**
 * onClick is the single handler for every tappable view bound in bindClickListeners, and it
 * dispatches on the view id.
 */
class ActivityVideoSubscribe : BaseAnalyticsActivity(), View.OnClickListener {

    private lateinit var binding: DetailInfoBinding
    private var application: MyApplication? = null
    private lateinit var billingClient: BillingClient
    private lateinit var spHelper: UserSettings
    private var subscriptionManager: SubscriptionManager? = null

    private var rewardedAd: RewardedAd? = null

    /**
     * Set from the "iaptype" extra, with 0 as the default. It picks the rewarded ad name, the
     * analytics rewardType and which earn counter a watched video raises. setupBilling reads it,
     * so it must be assigned before that call.
     */
    private var iapType = 0
    private lateinit var sourceSerifBold: Typeface
    private lateinit var sourceSerifMedium: Typeface
    private lateinit var robotoMedium: Typeface

    /**
     * Both plans start as empty PlanInfo objects and are replaced only when the plans callback
     * delivers non-null values. Until then, purchase stays null, and purchasePlan treats that as
     * not ready.
     */
    private var normalPlan: PlanInfo = PlanInfo()
    private var dealPlan: PlanInfo = PlanInfo()
    private var purchase: ProductDetails? = null
    private var videoName = ""
    private var videoId = ""
    private var rewardType = ""


    /**
     * Receives purchase updates from the billing client and is also passed to the restore and
     * verify calls. It does nothing unless the response is OK and the activity is not finishing,
     * and the UI work is moved onto the main thread.
     */
    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchaseList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !isFinishing) {
                runOnUiThread {
                    // Only continues while the shared purchased flag is set. Every
                    // verifySubscriptions callback clears that flag, so later updates are ignored
                    // until it is set again.
                    if (!BillingManager2.getInstance().isPurchased()) {
                        return@runOnUiThread
                    }
                    showProgress(getString(R.string.create_progress))
                    purchaseList?.let { list ->
                        for (purchase in list) {
                            // Already-acknowledged purchases are skipped, so repeated updates do
                            // not acknowledge the same purchase twice.
                            if (!purchase.isAcknowledged) {
                                BillingManager2.getInstance()
                                    .acknowledgePurchase(billingClient, purchase)
                            }
                        }
                    }
                    verifySubscriptions()
                }
            }
    }

    /**
     * Also initializes spHelper, which is lateinit. Anything in onCreate that uses spHelper, such
     * as the reporting calls, must run after this method.
     */
    private fun setupBilling() {
        spHelper = UserSettings.getInstance(this)
        subscriptionManager = SubscriptionManager.getInstance(this)
        videoName = AppUtils.getRewardedAdType(AppUtils.resolveRegionCode(spHelper), iapType)
        videoId = AppUtils.getVideoID(spHelper)
        loadRewardedAd(videoName, videoId)
        
        val callback = object : SubscriptionManager.PlansLoadedCallback {
            override fun onPlansLoaded(
                result: ProductDetails?,
                normal: PlanInfo?,
                half: PlanInfo?,
                year: PlanInfo?,
                deal: PlanInfo?,
                special: PlanInfo?
            ) {
                // Plan data is kept only when product details, the normal plan and the deal plan
                // are all present. The half, year and special plans are passed on for display at
                // most and never stored.
                if (result != null && normal != null && deal != null) {
                    normalPlan = normal
                    dealPlan = deal
                    purchase = result
                    showPlanPrices(result, normal, half, year, deal)
                }
            }
        }

        // The client is built before initPurchase and the restore check because both take it as an
        // argument.
        billingClient =
            BillingManager2.getInstance().buildBillingClient(this, purchasesListener)
        subscriptionManager!!.initPurchase(this, billingClient, callback)

        BillingManager2.getInstance().verifyInAppAndCheck(this, billingClient, purchasesListener, null)
        // If the app reports a premium plan when this listener fires, the offer screen closes
        // itself.
        BillingManager2.getInstance().addListener {
            if (MyApplication.isIspermiumplan()) finish()
        }
    }

    private fun bindClickListeners() {
        binding.iconImage.setOnClickListener(this)
        binding.labelText.setOnClickListener(this)
        binding.rightLayout.setOnClickListener(this)
        binding.cardLayout.setOnClickListener(this)
        binding.statusText.setOnClickListener(this)
        binding.valueText.setOnClickListener(this)
    }

    private fun setupFontsAndLayout() {

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        sourceSerifBold = Typeface.createFromAsset(assets, "fonts/SourceSerif4_18pt-Bold.ttf")
        sourceSerifMedium = Typeface.createFromAsset(assets, "fonts/SourceSerif4_18pt-Medium.ttf")
        robotoMedium = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")
        binding.dateText.typeface = sourceSerifBold
        
        binding.footerText.typeface = sourceSerifMedium
        binding.nameText.typeface = robotoMedium
        // The listener removes itself on the first pre-draw, so the measurement runs once, after
        // real view heights are known.
        binding.arrowImage.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.arrowImage.viewTreeObserver.removeOnPreDrawListener(this)
                val totalHeight = binding.root.height
                // Space left under the arrow once the other blocks are subtracted. For example,
                // with root 2000, leftLayout 300, headerLayout 200, dp2px(24f) = 72 and arrow 100,
                // arrowBottom is 1328. An infoLayout of 1300 leaves 28, which is below dp2px(30f)
                // = 90 at that density, so the compact layout is applied.
                val arrowBottom = totalHeight - binding.leftLayout.height - binding.headerLayout.height - BannerUtils.dp2px(24f) - binding.arrowImage.height
                val arrowRemainHeight = arrowBottom - binding.infoLayout.height
                if (arrowRemainHeight < BannerUtils.dp2px(30f)) {
                    //调整高度
                    adjustPadLayout()
                }
                // Returning true lets this frame draw. The layout-param changes in adjustPadLayout
                // request a fresh layout pass on their own.
                return true
            }

        })
    }

    /**
     * Loads an ad only when none is cached. On failure the field is reset to null, and onClick
     * then shows a load-failed toast. videoName is used only for logging.
     */
    private fun loadRewardedAd(videoName: String, videoId: String) {
        if (rewardedAd == null) {
            AppUtils.loadRewardedAd(this, videoId, object : AppUtils.RewardedLoadListener {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    AppUtils.logAdRequest("RewardPop", videoName, videoId, true, 0, spHelper)
                }

                override fun onAdFailed(errorCode: Int) {
                    rewardedAd = null
                    AppUtils.logAdRequest("RewardPop", videoName, videoId, false, errorCode, spHelper)

                }

            })
        }
    }

    /**
     * Restore path. Without a network it shows a toast and no progress dialog. Otherwise the
     * progress dialog stays up until one of the callbacks dismisses it.
     */
    private fun requestSubscription() {
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastUtils.showMessageRes(this, R.string.no_internet_error)
        } else {
            showProgress(resources.getString(R.string.restore_button_hint))
            BillingManager2.getInstance().verifyInAppPurchase(this, billingClient, purchasesListener, object :
                BillingManager2.PurchaseCallback {
                override fun onFailure() {
                    dismissProgress()
                    SupportReporter(this@ActivityVideoSubscribe).showRestoreFailedDialog(application!!.isPad)
                }

                override fun onSuccess(orderInfo: OrderInfo?) {
                    dismissProgress()
                    if (orderInfo != null) {
                        ToastUtils.showNotice(this@ActivityVideoSubscribe, resources.getString(R.string.restore_successful))
                    } else {
                        // A successful call with a null order is treated as nothing to restore.
                        ToastUtils.showNotice(this@ActivityVideoSubscribe, resources.getString(R.string.restore_failed_add_sub))
                    }
                }

            })
        }
    }

    /**
     * Starts a purchase of the deal plan or the normal plan. A null purchase means the plans
     * callback has not delivered yet, and the user sees the no-internet message.
     */
    private fun purchasePlan(isDeal: Boolean) {
        if (purchase == null) {
            ToastUtils.showMessage(this, resources.getString(R.string.no_internet_error))
            return
        }
        val token: String
        var hasIntroductoryOffer = true
        val planName = if (isDeal) {
            dealPlan.planID
        } else {
            normalPlan.planID
        }
        // The plan's dealToken is preferred, with normaltoken as the fallback, which also clears
        // hasIntroductoryOffer. For example, isDeal = true with an empty dealPlan.dealToken gives
        // token = dealPlan.normaltoken and hasIntroductoryOffer = false.
        token = if (isDeal) {
            if (!TextUtils.isEmpty(dealPlan.dealToken)) {
                dealPlan.dealToken
            } else {
                hasIntroductoryOffer = false
                dealPlan.normaltoken
            }
        } else {
            if (!TextUtils.isEmpty(normalPlan.dealToken)) {
                normalPlan.dealToken
            } else {
                hasIntroductoryOffer = false
                normalPlan.normaltoken
            }
        }
        // A user who is not logged in goes straight to the billing flow. A logged-in user is
        // checked with the server first.
        if (TextUtils.isEmpty(spHelper.loginUid)) {
            BillingManager2.getInstance().launchPurchaseFlow(
                this@ActivityVideoSubscribe,
                purchase,
                token,
                billingClient
            )
        } else {
            checkSuggestAndPurchase(token, planName)
        }
        // The click is reported right away, before the billing flow or server check has any
        // outcome.
        reportMarketingPageClick(spHelper, rewardType, planName, hasIntroductoryOffer)
    }

    /**
     * The server check has three outcomes: onFailure shows its message, onSuccess launches the
     * billing flow with the chosen token, and onEnable shows an info dialog instead of buying.
     */
    private fun checkSuggestAndPurchase(token: String, planName: String) {
        CHttpManager.getInstance().checkPurchaseSuggest(spHelper.loginUid, purchase?.productId, planName, object :
            CHttpManager.CHttpPurchaseCallBack {
            override fun onFailure(errMsg: String) {
                ToastUtils.showMessage(this@ActivityVideoSubscribe, errMsg)
            }

            override fun onSuccess(obj: Any) {
                BillingManager2.getInstance().launchPurchaseFlow(
                    this@ActivityVideoSubscribe,
                    purchase,
                    token,
                    billingClient
                )
            }

            override fun onEnable() {
                BillingManager2.getInstance().showInfoDialog(this@ActivityVideoSubscribe)
            }
        })
    }

    /**
     * Only the normal and deal plans affect the text. runOnUiThread runs the block at once when
     * already on the main thread and posts it otherwise.
     */
    private fun showPlanPrices(
        result: ProductDetails?,
        normal: PlanInfo,
        half: PlanInfo?,
        year: PlanInfo?,
        deal: PlanInfo
    ) {
        runOnUiThread {
            // A deal with a period is shown as a subscription, using the normal plan's period in
            // days and the deal price. A deal without one is shown as a one-time lifetime
            // purchase.
            if (deal.period != null) {
                binding.nameText.text = resources.getString(R.string.deelofferdesc)
                binding.timeText.text = resources.getString(
                    R.string.video_watch_timer2,
                    AppUtils.getSubsPeriodDays(normal.period), deal.price
                )
            } else {
                binding.nameText.text = resources.getString(R.string.lifetime_unlimited)
                binding.timeText.text = resources.getString(R.string.video_one_time_purchase, deal.price)
            }
        }
    }


    /**
     * Tightens the margins and heights so the content fits when the measured space under the arrow
     * is too small. Each cast assumes the view sits in a LinearLayout, and reassigning
     * layoutParams triggers a relayout.
     */
    private fun adjustPadLayout() {
        binding.arrowImage.setImageResource(R.drawable.video_guide_arrow)

        val lp1 = binding.leftLayout.layoutParams as LinearLayout.LayoutParams
        lp1.topMargin = BannerUtils.dp2px(8f)
        lp1.leftMargin = BannerUtils.dp2px(8f)
        lp1.rightMargin = BannerUtils.dp2px(8f)
        binding.leftLayout.layoutParams = lp1

        val lp2 = binding.dateText.layoutParams as LinearLayout.LayoutParams
        lp2.topMargin = BannerUtils.dp2px(8f)
        lp2.bottomMargin = BannerUtils.dp2px(8f)
        binding.dateText.layoutParams = lp2

        val lp3 = binding.rightLayout.layoutParams as LinearLayout.LayoutParams
        lp3.topMargin = BannerUtils.dp2px(18f)
        lp3.bottomMargin = BannerUtils.dp2px(12f)
        lp3.height = BannerUtils.dp2px(44f)
        binding.rightLayout.layoutParams = lp3

        val lp4 = binding.footerText.layoutParams as LinearLayout.LayoutParams
        lp4.topMargin = BannerUtils.dp2px(8f)
        lp4.bottomMargin = BannerUtils.dp2px(8f)
        binding.footerText.layoutParams = lp4

        val lp5 = binding.cardLayout.layoutParams as LinearLayout.LayoutParams
        lp5.height = BannerUtils.dp2px(44f)
        lp5.topMargin = BannerUtils.dp2px(8f)
        lp5.bottomMargin = BannerUtils.dp2px(12f)
        binding.cardLayout.layoutParams = lp5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        application = MyApplication.getApplication(this)
        // The theme has to be set before the binding is inflated, because views take their styling
        // from the theme at creation time.
        if (application!!.isPad) {
            this@ActivityVideoSubscribe.setTheme(R.style.CustomActivityTheme)
        }
        binding = DetailInfoBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // On a pad the activity shows as a centered, dimmed, portrait dialog that ignores outside
        // taps. Elsewhere it draws edge to edge behind transparent system bars.
        if (application!!.isPad) {
            val window = this@ActivityVideoSubscribe.window
            this@ActivityVideoSubscribe.setFinishOnTouchOutside(false)
            this@ActivityVideoSubscribe.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            window.navigationBarColor = ContextCompat.getColor(this@ActivityVideoSubscribe, R.color.grey)
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            val wl = window.attributes
            // The window takes 70% of each screen dimension. For example, a 1600x2560 display
            // gives a 1120x1792 window.
            wl.width = (dm.widthPixels * 0.7f).toInt()
            wl.height = (dm.heightPixels * 0.7f).toInt()
            wl.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            window.attributes = wl
            window.setDimAmount(0.6f)
            window.setBackgroundDrawableResource(R.drawable.custom_dialog_bg)

        } else {
            val window = this@ActivityVideoSubscribe.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        // Applied on both branches so content is padded away from the system bars.
        ViewUtils.applyWindowInsets(binding.root)

        val intent: Intent = this.intent
        // Read before setupBilling, which uses it to pick the ad name.
        iapType = intent.getIntExtra("iaptype", 0)

        setupFontsAndLayout()
        bindClickListeners()
        setupBilling()


        // Types 1 and 3–6 get a label. Type 2, 0 and any other value leave rewardType as an empty
        // string, which is still reported and stored in marketType.
        when (iapType) {
            1 -> {
                rewardType = "rewardedT3_Share"
            }
            3 -> {
                rewardType = "rewardedT3_Ocr"
            }
            4 -> {
                rewardType = "rewardedT3_IdCard"
            }
            5 -> {
                rewardType = "rewardedT3_Passport"
            }
            6 -> {
                rewardType = "rewardedT3_Book"
            }
        }
        reportMarketingPageViewWithAbTest(spHelper, rewardType)
        AppUtils.logAdShow("RewardPop", videoName, videoId, spHelper)
        application!!.marketType = rewardType
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        val id = view?.id
        if (id == R.id.label_text) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val contentUrl: Uri = Uri.parse(resources.getString(R.string.terms_use_https))
                intent.data = contentUrl
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else if (id == R.id.icon_image) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val contentUrl: Uri = Uri.parse("https://www.docscan.example/privacy")
                intent.data = contentUrl
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else if (id == R.id.status_text) {
            requestSubscription()
        } else if (id == R.id.value_text) {
            // Closing without watching or buying returns the default result and not RESULT_OK.
            AppUtils.logAdClick("RewardPop", videoName, videoId, "close", spHelper)
            finish()
        } else if (id == R.id.right_layout) {
            // Only the deal plan can be bought from this screen, because no control calls
            // purchasePlan(false).
            purchasePlan(true)
        } else if (id == R.id.card_layout) {
            if (rewardedAd != null) {
                AppUtils.logAdClick("RewardPop", videoName, videoId, "unlock for free", spHelper)
                // The block runs when the user earns the reward. The ad is cleared so it cannot be
                // shown twice, and the feature counter chosen by iapType goes up by one. Type 0
                // raises no counter.
                rewardedAd!!.show(this) {
                    rewardedAd = null
                    AppUtils.logRewardedFinish(videoId, videoName, 0, spHelper)
                    when (iapType) {
                        1 -> {
                            spHelper.earnShareTimes = spHelper.earnShareTimes + 1
                        }
                        2 -> {
                            spHelper.earnBatchTimes = spHelper.earnBatchTimes + 1
                        }
                        3 -> {
                            spHelper.earnOcrTimes = spHelper.earnOcrTimes + 1
                        }
                        4 -> {
                            spHelper.earnIdCardTimes = spHelper.earnIdCardTimes + 1
                        }
                        5 -> {
                            spHelper.earnPassportTimes = spHelper.earnPassportTimes + 1
                        }
                        6 -> {
                            spHelper.earnBookTimes = spHelper.earnBookTimes + 1
                        }
                    }
                    // RESULT_OK tells the caller that a reward was earned.
                    setResult(Activity.RESULT_OK)
                    finish()

                }

            } else {
                // The ad was not loaded or failed to load. No new load is started here.
                Toast.makeText(this, resources.getString(R.string.VideoLoadFailed), Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }

    /**
     * Verifies the new subscription with the server. Every callback clears the purchased flag, so
     * purchasesListener will not verify again until that flag is set elsewhere. onError dismisses
     * the progress shown when the update arrived.
     */
    private fun verifySubscriptions() {

        OrderVerify.getInstance(this@ActivityVideoSubscribe).verifyInSubs2(
            spHelper.loginUid,
            billingClient,
            purchasesListener,
            object : TaskCallback {
                override fun onError(message: String) {
                    dismissProgress()
                    BillingManager2.getInstance().setPurchased(false)
                }

                override fun onSuccess(verifyResponses: MutableSet<VerifyResponse>) {
                    BillingManager2.getInstance().setPurchased(false)
                    // Order ids from all verified responses are collected so that a single
                    // fetchOrderInfoWithCallback call covers them.
                    val orderIds = ArrayList<String>()
                    spHelper.setShowMonthPrice(0)
                    for (verifyResponse in verifyResponses) {
                        orderIds.add(verifyResponse.orderId)
                        BillingManager2.getInstance().addOrderId(verifyResponse.orderId)
                        val productId = verifyResponse.productId
                        spHelper.setPurchaseType(0)
                        // A purchase-finish entry is shown for each verified response, before the
                        // order info is fetched.
                        PurchasePricing.showPurchaseFinish(
                            this@ActivityVideoSubscribe,
                            verifyResponse.productId,
                            verifyResponse.basePlanId,
                            verifyResponse.orderId,
                            verifyResponse.expiryTime,
                            verifyResponse.startTime
                        )

                    }
                    BillingManager2.getInstance()
                        .fetchOrderInfoWithCallback(
                            orderIds,
                            spHelper,
                            object : BillingManager2.OrderInfoCallback {
                                // The screen closes only after the order info is fetched. If the
                                // fetch fails, the progress is dismissed and the screen stays
                                // open.
                                override fun onSuccess() {
                                    dismissProgress()
                                    showSubscribeCelebrate(this@ActivityVideoSubscribe, spHelper)
                                    finish()
                                }

                                override fun onFailure() {
                                    dismissProgress()
                                }
                            })
                }

                override fun onResult(verifyResponse: VerifyResponse) {
                    BillingManager2.getInstance().setPurchased(false)
                }

            })

    }


}
