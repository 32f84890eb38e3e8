/*
 * A subscription paywall offers a monthly card, which can show a trial or a deal price, and a
 * lifetime card, and buys the chosen plan through the Play Billing library. onCreate sets up the
 * window. applyTypefaces styles the views, fills the intro banner and schedules a first fit of the
 * layout to the screen. initBilling then builds the BillingClient, asks SubscriptionManager for
 * the plans and loads the user's orders from the server. Plan results pass through
 * onPurchaseResult to onPlanLoaded, and order results through fetchUserOrders, and both redraw the
 * cards. planMode, hasPlanInfo and currentPlanSelected pick the product and offer token in
 * purchaseSelectedPlan. A finished purchase goes from purchaseListener to verifyPurchases, and
 * SubscribeRequestCallback then closes the screen.
 */
package com.obrevio.cloud

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import app.tools.ToastHelper
import app.ui.binding.MainScreenBinding2
import app.util.AppPrefs
import app.util.AppUtils
import app.util.PurchasePricing
import app.util.DelayedTaskRunner
import app.util.ViewUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.action.DeviceUtils
import app.adapter.SubscribeIntroBannerAdapter
import app.dialog2.SupportReporter
import androidx.activity.OnBackPressedCallback
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.obrevio.data.PlanInfo
import com.obrevio.entity.IntroItem
import com.obrevio.maintab.MeFragment
import com.obrevio.orderverify.OrderVerify
import com.obrevio.orderverify.TaskCallback
import com.obrevio.orderverify.VerifyResponse
import com.obrevio.tinyscanfree.BaseAnalyticsActivity
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.quatetro.phplogin.bean.OldOrders
import com.quatetro.phplogin.bean.OrderInfo
import com.quatetro.phplogin.login.CHttpManager
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.android.billingclient.api.PurchasesUpdatedListener
import java.text.Format
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import com.android.billingclient.api.BillingResult
import com.obrevio.login.AccountDialogs

/**
 * The activity is its own click listener. Every view registered in bindClickListeners is
 * dispatched by id in onClick.
 */
class ActivityCommonSubscribe : BaseAnalyticsActivity(), View.OnClickListener {
    private lateinit var binding: MainScreenBinding2
    private var application: MyApplication? = null
    private lateinit var spHelper: AppPrefs
    private var billingHelper: SubscriptionManager? = null
    private lateinit var billingClient: BillingClient
    /**
     * Holds the product details from the last complete plan result. It stays null until
     * onPurchaseResult accepts a result, and purchaseSelectedPlan shows the no-network toast and
     * refuses to buy while it is null.
     */
    private var purchase: ProductDetails? = null
    private var gifDrawable: GifDrawable? = null
    /**
     * These start as empty PlanInfo objects and are replaced together in onPurchaseResult.
     * normalPlan takes the monthly P1 plan, dealPlan the discount P1 plan, and currentPlan the
     * plan shown and bought on the lifetime card.
     */
    private var normalPlan: PlanInfo = PlanInfo()
    private var dealPlan: PlanInfo = PlanInfo()
    private var currentPlan: PlanInfo = PlanInfo()
    private val bannerItems: MutableList<IntroItem> = ArrayList()
    /**
     * This label goes with the page-show and click reports and is stored through setMarketType.
     * setupFromIntent sets it from the launching intent, and updateCurrentPlanUi or
     * updateBottomActions changes it to currrentplan when a level is already owned.
     */
    private var purchaseType = "upgrade"
    private var upgradeSource = ""
    /**
     * Becomes true when the monthly plan reports a trial period. setPlanMode,
     * purchaseSelectedPlan, relayoutMetrics and adjustTopLayout then use their trial-layout
     * branches.
     */
    private var hasPlanInfo = false

    //当前方案的模式
    private var planMode = 0

    /**
     * Set on ACTION_DOWN on the switch and cleared by the checked-change listener. Because of it,
     * isChecked writes made in code are ignored and only a real user toggle changes the plan.
     */
    private var userTouchedSwitch = false
    private var planLoaded = false
    private var pendingPurchase: ProductDetails? = null
    private lateinit var robotoMedium: Typeface
    /**
     * These are read from intent extras only when hasDiscount is set. setupFromIntent uses them to
     * choose purchaseSource and purchaseType.
     */
    private var showWeek = true
    private var fromRedeem = false
    private var fromBanner = false
    private var fromDeal = false

    /**
     * When true, the monthly card shows the dealPlan price without the trial. It is set when the
     * switch is turned off, when the plan has no trial, when the lifetime card is chosen, and when
     * monthly level 2 is owned.
     */
    private var currentPlanSelected = false

    /**
     * Numeric source code passed to PurchasePricing for the show and click logs, and saved to
     * preferences after a verified purchase. It starts at 3 and setupFromIntent overwrites it.
     */
    private var purchaseSource = 3
    /**
     * Limits fetchUserOrders to one retry: the first failure sets it, and later failures return at
     * once.
     */
    private var orderRetrying = false

    private val logTag = "subscribe"

    /**
     * Counts the fetchUserOrderInfo calls started from verifyPurchases. SubscribeRequestCallback
     * reports the upgrade success events only while it is 1, and sets it back to 0 at any other
     * value.
     */
    private var retryCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        application = MyApplication.getApplication(this)
        robotoMedium = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")
        binding = MainScreenBinding2.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        spHelper = AppPrefs.getInstance(this)
        // On tablets the activity becomes a centered floating window, 70% of the screen width and
        // 81% of its height, locked to portrait and not closed by an outside tap. For example, a
        // 1600x2560 px screen gives a 1120x2073 px window.
        if (application!!.isPad()) {
            setFinishOnTouchOutside(false)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            getWindow().navigationBarColor = ContextCompat.getColor(this, R.color.white)
            val window = getWindow()
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val layoutParams = getWindow().attributes
            layoutParams.width = (displayMetrics.widthPixels * 0.7f).toInt()
            layoutParams.height = (displayMetrics.heightPixels * 0.81f).toInt()
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
            window.setDimAmount(0.4f)
            window.setBackgroundDrawableResource(R.drawable.shape_rect_16_white)
        } else {
            // On phones the content is drawn behind a transparent status bar. The translucent
            // flags are cleared so that the bar colors set here take effect.
            val window = getWindow()
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = this.getColor(R.color.nav_bar_bg)
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            )

            // Dark navigation bar icons are requested only outside night mode. The current flags
            // are OR-ed in so the fullscreen and light status bar flags set above are kept.
            if (!DeviceUtils.isNightMode()) {
                val view = window.getDecorView()
                var flag = view.getSystemUiVisibility()
                flag = flag or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                view.setSystemUiVisibility(flag)
            }

            window.setStatusBarColor(Color.TRANSPARENT)
        }

        // applyTypefaces calls setPlanMode and starts the banner before any listener is attached.
        // initBilling must run after spHelper is set, because it reads the show count and the
        // login uid, and its callbacks redraw the views styled here.
        applyTypefaces()
        bindClickListeners()

        initBilling()
    }

    /**
     * Stops the top GIF that loadTopGif kept, so the looping drawable does not keep animating
     * after the activity is gone.
     */
    override fun onDestroy() {
        if (gifDrawable != null) {
            gifDrawable!!.stop()
        }
        gifDrawable = null
        super.onDestroy()
    }

    // -------------------- 绑定点击监听 --------------------
    private fun bindClickListeners() {
        binding.ivClose.setOnClickListener(this)
        binding.tvContinue.setOnClickListener(this)
        binding.tvRestore.setOnClickListener(this)
        binding.tvPrivacy.setOnClickListener(this)
        binding.tvTerms.setOnClickListener(this)
        binding.clLifetime.setOnClickListener(this)
        binding.clMonthly.setOnClickListener(this)

        // When the user turns the switch on, the monthly trial offer is chosen and planMode is
        // forced to 0. When the user turns it off, the non-trial price is chosen and planMode
        // stays as it was, so a lifetime selection (2) stays lifetime. In both cases
        // currentPlanSelected becomes the opposite of the new state, and setPlanMode redraws.
        binding.switchTrial.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            if (userTouchedSwitch) {
                userTouchedSwitch = false
                currentPlanSelected = !b
                if (b) {
                    planMode = 0
                    binding.tvSwitchTitle.text = getString(R.string.com_purchase_monthly)
                } else {
                    binding.tvSwitchTitle.text = getString(R.string.com_purchase_lifetime)
                }
                setPlanMode(planMode)
            }
        }
        // 只有用户手动点击开关时才处理选中变化
        binding.switchTrial.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                userTouchedSwitch = true
            }
            // Returning false leaves the event unconsumed, so the switch still gets the touch and
            // toggles itself.
            false
        }
        registerBackHandler()
    }

    // -------------------- 字体应用 --------------------
    private fun applyTypefaces() {
        // Draws the default monthly selection before any prices exist. onPlanLoaded and the order
        // callbacks redraw the same views once data arrives.
        setPlanMode(planMode)
        val mainFont = Typeface.createFromAsset(assets, "fonts/Roboto-SemiBold.ttf")
        val secondaryFont = Typeface.createFromAsset(assets, "fonts/Roboto-Regular-14.ttf")
        binding.tvRestore.setTypeface(robotoMedium)
        binding.tvBestScanApp.setTypeface(titleTypeface)
        binding.tvSwitchTitle.setTypeface(robotoMedium)
        binding.tvMonthlyTitle.setTypeface(mainFont)
        binding.tvMonthlyRelease.setTypeface(robotoMedium)
        binding.tvMonthlyPrice.setTypeface(mainFont)
        binding.tvMonthlyCurrent.setTypeface(mainFont)
        binding.tvMonthlyLabel.setTypeface(robotoMedium)
        binding.tvLifetimeTitle.setTypeface(mainFont)
        binding.tvLifetimePrice.setTypeface(mainFont)
        binding.tvLifetimeCurrent.setTypeface(mainFont)
        binding.tvLifetimeLabel.setTypeface(robotoMedium)
        binding.tvRenewTip.setTypeface(secondaryFont)
        binding.tvContinue.setTypeface(mainFont)
        binding.tvTerms.setTypeface(secondaryFont)
        binding.tvPrivacy.setTypeface(secondaryFont)
        binding.tvSubscriptionTitle.setTypeface(mainFont)
        binding.tvExpireDate.setTypeface(robotoMedium)
        loadTopGif(binding.ivTopBgScan)
        // Only the first character is upper-cased, with Locale.ROOT, and the rest stays as it is,
        // so "best value" becomes "Best value". An empty label is left as it is.
        val monthlyLabel = binding.tvMonthlyLabel.text.toString()

        var capitalizedMonthly = monthlyLabel
        if (monthlyLabel.length > 0) capitalizedMonthly =
            monthlyLabel.get(0).toString().uppercase(Locale.ROOT) + monthlyLabel.substring(1)
        binding.tvMonthlyLabel.text = capitalizedMonthly

        val lifetimeLabel = binding.tvLifetimeLabel.text.toString()

        var capitalizedLifetime = lifetimeLabel
        if (lifetimeLabel.length > 0) capitalizedLifetime =
            lifetimeLabel.get(0).toString().uppercase(Locale.ROOT) + lifetimeLabel.substring(1)
        binding.tvLifetimeLabel.text = capitalizedLifetime

        initIntroBanner()

        // When the app language is uk, the renew tip is set to a fixed Ukrainian string instead of
        // the resource text.
        if ("uk" == AppUtils.getAppLanguage()) {
            binding.tvRenewTip.text =
                "Автоматична оплата, скасування будь-коли"
        }
        // The top bar's top margin becomes the top inset of the status bar and display cutout
        // taken together. The insets are returned unconsumed, so ViewUtils.applyWindowInsets on
        // the root still receives them.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.rlTopBar
        ) { view: View, windowInsetsCompat: WindowInsetsCompat ->
            // 顶部栏避开状态栏
            val f = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
            val mp = view.getLayoutParams() as ViewGroup.MarginLayoutParams
            mp.topMargin = f.top
            view.setLayoutParams(mp)
            windowInsetsCompat
        }
        val root = binding.root
        ViewUtils.applyWindowInsets(root)
        // The first fit to the screen runs with useSafeMargin false, so adjustTopLayout makes no
        // change yet. onPlanLoaded runs it again with true once the card contents are final.
        adjustLayoutForScreen(false)
    }

    /**
     * Greys the continue button and makes it ignore clicks. enableButton reverses exactly these
     * three changes. setPlanMode and the owned-level updates both call them, so the last call
     * decides the button's state.
     */
    private fun disableButton() {
        binding.tvContinue.background = ContextCompat.getDrawable(
            this,
            R.drawable.shape_rect_16_bgthird
        )
        binding.tvContinue.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.btn_disable_font_color
            )
        )
        binding.tvContinue.setClickable(false)
    }

    private fun enableButton() {
        binding.tvContinue.background = ContextCompat.getDrawable(
            this,
            R.drawable.shape_rect_16_main
        )
        binding.tvContinue.setTextColor(resources.getColor(R.color.white))
        binding.tvContinue.setClickable(true)
    }

    // -------------------- 点击事件处理 --------------------
    override fun onClick(view: View?) {
        if (view == null) return

        val id = view.getId()
        // Closing returns RESULT_OK, the same result as the back handler. Only a verified purchase
        // finishes with a different code.
        if (id == R.id.iv_close) {
            setResult(RESULT_OK)
            finish()
        } else if (id == R.id.cl_lifetime) {
            setPlanMode(2)
        } else if (id == R.id.cl_monthly) {
            setPlanMode(0)
        } else if (id == R.id.tv_restore) {
            // The restore entry does not buy anything. It asks SubscriptionManager2 to verify
            // purchases the billing account already holds.
            startPurchase()
        } else if (id == R.id.tv_continue) {
            purchaseSelectedPlan()
        } else if (id == R.id.tv_privacy) {
            // The browser is opened through a chooser inside try/catch. If starting it throws, the
            // stack trace is printed and the click does nothing else.
            try {
                val uri = Uri.parse("https://www.docapp.example/privacy")
                val privacyIntent = Intent(Intent.ACTION_VIEW, uri)
                privacyIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                startActivity(Intent.createChooser(privacyIntent, "Open with"))
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        } else if (id == R.id.tv_terms) {
            try {
                val okPrivacyUrl = resources.getString(R.string.OK_Privacy_url)
                val uri = Uri.parse(okPrivacyUrl)
                val termIntent = Intent(Intent.ACTION_VIEW, uri)
                termIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                startActivity(Intent.createChooser(termIntent, "Open with"))
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Checks the network first, then shows a progress dialog while SubscriptionManager2 verifies
     * existing in-app purchases through billingClient. Both callbacks hide the progress. onFailure
     * opens the support report dialog. onSuccess shows one toast when server order info came back
     * and a different one when it is null.
     */
    private fun startPurchase() {
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastHelper.showMessageRes(this, R.string.no_network_alert)
            return
        }

        showProgress(resources.getString(R.string.text_fetching_plan))

        SubscriptionManager2.getInstance().verifyInAppPurchase(this, billingClient, purchaseListener, object : SubscriptionManager2.PurchaseCallback {
                override fun onFailure() {
                    dismissProgress()
                    val reporter = SupportReporter(this@ActivityCommonSubscribe)
                    reporter.show(application!!.isPad)
                }

                override fun onSuccess(orderInfo: OrderInfo?) {
                    dismissProgress()
                    if (orderInfo != null) {
                        ToastHelper.showToast(
                            this@ActivityCommonSubscribe,
                            resources.getString(R.string.com_inquire_subscribe_fail_hint)
                        )
                    } else {
                        ToastHelper.showToast(
                            this@ActivityCommonSubscribe,
                            resources.getString(R.string.io_fetch_info)
                        )
                    }
                }
            })
    }

    /**
     * Adds four fixed slides. The indicator's dot count is read from bannerItems.size, so a slide
     * added here also adds a dot.
     */
    private fun initIntroBanner() {
        bannerItems.add(IntroItem(R.drawable.iap_banner1, resources.getString(R.string.paywall_select_scan_1)))
        bannerItems.add(IntroItem(R.drawable.iap_banner2, resources.getString(R.string.paywall_select_auto_1)))
        bannerItems.add(IntroItem(R.drawable.iap_banner3, resources.getString(R.string.paywall_select_ai_1)))
        bannerItems.add(IntroItem(R.drawable.iap_banner4, resources.getString(R.string.paywall_select_doc_1)))

        binding.mBanner.setScrollTime(500)
        binding.mBanner.setLoopTime(2500L)
        binding.mBanner.setAdapter(
            SubscribeIntroBannerAdapter(
                bannerItems,
                true,
                robotoMedium
            )
        )

        // Auto-play starts 400 ms after the adapter and loop times are set.
        DelayedTaskRunner.postDelayed(
            { binding.mBanner.start() }, 400L)

        binding.circleIndicator.getIndicatorConfig()
            .setIndicatorSize(bannerItems.size)
            .setIndicatorSpace(BannerUtils.dp2px(6f))
            .setNormalColor(getColor(R.color.gray_ddd))
            .setSelectedColor(getColor(R.color.main_color))
            .setNormalWidth(BannerUtils.dp2px(6f))
            .setHeight(BannerUtils.dp2px(6f))
            .setSelectedWidth(BannerUtils.dp2px(14f))
        binding.circleIndicator.requestLayout()
        binding.mBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The banner reports looping positions, and the modulo maps them onto dots 0 to 3.
            // With four slides, position 5 selects dot 1.
            override fun onPageSelected(position: Int) {
                binding.circleIndicator.getIndicatorConfig()
                    .setCurrentPosition(position % bannerItems.size)
                binding.circleIndicator.invalidate()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Runs last in the order-info success path. It stores the lifetime flag. For a lifetime owner
     * with no base orders it enables the continue button, and if any base order has the product id
     * bsTsLifetimeT90 it switches the selection back to the monthly card.
     */
    private fun applySubscriptionStatus(oi: OrderInfo) {
        val buyLifeTime: Boolean = oi.isSub_life()
        if (buyLifeTime) {
            spHelper.setBuyLifeTime(true)
            val orderArray = oi.android.base_order_array
            // An empty base order list enables the button even when updateCurrentPlanUi had just
            // selected the lifetime card and disabled it.
            if (orderArray.size == 0) {
                enableButton()
            }

            for (orderInfo in orderArray) {
                if (SubscriptionManager2.bsTsLifetimeT90 == orderInfo.product_id) {
                    setPlanMode(0)
                    break
                }
            }
        } else {
            spHelper.setBuyLifeTime(false)
        }
    }

    /**
     * Fills the subscription info line. An active lifetime subscription shows the lifetime text.
     * Otherwise the old order that expires last supplies the date, and with no old orders the line
     * is hidden.
     */
    private fun updateExpiryText(oi: OrderInfo, oldOrders: MutableList<OldOrders?>) {
        val buySub: Boolean = oi.isSub()
        if (buySub && oi.isSub_life()) {
            binding.llSubscriptionInfo.setVisibility(View.VISIBLE)
            binding.tvExpireDate.text = getText(R.string.setting_lifetime)
        } else {
            if (oldOrders.isEmpty()) {
                binding.llSubscriptionInfo.setVisibility(View.GONE)
            } else {
                val format: Format = SimpleDateFormat("dd MMM,yyyy")
                //设置近期一个订单的到期日
                binding.llSubscriptionInfo.setVisibility(View.VISIBLE)

                // Sorts by expired_time in descending order, so index 0 is the order that expires
                // last. For example, times 100 and 200 end up with 200 first. A null element makes
                // the !! throw NullPointerException.
                Collections.sort(oldOrders, Comparator { orderInfo, t1 ->
                    java.lang.Long.valueOf(
                        t1!!.expired_time
                    ).compareTo(java.lang.Long.valueOf(orderInfo!!.expired_time))
                })
                val oi1: OldOrders = oldOrders.get(0)!!


                // expired_time is in seconds and is multiplied by 1000 for the millisecond-based
                // formatter. English uses a literal "Exp:" prefix, and every other language uses
                // the text_exp resource.
                if ("en" == AppUtils.getAppLanguage()) {
                    binding.tvExpireDate.text =
                        "Exp:" + format.format(oi1.expired_time.toLong() * 1000)
                } else {
                    binding.tvExpireDate.text = getText(R.string.text_exp)
                        .toString() + format.format(oi1.expired_time.toLong() * 1000)
                }
            }
        }
    }

    /**
     * Fills the monthly and lifetime cards on the UI thread, because the plan callback may arrive
     * on another thread. With a trial period, hasPlanInfo becomes true, the trial group shows and
     * the switch is checked. Without one, the group is hidden and currentPlanSelected is forced to
     * true.
     */
    private fun onPlanLoaded(
        cl: PlanInfo,
        na: PlanInfo?,
        yearSub: PlanInfo?,
        monthP1: PlanInfo,
        discountP: PlanInfo
    ) {
        runOnUiThread(Runnable {
            planLoaded = true
            // In the trial branch the prices come from normalPlan, which onPurchaseResult has just
            // set to this same monthP1 object, so both branches show the monthly P1 price.
            if (monthP1.trialPeriod != null) {
                binding.tvMonthlyTitle.text = resources
                    .getString(
                        R.string.paywall_select_monthbasic, AppUtils.getSubsPeriodDays(
                            monthP1.trialPeriod
                        )
                    )

                hasPlanInfo = true
                binding.groupNoTry.setVisibility(View.VISIBLE)
                // This write in code does not change the selection, because userTouchedSwitch is
                // false and the switch listener returns early.
                binding.switchTrial.isChecked = true
                binding.tvMonthlyPrice.text = AppUtils.buildPriceText(false, normalPlan)
                binding.tvMonthlyRelease.text = resources.getString(R.string.paywall_select_release, normalPlan.formattedPrice)
            } else {
                binding.switchTrial.isChecked = false
                binding.groupNoTry.setVisibility(View.GONE)
                currentPlanSelected = true
                binding.tvMonthlyTitle.text = resources.getString(R.string.com_month)
                binding.tvMonthlyPrice.text = AppUtils.buildPriceText(false, monthP1)
                binding.tvMonthlyRelease.text = resources.getString(R.string.paywall_select_release, monthP1.formattedPrice)
            }
            binding.tvLifetimePrice.text = cl.formattedPrice
            // Owned levels are applied after the prices, so they can hide price views, show the
            // current-plan badge and override the card selection.
            updateCurrentPlanUi()
            updateBottomActions()
            // Runs the fit to the screen again with useSafeMargin true, because showing or hiding
            // the trial group changed the height of the bottom content.
            adjustLayoutForScreen(true)
        })
    }

    /**
     * buyLevel00 marks the lifetime card as the user's current plan. Its price and label are
     * hidden, the current badge shows, and the card is selected through setPlanMode(2), which also
     * disables the button for this level.
     */
    private fun updateCurrentPlanUi() {
        if (spHelper.buyLevel00) {
            binding.tvLifetimePrice.setVisibility(View.GONE)
            binding.tvLifetimeLabel.setVisibility(View.GONE)
            binding.tvLifetimeCurrent.setVisibility(View.VISIBLE)
            setPlanMode(2)
            purchaseType = "currrentplan"
        } else {
            binding.tvLifetimePrice.setVisibility(View.VISIBLE)
            binding.tvLifetimeLabel.setVisibility(View.VISIBLE)
            binding.tvLifetimeCurrent.setVisibility(View.GONE)
        }
        // The lifetime price text is taken from currentPlan even while the price view is hidden.
        binding.tvLifetimePrice.setText(currentPlan.formattedPrice)
    }

    /**
     * buyLevel02 means the monthly plan is owned. The monthly price views are hidden, the current
     * badge shows, monthly is selected (setPlanMode greys the button for this level), and the
     * method returns early. With buyLevel00 or buyLevel01 the button is left as it is. Only when
     * no level is owned is it enabled here.
     */
    private fun updateBottomActions() {
        if (spHelper.buyLevel02) {
            currentPlanSelected = true
            binding.groupNoTry.setVisibility(View.GONE)
            binding.tvMonthlyPrice.setVisibility(View.GONE)
            binding.tvMonthlyLabel.setVisibility(View.GONE)
            binding.tvMonthlyRelease.setVisibility(View.GONE)
            binding.tvMonthlyCurrent.setVisibility(View.VISIBLE)
            binding.tvMonthlyTitle.setText(getString(R.string.com_month))
            purchaseType = "currrentplan"

            setPlanMode(0)
            return
        } else if (spHelper.buyLevel00) {
        } else if (spHelper.buyLevel01) {
        } else {
            enableButton()
        }
        binding.tvMonthlyPrice.setVisibility(View.VISIBLE)
        binding.tvMonthlyLabel.setVisibility(View.VISIBLE)
        binding.tvMonthlyRelease.setVisibility(View.VISIBLE)
        binding.tvMonthlyCurrent.setVisibility(View.GONE)
        // The trial title replaces the plain month title only when normalPlan reports a trial
        // period.
        if (!TextUtils.isEmpty(normalPlan.trialPeriod)) {
            binding.tvMonthlyTitle.text = resources
                .getString(
                    R.string.paywall_select_monthbasic,
                    AppUtils.getSubsPeriodDays(normalPlan.trialPeriod)
                )
        }
    }

    /**
     * Back always finishes with RESULT_OK. Passing this activity as the lifecycle owner ties the
     * callback to its lifecycle.
     */
    private fun registerBackHandler() {

        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(RESULT_OK)
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Stops any GIF still kept from an earlier call before loading, so only one drawable is
     * tracked. The ready callback keeps the GIF for onDestroy, and both callbacks return false so
     * Glide still sets the image on the view.
     */
    private fun loadTopGif(view: AppCompatImageView) {
        if (gifDrawable != null) {
            gifDrawable!!.stop()
        }
        gifDrawable = null

        Glide.with(this)
            .load(R.drawable.paywall_gif)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // 动图无限循环播放
                    if (resource is GifDrawable) {
                        resource.setLoopCount(-1)
                        gifDrawable = resource
                    }
                    return false
                }
            })
            .into(view)
    }

    /**
     * Works out purchaseSource and purchaseType from the launching intent. The rules run in a
     * fixed order and each later one overrides the earlier ones: HAS_FUN_BANNER, the from extra,
     * the fromsetting, fromshare and fromupgrade flags, the type extra, fromwhich, and finally the
     * discount extras. For example, from=discount together with fromupgrade=true ends with source
     * 29 and type discount.
     */
    private fun setupFromIntent() {
        if (getIntent() == null) return
        val intent = getIntent()

        if (intent.getBooleanExtra("HAS_FUN_BANNER", false)) {
            purchaseSource = 3
            purchaseType = if ("sub_upgradeaccount" == intent.getStringExtra(MeFragment.fromActivityKey)) "currrentplan" else "upgrade"
        }

        val from = intent.getStringExtra("from")
        // Only the first matching value in this chain applies. An unknown or missing from value
        // leaves both fields as they are.
        if (Activity_NormalCloudIAP.normalSource == from) {
            purchaseSource = 19
            purchaseType = "upgrade"
        } else if ("upgrademyaccount" == from) {
            purchaseType = "upgrademyaccount"
        } else if (Activity_NormalCloudIAP.idScanSource == from) {
            purchaseSource = 4
            purchaseType = "idcard"
        } else if (Activity_NormalCloudIAP.passportSource == from) {
            purchaseSource = 5
            purchaseType = "passport"
        } else if (Activity_NormalCloudIAP.bookScanSource == from) {
            purchaseSource = 7
            purchaseType = "book"
        } else if (Activity_NormalCloudIAP.watermarkSource == from) {
            purchaseSource = 12
            purchaseType = "watermark"
        } else if (Activity_NormalCloudIAP.textRecognitionSource == from) {
            purchaseSource = 6
            purchaseType = "ocr"
        } else if (Activity_NormalCloudIAP.passPdfSource == from) {
            purchaseSource = 14
            purchaseType = "pdf"
        } else if (Activity_NormalCloudIAP.addTextSource == from) {
            purchaseSource = 8
            purchaseType = "addtext"
        } else if (Activity_NormalCloudIAP.addShapeSource == from) {
            purchaseSource = 10
            purchaseType = "addshape"
        } else if (Activity_NormalCloudIAP.addImageSource == from) {
            purchaseSource = 9
            purchaseType = "addimage"
        } else if (Activity_NormalCloudIAP.addDateSource == from) {
            purchaseSource = 11
            purchaseType = "adddate"
        } else if (Activity_NormalCloudIAP.addSingleWaterSource == from) {
            purchaseSource = 13
            purchaseType = "spotwatermark"
        } else if ("batch" == from) {
            purchaseType = "batch"
        } else if ("login" == from) {
            purchaseType = "login"
        } else if ("identity" == from) {
            purchaseType = "identity"
        } else if ("me_banner" == from) {
            purchaseType = "me_banner"
        } else if ("separate" == from) {
            purchaseType = "separate"
            purchaseSource = 28
        } else if ("discount" == from) {
            purchaseType = "discount"
            purchaseSource = 1
        } else if (Activity_NormalCloudIAP.mathSource == from) {
            purchaseType = "math"
        } else if (Activity_NormalCloudIAP.countSource == from) {
            purchaseType = "count"
        } else if ("to_word" == from) {
            purchaseType = "to_word"
        } else if ("to_excel" == from) {
            purchaseType = "to_excel"
        } else if ("ai" == from) {
            purchaseType = "ai"
        } else if ("ai_upgrade" == from) {
            purchaseType = "ai_upgrade"
        } else if ("rewarded_exchangeable" == from) {
            purchaseType = "rewarded_exchangeable"
        } else if ("rewarded_unexchangeable" == from) {
            purchaseType = "rewarded_unexchangeable"
        } else if ("rewarded_insufficient_points" == from) {
            purchaseType = "rewarded_insufficient_points"
        } else if ("share" == from) {
            purchaseType = "share"
        }

        if (!TextUtils.isEmpty(upgradeSource) && "sub_upgradeaccount" == upgradeSource) {
            purchaseSource = 18
        }

        if (intent.getBooleanExtra("fromsetting", false)) {
            purchaseSource = 19
        }

        if (intent.getBooleanExtra("fromshare", false)) {
            purchaseSource = 20
        }

        if (intent.getBooleanExtra("fromupgrade", false)) {
            purchaseSource = 29
        }

        // 333 is the value returned when the extra is absent. Only 0, 1 and -1 change the source,
        // to 16, 17 and -1.
        val type = intent.getIntExtra("type", 333)
        when (type) {
            0 -> purchaseSource = 16
            1 -> purchaseSource = 17
            else -> if (type == -1) {
                purchaseSource = -1
            }
        }


        when (intent.getIntExtra("fromwhich", 0)) {
            1 -> purchaseType = "freeshare"
            2 -> purchaseType = "share_upgrade"
            3 -> purchaseType = "share"
            else -> {}
        }

        // With hasDiscount, from_redeem turns showWeek off and sets the type to education. A
        // banner origin sets source 2, or 21 when showWeek is still true. from_deal without the
        // banner flag sets 28.
        if (intent.getBooleanExtra("hasDiscount", false)) {
            fromBanner = intent.getBooleanExtra("frombanner", false)
            showWeek = intent.getBooleanExtra("showweek", true)
            fromRedeem = intent.getBooleanExtra("from_redeem", false)
            if (fromRedeem) {
                showWeek = false
                purchaseType = "education"
            }

            fromDeal = intent.getBooleanExtra("from_deal", false)

            if (fromBanner) {
                purchaseSource = 2
                if (showWeek) {
                    purchaseSource = 21
                }
            } else if (fromDeal) {
                purchaseSource = 28
            }

        } else if (intent.getBooleanExtra("frombanner", false)) {
            // The frombanner flag without hasDiscount marks an UpgradeNow visit with source 1.
            purchaseType = "UpgradeNow"
            purchaseSource = 1
        }

        // Logs the paywall display with the source that remains after every override above.
        PurchasePricing.logPaywallShow(this, purchaseSource)
    }


    /**
     * Increments the stored show count, then sets up billing. It registers the plan callback,
     * builds the BillingClient, queries plans, connects with retries and fetches the owned orders.
     * setupFromIntent runs before the page-show report and setMarketType, so both receive the
     * final purchaseType.
     */
    private fun initBilling() {

        val showCount = spHelper.autoShowSubscribeCount
        spHelper.autoShowSubscribeCount = showCount + 1

        billingHelper = SubscriptionManager.getInstance(this)

        val listener = SubscriptionManager.PlansLoadedCallback { purchase, currentPlan, normalPlan, yearlySubPlan, normalP1Plan, discountP1Plan ->
            onPurchaseResult(
                purchase,
                currentPlan,
                normalPlan,
                yearlySubPlan,
                normalP1Plan,
                discountP1Plan
            )
        }


        val fromSrc = intent.getStringExtra("from")
        // The discount and separate entry points query plans with currentWeek 1. Every other entry
        // point, including a missing from extra, uses 0.
        val currentWeek = if (fromSrc != null && ("discount" == fromSrc || "separate" == fromSrc)) 1 else 0

        // billingClient is lateinit and used without checks in many methods, so it must be
        // assigned here, before queryPlans, the connection and loadOwnedProducts receive it.
        billingClient =
            SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener)
        billingHelper!!.queryPlans(
            billingClient,
            listener,
            currentWeek
        )

        SubscriptionManager2.getInstance()
            .startConnectionWithRetry(billingClient, BillingListener())

        loadOwnedProducts()
        setupFromIntent()
        reportMarketingPageShow(spHelper, purchaseType)

        application!!.setMarketType(purchaseType)

        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, "------purchaseType=" + purchaseSource + ",marketType=" + purchaseType)
        }
    }

    /**
     * An update is handled only when the response code is OK, the activity is not finishing, and
     * SubscriptionManager2's purchased flag is set. On the UI thread each unacknowledged purchase
     * is then acknowledged and server verification starts. The same listener instance is passed to
     * every billing and verification call in this class.
     */
    private val purchaseListener =
        PurchasesUpdatedListener { billingResult, list ->
            if ((billingResult.responseCode == BillingClient.BillingResponseCode.OK
                        && !isFinishing() && SubscriptionManager2.getInstance()
                    .isPurchased())
            ) {
                runOnUiThread(Runnable {
                    showProgress(getString(R.string.io_submit_order))
                    if (list != null) {
                        for (purchase in list) {
                            if (!purchase.isAcknowledged) {
                                SubscriptionManager2.getInstance()
                                    .acknowledgePurchase(billingClient, purchase)
                            }
                        }
                    }

                    verifyPurchases()
                })
            }
        }

    /**
     * Keeps a plan result only when the product, current, monthly P1 and discount P1 values are
     * all present. Any null drops the whole result and the cards keep their previous text.
     * newArchive and yearlySub may be null.
     */
    private fun onPurchaseResult(
        purchase: ProductDetails?,
        current: PlanInfo?,
        newArchive: PlanInfo?,
        yearlySub: PlanInfo?,
        monthP1Price: PlanInfo?,
        discountP1Price: PlanInfo?
    ) {
        if (purchase == null || current == null || monthP1Price == null || discountP1Price == null) return
        currentPlan = current
        normalPlan = monthP1Price
        dealPlan = discountP1Price
        this.purchase = purchase
        onPlanLoaded(current, newArchive, yearlySub, monthP1Price, discountP1Price)
    }


    /**
     * Verifies purchases with the server for the logged-in uid. onSuccess clears the purchased
     * flag, records and logs each order, saves purchaseSource, and asks SubscriptionManager2 for
     * order info for every known order id. onError and onResult only clear the flag, and only
     * onError also hides the progress dialog.
     */
    fun verifyPurchases() {
        val od = OrderVerify.getInstance(this)

        od.verifyInSubs2(
            spHelper.loginUid,
            billingClient,
            purchaseListener,
            object : TaskCallback {
                override fun onSuccess(products: MutableSet<VerifyResponse>) {
                    SubscriptionManager2.getInstance().setPurchased(false)

                    val idList = ArrayList<String>()
                    spHelper.setOrderVerifyCount(0)

                    for (p in products) {
                        SubscriptionManager2.getInstance().addOrderId(p.orderId)
                        PurchasePricing.logPurchaseSuccess(this@ActivityCommonSubscribe, p.productId, p.basePlanId, p.orderId, p.expiryTime, p.startTime)
                    }

                    spHelper.setPurchaseSource(purchaseSource.toString())

                    for (id in SubscriptionManager2.getInstance().getOrderIds()) {
                        idList.add(id)
                    }

                    // With no order ids and no login uid there is nothing to look up, so the flow
                    // stops here. With a uid, the fetch still runs on an empty id list.
                    if (idList.isEmpty()) {
                        if (TextUtils.isEmpty(spHelper.loginUid)) {
                            dismissProgress()
                            return
                        }
                    }

                    // Incremented before every fetch, so the first fetch after a purchase on this
                    // screen sees 1 in SubscribeRequestCallback.
                    retryCount += 1

                    SubscriptionManager2.getInstance().fetchUserOrderInfo(this@ActivityCommonSubscribe, idList, SubscribeRequestCallback())
                }

                override fun onError(msg: String) {
                    dismissProgress()
                    SubscriptionManager2.getInstance().setPurchased(false)
                }

                override fun onResult(response: VerifyResponse) {
                    SubscriptionManager2.getInstance().setPurchased(false)
                }
            })
    }

    /**
     * The order ids are copied right after queryPurchases is called, so only the ids
     * SubscriptionManager2 holds at that moment go to fetchUserOrders.
     */
    private fun loadOwnedProducts() {
        SubscriptionManager2.getInstance().queryPurchases(this, billingClient, purchaseListener, null)
        val ids = SubscriptionManager2.getInstance().getOrderIds()
        val list = ArrayList<String>()
        for (id in ids) {
            list.add(id)
        }
        fetchUserOrders(list)
    }

    /**
     * Loads the user's order info and copies it into preferences (buy levels, free flag, gift
     * flag, expiry time) and into the application (premium flag, cloud space flag), then redraws
     * the cards. On failure it retries once with the same ids, unless the activity is finishing or
     * destroyed.
     */
    private fun fetchUserOrders(ids: List<String>) {
        CHttpManager.getInstance().getUserOrderInfo(
            spHelper.loginUid,
            ids,
            object : CHttpManager.CHttpCallBack {
                override fun onSuccess(model: Any) {
                    // The callback result is cast to OrderInfo, and any other type throws
                    // ClassCastException.
                    val oi = model as OrderInfo

                    val oldOrders = oi.getOld_orders()

                    updateExpiryText(
                        oi,
                        oldOrders
                    )

                    spHelper.setIsSubFree(oi.isSub_free())
                    if (Log.isLoggable(logTag, Log.DEBUG)) {
                        Log.d(logTag, oi.isSub_life.toString())
                    }

                    // Here the app-wide premium flag follows the lifetime flag. When the flag
                    // reads as set, mode 3 is stored through setAdvOrChargeOrNormal.
                    application?.setIspermiumplan(oi.isSub_life())
                    spHelper.setBuyLevel00(oi.isBuylv_0)
                    spHelper.setBuyLevel01(oi.isBuylv_1)
                    spHelper.setBuyLevel02(oi.isBuylv_2())
                    spHelper.setBuyLevel03(oi.isBuylv_3())

                    if (oi.isSub()) {
                        spHelper.setExpirationTime(oi.getSub_exp())
                        MyApplication.setIsBuyCloudSpace(true)
                    } else {
                        MyApplication.setIsBuyCloudSpace(false)
                    }

                    val gifts = oi.getGifts()
                    spHelper.setHasGift(gifts.size > 0)
                    if (MyApplication.isIspermiumplan()) {
                        application?.setAdvOrChargeOrNormal(3)
                    }

                    // The buy levels must be saved above first, because both UI methods read them
                    // back from spHelper.
                    updateCurrentPlanUi()
                    updateBottomActions()
                    applySubscriptionStatus(oi)
                }

                override fun onFailure(msg: String) {
                    if (Log.isLoggable(logTag, Log.DEBUG)) {
                        Log.d(logTag, "---获取用户订单失败getUserOrderIsRetry=$orderRetrying")
                    }
                    if (orderRetrying || isFinishing() || isDestroyed()) {
                        return
                    }
                    orderRetrying = true
                    fetchUserOrders(ids)
                }
            })
    }

    // -------------------- 计划选择与UI 状态管理 --------------------
    private fun purchaseSelectedPlan() {
        // Chooses the product id and offer token from the current selection, starts billing, then
        // logs the click. Each plan uses its dealToken when it has one and otherwise its
        // normaltoken, and hasDiscount records which one was used. planMode 1 sends empty ids.
        if (purchase == null) {
            ToastHelper.showLongToast(this, resources.getString(R.string.no_network_alert))
            return
        }

        val productCode: String
        val basePlanId: String
        val hasDiscount: Boolean
        val purchaseMode: Int

        // The monthly card uses dealPlan only when the trial group is visible and either the plain
        // price is chosen or there is no trial info. For example, with a trial and the switch on
        // (currentPlanSelected false) normalPlan is used, and with the switch off dealPlan is
        // used. Without a trial the group is GONE, so normalPlan is used.
        if (planMode == 0 && (currentPlanSelected || !hasPlanInfo) && binding.groupNoTry.visibility != View.GONE) {
            productCode = dealPlan.planID

            if (!TextUtils.isEmpty(dealPlan.dealToken)) {
                hasDiscount = true
                basePlanId = dealPlan.dealToken
            } else {
                basePlanId = dealPlan.normaltoken
                hasDiscount = false
            }
            purchaseMode = 0
        } else if (planMode == 0) {
            productCode = normalPlan.planID

            if (!TextUtils.isEmpty(normalPlan.dealToken)) {
                hasDiscount = true
                basePlanId = normalPlan.dealToken
            } else {
                basePlanId = normalPlan.normaltoken
                hasDiscount = false
            }
            purchaseMode = 0
        } else if (planMode == 2) {
            productCode = currentPlan.planID
            if (!TextUtils.isEmpty(currentPlan.dealToken)) {
                hasDiscount = true
                basePlanId = currentPlan.dealToken
            } else {
                basePlanId = currentPlan.normaltoken
                hasDiscount = false
            }
            purchaseMode = 2
        } else {
            productCode = ""
            basePlanId = ""
            hasDiscount = false
            purchaseMode = 0
        }

        // Billing starts before the logs run, so the click is logged even when the server check
        // later refuses the purchase.
        launchPurchaseFlow(basePlanId, productCode)

        PurchasePricing.logPurchaseClick(this, purchaseSource, purchaseMode)
        reportMarketingPageClick(spHelper, purchaseType, productCode, hasDiscount)
    }

    /**
     * Signed-out users go straight to billing with the loaded product details. For them planMode 1
     * uses pendingPurchase and does nothing while it is null. Signed-in users first go through the
     * server's suggestion check.
     */
    private fun launchPurchaseFlow(basePlanId: String, productCode: String) {
        if (TextUtils.isEmpty(spHelper.loginUid)) {
            if (planMode == 1) {
                if (pendingPurchase != null) {
                    SubscriptionManager2.getInstance()
                        .launchPurchaseFlow(
                            this,
                            pendingPurchase,
                            basePlanId,
                            billingClient
                        )
                }
            } else {
                SubscriptionManager2.getInstance()
                    .launchPurchaseFlow(
                        this,
                        purchase,
                        basePlanId,
                        billingClient
                    )
            }
        } else {
            checkPurchaseSuggestion(basePlanId, productCode)
        }
    }

    /**
     * Sends the uid, the loaded product id and the chosen plan id. onSuccess launches billing,
     * onFailure shows the server message, and onEnable opens subscription management instead of
     * buying.
     */
    private fun checkPurchaseSuggestion(basePlanId: String, productCode: String) {
        CHttpManager.getInstance().checkPurchaseSuggest(spHelper.loginUid, purchase?.productId, productCode,
            object : CHttpManager.CHttpPurchaseCallBack {
                override fun onSuccess(model: Any) {
                    SubscriptionManager2.getInstance().launchPurchaseFlow(this@ActivityCommonSubscribe, purchase, basePlanId, billingClient)
                }

                override fun onFailure(msg: String) {
                    ToastHelper.showLongToast(this@ActivityCommonSubscribe, msg)
                }

                override fun onEnable() {
                    SubscriptionManager2.getInstance().showManageSubscription(this@ActivityCommonSubscribe)
                }
            })
    }

    /**
     * Stores the mode and draws both cards and the continue button to match it. The monthly branch
     * also chooses between trial and deal prices and may check or uncheck the switch.
     */
    private fun setPlanMode(mode: Int) {
        planMode = mode
        when (planMode) {
            0 -> {
                binding.clLifetime.setStrokeColor(getColor(R.color.bg_fEEF1F4))

                binding.clLifetime.setBgColor(Color.TRANSPARENT)
                binding.clMonthly.setStrokeColor(getColor(R.color.gray_829393))

                binding.clMonthly.setBgColor(getColor(R.color.bg_fF0ffff))
                binding.tvMonthlyTitle.setTextColor(getColor(R.color.text_color))
                binding.tvMonthlyRelease.setTextColor(getColor(R.color.text_color))
                binding.tvMonthlyPrice.setTextColor(getColor(R.color.text_color))
                binding.tvMonthlyLabel.setTextColor(getColor(R.color.text_color))
                binding.tvMonthlyCurrent.setTextColor(getColor(R.color.text_color))
                binding.tvLifetimeTitle.setTextColor(getColor(R.color.gray_767676))
                binding.tvLifetimePrice.setTextColor(getColor(R.color.gray_767676))
                binding.tvLifetimeLabel.setTextColor(getColor(R.color.gray_767676))
                binding.tvLifetimeCurrent.setTextColor(getColor(R.color.gray_767676))
                // When monthly level 2 is owned, the button is greyed with the upgrade text and
                // the price texts are left as they are.
                if (spHelper.buyLevel02) {
                    disableButton()
                    binding.tvContinue.text = resources
                        .getString(R.string.paywall_select_upgrade)
                    return
                }
                val hasTrial = hasPlanInfo
                // This condition is the same as !hasTrial || !currentPlanSelected. No trial info,
                // or a trial with the switch on, shows normalPlan and checks the switch. A trial
                // with the switch off falls through to the deal price.
                if (hasTrial && !currentPlanSelected || !hasTrial) {
                    if (hasTrial) {
                        binding.tvMonthlyTitle.text = resources
                            .getString(
                                R.string.paywall_select_monthbasic,
                                AppUtils.getSubsPeriodDays(normalPlan.trialPeriod)
                            )
                    } else {
                        binding.tvMonthlyTitle.text = resources.getString(R.string.com_month)
                    }
                    // This write in code only changes the selection if userTouchedSwitch is true.
                    // The switch listener clears that flag before it calls here, so the listener
                    // does not run its logic twice.
                    binding.switchTrial.isChecked = true
                    binding.tvMonthlyPrice.text = AppUtils.buildPriceText(false, normalPlan)
                    enableButton()
                    binding.tvMonthlyRelease.text = resources
                        .getString(R.string.paywall_select_release, normalPlan.formattedPrice)
                    return
                }
                binding.tvContinue.text = resources
                    .getString(R.string.paywall_select_upgrade)
                binding.tvMonthlyTitle.text = resources.getString(R.string.com_month)
                binding.switchTrial.isChecked = false
                binding.tvMonthlyPrice.text = AppUtils.buildPriceText(false, dealPlan)
                binding.tvMonthlyRelease.text = resources
                    .getString(R.string.paywall_select_release, dealPlan.formattedPrice)
                enableButton()
            }

            // Mode 1 uses background drawables instead of stroke and fill colors and always
            // disables the button. Only setPlanMode itself decides to use this mode.
            1 -> {
                binding.clMonthly.setBackgroundResource(R.drawable.shape_rect_16_bgfour)

                binding.tvMonthlyTitle.setTextColor(getColor(R.color.gray_979797))
                binding.tvMonthlyRelease.setTextColor(getColor(R.color.gray_979797))
                binding.tvMonthlyPrice.setTextColor(getColor(R.color.gray_979797))
                binding.tvMonthlyLabel.setTextColor(getColor(R.color.gray_979797))
                binding.tvMonthlyCurrent.setTextColor(getColor(R.color.gray_979797))
                binding.clLifetime.setBackgroundResource(R.drawable.shape_rect_16_bgfour)

                binding.tvLifetimeTitle.setTextColor(getColor(R.color.gray_979797))
                binding.tvLifetimePrice.setTextColor(getColor(R.color.gray_979797))
                binding.tvLifetimeLabel.setTextColor(getColor(R.color.gray_969696))
                binding.tvLifetimeCurrent.setTextColor(getColor(R.color.gray_979797))
                disableButton()
            }

            // Choosing lifetime unchecks the switch and sets currentPlanSelected. If trial info
            // exists, returning to monthly later therefore shows the deal price until the switch
            // is turned on again.
            2 -> {
                binding.clLifetime.setStrokeColor(getColor(R.color.gray_829393))
                binding.clLifetime.setBgColor(getColor(R.color.bg_fF0ffff))

                binding.clMonthly.setStrokeColor(getColor(R.color.bg_fEEF1F4))

                binding.clMonthly.setBgColor(Color.TRANSPARENT)

                binding.tvMonthlyTitle.setTextColor(getColor(R.color.gray_767676))
                binding.tvMonthlyRelease.setTextColor(getColor(R.color.gray_767676))
                binding.tvMonthlyPrice.setTextColor(getColor(R.color.gray_767676))
                binding.tvMonthlyLabel.setTextColor(getColor(R.color.gray_767676))
                binding.tvMonthlyCurrent.setTextColor(getColor(R.color.gray_767676))
                binding.tvLifetimeTitle.setTextColor(getColor(R.color.text_color))
                binding.tvLifetimePrice.setTextColor(getColor(R.color.text_color))
                binding.tvLifetimeLabel.setTextColor(getColor(R.color.text_color))
                binding.tvLifetimeCurrent.setTextColor(getColor(R.color.text_color))

                binding.switchTrial.isChecked = false
                binding.tvMonthlyTitle.text = resources.getString(R.string.com_month)
                binding.tvSwitchTitle.text = getString(R.string.com_purchase_lifetime)

                currentPlanSelected = true
                // When lifetime is already owned, the button stays disabled on this card.
                if (spHelper.buyLevel00) {
                    disableButton()
                } else {
                    enableButton()
                }
                binding.tvContinue.text = resources
                    .getString(R.string.paywall_select_upgrade)
                // currentPlanSelected was set to true just above, so only hasPlanInfo decides
                // whether the monthly release text changes to the deal price.
                if (hasPlanInfo && currentPlanSelected) {
                    binding.tvMonthlyRelease.text = resources
                        .getString(R.string.paywall_select_release, dealPlan.formattedPrice)
                }
            }

            else -> {}
        }
    }

    /**
     * Measures, once before the next draw, how much height is left after the top image, title,
     * banner, indicator and bottom content with their margins, the root's bottom padding and 10
     * dp. The layout then shrinks or grows in one of four ways depending on that value, bottom6.
     */
    private fun adjustLayoutForScreen(useSafeMargin: Boolean) {
        binding.root.getViewTreeObserver()
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val topLayoutHeight = binding.root.getHeight()

                    // The listener removes itself before doing anything else, so each call runs
                    // once. Every call to this method registers a new listener.
                    binding.root.getViewTreeObserver().removeOnPreDrawListener(this)

                    // 依次减去各部分高度及边距，得到页面剩余的高度
                    val imageView2Height = binding.ivTopBg.getHeight()
                    val imageView2mlp =
                        binding.ivTopBg.getLayoutParams() as? ViewGroup.MarginLayoutParams
                    val imageView2Mt = if (imageView2mlp != null) imageView2mlp.topMargin else 0
                    val imageView2Mb = if (imageView2mlp != null) imageView2mlp.bottomMargin else 0
                    val bottom1 =
                        topLayoutHeight - (imageView2Height + imageView2Mt + imageView2Mb)

                    val textView5Height = binding.tvBestScanApp.getHeight()
                    val textView5mlp =
                        binding.tvBestScanApp.getLayoutParams() as? ViewGroup.MarginLayoutParams
                    val textView5Mt = if (textView5mlp != null) textView5mlp.topMargin else 0
                    val textView5Mb = if (textView5mlp != null) textView5mlp.bottomMargin else 0
                    val bottom2 = bottom1 - (textView5Height + textView5Mt + textView5Mb)

                    val bannerHeight1 = binding.mBanner.getHeight()
                    val bannerlp =
                        binding.mBanner.getLayoutParams() as? ViewGroup.MarginLayoutParams
                    val bannerlpMt = if (bannerlp != null) bannerlp.topMargin else 0
                    val bannerlpMb = if (bannerlp != null) bannerlp.bottomMargin else 0
                    val bottom3 = bottom2 - (bannerHeight1 + bannerlpMt + bannerlpMb)

                    val indicatorHeight = binding.circleIndicator.height
                    val indicatorlp =
                        binding.circleIndicator.layoutParams as? ViewGroup.MarginLayoutParams
                    val indicatorlpMt = if (indicatorlp != null) indicatorlp.topMargin else 0
                    val indicatorlpMb = if (indicatorlp != null) indicatorlp.bottomMargin else 0
                    val bottom4 = bottom3 - (indicatorHeight + indicatorlpMt + indicatorlpMb)

                    val constraintLayoutHeight = binding.clBottomContent.getHeight()
                    val constraintlp =
                        binding.clBottomContent.getLayoutParams() as? ViewGroup.MarginLayoutParams
                    val constraintlpMt =
                        if (constraintlp != null) constraintlp.topMargin else 0
                    val constraintlpMb =
                        if (constraintlp != null) constraintlp.bottomMargin else 0
                    val bottom5 = bottom4 - (constraintLayoutHeight + constraintlpMt + constraintlpMb)

                    // For example, a 2000 px root whose parts and margins take 1800 px, with 60 px
                    // of padding and 10 dp = 30 px at density 3, leaves bottom6 = 110 px.
                    val bottom6 = bottom5 - binding.root.getPaddingBottom() - BannerUtils.dp2px(10f)

                    // A slight overflow of less than 15 dp only shrinks the top image by 20 dp. At
                    // density 3, bottom6 from -44 to -1 px takes this branch and the image loses
                    // 60 px.
                    if (bottom6 < 0 && bottom6 > -BannerUtils.dp2px(15f)) {
                        if (Log.isLoggable(logTag, Log.DEBUG)) {
                            Log.d(logTag, "小于屏幕高度,小于：" + bottom6 + "px,转dp=" + bottom6 / ViewUtils.dpToPx(1f) + ",略微调整即可")
                        }
                        val lp = binding.ivTopBg.getLayoutParams()
                        lp.height += -BannerUtils.dp2px(20f)
                        binding.ivTopBg.setLayoutParams(lp)
                    } else if (bottom6 < 0) {
                        if (Log.isLoggable(logTag, Log.DEBUG)) {
                            Log.d(logTag, "小于屏幕高度,小于：" + bottom6 + "px,转dp=" + bottom6 / ViewUtils.dpToPx(1f))
                        }
                        // relayoutMetrics sizes the views differently depending on hasPlanInfo, so
                        // the result of this branch depends on whether plans have loaded yet.
                        relayoutMetrics()

                        // 紧凑布局后重新计算剩余高度
                        var disCount2 = topLayoutHeight - (
                                binding.ivTopBg.height + when (val lp = binding.ivTopBg.layoutParams) {
                                    is ViewGroup.MarginLayoutParams -> lp.topMargin + lp.bottomMargin
                                    else -> 0
                                }) -
                                (binding.tvBestScanApp.height + when (val lp = binding.tvBestScanApp.layoutParams) {
                                    is ViewGroup.MarginLayoutParams -> lp.topMargin + lp.bottomMargin
                                    else -> 0
                                }) -
                                (binding.mBanner.height + when (val lp = binding.mBanner.layoutParams) {
                                    is ViewGroup.MarginLayoutParams -> lp.topMargin + lp.bottomMargin
                                    else -> 0
                                }) -
                                (binding.circleIndicator.height + when (val lp = binding.circleIndicator.layoutParams) {
                                    is ViewGroup.MarginLayoutParams -> lp.topMargin + lp.bottomMargin
                                    else -> 0
                                }) -
                                (binding.clBottomContent.height + when (val lp = binding.clBottomContent.layoutParams) {
                                    is ViewGroup.MarginLayoutParams -> lp.topMargin + lp.bottomMargin
                                    else -> 0
                                }) - binding.root.paddingBottom

                        if (Log.isLoggable(logTag, Log.DEBUG)) {
                            Log.d(
                                logTag,
                                "调整后的高度：" + disCount2 + "px,转dp=" + disCount2 / ViewUtils.dpToPx(
                                    1f
                                )
                            )
                        }
                        // The top image always shrinks by at least 26 dp. At density 3, 26 dp is
                        // 78 px, so a disCount2 of -30 px becomes -78 px and -100 px stays -100
                        // px. A remainder of zero or more changes nothing.
                        if (disCount2 < 0) {
                            if (disCount2 > -BannerUtils.dp2px(26f)) {
                                disCount2 = -BannerUtils.dp2px(26f)
                            }
                            val lp = binding.ivTopBg.getLayoutParams()
                            lp.height += disCount2
                            binding.ivTopBg.setLayoutParams(lp)
                        }
                    } else if (bottom6 > 0 && bottom6 < BannerUtils.dp2px(10f)) {
                        if (Log.isLoggable(logTag, Log.DEBUG)) {
                            Log.d(logTag, "大于屏幕高度,剩余：" + bottom6 + "px,转dp=" + bottom6 / ViewUtils.dpToPx(1f) + "小于大屏幕增长的空间")
                        }

                        val lp = binding.tvBestScanApp.getLayoutParams() as ViewGroup.MarginLayoutParams
                        lp.topMargin += -BannerUtils.dp2px(12f)
                        binding.tvBestScanApp.setLayoutParams(lp)
                        binding.tvBestScanApp.setTextSize(27f)

                        val bannerMlp =
                            binding.mBanner.getLayoutParams() as ViewGroup.MarginLayoutParams
                        bannerMlp.topMargin += -BannerUtils.dp2px(2f)
                        binding.mBanner.setLayoutParams(bannerMlp)
                    } else {
                        // Every other value comes here, including bottom6 equal to 0 and any spare
                        // space of 10 dp or more.
                        if (Log.isLoggable(logTag, Log.DEBUG)) {
                            Log.d(logTag, "大于屏幕高度,剩余：" + bottom6 + ",转dp=" + bottom6 / ViewUtils.dpToPx(1f))
                        }
                        adjustTopLayout(bottom6, useSafeMargin)
                    }

                    // Returning true lets this frame draw at the old sizes. The changed layout
                    // params take effect in the next layout pass.
                    return true
                }
            })
    }

    /**
     * Compact sizes for screens that overflow. With trial info, the switch row shrinks too and the
     * cards are 60 dp tall. Without it, the cards are 70 dp. The text sizes after the if/else
     * apply in both cases.
     */
    private fun relayoutMetrics() {
        if (hasPlanInfo) {
            val titleLp = binding.tvBestScanApp.getLayoutParams() as ViewGroup.MarginLayoutParams
            titleLp.topMargin = BannerUtils.dp2px(9f)
            binding.tvBestScanApp.setTextSize(28f)
            binding.tvBestScanApp.setLayoutParams(titleLp)

            val bannerLp = binding.mBanner.getLayoutParams() as ViewGroup.MarginLayoutParams
            bannerLp.topMargin = BannerUtils.dp2px(6f)
            binding.mBanner.setMinimumHeight(BannerUtils.dp2px(18f))
            binding.mBanner.setLayoutParams(bannerLp)

            val indicatorLp = binding.circleIndicator.getLayoutParams() as ViewGroup.MarginLayoutParams
            indicatorLp.topMargin = BannerUtils.dp2px(4f)
            indicatorLp.height = BannerUtils.dp2px(5f)
            binding.circleIndicator.setLayoutParams(indicatorLp)

            val switchLp = binding.clSwitch.getLayoutParams() as ViewGroup.MarginLayoutParams
            switchLp.height = BannerUtils.dp2px(46f)
            switchLp.bottomMargin = BannerUtils.dp2px(9f)
            binding.clSwitch.setLayoutParams(switchLp)

            val monthlyLp = binding.clMonthly.getLayoutParams() as ViewGroup.MarginLayoutParams
            monthlyLp.height = BannerUtils.dp2px(60f)
            monthlyLp.bottomMargin = BannerUtils.dp2px(9f)
            binding.clMonthly.setLayoutParams(monthlyLp)

            val lifetimeLp = binding.clLifetime.getLayoutParams() as ViewGroup.MarginLayoutParams
            lifetimeLp.height = BannerUtils.dp2px(60f)
            lifetimeLp.bottomMargin = BannerUtils.dp2px(14f)
            binding.clLifetime.setLayoutParams(lifetimeLp)

            val continueLp = binding.tvContinue.getLayoutParams() as ViewGroup.MarginLayoutParams
            binding.tvContinue.setTextSize(19f)
            continueLp.height = BannerUtils.dp2px(56f)
            binding.tvContinue.setLayoutParams(continueLp)

            binding.tvRenewTip.setTextSize(13f)
        } else {
            val titleLp = binding.tvBestScanApp.getLayoutParams() as ViewGroup.MarginLayoutParams
            titleLp.topMargin = BannerUtils.dp2px(10f)
            binding.tvBestScanApp.setTextSize(26f)
            binding.tvBestScanApp.setLayoutParams(titleLp)

            val bannerLp = binding.mBanner.getLayoutParams() as ViewGroup.MarginLayoutParams
            bannerLp.topMargin = BannerUtils.dp2px(5f)
            binding.mBanner.setMinimumHeight(BannerUtils.dp2px(15f))
            binding.mBanner.setLayoutParams(bannerLp)

            val indicatorLp = binding.circleIndicator.getLayoutParams() as ViewGroup.MarginLayoutParams
            indicatorLp.topMargin = BannerUtils.dp2px(4f)
            indicatorLp.height = BannerUtils.dp2px(5f)
            binding.circleIndicator.setLayoutParams(indicatorLp)

            val monthlyLp = binding.clMonthly.getLayoutParams() as ViewGroup.MarginLayoutParams
            monthlyLp.height = BannerUtils.dp2px(70f)
            monthlyLp.bottomMargin = BannerUtils.dp2px(8f)
            binding.clMonthly.setLayoutParams(monthlyLp)

            val lifetimeLp = binding.clLifetime.getLayoutParams() as ViewGroup.MarginLayoutParams
            lifetimeLp.height = BannerUtils.dp2px(70f)
            lifetimeLp.bottomMargin = BannerUtils.dp2px(10f)
            binding.clLifetime.setLayoutParams(lifetimeLp)

            val continueLp = binding.tvContinue.getLayoutParams() as ViewGroup.MarginLayoutParams
            continueLp.height = BannerUtils.dp2px(56f)
            binding.tvContinue.setLayoutParams(continueLp)
            binding.tvContinue.setTextSize(19f)
        }
        binding.clSwitch.setCornerRadius(39f)
        binding.tvSwitchTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        binding.tvMonthlyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        binding.tvMonthlyRelease.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        binding.tvMonthlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        binding.tvMonthlyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        binding.tvLifetimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        binding.tvLifetimePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        binding.tvLifetimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }

    /**
     * Uses the spare height passed in as bannerWidth (bottom6 from adjustLayoutForScreen) only
     * when useSafeMargin is true. Tablets grow the top image by whatever is spare beyond 60 dp
     * with a trial or 100 dp without one, and enlarge the cards. Phones without a trial grow it
     * beyond 70 dp. Phones with a trial add all the spare once it reaches 30 dp. Each path calls
     * adjustLayoutForScreen(false) again, and that call's own adjustTopLayout changes nothing, so
     * the recursion stops after one pass.
     */
    private fun adjustTopLayout(bannerWidth: Int, useSafeMargin: Boolean) {
        if (useSafeMargin) {
            if (application != null && application!!.isPad()) {
                if (hasPlanInfo) {
                    // For example, on a tablet at density 3 with a trial, 300 px spare minus 180
                    // px leaves 120 px added to the top image. Spare of 180 px or less leaves the
                    // image alone.
                    val extra = bannerWidth - BannerUtils.dp2px(60f)
                    if (extra > 0) {
                        val topLp = binding.ivTopBg.getLayoutParams() as ViewGroup.MarginLayoutParams
                        topLp.height += extra
                        binding.ivTopBg.setLayoutParams(topLp)
                    }
                } else {
                    val extra = bannerWidth - BannerUtils.dp2px(100f)
                    if (extra > 0) {
                        val topLp = binding.ivTopBg.getLayoutParams() as ViewGroup.MarginLayoutParams
                        topLp.height += extra
                        binding.ivTopBg.setLayoutParams(topLp)
                    }
                }

                var marginLayoutParams = binding.tvBestScanApp.getLayoutParams() as ViewGroup.MarginLayoutParams
                binding.tvBestScanApp.setTextSize(28f)
                marginLayoutParams.topMargin = BannerUtils.dp2px(18f)
                binding.tvBestScanApp.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.mBanner.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin = BannerUtils.dp2px(12f)
                binding.mBanner.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.clSwitch.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height = BannerUtils.dp2px(50f)
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(12f)
                binding.clSwitch.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.clMonthly.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height = BannerUtils.dp2px(72f)
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(12f)
                binding.clMonthly.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.clLifetime.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height = BannerUtils.dp2px(72f)
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(14f)
                binding.clLifetime.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.llRenewTip.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(12f)
                binding.llRenewTip.setLayoutParams(marginLayoutParams)

                binding.llFooter.setPadding(0, BannerUtils.dp2px(6f), 0, BannerUtils.dp2px(12f))
                adjustLayoutForScreen(false)
                return
            }
            if (!hasPlanInfo) {
                val extra = bannerWidth - BannerUtils.dp2px(70f)
                if (extra > 0) {
                    val topLp = binding.ivTopBg.getLayoutParams() as ViewGroup.MarginLayoutParams
                    topLp.height += extra
                    binding.ivTopBg.setLayoutParams(topLp)
                } else if (bannerWidth < BannerUtils.dp2px(36f)) {
                    // This branch is reached only when the spare is 70 dp or less. Under 36 dp,
                    // which includes a spare of exactly 0, the top image shrinks by a fixed 36 dp.
                    val topLp = binding.ivTopBg.getLayoutParams() as ViewGroup.MarginLayoutParams
                    topLp.height -= BannerUtils.dp2px(36f)
                    binding.ivTopBg.setLayoutParams(topLp)
                }

                var marginLayoutParams = binding.tvBestScanApp.getLayoutParams() as ViewGroup.MarginLayoutParams
                binding.tvBestScanApp.setTextSize(28f)
                marginLayoutParams.topMargin = BannerUtils.dp2px(18f)
                binding.tvBestScanApp.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.mBanner.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin = BannerUtils.dp2px(12f)
                binding.mBanner.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.clMonthly.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height = BannerUtils.dp2px(74f)
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(10f)
                binding.clMonthly.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.clLifetime.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height = BannerUtils.dp2px(74f)
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(12f)
                binding.clLifetime.setLayoutParams(marginLayoutParams)

                adjustLayoutForScreen(false)
                return
            }
            // On a phone with a trial, less than 30 dp of spare changes nothing and no second pass
            // runs.
            if (bannerWidth >= BannerUtils.dp2px(30f)) {
                var marginLayoutParams = binding.ivTopBg.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height += bannerWidth
                binding.ivTopBg.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.tvBestScanApp.getLayoutParams() as ViewGroup.MarginLayoutParams
                binding.tvBestScanApp.setTextSize(28f)
                marginLayoutParams.topMargin = BannerUtils.dp2px(16f)
                binding.tvBestScanApp.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.mBanner.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin = BannerUtils.dp2px(10f)
                binding.mBanner.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.clSwitch.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height = BannerUtils.dp2px(46f)
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(10f)
                binding.clSwitch.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.clMonthly.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height = BannerUtils.dp2px(72f)
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(10f)
                binding.clMonthly.setLayoutParams(marginLayoutParams)

                marginLayoutParams = binding.clLifetime.getLayoutParams() as ViewGroup.MarginLayoutParams
                marginLayoutParams.height = BannerUtils.dp2px(72f)
                marginLayoutParams.bottomMargin = BannerUtils.dp2px(12f)
                binding.clLifetime.setLayoutParams(marginLayoutParams)
                adjustLayoutForScreen(false)
            }
        }
    }


    // ✅ 计费监听：当前为空实现
    private class BillingListener: SubscriptionManager2.BillingSetupListener{
        override fun onSetupFinished(billingResult: BillingResult) {

        }

        override fun onDisconnected() {
        }
    }

    // ✅ 购买回调逻辑：根据用户来源进行埋点记录，并展示完成动画后关闭页面
    private inner class SubscribeRequestCallback : CHttpManager.CHttpCallBack{
        /**
         * A failed order-info fetch only hides the progress dialog, and the paywall stays open.
         */
        override fun onFailure(failMsg: String) {
            dismissProgress()
        }

        override fun onSuccess(`object`: Any) {

            // Only the first fetch after a purchase reports the sub_settingbanner or
            // sub_upgradeaccount success event, and only when upgradeSource holds one of those
            // values. At any other count the counter goes back to 0, so the next verification
            // counts from 1 again.
            if (retryCount == 1){
                if (!TextUtils.isEmpty(this@ActivityCommonSubscribe.upgradeSource)){
                    if ("sub_settingbanner" == this@ActivityCommonSubscribe.upgradeSource){
                        AccountDialogs.logEvent("sub_settingbanner_success",this@ActivityCommonSubscribe)
                    }else if ("sub_upgradeaccount" == this@ActivityCommonSubscribe.upgradeSource){
                        AccountDialogs.logEvent("sub_upgradeaccount_success",this@ActivityCommonSubscribe)
                    }
                }
            }else{
                retryCount =0
            }

            dismissProgress()
            val spHelper: AppPrefs = this@ActivityCommonSubscribe.spHelper
            showSubscribeCelebrate(this@ActivityCommonSubscribe, spHelper)
            // Finishing with 30010 lets the caller tell a verified purchase apart from close and
            // back, which both return RESULT_OK.
            setResult(30010)
            finish()

        }

    }
}
