package com.obrevio.tinyscanfree;
import app.ui.binding.ShareSettings;
import app.util.PermissionHelper;
import app.util.AppPrefs;
import app.util.AbstractListener;
import app.util.ViewUtils;
import app.util.AppUtils;
import util.AnalyticsEvent;
import app.util.IapLauncher;
import app.convert.ConvertManager;
import app.util.PurchasePricing;
import app.util.AnalyticsKey;
import app.util.PageNameField;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.MediaDetails;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;

import billing.PurchasesUpdatedListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_Share extends BaseActivity {
	AppUtils.ShareAwardListener adHelper;
	AppUtils.DeviceAwardListener coinsCallback;
	private Typeface typeface;
	private ScannerDBHelper dbHelper;
	private IapLauncher docUsage;
	private AppPrefs docDataManager;
	ShareSettings binding;
	private String docId;
	private com.android.billingclient.api.a_2 billingClient;
	private String savedValue;
	private SubscriptionManager adManager;
	private boolean hasDocId;
	private MediaDetails dataHelper;
	private ConvertManager adHelper2;
	private int displayMode;
	private Dialog dialog;
	private String shareTitle;
	private String fileName;
	private boolean awaitingReturn;
	boolean isCancelled;
	private String docName;
	private List itemList;
	private String imageDir;
	private String pdfDir;
	private String shareKey;
	private Activity activity;
	SharedPreferences prefs9;
	MyApplication app28;
	private ArrayList<String> pageIds = new ArrayList<>();
	private ArrayList infos = new ArrayList<>();
	private int shareType = 0;
	private int shareLimit = 3;
	private int currentCount = 0;
	private int userLevel = 0;
	private boolean allPagesSelected = true;
	private boolean closed = false;
	SubscriptionManager.PlansLoadedCallback billingCallback;
	PurchasesUpdatedListener loader;
	private PermissionHelper.PermissionCallback listener;

	// Accepts file names that contain the given text, ignoring case
	class NameFilter implements FilenameFilter {
		private String keyword;

		public NameFilter(String keyword) {
			// The keyword is lowercased once here, so accept only has to lowercase each name. A
			// null keyword throws here.
			this.keyword = keyword.toLowerCase();
		}

		@Override
		public boolean accept(File file, String name) {
			return name.toLowerCase().contains(keyword);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullScreen(false);
		setStatusBarEnabled(true);
		super.onCreate(savedInstanceState);
		MyApplication.shareClicked = true;
		activity = Activity_Share.this;

		prefs9 = this.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
		binding = ShareSettings.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		ViewUtils.adjustRootView(binding.getRoot());

		app28 = MyApplication.getApplication(activity);
		dbHelper = new ScannerDBHelper(activity);
		docDataManager = AppPrefs.getInstance(activity);
		savedValue = docDataManager.getSavedValue();

		// A stored limit of 0 counts as unset, so the default of 3 is kept. Otherwise the stored
		// limit replaces it.
		if (docDataManager.getShareLimit() != 0) {
			shareLimit = docDataManager.getShareLimit();
		}
		// Clamp the stored count to the limit so that limit minus count cannot go below zero. For
		// example, with a limit of 3 and a stored count of 5, the count is reset to 3 and 0 shares
		// remain.
		if (docDataManager.getShareCount() > shareLimit) {
			docDataManager.setShareCount(shareLimit);
		}
		loadAllowedTypes();
		coinsCallback = new AppUtils.DeviceAwardListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onProgress(int success, int message) {

			}

		};

		adHelper = new AppUtils.ShareAwardListener() {
			@Override
			public void onAwardEnabled() {
				// Save the enabled flag before reloading awards for the same user ID.
				Activity_Share.saveShareSettings(Activity_Share.this, true);
				AppUtils.loadShareAwards(Activity_Share.getUserSetting(Activity_Share.this).getUserId(), Activity_Share.this.adHelper);
			}

			@Override
			public void onAwardDisabled() {
				Activity_Share.saveShareSettings(Activity_Share.this, false);
			}

			@Override
			public void onAwardCount(int success) {
				Activity_Share.setPageSize(Activity_Share.this, success);
				Activity_Share.getUserSetting(Activity_Share.this).saveAwardCount(Activity_Share.getPageLayout(Activity_Share.this));
			}

		};

		// The user level and share awards are loaded only for a signed-in user ID.
		if (!TextUtils.isEmpty(docDataManager.getUserId())) {
			userLevel = docDataManager.getUserLevel();
			AppUtils.loadShareAwards(docDataManager.getUserId(), adHelper);
		}

		// The value passed to syncDeviceConfig is 1 when shouldShowSubs holds, 3 when the
		// subscription flag is 1, and -10 otherwise.
		int codeVer = 0;

		if (AppUtils.shouldShowSubs(docDataManager)) {
			codeVer = 1;
		} else {
			if (docDataManager.getSubscriptionFlag() == 1) {
				codeVer = 3;
			} else {
				codeVer = -10;
			}
		}

		AppUtils.syncDeviceConfig(AccountDialogs.getLoginState(activity), codeVer, docDataManager, null);

		docId = getIntent().getStringExtra("docID");
		pageIds =
				(ArrayList<String>) getIntent().getSerializableExtra("pageids");
		AccountDialogs.logEvent(AnalyticsEvent.enter_share.name(), activity);
		if (!TextUtils.isEmpty(docId)) {
			hasDocId = true;
			int totalPage = dbHelper.getPageCount(docId);
			// Only a page list shorter than the document's page count clears allPagesSelected. A
			// null list keeps every page selected.
			if (pageIds != null) {
				if (pageIds.size() < totalPage) {
					allPagesSelected = false;
				}
			}
		} else {
			// This is read only when there is no docID. If the extra is absent, the field becomes
			// null instead of an empty list.
			infos = (ArrayList) getIntent().getSerializableExtra("infos");
		}

		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		// displayMode holds the screen width in pixels.
		displayMode = m.widthPixels;

		// Every path ends with a slash so file names can be appended directly.
		shareTitle = getExternalFilesDir("")+"/MyTinyScan_PDF/";
		fileName = getExternalFilesDir("")+"/MyTinyScan/Doc/";
		docName = getExternalFilesDir("")+"/MyTinyScan_PDF/Documents/";
		imageDir = getExternalFilesDir("")+"/MyTinyScan/temporary/Jpeg/";
		pdfDir = getExternalFilesDir("")+"/MyTinyScan/temporary/Zip/";
		shareKey = getExternalFilesDir("")+"/MyTinyScan/temporary/pdf/";
		setupViews();
		loadShareData();
		// The visit counter goes up on every creation of this screen, including re-creation.
		docDataManager.setShareVisits(docDataManager.getShareVisits() + 1);

		Map<String, String> eventParam = new HashMap<String, String>();
		eventParam.put(PageNameField.page_name.name(), "share");
		PurchasePricing.trackEvent(docDataManager, AnalyticsKey.PageView.name(), eventParam);

		docUsage = new IapLauncher(activity, docDataManager);
		docUsage.setListener(new AbstractListener() {
			@Override
			public void onDownload() {
				Activity_Share.setDownloading(Activity_Share.this, true);
			}

			@Override
			public void onSave() {
				Activity_Share.setSaving(Activity_Share.this, true);
			}


		});

		adManager = SubscriptionManager.getInstance(activity);
		// The billing client is created before loadPlans, which receives it.
		billingClient = SubscriptionManager2.getInstance().createBillingClient(activity, loader);
		adManager.loadPlans(this, billingClient, billingCallback, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adHelper2 != null) adHelper2.destroy();
		// The rate prompt runs on destroy unless closed is set.
		if (!closed) {
			showRateIfNeeded();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// checkPurchaseAndFinish runs on back press, and the default key handling still runs after
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			checkPurchaseAndFinish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A permission result with no permissions is ignored and never reaches the helper.
		if (permissions == null || permissions.length == 0){
			return;
		}
		PermissionHelper.handleResult(this, requestCode, permissions, grantResults, listener, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are refreshed only when returning from a share, and never for share type 4.
		if (awaitingReturn){
			if (shareType != 4) {
				int i = shareLimit ;
				// For example, with a limit of 3, a stored count of 1 and 2 cloud pages, the
				// subscription branch shows 4 and the other branch shows 2.
				int remain = i - docDataManager.getShareCount();
				if (AppUtils.shouldShowSubs(docDataManager)) {
					int cloudpagecount = dbHelper.getCloudPageCount(docDataManager.getUserId());
					currentCount = cloudpagecount + remain;
					refreshShareCount(currentCount);
				} else {
					refreshShareCount(remain);
				}
			}
		}

		// The tip stays hidden when the mode is 3 or the subscription flag is not 1.
		if (app28.getAdvOrChargeOrNormal() == 3||docDataManager.getSubscriptionFlag() != 1) {
			binding.tipView.setVisibility(View.GONE);
		}
		AppUtils.applyShareCount(docDataManager.getShareCount(), docDataManager);
		// isCancelled is false only in mode 3.
		if (app28.getAdvOrChargeOrNormal() != 3){
			isCancelled = true;
		}else{
			isCancelled = false;
		}

		// Find midnight at the start of the day after the last share. For example, a last share at
		// 14:30 gives 00:00 of the next day. Any resume after that moment resets the daily limit
		// to 5.
		if (AppUtils.shouldShowSubs(docDataManager)){
			long shareday = docDataManager.getLastShareTime();
			Calendar init = Calendar.getInstance();
			init.setTimeInMillis(shareday);
			init.add(Calendar.DATE,1);
			init.set(Calendar.HOUR_OF_DAY,0);  //设置为0时
			init.set(Calendar.MINUTE, 0);   //设置为0分
			init.set(Calendar.SECOND, 0);   //设置为0秒
			init.set(Calendar.MILLISECOND, 0);

			long sharedayed = init.getTimeInMillis();
			if (System.currentTimeMillis() > sharedayed) {
				docDataManager.setDailyLimit(5);
			}
		}
	}

	/**
	 * This shows a bottom popup prefilled with the default file name. Cancel dismisses it, and OK
	 * forwards the entered name with count, type, selType and items.
	 */
	public void showRenameDialog(int count, String type, String selType, ArrayList items) {
		Typeface mFont = AppUtils.getTypeface(this);
		PopupWindow popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View pdView = LayoutInflater.from(activity).inflate(R.layout.paint_pop, null);
		popup.setContentView(pdView);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		EditText editText = (EditText) pdView.findViewById(R.id.et_paint);
		TextView mCancel = (TextView) pdView.findViewById(R.id.text_cancel);
		final TextView mOk = (TextView) pdView.findViewById(R.id.text_ok);
		TextView paintTitle = (TextView) pdView.findViewById(R.id.paint_title);
		paintTitle.setText(activity.getResources().getString(R.string.sc_file_name));
		mOk.setText(activity.getResources().getString(R.string.save_and_send));
		paintTitle.setTypeface(mFont);
		mOk.setTypeface(mFont);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		editText.setText(docDataManager.getDefaultFileName());
		editText.requestFocus();
		popup.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);

		AccountDialogs.setupPopup(popup, this);
		mCancel.setOnClickListener(view -> dismissInputPopup(popup, view));
		mOk.setOnClickListener(view -> sendEmailWithAttachments(editText, popup, type, selType, items, count, view));
	}

}
