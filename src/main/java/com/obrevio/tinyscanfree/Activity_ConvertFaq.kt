/*
 * Builds a support email from a contact screen with five topic cells. Tapping a cell shows that
 * cell's check icon, hides the one shown before, and stores the topic as the subject. Tapping the
 * send title builds the body from the app version, the plan label, the OS and device model, and a
 * user or device id. It then passes body and subject to `AppUtils.sendEmail`. `lastSelectedView`
 * and `subjectName` carry the choice between taps, and `buildFeedbackBody` must run before
 * `feedbackBody` is read.
 */
package com.obrevio.tinyscanfree

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.ItemIconGridBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ViewUtils
import com.obrevio.maintab.BaseActivity
import com.quatetro.phplogin.IDUtils

class Activity_ConvertFaq : BaseActivity() {
    lateinit var binding: ItemIconGridBinding
    lateinit var spHelper: AppPrefs
    /**
     * This is the one check icon currently visible. It is null until the first cell is tapped, so
     * the first tap has nothing to hide.
     */
    var lastSelectedView: View? = null
    /**
     * This stays null until a cell is tapped. In that case `buildSubject` falls back to the
     * generic feedback subject.
     */
    private var subjectName: String? = null
    /**
     * Only `buildFeedbackBody` sets this, so it is null until the first send tap.
     */
    private var feedbackBody: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(savedInstanceState)
        binding= ItemIconGridBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.applyWindowInsets(binding.root)
        spHelper = AppPrefs.getInstance(this)
        // The SemiBold asset font goes on both titles, and the medium font from `AppUtils` goes on
        // the footer.
        val typeface = Typeface.createFromAsset(assets, "fonts/Roboto-SemiBold.ttf")
        val typeface1 = AppUtils.getRobotoMedium(this)
        binding.footerText.typeface = typeface1
        binding.titleTwo.typeface=typeface
        binding.titleOne.typeface=typeface
        // Every view here is registered with this activity as its click listener, and the clicks
        // are handled in `widgetClick`.
        binding.iconOne.setOnClickListener(this)
        binding.firstCell.setOnClickListener(this)
        binding.secondCell.setOnClickListener(this)
        binding.thirdCell.setOnClickListener(this)
        binding.fourthCell.setOnClickListener(this)
        binding.fifthCell.setOnClickListener(this)
        binding.titleOne.setOnClickListener(this)
    }

    override fun parseIntentExtras(extras: Bundle?) {
    }

    override fun widgetClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            // Each cell branch does the same thing: it hides the previous icon, shows its own,
            // remembers it and sets the topic. For example, tapping firstCell and then thirdCell
            // hides iconTwo, shows iconFour and makes the subject the contact_payment string.
            R.id.fifthCell -> {
                lastSelectedView?.visibility = View.GONE
                binding.iconSix.visibility = View.VISIBLE
                lastSelectedView = binding.iconSix
                subjectName = ContextCompat.getString(this, R.string.contact_scan_problem)
            }

            R.id.fourthCell -> {
                lastSelectedView?.visibility = View.GONE
                binding.iconFive.visibility = View.VISIBLE
                lastSelectedView = binding.iconFive
                subjectName = ContextCompat.getString(this, R.string.contact_subscription)
            }

            R.id.thirdCell -> {
                lastSelectedView?.visibility = View.GONE
                binding.iconFour.visibility = View.VISIBLE
                lastSelectedView = binding.iconFour
                subjectName = ContextCompat.getString(this, R.string.contact_payment)
            }

            R.id.secondCell -> {
                lastSelectedView?.visibility = View.GONE
                binding.iconThree.visibility = View.VISIBLE
                lastSelectedView = binding.iconThree
                subjectName = ContextCompat.getString(this, R.string.contact_cancellation)
            }

            R.id.firstCell -> {
                lastSelectedView?.visibility = View.GONE
                binding.iconTwo.visibility = View.VISIBLE
                lastSelectedView = binding.iconTwo
                subjectName = ContextCompat.getString(this, R.string.contact_sign_up)

            }

            // The body is rebuilt on every send, so it reflects the current plan and login id. The
            // title is then disabled, so later taps on this screen send nothing.
            R.id.titleOne -> {
                buildFeedbackBody()
                val subject=buildSubject()
                AppUtils.sendEmail(this,feedbackBody,subject,"")
                binding.titleOne.isEnabled=false
            }
        }
    }

    /**
     * With the topic "Payment" this returns "Contact Support - Payment - Tiny Scanner Android". A
     * null or empty topic gives "TinyScanner Android Feedback".
     */
    private fun buildSubject(): String {
        return if (!TextUtils.isEmpty(this.subjectName)) {
            "Contact Support - " + this.subjectName + " - " + "Tiny Scanner Android"
        } else {
            "TinyScanner Android Feedback"
        }
    }

    /**
     * This produces three lines: "App : <version>(<plan>)", "OS : <release> DEVICE : <model>" and
     * "UID :<id>". Each line ends with a newline.
     */
    fun buildFeedbackBody() {
        feedbackBody = ("App : " + this.appVersion + "(" + this.planLabel + ")\n"
                + "OS : " + Build.VERSION.RELEASE + " DEVICE : " + Build.MODEL + "\n"
                + "UID :" + this.deviceUid + "\n")
    }

    /**
     * This reads `versionName` from the package info of this app's own package, with no extra
     * flags.
     */
    val appVersion: String?
        get() {
            val manager = packageManager
            var info: PackageInfo? = null
            try {
                info = manager.getPackageInfo(
                    packageName, 0
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return info!!.versionName
        }

    /**
     * Labels are appended with no separator, and the label always ends in exactly one of Premium
     * or Basic. For example, `onlySpaceBuy` and `buyLevel01` set, with no premium, gives
     * "CloudProFeatureProBasic".
     */
    val planLabel: String
        get() {
            var plan = ""
            // `&&` binds tighter than `||`. PremiumFree is added when `noLimit` is set without
            // `hasBindNoLimit`, or when `isSubFree` is set.
            if (spHelper.noLimit && !spHelper.hasBindNoLimit || spHelper.isSubFree) {
                plan += "PremiumFree"
            }
            if (spHelper.onlySpaceBuy) {
                plan += "CloudPro"
            }
            if (spHelper.buyLevel03 || spHelper.buyLevel02 || spHelper.buyLevel01 || spHelper.buyLevel00) {
                plan += "FeaturePro"
            }
            // Premium is chosen when `isPremiumPlan` is set or when the application's
            // `advOrChargeOrNormal` equals 3.
            if (spHelper.isPremiumPlan || (MyApplication.getInstance().advOrChargeOrNormal == 3)) {
                plan += "Premium"
            } else {
                plan += "Basic"
            }
            return plan
        }

    /**
     * This uses the login uid when it is non-empty, and otherwise the id from
     * `IDUtils.getUniqueID`.
     */
    val deviceUid: String
        get() {
            return if (TextUtils.isEmpty(spHelper.loginUid)) {
                IDUtils.getUniqueID(this)
            } else {
                spHelper.loginUid
            }
        }
}
