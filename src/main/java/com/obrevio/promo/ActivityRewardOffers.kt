/*
 * Shows a list of reward offers, loads a cover image for each one and routes taps on them to other
 * screens. loadOffers takes the offers from the application-wide cached list when it was stored
 * for the current language, or else fetches them through CHttpManager on a single-thread executor.
 * In both cases filterOffersFor filters the list, and an "edu" entry is appended for logged-out
 * users. loadCovers then counts each cover through countCoverLoaded, which posts message 1 to the
 * main-thread handler once every offer is counted, and refreshOffers then shows the list. A
 * one-second Timer posts message 0 once the fetch runs too long, which abandons the round.
 */
package com.obrevio.promo

import com.obrevio.tinyscanfree.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.tools.ToastHelper as ToastUtils
import app.adapter.LatestEventsAdapter
import app.redeem.EduDialogBuilder
import app.ui.binding.RewardOffersBinding as Analytics
import app.ui.binding.AnimationBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ViewUtils
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.obrevio.maintab.BaseActivity
import com.obrevio.tinyscanfree.Activity_WebActivity
import com.obrevio.tinyscanfree.MyApplication
import com.quatetro.phplogin.bean.ActivityConfigBean
import com.quatetro.phplogin.login.CHttpManager
import com.quatetro.phplogin.net.CommonRequest
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ActivityRewardOffers : BaseActivity() {
    lateinit var binding: Analytics
    private var offersAdapter: LatestEventsAdapter? = null
    /**
     * Created lazily by loadOffers and set to null by either handler branch after cancel, because
     * a cancelled Timer cannot schedule again.
     */
    var timer: Timer? = null // 定时器
    /**
     * Only assigned by showLoadingDialog, which replaces it on each call.
     */
    var loadingDialog: Dialog? = null
        private set

    /**
     * Rebuilt on each load and handed to the adapter by refreshOffers; the click listener indexes
     * it by adapter position, and countCoverLoaded compares against its size, edu entry included.
     */
    val offers: ArrayList<ActivityConfigBean> = ArrayList()
    val preferences: AppPrefs = AppPrefs.getInstance(this)
    /**
     * A single thread keeps the fetch and the cover loop in submission order; the timeout branch
     * swaps in a new instance because a shut-down executor rejects later tasks.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    val myApplication: MyApplication = MyApplication.getInstance()
    /**
     * Covers finished in the current round; reset by loadOffers and incremented only under the
     * lock in countCoverLoaded.
     */
    var loadedCount = 0
    /**
     * Timer ticks since the current fetch began; onSuccess accepts a result only while it is below
     * 10.
     */
    var elapsedSeconds = 0
    // 0：请求超时  1：图片加载完成
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                // Timeout: shutdownNow interrupts the running fetch task, and offers are not
                // redisplayed, so the previous list stays on screen.
                0 ->{
                    timer?.cancel()
                    timer = null
                    if (loadingDialog != null){
                        loadingDialog!!.dismiss()
                    }
                    executor.shutdownNow()
                    executor = Executors.newSingleThreadExecutor()
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                // All covers counted: the timer stops because the round finished in time, and
                // refreshOffers pushes the new offers to the list.
                1 ->{
                    timer?.cancel()
                    timer = null
                    if (loadingDialog != null){
                        loadingDialog!!.dismiss()
                    }
                    binding.swipeRefreshLayout.isRefreshing = false
                    refreshOffers()
                }
            }
        }
    }

    /**
     * Keeps only ActivityConfigBean elements with isShow_in_list set; null, empty or non-bean
     * input yields an empty list. Logged-in premium users also lose any offer whose name contains
     * "share". For example, show_rule 1 with a premium plan is dropped, and show_rule 4 is always
     * dropped.
     */
    private fun filterOffersFor(all: List<*>?): ArrayList<ActivityConfigBean> {
        val filtered = ArrayList<ActivityConfigBean>()
        if (all != null && all.size > 0) {
            for (index in all.indices) {
                if (all[index] is ActivityConfigBean) {
                    val bean = (all[index] as ActivityConfigBean)
                    if (bean.isShow_in_list) {
                        if (!TextUtils.isEmpty(preferences!!.getLoginUid()) && MyApplication.isIspermiumplan()) {
                            val name: String = bean.name
                            if (name.contains("share")) {
                                continue
                            }
                        }
                        val showRule = bean.show_rule
                        // && binds tighter than ||, so this reads as rule 0, or rule 1 for
                        // non-premium, or rule 2 for premium, or rule 3.
                        if (showRule == 0 || showRule == 1 && !MyApplication.isIspermiumplan()
                                || showRule == 2 && MyApplication.isIspermiumplan() || showRule == 3
                        ) {
                            filtered.add(bean)
                        }
                    }
                }
            }
        }
        return filtered
    }

    /**
     * forceRefresh is true for swipe and later resumes; it skips the dialog, since the swipe
     * spinner or the existing list stands in, and it bypasses the cache. Without a network it
     * returns after the toast, leaving offers unchanged.
     */
    private fun loadOffers(forceRefresh: Boolean) {
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastUtils.showRes(this, R.string.android_no_internet)
            return
        }

        // Shows the dialog only when none is already showing, so repeated loads do not stack
        // dialogs.
        if (!forceRefresh && (loadingDialog == null || (loadingDialog != null && !loadingDialog!!.isShowing))) {
            showLoadingDialog()
        }

        val loadedOffers = ArrayList<ActivityConfigBean>()
        // Reset before any cover of this round can be counted.
        loadedCount = 0

        val cachedOffers = MyApplication.list
        // The cache is used only if it is non-empty, the load is not forced and its stored
        // language matches the app language; after a language switch the code falls through to the
        // network.
        if (cachedOffers != null && cachedOffers.size > 0 && !forceRefresh) {
            if (!TextUtils.isEmpty(MyApplication.launage) && MyApplication.launage == AppUtils.getAppLanguage()) {
                loadedOffers.addAll(filterOffersFor(MyApplication.list))
                offers.clear()
                offers.addAll(loadedOffers.clone() as ArrayList<ActivityConfigBean>)
                // Synthetic entry for logged-out users: loadCovers counts it without a download,
                // and the click listener sends it to EduCheckLoginActivity before the show_type
                // check.
                if (TextUtils.isEmpty(preferences.getLoginUid())) {
                    val eduOffer = ActivityConfigBean()
                    eduOffer.title = getString(R.string.android_start_using)
                    eduOffer.desc = getString(R.string.android_exclusive_educational_plan_to_students)
                    eduOffer.show_type = "client"
                    eduOffer.name = "edu"
                    offers.add(eduOffer)
                }
                loadCovers()
                return
            }
        }

        CommonRequest.language = AppUtils.getAppLanguage()
        elapsedSeconds = 0
        if (null == timer) {
            timer = Timer()
        }

        // 超过10秒视为请求超时
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The first tick runs at delay 0, so the count reaches 10 about nine seconds after
                // scheduling and posts the timeout message.
                elapsedSeconds++
                if (elapsedSeconds >= 10) {
                    this@ActivityRewardOffers.handler.sendEmptyMessage(0)
                }
            }
        }, 0, 1000)


        executor.submit(object : Runnable {
            override fun run() {
                CHttpManager.getInstance().checkActivityConfig(object : CHttpManager.CHttpActivityCallBack {
                    override fun onSuccess(rawList: MutableList<Any?>?) {
                        @Suppress("UNCHECKED_CAST") val list = rawList as MutableList<ActivityConfigBean>?
                        if (elapsedSeconds < 10) {
                            elapsedSeconds = 0
                            MyApplication.list = list
                            MyApplication.launage = AppUtils.getAppLanguage()
                            loadedOffers.addAll(filterOffersFor(list))
                            offers.clear()
                            offers.addAll(loadedOffers)
                            if (TextUtils.isEmpty(preferences!!.getLoginUid())) {
                                val eduOffer = ActivityConfigBean()
                                eduOffer.title = getString(R.string.android_start_using)
                                eduOffer.desc = getString(R.string.android_exclusive_educational_plan_to_students)
                                eduOffer.show_type = "client"
                                eduOffer.name = "edu"
                                offers.add(eduOffer)
                            }
                            loadCovers()
                        }
                    }

                    // Leaves offers as they were, shows the server's text and clears both progress
                    // indicators.
                    override fun onFailure(content: String) {
                        if (loadingDialog != null) {
                            loadingDialog!!.dismiss()
                        }
                        binding.swipeRefreshLayout.isRefreshing = false
                        ToastUtils.showText(this@ActivityRewardOffers, content)
                    }
                })
            }
        })
    }

    /**
     * Sets up the list, the click routing and swipe-to-refresh, then starts the first, non-forced
     * load, which shows the dialog and may use the cache.
     */
    private fun setupViews() {
        offersAdapter = LatestEventsAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = offersAdapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item except the first gets a 10dp top offset, so the gaps fall only
                // between items.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = AppUtils.dpToPx(this@ActivityRewardOffers, 10f)
                }
            }
        })

        //跳转点击功能
        offersAdapter!!.setOnItemClickListener(object : LatestEventsAdapter.OnLatestEventClickListener {
            // Routing order: the edu name first, then green_scan (login or detail by uid), then
            // the client show_type (sign-in invite when uid is the empty string, otherwise
            // invite), otherwise the bean url in the web screen when it is not empty.
            override fun onItemClick(view: View?, position: Int) {
                val bean: ActivityConfigBean = offers.get(position)
                if ("edu" == bean.name) { //点击edu icon 跳转相应页面
                    myApplication.setRegisterSource("edu_me_actioncenter")
                    val eduIntent = Intent(this@ActivityRewardOffers, EduCheckLoginActivity::class.java)
                    startActivity(eduIntent)
                    return
                }
                if ("green_scan" == bean.name) { //点击green_scan icon 跳转相应页面
                    reportProductItemClickWithPage(preferences, "Activity entrance", "greenscan")
                    val greenScan: Intent
                    if (TextUtils.isEmpty(preferences!!.getLoginUid())) {
                        greenScan = Intent(this@ActivityRewardOffers, GreenScanLoginActivity::class.java)
                        startActivity(greenScan)
                    } else {
                        greenScan = Intent(this@ActivityRewardOffers, GreenBudgeDetailActivity::class.java)
                        startActivity(greenScan)
                    }
                    return
                }
                if ("client" == bean.show_type) {
                    if (preferences.getLoginUid() == "") {
                        val clientIntent = Intent(this@ActivityRewardOffers, Activity_InviteSignin::class.java)
                        startActivity(clientIntent)
                    } else {
                        val clientIntent = Intent(this@ActivityRewardOffers, Activity_Invite::class.java)
                        startActivity(clientIntent)
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.url)) {
                        val intentWeb = Intent(this@ActivityRewardOffers, Activity_WebActivity::class.java)
                        intentWeb.putExtra("url", bean.url)
                        startActivity(intentWeb)
                    }
                }
            }
        })


        binding.swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.rectangle_2_27)
        )
        binding.swipeRefreshLayout.setOnRefreshListener { this.reloadFromSwipe() }
        loadOffers(false)
    }

    private fun reloadFromSwipe() {
        loadOffers(true)
    }

    /**
     * The executor thread and OkHttp callbacks call this concurrently, so the increment and
     * comparison are locked, while the message is sent outside the lock. Example: three offers
     * (edu, a cached cover, a download) send message 1 on the third count, whichever finishes
     * last.
     */
    private fun countCoverLoaded() {
        val done: Boolean
        synchronized(this) {
            loadedCount++
            done = loadedCount >= offers.size
        }
        if (done) {
            handler.sendEmptyMessage(1)
        }
    }

    //加载图片icon
    private fun loadCovers() {
        // Runs on the executor. An empty list signals completion at once, since no count could
        // ever reach the size. Each entry is counted once: edu directly, a cache hit directly, a
        // download on success or failure.
        executor.execute(object : Runnable {
            override fun run() {
                if (offers.size == 0) {
                    handler.sendEmptyMessage(1)
                    return
                }
                for (bean in offers) {
                    val url = bean.cover_url
                    val offerName = bean.name
                    if (offerName.equals("edu")) {
                        countCoverLoaded()
                    } else {
                        // The key is derived from the offer name alone, so offers sharing a name
                        // share one cached cover.
                        val rewardOfferCacheKey = "rewardOff_" + offerName
                        val bitmap = myApplication.getBitmapFromMemCache(rewardOfferCacheKey)
                        if (null == bitmap) {
                            val client = OkHttpClient()
                            val requestBuilder = Request.Builder()
                            requestBuilder.url(url!!).build()
                            // enqueue returns at once, so downloads run in parallel on OkHttp's
                            // threads while the loop continues.
                            client.newCall(requestBuilder.build()).enqueue(object : Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                    countCoverLoaded()
                                }

                                @Throws(IOException::class)
                                override fun onResponse(call: Call, response: Response) {
                                    // A missing body or undecodable bytes give a null bitmap,
                                    // which is still passed to the cache and counted, so one bad
                                    // image cannot hold back the round.
                                    val bytes = if (response.body != null) response.body!!.bytes() else null
                                    val mBitmap = if (bytes != null) BitmapFactory.decodeByteArray(bytes, 0,
                                                    bytes.size) else null
                                    val rewardOfferCacheKey = "rewardOff_" + offerName
                                    myApplication.addBitmapToMemoryCache(this@ActivityRewardOffers,
                                            rewardOfferCacheKey, mBitmap)
                                    countCoverLoaded()
                                }
                            })
                        } else {
                            countCoverLoaded()
                        }
                    }
                }
            }
        })
    }

    private fun refreshOffers() {
        // Posted to the UI thread, since it touches views and the adapter.
        runOnUiThread(Runnable {
            if (offers.size > 0) {
                binding.emptyView.setVisibility(View.GONE)
            } else {
                binding.emptyView.setVisibility(View.VISIBLE)
            }
            if (offersAdapter != null) {
                offersAdapter!!.setBeans(offers)
            }
            if (offersAdapter != null) {
                offersAdapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * Builds a fresh 88dp square dialog with a transparent background, so only the looping Lottie
     * animation is visible; the dark-theme variant is chosen when the white theme is off.
     */
    private fun showLoadingDialog() {
        val loadingBind = AnimationBinding.inflate(layoutInflater)
        loadingDialog = Dialog(this, R.style.PopDialogTopBottom)
        loadingDialog!!.setContentView(loadingBind.root)
        if (loadingDialog != null) {
            loadingDialog!!.show()
        }

        if (preferences.getWhiteTheme()) {
            loadingBind.animationView.setAnimation("lottie/rewardoff_loading/reward_offers_loading.json")
        } else {
            loadingBind.animationView.setAnimation("lottie/rewardoff_loading/reward_offers_loading_night.json")
        }

        // REVERSE with INFINITE plays the animation back and forth until the dialog is dismissed.
        loadingBind.animationView.repeatMode = LottieDrawable.REVERSE
        loadingBind.animationView.repeatCount = LottieDrawable.INFINITE
        loadingBind.animationView.playAnimation()
        val window = loadingDialog?.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window.attributes
        params.width = AppUtils.dpToPx(this, 88f)
        params.height = params.width
        window.setAttributes(params)
    }

    /**
     * No intent extras are read.
     */
    override fun parseIntentExtras(bundle: Bundle?) {

    }

    /**
     * Only the back icon is handled; it closes the screen.
     */
    override fun widgetClick(view: View?) {
        when (view!!.id) {
            R.id.backIcon ->{
                finish()
            }
        }
    }

    /**
     * Skips the first onResume, because onCreate already started a load through setupViews; later
     * resumes, such as returning from a detail screen, force a reload.
     */
    private var resumedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenAboveApi15(false)
        openSystemStatusBar(true)
        super.onCreate(savedInstanceState)
        binding = Analytics.inflate(getLayoutInflater());
        setContentView(binding.root);
        ViewUtils.fitStatusBar(binding.statusBarView, binding.root)
        binding.backIcon.setOnClickListener(this)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        showBannerAd()
        if (MyApplication.isIspermiumplan() && binding.bannerLayout != null) {
            binding.bannerLayout.visibility = View.GONE
        }
        if (!resumedOnce) {
            resumedOnce = true
            return
        }
        loadOffers(true)
        // Resetting the flag to -1 before showing the dialog means it appears once per
        // registration; it cannot be cancelled or dismissed by an outside touch.
        if (preferences.getIsEduRegister() == 1) {
            preferences.setIsEduRegister(-1)
            EduDialogBuilder(this).setCancelable(false).setCanceledOnTouchOutside(false).create()
        }
    }

    /**
     * Loads the banner only for non-premium users when both preference flags allow it; onResume
     * also hides bannerLayout for premium users.
     */
    fun showBannerAd() {
        if (!MyApplication.isIspermiumplan() && preferences.getShowBannerAd() && preferences.getIsVersion81()) {
            AppUtils.loadBanner(this, preferences, binding.bannerLayout, 11)
        }
    }

}
