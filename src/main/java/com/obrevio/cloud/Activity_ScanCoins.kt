/*
 * Lets the user watch a rewarded ad to earn scan coins. onCreate starts loading the ad, reads the
 * reward group from preferences and the coin total from the database, shows the balance and the +7
 * or +10 label, and logs a view event. onResume resets the daily redeem count to 5 once the stored
 * timestamp's day has passed. A tap on the content layout shows a loaded ad, or shows a toast and
 * reloads; the reward listener then adds coins to the screen and the database. rewardType must be
 * read before any reward arrives, because both the label and the granted amount depend on it.
 */
package com.obrevio.cloud

import app.util.RewardAdHelper
import android.graphics.Color
import android.graphics.Typeface
import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import app.ui.binding.ItemCardBinding2
import app.util.AppPrefs
import app.util.AppUtils
import app.util.PurchasePricing
import app.util.ViewUtils
import com.obrevio.db.ScannerDBHelper
import com.obrevio.tinyscanfree.BaseStatusBarActivity as BaseActivity2
import com.obrevio.tinyscanfree.R
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd

class Activity_ScanCoins : BaseActivity2() ,View.OnClickListener{

    lateinit var binding: ItemCardBinding2
    lateinit var spHelper: AppPrefs
    lateinit var db: ScannerDBHelper
    lateinit var rewardAdHelper: RewardAdHelper
    private var rewardedAd: RewardedAd? = null
    private var rewardType = 0
    private var userId: String? = null
    private var coins=0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window attributes are set before super.onCreate; API 28 and above lays content into
        // short-edge cutouts, while older versions only get a transparent navigation bar.
        if (Build.VERSION.SDK_INT >= 28) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        } else {
            window.navigationBarColor = Color.parseColor("#00000000")
        }
        super.onCreate(savedInstanceState)
        binding = ItemCardBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor2(resources.getColor(R.color.color_home))
        val rootView = binding.root
        ViewUtils.applyWindowInsets(rootView, false, false)
        val toolBar=binding.toolBar
        ViewUtils.applyWindowInsets(toolBar, true, false)
        spHelper= AppPrefs.getInstance(this)
        db= ScannerDBHelper(this)
        userId= spHelper.loginUid
        rewardAdHelper= RewardAdHelper(this,"ca-app-pub-0000000000000000/0000000001", "ScanCoins")
        rewardAdHelper.loadAd()

        val robotoFontPrice = Typeface.createFromAsset(assets,"fonts/DMSerifText-Regular.ttf")
        val robotoBold = AppUtils.getRobotoMedium(this)
        val robotoMedium = AppUtils.getRobotoBold(this)
        val serifText = Typeface.createFromAsset(assets,"fonts/Roboto-SemiBold.ttf")
        binding.captionText.typeface=robotoBold
        binding.subtitleText.typeface= robotoMedium
        binding.priceText.typeface=robotoFontPrice
        binding.titleText.typeface=serifText
        // Group 0 earns 7 coins and any other value earns 10; rewardListener repeats this rule, so
        // the label and the payout must change together.
        rewardType = spHelper.creditTestGroup
        // The balance is read once here; later rewards update the in-memory count instead of
        // reading the database again.
        coins=db.getScanCoinTotal(userId)
        binding.subtitleText.text= "$coins"
        if (rewardType==0){
            binding.titleText.text="+7"
        }else{
            binding.titleText.text="+10"
        }

        binding.contentLayout.setOnClickListener(this)
        binding.iconStart.setOnClickListener(this)
        // The same three keys are logged again on click with the event name
        // "OperationPositionClick".
        val params =HashMap<String,String>()
        params["operation_position_type"]="BANNER"
        params["operation_position_name"]="ScanCoins"
        params["operation_position_ID"]=""
        PurchasePricing.logEvent(spHelper,"OperationPositionView",params)

    }

    override fun onResume() {
        super.onResume()
        //判断缓存时间是哪一天的，在不是同一天的情况下给redeemCountOneDay赋初值
        val cacheTime= spHelper.redeemShareCountTime
        // The cache time is moved to midnight at the start of the following local day; a stamp at
        // 15:30 becomes 00:00 of the next date.
        val cal=Calendar.getInstance()
        cal.timeInMillis = cacheTime
        cal.add(Calendar.DATE, 1)
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        val tomorrowTimeStamp= cal.timeInMillis
        // The reset happens only once the current time is strictly after that midnight; a zero
        // stamp maps to a long-past midnight, so it resets at once.
        if (System.currentTimeMillis()>tomorrowTimeStamp){
            spHelper.setRedeemCountOneDay(5)
        }
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iconStart->{
                finish()
            }
            R.id.content_layout->{
                // The helper is asked for the ad on every tap, so an ad that loaded after onCreate
                // is still picked up.
                rewardedAd = rewardAdHelper.getRewardedAd()
                if (rewardedAd != null) {
                    if (rewardAdHelper.isAdLimitReached()) {
                        Toast.makeText(this, resources.getString(R.string.sns_loading_msg), Toast.LENGTH_SHORT).show()
                    }
                    rewardedAd?.show(
                        this,
                        rewardListener
                    )
                } else {
                    Toast.makeText(this, resources.getString(R.string.sns_loading_msg), Toast.LENGTH_SHORT).show()
                    // With no ad ready, the toast is followed by a fresh load so that a later tap
                    // can succeed.
                    rewardAdHelper.loadAd()
                }
                // The click event is logged whether or not an ad was shown.
                val params =HashMap<String,String>()
                params["operation_position_type"]="BANNER"
                params["operation_position_name"]="ScanCoins"
                params["operation_position_ID"]=""
                PurchasePricing.logEvent(spHelper,"OperationPositionClick",params)

            }
        }
    }
    /**
     * Called when the user earns the reward; the amount is derived from rewardType again rather
     * than from rewardItem.
     */
    private val rewardListener = OnUserEarnedRewardListener { rewardItem ->
        // Handle the reward.
        val rewardScanCoinAmount=if (rewardType ==0) 7 else 10
        coins+=rewardScanCoinAmount
        binding.subtitleText.text="$coins"
        // The database row records the granted amount, so the next onCreate total includes it.
        db.insertScanCoin(userId,rewardScanCoinAmount,0)
        //记录广告回调完成
        val regionCode= AppUtils.resolveRegionCode(spHelper)
        // Region code 1 selects the first unit id and every other code selects the second; the
        // chosen id is used only for this log call.
        val rewardAdUnit= if (regionCode==1) "ca-app-pub-0000000000000000/0000000001" else "ca-app-pub-0000000000000000/0000000002"
        AppUtils.logRewardedFinish(rewardAdUnit, "ScanCoins", rewardScanCoinAmount,spHelper)
    }
}
