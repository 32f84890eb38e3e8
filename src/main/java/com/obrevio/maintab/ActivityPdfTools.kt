/*
 * Shows a screen of PDF tool rows, puts lock badges on some rows from stored quota counts, and
 * sends each tap to one of four places: a file picker, the folder screen for merging, a
 * subscription flow, or an interstitial ad followed by the picker. onCreate inflates the layout,
 * sets the fonts and reassigns the row ids, then calls refreshPageCount and then
 * updateButtonVisibility; onResume repeats those two calls so the badges follow quota changes.
 * widgetClick reads the badges' visibility to decide whether a tap goes to a subscription flow
 * instead of the tool, so the badges must be computed before clicks are handled. pageCount is
 * shared state: refreshPageCount writes it, possibly later from a callback, and
 * updateButtonVisibility reads it.
 */
package com.obrevio.maintab

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.ui.binding.ProfileDetailsBinding
import app.util.AdManager
import app.util.AdUtils
import app.util.AppUtils
import app.util.AppPrefs
import app.util.PurchasePricing as Analytics
import app.util.DocOperation
import app.util.ViewUtils as EdgeToEdgeUtils
import com.obrevio.cloud.ActivityCommonSubscribe
import com.obrevio.cloud.Activity_NormalCloudIAP
import com.obrevio.cloud.SubscriptionManager
import com.obrevio.db.ScannerDBHelper
import com.obrevio.tinyscanfree.Activity_NFolder
import com.obrevio.tinyscanfree.MyApplication
import com.obrevio.tinyscanfree.R
import java.util.HashMap

/**
 * Hosts the PDF tools screen; the activity itself is the click listener for every row and for the
 * back button.
 */
class ActivityPdfTools : BaseActivity() {

    lateinit var binding: ProfileDetailsBinding
    lateinit var mapp: MyApplication
    lateinit var spHelper: AppPrefs
    lateinit var db: ScannerDBHelper
    /**
     * Extra allowance from share awards, added into the share-count badge sum; it is 0 whenever no
     * login uid is stored.
     */
    var pageCount = 0

    override fun parseIntentExtras(intent: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)
        binding = ProfileDetailsBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        EdgeToEdgeUtils.applySystemBarInsets(binding.root)
        mapp = MyApplication.getApplication(this)
        spHelper = AppPrefs.getInstance(this)
        db = ScannerDBHelper(this)

        // createFromAsset throws a RuntimeException if the font asset cannot be loaded, so both
        // files must ship in assets/fonts.
        val tfSemiBold = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-SemiBold.ttf")
        val tfMedium = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf")
        binding.valueEight.setTypeface(tfSemiBold)
        binding.valueFive.setTypeface(tfSemiBold)
        binding.valueSeven.setTypeface(tfSemiBold)
        binding.valueSix.setTypeface(tfSemiBold)
        binding.footerFour.setTypeface(tfSemiBold)
        binding.footerThree.setTypeface(tfMedium)
        binding.subtitleText.setTypeface(tfSemiBold)
        binding.nameText.setTypeface(tfMedium)
        binding.countText.setTypeface(tfSemiBold)
        binding.dateText.setTypeface(tfMedium)
        binding.labelFour.setTypeface(tfSemiBold)
        binding.labelThree.setTypeface(tfMedium)
        binding.valueFour.setTypeface(tfSemiBold)
        binding.valueThree.setTypeface(tfMedium)
        binding.labelTwo.setTypeface(tfSemiBold)
        binding.labelOne.setTypeface(tfMedium)
        binding.valueTwo.setTypeface(tfSemiBold)
        binding.valueOne.setTypeface(tfMedium)
        binding.footerTwo.setTypeface(tfSemiBold)
        binding.footerOne.setTypeface(tfMedium)
        binding.labelSix.setTypeface(tfSemiBold)
        binding.labelFive.setTypeface(tfMedium)
        binding.labelEight.setTypeface(tfSemiBold)
        binding.labelSeven.setTypeface(tfMedium)

        // Badges are computed before the listeners are attached, so the first tap already sees a
        // settled visibility.
        refreshPageCount()
        updateButtonVisibility()

        binding.sectionTen.setOnClickListener(this)
        binding.sectionEight.setOnClickListener(this)
        binding.sectionNine.setOnClickListener(this)
        binding.sectionFour.setOnClickListener(this)
        binding.sectionSeven.setOnClickListener(this)
        binding.sectionThree.setOnClickListener(this)
        binding.sectionSix.setOnClickListener(this)
        binding.sectionTwo.setOnClickListener(this)
        binding.sectionOne.setOnClickListener(this)
        binding.sectionFive.setOnClickListener(this)
        binding.avatar.setOnClickListener(this)
        // The binding finds the tool rows as section_one..ten (the tools' ids in name order) and the
        // back button as avatar; widgetClick tells them apart by the tools' own ids.
        binding.sectionOne.id = R.id.align_add_page_number
        // The ids change after setOnClickListener, which is harmless because the listener reads
        // v.id only when a click happens.
        binding.sectionTwo.id = R.id.align_add_pdf_password
        binding.sectionThree.id = R.id.align_add_watermark
        binding.sectionFour.id = R.id.align_manage
        binding.sectionFive.id = R.id.align_merge
        binding.sectionSix.id = R.id.align_pdf_signture
        binding.sectionSeven.id = R.id.align_split
        binding.sectionEight.id = R.id.align_to_excel
        binding.sectionNine.id = R.id.align_to_image
        binding.sectionTen.id = R.id.align_to_word
        binding.avatar.id = R.id.back

        // Logs one PageView event per creation of the screen, not per resume.
        val defaultFirebaseParams = HashMap<String, String>()
        defaultFirebaseParams["page_name"] = "pdf tools"
        Analytics.logEvent(spHelper, "PageView", defaultFirebaseParams)
    }

    override fun onResume() {
        super.onResume()
        // Runs again on each return to the screen, for example after a subscription page or a tool
        // that may have changed the stored counts.
        refreshPageCount()
        updateButtonVisibility()
    }

    /**
     * With a login uid, pageCount first takes the cached remain count at once, then
     * loadShareAwards may report fresh points through onCount. That value is saved back to
     * spHelper and the badges are redrawn. onSuccess and onFailure do nothing, so on failure the
     * cached count stays in use.
     */
    private fun refreshPageCount() {
        if (spHelper != null && !TextUtils.isEmpty(spHelper.getLoginUid())) {
            pageCount = spHelper.getRemainCount()
            AdUtils.loadShareAwards(spHelper.getLoginUid(), object : AppUtils.ShareAwardListener {
                override fun onCount(points: Int) {
                    pageCount = points
                    spHelper.setRemainCount(pageCount)
                    // The callback may arrive off the main thread, and views may only be changed
                    // on the UI thread.
                    runOnUiThread { updateButtonVisibility() }
                }

                override fun onSuccess() {}

                override fun onFailure() {}
            })
        } else {
            pageCount = 0
        }
    }

    // Lock badges are shown once the free quota for a tool is used up
    fun updateButtonVisibility() {
        if (mapp == null) return
        // A stored deviceMax of 0 falls back to 3, so a fresh install starts with an allowance of
        // 3.
        val maxDevice = if (spHelper.deviceMax != 0) spHelper.deviceMax else 3
        // iconOne is only ever shown inside this branch; in every other case it stays hidden.
        if (spHelper.newVersion810 == 1 && mapp.getAdvOrChargeOrNormal() != 3) {
            if (AdUtils.shouldShowSubs(spHelper)) {
                val shareTocloud = db.getShareCount(spHelper.getLoginUid())
                // Example: maxDevice 3, shareTocloud 2, shareDocCount 6 and pageCount 0 give -1,
                // so the badge is shown; with pageCount 2 the sum is 1 and the badge is hidden.
                val shareCountFinally = maxDevice + shareTocloud - spHelper.shareDocCount + pageCount
                binding.iconOne.setVisibility(if (shareCountFinally > 0) View.GONE else View.VISIBLE)
            } else {
                // The same sum without the cloud share count: 3 - 3 + 0 = 0 shows the badge,
                // because only a strictly positive result hides it.
                val shareCountFinally = maxDevice - spHelper.shareDocCount + pageCount
                binding.iconOne.setVisibility(if (shareCountFinally > 0) View.GONE else View.VISIBLE)
            }
        } else {
            binding.iconOne.setVisibility(View.GONE)
        }

        if (mapp.getAdvOrChargeOrNormal() != 3) {
            if (AdUtils.shouldShowSubs(spHelper)) {
                // A toWordFreeCount of 0 shows the Word badge; any positive count hides it.
                // toExcelFreeCount works the same way for the Excel badge.
                binding.toWordView.setVisibility(if (spHelper.toWordFreeCount > 0) View.GONE else View.VISIBLE)
                binding.badgeImage.setVisibility(if (spHelper.toExcelFreeCount > 0) View.GONE else View.VISIBLE)
                binding.imageOne.setVisibility(View.GONE)
            } else {
                binding.toWordView.setVisibility(View.GONE)
                binding.badgeImage.setVisibility(View.GONE)
                binding.imageOne.setVisibility(View.GONE)
            }
        } else {
            binding.toWordView.setVisibility(View.GONE)
            binding.badgeImage.setVisibility(View.GONE)
            binding.imageOne.setVisibility(View.GONE)
        }
    }

    /**
     * Every tap sets the scan type first, including back. Each row then adds its own "fromwhere"
     * extra and import type to selectFileIntent. actionId and isSubscribe then decide whether the
     * tap goes to a subscription flow, an ad, or straight to the picker.
     */
    override fun widgetClick(v: View?) {
        mapp.setScanType("DOCUMENT")
        var singleIntent = true
        var selectFileIntent = Intent(this, ActionSelectFileActivity::class.java)
        var isSubscribe = false
        var actionId = 0
        var source = ""

        when (v?.id) {
            R.id.align_merge -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "merge pdf")
                // Merge starts its own folder screen, so singleIntent = false keeps the shared
                // picker from also opening below.
                singleIntent = false
                MyApplication.addActivity(this)
                val intent = Intent(this, Activity_NFolder::class.java)
                intent.putExtra("list_type", 1)
                intent.putExtra("sort_type", spHelper.getSortType())
                intent.putExtra("folderid", "")
                intent.putExtra("docOperatorStatus", DocOperation.MERGE_DOC)
                startActivity(intent)
            }

            R.id.align_split -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "split pdf")
                selectFileIntent.putExtra("fromwhere", "SPLIT_DOC")
                MyApplication.addActivity(this)
            }

            R.id.align_manage -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "manage pdf")
                selectFileIntent.putExtra("fromwhere", "Manage")
                mapp.setImportType("Manage Pages")
            }

            R.id.align_to_image -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "pdf to image")
                // Pdf-to-image has no badge of its own; it is gated by the share-count badge
                // iconOne.
                isSubscribe = binding.iconOne.getVisibility() == View.VISIBLE
                selectFileIntent.putExtra("fromwhere", "Convert_To_Image")
                mapp.setImportType("To Image")
                actionId = 12
            }

            R.id.align_to_word -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "pdf to word")
                isSubscribe = binding.toWordView.getVisibility() == View.VISIBLE
                selectFileIntent.putExtra("fromwhere", "ToWord")
                mapp.setImportType("To Word")
                source = "to_word"
                actionId = 13
            }

            R.id.align_to_excel -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "pdf to excel")
                isSubscribe = binding.badgeImage.getVisibility() == View.VISIBLE
                selectFileIntent.putExtra("fromwhere", "ToExcel")
                mapp.setImportType("To Excel")
                source = "to_excel"
                actionId = 14
            }

            R.id.align_pdf_signture -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "pdf signature")
                mapp.setImportType("Sign")
                selectFileIntent.putExtra("fromwhere", "Signature")
                mapp.setImportType("Sign")
            }

            R.id.align_add_watermark -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "add watermark")
                selectFileIntent.putExtra("fromwhere", "Add_Watermark")
                mapp.setImportType("Watermark")
                source = Activity_NormalCloudIAP.watermarkSource
                actionId = 11
            }

            R.id.align_add_page_number -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "add page number")
                selectFileIntent.putExtra("fromwhere", "Numbering")
                mapp.setImportType("Numbering")
            }

            R.id.align_add_pdf_password -> {
                reportProductItemClickWithPage(spHelper, "pdf tools", "pdf password")
                isSubscribe = binding.imageOne.getVisibility() == View.VISIBLE
                selectFileIntent.putExtra("fromwhere", "Password")
                mapp.setImportType("PDF Password")
                source = Activity_NormalCloudIAP.passPdfSource
                actionId = 15
            }

            R.id.back -> {
                // Returns at once, so none of the gating below runs for back.
                finish()
                return
            }
        }

        // Only a row whose badge was visible gets here, and the final return keeps the picker from
        // opening. Pdf-to-image asks SubscriptionManager first and opens ActivityCommonSubscribe
        // only on success. For example, a badged Word tap calls launchTool(13, 13, "to_word"),
        // while other ids below 13 pass 7 as the tool id.
        if (isSubscribe) {
            if (actionId == 12) {
                SubscriptionManager.getInstance(this).checkSubscription(this,
                    object : SubscriptionManager.ResultListener {
                        override fun onSuccess() {
                            val intent = Intent()
                            intent.setClass(this@ActivityPdfTools, ActivityCommonSubscribe::class.java)
                            intent.putExtra("type", 0)
                            intent.putExtra("fromwhich", 3)
                            startActivity(intent)
                        }

                        override fun onFailure() {}
                    })
            } else if (actionId == 5 || actionId == 11 || actionId >= 13) {
                launchTool(actionId, actionId, source)
            } else {
                launchTool(7, actionId, source)
            }
            return
        }

        // Word and Excel conversions show an ad first for non-paying users
        if (mapp.getAdvOrChargeOrNormal() == 3 ||
            spHelper.getIsVersion81() ||
            (actionId != 13 && actionId != 14 && !(actionId == 5 && AdUtils.resolveRegionCode(spHelper) == 1))
        ) {
            // Reached when the mode value differs from 3 is false, when getIsVersion81 is true, or
            // when the action is neither 13 nor 14 and is not 5 with region code 1. For example,
            // watermark (11) opens the picker directly, while Word (13) with neither of the first
            // two conditions set goes on to the ad below.
            if (singleIntent) {
                startActivity(selectFileIntent)
            }
            return
        }

        // Word maps to 5 and Excel to 6; any other action reaching the ad uses 0.
        var toolType = 0
        if (actionId == 13) {
            toolType = 5
        } else if (actionId == 14) {
            toolType = 6
        }

        // The picker is opened only from onDismissed, so the tool waits until the ad is closed.
        AdManager.getInstance(this)
            .showInterstitial(this, toolType, object : AdManager.AdCloseListener {
                override fun onDismissed() {
                    if (singleIntent) {
                        startActivity(selectFileIntent)
                    }
                }
            })
    }

    /**
     * Forwards to AdUtils.openSubscribeOrPage with the flag set to true; toolId and pageId differ
     * only when the caller passes 7 as the tool id.
     */
    fun launchTool(toolId: Int, pageId: Int, source: String) {
        AdUtils.openSubscribeOrPage(this, spHelper, toolId, true, pageId, source)
    }
}
