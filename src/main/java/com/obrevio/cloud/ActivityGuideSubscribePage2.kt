package com.obrevio.cloud

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import app.util.CustomTypefaceSpan

class ActivityGuideSubscribePage2 : BaseActivity() {
    // ✅ 监听布局变化，拆分两行文字字体
    // NOTE: 通过布局变化后重新构造 SpannableString，应用不同字体，支持双行差异样式
    private class TwoLineSpanListener(
        private val textView: AppCompatTextView,
        private val firstTypeface: Typeface,
        private val secondTypeface: Typeface
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // The listener is removed first so it runs once. Setting the text below starts another
            // layout pass, which would otherwise apply the spans again.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val layout = textView.layout ?: return
            // If there is no layout yet, or only one line, the text stays plain. The listener is
            // already gone, so this is not retried.
            if (layout.lineCount < 2) return

            // Only the first two lines get spans, and later lines keep the original typeface. End
            // offsets are exclusive: 20 chars wrapped as 12+8 give [0,12) and [12,20).
            val firstLineStart = layout.getLineStart(0)
            val firstLineEnd = layout.getLineEnd(0)
            val secondLineStart = layout.getLineStart(1)
            val secondLineEnd = layout.getLineEnd(1)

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
    private class SubscribeResultCallback(private val activity: ActivityGuideSubscribePage2) : BillingManager.BillingCallback {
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
