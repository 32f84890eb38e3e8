/*
 * A step-by-step onboarding guide ends in a plan picker that buys through the Play Billing
 * library. It has two layouts. In the original one, each tap on text_sixteen moves guideStage
 * forward and swaps view groups with slide and fade animations. In variant B, each tap moves
 * through picture pages, a review carousel and a gift animation. Plans arrive from
 * SubscriptionManager into basePlanInfo, normalPlanInfo and dealPlanInfo. selectedPlanIndex,
 * planUnavailable and hasPriceLoaded then decide which product and offer token
 * purchaseSelectedPlan sends. Purchase updates go from purchasesListener to verifyPurchases and
 * end in SubscribeResultCallback, which shows the celebration and finishes.
 */
package com.obrevio.cloud

import com.obrevio.tinyscanfree.R
import app.tools.ToastHelper

import androidx.core.graphics.Insets

import app.ui.binding.HomeLayoutBinding

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat

import app.util.AppPrefs
import app.util.AppUtils
import app.util.DelayedTaskRunner
import app.util.PurchasePricing
import app.util.PurchaseTracker
import app.util.ViewUtils

import com.bumptech.glide.load.resource.gif.GifDrawable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

import com.obrevio.data.PlanInfo
import com.obrevio.entity.IntroItem
import com.obrevio.entity.ReviewItem
import com.obrevio.orderverify.OrderVerify
import com.obrevio.orderverify.TaskCallback
import com.obrevio.orderverify.VerifyResponse
import com.obrevio.tinyscanfree.BaseAnalyticsActivity
import com.obrevio.tinyscanfree.MyApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quatetro.phplogin.bean.OrderInfo
import com.quatetro.phplogin.login.CHttpManager
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

import com.bumptech.glide.load.resource.gif.GifDrawable as AnimationPlayer

import app.adapter.GuideSubscribeAdapter
import app.adapter.SubscribeIntroBannerAdapter

import app.dialog2.SupportReporter

import java.util.Locale
import android.text.SpannableStringBuilder
import app.util.CustomTypefaceSpan

class ActivityGuideSubscribePage2 : BaseAnalyticsActivity(), View.OnClickListener {
    private lateinit var binding: HomeLayoutBinding

    private lateinit var spHelper: AppPrefs
    private var myApplication: MyApplication? = null

    private lateinit var robotoSemiBold: Typeface
    private lateinit var robotoMedium: Typeface
    private lateinit var robotoBold: Typeface
    private lateinit var robotoRegular: Typeface

    private lateinit var sourceSeriBold: Typeface
    private lateinit var sourceSeriRegular: Typeface

    /**
     * The looping GIF shown on imageSixteen, loaded in initViews. It is stopped when the first
     * original guide page advances, restarted at stage 5, and stopped again in onDestroy.
     */
    private var animatedDrawable: GifDrawable? = null
    /**
     * loadGifInto keeps the current stage's GIF here so that the next load and onDestroy can stop
     * it before it is replaced.
     */
    private var imageDrawable: GifDrawable? = null
    private var lottieDrawable: AnimationPlayer? = null
    private lateinit var billingClient: BillingClient

    /**
     * Drives the endless scroll of the review list. It is paused while the user drags and in
     * onPause, resumed when scrolling goes idle and in onResume, and cancelled in onDestroy.
     */
    private var scrollAnimator: ValueAnimator? = null

    /**
     * Compared with GuideVariant values in initViews, onClick and setupReviewList to choose
     * between the original flow and variant B.
     */
    private var guideVariant =
        GUIDE_VARIANT_ORIGINAL
    /**
     * The current guide step. It starts at GUIDE_STAGE_INITIAL (2) and grows with each continue
     * tap. delayedPageCheck plays the title animation only while it equals 6.
     */
    private var guideStage = GUIDE_STAGE_INITIAL

    private var selectedProduct: ProductDetails? = null

    private var isDealMode = false

    /**
     * Becomes true once the normal plan reports a price. updatePlanToggleState and
     * purchaseSelectedPlan combine it with planUnavailable to choose normal or deal pricing.
     */
    private var hasPriceLoaded = false
    /**
     * Set on ACTION_DOWN on the switch and cleared by the change listener, so setChecked calls
     * made in code leave the plan state alone.
     */
    private var touchStarted = false
    /**
     * Set when the user turns the switch off, when the normal plan has no price, or when card 2 is
     * drawn. While it is true and a normal price exists, card 1 buys dealPlanInfo.
     */
    private var planUnavailable = false
    private var normalPlanInfo = PlanInfo()
    private var dealPlanInfo = PlanInfo()
    private var basePlanInfo = PlanInfo()
    private val reviewItems: MutableList<ReviewItem> = mutableListOf()
    private val bannerItems: MutableList<IntroItem> = mutableListOf()
    /**
     * 1 highlights tertiaryButton and 2 highlights secondaryButton. text_sixteen buys with
     * useOneTimeBuy equal to (selectedPlanIndex == 1), so card 2 buys basePlanInfo.
     */
    private var selectedPlanIndex = 1
    /**
     * Flipped by updatePlanSelection. Passing 0 shows the tenth group and stores 1, and any other
     * value shows the ninth group and stores 0, so each text_four tap switches tabs.
     */
    private var guideTabIndex = 0
    private var billingHelper: SubscriptionManager? = null

    /**
     * Gives each guide layout the int that is compared with guideType from preferences and with
     * guideVariant.
     */
    enum class GuideVariant(private val value: Int) {
        ORIGINAL(0), VARIANT_B(1);

        fun getValue(): Int {
            return value
        }
    }

    /**
     * Stage numbers start at 2 and go up by one per tap. PAGE_STAGE_LAST (6) appears only in
     * variant B's when.
     */
    private companion object {
        val GUIDE_VARIANT_ORIGINAL = GuideVariant.ORIGINAL.getValue()
        const val GUIDE_STAGE_INITIAL = 2
        const val GUIDE_STAGE_PAGE2 = 3
        const val GUIDE_STAGE_PAGE3 = 4
        const val GUIDE_STAGE_PAGE4 = 5
        const val PAGE_STAGE_LAST = 6
    }

    /**
     * A property, so that one listener instance goes to buildBillingClient, verifyInAppPurchase,
     * verifyInAppAndCheck and verifyInSubs2.
     */
    private val purchasesListener = PurchasesUpdatedListener { billingResult: BillingResult, list: List<Purchase>? ->
        onBillingResult(billingResult, list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myApplication = MyApplication.getApplication(this)
        robotoMedium = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")
        binding = HomeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (myApplication!!.isPad) {
            setupPadWindow()
        } else {
            this.setupTransparentSystemBars()
        }

        spHelper = AppPrefs.getInstance(this)
        // A stored guideType of -1 means no value was saved, so the default variant stays.
        if (spHelper.guideType != -1) {
            guideVariant = spHelper.guideType
        }

        guideVariant = GUIDE_VARIANT_ORIGINAL
        robotoBold = Typeface.createFromAsset(assets, "fonts/Roboto-Bold-3.ttf")
        robotoSemiBold = Typeface.createFromAsset(assets, "fonts/Roboto-SemiBold.ttf")
        robotoRegular = Typeface.createFromAsset(assets, "fonts/Roboto-Regular-14.ttf")
        sourceSeriBold = Typeface.createFromAsset(assets, "fonts/SourceSerifPro-Bold.ttf")
        sourceSeriRegular = Typeface.createFromAsset(assets, "fonts/SourceSerifPro-Regular.ttf")

        // On tablets, fixed paddings and an extra 8 dp top margin on both titles are used, and no
        // system inset listener is set on the root. On phones, the root is padded by all system
        // bar insets.
        if (myApplication?.isPad == true) {
            val verticalPadding = BannerUtils.dp2px(6f)
            binding.apply {
                relativeThree.setPadding(0, verticalPadding, 0, verticalPadding)
                linearSeven.setPadding(0, BannerUtils.dp2px(12f), 0, BannerUtils.dp2px(6f))
                tvBestScanApp.let {
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin += BannerUtils.dp2px(8f)
                    it.layoutParams = params
                }

                tvBestScanAppLast.let {
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin += BannerUtils.dp2px(8f)
                    it.layoutParams = params
                }
            }
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
                val systemInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(
                    systemInsets.left,
                    systemInsets.top,
                    systemInsets.right,
                    systemInsets.bottom
                )
                insets
            }
        }

        initViews()
        initBillingClient()
        bindClickListeners()
        myApplication!!.marketType = "guide"
    }

    /**
     * A floating centered window at 70% of the width and 84% of the height, with nothing dimmed
     * behind it. For example, a 1600x2560 px screen gives a 1120x2150 px window. An outside tap
     * does not close it.
     */
    private fun setupPadWindow() {
        setFinishOnTouchOutside(false)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        this.window.navigationBarColor = ContextCompat.getColor(this, R.color.color_1_white)
        this.setTheme(R.style.theme_dialog_pad_subguide_style)
        val window = this.window
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val params = this.window.attributes
        params.width = (metrics.widthPixels * 0.7f).toInt()
        params.height = (metrics.heightPixels * 0.84f).toInt()
        params.gravity = Gravity.CENTER
        window.attributes = params
        window.setDimAmount(0.0f)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setBackgroundDrawableResource(R.drawable.sub_guide_pad_back_shape)
    }

    /**
     * Draws edge to edge with transparent bars and asks for dark status and navigation icons.
     */
    private fun setupTransparentSystemBars() {
        val window = this.window
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView: View = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The second write ORs in the light navigation bar flag, so the fullscreen and light
        // status bar flags from the first write are kept.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    /**
     * Shows only the first guide group and the review list, applies fonts, starts the looping
     * loading GIF, and builds the first page of whichever variant is active. The original layout
     * shows the two-line serif title. Variant B shows picture pages with dots.
     */
    private fun initViews() {
        binding.firstGroup.visibility = View.VISIBLE
        binding.rvList.visibility = View.VISIBLE
        binding.secondGroup.visibility = View.GONE
        binding.thirdGroup.visibility = View.GONE
        binding.fourthGroup.visibility = View.GONE
        binding.fifthGroup.visibility = View.GONE
        binding.seventhGroup.visibility = View.GONE
        binding.linearSeven.visibility = View.GONE

        // Plans have not loaded at this point and hasPriceLoaded is false, so card 1 shows the
        // no_plan text and the default PlanInfo's price text until updatePlanUi runs.
        updatePlanToggleState()

        binding.tvBestScanAppLast.typeface = this.sourceSeriBold
        binding.textEighteen.typeface = this.robotoSemiBold
        binding.textSeventeen.typeface = this.robotoRegular

        binding.textTwentyOne.typeface = this.robotoSemiBold
        binding.textTwenty.typeface = this.robotoRegular

        binding.textTwentyFour.typeface = this.robotoSemiBold
        binding.textTwentySix.typeface = this.robotoMedium
        binding.textTwentySeven.typeface = this.robotoRegular
        binding.textTwentyFive.typeface = this.robotoSemiBold
        binding.textTwentyEight.typeface = this.robotoMedium
        binding.textTwentyNine.typeface = this.robotoRegular
        binding.textSeven.typeface = this.robotoMedium
        binding.textOne.typeface = this.robotoMedium
        binding.textTwo.typeface = this.robotoMedium
        binding.textSixteen.typeface = this.robotoMedium

        binding.textTwentyTwo.typeface = this.robotoMedium
        binding.textFour.typeface = this.robotoMedium

        binding.titleText.typeface = this.sourceSeriBold

        binding.textFive.typeface = this.robotoSemiBold
        binding.titlePlanB.typeface = this.robotoBold
        binding.titlePlanB2.typeface = this.robotoBold
        binding.titlePlanB3.typeface = this.robotoBold
        binding.sizeTextView.typeface = this.robotoBold


        val imageUrl = R.drawable.loading_gif
        Glide.with(this).load(imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    if (resource is GifDrawable) {
                        val gifDrawable = resource as GifDrawable
                        gifDrawable.setLoopCount(-1) //无限循环
                        animatedDrawable = gifDrawable
                    }
                    return false
                }
            }).into(binding.imageSixteen)

        var text = binding.textTwentyNine.text.toString() // 获取当前文本
        // Only the first character is upper-cased, with Locale.ROOT. Empty text is left as it is.
        if (text.isNotEmpty()) {
            text = text[0].uppercase(Locale.ROOT) + text.substring(1)
        }
        binding.textTwentyNine.text = text
        text = binding.textTwentySeven.text.toString() // 获取当前文本
        if (text.isNotEmpty()) {
            text = text[0].uppercase(Locale.ROOT) + text.substring(1)
        }
        binding.textTwentySeven.text = text

        // Both top bars take the combined status bar and cutout top inset as their top margin. The
        // insets are returned unconsumed, so the root listener still pads with them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.relativeFour) { view, insets ->
            val topInsets: Insets =
                insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.statusBars())
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = topInsets.top
            view.layoutParams = params
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.linearOne) { view, insets ->
            val topInsets: Insets =
                insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.statusBars())
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = topInsets.top
            view.layoutParams = params
            insets
        }

        // When the app language is uk, the renew text is set to a fixed Ukrainian string instead
        // of the resource text.
        if ("uk" == AppUtils.getAppLanguage()) {
            binding.textThree.setText("Автоматична оплата, скасування будь-коли")
        }


        if (guideVariant == GUIDE_VARIANT_ORIGINAL) {
            // In Japanese and Turkish the bold serif goes on the first line of the title and the
            // regular serif on the second. Every other language gets the reverse.
            if (Locale.getDefault().language == "ja" || Locale.getDefault()
                    .language == "tr"
            ) {
                applyBoldRegularFonts(
                    binding.tvBestScanApp,
                    this.sourceSeriBold,
                    this.sourceSeriRegular
                )
            } else {
                applyBoldRegularFonts(
                    binding.tvBestScanApp,
                    this.sourceSeriRegular,
                    this.sourceSeriBold
                )
            }
            binding.tvBestScanApp.maxLines = 2
            binding.tvBestScanApp.setText(resources.getString(R.string.all_access_all_access_guide))
            reportMarketingPageViewWithAbTest(spHelper, "pre_guide_1")
            if (myApplication!!.isPad) {
                // On tablets, before the first draw, the image is stretched from the title's y
                // position to the screen bottom. For example, a 2000 px screen with the title at y
                // 600 gives 1400 px. The listener removes itself, so this runs once.
                binding.imageFifteen.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val height = screenHeight - binding.tvBestScanApp.y
                        val layoutParams = binding.imageFifteen.layoutParams
                        layoutParams.height = height.toInt()
                        binding.imageFifteen.layoutParams = layoutParams
                        binding.imageFifteen.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }
        } else {
            binding.rvList.visibility = View.GONE
            binding.firstGroup.visibility = View.GONE
            binding.sixthGroup.visibility = View.VISIBLE
            binding.imageFifteen.visibility = View.GONE
            binding.imageSixteen.visibility = View.GONE
            binding.seventhGroup.visibility = View.GONE
            binding.linearEight.visibility = View.GONE
            binding.linearSeven.visibility = View.INVISIBLE

            binding.imageOne.setImageResource(R.mipmap.first_guide_img)
            binding.imagePlanB.setImageResource(R.mipmap.two_two)
            binding.titlePlanB.setText(
                ContextCompat.getString(
                    this,
                    R.string.all_access_all_access_guide_one
                )
            )
            binding.textSixteen.background =
                ContextCompat.getDrawable(this, R.drawable.sub_guide_start_shape)
            reportMarketingPageViewWithAbTest(spHelper, "pre_guide_1")
            updateGuideDots(0)
            adjustLayoutMargins()
            if (myApplication!!.isPad) {
                binding.imageOne.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val height = screenHeight - binding.rateTitleContent.y
                        val layoutParams = binding.imageOne.layoutParams
                        layoutParams.height = height.toInt()
                        binding.imageOne.layoutParams = layoutParams
                        binding.imageOne.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }
        }
    }

    /**
     * Only an OK response, while the activity is not finishing and while SubscriptionManager2
     * reports its purchased flag, leads to acknowledgement and verification. Any other response
     * code is ignored here.
     */
    private fun onBillingResult(billingResult: BillingResult, list: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        val purchases = list
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (!isFinishing) {
                if (SubscriptionManager2.getInstance().isPurchased) {
                    this.runOnUiThread(Runnable { onQueryPurchases(purchases) })
                }
            }
        }
    }

    /**
     * Acknowledges each unacknowledged purchase before server verification. A null list skips
     * acknowledgement but verification still runs.
     */
    private fun onQueryPurchases(list: List<Purchase>?) {
        showProgress(getString(R.string.me_restore_subscriptions))
        if (list != null) {
            for (purchase: Purchase in list) {
                if (!purchase.isAcknowledged) {
                    val manager = SubscriptionManager2.getInstance()
                    manager.acknowledgePurchase(billingClient, purchase)
                }
            }
        }

        verifyPurchases()
    }

    private fun bindClickListeners() {
        binding.imageSeven.setOnClickListener(this)
        binding.textSixteen.setOnClickListener(this)
        binding.textTwo.setOnClickListener(this)
        binding.textOne.setOnClickListener(this)
        binding.textSeven.setOnClickListener(this)

        binding.secondaryButton.setOnClickListener(this)
        binding.tertiaryButton.setOnClickListener(this)
        binding.textFour.setOnClickListener(this)

        // A user toggle to on selects card 1, clears planUnavailable and shows the no-plan tips. A
        // toggle to off marks the plan unavailable and shows the try text but keeps the selected
        // card. Both then redraw the cards.
        binding.switchView.setOnCheckedChangeListener { view, isChecked ->
            // only react to changes started by the user's touch
            if (!touchStarted) {
                return@setOnCheckedChangeListener
            }
            touchStarted = false
            planUnavailable = !isChecked

            if (isChecked) {
                selectedPlanIndex = 1
                binding.textTwentyTwo.text = getString(R.string.guide_no_plan_tips)
            } else {
                binding.textTwentyTwo.text = getString(
                    R.string.guide_no_plan_try
                )
            }
            updatePlanToggleState()
        }

        binding.switchView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchStarted = true
            }
            return@setOnTouchListener false // 不拦截，继续传递事件
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_seven -> {
                finish()
            }

            // Tapping a card always changes the index, but the cards are redrawn only in the
            // original variant.
            R.id.secondary_button -> {
                selectedPlanIndex = 2
                if (guideVariant == GuideVariant.ORIGINAL.getValue()) {
                    updatePlanToggleState()
                }
            }

            R.id.tertiary_button -> {
                selectedPlanIndex = 1
                if (guideVariant == GuideVariant.ORIGINAL.getValue()) {
                    updatePlanToggleState()
                }
            }

            R.id.text_two -> {
                startPurchase()
            }

            // Switches between the two plan tabs, using guideTabIndex as updatePlanSelection left
            // it.
            R.id.text_four -> {
                updatePlanSelection(guideTabIndex)
            }

            // The listener finishes the guide as soon as SubscriptionManager2 reports the app-wide
            // premium flag set.
            R.id.text_sixteen -> {
                SubscriptionManager2.getInstance().addListener {
                    if (MyApplication.isIspermiumplan()) {
                        finish()
                    }
                }

                // A user who is already premium leaves the guide at once and nothing is bought.
                if (MyApplication.isIspermiumplan()) {
                    finish()
                    return
                }
                // the plan panel is already shown, so this click buys the selected plan
                if (binding.clBottomContent.visibility != View.GONE) {
                    purchaseSelectedPlan(selectedPlanIndex == 1)
                    PurchaseTracker.trackSingleEvent(this, "sub_guide")
                    return
                }

                // Original variant. Stage 2 shows the batch-scanning page, 3 the editing-tools
                // page, 4 the AI straightener page and 5 the trusted-by page. Any later stage
                // opens the plan panel. Each step hides the old group, shows the next one and
                // animates the swap.
                if (guideVariant == GuideVariant.ORIGINAL.getValue()) {
                    Log.e("bGroupPage", "${guideStage} ")
                    when (guideStage) {
                        GUIDE_STAGE_INITIAL -> {
                            reportMarketingPageViewWithAbTest(
                                spHelper,
                                "pre_guide_2"
                            )
                            animatedDrawable?.stop()
                            binding.tvBestBatchScanning.typeface = this.defaultTypeface
                            binding.secondGroup.visibility = View.VISIBLE
                            binding.firstGroup.visibility = View.GONE
                            binding.rvList.visibility = View.GONE

                            guideStage++
                            applyStage3Layout()
                        }

                        GUIDE_STAGE_PAGE2 -> {
                            reportMarketingPageViewWithAbTest(
                                spHelper,
                                "pre_guide_3"
                            )
                            binding.tvEfficientEditingTools.typeface = this.defaultTypeface
                            binding.thirdGroup.visibility = View.VISIBLE
                            binding.secondGroup.visibility = View.GONE

                            guideStage++
                            applyStage2Layout()
                        }

                        GUIDE_STAGE_PAGE3 -> {
                            reportMarketingPageViewWithAbTest(
                                spHelper,
                                "pre_guide_4"
                            )
                            binding.tvAiScanStraightener.typeface = this.defaultTypeface
                            binding.fourthGroup.visibility = View.VISIBLE
                            binding.thirdGroup.visibility = View.GONE

                            guideStage++
                            applyStage4Layout()
                        }

                        GUIDE_STAGE_PAGE4 -> {
                            reportMarketingPageViewWithAbTest(
                                spHelper,
                                "pre_guide_5"
                            )
                            animatedDrawable?.start()

                            guideStage++
                            binding.tvTrustedByMillions.typeface = this.defaultTypeface
                            binding.textNineteen.typeface = this.robotoRegular
                            binding.fifthGroup.visibility = View.VISIBLE
                            binding.fourthGroup.visibility = View.GONE
                            if (isDealMode) {
                                binding.tvTrustedByMillions.let {
                                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                                    params.topMargin += -BannerUtils.dp2px(24f)
                                    it.layoutParams = params
                                }
                            }
                            slideOutView(binding.ivAiScanStraightener)
                            slideOutView(binding.tvAiScanStraightener)
                            fadeInView(binding.tvTrustedByMillions)
                            fadeInView(binding.ivTrustStar)
                        }

                        else -> {
                            // Without a normal plan price the eighth group becomes INVISIBLE, so
                            // it keeps its space, and the three buttons get fixed heights from
                            // dimension resources.
                            if (normalPlanInfo.price != null) {
                                binding.eighthGroup.visibility = View.VISIBLE
                            } else {
                                binding.eighthGroup.visibility = View.INVISIBLE
                                binding.tertiaryButton.run {
                                    val params = layoutParams
                                    params.height = resources.getDimensionPixelSize(R.dimen.size52)
                                    layoutParams = params
                                }
                                binding.secondaryButton.run {
                                    val params = layoutParams
                                    params.height = resources.getDimensionPixelSize(R.dimen.size52)
                                    layoutParams = params
                                }
                                binding.primaryButton.run {
                                    val params = layoutParams
                                    params.height = resources.getDimensionPixelSize(R.dimen.size48)
                                    layoutParams = params
                                }
                            }
                            binding.seventhGroup.visibility = View.VISIBLE
                            binding.textFive.visibility = View.GONE
                            binding.linearSeven.visibility = View.VISIBLE
                            binding.fifthGroup.visibility = View.GONE
                            binding.relativeThree.visibility = View.INVISIBLE
                            // Checks owned purchases again before the plan panel appears. Any
                            // resulting update reaches purchasesListener.
                            billingClient.let {
                                val manager = SubscriptionManager2.getInstance()
                                manager.verifyInAppAndCheck(this, it, purchasesListener, null)
                            }
                            reportMarketingPageViewWithAbTest(
                                spHelper,
                                "guide"
                            )
                            // Slides out the intro views and fades in the title, banner and plan
                            // panel on the next frame. guideStage is not increased here.
                            scheduleFadeIn(true, true)
                        }
                    }
                    return
                }

                // Variant B. Stages 2 and 3 swap picture pages, 4 shows the review list, 5 plays
                // the gift animation and 6 opens the plan panel. Each step moves the dots forward.
                when (guideStage) {
                    GUIDE_STAGE_INITIAL -> {
                        reportMarketingPageViewWithAbTest(
                            spHelper,
                            "pre_guide_2"
                        )
                        guideStage++
                        binding.imagePlanB2.setImageResource(R.mipmap.three_three)
                        binding.titlePlanB2.text =
                            ContextCompat.getString(
                                this,
                                R.string.all_access_all_access_guide_three
                            )
                        updateGuideDots(1)
                        hideView(binding.imagePlanB)
                        hideView(binding.titlePlanB)
                        slideInThenShow(binding.imagePlanB2)
                        slideInThenShow(binding.titlePlanB2)
                    }

                    GUIDE_STAGE_PAGE2 -> {
                        reportMarketingPageViewWithAbTest(
                            spHelper,
                            "pre_guide_3"
                        )
                        guideStage++
                        binding.imagePlanB3.setImageResource(R.mipmap.four_four)
                        binding.titlePlanB3.text =
                            ContextCompat.getString(
                                this,
                                R.string.all_access_all_access_guide_four
                            )
                        updateGuideDots(2)
                        hideView(binding.imagePlanB2)
                        hideView(binding.titlePlanB2)
                        slideInThenShow(binding.imagePlanB3)
                        slideInThenShow(binding.titlePlanB3)
                    }

                    GUIDE_STAGE_PAGE3 -> {
                        reportMarketingPageViewWithAbTest(
                            spHelper,
                            "pre_guide_4"
                        )
                        // without a normal plan price the gift page is skipped
                        if (normalPlanInfo.price != null) {
                            guideStage++
                        } else {
                            guideStage += 2
                        }
                        binding.imageOne.setImageResource(R.mipmap.subscribe_line_img)
                        binding.imagePlanB.visibility = View.GONE
                        binding.rateTitleContent.visibility = View.VISIBLE
                        updateGuideDots(3)
                        hideView(binding.imagePlanB3)
                        hideView(binding.titlePlanB3)
                        slideInThenShow(binding.rateTitleContent)
                        slideInThenShow(binding.rvList)
                    }

                    GUIDE_STAGE_PAGE4 -> {
                        reportMarketingPageViewWithAbTest(
                            spHelper,
                            "pre_guide_5"
                        )
                        guideStage++
                        binding.linearOne.visibility = View.GONE
                        binding.rateTitleContent.visibility = View.GONE
                        binding.rvList.visibility = View.GONE

                        binding.imageOne.setImageResource(R.mipmap.forth_guide_img)
                        playGiftAnimation()
                        binding.textSixteen.background =
                            ContextCompat.getDrawable(this, R.drawable.sub_guide_shape)
                    }

                    // guideStage becomes 7, which no branch matches, and delayedPageCheck no
                    // longer plays the title animation.
                    PAGE_STAGE_LAST -> {
                        guideStage = guideStage + 1
                        binding.imageOne.setImageResource(R.mipmap.sub_guide_one)
                        binding.linearOne.visibility = View.GONE
                        binding.rateTitleContent.visibility = View.GONE
                        binding.rvList.visibility = View.GONE

                        binding.lottieView.visibility = View.GONE
                        // Stops the gift animation and any running title animation before the plan
                        // panel shows.
                        binding.lottieView.cancelAnimation()
                        binding.titleText.clearAnimation()
                        binding.titleText.visibility = View.GONE
                        binding.seventhGroup.visibility = View.VISIBLE
                        binding.textFour.visibility = View.VISIBLE
                        binding.linearSeven.visibility = View.GONE
                        binding.linearEight.visibility = View.VISIBLE
                        binding.eighthGroup.visibility = View.GONE
                        binding.textSixteen.background =
                            ContextCompat.getDrawable(this, R.drawable.sub_guide_shape)

                        updatePlanSelection(guideTabIndex)
                        billingClient.let {
                            val manager = SubscriptionManager2.getInstance()
                            manager.verifyInAppAndCheck(this, it, purchasesListener, null)
                        }
                        reportMarketingPageViewWithAbTest(
                            spHelper,
                            "guide"
                        )
                        scheduleFadeIn(true, true)
                    }
                }
            }

            // The browser is opened through a chooser inside try/catch. If starting it throws, the
            // trace is printed and nothing else happens.
            R.id.text_seven -> {
                try {
                    val uri = Uri.parse("https://www.scanapp.example/privacy")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    startActivity(Intent.createChooser(intent, "Open with"))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }

            R.id.text_one -> {
                try {
                    val url =
                        resources.getString(R.string.setting_terms_and_conditions_contents)
                    val uri = Uri.parse(url)
                    val intent = Intent(
                        Intent.ACTION_VIEW, uri
                    )
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    startActivity(Intent.createChooser(intent, "Open with"))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Adds four fixed reviews. On the list's first draw it starts an endless linear animator that
     * scrolls the list by the change in the animated value each frame, and attaches the adapter in
     * the same callback.
     */
    private fun setupReviewList() {
        reviewItems.add(
            ReviewItem(
                getString(R.string.review_content_1),
                getString(R.string.review_name_1),
                "Nora Vance",
            )
        )
        reviewItems.add(
            ReviewItem(
                getString(R.string.review_content_2),
                getString(R.string.review_name_2),
                "Evan Pike",
            )
        )
        reviewItems.add(
            ReviewItem(
                getString(R.string.review_content_3),
                getString(R.string.review_name_3),
                "Lena Hart",
            )
        )
        reviewItems.add(
            ReviewItem(
                getString(R.string.review_content_4),
                getString(R.string.review_name_4),
                "Omar Reed",
            )
        )

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvList.layoutManager = layoutManager

        // The user's drag takes over from the automatic scroll. Going idle lets the animator
        // continue from where it paused.
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scrollAnimator?.resume()
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        scrollAnimator?.pause()
                    }
                }
            }

        })

        val target = binding.rvList
        // The last animated value applied to the list. The update listener reads and writes it to
        // compute each frame's scroll step.
        var scrollOffset = 0
        binding.rvList.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.rvList.viewTreeObserver.removeOnPreDrawListener(this)
                // cleanup any existing animator
                scrollAnimator?.cancel()
                scrollAnimator = null
                // One cycle animates from 0 to the list width plus 234 dp. At density 3, a 1080 px
                // list gives 1080 + 702 = 1782 px per cycle. A cycle lasts 10 s, or 5 s in variant
                // B.
                val animator = ValueAnimator.ofInt(
                    0,
                    target.width + BannerUtils.dp2px(234f)
                )
                animator.duration = 10000
                if (guideVariant == GuideVariant.VARIANT_B.getValue()) {
                    animator.duration = 5000
                }
                animator.interpolator = LinearInterpolator()

                // set the animator to infinitely repeat
                animator.repeatCount = ValueAnimator.INFINITE
                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    private fun scrollRecycler(valueAnimator: ValueAnimator) {
                        // Once the activity is finishing, the list stops scrolling, but the
                        // animator keeps running until onDestroy cancels it.
                        if (isFinishing) {
                            return
                        }

                        val newOffset = valueAnimator.animatedValue as Int
                        // a layout pass may reset the scroll back to 0; restart from 0 then
                        if (scrollOffset > newOffset) {
                            scrollOffset = 0
                        }

                        // Only the difference is scrolled. For example, 500 then 530 scrolls 30
                        // px. After a repeat the value drops below the offset, the offset goes
                        // back to 0, and the first step scrolls the whole new value.
                        target.scrollBy(newOffset - scrollOffset, 0)
                        scrollOffset = newOffset
                    }

                    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        scrollRecycler(valueAnimator)
                    }
                })
                scrollAnimator = animator

                scrollAnimator?.start()

                binding.rvList.adapter = GuideSubscribeAdapter(this@ActivityGuideSubscribePage2, reviewItems, robotoMedium, 0)
                return true
            }
        })
    }

    /**
     * Increments the stored IAP visit count, builds the BillingClient with purchasesListener, asks
     * for the default plans, and sets up the review list. The plan callback keeps a result only
     * when the product and the base, normal and deal plans are all non-null.
     */
    private fun initBillingClient() {
        spHelper.setComeIap(spHelper.getComeIap() + 1)
        // 创建 SubscriptionManager 实例
        billingHelper = SubscriptionManager.getInstance(this)

        // 定义回调接口，获取加载到的 PlanInfo 数据
        val callback = SubscriptionManager.PlansLoadedCallback { product, basePlan, secondPlan, thirdPlan, normalPlan, dealPlan ->
            if (product != null && basePlan != null && normalPlan != null && dealPlan != null) {
                this.basePlanInfo = basePlan
                this.normalPlanInfo = normalPlan
                this.dealPlanInfo = dealPlan
                selectedProduct = product

                // Arguments are matched by position. secondPlan arrives as dealMonthlyPlanInfo and
                // normalPlan as normalYearlyPlanInfo, and only basePlan and normalPlan reach the
                // UI.
                loadPlanDetails(basePlan, secondPlan, thirdPlan, normalPlan, dealPlan)
            }
        }
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchasesListener)
        billingHelper!!.loadDefaultPlans(billingClient, callback)
        setupReviewList()
    }

    /**
     * Checks the network, shows progress, and verifies the in-app purchases the account already
     * holds. A failure shows the restore-failed dialog. Success shows one message when order info
     * came back and another when it is null.
     */
    private fun startPurchase() {
        if (!AppUtils.isNetworkAvailable(this@ActivityGuideSubscribePage2)) {
            ToastHelper.showToast(
                this@ActivityGuideSubscribePage2,
                R.string.network_tip
            )
            return
        }
        this.showProgress(resources.getString(R.string.upgrade_subscribe_process))
        val manager = SubscriptionManager2.getInstance()
        manager.verifyInAppPurchase(this, billingClient, purchasesListener, object : SubscriptionManager2.PurchaseCallback {
            override fun onFailure() {
                this@ActivityGuideSubscribePage2.dismissProgress()
                val supportUtils =
                    SupportReporter(this@ActivityGuideSubscribePage2)
                supportUtils.showRestoreFailedDialog(myApplication!!.isPad)
            }

            override fun onSuccess(orderInfo: OrderInfo?) {
                this@ActivityGuideSubscribePage2.dismissProgress()
                if (orderInfo != null) {
                    ToastHelper.showMessage(
                        this@ActivityGuideSubscribePage2,
                        this@ActivityGuideSubscribePage2.resources.getString(
                            R.string.unlock_all_success
                        )
                    )
                } else {
                    ToastHelper.showMessage(
                        this@ActivityGuideSubscribePage2,
                        this@ActivityGuideSubscribePage2.resources.getString(
                            R.string.setting_restore_purchase_failure
                        )
                    )
                }
            }
        })
    }

    /**
     * useOneTimeBuy true (card 1) buys normalPlanInfo or dealPlanInfo. False (card 2) buys
     * basePlanInfo. Each plan sends its dealToken when present and otherwise its normaltoken, and
     * hasDealToken reports which one went out.
     */
    private fun purchaseSelectedPlan(useOneTimeBuy: Boolean) {
        if (selectedProduct == null) {
            ToastHelper.showError(
                this@ActivityGuideSubscribePage2,
                resources.getString(R.string.network_tip)
            )
            return
        }

        var hasDealToken = true
        val token: String
        val product: String

        if (useOneTimeBuy) {
            // normalPlanInfo is bought when its price loaded and the plan is available, and also
            // when it has no price at all. For example, with a loaded price and the switch on,
            // normal is bought, and with the switch off (planUnavailable) deal is bought.
            if (!planUnavailable && hasPriceLoaded || normalPlanInfo.price == null) {
                product = normalPlanInfo.planID
                if (!TextUtils.isEmpty(normalPlanInfo.dealToken)) {
                    token = normalPlanInfo.dealToken
                } else {
                    token = normalPlanInfo.normaltoken
                    hasDealToken = false
                }
            } else {
                product = dealPlanInfo.planID
                if (!TextUtils.isEmpty(dealPlanInfo.dealToken)) {
                    token = dealPlanInfo.dealToken
                } else {
                    token = dealPlanInfo.normaltoken
                    hasDealToken = false
                }
            }

        } else {
            product = basePlanInfo.planID
            if (!TextUtils.isEmpty(basePlanInfo.dealToken)) {
                token = basePlanInfo.dealToken
            } else {
                token = basePlanInfo.normaltoken
                hasDealToken = false
            }
        }


        // Signed-out users launch billing directly. Signed-in users first go through the server's
        // purchase suggestion check.
        if (TextUtils.isEmpty(spHelper.getLoginUid())) {
            val manager = SubscriptionManager2.getInstance()
            manager.launchPurchaseFlow(this, selectedProduct, token, billingClient)
        } else {
            startPurchaseCheck(token, product)
        }

        // The click is reported with the guide type whether or not the server check later allows
        // the purchase.
        reportMarketingPageClick(spHelper, "guide", product, hasDealToken)

    }

    /**
     * Sends the uid, the loaded product id and the chosen plan id. onSuccess launches billing,
     * onEnable shows SubscriptionManager2's info dialog instead, and onFailure shows the error
     * text.
     */
    private fun startPurchaseCheck(token: String, productId: String) {
        val chttpManager = CHttpManager.getInstance()
        chttpManager.checkPurchaseSuggest(
            spHelper.getLoginUid(),
            selectedProduct?.productId,
            productId,
            object : CHttpManager.CHttpPurchaseCallBack {
                override fun onSuccess(data: Any) {
                    val manager =
                        SubscriptionManager2.getInstance()
                    manager.launchPurchaseFlow(
                        this@ActivityGuideSubscribePage2,
                        selectedProduct, token, billingClient
                    )
                }

                override fun onEnable() {
                    val manager =
                        SubscriptionManager2.getInstance()
                    manager.showInfoDialog(
                        this@ActivityGuideSubscribePage2
                    )
                }

                override fun onFailure(errorMsg: String) {
                    ToastHelper.showError(this@ActivityGuideSubscribePage2, errorMsg)
                }
            })
    }

    /**
     * Moves to the UI thread. updatePlanUi receives the normal plan as its priced plan and
     * basePlanInfo as its last argument.
     */
    private fun loadPlanDetails(basePlanInfo: PlanInfo, dealMonthlyPlanInfo: PlanInfo?, normalMonthlyPlanInfo: PlanInfo?, normalYearlyPlanInfo: PlanInfo, deaYearlyPlanInfo: PlanInfo) {
        this.runOnUiThread(Runnable { updatePlanUi(normalYearlyPlanInfo, this@ActivityGuideSubscribePage2, basePlanInfo) })
    }

    /**
     * A normal plan without a price is marked unavailable, the switch is unchecked and no_plan is
     * shown. With a price, the title is built from it through getSubsPeriodDays, hasPriceLoaded is
     * set and the switch is checked. Both paths show the plan's price text and the base plan
     * price.
     */
    private fun updatePlanUi(normalYearlyPlanInfo: PlanInfo, activity: ActivityGuideSubscribePage2, yearlyPlanInfo: PlanInfo) {
        if (normalYearlyPlanInfo.price == null) {
            this.planUnavailable = true
            // setChecked here leaves the plan state alone, because touchStarted is false and the
            // listener returns early.
            binding.switchView.setChecked(false)
            binding.textTwentyFive.text = resources.getString(R.string.no_plan)
            binding.textTwentyEight.text = normalYearlyPlanInfo.priceText

        } else {
            binding.textTwentyFive.text = getResources().getString(R.string.subscribe_price_tees, AppUtils.getSubsPeriodDays(normalYearlyPlanInfo.price))
            this.hasPriceLoaded = true
            binding.switchView.setChecked(true)
            binding.textTwentyEight.text = normalYearlyPlanInfo.priceText
        }

        binding.textTwentySix.text = yearlyPlanInfo.priceText

        if (binding.clBottomContent.visibility == View.VISIBLE) {
            scheduleFadeIn(false, true)
        }
    }

    /**
     * Adds four fixed slides and a dot indicator sized from bannerItems. Playback starts 400 ms
     * later through DelayedTaskRunner.
     */
    private fun setupBanner() {
        var title = resources.getString(R.string.setting_my_account)
        bannerItems.add(IntroItem(R.drawable.bn_1, title))
        title = resources.getString(R.string.cloud_drive)
        bannerItems.add(IntroItem(R.drawable.bn_2, title))
        title = resources.getString(R.string.linear_signature)
        bannerItems.add(IntroItem(R.drawable.bn_3, title))
        title = resources.getString(R.string.all_access_all_access_guide_two)
        bannerItems.add(IntroItem(R.drawable.bn_4, title))

        binding.mBanner.setScrollTime(500)
        binding.mBanner.setLoopTime(2500)
        binding.mBanner.setAdapter(SubscribeIntroBannerAdapter(bannerItems, false, robotoMedium))

        DelayedTaskRunner.instance.postDelayed({ startBanner() }, 400)

        binding.circleIndicator
            .getIndicatorConfig()
            .setIndicatorSize(bannerItems.size)
            .setIndicatorSpace(BannerUtils.dp2px(6f))
            .setNormalColor(Color.parseColor("#EFEFEF"))
            .setSelectedColor(Color.parseColor("#DEDEDE"))
            .setNormalWidth(BannerUtils.dp2px(6f))
            .setSelectedWidth(
                BannerUtils.dp2px(14f)
            )
        binding.circleIndicator.requestLayout()

        binding.mBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The modulo maps the banner's looping positions onto dots 0 to 3. For example,
                // position 6 selects dot 2.
                binding.circleIndicator.getIndicatorConfig().setCurrentPosition(position % bannerItems.size)
                binding.circleIndicator.invalidate()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun startBanner() {
        binding.mBanner.start()
    }

    /**
     * Styling waits for a global layout, because the line breaks of the title are only known once
     * it has been laid out.
     */
    private fun applyBoldRegularFonts(textView: AppCompatTextView, firstFont: Typeface, secondFont: Typeface) {
        textView.viewTreeObserver.addOnGlobalLayoutListener(TwoLineSpanListener(textView, firstFont, secondFont))
    }

    /**
     * Stops the previous stage's GIF before loading the next, so at most one stage drawable is
     * kept for the next swap and onDestroy.
     */
    private fun loadGifInto(imageView: AppCompatImageView, resId: Int) {
        lottieDrawable?.stop()
        lottieDrawable = null

        imageDrawable?.stop()
        imageDrawable = null

        Glide.with(this).load(resId)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    if (resource is GifDrawable) {
                        val gifDrawable = resource as GifDrawable
                        gifDrawable.setLoopCount(-1) //无限循环
                        imageDrawable = gifDrawable
                    } else if (resource is AnimationPlayer) {
                        val gifDrawable = resource as AnimationPlayer
                        gifDrawable.setLoopCount(-1) //无限循环
                        lottieDrawable = gifDrawable

                    }
                    return false
                }
            }).into(imageView)
    }

    /**
     * Starts the view one root width to the right and fully transparent, then slides it to 0 while
     * fading it in over 400 ms. Visibility is not touched, so the view must already be visible or
     * in a visible group.
     */
    private fun fadeInView(view: View) {
        view.translationX = binding.root.width * 1f
        view.alpha = 0f
        view.animate()
            .translationX(0f)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    /**
     * The same motion as fadeInView, but it makes the view VISIBLE when the animation starts,
     * which suits views that hideView had set to GONE.
     */
    private fun slideInThenShow(view: View) {
        view.translationX = binding.root.width * 1f
        view.alpha = 0f
        view.animate()
            .translationX(0f)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(LinearInterpolator())
            .withStartAction { setViewVisible(view) }
            .start()
    }

    private fun setViewVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * Slides the view one root width to the left while fading it out, then hides it when the
     * animation ends.
     */
    private fun slideOutView(view: View) {
        view.animate()
            .translationX(-binding.root.width * 1f)
            .alpha(0f)
            .setDuration(400)
            .setInterpolator(LinearInterpolator())
            .withEndAction { hideViewAfterSlide(view) }
            .start()

    }

    /**
     * Every slide-out also hides firstGroup and rvList, whichever view was animated.
     */
    private fun hideViewAfterSlide(view: View) {
        view.visibility = View.GONE
        binding.firstGroup.visibility = View.GONE
        binding.rvList.visibility = View.GONE
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Index 0 shows the tenth group with the savings text and the normal plan prices, and stores 1
     * for the next toggle. Any other index shows the ninth group, selects card 2 and stores 0.
     */
    fun updatePlanSelection(index: Int) {
        val content: String
        if (index == 0) {
            guideTabIndex = 1
            selectedPlanIndex = 1
            content = ContextCompat.getString(this, R.string.share_free_text)
            binding.tenthGroup.visibility = View.VISIBLE
            binding.ninthGroup.visibility = View.GONE

            // The saving compares normalPlanInfo.priceValue divided by 52 with the base price,
            // truncated to an int. For example, a normal price of 52.00 and a base price of 5.00
            // give (5 - 1) * 100 / 5 = 80%.
            val HFPrice = normalPlanInfo.priceValue / 52f
            val yearPrice = basePlanInfo.priceValue
            val percent = ((yearPrice - HFPrice) * 100 / (yearPrice)).toInt()

            binding.textFive.setText(
                resources.getString(
                    R.string.subscribe_thirt_billed_one, percent.toString() + "%"
                )
            )

            val price = normalPlanInfo.price
            if (price != null) {
                binding.textTwentyFive.text = resources.getString(
                    R.string.subscribe_price_tees,
                    AppUtils.getSubsPeriodDays(price)
                )
                binding.textThirty.visibility = View.VISIBLE
                binding.textThirty.text = resources.getString(R.string.origin_price_tips, normalPlanInfo.priceText)

                val renewFreeNum: Int = 1
                val strContent = AppUtils.buildMonthlyPrice(renewFreeNum, normalPlanInfo)
                binding.textTwentyEight.text = strContent
                binding.textTwentyNine.text = resources.getString(R.string.subscribe_renew_tips)
            }
        } else {
            guideTabIndex = 0
            selectedPlanIndex = 2
            content = ContextCompat.getString(this, R.string.share_free_text1)
            binding.tenthGroup.visibility = View.GONE
            binding.ninthGroup.visibility = View.VISIBLE
        }

        val spannableString = SpannableString(content)
        // Underlines the whole tab text, from index 0 to its length.
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.textFour.text = spannableString
    }

    /**
     * Dots before the selected index get the pre shape, the selected dot the select shape, and
     * later dots the plain shape. For example, index 1 with four dots gives pre, select, plain,
     * plain.
     */
    fun updateGuideDots(selectedIndex: Int) {

        for (i in 0..<binding.linearOne.getChildCount()) {
            val dot = binding.linearOne.getChildAt(i)
            if (i < selectedIndex) {
                dot.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.sub_guide_round_shape_pre
                )
            } else if (i == selectedIndex) {
                dot.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.sub_guide_round_shape_select
                )
            } else {
                dot.background =
                    ContextCompat.getDrawable(this, R.drawable.sub_guide_round_shape)
            }
        }
    }

    /**
     * Variant B styling: outlined plan cards with a 12 dp corner radius, 24 dp side margins on the
     * card contents, and a 32 dp bottom margin on the banner indicator.
     */
    fun adjustLayoutMargins() {
        val leftMargin = AppUtils.dpToPx(this, 24f) //动态设置 padding
        AppUtils.dpToPx(this, 68f)

        binding.tertiaryButton.setStrokeWidth(1.5f)
        binding.tertiaryButton.background = ContextCompat.getDrawable(this, R.drawable.sub_guide_plan_shape)
        binding.textTwentyFive.setTextColor(ContextCompat.getColor(this, R.color.color_1_black))
        binding.textTwentyEight.setTextColor(ContextCompat.getColor(this, R.color.color_50000000))
        binding.textTwentyNine.setTextColor(ContextCompat.getColor(this, R.color.color_50000000))

        binding.secondaryButton.setCornerRadius(12f)
        binding.secondaryButton.setStrokeWidth(1.5f)
        binding.secondaryButton.background = ContextCompat.getDrawable(this, R.drawable.sub_guide_plan_shape)
        binding.textTwentyFour.setTextColor(ContextCompat.getColor(this, R.color.color_1_black))
        binding.textTwentySix.setTextColor(ContextCompat.getColor(this, R.color.color_50000000))
        binding.textTwentySeven.setTextColor(ContextCompat.getColor(this, R.color.color_50000000))
        val linearFiveParams = binding.linearFive.layoutParams as ViewGroup.MarginLayoutParams
        linearFiveParams.marginStart = leftMargin
        binding.linearFive.layoutParams = linearFiveParams

        val linearSixParams = binding.linearSix.layoutParams as ViewGroup.MarginLayoutParams
        linearSixParams.marginEnd = leftMargin
        binding.linearSix.layoutParams = linearSixParams

        val textTwentyFourParams = binding.textTwentyFour.layoutParams as ViewGroup.MarginLayoutParams
        textTwentyFourParams.marginStart = leftMargin
        binding.textTwentyFour.layoutParams = textTwentyFourParams

        val linearFourParams = binding.linearFour.layoutParams as ViewGroup.MarginLayoutParams
        linearFourParams.marginEnd = leftMargin
        binding.linearFour.layoutParams = linearFourParams
        val indicatorParams = binding.circleIndicator.layoutParams as ViewGroup.MarginLayoutParams
        indicatorParams.bottomMargin = AppUtils.dpToPx(this, 32.0F)
        binding.circleIndicator.layoutParams = indicatorParams
    }

    /**
     * Redraws both cards for selectedPlanIndex. Card 1 highlights tertiaryButton and shows normal
     * or deal prices depending on availability. Card 2 highlights secondaryButton, unchecks the
     * switch and always marks the plan unavailable.
     */
    private fun updatePlanToggleState() {
        if (selectedPlanIndex == 1) {
            binding.apply {
                secondaryButton.setBackgroundResource(0)
                secondaryButton.setStrokeWidth(1.5f)
                textTwentyFour.setTextColor(getColor(R.color.color_50ffffff))
                textTwentySix.setTextColor(getColor(R.color.color_50000000))

                tertiaryButton.setBackgroundResource(R.drawable.sub_guide_round_shape_black)
                tertiaryButton.setStrokeWidth(0f)
                textTwentyFive.setTextColor(getColor(R.color.color_1_white))
                textTwentyEight.setTextColor(getColor(R.color.color_1_white))
                textTwentyNine.setTextColor(getColor(R.color.color_1_white))
                textTwentySeven.setTextColor(getColor(R.color.color_50000000))

                // The same as !hasPriceLoaded || !planUnavailable. A loaded price on an available
                // plan shows the normal price and title, no loaded price shows no_plan, and both
                // check the switch.
                if (hasPriceLoaded && !planUnavailable || !hasPriceLoaded) {
                    if (hasPriceLoaded) {
                        binding.textTwentyFive.text = resources.getString(
                            R.string.subscribe_price_tees,
                            AppUtils.getSubsPeriodDays(normalPlanInfo.price)
                        )
                    } else {
                        binding.textTwentyFive.text = resources.getString(R.string.no_plan)
                    }
                    binding.switchView.setChecked(true)
                    binding.textTwentyEight.text = normalPlanInfo.priceText

                } else {
                    binding.textTwentyFive.text = resources.getString(R.string.no_plan)
                    binding.switchView.setChecked(false)
                    binding.textTwentyEight.text = dealPlanInfo.priceText
                }
            }
        } else {
            binding.secondaryButton.setBackgroundResource(R.drawable.sub_guide_round_shape_black)
            binding.secondaryButton.setStrokeWidth(0f)
            binding.textTwentyFour.setTextColor(getColor(R.color.color_1_white))
            binding.textTwentySix.setTextColor(getColor(R.color.color_1_white))
            binding.textTwentySeven.setTextColor(getColor(R.color.color_1_white))

            binding.tertiaryButton.setBackgroundResource(0)
            binding.tertiaryButton.setStrokeWidth(1.5f)
            binding.textTwentyFive.setTextColor(getColor(R.color.color_50ffffff))
            binding.textTwentyEight.setTextColor(getColor(R.color.color_50000000))
            binding.textTwentyNine.setTextColor(getColor(R.color.color_50000000))

            binding.switchView.setChecked(false)
            binding.textTwentyFive.text = resources.getString(R.string.no_plan)
            binding.textTwentyTwo.text = getString(R.string.guide_no_plan_try)

            planUnavailable = true
            // Before prices load, card 2 keeps its previous price text, because dealPlanInfo is
            // still the empty default.
            if (hasPriceLoaded) {
                binding.textTwentyEight.text = dealPlanInfo.priceText
            }
        }
    }

    /**
     * Plays the title text's fade-and-rise intro. It is started only from delayedPageCheck, 1.5 s
     * after the gift animation starts, and only while guideStage is 6.
     */
    fun playIntroAnimation() {
        // 创建动画集合
        val animationSet = AnimationSet(true)

        // 透明度动画 (淡入)
        val alphaAnimation: AlphaAnimation = AlphaAnimation(0f, 1f)

        // 平移动画
        val translateAnimation: TranslateAnimation = TranslateAnimation(0f, 0f, 100f, 0f)

        // 将两个动画添加到动画集合
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(translateAnimation)

        // 设置动画持续时间
        animationSet.duration = 250

        // 设置插值器
        animationSet.interpolator = LinearInterpolator()

        // 设置动画完成后保持最终状态
        animationSet.fillAfter = true

        // 设置动画监听器
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                binding.titleText.visibility = View.VISIBLE // 开始时显示视图
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        // 应用动画
        binding.titleText.startAnimation(animationSet)
    }

    /**
     * Progress is capped at 78% of the animation. Each start posts delayedPageCheck 1.5 s later
     * on a Handler bound to the calling thread's looper.
     */
    fun playGiftAnimation() {
        binding.lottieView.visibility = View.VISIBLE
        binding.lottieView.setImageAssetsFolder("lottie/images")
        binding.lottieView.setAnimation("lottie/guide_gift.json")
        binding.lottieView.playAnimation()
        binding.lottieView.repeatMode = ValueAnimator.REVERSE
        binding.lottieView.setMaxProgress(78f / 100f)
        binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Handler() with no argument binds to the calling thread's looper. A repeat of the
                // animation does not post again, only a new start does.
                val handler = Handler()
                handler.postDelayed(delayedPageCheck, 1500)
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Verifies subscription purchases for the logged-in uid. onSuccess records every order as a
     * guide purchase and fetches order info, which reaches SubscribeResultCallback. onError also
     * hides the progress dialog, and all three paths clear the purchased flag.
     */
    fun verifyPurchases() {
        val orderVerify = OrderVerify.getInstance(this)
        orderVerify.verifyInSubs2(spHelper.getLoginUid(), billingClient, purchasesListener, object : TaskCallback {
            override fun onError(s: String) {
                this@ActivityGuideSubscribePage2.dismissProgress()
                SubscriptionManager2.getInstance().setPurchased(false)
            }

            override fun onResult(verifyResponse: VerifyResponse) {
                SubscriptionManager2.getInstance().setPurchased(false)
            }

            override fun onSuccess(list: Set<VerifyResponse>) {
                SubscriptionManager2.getInstance().setPurchased(false)
                val orderIds: MutableList<String> = ArrayList()
                spHelper.setOrderVerifyCount(0)
                for (response in list) {
                    orderIds.add(response.orderId)
                    SubscriptionManager2.getInstance().addOrderId(response.orderId)
                    response.productId
                    spHelper.setOrderVerifyCount(0)
                    // Marks app-wide that this purchase came from the guide. The order ids
                    // collected here are the ones sent to fetchOrderInfoWithCallback.
                    MyApplication.setIsFromGuidePurchase(true)
                    PurchasePricing.recordPurchase(
                        this@ActivityGuideSubscribePage2,
                        response.productId,
                        response.basePlanId,
                        response.orderId,
                        response.expiryTime,
                        response.startTime
                    )
                    if (!TextUtils.isEmpty(response.offerId)) {
                        val offerId = response.offerId
                        offerId.contains("free")
                    }
                }
                SubscriptionManager2.getInstance()
                    .fetchOrderInfoWithCallback(orderIds, spHelper, SubscribeResultCallback(this@ActivityGuideSubscribePage2))
            }
        })
    }

    /**
     * Stops every drawable and the scroll animator, so nothing keeps animating or scrolling the
     * list after the activity is destroyed.
     */
    override fun onDestroy() {
        animatedDrawable?.stop()
        animatedDrawable = null
        imageDrawable?.stop()
        imageDrawable = null
        lottieDrawable?.stop()
        lottieDrawable = null
        scrollAnimator?.cancel()
        scrollAnimator = null
        super.onDestroy()
    }

    /**
     * Pausing keeps the scroll position. onResume continues from it instead of restarting.
     */
    override fun onPause() {
        super.onPause()
        scrollAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        scrollAnimator?.resume()
    }

    /**
     * Waits for layout so that root width, which sets the slide distance, is measured. The
     * editing-tools page replaces the batch-scanning page.
     */
    private fun applyStage2Layout() {
        ViewUtils.waitForLayout(binding.root, object : ViewUtils.OnReadyListener {
            override fun onReady() {
                if (isDealMode) {
                    binding.tvEfficientEditingTools.let {
                        val params = it.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin += -BannerUtils.dp2px(24f)
                        it.layoutParams = params
                    }
                }

                if (myApplication?.isPad == true) {
                    binding.ivEfficientEditingTools.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
                loadGifInto(binding.ivEfficientEditingTools, R.drawable.al_2)

                slideOutView(binding.ivBestBatchScanning)
                slideOutView(binding.tvBestBatchScanning)
                fadeInView(binding.ivEfficientEditingTools)
                fadeInView(binding.tvEfficientEditingTools)
            }
        })
    }

    /**
     * The batch-scanning page replaces the first page's title, score row and review list. The GIF
     * load starts after the slide animations begin.
     */
    private fun applyStage3Layout() {
        ViewUtils.waitForLayout(binding.root, object : ViewUtils.OnReadyListener {
            override fun onReady() {
                if (myApplication?.isPad == true) {
                    binding.ivBestBatchScanning.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
                slideOutView(binding.tvBestScanApp)
                slideOutView(binding.llScore)
                slideOutView(binding.rvList)
                fadeInView(binding.ivBestBatchScanning)
                fadeInView(binding.tvBestBatchScanning)
                loadGifInto(binding.ivBestBatchScanning, R.drawable.al_3)
            }
        })
    }

    /**
     * The AI straightener page replaces the editing-tools page. Its title is moved up 24 dp only
     * in deal mode.
     */
    private fun applyStage4Layout() {
        ViewUtils.waitForLayout(binding.root, object : ViewUtils.OnReadyListener {
            override fun onReady() {
                if (isDealMode) {
                    binding.tvAiScanStraightener.let {
                        val params = it.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin += -BannerUtils.dp2px(24f)
                        it.layoutParams = params
                    }
                }

                if (myApplication?.isPad == true) {
                    binding.ivAiScanStraightener.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
                slideOutView(binding.ivEfficientEditingTools)
                slideOutView(binding.tvEfficientEditingTools)
                fadeInView(binding.ivAiScanStraightener)
                fadeInView(binding.tvAiScanStraightener)
                loadGifInto(binding.ivAiScanStraightener, R.drawable.al_4)
            }
        })
    }

    /**
     * Runs once on the next frame, after pending layout; with animateIn false it does nothing but remove
     * itself.
     */
    private fun scheduleFadeIn(animateIn: Boolean, z2: Boolean) {
        binding.root.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    binding.root.viewTreeObserver
                        .removeOnPreDrawListener(this)
                    if (animateIn) {
                        animateInViews()
                    }
                    return true
                }
            })
    }

    /**
     * Slides out the intro title, score row and review list, whose end actions also hide
     * firstGroup and rvList. It then fades in the last title, banner, indicator and plan panel,
     * and fills the banner.
     */
    private fun animateInViews() {
        slideOutView(binding.tvBestScanApp)
        slideOutView(binding.llScore)
        slideOutView(binding.rvList)

        fadeInView(binding.tvBestScanAppLast)
        fadeInView(binding.mBanner)
        fadeInView(binding.circleIndicator)
        fadeInView(binding.clBottomContent)

        setupBanner()
    }

    // ✅ 监听布局变化，拆分两行文字字体
    // NOTE: 通过布局变化后重新构造 SpannableString，应用不同字体，支持双行差异样式
    private class TwoLineSpanListener(
        private val textView: AppCompatTextView,
        private val firstTypeface: Typeface,
        private val secondTypeface: Typeface
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Removes itself first, so it runs once. Without a layout, or with fewer than two
            // lines, the text keeps its single typeface.
            val layout = textView.layout ?: return
            if (layout.lineCount < 2) return

            val firstLineStart = layout.getLineStart(0)
            val firstLineEnd = layout.getLineEnd(0)
            val secondLineStart = layout.getLineStart(1)
            val secondLineEnd = layout.getLineEnd(1)

            // Spans cover only the first two lines. Any third line keeps the view's own typeface.
            val spannable = SpannableStringBuilder(textView.text)
            spannable.setSpan(
                CustomTypefaceSpan(firstTypeface),
                firstLineStart,
                firstLineEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                CustomTypefaceSpan(secondTypeface),
                secondLineStart,
                secondLineEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannable
        }
    }

    // 延迟执行：guideStage 仍为 6 时播放动画
    private val delayedPageCheck = object : Runnable {
        override fun run() {
            if (guideStage == 6) {
                playIntroAnimation()
            }
        }
    }

    // ✅ 订阅结果回调
    // NOTE: 成功后展示完成动画并退出页面
    private class SubscribeResultCallback(private val activity: ActivityGuideSubscribePage2) : SubscriptionManager2.OrderInfoCallback {
        override fun onSuccess() {
            activity.dismissProgress()
            activity.showSubscribeCelebrate(activity, activity.spHelper)
            activity.finish()
        }

        /**
         * On failure the progress dialog closes and the guide stays open, so the user can try
         * again.
         */
        override fun onFailure() {
            activity.dismissProgress()
        }
    }
}
