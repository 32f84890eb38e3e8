/*
 * Asks a newly logged-in user to pick one of five jobs, then sends the answer, or a skip, to the
 * server through CHttpManager.collectUserExtraData and moves on. onCreate reads the account id,
 * guide source and caller page from the intent, and fixes the device name and country that every
 * request reuses. Tapping a job row records the choice and logs an analytics event. The send
 * button submits the choice, while the skip button, Back and app switch send a skip request. After
 * the server call, navigateAfterLogin picks the next screen from guideFrom and fromPage and
 * finishes this one.
 */
package com.obrevio.login;

import app.util.BackupExtras;
import app.tools.ToastHelper;

import app.ui.binding.AboutYouBinding;

import app.util.AppPrefs;
import app.util.AnalyticsEvent;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obrevio.entity.GuideSource;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.MeFragment;
import com.obrevio.promo.GreenBudgeDetailActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.CHttpManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AboutYouActivity extends BaseAnalyticsActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate, stays null when the extra is absent, and is passed
     * unchanged to every request.
     */
    private String accountId;
    private String selectedJob;
    /**
     * Set only by the skip button; once set, it stays true for this activity, so a later send
     * reports skipped as true.
     */
    private boolean skipped=false;
    /**
     * Shared by all job taps. Each tap writes the same key, so the map holds only the latest job
     * when the event is logged.
     */
    private HashMap extraData=new HashMap();

    private String guideFrom;
    private String fromPage;
    /**
     * True on the premium plan, for a bound no-limit account or for a gift user; purchaseLauncher
     * can also set it.
     */
    private boolean hasPaidAccess;
    private AppPrefs appPrefs;
    @Override
    public void onClick(View view) {
        // Each job row sets selectedJob from its string resource and logs choose_job. It then sets
        // one selected radio and four unselected ones, so exactly one icon shows as chosen.
        switch (view.getId()){
            case R.id.send_button:
                AccountDialogs.logEvent(AnalyticsEvent.userinfo_send.toString(),AboutYouActivity.this);
                submitUserInfo();
                break;
            case R.id.skip_button:
                 skipped = true;
                AccountDialogs.logEvent(AnalyticsEvent.userinfo_skip.toString(),AboutYouActivity.this);
                 skipUserInfo(true);
                break;
            case R.id.job1_layout:
                 selectedJob=this.getResources().getString(R.string.job1);
                extraData.put(AnalyticsEvent.type.name(), selectedJob);
                AccountDialogs.logEventWithParams(AnalyticsEvent.choose_job.name(), extraData, AboutYouActivity.this);
                binding.jobIcon1.setImageResource(R.drawable.selected_radio);
                binding.jobIcon2.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon3.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon4.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon5.setImageResource(R.drawable.unselected_radio);
                break;
            case R.id.job2_layout:
                 selectedJob=this.getResources().getString(R.string.job2);
                extraData.put(AnalyticsEvent.type.name(), getString(R.string.job2));
                AccountDialogs.logEventWithParams(AnalyticsEvent.choose_job.name(), extraData, AboutYouActivity.this);
                binding.jobIcon1.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon2.setImageResource(R.drawable.selected_radio);
                binding.jobIcon3.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon4.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon5.setImageResource(R.drawable.unselected_radio);
                break;
            case R.id.job3_layout:
                 selectedJob=this.getResources().getString(R.string.job3);
                extraData.put(AnalyticsEvent.type.name(), getString(R.string.job3));
                AccountDialogs.logEventWithParams(AnalyticsEvent.choose_job.name(), extraData, AboutYouActivity.this);
                binding.jobIcon1.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon2.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon4.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon5.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon3.setImageResource(R.drawable.selected_radio);
                break;
            case R.id.job4_layout:
                 selectedJob=this.getResources().getString(R.string.job4);
                extraData.put(AnalyticsEvent.type.name(), getString(R.string.job4));
                AccountDialogs.logEventWithParams(AnalyticsEvent.choose_job.name(), extraData, AboutYouActivity.this);
                binding.jobIcon1.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon2.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon3.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon5.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon4.setImageResource(R.drawable.selected_radio);
                break;
            case R.id.job5_layout:
                 selectedJob=this.getResources().getString(R.string.job5);
                extraData.put(AnalyticsEvent.type.name(), getString(R.string.job5));
                AccountDialogs.logEventWithParams(AnalyticsEvent.choose_job.name(), extraData, AboutYouActivity.this);
                binding.jobIcon1.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon2.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon4.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon3.setImageResource(R.drawable.unselected_radio);
                binding.jobIcon5.setImageResource(R.drawable.selected_radio);
                break;
        }
    }

    /**
     * The chosen job goes under "profession"; with no choice the map is sent empty. On success
     * the user leaves this screen with no second request. On failure the user stays on this
     * screen.
     */
    private void submitUserInfo(){
        Map<String, String> map=new HashMap<>();
        // A null or empty choice leaves the map empty, so the request carries no profession entry.
        if (!TextUtils.isEmpty(selectedJob)){
            map.put("profession", selectedJob);
        }
        // Callers from MeFragment see the loading text; all other callers see the logging-in text.
        if (MeFragment.class.getSimpleName().equals(fromPage)){
            showProgress(getString(R.string.loading));
        }else {
            showProgress(getString(R.string.logging_in));
        }
        // Passes the fixed string "0" and the current skipped flag. Both callbacks call
        // dismissProgress first.
        CHttpManager.getInstance().collectUserExtraData(accountId,deviceName,countryCode,"0",skipped,map, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();
                navigateAfterLogin();
            }

            @Override
            public void onFailure(String msg) {
                dismissProgress();
                ToastHelper.showError(AboutYouActivity.this, msg);
            }
        });
    }

    /**
     * Unlike submitUserInfo, this leaves the screen even when the request fails, after showing the
     * error. Passing false skips the progress dialog; onKeyDown passes false for the app-switch
     * key.
     */
    private void skipUserInfo(boolean showProgress){
        if (showProgress){
            showProgress(getString(R.string.loading));
        }
        // Sends skipped as true and the map as null, whatever job the user picked.
        CHttpManager.getInstance().collectUserExtraData(accountId, deviceName, countryCode, "0", true, null, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();
                navigateAfterLogin();
            }

            @Override
            public void onFailure(String msg) {
                dismissProgress();
                ToastHelper.showError(AboutYouActivity.this, msg);
                navigateAfterLogin();
            }
        });
    }

    private void navigateAfterLogin(){
        // The storage text is 10GB on the premium plan and 200MB otherwise; for example, a free
        // user sees 200MB in the success toast.
        String planStorage = MyApplication.isIspermiumplan()?"10GB":"200MB";
        ToastHelper.showSuccess(this,String.format(getResources().getString(R.string.loggin_successful_and_refresh_file),planStorage));
        // guideFrom is checked first, so a match starts the detail screen even when fromPage names
        // MeFragment. Every branch then calls clearActivity and finishes this activity.
        if (GuideSource.greenScan.name().equals(this.guideFrom)) {
            startActivity(new Intent(AboutYouActivity.this, GreenBudgeDetailActivity.class));
            MyApplication.clearActivity();
            finish();
        } else if (MeFragment.class.getSimpleName().equals(fromPage)) {
            MyApplication.clearActivity();
            finish();
        } else {
            startActivity(new Intent(AboutYouActivity.this, ActivityMainTab.class));
            MyApplication.clearActivity();
            finish();
        }
    }

    AboutYouBinding binding;

    private String deviceName;
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).setStatusBar(getResources().getColor(R.color.colorAccent),this);
        AccountDialogs.logEvent(AnalyticsEvent.enter_userinfo.toString(),AboutYouActivity.this);
        AccountDialogs.logEvent(AnalyticsEvent.enter_userinfo_sort.toString(),AboutYouActivity.this);
        binding = AboutYouBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        appPrefs = AppPrefs.getInstance(this);
        ViewUtils.applyWindowInsets(binding.getRoot());
        // Records whether the user already has paid access from any of the three sources.
        if (MyApplication.isIspermiumplan() || appPrefs.getHasBindNoLimit() || appPrefs.getGiftUser()){
            hasPaidAccess = true;
        }else {
            hasPaidAccess = false;
        }
        this.binding.sendButton.setOnClickListener(this);
        this.binding.skipButton.setOnClickListener(this);
        this.binding.job1Layout.setOnClickListener(this);
        this.binding.job2Layout.setOnClickListener(this);
        this.binding.job4Layout.setOnClickListener(this);
        this.binding.job5Layout.setOnClickListener(this);
        this.binding.job3Layout.setOnClickListener(this);

        // Without an intent the three extras stay null. guideFrom and fromPage then match no
        // branch, and navigateAfterLogin opens ActivityMainTab.
        if (getIntent() != null) {
            accountId = getIntent().getStringExtra(BackupExtras.EXTRA_ACCOUNT_ID);
            guideFrom = getIntent().getStringExtra("guideFrom");
            fromPage = getIntent().getStringExtra(BackupExtras.EXTRA_FROM_PAGE);
        }
        deviceName = AccountDialogs.getDeviceName(this);
        // The country comes from the default locale, is captured once, and is reused by every
        // request.
        countryCode = Locale.getDefault().getCountry();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still shown in case a request is still pending when the
        // activity is destroyed.
        dismissProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and app switch both send a skip request, but only Back shows a progress dialog; any
        // other key calls clearActivity. super.onKeyDown still runs for every key, so default key
        // handling is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skipUserInfo(true);
        } else if (keyCode == KeyEvent.KEYCODE_APP_SWITCH) {
            skipUserInfo(false);
        } else {
            MyApplication.clearActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    androidx.activity.result.ActivityResultLauncher purchaseLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                @Override
                public void onActivityResult(androidx.activity.result.ActivityResult result) {
                    // Only result code 30010 counts: it marks paid access and hides the close
                    // button. Any other result changes nothing.
                    if (result.getResultCode() == 30010) {
                        hasPaidAccess = true;
                        binding.closeButton.setVisibility(View.GONE);
                    }
                }
            });
}
