/*
 * Drives the user settings screen: account and cloud-storage status, upgrade and sign-in banners,
 * default page size and processing filter, theme, saving original pictures, a Wi-Fi WebDAV file
 * server, feedback and sharing. AppPrefs is the shared state: cloud callbacks compute the
 * used-space fraction, store the used size and the 90% and 100% full flags, then hand off to
 * updateViews and updateBanner, which redraw everything from those preferences. onCreate must
 * assign settings, the label arrays and the raw preferences before the first updateViews or
 * updateBanner call, registers callbacks with AccountDialogs and SubscriptionManager2, and
 * registers with EventBus, which onDestroy undoes. The Wi-Fi switch starts checkServerConnection,
 * whose background probe posts to a main-thread handler that either moves to the next port or
 * starts the server kept on the application object.
 */
package com.obrevio.tinyscanfree;

import app.util.BackupExtras;

import app.ui.binding.ProfileSettingsBinding;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.EventPoster;
import app.util.IconTinter;
import app.util.ViewUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.NameListAdapter;
import app.adapter.PageSizeAdapter;

import app.dialog.AlertBuilder;

import com.obrevio.AutoUpload.AutoBackup_Actiivty;
import com.obrevio.AutoUpload.Backup_Detail_Actiivty;
import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.Activity_CloudSync;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.maintab.ActivityFAQ;
import com.obrevio.login.AccountDialogs;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.login.MyAccountActivity;
import com.obrevio.orderverify.IDUtils;
import com.obrevio.utiltools.Util;
import com.quatetro.phplogin.bean.OrderInfo;

import io.milton.simpleton.SimpletonServer;

import io.milton.config.HttpManagerBuilder;
import io.milton.http.HttpManager;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.milton.http.fs.FileSystemResourceFactory;
import io.milton.http.fs.FsMemoryLockManager;
import io.milton.http.fs.NullSecurityManager;

import app.sync3.CloudSyncManager;


/**
 * One onClick, implemented by the activity itself, routes taps from every row registered in
 * onCreate and updateViews by comparing view ids.
 */
public class Activity_Setting_user extends BaseStatusBarActivity implements View.OnClickListener {

    private boolean darkTheme;
    /**
     * Same object as this, assigned at the start of onCreate; listeners reach it through getSelf
     * or pass it straight to the static helpers.
     */
    private Activity_Setting_user self;

    /**
     * The raw "TinyScanPro" preferences file, opened in onCreate; the pickers and the email dialog
     * read and write its "pagesize", "processid" and "email" keys directly, alongside the AppPrefs
     * wrapper.
     */
    private SharedPreferences prefs8;
    /**
     * Editor for prefs8; the picker listeners replace it with a fresh edit() before each write,
     * and onActivityResult commits through it.
     */
    private SharedPreferences.Editor prefsEditor5;
    /**
     * Page-size labels for display, parallel to sizeValues: position i in the picker, the
     * "pagesize" preference and both arrays all refer to the same size.
     */
    private String[] sizeStrings;
    /**
     * Page-size values, indexed the same way as sizeStrings; one is sent to the cloud when a
     * signed-in user picks a size, and onError matches server strings against them.
     */
    private String[] sizeValues;
    private MyApplication app27;
    private ArrayList sizeItems;
    /**
     * Five processing-filter labels; the stored process id is used directly as an index, so it
     * must stay in 0..4.
     */
    private String[] processNames;
    private int themeColor;
    /**
     * The one picker dialog that may be open at a time, shared by the page-size and processing
     * pickers; each picker dismisses the old one before creating a new one, and onPause dismisses
     * and clears it.
     */
    private AlertDialog dialog;
    private ArrayList processItems;
    private AppPrefs settings;
    /**
     * Row map most recently built by a picker loop; each row holds a label under "size" or "name"
     * and a boolean under "selected".
     */
    private HashMap currentItem;
    private TextView accountText;
    private ProgressBar storageProgress;
    private RelativeLayout cloudLayout;
    private TextView storageText;
    private TextView autoBackupText;
    private TextView syncText;
    private Activity activity;

    private ImageView statusImage;
    private RelativeLayout subscribeLayout;



    private LinearLayout storageInfoLayout;
    private RelativeLayout upgradeLayout;
    private RelativeLayout cloudMoreLayout;




    /**
     * Device and account summary rebuilt by showFeedbackText just before it is passed as the body
     * of the feedback email.
     */
    private String feedbackText="";
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the UI thread, which is why case 2 can touch wifiText after the
     * background port probe.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            // Codes come from checkServerConnection: 1 after a successful connect, meaning
            // something already answers on the port, and 2 after a connect failure, meaning the
            // port looks free.
            switch (msg.what) {
                // 端口已被占用，换下一个端口重新检测
                case 1:
                    // Moves to the next port and probes again, so the search climbs one port at a
                    // time until a connect fails; for example if 8080 and 8081 both answer, the
                    // server starts on 8082.
                    getApp(Activity_Setting_user.this).setPort(getApp(Activity_Setting_user.this).getPort() + 1);
                    checkServerConnection();
                    break;
                // 端口可用，启动本地服务
                case 2:
                    binding.wifiText.setVisibility(View.VISIBLE);
                    binding.wifiText.setText("http://" + Util.getIpAddress(true) + ":" + getApp(Activity_Setting_user.this).getPort());
                    // Only the MyTinyScan folder inside the app-specific external files directory
                    // is served, with URL path "/" mapped to that folder.
                    String rootUri = getExternalFilesDir("") + "/MyTinyScan";
                    FileSystemResourceFactory rootResourceFactory = new FileSystemResourceFactory(new File(rootUri), new NullSecurityManager(), "/");
                    // Directory browsing lets a plain browser list the folder, and the in-memory
                    // lock manager handles WebDAV lock requests; its locks live only as long as
                    // this server object.
                    rootResourceFactory.setAllowDirectoryBrowsing(true);
                    FsMemoryLockManager resourceHandler = new FsMemoryLockManager();
                    rootResourceFactory.setLockManager(resourceHandler);

                    // Form authentication is turned off, and together with NullSecurityManager no
                    // login is asked of clients.
                    HttpManagerBuilder b = new HttpManagerBuilder();
                    b.setEnableFormAuth(false);
                    b.setResourceFactory(rootResourceFactory);
                    HttpManager httpManager = b.buildHttpManager();



                    // The server is stored on the application object, not the activity, so it
                    // keeps running after this screen is recreated or closed; onCreate checks
                    // getSs() to show the switch as on.
                    getApp(Activity_Setting_user.this).setSs(new SimpletonServer(httpManager, b.getOuterWebdavResponseHandler(), 100, 10));
                    // The port must be set before start(), because start() binds the listening
                    // socket.
                    getApp(Activity_Setting_user.this).getSs().setHttpPort(getApp(Activity_Setting_user.this).getPort());
                    getApp(Activity_Setting_user.this).getSs().start();
                    break;
                // Handled exactly like code 1: the port is incremented and probed again.
                case 3:
                    getApp(Activity_Setting_user.this).setPort(getApp(Activity_Setting_user.this).getPort() + 1);
                    checkServerConnection();
                    break;
                default:
                    break;
            }
        }

    };
    private boolean autoRefresh=true;
    /**
     * Size label passed to showStorageBanner for users who are not signed in, in place of the
     * preference-based free size.
     */
    private String unlimitedSizeLabel = "200M";
    private RelativeLayout accountLayout;
    private RelativeLayout upgradeAccountLayout;
    ProfileSettingsBinding binding;


    /**
     * Redraws the account, storage and plan sections from AppPrefs; it reads only preferences and
     * fields, so it is called again after every cloud or account callback and after sync progress
     * reaches 100.
     */
    private void updateViews()
    {
        subscribeLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        cloudMoreLayout.setOnClickListener(this);
        cloudLayout.setOnClickListener(this);
        // An empty team id shows the logout row, the login email and the usage bar; the final
        // visibility of storageInfoLayout is set again further down.
        if(TextUtils.isEmpty(settings.getTeamId())){
            binding.logoutLayout.setVisibility(View.VISIBLE);
            String teamname =  settings.getLoginUserEmail();
            accountText.setText(teamname);
            int currentSize =settings.getUsedCloudSize();
            int totalSize =  settings.getCloudTotalSize();


            // Used size is divided by 1024 times the total; for example 512000 used with a total
            // of 1000 gives 512000 / 1024000 = 0.5, shown as 50%.
            double percent = AppUtils.divideRound((currentSize), (1024 * totalSize));
            
             int percent2 = new Double(percent * 100).intValue();
             
             // With cloud sync closed the percentage shown in the text is forced to 0 whatever the
             // stored usage is.
             if(settings.getCloudSyncClose())
             {
            	 percent2=0;
             }
             
            // The pattern "#.00" always prints two decimals, and the GB branch divides by 1024.0,
            // so a total of 2048 reads "2.00GB" while 500 stays "500MB".
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            String totalSizeStr="";
            
            if(totalSize<1024)
            {
            	
            	totalSizeStr=totalSize+"MB";
            }
            else
            {
            	 double divide = AppUtils.divideRound(totalSize, 1024.0);
            	totalSizeStr=decimalFormat.format(divide)+"GB";
            }
            
            // The label is set before the minimum-width adjustment below, so a real 3% still reads
            // "3%" even though the bar is drawn at 8.
            storageText.setText(getResources().getString(R.string.storage_usage, percent2+"%", totalSizeStr));

            if(settings.getCloudSyncClose())
            {
            	percent2=0;
            }
            else
            {
            	// 进度太小时至少显示一部分
            	if(percent2<8&&percent2>0)
            	{
            		percent2=8;
            	}
            }
            
            // At 100 or more the bar switches to a separate drawable to mark the quota as full;
            // any lower value uses the normal one.
            if(percent2>=100)
            {
            	 storageProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue4_bg));
            }
            else
            {
            	 storageProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue3_bg));
            }
            
            storageProgress.setProgress(percent2);
            
            
           // Status icon priority: sync closed, then sync paused, then the 90%-full flag, and
           // otherwise the normal icon.
           if(settings.getCloudSyncClose())
           {
        	   statusImage.setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon2));
           }
           else if(settings.getCloudSyncPause())
           {
        	   statusImage.setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon3));
           }
           else {
        	   if(settings.getCloudSpace90Full())
        	   {
        		   statusImage.setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon));
        	   }
        	   else
        	   {
        		   statusImage.setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon0));
        	   }
        	   
		   }
            
            storageInfoLayout.setVisibility(View.VISIBLE);
        }else {
        	binding.logoutLayout.setVisibility(View.GONE);
        	storageInfoLayout.setVisibility(View.GONE);
        }

        // This check decides the final state: the storage section is shown only when a team id
        // exists, overriding what the branch above set.
        if(!TextUtils.isEmpty(settings.getTeamId()))
        {
        	storageInfoLayout.setVisibility(View.VISIBLE);
        }
        else
        {
        	storageInfoLayout.setVisibility(View.GONE);
        }

        
        // The branches below form a visibility table: free-subscription or unbound no-limit users
        // see none of the upgrade, account, subscribe, privacy and cloud-more rows; premium-plan
        // users see all rows except upgrade; the rest see only upgrade.
        if(!TextUtils.isEmpty(settings.getTeamId()))
        {
        	if(settings.getIsSubFree()&&!settings.getHasOrder()) {
                upgradeLayout.setVisibility(View.GONE);
                binding.accountLayout.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
                binding.privacyLayout.setVisibility(View.GONE);
                cloudMoreLayout.setVisibility(View.GONE);
            }
        	else
        	{
        		if(MyApplication.isIspermiumplan())
        		{
        			upgradeLayout.setVisibility(View.GONE);
        			binding.accountLayout.setVisibility(View.VISIBLE);
        			subscribeLayout.setVisibility(View.VISIBLE);
                    binding.privacyLayout.setVisibility(View.VISIBLE);
                    cloudMoreLayout.setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			upgradeLayout.setVisibility(View.VISIBLE);
                    binding.accountLayout.setVisibility(View.GONE);
                    subscribeLayout.setVisibility(View.GONE);
                    binding.privacyLayout.setVisibility(View.GONE);
                    cloudMoreLayout.setVisibility(View.GONE);
        		}
        	}
        	
        }
        else
        {
        	if(settings.getNoLimit()&&!settings.getHasBindNoLimit())
        	{
        		upgradeLayout.setVisibility(View.GONE);
                binding.accountLayout.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
                binding.privacyLayout.setVisibility(View.GONE);
                cloudMoreLayout.setVisibility(View.GONE);
                storageInfoLayout.setVisibility(View.GONE);
        	}
        	else
        	{

	        	if(MyApplication.isIspermiumplan())
	        	{
	        		upgradeLayout.setVisibility(View.GONE);
                    binding.accountLayout.setVisibility(View.VISIBLE);
                    subscribeLayout.setVisibility(View.VISIBLE);
                    binding.privacyLayout.setVisibility(View.VISIBLE);
                    cloudMoreLayout.setVisibility(View.VISIBLE);
	        	}
	        	else
	        	{
	        		upgradeLayout.setVisibility(View.VISIBLE);

	        		binding.accountLayout.setVisibility(View.GONE);
	        		subscribeLayout.setVisibility(View.GONE);
                    binding.privacyLayout.setVisibility(View.GONE);
                    cloudMoreLayout.setVisibility(View.GONE);


	        	}
        	}        	
        	
        }

            // The stored process id indexes processNames directly, so any value outside 0..4
            // throws ArrayIndexOutOfBoundsException at the setText below.
            int i = settings.getProcessId();
            // The label arrays are rebuilt here if missing because onDestroy sets them to null and
            // this method can still be reached from callbacks registered on other objects.
            if(processNames == null)
                processNames = new String[] {
                        getString(R.string.processfilter_option3),
                        getString(R.string.processfilter_option1),
                        getString(R.string.processfilter_option2),
                        getString(R.string.processfilter_option5),
                        getString(R.string.processfilter_option6)
                };
            if (sizeStrings == null) {
                sizeStrings = getResources().getStringArray(R.array.text_array);
            }
            if (sizeValues == null) {
                sizeValues = getResources().getStringArray(R.array.text_value);
            }

        binding.heightText.setText(""+processNames[i]);
        
        // getPageSize indexes sizeStrings directly, so it must stay within the text_array resource
        // length.
        binding.occupationText.setText(sizeStrings[settings.getPageSize()]);


            binding.birthdayText.setText(settings.getEmail());
     }

    public static boolean isValidEmail(String email) {
        if ((email != null) && (!email.equals("")))
        	return Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).matches();
        return false;
    }

    /**
     * Paints a grey background while a finger is down or moving and clears it on release;
     * returning false leaves the event unconsumed, so normal click handling still runs.
     */
    View.OnTouchListener touchHighlighter = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundColor(Color.rgb(223,223,223));


            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                v.setBackgroundColor(Color.TRANSPARENT);


            }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                // 在移动中变化
                v.setBackgroundColor(Color.rgb(223,223,223));
            }
            return false;
        }
    };

private void openMoreApps() {
		startActivity(new Intent(Activity_Setting_user.this,Activity_MoreApp.class));
	} 

	/**
	 * Logs the sub_settingbanner event and opens ActivityCloudMore, passing the same event name
	 * under EXTRA_FROM.
	 */
	private void openCloudMore(View view) {
		AnalyticsEvent analyticsEvent2 = AnalyticsEvent.sub_settingbanner;
		AccountDialogs.logEvent(analyticsEvent2.name(),this);
		Intent intent =new Intent(this, ActivityCloudMore.class);
		intent.putExtra(ActivityCloudMore.EXTRA_FROM,analyticsEvent2.name());
		startActivity(intent);
	}

	private void openSignIn(View view) {
		AccountDialogs.logEvent(AnalyticsEvent.setting_signin.toString(),this);
		startActivity(new Intent(this, CheckLoginActivity.class));
	}

	/**
	 * When getIsVersion81 is set, the subscription check must succeed first and
	 * UpgradeSuccessListener then opens the subscribe screen; otherwise Activity_NormalOldPage
	 * opens straight away with the event name as its origin.
	 */
	private void openCloudUpgrade(View view) {
		AnalyticsEvent analyticsEvent2 = AnalyticsEvent.sub_settingbanner;
		AccountDialogs.logEvent(analyticsEvent2.name(),this);
		if (settings.getIsVersion81()) {
			SubscriptionManager.getInstance(this).checkSubscription(this, new UpgradeSuccessListener(this));
		}else {
			Intent intent = new Intent(this, Activity_NormalOldPage.class);
			intent.putExtra(fromActivityKey, analyticsEvent2.name());
			startActivity(intent);
		}
	}

	/**
	 * Intent extra key used by every screen this class opens to say which event led there, such as
	 * sub_upgradeaccount or sub_settingbanner.
	 */
	public  static String fromActivityKey="from_activity";

	/**
	 * Passed as a method reference to runOnUiThread so both redraws run on the UI thread after a
	 * background size calculation.
	 */
	private void refreshAll(){
		updateViews();
		updateBanner();
	}
	/**
	 * 根据总文件大小计算实际使用空间，并通知UI更新
	 */
	private void onStorageUsageLoaded(double result) {
		// Called with the total cloud file size from computeTotalFileSize; the progress indicator
		// is dismissed first, and the used size is saved truncated to an int before the percentage
		// is derived.
		dismissProgress();
		int totalCloudSize = settings.getCloudTotalSize();
		final double totalSize = result;
		int currentSize = new Double(totalSize).intValue();
		settings.setUsedCloudSize(currentSize);
		double percent;
		// A total of zero or less would make the division meaningless, so the fraction is forced
		// to 0, which clears both full flags.
		if (totalCloudSize > 0) {
			// The result is divided by 1024 before comparing with the total; for example 921600
			// with a total of 1000 gives 900 / 1000 = 0.9.
			percent = AppUtils.divideRound(result / 1024.0, totalCloudSize);
		}
		else {
			percent = 0;
		}
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		String p = decimalFormat.format(percent);
		// The flags need strictly more than the threshold: 0.9 gives p9 = 0, so the 90% flag stays
		// false, while 0.91 sets it; p10 works the same way at 1.0.
		double p9 = AppUtils.subtractPrecise(percent, 0.9);
		double p10 = AppUtils.subtractPrecise(percent, 1.0);

		if (p10 > 0) {
			settings.setCloudSpace100Full(true);
		}else  {
			settings.setCloudSpace100Full(false);
		}
		if (p9 > 0) {
			settings.setCloudSpace90Full(true);
		}else {
			settings.setCloudSpace90Full(false);
		}
		// The size callback may arrive on a worker thread, so the redraw is posted to the UI
		// thread.
		runOnUiThread(this::refreshAll);
	}

	/**
	 * Runs when AccountDialogs reports an account refresh; if the activity is finishing it only
	 * dismisses the progress indicator.
	 */
	private void onAccountRefreshed() {
		if (isFinishing()) {
			dismissProgress();
			return;
		}
		// A pending realm check takes priority: checkRealmStatus recalculates usage, and both
		// static flags are cleared so the next refresh does not repeat it.
		if (MyApplication.hascheckrealm) {
			checkRealmStatus();
			MyApplication.hascheckrealm=false;
			MyApplication.hascheckaccount = false;
		}
		else {
			dismissProgress();
			updateViews();
			updateBanner();
		}
	}

	/**
	 * Registered with SubscriptionManager2 in onCreate; redraws after an account sync unless the
	 * activity is finishing.
	 */
	private void onAccountSynced() {
		if (isFinishing()) return;
		updateViews();
		updateBanner();
	}

	private void onSettingsSynced() {
		updateViews();
		updateBanner();
	}

	/**
	 * Percent callback from AccountDialogs; despite its name the value is a total file size,
	 * handled like onStorageUsageLoaded but without the progress dismissal and without the
	 * zero-total branch.
	 */
	private void onStorageUsageUpdated(double totalSize) {
		if (isFinishing()) {
			return;
		}
		// Stored truncated to an int, e.g. 921600.7 becomes 921600.
		int currentSize = new Double(totalSize).intValue();
		settings.setUsedCloudSize(currentSize);
		double percent = AppUtils.divideRound(totalSize / 1024.0, settings.getCloudTotalSize());
		double p9 = AppUtils.subtractPrecise(percent, 0.9);
		double p10 = AppUtils.subtractPrecise(percent, 1.0);

		if (p10 > 0) {
			settings.setCloudSpace100Full(true);
		}else  {
			settings.setCloudSpace100Full(false);
		}
		if (p9 > 0) {
			settings.setCloudSpace90Full(true);
		}else {
			settings.setCloudSpace90Full(false);
		}
		// Posts the redraw to the UI thread because the callback thread is not fixed.
		runOnUiThread(this::onSettingsSynced);
	}

	/**
	 * Saves the chosen theme both in the static flag read by onCreate and in AppPrefs, then
	 * recreates this screen so onCreate applies the new style before setContentView.
	 */
	private void switchTheme(boolean white) {
		if (white) {
			MyApplication.whitetheme = true;
			settings.setWhiteTheme(true);
		}else {
			MyApplication.whitetheme = false;
			settings.setWhiteTheme(false);
		}
		// The current scroll offset travels in the "scrolly" extra so the new instance's layout
		// listener can restore it.
		Intent restartIntent = new Intent(activity, Activity_Setting_user.class);
		restartIntent.putExtra("scrolly", binding.scrollView.getScrollY());
		finish();
		startActivity(restartIntent);
		// A zero transition makes the finish and restart look like an in-place repaint.
		overridePendingTransition(0, 0);

		// The "changetheme" broadcast lets other screens that listen for it refresh their own
		// theme.
		Intent intent = new Intent();
		intent.setAction("changetheme");
		sendBroadcast(intent);
	}

	/**
	 * Called from every onResume, so the info layout is hidden again each time the screen returns
	 * to the foreground.
	 */
	private void hideTrialBanner() {
		binding.infoLayout.setVisibility(View.GONE);
	}

	/**
	 * Delegates to AppUtils.launchSubscribe with this activity's preferences; the final argument
	 * is always false here.
	 */
	private void openPlanOption(int encode) {
		AppUtils.launchSubscribe(this,settings,encode,false);
	}

	/**
	 * Builds the two-choice theme dialog; the marker on each row shows which theme is active when
	 * it opens.
	 */
	private void showThemeDialog() {
		View layout = LayoutInflater.from(activity).inflate(R.layout.back_style, null);

		final AlertDialog themeDialog = new AlertDialog.Builder(activity).create();
		final ImageView whiteCheck = (ImageView)layout.findViewById(R.id.back_whitetheme);
		final ImageView darkCheck = (ImageView)layout.findViewById(R.id.backtheme_style_right);
		LinearLayout back_whitetheme_layout = (LinearLayout)layout.findViewById(R.id.back_whitetheme_layout);
		LinearLayout backblack_theme_layout = (LinearLayout)layout.findViewById(R.id.backblack_theme_layout);
		if (settings.getWhiteTheme())
		{

			whiteCheck.setImageDrawable(getResources().getDrawable(R.drawable.drawer_ic_39));
			darkCheck.setImageDrawable(getResources().getDrawable(R.mipmap.drawer_list_ic_52));
		}
		else
		{
			whiteCheck.setImageDrawable(getResources().getDrawable(R.mipmap.drawer_list_ic_52));
			darkCheck.setImageDrawable(getResources().getDrawable(R.drawable.drawer_ic_39));
		}


		back_whitetheme_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (themeDialog != null)
				{
					themeDialog.dismiss();
				}
				// Choosing the light row acts only when the white theme is currently on, and then
				// calls switchThemeFor with false; picking the active theme just closes the
				// dialog.
				if (getSettings(Activity_Setting_user.this).getWhiteTheme())
				{
					 whiteCheck.setImageDrawable(getResources().getDrawable(R.mipmap.drawer_list_ic_52));
					 darkCheck.setImageDrawable(getResources().getDrawable(R.drawable.drawer_ic_39));
					switchThemeFor(Activity_Setting_user.this,false);
				}
			}
		});

		backblack_theme_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (themeDialog != null)
				{
					themeDialog.dismiss();
				}
				// The other row acts only when the white theme is off, and switches with true.
				if (!getSettings(Activity_Setting_user.this).getWhiteTheme())
				{
					 whiteCheck.setImageDrawable(getResources().getDrawable(R.drawable.drawer_ic_39));
					 darkCheck.setImageDrawable(getResources().getDrawable(R.mipmap.drawer_list_ic_52));
					switchThemeFor(Activity_Setting_user.this,true);
				}
			}
		});




		// Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before show(), which creates
		// the dialog's window content.
		themeDialog.requestWindowFeature(1);
		themeDialog.setCanceledOnTouchOutside(true);
		themeDialog.setView(layout);
		themeDialog.show();
	}

	/**
	 * Each static accessor below returns one field of the given instance; the anonymous listeners
	 * in this class read state through them instead of through the outer instance.
	 */
	static ImageView getStatusImage(Activity_Setting_user self) {
		return self.statusImage;
	}

	static Activity getActivity(Activity_Setting_user self) {
		return self.activity;
	}

	static SharedPreferences.Editor getPrefsEditor(Activity_Setting_user self) {
		return self.prefsEditor5;
	}

	static Handler getHandler(Activity_Setting_user self) {
		return self.handler;
	}

	static Activity_Setting_user getSelf(Activity_Setting_user self) {
		return self.self;
	}

	static AlertDialog getDialog(Activity_Setting_user self) {
		return self.dialog;
	}

	static MyApplication getApp(Activity_Setting_user self) {
    	return self.app27;
    }

	static ArrayList getSizeItems(Activity_Setting_user self) {
		return self.sizeItems;
	}

	static ArrayList getProcessItems(Activity_Setting_user self) {
		return self.processItems;
	}

	static SharedPreferences getPrefs(Activity_Setting_user self) {
		return self.prefs8;
	}

	static String[] getProcessNames(Activity_Setting_user self) {
		return self.processNames;
	}

	static TextView getAutoBackupText(Activity_Setting_user self) {
		return self.autoBackupText;
	}

	static String[] getSizeValues(Activity_Setting_user self) {
		return self.sizeValues;
	}

	static String[] getSizeStrings(Activity_Setting_user self) {
		return self.sizeStrings;
	}

	static AppPrefs getSettings(Activity_Setting_user self) {
		return self.settings;
	}

	/**
	 * Replaces the shared editor; the picker listeners call it before each write so every commit
	 * goes through a fresh edit().
	 */
	static void setPrefsEditor(Activity_Setting_user self, SharedPreferences.Editor editor) {
		self.prefsEditor5 = editor;
	}

	static void setProcessNames(Activity_Setting_user self, String[] processNames) {
		self.processNames = processNames;
	}

	static void setSizeStrings(Activity_Setting_user self, String[] sizeStrings) {
		self.sizeStrings = sizeStrings;
	}

	/**
	 * Static forwarders used by the listeners to run private methods on the given instance.
	 */
	static void refreshBanner(Activity_Setting_user self) {
		self.updateBanner();
	}

	static void updateViewsFor(Activity_Setting_user self) {
		self.updateViews();
	}

	static void switchThemeFor(Activity_Setting_user self, boolean white) {
		self.switchTheme(white);
	}

	static void openPlanOptionFor(Activity_Setting_user self, int encode) {
		self.openPlanOption(encode);
	}

	/**
	 * 展示关于宣传开通云服务的布局
	 */
	private void showCloudBanner() {
		// Inflates the upgrade reminder shown when cloud space passes 90% and wires its upgrade
		// text to openCloudMore; the layout parameters fill the width and wrap the height.
		View bannerView = LayoutInflater.from(this).inflate(R.layout.reminder_storage_is_available, null);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerView.setLayoutParams(layoutParams);
		TextView upgrade =bannerView.findViewById(R.id.upgrade_click_text);
		upgrade.setOnClickListener(v -> openCloudMore(v));
	}


	/**
	 * 展示宣传登录账号的布局
	 */
	private void showStorageBanner(String sizeLabel) {
		// Inflates the sign-in reminder; its sign-in text opens CheckLoginActivity through
		// openSignIn.
		View bannerView = LayoutInflater.from(this).inflate(R.layout.storage_info_remind, null);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerView.setLayoutParams(layoutParams);
		TextView signToGet=(TextView)bannerView.findViewById(R.id.sign_to_get_text);
		signToGet.setOnClickListener(v -> openSignIn(v));
		TextView infoText=bannerView.findViewById(R.id.storage_info_text);
		// The size label is inserted into the free_filesell_long resource string, and that
		// resource must contain the label for the span range below to be found.
		String storageInfoAppendixString = String.format(getResources().getString(R.string.free_filesell_long), sizeLabel);
		// Finds where the label landed so only that range is styled; with "200M" at index 10 the
		// span covers characters 10 to 14.
		int i = storageInfoAppendixString.indexOf(sizeLabel);
		int l = i + sizeLabel.length();
		SpannableString spannableString = new SpannableString(storageInfoAppendixString);
		// 17 with dip set to true sizes the label in density-independent pixels, so it looks the
		// same on every screen density.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(17, true);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_text_color));
		spannableString.setSpan(absoluteSizeSpan, i, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(foregroundColorSpan, i, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		infoText.setText(spannableString);
	}

	/**
	 * 在这里根据登录账号与否，是否开通云服务，来进行宣传布局的展示
	 */
	private void updateBanner() {
		// Chooses which reminder to build: free-subscription or unbound no-limit users get the
		// sign-in reminder with "200M" when not signed in, or the space reminder when 90% or 100%
		// full.
		if(settings.getIsSubFree() || (settings.getNoLimit()&&!settings.getHasBindNoLimit())){
				if (TextUtils.isEmpty(settings.getTeamId())){
					showStorageBanner(unlimitedSizeLabel);
				}else {
					//此时展示的是对于云服务超过空间90%的宣传界面
					if (settings.getCloudSpace100Full()||settings.getCloudSpace90Full()){
						showCloudBanner();
					}
				}
		}else {
			// For users without a premium plan the sign-in reminder is chosen when there is no
			// team id, otherwise the cloud-activation reminder; the early return skips the premium
			// logic below.
			if (!MyApplication.isIspermiumplan()) {
				//此时是未登录账号的情况
				if (TextUtils.isEmpty(settings.getTeamId())) {
					showStorageBanner(unlimitedSizeLabel);
				}else {
					//已经登录了账号，但是没有开通云服务的情况
					showSignedInBanner();
				}
				return;
			}
			// Premium users without a team id get the sign-in reminder with the size string from
			// getFreeSizeStr instead of the fixed label; signed-in premium users get the space
			// reminder only when full.
			if (TextUtils.isEmpty(settings.getTeamId())){
					showStorageBanner(settings.getFreeSizeStr());
				}else {
					//此时展示的是对于云服务超过空间90%的宣传界面
					if (settings.getCloudSpace100Full()||settings.getCloudSpace90Full()){
						showCloudBanner();
					}
				}
		}

	}

	/**
	 * 展示登录成功的宣传布局
	 */
	private void showSignedInBanner() {
		// Inflates the reminder for signed-in users who have not started the cloud service; its
		// button runs openCloudUpgrade.
		View bannerView = LayoutInflater.from(this).inflate(R.layout.reminder_storage_active, null);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerView.setLayoutParams(layoutParams);
		//开始云服务的点击事件
		TextView uploadClickText = bannerView.findViewById(R.id.upload_click_text);
		uploadClickText.setOnClickListener(v -> openCloudUpgrade(v));
	}

	/**
	 * 进行查询订单信息
	 */
	private void loadCloudInfo(){

		// Currently the only step is fetching the cloud order.
		fetchCloudOrder();
	}
	/**
	 * 根据本地存储的订单号，请求后台接口获得云服务的订单信息
	 */
	private void fetchCloudOrder() {

		// The login uid, despite the variable name, is what gets sent to the size calculation
		// below, and it is captured now so the callback uses the value from when the request
		// started.
		final String teamId = settings.getLoginUid();
		// The stored order id set is copied into a List because bindAccountAndCheckCloud takes a
		// List.
		Set<String> orderIds = SubscriptionManager2.getInstance().getOrderIds();
		List<String> ids = new ArrayList<>();
		for (String orderId : orderIds) {
			ids.add(orderId);
		}

		SubscriptionManager2.getInstance().bindAccountAndCheckCloud(ids, settings, new SubscriptionManager2.BindAccountCallback() {
			@Override
			public void onFailure() {
				// A failed bind only removes the progress indicator; the previously stored cloud
				// figures stay unchanged.
				dismissProgress();
			}

			@Override
			public void onSuccess(OrderInfo orderInfo) {
				dismissProgress();
				// Without a login uid there is nothing to size, so the success path ends after
				// dismissing the progress indicator.
				if (TextUtils.isEmpty(teamId)) return;
				runOnUiThread(()->refreshAfterBind());

				// The size calculation runs after the first redraw has been posted; its result
				// goes to onTotalSizeLoaded together with the order so the new quota is stored
				// first.
				CloudSyncManager.getInstance(Activity_Setting_user.this).computeTotalFileSize(Activity_Setting_user.this, teamId, result -> onTotalSizeLoaded(orderInfo, result), null);

			}

			private void refreshAfterBind() {
				updateBanner();
				updateViews();
			}

			private void refreshAfterSize() {
				updateViews();
				updateBanner();
			}

			private void onTotalSizeLoaded(OrderInfo orderInfo, double result) {
				// The quota comes from the order, not from preferences, and is saved before the
				// percentage so later redraws use it.
				int totalCloudSize = orderInfo.getTotal_cloud_size();
				settings.setCloudTotalSize(totalCloudSize);
				final double totalSize = result;
				int currentSize = new Double(totalSize).intValue();
				settings.setUsedCloudSize(currentSize);
				// Same formula as onStorageUsageLoaded: for example 1126400 used with a quota of
				// 1000 gives 1100 / 1000 = 1.1, which sets both the 90% and the 100% flag.
				double percent = AppUtils.divideRound(result / 1024.0, totalCloudSize);
				DecimalFormat decimalFormat = new DecimalFormat("#.00");
				String p = decimalFormat.format(percent);
				double p9 = AppUtils.subtractPrecise(percent, 0.9);
				double p10 = AppUtils.subtractPrecise(percent, 1.0);

				if (p10 > 0) {
					settings.setCloudSpace100Full(true);
				}else  {
					settings.setCloudSpace100Full(false);
				}
				if (p9 > 0) {
					settings.setCloudSpace90Full(true);
				}else {
					settings.setCloudSpace90Full(false);
				}
				// Posts the redraw, views first and then the banner, onto the UI thread.
				runOnUiThread(this::refreshAfterSize);
			}
		});

	}

    /**
     * With no team id there is no cloud usage to fetch, so it redraws directly; otherwise it
     * recalculates the total size for the login uid, and onStorageUsageLoaded stores the flags and
     * redraws.
     */
    private void checkRealmStatus() {
		if (TextUtils.isEmpty(settings.getTeamId())) {
			updateViews();
			updateBanner();
		}
		else {
			CloudSyncManager.getInstance(this).computeTotalFileSize(this, settings.getLoginUid(), result -> {
				onStorageUsageLoaded(result);
			}, null);
		}
	}


	/**
	 * 
	 * @return  current application version name
	 */
	public String getAppVersion() {
		// Reads versionName from this app's PackageInfo with flags 0; the value ends up in the
		// feedback header.
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}
	
	
	/**
	 * Probes on a new thread whether the current port on the device's own IP accepts connections,
	 * because network calls are not allowed on the main thread; the handler then retries or starts
	 * the server.
	 */
	public void checkServerConnection() {

		// 开启一个线程检测端口是否已被占用
        new Thread() {

            @Override
            public void run() {

                // Try-with-resources closes the probe socket whether the connect succeeds or
                // throws.
                try (Socket socket = new Socket()) {
                    // 2000 is the connect timeout in milliseconds, so each probe on an unreachable
                    // port ends within about two seconds.
                    socket.connect(new InetSocketAddress(Util.getIpAddress(true), getApp(self).getPort()),
                            2000);
                    // 如果程序正常执行至此处，说明服务器可以访问
                    getHandler(self).sendEmptyMessage(1);

                    Log.i("TAG","1111===============");

                } catch (UnknownHostException e) {
                	 Log.i("TAG","222===============");
                    // An unknown host is treated like any other connect failure and sends code 2,
                    // so the server is started.
                    getHandler(Activity_Setting_user.this).sendEmptyMessage(2);

                } catch (IOException e) {
					Log.i("TAG","3333===============" );
                    // A refused or timed-out connection means nothing listens on the port, so code
                    // 2 asks the handler to start the server on it.
                    getHandler(Activity_Setting_user.this).sendEmptyMessage(2);
                }
            }
        }.start();

    }

	/**
	 * Asks whether to open the backup detail screen; the positive button opens it, the negative
	 * one only closes.
	 */
	public void showRestoreDialog(){
		AlertDialog dialog=new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.backup_switch_auto_dialog))
				.setNegativeButton(getResources().getString(R.string.back_text2), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(getResources().getString(R.string.back_text1), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent=new Intent(getSelf(Activity_Setting_user.this),
								Backup_Detail_Actiivty.class);
						// The "backup off" extra is added only when the visible auto-backup label
						// equals the backup_sync_switch_off string, so the next screen learns the
						// state from the label text.
						String mes=getAutoBackupText(Activity_Setting_user.this).getText().toString();
						if (getResources().getString(R.string.backup_sync_switch_off).equals(mes))
						{
							intent.putExtra(BackupExtras.EXTRA_BACKUP_OFF_KEY, BackupExtras.EXTRA_BACKUP_OFF_VALUE);

						}
						startActivity(intent);
					}
				}).create();
		dialog.show();
	}

	/**
	 * 根据返回的结果，保存是否已设置密码
	 * @param requestCode  发出跳转的请求序号
	 * @param resultCode   接收到的反馈数值
	 * @param intent       接收到的返回数据
	 */
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Request codes 1 and 2 are handled the same way: result code 1 stores "isSetPass" as
		// true, and any other result stores false.
		if (requestCode == 1) {
			if (resultCode == 1) {
				prefsEditor5.putBoolean("isSetPass",true);
				prefsEditor5.commit();
			}
			else {
				prefsEditor5.putBoolean("isSetPass",false);
				prefsEditor5.commit();
			}
		}
		else if (requestCode == 2) {
			if (resultCode == 1) {
				prefsEditor5.putBoolean("isSetPass",true);
				prefsEditor5.commit();
			}
			else {
				prefsEditor5.putBoolean("isSetPass",false);
				prefsEditor5.commit();
			}
		}
        else super.onActivityResult(requestCode, resultCode, intent);
    }

	@Override
	public void onClick(View v) {
		// Several ids share one action through fall-through: the four upgrade ids all run the same
		// subscription check.
		switch (v.getId()) {
			case R.id.subscribe_layout:
			case R.id.upgrade_layout:
			case R.id.upgrade_premium_layout:
			case R.id.upgrade_now_text:
				AccountDialogs.logEvent(AnalyticsEvent.sub_upgradeaccount.name(), this);
				// ActivityCommonSubscribe opens only from onSuccess; a failed check does nothing.
				SubscriptionManager.getInstance(this).checkSubscription(this, new SubscriptionManager.ResultListener() {
					@Override
					public void onFailure() {

					}

					@Override
					public void onSuccess() {
						Intent intent = new Intent(Activity_Setting_user.this, ActivityCommonSubscribe.class);
						intent.putExtra(fromActivityKey, AnalyticsEvent.sub_upgradeaccount.name());
						startActivity(intent);
					}
				});

				break;

			case R.id.upgrade_cloud_layout:
			case R.id.manage_subscription_layout:
				// The subscriptions page opens through a generic VIEW intent; an exception, for
				// example when no app can handle it, is printed and the tap is ignored.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/account/subscriptions"))) ;
				}catch (Exception e){
					e.printStackTrace();
				}
				break;

			case R.id.account_layout:
				AccountDialogs.logEvent(AnalyticsEvent.setting_account.toString(), this);
				startActivity(new Intent(activity, MyAccountActivity.class));
				break;

			case R.id.basiclayout_badge_layout:
				startActivity(new Intent(this,Activity_AddWidget.class));
				break;

			case R.id.upgrade_account_layout:
				AnalyticsEvent upgradeEvent = AnalyticsEvent.sub_settingupgrade;
				AccountDialogs.logEvent(upgradeEvent.name(), this);
				Intent cloudMoreIntent = new Intent(this, ActivityCloudMore.class);
				cloudMoreIntent.putExtra(ActivityCloudMore.EXTRA_FROM, upgradeEvent.name());
				startActivity(cloudMoreIntent);
				break;

			case R.id.cloud_layout:
				AccountDialogs.logEvent(AnalyticsEvent.setting_cloudsync.toString(), this);
				startActivity(new Intent(this, Activity_CloudSync.class));
				break;

			case R.id.find_more_layout:
			case R.id.find_more_text:
				openMoreApps();
				break;

			case R.id.auto_backup_text:
				// If a restore is available the dialog asks first; otherwise the auto-backup
				// screen opens at once, with the same "backup off" extra rule used in
				// showRestoreDialog.
				if (settings.getHasRestore())
				{
					showRestoreDialog();
				}
				else
				{
					Intent intent=new Intent(self,
							AutoBackup_Actiivty.class);
					String mes=autoBackupText.getText().toString();
					if (getResources().getString(R.string.backup_sync_switch_off).equals(mes))
					{
						intent.putExtra(BackupExtras.EXTRA_BACKUP_OFF_KEY, BackupExtras.EXTRA_BACKUP_OFF_VALUE);

					}
					startActivity(intent);
				}
				break;

			case R.id.basiclayout_birthday_layout:
				showEmailDialog();
				break;

			case R.id.basiclayout_occupation_layout:
				
				
				// The page-size picker is built fresh on every tap: dialog, then rows, then
				// adapter.
				View seekBarAdpapterView = getLayoutInflater().inflate(R.layout.personinfo_ocupation, null);
				// Any picker still showing is dismissed first so the shared dialog field never
				// refers to two windows.
				if (dialog != null && dialog.isShowing()) {
			         dialog.dismiss();
			     }
			     dialog=null;
			     dialog = new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.list_output_size)).setView(seekBarAdpapterView)
		                	.setNegativeButton(getResources().getString(R.string.cancel), null).create();
			     dialog.show();
		       sizeItems = new ArrayList();

		       // One row per label; the "selected" flag comes from the raw "pagesize" preference,
		       // which defaults to 1 when missing.
		       for(int i = 0; i< sizeStrings.length;i++)
		       {
		           currentItem = new HashMap();
		           currentItem.put("size",sizeStrings[i]);
		           // 标记当前选中的纸张大小
		           if(i == prefs8.getInt("pagesize", 1))
		               currentItem.put("selected",true);
		           else
		               currentItem.put("selected",false);
		           sizeItems.add(currentItem);
		       }
		       ListView listView = (ListView)seekBarAdpapterView.findViewById(R.id.lv_occupation_list);
		       final PageSizeAdapter adapter = new PageSizeAdapter(activity,sizeItems);
		       listView.setAdapter(adapter);
		       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		           @Override
		           public void onItemClick(AdapterView parent, View v, int position, long id) {
		        	   // A pick updates the label, clears all selected flags, marks only the
		        	   // chosen row, and stores the position under "pagesize".
		        	   binding.occupationText.setText(getSizeStrings(Activity_Setting_user.this)[position]);
		        	   for(int i=0;i<getSizeStrings(Activity_Setting_user.this).length;i++)
					   	{
					   		((HashMap) getSizeItems(Activity_Setting_user.this).get(i)).put("selected", false);
					   	}
					   	((HashMap) getSizeItems(Activity_Setting_user.this).get(position)).put("selected",true);
					   	// A fresh editor is taken before writing, so values staged earlier on the
					   	// old editor are not committed here.
					   	setPrefsEditor(self, getPrefs(Activity_Setting_user.this).edit());
						getPrefsEditor(Activity_Setting_user.this).putInt("pagesize", position);
	                	getPrefsEditor(Activity_Setting_user.this).commit();
	                	// Signed-in users also push the new default to the cloud, reading the size
	                	// back through settings.getPageSize() after the commit and mapping it
	                	// through sizeValues.
	                	if (!TextUtils.isEmpty(getSettings(Activity_Setting_user.this).getTeamId()))
						{
							CloudSyncManager.getInstance(Activity_Setting_user.this).setDefaultPdfPageSize(getSizeValues(Activity_Setting_user.this)[getSettings(Activity_Setting_user.this).getPageSize()],getSettings(Activity_Setting_user.this).getLoginUid());
						}
	                	
	                	
					   	adapter.notifyDataSetChanged();
					   	// Closes the picker through the shared dialog field, which at this point
					   	// refers to the dialog opened for this tap.
					   	getDialog(self).dismiss();
		           }

		       });
				break;	
			case  R.id.basiclayout_height_layout:
				
				// The processing picker follows the same pattern as the page-size picker, with a
				// fixed count of five rows.
				View seekBarAdpapterView1 = getLayoutInflater().inflate(R.layout.personinfo_process, null,false);
				if (dialog != null && dialog.isShowing()) {
			         dialog.dismiss();
			     }
			     dialog=null;
			     dialog = new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.processfilter)).setView(seekBarAdpapterView1)
		                	.setNegativeButton(getResources().getString(R.string.cancel), null).create();
			     dialog.show();
				  
		        processItems = new ArrayList();
			     
			     
		       // The raw "processid" preference marks the selected row and defaults to 2 when
		       // missing.
		       for(int i = 0; i< 5;i++)
		       {
		           currentItem = new HashMap();
		           currentItem.put("name",processNames[i]);
		           // 标记当前选中的处理方式
		           if(i == prefs8.getInt("processid", 2))
		               currentItem.put("selected",true);
		           else
		               currentItem.put("selected",false);
		           processItems.add(currentItem);
		       }
		       ListView processListView =(ListView) seekBarAdpapterView1.findViewById(R.id.lv_process_list);
		       final NameListAdapter processAdapter = new NameListAdapter(activity,processItems);
		       processListView.setAdapter(processAdapter);
		       processListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		           @Override
		           public void onItemClick(AdapterView parent, View v, int position, long id) {
		        	   
		        	   binding.heightText.setText(getProcessNames(Activity_Setting_user.this)[position]);
		        	   for(int i=0;i<5;i++)
					   	{
					   		((HashMap) getProcessItems(Activity_Setting_user.this).get(i)).put("selected", false);
					   	}
					   	((HashMap) getProcessItems(Activity_Setting_user.this).get(position)).put("selected",true);
					   	// The position is stored under "processid" with a fresh editor, like the
					   	// page-size picker.
					   	setPrefsEditor(self, getPrefs(Activity_Setting_user.this).edit());
						getPrefsEditor(Activity_Setting_user.this).putInt("processid", position);
	                   	getPrefsEditor(Activity_Setting_user.this).commit();
	                   	
	                   	if (!TextUtils.isEmpty(getSettings(Activity_Setting_user.this).getTeamId()))
						{
	                		// Positions 0 to 3 are sent to the cloud as they are, while position 4
	                		// is sent as 7, matching the onResult branch that maps a server value
	                		// of 7 back to position 4.
	                		if (getSettings(Activity_Setting_user.this).getProcessId()<4)
	                		{
	                			CloudSyncManager.getInstance(Activity_Setting_user.this).setDefaultFilter(getSettings(Activity_Setting_user.this).getProcessId(),getSettings(Activity_Setting_user.this).getLoginUid());
							}
							else
							{
								CloudSyncManager.getInstance(Activity_Setting_user.this).setDefaultFilter(7,getSettings(Activity_Setting_user.this).getLoginUid());
							}
	                		
						}
	                	
					   	processAdapter.notifyDataSetChanged();
					   	getDialog(self).dismiss();
		           }

		       });
				break;

			case R.id.send_email_list:

				// The feedback header is rebuilt first so the email body holds the current
				// version, plan, device and UID.
				showFeedbackText();
				AppUtils.sendEmail(activity, feedbackText, "TinyScanner Android Feedback", "");
				break;

			case R.id.faq_title_list:
				startActivity(new Intent(activity, ActivityFAQ.class));
				break;

			case R.id.wifi_help_list:

				startActivity(new Intent(activity, Activity_WifiHelp.class));
				break;

			case R.id.basiclayout_backtheme_style:
				showThemeDialog();
				break;

			case R.id.setting_share:

				// The store link starts with a newline so it appears on its own line below the
				// share_title text.
				String url ="\nhttps://play.google.com/store/apps/details?id=com.obrevio.tinyscanner";
				String shareTitle=getResources().getString(R.string.share_title)+url;
				Intent share_intent = new Intent();
				share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
				share_intent.putExtra(Intent.EXTRA_TEXT, shareTitle);//添加分享内容
				share_intent.setType("text/plain");
				startActivity(Intent.createChooser(share_intent, getResources().getString(R.string.share)));

				break;	
			
			case R.id.trans_list:
				startActivity(new Intent(this,Activity_Trans.class));
				break;

			default:
				break;
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Order matters here: the no-title feature is requested before super.onCreate, the theme is
	 * set before the layout is inflated, and settings, arrays and preferences are ready before the
	 * first redraw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		self=this;
		activity=this;

		// Orientation is locked to portrait only when the application reports a non-tablet device.
		app27=MyApplication.getApplication(this);
		if (!app27.isPad())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The static whitetheme flag written by switchTheme picks both the style and the accent
		// colour used to tint the info icon below.
		if(MyApplication.whitetheme)
		{
			darkTheme=true;
			themeColor=getResources().getColor(R.color.text_color);
			this.setTheme(R.style.BlueTheme2);

		}
		else
		{
			darkTheme=false;
			themeColor=getResources().getColor(R.color.title_color);
			this.setTheme(R.style.BlueTheme);
		}
		// The binding must be inflated after setTheme so its views pick up the chosen style.
		binding= ProfileSettingsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		IconTinter iconTinter=new IconTinter();
		iconTinter.tintSettingsIcons(this);
		// settings has to be assigned here, before updateBanner below and before any callback that
		// reads it.
		settings=AppPrefs.getInstance(activity);
		ViewUtils.adjustLayout(binding.getRoot());
		Drawable infoDrawable=getResources().getDrawable(R.drawable.reminder_free_icon_red);
		infoDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
		
		
		DisplayMetrics dm = new DisplayMetrics();
		//获取窗口管理
		WindowManager mWindowManager = getWindowManager();
		Display mDisplay = mWindowManager.getDefaultDisplay();
		mDisplay.getMetrics(dm);
		
        // Both page-size arrays come from resources and stay parallel, as the pickers and onError
        // require.
        sizeStrings = getResources().getStringArray(R.array.text_array);
        sizeValues = getResources().getStringArray(R.array.text_value);

		// Mode 0 is Context.MODE_PRIVATE.
		prefs8=getSharedPreferences("TinyScanPro", 0);
		prefsEditor5 = prefs8.edit();

        processNames = new String[] {
                getString(R.string.processfilter_option3), 
                getString(R.string.processfilter_option1), 
                getString(R.string.processfilter_option2), 
                getString(R.string.processfilter_option5), 
                getString(R.string.processfilter_option6)

                };


	
    	Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		binding.scoreText.setTypeface(typeface);
		binding.rankText.setTypeface(typeface);

		// This first banner pass needs only settings; the row fields used by updateViews are found
		// just below.
		updateBanner();


		// These views are looked up by id rather than through the binding, and updateViews uses
		// these fields.
		accountLayout=findViewById(R.id.account_layout);
		accountText=findViewById(R.id.account_text);
		upgradeAccountLayout=findViewById(R.id.upgrade_account_layout);
		storageProgress=findViewById(R.id.storage_progress);
		cloudLayout=findViewById(R.id.cloud_layout);
		autoBackupText=findViewById(R.id.auto_backup_text);
		storageText=findViewById(R.id.storage_text);
		syncText=findViewById(R.id.sync_text);
		statusImage=findViewById(R.id.status_image);
		storageInfoLayout=findViewById(R.id.storage_info_layout);
		upgradeLayout=findViewById(R.id.upgrade_layout);
		cloudMoreLayout=findViewById(R.id.upgrade_cloud_layout);
		subscribeLayout=findViewById(R.id.subscribe_layout);

		binding.backTitleText.setOnClickListener(this);
		binding.privacyLayout.setOnClickListener(this);
		binding.badgeLayout.setOnClickListener(this);
		binding.notificationLayout.setOnClickListener(this);
		binding.soundLayout.setOnClickListener(this);
		binding.passwordLayout.setOnClickListener(this);
		binding.emailLayout.setOnClickListener(this);
		binding.phoneLayout.setOnClickListener(this);
		binding.addressLayout.setOnClickListener(this);
		binding.birthdayLayout.setOnClickListener(this);
		binding.genderLayout.setOnClickListener(this);
		binding.accountLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		binding.groupLayout.setOnClickListener(this);
		upgradeAccountLayout.setOnClickListener(this);

		// The auto-backup label starts as the "off" string, which the backup branches in onClick
		// compare against.
		autoBackupText.setText(getResources().getString(R.string.backup_sync_switch_off));
		binding.noticeLayout.setVisibility(View.GONE);

		// Only one of the two sections is visible, chosen by whether the more-apps screen has been
		// viewed.
		if(!settings.getIsHasViewMoreApp())
		{
			binding.sectionOneLayout.setVisibility(View.VISIBLE);
			binding.sectionTwoLayout.setVisibility(View.GONE);
		}
		else
		{
			binding.sectionOneLayout.setVisibility(View.GONE);
			binding.sectionTwoLayout.setVisibility(View.VISIBLE);
		}


		// 切换主题重建界面后，恢复之前的滚动位置
		binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (getIntent()!=null)
				{
					binding.scrollView.scrollTo(0,getIntent().getIntExtra("scrolly",0));
				}
				// The listener removes itself so the saved scroll position is applied only on the
				// first layout pass, not on every later one.
				binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		Log.v("mtest","aaaaasss"+getIntent().getIntExtra("scrolly",0));

		binding.infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the info layout passes the fixed code 6 to openPlanOption and from there
				// to AppUtils.launchSubscribe.
				openPlanOptionFor(Activity_Setting_user.this, 6);
			}
		});
		
		
		
		
				
		// Email and page size are shown immediately from preferences, before the full updateViews
		// pass.
		binding.birthdayText.setText(settings.getEmail());
		binding.occupationText.setText(""+sizeStrings[settings.getPageSize()]);
		updateViews();



		// First and second choices from AccountDialogs only update the sync status icon, and the
		// second also reruns updateViews.
		AccountDialogs.getInstance().setChoiceCallback(new AccountDialogs.ChoiceCallback() {
			@Override
			public void onFirst() {
				// A paused sync keeps the paused icon; otherwise the normal icon is shown.
				if (settings.getCloudSyncPause()) {
					getStatusImage(Activity_Setting_user.this).setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon3));
					return;
				}
				getStatusImage(Activity_Setting_user.this).setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon0));
			}

			@Override
			public void onSecond() {
				// The second choice follows the same priority as updateViews: closed, then paused,
				// then normal.
				if (settings.getCloudSyncClose()) {
					getStatusImage(Activity_Setting_user.this).setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon2));
				}else {
					if (settings.getCloudSyncPause()) {
						getStatusImage(Activity_Setting_user.this).setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon3));
					}else {
						getStatusImage(Activity_Setting_user.this).setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon0));
					}
				}
				updateViewsFor(Activity_Setting_user.this);
			}
		});

		AccountDialogs.getInstance().setResultCallback(new AccountDialogs.ResultCallback() {
			@Override
			public void onResult(Integer result) {
				// 将服务端的处理方式编号转换为本地列表下标
				int i=2;
				// Server codes map to picker positions 1→1, 2→3, 3→2, 4→0 and 7→4; any other value
				// falls back to position 2.
				if (result == 1) {
					i = 1;
				} else if (result == 2) {
					i = 3;
				} else if (result == 3) {
					i = 2;
				} else if (result == 4) {
					i = 0;
				}else if (result == 7) {
					i = 4;
				}
				settings.setProcessId(i);


				// The label array is rebuilt when missing, since onDestroy nulls it while this
				// callback stays registered on AccountDialogs.
				if (getProcessNames(Activity_Setting_user.this) == null) {
					setProcessNames(Activity_Setting_user.this, new String[]{getResources().getString(R.string.processfilter_option3),
							getResources().getString(R.string.processfilter_option1),
							getResources().getString(R.string.processfilter_option2),
							getResources().getString(R.string.processfilter_option5),
							getResources().getString(R.string.processfilter_option6),

					});
				}
				binding.heightText.setText("" + getProcessNames(Activity_Setting_user.this)[i]);
				settings.setProcessId(i);

			}

			// Receives a page-size string from the server and stores the first position whose
			// value contains it or equals it; with no match the stored size is left unchanged and
			// label position 1 is shown.
			@Override
			public void onError(String result) {
				int j=1;
				for(int i=0;i<getSizeValues(Activity_Setting_user.this).length;i++)
				{
					if (getSizeValues(Activity_Setting_user.this)[i].contains(result))
					{
						settings.setPageSize(i);
						j=i;
						break;
					}
					else if (getSizeValues(Activity_Setting_user.this)[i].equals(result))
					{
						settings.setPageSize(i);
						j=i;
						break;
					}
				}
				// Same rebuild as for the process labels, because sizeStrings may have been nulled
				// by onDestroy.
				if (getSizeStrings(Activity_Setting_user.this)==null)
				{
					setSizeStrings(Activity_Setting_user.this, getResources().getStringArray(R.array.text_array));
				}
				binding.occupationText.setText(""+getSizeStrings(Activity_Setting_user.this)[j]);
				
			}

			// A message result is treated as the email address, shown in the email row and stored
			// in settings.
			@Override
			public void onMessage(String result) {
				binding.birthdayText.setText(result);
				settings.setEmail(result);
			}
		});

		// The IAP gold lookup runs only while the "GOOGLE_IAP" flag in the "msp" preferences is
		// false or missing.
		if(!self.getSharedPreferences("msp", 0).getBoolean("GOOGLE_IAP", false)) {
			settings.getNewIapGold();
		}
		
	       
		if (settings.getSaveOriginalPic())
		{
			binding.notifySwitch.setChecked(true);
		}
		else
		{
			binding.notifySwitch.setChecked(false);
		}
    	
		if(settings.getWhiteTheme())
		{
			binding.cityText.setText(getResources().getString(R.string.basiclayout_switch_day));
		}
		else
		{
			binding.cityText.setText(getResources().getString(R.string.basiclayout_switch_night));
		}

		binding.zipLayout.setOnClickListener(this);

		binding.notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Any manual change clears the never-save-original flag before storing the new
				// choice.
				settings.setNeverSaveOriginal(false);
				if (isChecked)
				{
					settings.setSaveOriginalPic(true);
				}
				else
				{
					settings.setSaveOriginalPic(false);
				}
			}
		});
		
		// A server already stored on the application object means sharing is on, so the switch and
		// address are restored without probing again.
		if(app27.getSs()!=null)
		{
			binding.locationSwitch.setChecked(true);
			binding.wifiText.setVisibility(View.VISIBLE);
			binding.wifiText.setText("http://" + Util.getIpAddress(true) + ":" + app27.getPort());
			
		}
		

		binding.locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning on starts a fresh port probe from the stored port; turning off stops the
				// server if present and clears it so the next start probes again.
				if (buttonView.isChecked())
				{
					checkServerConnection();
				}
				else
				{
					binding.wifiText.setVisibility(View.INVISIBLE);
					if(getApp(Activity_Setting_user.this).getSs()!=null)
						getApp(Activity_Setting_user.this).getSs().stop();

					getApp(Activity_Setting_user.this).setSs(null);
				}
			}
		});



		// These three callbacks are registered on objects outside this activity and keep pointing
		// to it after it finishes, which is why the handlers check isFinishing.
		AccountDialogs.getInstance().addItemCallback(() -> onAccountRefreshed());

		SubscriptionManager2.getInstance().addListener(() -> onAccountSynced());

		loadCloudInfo();

		AccountDialogs.getInstance().setPercentCallback(percent -> onStorageUsageUpdated(percent));

		// When the realm-first flag is set, usage is recalculated before redrawing; otherwise the
		// stored values are drawn as they are.
		if (MyApplication.hasgetrealmfirst) {
    		checkRealmStatus();
		}else {
			updateViews();
			updateBanner();
		}
		// Registration comes last so sync events cannot reach onEvent before the views are ready.
		EventBus.getDefault().register(this);

	}
		



		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}



	/**
	 * Unregisters from EventBus, then drops the label arrays and row lists; the AccountDialogs and
	 * SubscriptionManager2 callbacks are not removed here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
        if (sizeStrings != null)
        	sizeStrings = null;
        if (processNames != null)
        	processNames = null;
        if (sizeItems!=null){
            sizeItems.clear();
        }
        sizeItems=null;
        if (processItems!=null){
            processItems.clear();
        }
        processItems=null;
        if (currentItem!=null){
            currentItem.clear();
        }
        currentItem=null;
	}

	@Subscribe
	public void onEvent(EventPoster.EventMessage eventBean) {
		switch (eventBean.getName()) {
			case "syncprecent":{
				// The event data must be an integer string; anything else makes parseInt throw
				// NumberFormatException.
				int progress = Integer.parseInt(eventBean.getData());
				storageProgress.setProgress(progress);
				// At 100 the full redraw replaces the sync progress with the stored usage, and a
				// success message is shown.
				if (progress == 100) {
					updateViews();
					syncText.setText(getResources().getString(R.string.backup_sync_success_text));
				}
				else {
					// Below 100 the text shows at least 8%, while the bar above was already set to
					// the raw value, so 3 shows a 3% bar labelled "Syncing: 8%".
					int percent2=progress;
					if(percent2<8)
					{
						percent2=8;
					}
					statusImage.setImageDrawable(getResources().getDrawable(R.drawable.right_syncicon2));
					syncText.setText("Syncing: "+percent2+"%");
				}
			}
			break;
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        // The home button closes this screen; the call still passes to the superclass afterwards.
        case android.R.id.home:
            finish();
            break;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		 // The shared picker dialog is closed when the activity pauses so no window is left tied
		 // to an activity that may be destroyed.
		 if ( dialog!=null && dialog.isShowing()){
		     dialog.dismiss();
		 }
		 dialog=null;

	}
    
	
	@Override
	protected void onResume() {
		super.onResume();
		// The info layout is hidden every time the screen comes to the foreground, after onCreate
		// set it up.
		hideTrialBanner();
	}

	
	/**
	 * Shows an email input pre-filled from the raw "email" preference; an empty string or a valid
	 * address is saved and synced, anything else closes the dialog and builds a warning.
	 */
	public void showEmailDialog() {
		View seekBarAdpapterView = LayoutInflater.from(activity).inflate(R.layout.email_dialog, null);

		final EditText email = (EditText)seekBarAdpapterView.findViewById(R.id.dialog_input);

		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		email.setSelectAllOnFocus(true);
		email.setText(prefs8.getString("email", ""));

		email.requestFocus();


		new AlertDialog.Builder(activity)
			     .setTitle(getString(R.string.enter_email)).setView(seekBarAdpapterView)
			     .setPositiveButton(getString(R.string.sure),
			       new DialogInterface.OnClickListener()
			       {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
						final EditText email = (EditText)seekBarAdpapterView.findViewById(R.id.dialog_input);
						String s=email.getText().toString();
			        	// An empty string is accepted on purpose through isValidEmail's null and
			        	// empty check, so the user can clear the stored address.
			        	if(s.equals("") ||isValidEmail (s))
						{
			        		settings.setEmailAndSync(Activity_Setting_user.this,email.getText().toString());
			        		dialog.dismiss();
							binding.birthdayText.setText(email.getText().toString());
						}else {
							dialog.dismiss();

                            new AlertBuilder(getActivity(Activity_Setting_user.this))
                                    .setTitle(R.string.warning)
                                    .setMessage(R.string.email_invalid_message)
                                    .setButtonLayout(1)
                                    .setNegativeButton(R.string.ok, null)
                                    .create();
						}

			        }
			       }).setNegativeButton(getString(R.string.cancel),
			       new DialogInterface.OnClickListener()
			       {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
			         dialog.dismiss();
			        }
			       }).create().show();
		// Tablets return before the keyboard timer, so only phones get the soft keyboard opened
		// automatically.
		if (app27.isPad()) {
			return;
		}
		// 延迟弹出软键盘
		Timer timer = new Timer();
		// The keyboard is shown 100 ms later so the dialog window exists first, and the timer
		// cancels itself after running once.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				AppUtils.showKeyboard(Activity_Setting_user.this, email);
				timer.cancel();
			}
		}, 100);
	}
	
	/**
	 * Rebuilds the three-line feedback header from empty each time: app version with plan name, OS
	 * release with device model, and the user id.
	 */
	public void showFeedbackText(){
		
		
		
		feedbackText="";
		
		String pa="App : "+getAppVersion()+"("+getPlanName()+")\n";
		feedbackText+=pa;
		
		pa="OS : "+Build.VERSION.RELEASE+ " DEVICE : " + Build.MODEL+"\n";

		feedbackText+=pa;
		pa="UID :"+getUserUid()+"\n";
		feedbackText+=pa;
	}

	/**
	 * Concatenates plan tags without separators in a fixed order; for example an unbound no-limit
	 * user who bought level 01, has no premium plan and whose getAdvOrChargeOrNormal is not 3 gets
	 * "PremiumFreeFeatureProBasic".
	 */
	public String getPlanName(){
		String planName="";
		if((settings.getNoLimit()&&!settings.getHasBindNoLimit()) || settings.getIsSubFree()){

			planName+=PlanType.PremiumFree.name();
		}
		if(settings.getOnlySpaceBuy()){
			planName+=PlanType.CloudPro.name();
		}
		if(settings.getBuyLevel03()||settings.getBuyLevel02()||settings.getBuyLevel01()||settings.getBuyLevel00()){
			planName+=PlanType.FeaturePro.name();
		}
		// Exactly one of Basic or Premium is always appended, so the result is never empty.
		if(!settings.getIsPremiumPlan()&&MyApplication.getInstance().getAdvOrChargeOrNormal()!=3){
			planName+=PlanType.Basic.name();
		}else {
			planName+=PlanType.Premium.name();
		}
		return planName;
	}

	/**
	 * Uses the login uid when present; otherwise it falls back to the device id from IDUtils, so
	 * anonymous feedback still carries an identifier.
	 */
	public String getUserUid(){
		if(TextUtils.isEmpty(settings.getLoginUid()))
		{

			return IDUtils.getUniqueID(this);

		}
		else
		{
			return settings.getLoginUid();
		}

	}

}
