/*
 * Shows a list of what's-new entries fetched for the device's language, full screen on phones or
 * as a centred, dimmed window on tablets. onCreate sizes the window, attaches a RecyclerView whose
 * adapter is given whatsNewList, and then starts the request. The success callback appends beans
 * to that same list and notifies the adapter, while a failure only shows a network toast. The back
 * icon finishes the activity.
 */
package com.obrevio.tinyscanfree

import app.adapter.WhatsNewAdapter
import app.ui.binding.ListBinding
import app.util.ViewUtils
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quatetro.phplogin.bean.WhatsNewBean
import com.quatetro.phplogin.login.CHttpManager
import com.youth.banner.util.BannerUtils
import app.tools.ToastHelper as ToastUtils
import java.util.Locale
import com.obrevio.tinyscanfree.BaseAnalyticsActivity as BaseActivity3

class ActivityWhatsNew : BaseActivity3(), View.OnClickListener {

    private lateinit var binding: ListBinding
    private lateinit var robotoFont: Typeface

    /**
     * Starts empty. loadWhatsNewData appends to this same object, which setupRecyclerView hands to
     * the adapter.
     */
    private val whatsNewList: MutableList<WhatsNewBean> = ArrayList()

    private fun loadWhatsNewData() {
        // The progress dialog is shown only on phones and the user can cancel it. dismissProgress
        // is called on both success and failure.
        if (!app.isPad) {
            showProgress(getString(R.string.wait))
            setProgressCancelable(true)
        }
        CHttpManager.getInstance().getWhatsNewData(
            Locale.getDefault().language,
            object : CHttpManager.CHttpActivityCallBack {
                override fun onSuccess(list: List<*>?) {
                    dismissProgress()
                    if (list != null) {
                        val start = whatsNewList.size
                        for (i in list.indices) {
                            // Each element is cast unchecked to WhatsNewBean, so any other element
                            // type throws ClassCastException here. A null list adds nothing.
                            whatsNewList.add(list[i] as WhatsNewBean)
                        }
                        // The list handed to the adapter is filled here, then the added range is
                        // signalled as inserted. For example, 5 items into an empty list gives (0, 5).
                        binding.rvList.adapter?.notifyItemRangeInserted(start, whatsNewList.size - start)
                    }
                }

                override fun onFailure(msg: String?) {
                    dismissProgress()
                    ToastUtils.showRes(this@ActivityWhatsNew, R.string.tip_check_network)
                }
            }
        )
    }

    private fun bindClickListeners() {
        binding.iconImage.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.rvList.layoutManager = layoutManager
        val adapter = WhatsNewAdapter(
            this,
            whatsNewList,
            robotoFont,
            BannerUtils.dp2px(24f)
        )
        binding.rvList.adapter = adapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // app must be set here, before the isPad checks below and in loadWhatsNewData.
        app = MyApplication.getApplication(this)
        robotoFont = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")
        binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (app.isPad) {
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            val params = window.attributes
            // The tablet window is a fraction of the display. For example, a 1080x1920 display
            // gives 712x1382 pixels (1080 * 0.66 = 712.8 and 1920 * 0.72 = 1382.4, truncated by
            // toInt).
            params.width = (dm.widthPixels * 0.66f).toInt()
            params.height = (dm.heightPixels * 0.72f).toInt()
            params.gravity = Gravity.CENTER
            window.attributes = params
            window.setDimAmount(0.7f)
            window.setBackgroundDrawableResource(R.drawable.round_activity)
        } else {
            ViewUtils.applyWindowStyle(window)
            ViewUtils.fitStatusBar(binding.statusBarView, binding.rvList)
        }
        // Order matters here. robotoFont must be initialised before setupRecyclerView reads it,
        // and the adapter must be attached before the request returns, or the adapter?. call in
        // onSuccess skips the notification.
        setupRecyclerView()
        loadWhatsNewData()
        bindClickListeners()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iconImage) {
            finish()
        }
    }
}
