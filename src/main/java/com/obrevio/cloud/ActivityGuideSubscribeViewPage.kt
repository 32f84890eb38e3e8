/*
 * A three-step animated guide in a ViewPager turns into a rotating card carousel above two plan
 * cards, and the selected plan is bought through the Play Billing library. initPager sizes the
 * pager and loads page 0's animation. DrawableAnimationCallback moves to the next page each time a
 * page's GIF ends. After page 2, startIntroAnimation interpolates PageInfo values to reshape the
 * pager, then moves to position 6002 of the 12000-item adapter and starts auto-scrolling. Plans
 * arrive from SubscriptionManager and onProductsUpdated fills both cards. Card taps set
 * dealSelected, and purchase updates go through billingListener, verifyPurchases and
 * PageSubscribeCallback.
 */
package com.obrevio.cloud

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.dialog2.SupportReporter
import app.ui.binding.HomeHeaderBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.PurchasePricing
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.obrevio.data.PlanInfo
import com.obrevio.entity.PageInfo
import com.obrevio.orderverify.OrderVerify
import com.obrevio.orderverify.TaskCallback
import com.obrevio.orderverify.VerifyResponse
import com.obrevio.tinyscanfree.BaseAnalyticsActivity
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.obrevio.views.RotationTransformer
import com.obrevio.views.StackTransformer
import com.obrevio.views.TouchViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quatetro.phplogin.bean.OrderInfo
import com.quatetro.phplogin.login.CHttpManager
import com.youth.banner.util.BannerUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.tools.ToastHelper
import android.animation.AnimatorListenerAdapter
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class ActivityGuideSubscribeViewPage : BaseAnalyticsActivity(), View.OnClickListener {
    /**
     * Drawable ids for the pager pages, indexed by position modulo the list size. When a page's
     * animation has played or is skipped, its entry is replaced with a still image id.
     */
    private val indicatorImages: MutableList<Int> = ArrayList<Int>()
    /**
     * The morph animator. Once it is non-null the morph has started, so startIntroAnimation and
     * the skip path never start it twice.
     */
    private var animator: ValueAnimator? = null
    private var currentPage = 0
    /**
     * -1 until a card is tapped, then 0 for cardTop and 1 for cardBottom. Starting at -1 means the
     * first tap on either card always redraws it.
     */
    private var selectedPlanIndex = -1
    private var normalPlanInfo: PlanInfo = PlanInfo()
    private var dealPlanInfo: PlanInfo = PlanInfo()
    private var productDetails: ProductDetails? = null
    private lateinit var billingClient: BillingClient
    private lateinit var spHelper: AppPrefs
    private var subscribeHelper: SubscriptionManager? = null
    /**
     * hasDealPlan is true when the normal plan has an offer period. hasNormalDeal is true when
     * only the deal plan has one. They decide the zero-price button text and which card shows
     * offer text.
     */
    private var hasDealPlan = false
    private var hasNormalDeal = false
    private var mainApplication: MyApplication? = null
    /**
     * Passed inverted to purchaseSelectedPlan. For example, with hasDealPlan true, tapping cardTop
     * sets dealSelected to true, the buy call gets false, and normalPlanInfo, whose offer the top
     * card shows, is bought.
     */
    private var dealSelected = false
    private lateinit var binding: HomeHeaderBinding
    private var pagerAdapter: GuidePagerAdapter? = null
    /**
     * Set on the morph's last frame. After that, the adapter loads images directly, releasing a
     * touch resumes auto-scroll, and icon_left buys instead of skipping ahead.
     */
    private var animationFinished = false
    /**
     * The GIF currently playing on a guide page. It is stopped on skip, when its animation ends,
     * and in onDestroy.
     */
    private var guideGif: GifDrawable? = null

    private lateinit var joseRegular: Typeface
    private lateinit var joseBoldTypeface: Typeface
    private lateinit var priceExtraBoldTypeface: Typeface
    private lateinit var priceBoldTypeface: Typeface

    /**
     * Screen size comes from the display metrics in initViews. pageHeight, and sideMargin when the
     * height is capped, are recalculated in the pager's first pre-draw.
     */
    private var screenHeight2 = 0
    private var screenWidth2 = 0
    private var pageHeight = 0
    private var sideMargin = 0
    private var minTopMargin = 0
    private var bottomMargin = 0

    private var heightAnimator: ValueAnimator? = null

    /**
     * The currency of the plan that has the offer. The wave button shows a zero price with this
     * currency's symbol.
     */
    private var currencyCode: String? = null

    /**
     * Moves one page forward every 1.5 s and posts itself again. A touch removes it, so does
     * onDestroy, and lifting the finger after the morph posts it again.
     */
    private val autoScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            binding.viewPager.setCurrentItem(currentPage + 1)
            handler.postDelayed(this, 1500)
        }
    }

    /**
     * Messages with what 10 drive the guide. arg1 of 1 or 2 moves to that page, 3 starts the
     * morph, 4 moves to page 3, and 5 enables the pager and moves to page 4. Other values are
     * ignored.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 10) {
                if (msg.arg1 >= 1 && msg.arg1 < 3) {
                    binding.viewPager.setCurrentItem(msg.arg1, true)
                } else if (msg.arg1 == 3) {
                    startIntroAnimation()
                } else if (msg.arg1 == 4) {
                    binding.viewPager.setCurrentItem(3, true)
                } else if (msg.arg1 == 5) {
                    binding.viewPager.setEnabled(true)
                    binding.viewPager.setCurrentItem(4, true)
                }
            }
        }
    }

    /**
     * The purchased-flag check runs inside the UI-thread runnable, so an update that arrives while
     * no purchase is in progress returns before the progress dialog shows.
     */
    private val billingListener = PurchasesUpdatedListener { billingResult: BillingResult, list: MutableList<Purchase>? ->
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (!isFinishing()) {
                runOnUiThread(Runnable {
                    if (!SubscriptionManager2.getInstance().isPurchased()) {
                        return@Runnable
                    }
                    showProgress(getString(2131887738))
                    if (list != null) {
                        for (purchase in list) {
                            if (!purchase.isAcknowledged()) {
                                SubscriptionManager2.getInstance().acknowledgePurchase(billingClient, purchase)
                            }
                        }
                    }
                    verifyPurchases()
                })
            }
        }
    }

    /**
     * Reads the screen size, sets the base margins (66, 34 and 210 dp), prepares the pager and
     * applies fonts. On tablets it fixes sizes and attaches footerLayout's bottom to
     * headerLayout's top.
     */
    private fun initViews() {
        val metrics = DisplayMetrics()
        getWindowManager().getDefaultDisplay().getMetrics(metrics)
        screenHeight2 = metrics.heightPixels
        screenWidth2 = metrics.widthPixels

        // minTopMargin is used in startIntroAnimation as the lowest allowed side padding, and
        // bottomMargin is used as the pager's top margin before the morph.
        minTopMargin = AppUtils.dpToPx(this, 66f)
        sideMargin = AppUtils.dpToPx(this, 34f)
        bottomMargin = AppUtils.dpToPx(this, 210f)

        initPager()

        binding.subtitle.setTypeface(joseBoldTypeface)
        binding.label.setTypeface(joseRegular)
        binding.extraText.setTypeface(joseBoldTypeface)
        binding.summaryText.setTypeface(joseRegular)
        binding.counterText.setTypeface(joseRegular)
        binding.hintText.setTypeface(priceBoldTypeface)
        binding.ratingText.setTypeface(priceBoldTypeface)
        binding.footerText.setTypeface(priceBoldTypeface)
        binding.authorText.setTypeface(priceBoldTypeface)
        binding.infoText.setTypeface(priceBoldTypeface)
        binding.moreText.setTypeface(priceBoldTypeface)
        binding.tagText.setTypeface(priceBoldTypeface)
        binding.dateText.setTypeface(priceBoldTypeface)

        binding.waveButton.setTypeface(joseBoldTypeface)
        binding.priceText.setTypeface(joseRegular)
        binding.nameText.setTypeface(joseRegular)
        binding.pageIndicatorText.setTypeface(joseRegular)

        // On tablets the pager is a fixed 400 dp tall and the ConstraintSet changes only the
        // footer's bottom constraint. Every other constraint is kept from the clone.
        if(mainApplication?.isPad() == true){
            val indicatorParams = binding.indicator.getLayoutParams() as ViewGroup.MarginLayoutParams
            indicatorParams.bottomMargin = -AppUtils.dpToPx(this,20f)
            indicatorParams.topMargin = AppUtils.dpToPx(this,10f)
            binding.indicator.setLayoutParams(indicatorParams)

            val waveButtonParams = binding.waveButton.getLayoutParams() as ViewGroup.MarginLayoutParams
            waveButtonParams.topMargin = AppUtils.dpToPx(this,40f)
            binding.waveButton.setLayoutParams(waveButtonParams)

            val nameTextParams = binding.nameText.getLayoutParams() as ViewGroup.MarginLayoutParams
            nameTextParams.topMargin = AppUtils.dpToPx(this,20f)
            nameTextParams.bottomMargin = AppUtils.dpToPx(this,40f)
            binding.nameText.setLayoutParams(nameTextParams)

            val pageIndicatorTextParams = binding.pageIndicatorText.getLayoutParams() as ViewGroup.MarginLayoutParams
            pageIndicatorTextParams.topMargin = AppUtils.dpToPx(this,20f)
            pageIndicatorTextParams.bottomMargin = AppUtils.dpToPx(this,40f)
            binding.pageIndicatorText.setLayoutParams(pageIndicatorTextParams)

            val viewPagerParams = binding.viewPager.getLayoutParams() as ViewGroup.MarginLayoutParams
            viewPagerParams.height = AppUtils.dpToPx(this,400f)
            binding.viewPager.setLayoutParams(viewPagerParams)

            val constraintSet: ConstraintSet = ConstraintSet()
            constraintSet.clone(binding.container)
            constraintSet.connect(binding.footerLayout.getId(), ConstraintSet.BOTTOM, binding.headerLayout.getId(), ConstraintSet.TOP)
            constraintSet.applyTo(binding.container)
        }
    }

    /**
     * Checks the network, shows progress, and verifies the in-app purchases the account already
     * holds. Success shows one of two messages depending on whether order info came back, and
     * failure shows the restore-failed dialog.
     */
    private fun startPurchase() {
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastHelper.showToastRes(this, 2131887427)
            return
        }
        showProgress(getResources().getString(2131886226))
        SubscriptionManager2.getInstance().verifyInAppPurchase(this, billingClient, billingListener, object : SubscriptionManager2.PurchaseCallback {
            override fun onSuccess(info: OrderInfo?) {
                dismissProgress()
                if (info != null) {
                    ToastHelper.showMessage(this@ActivityGuideSubscribeViewPage, this@ActivityGuideSubscribeViewPage.getResources().getString(2131887846))
                } else {
                    ToastHelper.showMessage(this@ActivityGuideSubscribeViewPage, this@ActivityGuideSubscribeViewPage.getResources().getString(2131887840))
                }
            }

            override fun onFailure() {
                dismissProgress()
                SupportReporter(this@ActivityGuideSubscribeViewPage).showRestoreFailedDialog(mainApplication!!.isPad())
            }
        })
    }

    /**
     * Over 200 ms cardTop grows from 104 to 120 dp while its top margin goes from 24 to 12 dp, and
     * cardBottom does the opposite. For example, at progress 0.5 the top card is 112 dp tall with
     * an 18 dp margin.
     */
    private fun expandPlanCards() {
        binding.cardTop.animatePlanCard(200, true)
        binding.cardBottom.animatePlanCard(200, false)
        
        val gap12 = AppUtils.dpToPx(this, 12f)
        val gap24 = AppUtils.dpToPx(this, 24f)
        val height120 = AppUtils.dpToPx(this, 120f)
        val height104 = AppUtils.dpToPx(this, 104f)
        
        // Cancels a running size animation first, so two animators never write the same layout
        // params at once.
        heightAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.setDuration(200)
        animator.setInterpolator(AccelerateDecelerateInterpolator())
        animator.addUpdateListener { animation ->
            val progress = animation.getAnimatedValue() as Float
            
            val cardTopParams = binding.cardTop.getLayoutParams() as ViewGroup.MarginLayoutParams
            cardTopParams.topMargin = (gap24 - (gap24 - gap12) * progress).toInt()
            cardTopParams.height = (height104 + (height120 - height104) * progress).toInt()
            binding.cardTop.setLayoutParams(cardTopParams)
            
            val cardBottomParams = binding.cardBottom.getLayoutParams() as ViewGroup.MarginLayoutParams
            cardBottomParams.topMargin = (gap12 + (gap24 - gap12) * progress).toInt()
            cardBottomParams.height = (height120 - (height120 - height104) * progress).toInt()
            binding.cardBottom.setLayoutParams(cardBottomParams)
        }
        animator.start()
        heightAnimator = animator
        
        // The two badge heights swap between 24 and 23 dp depending on which card is selected.
        var layoutParams = binding.authorText.getLayoutParams()
        layoutParams.height = AppUtils.dpToPx(this, 24f)
        binding.authorText.setLayoutParams(layoutParams)
        
        layoutParams = binding.dateText.getLayoutParams()
        layoutParams.height = AppUtils.dpToPx(this, 23f)
        binding.dateText.setLayoutParams(layoutParams)
    }

    /**
     * The mirror of expandPlanCards. cardBottom grows to 120 dp with a 12 dp top margin while
     * cardTop shrinks to 104 dp with 24 dp.
     */
    private fun collapsePlanCards() {
        binding.cardTop.animatePlanCard(200, false)
        binding.cardBottom.animatePlanCard(200, true)
        
        val gap12 = AppUtils.dpToPx(this, 12f)
        val gap24 = AppUtils.dpToPx(this, 24f)
        val height120 = AppUtils.dpToPx(this, 120f)
        val height104 = AppUtils.dpToPx(this, 104f)
        
        heightAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.setDuration(200)
        animator.setInterpolator(AccelerateDecelerateInterpolator())
        animator.addUpdateListener { animation ->
            val progress = animation.getAnimatedValue() as Float
            val cardTopParams = binding.cardTop.getLayoutParams() as ViewGroup.MarginLayoutParams
            cardTopParams.topMargin = (gap12 + (gap24 - gap12) * progress).toInt()
            cardTopParams.height = (height120 - (height120 - height104) * progress).toInt()
            binding.cardTop.setLayoutParams(cardTopParams)
            
            val cardBottomParams = binding.cardBottom.getLayoutParams() as ViewGroup.MarginLayoutParams
            cardBottomParams.topMargin = (gap24 - (gap24 - gap12) * progress).toInt()
            cardBottomParams.height = (height104 + (height120 - height104) * progress).toInt()
            binding.cardBottom.setLayoutParams(cardBottomParams)
        }
        animator.start()
        heightAnimator = animator
        
        var layoutParams = binding.authorText.getLayoutParams()
        layoutParams.height = AppUtils.dpToPx(this, 23f)
        binding.authorText.setLayoutParams(layoutParams)
        
        layoutParams = binding.dateText.getLayoutParams()
        layoutParams.height = AppUtils.dpToPx(this, 24f)
        binding.dateText.setLayoutParams(layoutParams)
    }

    /**
     * Fills both cards on the UI thread. If the normal plan has an offer period, the top card
     * shows that offer and the bottom card the deal price, and hasDealPlan and dealSelected become
     * true. Otherwise the bottom card shows the normal price, and the top card shows the deal
     * plan, with offer text when it has an offer period and plain price text when it does not.
     */
    private fun onProductsUpdated(
        purchaseResult: ProductDetails?,
        normalPlanInfo: PlanInfo,
        monthPlanInfo: PlanInfo?,
        yearPlanInfo: PlanInfo?,
        dealPlanInfo: PlanInfo
    ) {
        runOnUiThread(Runnable {
            if (normalPlanInfo.offerPeriod() != null) {
                this.hasDealPlan = true
                this.dealSelected = true
                binding.hintText.setText(this.getResources().getString(2131888380))
                binding.ratingText.setText(this.getResources().getString(2131886554, AppUtils.getSubsPeriodDays(normalPlanInfo.offerPeriod())))
                binding.footerText.setText(
                    this.getResources().getString(
                        2131887643,
                        normalPlanInfo.price()
                    )
                )
                binding.infoText.setText(this.getResources().getString(2131886221))
                binding.moreText.setText(dealPlanInfo.price())
                binding.tagText.setVisibility(View.GONE)
                binding.dateText.setText(this.getString(2131887665))
                binding.authorText.setText(this.getString(2131886927))
                // The currency comes from whichever plan the top card shows: the normal plan here,
                // the deal plan in the else branch.
                this.currencyCode = normalPlanInfo.currencyCode()
                binding.priceText.setText(this.getString(2131887456))
            } else {
                binding.hintText.setText(this.getResources().getString(2131886221))
                binding.infoText.setText(this.getResources().getString(2131888380))
                binding.moreText.setText(normalPlanInfo.price())
                binding.tagText.setText(
                    this.getResources().getString(
                        2131887643,
                        normalPlanInfo.price()
                    )
                )

                this.currencyCode = dealPlanInfo.currencyCode()

                if (dealPlanInfo.offerPeriod() != null) {
                    this.hasNormalDeal = true
                    binding.authorText.setText(this.getString(2131886927))
                    binding.ratingText.setText(this.getString(2131886554, AppUtils.getSubsPeriodDays(dealPlanInfo.offerPeriod())))
                    binding.footerText.setText(
                        this.getResources().getString(
                            2131887646,
                            dealPlanInfo.price()
                        )
                    )
                    binding.priceText.setText(this.getString(2131887456))
                } else {
                    this.hasNormalDeal = false
                    binding.authorText.setText(this.getString(2131886288))
                    binding.ratingText.setText(dealPlanInfo.price())
                    binding.footerText.setText(
                        this.getResources().getString(
                            2131887643,
                            AppUtils.buildPriceText(false, dealPlanInfo)
                        )
                    )
                    binding.footerText.setVisibility(View.VISIBLE)
                }
                binding.dateText.setText(this.getString(2131887665))
            }
            // The top card's price starts in the extra-bold face, the same face the cardTop tap
            // gives it.
            binding.ratingText.setTypeface(priceExtraBoldTypeface)
        })
    }

    /**
     * Finds the page view tagged with this position. If that page has not been created yet,
     * nothing loads. A GIF plays once, and its end is reported to DrawableAnimationCallback with
     * this position.
     */
    private fun loadPageImage(position: Int) {
        val itemView: View? = binding.viewPager.findViewWithTag<RelativeLayout?>(position)
        if (itemView != null) {
            val imageView = itemView.findViewById<ImageView?>(2131297407)
            Glide.with(this).load(indicatorImages.get(position % indicatorImages.size)).listener(object : RequestListener<Drawable> {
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
                    // Only an animated drawable of type GifDrawable is kept, so it can be stopped on
                    // destroy or when skipping a page. Other drawables are left alone.
                    if (resource is GifDrawable) {
                        guideGif = resource

                        guideGif!!.setLoopCount(1)

                        guideGif!!.registerAnimationCallback(DrawableAnimationCallback(this@ActivityGuideSubscribeViewPage, position))
                    }
                    return false
                }
            }).into(imageView!!)
        }
    }

    /**
     * Runs once. It works out the final pager height and the side padding that keep a page width
     * of (height - 22 dp) * 15 / 19 + 22 dp, builds the start and end PageInfo, and animates
     * between them over 900 ms. Each frame resizes the pager, fades the texts and tilts the side
     * pages.
     */
    private fun startIntroAnimation() {
        if (animator == null) {
            binding.indicator.setVisibility(View.GONE)
            var initialPageHeight: Int
            if(mainApplication?.isPad() == true){
                initialPageHeight = screenHeight2 - (binding.headerLayout.getHeight() + AppUtils.dpToPx(this, 420f))
            }else{
                initialPageHeight = screenHeight2 - (binding.headerLayout.getHeight() + AppUtils.dpToPx(this, 120f)) - AppUtils.dpToPx(this, 184f) - AppUtils.dpToPx(this, 292f)
            }
            var finalPageHeight = initialPageHeight

            Log.d("log", "------endheight=" + finalPageHeight)

            // If the phone estimate is zero or negative, a larger fallback height is used.
            // Otherwise phones use a fixed 288 dp, and tablets keep the computed value.
            if (finalPageHeight <= 0) {
                finalPageHeight = screenHeight2 - (binding.headerLayout.getHeight() + AppUtils.dpToPx(this, 160f)) - AppUtils.dpToPx(this, 184f)
            } else if(mainApplication?.isPad() != true){
                finalPageHeight = AppUtils.dpToPx(this, 288f)
            }

            var finalPadding: Int
            // The padding centers a page whose height fixes its width. For example, at density 3
            // with a 1080 px screen and 864 px height: (864 - 66) * 15 / 19 = 630, and (1080 - 630
            // - 66) / 2 = 192 px.
            finalPadding = ((screenWidth2 - ((finalPageHeight - AppUtils.dpToPx(this, 22f))  * 15) / 19) - AppUtils.dpToPx(this, 22f)) / 2
            val finalTopMargin =  AppUtils.dpToPx(this, 184f)
            // Padding under 66 dp is raised to 66 dp, and the height is recalculated from the
            // width minus 154 dp with the same 19/15 ratio plus 22 dp.
            if (finalPadding < minTopMargin) {
                finalPadding = minTopMargin
                finalPageHeight = ((screenWidth2 - AppUtils.dpToPx(this, 154f)) * 19) / 15 +  AppUtils.dpToPx(this, 22f)
            }
            val initialPadding = sideMargin

            // The stack transformer is removed during the morph, so only the rotations set in the
            // update listener apply.
            binding.viewPager.setPageTransformer(false, null)
            val initialActualInfo = PageInfo()
            initialActualInfo.setRotation(0f)
            initialActualInfo.setMarginX(initialPadding)
            if(mainApplication?.isPad() == true){
                initialActualInfo.setHeight(AppUtils.dpToPx(this, 400f))
            }else{
                initialActualInfo.setHeight(pageHeight)
            }

            initialActualInfo.setTopMargin(bottomMargin)
            initialActualInfo.setScale(0.9f)
            initialActualInfo.setAlpha(0f)
            val finalActualInfo = PageInfo()
            finalActualInfo.setRotation(10f)
            finalActualInfo.setMarginX(finalPadding)
            if(mainApplication?.isPad() == true){
                finalActualInfo.setHeight(AppUtils.dpToPx(this, 320f))
            }else{
                finalActualInfo.setHeight(finalPageHeight)
            }

            finalActualInfo.setTopMargin(finalTopMargin)
            finalActualInfo.setScale(1.0f)
            finalActualInfo.setAlpha(1.0f)
            // The height halfway between start and end. Once the animated height reaches it, the
            // close icon and counter become visible.
            val midHeight = finalActualInfo.height() + (initialActualInfo.height() - finalActualInfo.height()) / 2
            expandPlanCards()

            animator = ValueAnimator.ofObject(PageInfoEvaluator(), initialActualInfo, finalActualInfo)
            animator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                val pageInfo = animation.getAnimatedValue() as PageInfo
                val mViewPagerParamsAn = binding.viewPager.getLayoutParams() as RelativeLayout.LayoutParams
                mViewPagerParamsAn.height = pageInfo.height()
                mViewPagerParamsAn.setMargins(
                    pageInfo.marginX(),
                    pageInfo.topMargin(),
                    pageInfo.marginX(),
                    mViewPagerParamsAn.bottomMargin
                )
                binding.viewPager.setLayoutParams(mViewPagerParamsAn)
                binding.viewPager.setPadding(pageInfo.padding(), 0, pageInfo.padding(), 0)
                binding.viewPager.setClipToPadding(false)

                if (pageInfo.height() <= midHeight) {
                    binding.iconRight.setVisibility(View.VISIBLE)
                    binding.counterText.setVisibility(View.VISIBLE)
                }

                binding.contentLayout.setAlpha(pageInfo.alpha())
                binding.iconRight.setAlpha(pageInfo.alpha())
                binding.counterText.setAlpha(pageInfo.alpha())

                // Above 0.8 alpha the content layout appears once. The wave button shows a zero
                // price with a currency symbol when an offer exists, and the trial text otherwise.
                if (pageInfo.alpha() > 0.8) {
                    if (binding.contentLayout.getVisibility() == View.GONE) {
                        binding.contentLayout.setVisibility(View.VISIBLE)
                        if (hasDealPlan || (hasNormalDeal && currencyCode != null)) {
                            binding.waveButton.setAllCaps(false)
                            binding.waveButton.setText(getResources().getString(2131888281, AppUtils.getCurrencySymbol(currencyCode) + "0.00"))
                            binding.iconLeft.setVisibility(View.VISIBLE)
                        }else{
                            binding.waveButton.setAllCaps(true)
                            binding.waveButton.setText(getResources().getText(2131887447))
                            binding.iconLeft.setVisibility(View.GONE)
                        }
                    }
                    binding.actionBar.setVisibility(View.VISIBLE)
                    binding.actionBar.setAlpha(pageInfo.alpha())
                }
                // From 0.5 alpha the summary and extra texts fade in. They are made visible once,
                // with the summary set to its page-2 text.
                if (pageInfo.alpha() >= 0.5) {
                    binding.summaryText.setAlpha(pageInfo.alpha())
                    binding.extraText.setAlpha(pageInfo.alpha())
                    if (binding.extraText.getVisibility() == View.GONE) {
                        binding.summaryText.setText(this.getString(2131886768))
                        binding.extraText.setVisibility(View.VISIBLE)
                        binding.summaryText.setVisibility(View.VISIBLE)
                    }
                }

                // The subtitle and label fade twice as fast and are clamped at 0. For example,
                // alpha 0.3 gives 0.4, and from 0.5 onwards they stay at 0.
                val subAlpha: Float = 1f - pageInfo.alpha() * 2f
                binding.subtitle.setAlpha(if (subAlpha < 0f) 0f else subAlpha)
                binding.label.setAlpha(if (subAlpha < 0f) 0f else subAlpha)

                // The current page stays upright. Pages to the left rotate by minus the rotation
                // around their bottom-right corner, pages to the right by plus the rotation around
                // their bottom-left corner, and both are squashed vertically by scale. Each
                // child's tag is the position set in instantiateItem.
                for (i in 0..<binding.viewPager.getChildCount()) {
                    val tmpView = binding.viewPager.getChildAt(i)
                    val tmpLp = tmpView.getLayoutParams() as ViewPager.LayoutParams
                    val pos = tmpView.getTag() as Int
                    if (!tmpLp.isDecor) {
                        if (currentPage == pos) {
                            tmpView.setRotation(0f)
                        } else {
                            tmpView.setPivotY(tmpView.getHeight().toFloat())
                            if (pos < currentPage) {
                                tmpView.setPivotX(tmpView.getWidth().toFloat())
                                tmpView.setRotation(-pageInfo.rotation())
                            } else {
                                tmpView.setPivotX(0f)
                                tmpView.setRotation(pageInfo.rotation())
                            }
                            tmpView.setScaleY(pageInfo.scale())
                        }
                    }
                }

                // On the last frame the carousel takes over: the RotationTransformer gets the
                // final rotation, the final size and padding are set, the adapter is set again,
                // and auto-scroll starts 1.5 s later.
                if (animation.getAnimatedFraction() == 1.0f) {
                    animationFinished = true
                    binding.viewPager.setCanmove(true)
                    binding.viewPager.setPageTransformer(false, RotationTransformer(pageInfo.rotation()))
                    val lp = binding.viewPager.getLayoutParams() as RelativeLayout.LayoutParams
                    if(mainApplication?.isPad() == true){
                        lp.height = AppUtils.dpToPx(this@ActivityGuideSubscribeViewPage, 320f)
                    }else{
                        lp.height = finalPageHeight
                    }
                    lp.setMargins(0, pageInfo.topMargin(), 0, 0)
                    binding.viewPager.setLayoutParams(lp)
                    binding.viewPager.setPadding(finalPadding, 0, finalPadding, 0)
                    binding.viewPager.setAdapter(pagerAdapter)
                    // Jumps to 6002 without animation, which leaves about 6000 pages on each side
                    // of the 12000-page adapter.
                    binding.viewPager.setCurrentItem(6002, false)
                    handler.postDelayed(autoScrollRunnable, 1500)
                    binding.waveButton.startAnimation()
                    binding.subtitle.setVisibility(View.GONE)
                    binding.label.setVisibility(View.GONE)
                    reportMarketingPageViewWithAbTest(spHelper, "guide")
                }
            })
            animator!!.setInterpolator(LinearInterpolator())
            animator!!.setDuration(900)
            animator!!.start()
            animator!!.addListener(IntroAnimatorListener())
        }
    }


    /**
     * Tablets keep portrait and use the bottom dialog theme. Phones draw edge to edge with
     * transparent bars. The fonts must exist before initViews, and spHelper is created in
     * initBilling, so the page-view report after it can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        mainApplication = MyApplication.getApplication(this)
        if(mainApplication!!.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.white))
            setTheme(R.style.Theme_Dialog_bottom_pad)
        }else{
            val window = getWindow()
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
            window.setNavigationBarColor(Color.TRANSPARENT)
        }


        // Outside taps never close the guide, on tablets or phones.
        setFinishOnTouchOutside(false)

        joseRegular = Typeface.createFromAsset(getAssets(), "fonts/JosefinSansRegular-x3LYV.ttf")
        joseBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/JosefinSansBold-OVA7o.ttf")
        priceExtraBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/WixMadeforText-ExtraBold.ttf")
        priceBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/WixMadeforText-Bold.ttf")

        binding = HomeHeaderBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())

        // The header's bottom margin becomes the system bar bottom inset, which keeps it above the
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { view, insets ->
            val params: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            params.bottomMargin = barInsets.bottom
            view.setLayoutParams(params)
            insets
        }

        initViews()
        setupListeners()
        initBilling()

        reportMarketingPageViewWithAbTest(spHelper, "pre_guide")
        mainApplication!!.marketType = "guide"
    }

    /**
     * Clearing all handler callbacks also removes autoScrollRunnable, so no page change runs after
     * the activity is destroyed.
     */
    override fun onDestroy() {
        animator?.cancel()
        handler.removeCallbacksAndMessages(null)
        binding.cardTop.clearAnimation()
        binding.cardBottom.clearAnimation()

        if (guideGif != null) {
            guideGif!!.stop()
            guideGif = null
        }

        heightAnimator?.cancel()
        heightAnimator = null

        super.onDestroy()
    }

    private fun setupListeners() {
        binding.iconRight.setOnClickListener { finish() }
        binding.pageIndicatorText.setOnClickListener(this)
        binding.nameText.setOnClickListener(this)
        binding.counterText.setOnClickListener(this)
        binding.waveButton.setOnClickListener(this)
        binding.cardTop.setOnClickListener(this)
        binding.cardBottom.setOnClickListener(this)
        // Pause auto-scrolling while the user touches the pager, resume afterwards
        binding.viewPager.setonTouchListener(object : TouchViewPager.TouchStateListener {
            override fun onTouchDown() {
                handler.removeCallbacks(autoScrollRunnable)
            }

            override fun onTouchUp() {
                // Auto-scroll resumes only after the morph. Before that, pages advance when a GIF
                // ends or when icon_left is tapped.
                if (animationFinished) {
                    handler.postDelayed(autoScrollRunnable, 1500)
                }
            }
        })
    }

    /**
     * Card taps change the selection and redraw only when it actually changes. The wave button
     * verifies existing purchases, and icon_left either buys or skips ahead.
     */
    override fun onClick(v: View?) {
        val id = v?.getId()
        // dealSelected is updated on every tap, even when cardTop is already selected.
        if (id == R.id.card_top) {
            dealSelected = hasDealPlan

            if (selectedPlanIndex != 0) {
                selectedPlanIndex = 0
                binding.hintText.setTextSize(15f)
                binding.ratingText.setTextSize(20f)
                binding.hintText.setTextColor(this.getColor(R.color.black))
                binding.ratingText.setTextColor(Color.parseColor("#003D97"))
                binding.footerText.setTextColor(this.getColor(R.color.black))
                binding.authorText.setTextColor(this.getColor(2131100013))

                // With an offer, the wave button text is built from a string with the currency
                // symbol followed by 0.00. Without one it shows the one-day-trial text, and the
                // left icon is hidden.
                if (hasDealPlan || (hasNormalDeal && currencyCode != null)) {
                    binding.waveButton.setAllCaps(false)
                    binding.waveButton.setText(getResources().getString(2131888281,
                                 AppUtils.getCurrencySymbol(currencyCode) + "0.00"))
                    binding.iconLeft.setVisibility(View.VISIBLE)
                    binding.priceText.setText(getResources().getString(2131887456))
                }else{
                    binding.waveButton.setAllCaps(true)
                    binding.waveButton.setText(this.getResources().getText(R.string.start_one_day_trial))
                    binding.iconLeft.setVisibility(View.GONE)
                    binding.priceText.setText(this.getResources().getString(R.string.price_hint))
                }

                binding.infoText.setTextSize(13f)
                binding.moreText.setTextSize(17f)
                binding.infoText.setTextColor(this.getColor(R.color.gray))
                binding.moreText.setTextColor(this.getColor(R.color.gray))
                binding.tagText.setTextColor(this.getColor(R.color.gray))
                binding.dateText.setTextColor(this.getColor(R.color.white))
                binding.authorText.setBackgroundResource(R.drawable.background_subtitle)
                binding.dateText.setBackgroundResource(R.drawable.background_subtitle_tr)
                binding.cardTop.setSelected(true)
                binding.cardBottom.setSelected(false)
                binding.ratingText.setTypeface(priceExtraBoldTypeface)
                binding.moreText.setTypeface(priceBoldTypeface)

                expandPlanCards()
            }
        } else if (id == R.id.card_bottom) {
            // The inverse of cardTop's value, so purchaseSelectedPlan buys the other plan.
            dealSelected = !hasDealPlan

            if (selectedPlanIndex != 1) {
                selectedPlanIndex = 1
                binding.hintText.setTextSize(13f)
                binding.ratingText.setTextSize(17f)
                binding.hintText.setTextColor(this.getColor(R.color.gray))
                binding.ratingText.setTextColor(this.getColor(R.color.gray))
                binding.footerText.setTextColor(this.getColor(R.color.gray))
                binding.authorText.setTextColor(this.getColor(R.color.white))
                binding.infoText.setTextSize(15f)
                binding.moreText.setTextSize(20f)
                binding.infoText.setTextColor(this.getColor(R.color.black))
                binding.moreText.setTextColor(this.getColor(R.color.black))
                binding.tagText.setTextColor(this.getColor(R.color.black))
                binding.dateText.setTextColor(this.getColor(2131100013))
                binding.authorText.setBackgroundResource(R.drawable.background_subtitle_tr)
                binding.dateText.setBackgroundResource(R.drawable.background_subtitle)
                binding.waveButton.setAllCaps(true)
                binding.waveButton.setText(this.getResources().getText(R.string.start_one_day_trial))
                binding.iconLeft.setVisibility(View.GONE)
                binding.priceText.setText(this.getResources().getString(R.string.price_hint))
                binding.cardTop.setSelected(false)
                binding.cardBottom.setSelected(true)
                binding.ratingText.setTypeface(priceBoldTypeface)
                binding.moreText.setTypeface(priceExtraBoldTypeface)

                collapsePlanCards()
            }
        } else if (id == R.id.wave_button) {
            // This button starts the restore check, not a new purchase.
            startPurchase()
        } else if (id == R.id.privacy_policy_tv) {
            try {
                val intent = Intent()
                intent.setAction(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://www.docapp.example/privacy"))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (id == R.id.terms_tv) {
            try {
                val intent = Intent()
                intent.setAction(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(this.getResources().getString(R.string.terms_link)))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (id == R.id.icon_left) {
            // After the morph this buys the selected plan. Before it, a running GIF is stopped,
            // its page is given a fixed still image, and the guide moves to the next page, or from
            // page 2 starts the morph.
            if (animationFinished) {
                purchaseSelectedPlan(!dealSelected)
            } else {
                if (guideGif != null && guideGif!!.isRunning()) {
                    guideGif!!.stop()
                    when (currentPage) {
                        0 -> {
                            indicatorImages.set(currentPage, 2131689770)
                        }
                        1 -> {
                            indicatorImages.set(currentPage, 2131689771)
                        }
                        2 -> {
                            indicatorImages.set(currentPage, 2131689769)
                        }
                    }
                }

                // Pages 0 and 1 move forward, and page 2 starts the morph only if it has not
                // already started.
                if (currentPage < 2) {
                    binding.viewPager.setCurrentItem(currentPage + 1)
                } else if (currentPage == 2 && animator == null) {
                    startIntroAnimation()
                }
            }
        }
    }

 /**
  * 12000 virtual pages cycle through indicatorImages. Each page's tag is its position, which
  * loadPageImage and the morph listener read back.
  */
 inner class GuidePagerAdapter(private val context: Context) : PagerAdapter() {
    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 === arg1
    }

    override fun getCount(): Int {
        return 12000
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(this@ActivityGuideSubscribeViewPage)
            .inflate(R.layout.fragment_page, null)
        val imageView: ImageView = view.findViewById<ImageView?>(R.id.item_image)
        view.setTag(position)
        // The modulo repeats the image list. For example, with two images, position 6003 uses
        // image 1.
        val imageIndex = position % indicatorImages.size
        // Before the morph, images are only preloaded into Glide's cache, and loadPageImage fills
        // the visible page. After the morph, each page loads its image directly.
        if (animationFinished) {
            Glide.with(imageView).load(indicatorImages.get(imageIndex)).into(imageView)
        } else {
            Glide.with(imageView).load(indicatorImages.get(imageIndex)).preload()
        }
        view.setTag(position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }
}

    /**
     * Interpolates every PageInfo field linearly between the two ends, so the whole pager shape
     * moves along one fraction.
     */
    class PageInfoEvaluator : TypeEvaluator<Any?> {
        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
            val startInfo = startValue as PageInfo
            val endInfo = endValue as PageInfo
            return interpolate(fraction, startInfo, endInfo)
        }

        fun interpolate(fraction: Float, startInfo: PageInfo, endInfo: PageInfo): PageInfo {
            val pageInfo = PageInfo()
            pageInfo.setRotation(lerpFloat(fraction, startInfo.rotation(), endInfo.rotation()))
            pageInfo.setMarginX(lerpInt(fraction, startInfo.marginX(), endInfo.marginX()))
            pageInfo.setHeight(lerpInt(fraction, startInfo.height(), endInfo.height()))
            pageInfo.setScale(lerpFloat(fraction, startInfo.scale(), endInfo.scale()))
            pageInfo.setPadding(lerpInt(fraction, startInfo.padding(), endInfo.padding()))
            pageInfo.setTopMargin(lerpInt(fraction, startInfo.topMargin(), endInfo.topMargin()))
            pageInfo.setAlpha(lerpFloat(fraction, startInfo.alpha(), endInfo.alpha()))
            return pageInfo
        }

        private fun lerpFloat(fraction: Float, start: Float, end: Float): Float {
            return start + (end - start) * fraction
        }

        private fun lerpInt(fraction: Float, start: Int, end: Int): Int {
            // Int fields are truncated. For example, marginX going from 100 to 200 at fraction
            // 0.333 gives 133.
            return (start + (end - start) * fraction).toInt()
        }
    }

    /**
     * Registers two page image ids and uses the stack transformer until the morph. The pager
     * starts disabled.
     */
    private fun initPager() {
        indicatorImages.add(2131689768)
        indicatorImages.add(2131689773)

        binding.viewPager.setPageTransformer(false, StackTransformer())

        pagerAdapter = GuidePagerAdapter(this)
        binding.viewPager.setAdapter(pagerAdapter)
        binding.viewPager.setEnabled(false)
        // Up to three pages on each side of the current one are kept alive.
        binding.viewPager.setOffscreenPageLimit(3)

        // Runs on the first pre-draw: loads page 0's animation and sets the page height to (width
        // - 90 dp) * 19 / 15 + 22 dp. For example, at density 3 and 1080 px wide: 810 * 19 / 15 +
        // 66 = 1092 px.
        binding.viewPager.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                loadPageImage(0)
                val heightUse = screenHeight2 - binding.headerLayout.getHeight() - bottomMargin
                var padding = 0

                pageHeight = ((screenWidth2 - AppUtils.dpToPx(this@ActivityGuideSubscribeViewPage, 90f)) * 19) / 15 +  AppUtils.dpToPx(this@ActivityGuideSubscribeViewPage, 22f)
                // When the space below the header and the 210 dp offset is smaller, that space
                // becomes the height, and the side margin is recalculated so the narrower page
                // stays centered.
                if (heightUse < pageHeight) {
                    pageHeight = heightUse
                    padding = ((screenWidth2 - ((heightUse -  AppUtils.dpToPx(this@ActivityGuideSubscribeViewPage, 22f)) * 15) / 19) -  AppUtils.dpToPx(this@ActivityGuideSubscribeViewPage, 22f)) / 2
                    sideMargin = padding
                }

                val lp = binding.viewPager.getLayoutParams() as RelativeLayout.LayoutParams
                lp.height = pageHeight
                lp.setMargins(sideMargin, bottomMargin, sideMargin, lp.bottomMargin)

                binding.viewPager.setLayoutParams(lp)

                binding.viewPager.getViewTreeObserver().removeOnPreDrawListener(this)
                // Returning false skips this frame, so the first frame drawn already shows the new
                // size.
                return false
            }
        })

        binding.indicator.getIndicatorConfig().setIndicatorSize(3)
            .setIndicatorSpace(BannerUtils.dp2px(8f))
            .setNormalColor(-2299137)
            .setSelectedColor(-16750849)
            .setRadius(5)
            .setNormalWidth(BannerUtils.dp2px(10f))
            .setSelectedWidth(BannerUtils.dp2px(10f))

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The indicator follows positions below 3 only while it is visible. Reaching position
            // 3 or later hides it for good.
            override fun onPageSelected(position: Int) {
                if (position < 3 && binding.indicator.getVisibility() == View.VISIBLE) {
                    binding.indicator.getIndicatorConfig().setCurrentPosition(position)
                    binding.indicator.invalidate()
                } else {
                    binding.indicator.setVisibility(View.GONE)
                }

                currentPage = position
                // Before the morph, each of the first three pages loads its animation and sets its
                // own subtitle and label.
                if (!animationFinished && position < 3) {
                    loadPageImage(position)
                    if (position % indicatorImages.size == 0) {
                        binding.subtitle.setText(getString(2131887954))
                        binding.label.setText(getString(2131886620))
                        binding.label.setVisibility(View.VISIBLE)
                    } else if (position % indicatorImages.size == 1) {
                        binding.subtitle.setText(getString(2131888080))
                        binding.label.setText(getString(2131886178))
                        binding.label.setVisibility(View.VISIBLE)
                    } else if (position % indicatorImages.size == 2) {
                        binding.subtitle.setText(getString(2131886533))
                        binding.label.setText(getString(2131886488))
                        binding.label.setVisibility(View.VISIBLE)
                    }
                }

                if (binding.extraText.getVisibility() == View.VISIBLE) {
                    if (position % indicatorImages.size == 0) {
                        binding.summaryText.setText(getString(2131888303))
                    } else if (position % indicatorImages.size == 1) {
                        binding.summaryText.setText(getString(2131888081))
                    } else if (position % indicatorImages.size == 2) {
                        binding.summaryText.setText(getString(2131886768))
                    } else if (position % indicatorImages.size == 3) {
                        binding.summaryText.setText(getString(2131886499))
                    } else if (position % indicatorImages.size == 4) {
                        binding.summaryText.setText(getString(2131887940))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * dealSelected true buys dealPlanInfo and false buys normalPlanInfo. Each sends its dealToken
     * when present and otherwise its normaltoken, and suggest reports which was used.
     */
    private fun purchaseSelectedPlan(dealSelected: Boolean) {
        if (productDetails == null) {
            ToastHelper.showToast(this, getResources().getString(2131887427))
            return
        }

        val planId: String
        val offerToken: String
        var suggest = true

        if (dealSelected) {
            planId = dealPlanInfo.getPlanID()
            if (!TextUtils.isEmpty(dealPlanInfo.getDealToken())) {
                offerToken = dealPlanInfo.getDealToken()
            } else {
                offerToken = dealPlanInfo.getNormaltoken()
                suggest = false
            }
        } else {
            planId = normalPlanInfo.getPlanID()
            if (!TextUtils.isEmpty(normalPlanInfo.getDealToken())) {
                offerToken = normalPlanInfo.getDealToken()
            } else {
                offerToken = normalPlanInfo.getNormaltoken()
                suggest = false
            }
        }
        // Signed-out users launch billing directly. Signed-in users go through the server's
        // suggestion check first. The click is reported either way.
        if (TextUtils.isEmpty(spHelper.getLoginUid())) {
            SubscriptionManager2.getInstance().launchPurchaseFlow(
                this,
                productDetails,
                offerToken,
                billingClient
            )
        } else {
            verifyPurchaseSuggest(offerToken, planId)
        }

        reportMarketingPageClick(spHelper, "guide", planId, suggest)
    }

    /**
     * Sends the uid, the loaded product id and the plan id. onSuccess launches billing, onEnable
     * shows the info dialog instead, and onFailure shows the message.
     */
    private fun verifyPurchaseSuggest(offerToken: String, planId: String) {
        val cHttpManager: CHttpManager = CHttpManager.getInstance()
        cHttpManager.checkPurchaseSuggest(
            spHelper.getLoginUid(),
            productDetails?.productId,
            planId,
            object : CHttpManager.CHttpPurchaseCallBack {
                override fun onSuccess(result: Any) {
                    SubscriptionManager2.getInstance().launchPurchaseFlow(
                        this@ActivityGuideSubscribeViewPage,
                        productDetails,
                        offerToken,
                        billingClient
                    )
                }

                override fun onFailure(errorMsg: String) {
                    ToastHelper.showToast(this@ActivityGuideSubscribeViewPage, errorMsg)
                }

                override fun onEnable() {
                    SubscriptionManager2.getInstance().showInfoDialog(this@ActivityGuideSubscribeViewPage)
                }
            })
    }

    /**
     * Creates spHelper, which every later step needs, and increments the IAP visit count. It then
     * builds the client, loads the default plans, checks owned purchases again, and finishes the
     * guide once the app-wide premium flag is set. The callback's second and fifth values become
     * normalPlanInfo and dealPlanInfo.
     */
    private fun initBilling() {
        spHelper = AppPrefs.getInstance(this)
        spHelper.setComeIap(spHelper.getComeIap() + 1)

        subscribeHelper = SubscriptionManager.getInstance(this)
        val plansListener = SubscriptionManager.PlansLoadedCallback { purchaseResult: ProductDetails?, normalPlanInfo: PlanInfo?, monthPlanInfo: PlanInfo?, yearPlanInfo: PlanInfo?, dealPlanInfo: PlanInfo?, weekPlanInfo: PlanInfo? ->
            if (purchaseResult != null && normalPlanInfo != null && dealPlanInfo != null) {
                this.normalPlanInfo = normalPlanInfo
                this.dealPlanInfo = dealPlanInfo
                this.productDetails = purchaseResult
                onProductsUpdated(purchaseResult, normalPlanInfo, monthPlanInfo, yearPlanInfo, dealPlanInfo)
            }
        }

        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, billingListener)
        subscribeHelper!!.loadDefaultPlans(billingClient, plansListener)
        // Runs right after the client is built. Any resulting update reaches billingListener,
        // which acts only while the purchased flag is set.
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, billingListener, null)
        SubscriptionManager2.getInstance().addListener({
            if (MyApplication.isIspermiumplan()) {
                finish()
            }
        })
    }

    /**
     * Verifies subscription purchases for the logged-in uid. onSuccess records each order as a
     * guide purchase and fetches order info, which reaches PageSubscribeCallback. onError also
     * hides the progress dialog, and all three paths clear the purchased flag.
     */
    fun verifyPurchases() {
        val orderVerify = OrderVerify.getInstance(this)
        orderVerify.verifyInSubs2(
            spHelper.getLoginUid(),
            billingClient,
            billingListener,
            object : TaskCallback {
                override fun onSuccess(result: MutableSet<VerifyResponse>) {
                    SubscriptionManager2.getInstance().setPurchased(false)
                    val orderids: MutableList<String> = ArrayList<String>()
                    // Each verified order resets these preference values and sets the
                    // guide-purchase flag before the finish event is logged.
                    spHelper.setShowMonthPrice(0)
                    for (verifyResponse in result) {
                        orderids.add(verifyResponse.getOrderId())
                        SubscriptionManager2.getInstance().addOrderId(verifyResponse.getOrderId())
                        verifyResponse.getProductId()
                        spHelper.setPurchaseType(0)
                        MyApplication.setIsFromGuidePurchase(true)
                        PurchasePricing.showPurchaseFinish(
                            this@ActivityGuideSubscribeViewPage,
                            verifyResponse.getProductId(),
                            verifyResponse.getBasePlanId(),
                            verifyResponse.getOrderId(),
                            verifyResponse.getExpiryTime(),
                            verifyResponse.getStartTime()
                        )
                    }
                    SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(
                        orderids,
                        spHelper,
                        PageSubscribeCallback(this@ActivityGuideSubscribeViewPage)
                    )
                }

                override fun onError(error: String) {
                    dismissProgress()
                    SubscriptionManager2.getInstance().setPurchased(false)
                }

                override fun onResult(verifyResponse: VerifyResponse) {
                    SubscriptionManager2.getInstance().setPurchased(false)
                }
            })
    }

    companion object {
    }

    private class IntroAnimatorListener : AnimatorListenerAdapter()

    // NOTE: 构建指定 index 的动画结束回调
    private class DrawableAnimationCallback(
        private val activity: ActivityGuideSubscribeViewPage,
        private val index: Int
    ) : Animatable2Compat.AnimationCallback() {

        /**
         * When a page's GIF finishes, that page gets its still image. The next step is chosen from
         * currentPage, not from index: pages 0 and 1 move forward and page 2 starts the morph.
         */
        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            activity.guideGif?.stop()
            if (index == 0) {
                activity.indicatorImages[index] = R.mipmap.guide_video_one
            } else if (index == 1) {
                activity.indicatorImages[index] = R.mipmap.guide_video_two
            } else if (index == 2) {
                activity.indicatorImages[index] = R.mipmap.guide_video_three
            }
            // If the user has already swiped past the page whose GIF ended, this moves on from the
            // page now shown.
            if (activity.currentPage < 2){
                activity.binding.viewPager.setCurrentItem(activity.currentPage + 1,true)
            }else if (activity.currentPage == 2){
                activity.startIntroAnimation()
            }
        }
    }

    // ✅ 订阅成功后的回调
    // NOTE: 成功后关闭进度条，显示完成页，并退出页面
    private class PageSubscribeCallback(private val activity: ActivityGuideSubscribeViewPage) : SubscriptionManager2.OrderInfoCallback {
        override fun onSuccess() {
            activity.dismissProgress()
            activity.showSubscribeCelebrate(activity, activity.spHelper)
            activity.finish()
        }

        override fun onFailure() {
            activity.dismissProgress()
        }

    }
}
