/*
 * Builds the pages of a ViewPager from view bindings, then shrinks a page after its first layout
 * pass if its content is taller than the height the adapter was given. instantiateItem inflates a
 * layout, applies the two typefaces, starts entry animations, adds the root to the container and
 * registers a one-shot global layout listener. That listener adds up the laid-out heights and
 * vertical margins of the page's children and subtracts them from listHeight. The remainder
 * selects one of three outcomes: no change, a medium set of fixed sizes, or a smaller set that
 * also turns on text auto-sizing. The root view is used as the page key, so isViewFromObject and
 * destroyItem both work on that same object.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import androidx.core.widget.TextViewCompat
import androidx.viewpager.widget.PagerAdapter
import app.ui.binding.GradientTextBinding
import app.ui.binding.ImageTitleBinding
import com.youth.banner.util.BannerUtils

/**
 * listHeight is the pixel height the page content is measured against, topOffset is extra space
 * subtracted only in the rate page check, and displayMetrics provides the screen width used for
 * the slide-in distance.
 */
class CelebrateAdapter(
    private val context: Context,
    private val titleTypeFace: Typeface,
    private val robotoFont: Typeface,
    private val displayMetrics: DisplayMetrics,
    private val listHeight: Int,
    private val topOffset: Int
) : PagerAdapter() {
    override fun getCount(): Int = 1

    /**
     * A plain identity check is enough because instantiateItem returns the inflated root view
     * itself as the key object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        return when (position) {
            0 -> {
                // 第一页：人物图
                val binding = GradientTextBinding.inflate(LayoutInflater.from(context), container, false)
                // 设置字体
                binding.tvCelebrateTitle.typeface = titleTypeFace
                binding.gradientText.typeface = titleTypeFace
                binding.tvCelebrateIntro.typeface = robotoFont

                // 清除可能存在的动画
                binding.ivPerson.clearAnimation()
                // Removes any view Animation already set on these views before the property
                // animations below start.
                binding.firstImage.clearAnimation()
                binding.slantedView.clearAnimation()

                // 设置初始状态
                binding.ivPerson.translationY = 1f * BannerUtils.dp2px(80f)
                // ivPerson starts 80 dp lower and fully transparent, and animate() brings it back
                // to rest and full opacity over 500 ms after a 100 ms delay.
                binding.ivPerson.alpha = 0f

                // 启动动画
                binding.ivPerson.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setStartDelay(100)
                    .setDuration(500)
                    .start()

                // 从左侧滑入
                binding.firstImage
                    .post {
                        // Inside post, so these values are applied on a later pass of the message
                        // queue. The image starts 80 dp lower and half the screen width to the
                        // left; for example, widthPixels 1080 gives translationX -540 px.
                        binding.firstImage.translationY = 1f * BannerUtils.dp2px(80f)
                        binding.firstImage.translationX = -displayMetrics.widthPixels / 2f
                        binding.firstImage.alpha = 0f
                        // Made visible only once the offset, transparent start state is in place.
                        binding.firstImage.visibility = View.VISIBLE
                        binding.firstImage.animate()
                            .translationY(0f)
                            .translationX(0f)
                            .alpha(1f)
                            .setStartDelay(100)
                            .setDuration(500)
                            .start()
                    }
                // Inflation used attachToRoot false, so the root has to be added here; the pager
                // then displays it.
                container.addView(binding.root)

                // Registered after the view is added, so it fires on a later layout pass, when
                // child heights are measured and the space check can use them.
                binding.root.viewTreeObserver.addOnGlobalLayoutListener(PersonLayoutListener(binding,this))
                binding.root
            }
            else -> {
                // 其他页：图标+标题+文字
                val binding = ImageTitleBinding.inflate(LayoutInflater.from(context), container, false)
                // 设置字体
                binding.tvCelebrateTitle.typeface = titleTypeFace
                binding.tvCelebrateIntro.typeface = robotoFont
                // Same adding and measuring sequence as the first page, but this layout is checked
                // by RateLayoutListener.
                container.addView(binding.root)

                binding.root.viewTreeObserver.addOnGlobalLayoutListener(RateLayoutListener(binding,this))
                binding.root
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the root view that instantiateItem returned as the key.
        container.removeView(obj as View)
    }
    /**
     * Checks whether ivPerson, the title, the second title row and the intro fit in listHeight,
     * and resizes them if they do not.
     */
    private class PersonLayoutListener(
        private val binding: GradientTextBinding,
        private val bannerView: CelebrateAdapter
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removes itself first so the layout param changes below, which request another
            // layout, do not run this check again; each page is checked once.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val totalHeight: Int = bannerView.listHeight
            // 计算人物图的实际高度（包括 margin）
            val headerHeight = binding.ivPerson.height
            // Safe cast: if the params are not MarginLayoutParams, both margins count as 0 and
            // only the height is subtracted.
            val headParams = binding.ivPerson.layoutParams as? MarginLayoutParams
            val leftH: Int = headerHeight + (headParams?.bottomMargin ?: 0)
            val countH: Int = leftH + (headParams?.topMargin ?: 0)

            // hX, nX, tX and cX form a running remainder, with each step subtracting one more
            // view. Example: listHeight 1600 and ivPerson 800 + 100 + 0 gives hX 700; a title of
            // 120 + 40 gives 540; a second title of 100 + 20 gives 420; an intro of 300 + 150
            // gives cX -30.
            val hX = totalHeight - countH
            // 标题高度
            val nameHeight = binding.tvCelebrateTitle.height
            val nameParams = binding.tvCelebrateTitle.layoutParams as? MarginLayoutParams
            val l: Int = nameHeight + (nameParams?.bottomMargin ?: 0)
            val countN = l + (nameParams?.topMargin ?: 0)

            val nX = hX - countN

            // 第二标题高度
            val listTitleHeight = binding.llCelebrateTitle2.height
            val listParams = binding.llCelebrateTitle2.layoutParams as? MarginLayoutParams
            val countTL: Int = listTitleHeight + (listParams?.bottomMargin ?: 0)
            val countT = countTL + (listParams?.topMargin ?: 0)

            val tX = nX - countT

            // 简介高度
            val listContentHeight = binding.tvCelebrateIntro.height
            val listContentParams = binding.tvCelebrateIntro.layoutParams as? MarginLayoutParams
            val countCL: Int = listContentHeight + (listContentParams?.bottomMargin ?: 0)
            val countC = countCL + (listContentParams?.topMargin ?: 0)

            val cX = tX - countC

            // A non-negative remainder means everything fits, so nothing is changed and the value
            // is only logged.
            if (cX >= 0) {
                Log.d("log", "------大于列表高度,剩余：$cX")
            } else {
                // A shortfall larger than 1.2 × 62 dp takes the small branch. If dp2px(62f) is 186
                // px, the limit is -223.2, so cX -30 goes to the medium branch and cX -300 goes to
                // the small one.
                if (cX < -1.2f * BannerUtils.dp2px(62f)) {
                    Log.d("log", "------小屏幕,小于列表高度,小于：$cX")
                    // The hard casts in this branch require MarginLayoutParams; any other params
                    // type throws ClassCastException.
                    val bW: Int = BannerUtils.dp2px(184f)
                    val bH: Int = BannerUtils.dp2px(272f)
                    val bM: Int = BannerUtils.dp2px(62f)
                    run {
                        val layoutParams = binding.ivPerson.layoutParams as MarginLayoutParams
                        layoutParams.width = bW
                        layoutParams.height = bH
                        layoutParams.topMargin = bM
                        binding.ivPerson.layoutParams = layoutParams
                    }
                    run {
                        // firstImage gets the same height and top margin as ivPerson, so the two
                        // stay aligned vertically; its width is left as it was.
                        val layoutParams = binding.firstImage.layoutParams as MarginLayoutParams
                        layoutParams.height = bH
                        layoutParams.topMargin = bM
                        binding.firstImage.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.tvCelebrateTitle.layoutParams as MarginLayoutParams
                        layoutParams.topMargin = BannerUtils.dp2px(38f)
                        binding.tvCelebrateTitle.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.tvCelebrateIntro.layoutParams as MarginLayoutParams
                        layoutParams.topMargin = BannerUtils.dp2px(15f)
                        binding.tvCelebrateIntro.layoutParams = layoutParams
                    }
                    run {
                        // Uniform auto-sizing shrinks each text between the given sp bounds in 1
                        // sp steps until it fits its view; gradientText can go up to 30 sp.
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvCelebrateTitle, 12, 26, 1, TypedValue.COMPLEX_UNIT_SP)
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.gradientText, 12, 30, 1, TypedValue.COMPLEX_UNIT_SP)
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvCelebrateIntro, 11, 15, 1, TypedValue.COMPLEX_UNIT_SP)
                    }
                } else {
                    // Medium shortfall: sizes are larger than in the small branch, and the text
                    // sizing is left as it was.
                    Log.d("log", "------中等屏幕小于列表高度,小于：$cX")
                    val bW: Int = BannerUtils.dp2px(190f)
                    val bH: Int = BannerUtils.dp2px(275f)
                    val bM: Int = BannerUtils.dp2px(86f)
                    run {
                        val layoutParams = binding.ivPerson.layoutParams as MarginLayoutParams
                        layoutParams.width = bW
                        layoutParams.height = bH
                        layoutParams.topMargin = bM
                        binding.ivPerson.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.firstImage.layoutParams as MarginLayoutParams
                        layoutParams.height = bH
                        layoutParams.topMargin = bM
                        binding.firstImage.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.tvCelebrateTitle.layoutParams as MarginLayoutParams
                        layoutParams.topMargin = BannerUtils.dp2px(48f)
                        binding.tvCelebrateTitle.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.tvCelebrateIntro.layoutParams as MarginLayoutParams
                        layoutParams.topMargin = BannerUtils.dp2px(15f)
                        binding.tvCelebrateIntro.layoutParams = layoutParams
                    }
                }
            }
        }
    }
    /**
     * Same check as PersonLayoutListener for the rate page, which has three views, with topOffset
     * also subtracted from the available height.
     */
    private class RateLayoutListener(
        private val binding: ImageTitleBinding,
        private val bannerView: CelebrateAdapter
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // One-shot for the same reason as in PersonLayoutListener: the layout param changes
            // below trigger a new layout.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val totalHeight: Int = bannerView.listHeight
            // 计算图片的实际高度（包括 margin）
            val imageHeight = binding.ivRate.height
            val miniParams = binding.ivRate.layoutParams as? MarginLayoutParams
            val leftH: Int = imageHeight + (miniParams?.bottomMargin ?: 0)
            val countH: Int = leftH + (miniParams?.topMargin ?: 0)

            // hX, tX and ti subtract the image, the title and the intro in turn, each as height
            // plus top and bottom margins.
            val hX = totalHeight - countH

            // 标题高度
            val subtitleHeight = binding.tvCelebrateTitle.height
            val subtitleParams = binding.tvCelebrateTitle.layoutParams as? MarginLayoutParams
            val l: Int = subtitleHeight + (subtitleParams?.bottomMargin ?: 0)
            val countTL: Int = l + (subtitleParams?.topMargin ?: 0)

            val tX = hX - countTL

            // 简介高度
            val titleHeight = binding.tvCelebrateIntro.height
            val titleParams = binding.tvCelebrateIntro.layoutParams as? MarginLayoutParams
            val countT: Int = titleHeight + (titleParams?.bottomMargin ?: 0)
            val countTi = countT + (titleParams?.topMargin ?: 0)

            // topOffset is subtracted last. Example: listHeight 1500 minus an image of 900, a
            // title of 160 and an intro of 300 leaves 140, and a topOffset of 200 gives ti -60.
            val ti = tX - countTi - bannerView.topOffset

            if (ti >= 0) {
                Log.d("log", "------大于列表高度,剩余：$ti")
            } else {
                // Same threshold as the person page, so an ti of -60 with dp2px(62f) at 186 px
                // takes the medium branch.
                if (ti < -1.2f * BannerUtils.dp2px(62f)) {
                    Log.d("log", "------小屏幕,小于列表高度,小于：$ti")
                    // Only the image height and top margin are set, so ivRate keeps its existing
                    // width.
                    val bH: Int = BannerUtils.dp2px(260f)
                    val bM: Int = BannerUtils.dp2px(66f)
                    run {
                        val layoutParams = binding.ivRate.layoutParams as MarginLayoutParams
                        layoutParams.height = bH
                        layoutParams.topMargin = bM
                        binding.ivRate.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.tvCelebrateTitle.layoutParams as MarginLayoutParams
                        layoutParams.topMargin = BannerUtils.dp2px(38f)
                        binding.tvCelebrateTitle.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.tvCelebrateIntro.layoutParams as MarginLayoutParams
                        layoutParams.topMargin = BannerUtils.dp2px(14f)
                        binding.tvCelebrateIntro.layoutParams = layoutParams
                    }
                    run {
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                            binding.tvCelebrateTitle,
                            13,
                            28,
                            1,
                            TypedValue.COMPLEX_UNIT_SP
                        )
                        // Turns on uniform auto-sizing with the library defaults, then the next
                        // call narrows the intro to 12–15 sp in 1 sp steps.
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.tvCelebrateIntro, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                            binding.tvCelebrateIntro,
                            12,
                            15,
                            1,
                            TypedValue.COMPLEX_UNIT_SP
                        )
                    }
                } else {
                    Log.d("log", "------中等屏幕小于列表高度,小于：$ti")
                    // Medium shortfall: a taller image and larger margins than the small branch,
                    // with no auto-size changes.
                    val bH: Int = BannerUtils.dp2px(274f)
                    val bM: Int = BannerUtils.dp2px(96f)
                    run {
                        val layoutParams = binding.ivRate.layoutParams as MarginLayoutParams
                        layoutParams.height = bH
                        layoutParams.topMargin = bM
                        binding.ivRate.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.tvCelebrateTitle.layoutParams as MarginLayoutParams
                        layoutParams.topMargin = BannerUtils.dp2px(46f)
                        binding.tvCelebrateTitle.layoutParams = layoutParams
                    }
                    run {
                        val layoutParams = binding.tvCelebrateIntro.layoutParams as MarginLayoutParams
                        layoutParams.topMargin = BannerUtils.dp2px(15f)
                        binding.tvCelebrateIntro.layoutParams = layoutParams
                    }
                }
            }
        }
    }
}
