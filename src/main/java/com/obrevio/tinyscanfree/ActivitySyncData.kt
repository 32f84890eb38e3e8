/*
 * Shows a sync-account prompt that sends the user to the login activity and closes itself once a
 * login uid is stored. onCreate inflates the layout and gets both preference helpers. It then
 * styles the text, logs a page view, wires the back icon and the sign-in text, and records that
 * the page was entered. A tap on the sign-in text logs a click event and starts
 * CheckLoginActivity. When the user comes back, onResume checks the stored uid and finishes if one
 * is present.
 */
package com.obrevio.tinyscanfree

import app.ui.binding.RowListBinding
import app.util.AppPrefs
import app.util.AppPrefs2
import app.util.PurchasePricing
import app.util.ViewUtils
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obrevio.login.CheckLoginActivity
import com.obrevio.maintab.BaseActivity

class ActivitySyncData : BaseActivity() {
    private lateinit var binding: RowListBinding
    private lateinit var spHelperTwo: AppPrefs2
    private lateinit var spHelper: AppPrefs


    /**
     * Logs a PageView event under the same page_name that the sign-in click uses, so both events
     * belong to this page.
     */
    private fun reportSyncPageView() {
        val params = HashMap<String, String>()
        params["page_name"] = "sync_account"
        PurchasePricing.logEvent(spHelper, "PageView", params)
    }


    private fun bindClickListeners() {
        binding.iconImage.setOnClickListener(this)
        binding.textSix.setOnClickListener(this)
    }

    private fun setupTextAndFonts() {
        // Each label appends a number to one string resource, giving four labels numbered 1 to 4.
        binding.textSeven.text = getString(R.string.string_tag) + " 1"
        binding.textEight.text = getString(R.string.string_tag) + " 2"
        binding.textNine.text = getString(R.string.string_tag) + " 3"
        binding.textTen.text = getString(R.string.string_tag) + " 4"
        val montserratBold = Typeface.createFromAsset(assets, "fonts/Roboto-SemiBold.ttf")
        val montserrat = Typeface.createFromAsset(assets, "fonts/Roboto-Regular-14.ttf")
        binding.textOne.typeface = montserratBold
        binding.textEleven.typeface = montserratBold
        binding.textSeven.typeface = montserratBold
        binding.textEight.typeface = montserratBold
        binding.textNine.typeface = montserratBold
        binding.textTen.typeface = montserratBold
        binding.textSix.typeface = montserratBold
        binding.textTwo.typeface = montserrat
        binding.textThree.typeface = montserrat
        binding.textFour.typeface = montserrat
        binding.textFive.typeface = montserrat
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are set before super.onCreate, so they are already in place when the base
        // class's onCreate runs.
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)
        binding = RowListBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        spHelperTwo = AppPrefs2.getInstance(this)
        // spHelper must be assigned before reportSyncPageView, which passes it to the logger.
        spHelper = AppPrefs.getInstance(this)
        setupTextAndFonts()
        reportSyncPageView()
        bindClickListeners()
        spHelperTwo.setEnterSynDataPage(true)
        ViewUtils.fitStatusBar(binding.statusBarView, binding.root)
    }


    override fun parseIntentExtras(savedInstanceState: Bundle?) {
    }
    override fun widgetClick(v: View?) {
        when (v?.getId()) {
            R.id.iconImage -> finish()
            R.id.textSix -> {
                val params = HashMap<String, String>()
                params["page_name"] = "sync_account"
                params["Item_name"] = "sign in to sync account&data"
                PurchasePricing.logEvent(spHelper, "ProductItemClick", params)
                startActivity(Intent(this, CheckLoginActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after CheckLoginActivity. A non-empty
        // stored uid closes the prompt, while an empty or null uid keeps it open.
        if (!TextUtils.isEmpty(spHelper.getLoginUid())) {
            finish()
        }
    }
}
