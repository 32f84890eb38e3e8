/*
 * Shows a paged celebration screen inside a window that is either a centred, dimmed dialog-sized
 * box (when the app reports a pad) or a full-screen layout with transparent bars. onCreate sets up
 * the window, then the views, the pager and the click listeners. The pager's adapter is built only
 * at the first pre-draw, so it receives the pager's laid-out height and a text height from the
 * confirm button. Selecting page 1 shows the confirm button, changes the cancel text and reports a
 * page view. onDestroy stops the animation and cancels the animator.
 */
package com.obrevio.cloud

import app.adapter.CelebrateAdapter
import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.resource.gif.GifDrawable as LottieAnimation
import app.ui.binding.BannerPagerBinding
import app.util.AppPrefs
import com.obrevio.tinyscanfree.BaseAnalyticsActivity
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import com.youth.banner.util.BannerUtils

class ActivitySubscribeCelebrate : BaseAnalyticsActivity(), View.OnClickListener {

    /**
     * Assigned at the start of onCreate and read with !!, so it must be set before any later use.
     */
    private var app: MyApplication? = null
    private lateinit var robotoFont: Typeface
    private var animation: LottieAnimation? = null
    private lateinit var binding: BannerPagerBinding
    private lateinit var spHelper: AppPrefs
    private var animator: ValueAnimator? = null // 保存动画器
    private var currentPage = 0 // 跟踪当前页码

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = MyApplication.getApplication(this)

        // Loaded on every onCreate and shared by the cancel button and the adapter; it is
        // lateinit, so setupViews must not run before this line.
        robotoFont = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")
        // 初始化 ViewBinding
        binding = BannerPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pad branch: a 1600x2560 display gives a 1120x1945 window (0.76*2560 = 1945.6,
        // truncated), centred with a 0.6 dim, and touches outside it do not close the screen.
        if (app!!.isPad){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            window.navigationBarColor = ContextCompat.getColor(this, R.color.color_1E1E1E2E)
            setTheme(R.style.style_dialog)
            val dialogWindow = window
            val localDisplayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(localDisplayMetrics)
            val params = dialogWindow.attributes
            params.width = (localDisplayMetrics.widthPixels * 0.7f).toInt()
            params.height = (localDisplayMetrics.heightPixels * 0.76f).toInt()
            params.gravity = Gravity.CENTER
            dialogWindow.attributes = params
            dialogWindow.setDimAmount(0.6f)
            dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_background)
            setFinishOnTouchOutside(false)
        } else {
            // Phone branch: content is laid out behind transparent status and navigation bars,
            // with dark icons on both.
            val window = this.window
            // 清除状态栏和导航栏的半透明标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility = (
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    )

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        // Assigned before setupViews so that the page listener registered there can report through
        // it.
        spHelper = AppPrefs.getInstance(this)

        setupViews()
        initAdapter()
        setupClickListeners()

        // Set to "guide" on every creation of this screen.
        app!!.marketType = "guide"
    }

    private fun initAdapter() {
    }

    private fun setupClickListeners() {
        binding.closeButton.setOnClickListener { view -> closeOnClick(view) }
        binding.cancelButton.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
    }

    /**
     * The view argument is ignored; any tap on the close button ends the screen.
     */
    private fun closeOnClick(view: View?) {
        finish()
    }

    private fun setupViews() {
        setupPager()
        binding.cancelButton.typeface = robotoFont
        // Normal and selected dots share the 6dp width and 8dp spacing, so only the colour marks
        // the current page.
        binding.indicator.indicatorConfig.setIndicatorSize(2)
            .setIndicatorSpace(BannerUtils.dp2px(8f))
            .setNormalColor(ContextCompat.getColor(this, R.color.color_DEDEE6))
            .setSelectedColor(ContextCompat.getColor(this, R.color.color_constraint))
            .setNormalWidth(BannerUtils.dp2px(6f))
            .setSelectedWidth(BannerUtils.dp2px(6f))
    }

    private fun setupPager() {
        val localDisplayMetrics = DisplayMetrics()
        // Real metrics include the system bar area; this object is captured by the listener below
        // and handed to the adapter.
        windowManager.defaultDisplay.getRealMetrics(localDisplayMetrics)

        // 使用 ViewTreeObserver 确保在布局完成后获取高度
        binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // By the first pre-draw, layout has run, so binding.viewPager.height is the measured
            // height rather than 0.
            override fun onPreDraw(): Boolean {
                // 文本高度减去 8dp
                val rect = Rect()
                val textPaint = binding.confirmButton.paint
                textPaint.getTextBounds(binding.confirmButton.text.toString(), 0, binding.confirmButton.text.length, rect)
                // For example, text bounds 40px tall at density 2 give 40 - 16 = 24; text shorter
                // than 8dp yields a negative value.
                val textHeight = rect.height() - BannerUtils.dp2px(8f)
                Log.d("log", "----viewPager高度=" + binding.viewPager.height + ",density=" + localDisplayMetrics.density+",textHeight="+textHeight+",---screenHeight="
                        +localDisplayMetrics.heightPixels
                )
                // 一次性回调，用完移除监听器
                binding.root.viewTreeObserver.removeOnPreDrawListener(this)
                
                // 设置adapter
                binding.viewPager.adapter = CelebrateAdapter(this@ActivitySubscribeCelebrate, titleTypeFace, robotoFont, localDisplayMetrics, binding.viewPager.height, textHeight)
                
                // Returning true lets this frame draw; because the listener removes itself first,
                // the adapter is created only once.
                return true
            }
        })
        
        // PageChangeListener
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The indicator is not tied to the pager, so its position is pushed and redrawn by
            // hand on each selection.
            override fun onPageSelected(position: Int) {
                currentPage = position
                binding.indicator.indicatorConfig.setCurrentPosition(position)
                binding.indicator.invalidate()
                
                // Runs on every selection of page 1, so moving away and back reapplies the same
                // layout and reports the page view again.
                if (position == 1) {
                    val layoutParams =binding.cancelButton.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.bottomMargin = BannerUtils.dp2px(12f)
                    binding.cancelButton.layoutParams = layoutParams
                    binding.confirmButton.visibility = View.VISIBLE
                    binding.cancelButton.text = getText(R.string.rate_cancel_text)
                    spHelper?.let { reportPageView(it,"StarRating") }
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        
        (binding.viewPager as? com.obrevio.views.TouchViewPager)?.setScrollDuration(500, null)
    }

    /**
     * The cancel and confirm buttons route here, while the close button uses closeOnClick; ids
     * other than the two below are ignored.
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.supportThankyou->{
                finish()
            }
            R.id.supportNotnow->{
                // The "not now" report is sent before finish so it is issued while the activity is
                // still alive.
                spHelper?.let { reportProductItemClickWithPage(it,"StarRating","not now") }
                finish()
            }
        }
    }

    /**
     * Both fields are nullable, so the calls do nothing if they were never created; they are
     * cleared before super.onDestroy.
     */
    override fun onDestroy() {
        // 清理资源
        animation?.stop()
        animation = null
        animator?.cancel()
        animator = null
        super.onDestroy()
    }

}
