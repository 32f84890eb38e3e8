package com.obrevio.cloud

import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class ActivityGuideSubscribeViewPage : BaseActivity() {
    private class AnimatorListener : AnimatorListenerAdapter()

    // NOTE: 构建指定 index 的动画结束回调
    private class DrawableAnimationCallback(
        private val activity: ActivityGuideSubscribeViewPage,
        private val index: Int
    ) : Animatable2Compat.AnimationCallback() {

        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            activity.guideGif?.stop()
            // The indicator image is swapped only for index 0, 1 or 2. Any other index leaves the
            // images unchanged.
            if (index == 0) {
                activity.indicatorImages[index] = R.mipmap.guide_video_one
            } else if (index == 1) {
                activity.indicatorImages[index] = R.mipmap.guide_video_two
            } else if (index == 2) {
                activity.indicatorImages[index] = R.mipmap.guide_video_three
            }
            // Pages 0 and 1 scroll smoothly to the next page. The last page, 2, plays the intro
            // animation instead, and later pages do nothing.
            if (activity.currentPage < 2){
                activity.binding.viewPager.setCurrentItem(activity.currentPage + 1,true)
            }else if (activity.currentPage == 2){
                activity.triggerIntroAnimation()
            }
        }
    }

    // ✅ 订阅成功后的回调
    // NOTE: 成功后关闭进度条，显示完成页，并退出页面
    private class PageSubscribeCallback(private val activity: ActivityGuideSubscribeViewPage) : BillingManager.BillingCallback {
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
