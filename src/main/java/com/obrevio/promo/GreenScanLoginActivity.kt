/*
 * Runs a login-wall promo screen: a four-image carousel that advances itself, with dot indicators,
 * plus close, log-in, terms and privacy actions and analytics events for the page view and each
 * click. onCreate wires everything in order: binding, app and prefs, adapter and scroller,
 * indicators, page listener, auto-advance runnable, window styling, click listeners, then the
 * page-view event. currentPage is shared by the page-change listener (manual swipes) and the
 * auto-advance runnable, so the loop always continues from the visible page. The runnable reposts
 * itself on handler every slideDelayMillis until onDestroy clears the handler's queue.
 */
package com.obrevio.promo

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.adapter.ImagePagerAdapter2
import app.ui.binding.GreenScanLoginBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.PurchasePricing
import com.obrevio.login.CheckLoginActivity
import com.obrevio.tinyscanfree.BaseAnalyticsActivity as BaseActivity3
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.obrevio.views.DurationScroller

class GreenScanLoginActivity : BaseActivity3(), View.OnClickListener {
    lateinit var binding: GreenScanLoginBinding
    var pagerAdapter: ImagePagerAdapter2? = null
        private set
    var currentPage = 0
    /**
     * Null if the constructing thread has no Looper; onCreate force-unwraps it, so construction
     * must happen on a looper thread.
     */
    val handler = Looper.myLooper()?.let { Handler(it) }
    /**
     * Used both as the delay before the first advance and between later advances.
     */
    val slideDelayMillis = 2600L
    lateinit var spHelper: AppPrefs
    lateinit var mapp: MyApplication
    // banner images shown in the pager
    private val bannerResIds = listOf(
        2131689751,
        2131689752,
        2131689753,
        2131689754
    )


    /**
     * Sends Badges_ActivityPageClick with fixed activity and page names; spHelper is set in
     * onCreate, so calling this earlier throws an uninitialized-property error.
     */
    fun trackButtonClick(buttonName: String) {
        val eventParams = HashMap<String, String>()
        eventParams["activity_name"] = "green_scan"
        eventParams["page_name"] = "login wall page"
        eventParams["button_name"] = buttonName
        PurchasePricing.logEvent(spHelper, "Badges_ActivityPageClick", eventParams)
    }

    fun updateIndicators(position: Int) {
        // Wraps the position into the banner range, e.g. position 5 with 4 banners highlights dot
        // 1; the loop assumes initIndicators already added one child per banner.
        val currentIndex = position % bannerResIds.size

        for (i in 0 until bannerResIds.size) {
            val indicator = binding.indicatorLayout.getChildAt(i)
            if (currentIndex == i) {
                indicator.background = ContextCompat.getDrawable(this, 2131231240)
            } else {
                indicator.background = ContextCompat.getDrawable(this, 2131231241)
            }
        }
    }

    // Swaps the ViewPager's private scroller for one with a slower page transition
    fun enableSlowPageScroll() {
        try {
            // Reads ViewPager's declared field named "j" by reflection; if that field is missing
            // or not assignable, the exception is caught and the pager keeps its default scroller.
            val scrollerField = ViewPager::class.java.getDeclaredField("j")
            scrollerField.isAccessible = true
            val scroller = DurationScroller(this, AccelerateInterpolator())
            // 600 ms applies to programmatic page changes such as the animated auto-advance.
            scroller.setDuration(600)
            scrollerField[binding.viewPager] = scroller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one dot per banner, 8dp square with 6dp side margins, and selects dot 0 to match the
     * pager's first page.
     */
    fun initIndicators() {
        val size = AppUtils.dpToPx(this, 8f)
        val margin = AppUtils.dpToPx(this, 6f)
        val params = LinearLayout.LayoutParams(size, size)
        params.setMargins(margin, 0, margin, 0)
        // Clearing first keeps the child count equal to the banner count if this runs again.
        binding.indicatorLayout.removeAllViews()
        for (i in bannerResIds.indices) {
            val indicator = View(this)
            if (i == 0) {
                indicator.background = ContextCompat.getDrawable(this, 2131231240)
            } else {
                indicator.background = ContextCompat.getDrawable(this, 2131231241)
            }
            indicator.layoutParams = params
            binding.indicatorLayout.addView(indicator)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_button -> {
                trackButtonClick("close")
                finish()
            }

            // Sets the register source before launching the login check; this screen stays open
            // underneath.
            R.id.login_button -> {
                trackButtonClick("log in")
                mapp.setRegisterSource("guide_from_greenscan")
                val intent = Intent(this, CheckLoginActivity::class.java)
                intent.putExtra("guide_from", "greenScan")
                startActivity(intent)
            }

            R.id.terms_button -> {
                // Any exception from parsing or launching is only printed, so a failed launch
                // leaves the screen unchanged.
                try {
                    val url = resources.getString(2131887208)
                    val webpage: Uri = Uri.parse(url)
                    val intent = Intent(
                        Intent.ACTION_VIEW, webpage
                    )
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    startActivity(Intent.createChooser(intent, "Open with"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.privacy_button->{
                try {
                    val url ="https://www.sample-vendor.example/privacy"
                    val webpage: Uri = Uri.parse(url)
                    val intent = Intent(
                        Intent.ACTION_VIEW, webpage
                    )
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    startActivity(Intent.createChooser(intent, "Open with"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GreenScanLoginBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        mapp= MyApplication.getApplication(this)
        MyApplication.addActivity(this)
        spHelper=AppPrefs.getInstance(this)
        pagerAdapter = ImagePagerAdapter2(this, bannerResIds)
        // With four banners, a limit of 3 keeps every page created.
        binding.viewPager.offscreenPageLimit = 3
        enableSlowPageScroll()

        binding.viewPager.adapter = pagerAdapter
        val title_Typeface = Typeface.createFromAsset(assets, "fonts/SourceSerifPro-SemiBold.ttf")
        val main_text_Typeface = AppUtils.getRobotoMedium(this)
        binding.titleText.typeface=title_Typeface
        binding.subtitleText.typeface=main_text_Typeface

        initIndicators()
        // Keeps dots and currentPage in step with manual swipes so auto-advance resumes from the
        // page the user chose.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                updateIndicators(position)
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Auto scroll logic
        val runnable = object : Runnable {
            override fun run() {
                // At the last page it jumps back to 0 without animation; otherwise it animates
                // forward, e.g. with 4 pages: 0→1→2→3, then a cut to 0.
                if (currentPage == pagerAdapter!!.count - 1) {
                    currentPage = 0
                    binding.viewPager.setCurrentItem(currentPage, false)
                } else {
                    currentPage++
                    binding.viewPager.setCurrentItem(currentPage, true)
                }
                // Reposting from inside run keeps the loop going until onDestroy removes all
                // callbacks.
                handler!!.postDelayed(this, slideDelayMillis)
            }
        }

        handler!!.postDelayed(runnable, slideDelayMillis)
        val window = window
        // Drops translucent flags and lays content under transparent status and navigation bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        binding.closeButton.setOnClickListener(this)
        binding.privacyButton.setOnClickListener(this)
        binding.termsButton.setOnClickListener(this)
        binding.loginButton.setOnClickListener(this)

        val pageViewParams = HashMap<String, String>()
        pageViewParams["activity_name"] = "green_scan"
        pageViewParams["page_name"] = "login wall page"
        PurchasePricing.logEvent(spHelper, "Badges_ActivityPageView", pageViewParams)
    }

    override fun onDestroy() {
        // Removing every pending message stops the self-reposting runnable from touching the pager
        // after destruction.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A back press is logged as "close" before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action === KeyEvent.ACTION_DOWN) {
            trackButtonClick("close")
        }
        return super.onKeyDown(keyCode, event)
    }
}
