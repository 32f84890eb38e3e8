/*
 * Shows a document's pages in a grid. A tap either opens the editor that matches the caller's
 * "fromwhere" extra, or, in split mode, ticks pages to extract into one new document or split
 * points that cut the document into consecutive ranges. onCreate loads the document and its pages
 * through ScannerDBHelper, wraps each page in a PhotoItem with a zero-based count, and sets up the
 * grid. Confirming a split posts the work to a background HandlerThread. That work creates new
 * document rows, re-points Page rows to them and, for PDF-backed documents, rewrites both PDFs
 * with the com.lowagie PdfCopy classes, tracking removed pages in splitPdfOffset. uiHandler then
 * finishes on the main thread, and separately loadFolders builds a sorted document list on a
 * single-thread executor for app19.
 */
package com.obrevio.maintab;

import app.action.ActionType;
import app.dialog.ToastBuilder;
import app.pages.adapter.PageGridAdapter;
import app.ui.binding.ScreenGridBinding;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DocOperation;
import app.util.IconTinter;
import app.util.ItemField;
import app.util.JsonUtils;
import app.util.PageNameField;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import androidx.activity.OnBackPressedCallback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obrevio.data.CropBounds;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.PhotoItem;
import com.obrevio.tinyscanfree.Activity_AllSignature;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_Footer;
import com.obrevio.tinyscanfree.Activity_Numbering;
import com.obrevio.tinyscanfree.Activity_SignleWm;
import com.obrevio.tinyscanfree.Activity_WaterMask;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.PDFTools;
import com.obrevio.utiltools.Util;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfWriter;
import com.youth.banner.util.BannerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bson.types.ObjectId;

/**
 * Each instance works on one source document, given by the "doc_id" extra, and most fields below
 * describe that document and are rebuilt in onCreate.
 */
public class ActivitySelectPage extends BaseStatusBarActivity implements View.OnClickListener {
	/**
	 * Pages ticked in extract mode; they are the same PhotoItem objects held in pages, and the
	 * click handler keeps each item's selected flag and this list in step.
	 */
	private ArrayList selectedPages; 
    /**
     * Split points ticked in range mode, taken from rangePages; cleared whenever the user switches
     * back to extract mode.
     */
    private ArrayList selectedRangePages;
    /**
     * Static maps shared by all instances; onCreate replaces both with fresh empty maps each time
     * this screen starts.
     */
    public static HashMap tempPageCache; 
    public static HashMap tempFolderCache;
    private boolean showCheckbox;
    private boolean selectionEnabled;
	MyApplication app19;
	ScreenGridBinding binding;
	private String folderId;
	private String fromWhere;
	private GridView gridView;
	/**
	 * Grid items for the main adapter, one per Page row, in the order getDocPages returns them.
	 */
	private ArrayList pages = new ArrayList();
	/**
	 * Separate PhotoItem copies for range mode, built once on the first tap of the right panel;
	 * their count is the page's position in docPages.
	 */
	private ArrayList rangePages = new ArrayList();
	private PageGridAdapter pageAdapter = null;
	private int fromPosition,  sortType;
	/**
	 * Page rows of the source document; saveDocPages matches moved images to these rows by file
	 * name, and syncPageList receives them after a split.
	 */
	private ArrayList docPages = new ArrayList();
	private boolean busy = false;
	/**
	 * NONE until onCreate sees a split request; the left and right panels then switch between
	 * SPLIT_DOC and SPLIT_DOC_RANGE, which decides what item taps and confirmSplit do.
	 */
	private DocOperation scanMode  = DocOperation.NONE;
	private AppPrefs userManager;
	private boolean pendingRefresh;
	/**
	 * Created lazily by confirmSplit on its own HandlerThread so PDF and database work runs off
	 * the main thread, one task at a time; onDestroy quits its looper.
	 */
	private Handler backgroundHandler;

	private SharedPreferences prefs3;

	private SharedPreferences.Editor prefsEditor3;
    private PageGridAdapter splitRangeAdapter;
    private int selectedCount = 0;
	private boolean isLoading = false;
	private ProgressDialog progressDialog8;
    /**
     * Collects the ids a split touches: each new id followed by a comma, then the source id last,
     * for example "idA,idB,src"; range mode broadcasts it.
     */
    private StringBuilder docIdsBuilder = new StringBuilder();
    private ScannerDBHelper dbHelper;
    private DocSetting doc;
    private DocSetting newDoc;
    /**
     * Id of the document created most recently by createDocument; after an extract the editor is
     * opened on it.
     */
    private String newDocId;
    private String userId;
    private Activity activity;
    private boolean isPdfDoc=false;
    private String docName;
    private int docType;
    private String sharePassword;
    private ActivitySelectPage selfActivity;
	private int jpegQuality = 85;
	/**
	 * Filled on the executor thread by loadFolders and handed to app19; cleared at the start of
	 * each load.
	 */
	private ArrayList folderList = new ArrayList();
    private String tempDir,tempJpegDir,tempPdfDir,tempZipDir;
	/**
	 * Folder holding page images and document PDFs: a page file is docDir plus the page name, and
	 * a document's PDF is docDir plus its id and ".pdf".
	 */
	private String docDir;
	private boolean isNewDoc=false;
	/**
	 * Indexed by month number minus one in loadFolders, so month "03" maps to monthNames[2].
	 */
	private String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	/**
	 * Name ordering, used when the "sort_type" preference is not 0. Documents flagged deleted come
	 * before the rest, and inside each group the "is_ascending_descending" preference picks
	 * ascending (true) or descending (false).
	 */
	Comparator folderComparator = new Comparator() {
		public int compare(Object paramObject1, Object paramObject2) {
			DocumentInfo localFolder1 = (DocumentInfo) paramObject1;
			DocumentInfo localFolder2 = (DocumentInfo) paramObject2;
			if ((localFolder1.isDeleted()) && (localFolder2.isDeleted())) {
				// When both names are numbered default folder names, the numbers decide; the
				// pattern allows at most five digits, so the subtraction below cannot overflow.
				if (((localFolder1.getName().matches("New Folder\\(\\d{1,5}\\)") == true))
						&& (localFolder2.getName().matches("New Folder\\(\\d{1,5}\\)") == true)) {
					String echName1 = localFolder1.getName();
					String echName2 = localFolder2.getName();
					// the number starts after "New Folder("
					int e = Integer.parseInt(echName1.substring(11, echName1.length() - 1));
					int f = Integer.parseInt(echName2.substring(11, echName2.length() - 1));
					if (prefs3.getBoolean("is_ascending_descending", false)) {
						return e - f;
					} else {
						return f - e;
					}
				} else {
					// Other names are compared ignoring case by lower-casing both; swapping the
					// operands gives descending order.
					if (prefs3.getBoolean("is_ascending_descending", false)) {
						return localFolder1.getName().toLowerCase().compareTo(localFolder2.getName().toLowerCase());
					} else {
						return localFolder2.getName().toLowerCase().compareTo(localFolder1.getName().toLowerCase());
					}
				}
			} else if ((localFolder1.isDeleted()) || (localFolder2.isDeleted())) {
				// In a mixed pair the deleted entry sorts first, whatever the direction
				// preference.
				if (localFolder1.isDeleted()) {
					return -1;
				}
				return 1;
			} else {
				// Numbered default document names follow the same numeric rule. The prefix "New
				// Document(" is 13 characters, so "New Document(12)" yields substring(13, 15) =
				// "12". Ascending order puts 9 before 12, where a text compare would put "(12)"
				// first.
				if (((localFolder1.getName().matches("New Document\\(\\d{1,5}\\)") == true))
						&& (localFolder2.getName().matches("New Document\\(\\d{1,5}\\)") == true)) {

					String echName1 = localFolder1.getName();
					String echName2 = localFolder2.getName();
					int e = Integer
							.parseInt(echName1.substring(13, echName1.length() - 1));
					int f = Integer
							.parseInt(echName2.substring(13, echName2.length() - 1));
					if (prefs3.getBoolean("is_ascending_descending", false)) {
						return e - f;
					} else {
						return f - e;
					}
				} else {
					if (prefs3.getBoolean("is_ascending_descending", false)) {
						return localFolder1.getName().toLowerCase().compareTo(localFolder2.getName().toLowerCase());
					} else {
						return localFolder2.getName().toLowerCase().compareTo(localFolder1.getName().toLowerCase());
					}
				}
			}
		}
	};
	private int[] pageSizeResIds = {2131690301, 2131690296, 2131690300, 2131690295, 2131690297, 2131690298};
	private String[] pageSizeNames = {"Letter", "A4", "Legal", "A3", "A5", "Business Card"};
	private int pageSizeIndex = 1;
	private int pageOrientation = 0;
	private int marginType = 0;
	private boolean resumeCheck = false;
    private boolean adShownOnResume = false;
    private boolean adPending = false;

	/**
	 * Orders Page rows by their stored index, ascending; Integer.compare avoids the overflow a
	 * subtraction could hit.
	 */
	Comparator pageIndexComparator = new Comparator() {
		public int compare(Object paramObject1, Object paramObject2) {
			return Integer.compare(((Page) paramObject1).getIndex(), ((Page) paramObject2).getIndex());
		}
	};

	/**
	 * Date ordering, used when "sort_type" is 0: deleted entries first, then by update time,
	 * newest first unless "is_ascending_descending" is true.
	 */
	Comparator folderDateComparator = new Comparator() {
		public int compare(Object paramObject1, Object paramObject2) {
			DocumentInfo localFolder1 = (DocumentInfo) paramObject1;
			DocumentInfo localFolder2 = (DocumentInfo) paramObject2;
			long time1;
			long time2;
			if ((localFolder1.isDeleted()) && (localFolder2.isDeleted())) {
				if (!prefs3.getBoolean("is_ascending_descending", false)) {
					// Descending branch: when the second entry is newer, 1 is returned, so the
					// first entry moves after it.
					if (localFolder2.getUpdateTime() > localFolder1.getUpdateTime()) {
						return 1;
					}
					if (localFolder2.getUpdateTime() < localFolder1.getUpdateTime()) {
						return -1;
					}
					time1 = localFolder2.getUpdateTime();
					time2 = localFolder1.getUpdateTime();
				} else {
					if (localFolder1.getUpdateTime() > localFolder2.getUpdateTime()) {
						return 1;
					}
					if (localFolder1.getUpdateTime() < localFolder2.getUpdateTime()) {
						return -1;
					}
					time1 = localFolder1.getUpdateTime();
					time2 = localFolder2.getUpdateTime();
				}
			} else if ((localFolder1.isDeleted()) || (localFolder2.isDeleted())) {
				if (localFolder1.isDeleted()) {
					return -1;
				}
				return 1;
			} else {
				if (!prefs3.getBoolean("is_ascending_descending", false)) {
					if (localFolder2.getUpdateTime() > localFolder1.getUpdateTime()) {
						return 1;
					}
					if (localFolder2.getUpdateTime() < localFolder1.getUpdateTime()) {
						return -1;
					}
					time1 = localFolder2.getUpdateTime();
					time2 = localFolder1.getUpdateTime();
				} else {
					if (localFolder1.getUpdateTime() > localFolder2.getUpdateTime()) {
						return 1;
					}
					if (localFolder1.getUpdateTime() < localFolder2.getUpdateTime()) {
						return -1;
					}
					time1 = localFolder1.getUpdateTime();
					time2 = localFolder2.getUpdateTime();
				}
			}
			return (int) (time1 - time2);
		}
	};
    /**
     * Parsed from the source document's watermark string in onCreate.
     */
    private CropBounds watermarkInfo;
    /**
     * Footer and numbering settings decoded from the document's JSON columns in onCreate.
     */
    private FooterDao footer;
    private NumberingDao numbering;
    /**
     * Single-thread executor used by loadFolders, so reloads from onCreate and onResume run one
     * after another and never fill folderList at the same time.
     */
    private ExecutorService executor;
    /**
     * Items of the group being moved, stored by saveDocPages so the PDF helpers know which source
     * pages to copy and which to remove.
     */
    private ArrayList splitPageItems = new ArrayList();
    /**
     * Number of pages already cut out of the source PDF during the current split. It is subtracted
     * from each item's count to find that page in the shrunken file, and is reset to 0 before each
     * split.
     */
    private int splitPdfOffset;

	int statusBarColor;
	private int toolbarColor;

	/**
	 * Setup order matters here. The database helper and docDir must exist before the document is
	 * loaded, and loadPages must fill pages before setupGrid builds the adapter from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=ActivitySelectPage.this;
		selfActivity=ActivitySelectPage.this;

		app19=MyApplication.getApplication(this);
		// Phones are locked to portrait; tablets keep rotation, and setupGrid picks 3 or 5 columns
		// from the orientation.
		if (!app19.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The theme is applied before the layout is inflated below, so the inflated views use it.
		if(MyApplication.whitetheme){
			setTheme(2131951981);
			statusBarColor = activity.getResources().getColor(2131100041);
			toolbarColor = getResources().getColor(2131101136);
		}else{
			setTheme(2131951980);
			statusBarColor = activity.getResources().getColor(2131101106);
			toolbarColor = getResources().getColor(2131100038);
		}
		new IconTinter().tintEditIcons(this);

		binding = ScreenGridBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		binding.secondaryGrid.setId(R.id.gridsview);
		// Created before any call to loadFolders, which submits its work to this executor.
		executor = Executors.newSingleThreadExecutor();
		if (getIntent()!=null){
			isNewDoc=getIntent().getBooleanExtra("isNewDoc",false);
		}
		ViewUtils.applyInsets(binding.dividerView, binding.getRoot());
		dbHelper = new ScannerDBHelper(this);
		tempDir =getExternalFilesDir("")+"/MyTinyScan"+ "/temporary/";
		tempJpegDir=getExternalFilesDir("")+"/MyTinyScan"+ "/temporary/Jpeg/";
		tempPdfDir=getExternalFilesDir("")+"/MyTinyScan"+ "/temporary/pdf/";
		tempZipDir=getExternalFilesDir("")+"/MyTinyScan"+ "/temporary/Zip/";
		docDir=getExternalFilesDir("")+"/MyTinyScan"+"/Doc/";

		userManager = AppPrefs.getInstance(activity);
        userId=userManager.getUserId();
        selectedPages  = new ArrayList();
        selectedRangePages = new ArrayList();
        tempPageCache = new HashMap();
        tempFolderCache = new HashMap();
		Intent intent = getIntent();
		prefs3 = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
		folderId = intent.getStringExtra("doc_id");
		fromWhere= intent.getStringExtra("fromwhere");
		fromPosition= intent.getIntExtra("fromposition",0);
		prefsEditor3 = prefs3.edit();
		// Resets the remembered grid position, so onResume starts at the top until a page tap
		// stores a new one.
		prefsEditor3.putInt("folder_id_select", 0);
		prefsEditor3.commit();

        // The document is loaded together with its pages; if the id no longer resolves, the screen
        // closes at once.
        doc = dbHelper.getDocWithPages(folderId);
        if(doc==null){
		   finish();
		   return;
	    } 
        userId=doc.getUid();
        docName=doc.getDoc_name();
		docType=doc.getDoc_type();
        watermarkInfo= PDFTools.parseWatermark(doc.getWatermark());
        footer=JsonUtils.parseJsonOrThrow(doc.getDoc_footer(), FooterDao.class);
		numbering=JsonUtils.parseJsonOrThrow(doc.getDoc_numbering(), NumberingDao.class);
		// Type 1 marks a PDF-backed document; saveDocPages reads the same type to decide whether
		// PDFs are rewritten.
		if (docType==1){
			isPdfDoc=true;
		}
	    sharePassword=doc.getPdf_share_pwd();
		updateTitle();
		loadPages();
        Typeface roboto_Medium = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
		// Split mode shows the extract/range switch and the done button, which starts disabled
		// until a page is ticked.
		if (ActionType.SPLIT_DOC.name().equals(fromWhere)) {
			scanMode = DocOperation.SPLIT_DOC;
			binding.summaryText.setText(2131888157);
			showCheckbox=true;
			binding.overlayLayout.setVisibility(View.VISIBLE);
            binding.detailText.setVisibility(View.VISIBLE);
            binding.containerLayout.setVisibility(View.VISIBLE);
            binding.leftPanel.setOnClickListener(this);
            binding.rightPanel.setOnClickListener(this);
            binding.detailText.setOnClickListener(this);
            binding.leftIcon.setSelected(true);
            binding.statusText.setSelected(true);
            Typeface roboto_Bold = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-SemiBold.ttf");
            Typeface roboto_Regular = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular-14.ttf");
        	binding.footerText.setTypeface(roboto_Regular);
            binding.statusText.setTypeface(roboto_Bold);
            binding.hintText.setTypeface(roboto_Bold);
            binding.detailText.setTypeface(roboto_Medium);
            disableDoneButton();

		}else{
			// Every other mode preloads the document list in the background and shows the document
			// name as the summary.
			loadFolders();
			binding.summaryText.setText(doc.getDoc_name());
			binding.overlayLayout.setVisibility(View.GONE);
            binding.detailText.setVisibility(View.GONE);
            binding.containerLayout.setVisibility(View.GONE);
		}

		registerBackCallback();
		setupGrid();

		binding.summaryText.setTypeface(roboto_Medium);
	}

	/**
	 * quitSafely still runs a split that was already posted to the background looper before the
	 * thread stops, and shutdown lets submitted folder loads complete.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (backgroundHandler != null) {
			backgroundHandler.getLooper().quitSafely();
			backgroundHandler = null;
		}
		if (executor != null) {
			executor.shutdown();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The screen size is cached on app19 the first time any screen needs it; setupGrid reads
		// it for column widths.
		if(app19.getDisplaywidth()==0){
			DisplayMetrics metrics = new DisplayMetrics();getWindowManager().getDefaultDisplay().getMetrics(metrics);
			app19.setDisplaywidth(metrics.widthPixels);
			app19.setDispalyheight(metrics.heightPixels);
		}
        // Outside split mode the folder list is reloaded on every resume.
        if(!showCheckbox || !pendingRefresh) {
			if(!ActionType.SPLIT_DOC.name().equals(fromWhere)) {
				loadFolders();
			}
        }
		// Scrolls back to the position saved by the last page tap; onCreate and confirmSplit reset
		// it to 0.
		if (scanMode != DocOperation.SPLIT_DOC_RANGE && gridView != null) {
			int finalSelection = prefs3.getInt("folder_id_select", 0);
			gridView.setSelection(finalSelection);
		}

		if (resumeCheck){
			if ((app19.getAdvOrChargeOrNormal() == 3 && !prefs3.getBoolean("limitRate", false)) || userManager.getNewVersion605() == 1
					|| ((app19.getAdvOrChargeOrNormal() == 3 && prefs3.getBoolean("beifenershiUser", false)))
					||app19.getAdvOrChargeOrNormal()==3||prefs3.getBoolean("limitRate",false)){
			}else{
				if (prefs3.getBoolean("isFirstTakingPictures",false)){

				}
			}
			resumeCheck = false;
		}

		// An interstitial needs getAdvOrChargeOrNormal() == 1, at least two files in
		// "file_count_total" and a pending flag. The adPending variant also waits until 5000 ms
		// have passed since "click_systemdialog_time".
		if (app19.getAdvOrChargeOrNormal() == 1 && prefs3.getInt("file_count_total", 0) >= 2
				&& (adShownOnResume || adPending)) {
			if (adShownOnResume) {
				AppUtils.showInterstitialAd(selfActivity, prefs3.getInt("NO_limit_Document_4" + ".2.5_20_80_90_10", -1), 0);
			} else if (adPending) {
				if ((System.currentTimeMillis() - prefs3.getLong("click_systemdialog_time", 0)) >= 5000) {
					AppUtils.showInterstitialAd(selfActivity, prefs3.getInt("NO_limit_Document_4" + ".2.5_20_80_90_10", -1), 0);
				}
			}
			adShownOnResume = false;
			adPending = false;
		}
		// A second ad rule follows; both flags end cleared on every path, so one resume handles a
		// request at most once.
		if (userManager.getV5071NewLimit() && !MyApplication.isIspermiumplan() && !app19.getIsBuyGoogleAds() && userManager.getLimit5Doc()==0 || userManager.getNoLimit()){
			if ((adShownOnResume || adPending) && prefs3.getInt("file_count_total", 0)>=2
					&& !userManager.getShowShareChayeTime().equals(AppUtils.getTodayDateString())
					&& !userManager.getHaveShowChaye()){
				AppUtils.showInterstitialAd(selfActivity, 1, 0);
			}
			adShownOnResume=false;
			adPending=false;
		}else{
			adShownOnResume = false;
			adPending = false;
		}

	}

    /**
     * Must run after loadPages, since the adapter is built from the pages list and selectedPages
     * as they stand.
     */
    private void setupGrid() {
		gridView = findViewById(R.id.gridsview);

		// A transparent selector removes the default pressed highlight on grid cells.
		gridView.setSelector(new ColorDrawable(0));
		pageAdapter = new PageGridAdapter(activity, pages, fromPosition, doc.getWatermark(), doc.getDoc_footer(),
				doc.getDoc_numbering(), selectedPages, screenWidth, screenHeight);
		if (scanMode == DocOperation.SPLIT_DOC) {
			pageAdapter.isMediumLayout = true;
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
			params.topMargin = BannerUtils.dp2px(8);
			gridView.setLayoutParams(params);
		}
		if (app19.isPad()) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			app19.setDisplaywidth(metrics.widthPixels);
			app19.setDispalyheight(metrics.heightPixels);
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (scanMode == DocOperation.SPLIT_DOC) {
					// Tablet portrait uses three columns over the width left after a margin, and
					// the margin is doubled in split mode. For example, 1600 px at density 2 gives
					// (1600 - 128) / 3 = 490 px outside split mode.
					gridView.setColumnWidth((app19.getDisplaywidth() - dpToPx(64 * 2)) / 3);
				} else {
					gridView.setColumnWidth((app19.getDisplaywidth() - dpToPx(64)) / 3);
				}
				gridView.setNumColumns(3);
			} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (scanMode == DocOperation.SPLIT_DOC) {
					gridView.setColumnWidth((app19.getDisplaywidth() - dpToPx(64 * 2 + 64)) / 5);
				} else {
					gridView.setColumnWidth((app19.getDisplaywidth() - dpToPx(60 + 60)) / 5);
				}
				gridView.setNumColumns(5);
			}
		} else {
			if (app19.getDisplaywidth() == 0) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				app19.setDisplaywidth(metrics.widthPixels);
				app19.setDispalyheight(metrics.heightPixels);
			}
			// Phones use two columns. At 1080 px and density 3, dpToPx(60) = 180 gives (1080 -
			// 180) / 2 = 450 px, and in split mode dpToPx(96) = 288 gives 396 px.
			if (scanMode == DocOperation.SPLIT_DOC) {
				gridView.setColumnWidth((app19.getDisplaywidth() - dpToPx(48 * 2)) / 2);
			} else {
				gridView.setColumnWidth((app19.getDisplaywidth() - dpToPx(30 * 2)) / 2);
			}
			gridView.setNumColumns(2);
		}
		if (showCheckbox){
			pageAdapter.isFullScreen=true;
		}
		pageAdapter.setShowExtraItem(false);
		// Message 0 arrives one second later and clears the adapter's current-page marker.
		uiHandler.sendEmptyMessageDelayed(0, 1000);
		gridView.setAdapter(pageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView paramAdapterView, View paramView, int position, long paramLong) {
				// In range mode taps go to splitRangeAdapter's listener instead, so this handler
				// does nothing there.
				if ((scanMode != DocOperation.SPLIT_DOC_RANGE)) {
					PhotoItem pageItem = (PhotoItem) pages.get(position);
					if (pageItem.isNativeAds()) {
						return;
					}
					File localFile = new File(pageItem.getPath());
					// Taps on pages whose image file is missing are ignored.
					if (localFile.exists()) {
						prefsEditor3.putString("folder_path", docDir);
						prefsEditor3.putString("folder_name", prefs3.getString("folder_name", ""));
						prefsEditor3.putString("folder_root_path", prefs3.getString("folder_root_path", ""));

						final ArrayList<Integer> advsList = new ArrayList<Integer>();
						advsList.clear();
						// Collects the grid positions of ad entries.
						for (int m = 0; m < pages.size(); m++) {
							if (((PhotoItem) pages.get(m)).isNativeAds()) {
								advsList.add(m);
							}
						}
						// For users without a premium plan or purchased ad removal, and with
						// exactly one ad entry, positions 8 and above are lowered by one before
						// being stored and passed on, so a tap at 10 is sent as 9. pageItem was
						// already read at the unadjusted position.
						if (!MyApplication.isIspermiumplan()&&!app19.getIsBuyGoogleAds()){
							if (advsList.size()>0&&advsList.size()==1){
								if (position>=8){
									position=position-1;
								}
							}
						}
						// Saved so onResume can scroll back to this page.
						prefsEditor3.putInt("folder_id_select", position);
						prefsEditor3.commit();
						app19.setAdd(false);

						String pageID=pageItem.getTitle();
						String pageName=pageItem.getThumbnailPath();
						Intent intent = new Intent(ActivitySelectPage.this, Activity_AllSignature.class);
						intent.putExtra("docID",folderId);
						intent.putExtra("pageID",pageID);
						intent.putExtra("pageName",pageName);
						intent.putExtra("docType", docType);
						intent.putExtra("position",position);
						intent.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
						intent.putExtra("isNewDoc",isNewDoc);
						// In split mode the screen stays open for more taps, so the activity stack
						// is left alone.
						if (!ActionType.SPLIT_DOC.name().equals(fromWhere)){
							MyApplication.clearActivity();
						}
						// Each of these actions opens Activity_AllSignature and closes this
						// screen: Signature, Add_Txt, Add_Image, Add_Date and Add_Shape send
						// jumptype 5, 1, 2, 3 and 4.
						if (ActionType.Signature.name().equals(fromWhere)) {
							intent.putExtra("jumptype",5);
							startActivity(intent);
							finish();
							return ;
						}
						if (ActionType.Add_Txt.name().equals(fromWhere)) {
							intent.putExtra("jumptype",1);
							startActivity(intent);
							finish();
							return ;
						}
						if (ActionType.Add_Image.name().equals(fromWhere)) {
							intent.putExtra("jumptype",2);
							startActivity(intent);
							finish();
							return ;
						}
						if (ActionType.Add_Date.name().equals(fromWhere)) {
							intent.putExtra("jumptype",3);
							startActivity(intent);
							finish();
							return ;
						}
						if (ActionType.Add_Shape.name().equals(fromWhere)) {
							intent.putExtra("jumptype",4);
							startActivity(intent);
							finish();
							return ;
						}
						// Add_Watermark and Add_Anti open their own editors with the full image
						// path built from docDir and the page file name.
						if (ActionType.Add_Watermark.name().equals(fromWhere)) {
							Intent camera = new Intent(ActivitySelectPage.this, Activity_WaterMask.class);
							camera.putExtra("page_id", pageID);
							camera.putExtra("doc_id", folderId);
							camera.putExtra("path", docDir+pageName);
							camera.putExtra("page_id", pageID);
							camera.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
							camera.putExtra("position",position);
							camera.putExtra("isNewDoc",isNewDoc);
							startActivity(camera);
							finish();
							return ;
						}
						if (ActionType.Add_Anti.name().equals(fromWhere)) {
							Intent camera = new Intent(ActivitySelectPage.this, Activity_SignleWm.class);
							camera.putExtra("page_id", pageID);
							camera.putExtra("doc_id", folderId);
							camera.putExtra("path", docDir+pageName);
							camera.putExtra("page_id", pageID);
							camera.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
							camera.putExtra("position",position);
							camera.putExtra("isNewDoc",isNewDoc);
							startActivity(camera);
							finish();
							return ;
						}
						// Convert_To_Text opens the document editor; the tapped position goes
						// through userManager rather than an extra.
						if (ActionType.Convert_To_Text.name().equals(fromWhere)) {
							userManager.setShowRenameEditText(false);
							Intent camera = new Intent(ActivitySelectPage.this, Activity_EditPhoto.class);
							camera.putExtra("doc_id", folderId);
							camera.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
							userManager.setFolderIdSelect(position);
							app19.setAdd(false);
							camera.putExtra("isNewDoc",isNewDoc);
							startActivity(camera);
							finish();
							return ;
						}
						// Split mode toggles the tapped page in selectedPages instead of
						// navigating, and the done button is enabled exactly while at least one
						// page is ticked.
						if (ActionType.SPLIT_DOC.name().equals(fromWhere)){
							if (pageItem.isSelected()) {
								pageItem.setSelected(false);
								removePageFromList(pageItem, selectedPages);
								pageAdapter.setSelectedPages(selectedPages);
							} else {
								pageItem.setSelected(true);
								selectedPages.add(pageItem);
								pageAdapter.setSelectedPages(selectedPages);
							}

							if (selectedPages.isEmpty()) {
								disableDoneButton();
							} else {
								enableDoneButton();
							}
						}
						// Footer and Numbering pass page_count as pages.size(), which counts every
						// grid item.
						if (ActionType.Footer.name().equals(fromWhere)){
							Intent camera = new Intent(ActivitySelectPage.this, Activity_Footer.class);
							camera.putExtra("doc_id", folderId);
							camera.putExtra("page_id", pageID);
							camera.putExtra("user_id", userId);
							camera.putExtra("page_count", pages.size());
							camera.putExtra("position",position);
							camera.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
							startActivity(camera);
							finish();
							return ;
						}
						if (ActionType.Numbering.name().equals(fromWhere)){
							Intent camera = new Intent(ActivitySelectPage.this, Activity_Numbering.class);
							camera.putExtra("doc_id", folderId);
							camera.putExtra("page_id", pageID);
							camera.putExtra("user_id", userId);
							camera.putExtra("page_count", pages.size());
							camera.putExtra("position",position);
							camera.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
							startActivity(camera);
							finish();
							return ;
						}
             	  }
				}
			}
		});
	}
    
    /**
     * Runs on the background thread. Group 0, the pages up to and including the first split point,
     * is skipped and stays in the source; each later group becomes a new document whose name is
     * made unique within the source's folder. With five pages and split points at 1 and 3, new
     * documents get pages 2-3 and page 4, and the source keeps pages 0-1.
     */
    private void saveSplitRanges(ArrayList<Integer> keys, LinkedHashMap groupMap) {
        if (docIdsBuilder.length() > 0) {
            docIdsBuilder.delete(0, docIdsBuilder.length());
        }
        // The offset restarts at 0 because range items carry their original positions. After group
        // [2,3] is cut from a PDF the offset is 2, so count 4 maps to 4 - 2 + 1 = page 3 of the
        // shrunken file.
        splitPdfOffset = 0;
        for (Integer groupKey : keys) {
            ArrayList groupPages = (ArrayList) groupMap.get(groupKey);
            if (groupKey == 0) {
                continue;
            }
            String docName = Util.formatDocName(activity, new Date());
            docName = dbHelper.getUniqueDocName(docName, doc.getFolderid(), userId);
            createDocument(docName, groupPages);
        }
        // Once all groups have moved, the source is marked changed for sync. Its Page rows are
        // then synced, unless the document's uid equals getSafeUserId().
        markDocDirty();
        if (!doc.getUid().equals(userManager.getSafeUserId())) {
            dbHelper.syncPageList(null, docPages);
        }
        // The source id ends the comma-separated list that message 99 broadcasts.
        docIdsBuilder.append(doc.get_id());
        // The result goes to uiHandler on the main thread, which closes the progress dialog and
        // finishes.
        Message msg = new Message();
        msg.what = 99;
        uiHandler.sendMessage(msg);
    }

		// ==================== 合并PDF ====================

    /**
     * 合并PDF
     */
    private void mergeToPdf(String targetDocId, String sourceDocId) {
        // Builds the target PDF from scratch at docDir plus the target id: first one page for each
        // existing target page image, then the chosen pages of the source PDF.
        String targetPdfPath = docDir + targetDocId + ".pdf";
        ArrayList targetPages = dbHelper.getDocPages(targetDocId);
        Document document = new Document();
        try {
            PdfCopy copy = new PdfCopy(document, new FileOutputStream(targetPdfPath));
            document.open();
            PdfReader reader;
            Image image;
            if (targetPages != null && targetPages.size() > 0) {
                for (int i = 0; i < targetPages.size(); i++) {
                    Page page = (Page) targetPages.get(i);
                    String pageId = page.getPageID();
                    String pageFileName = page.getPage_name();
                    // Each image is placed alone on an A4 page in a temporary PDF named after the
                    // page id; that PDF is copied in and then deleted.
                    Document pageDocument = new Document(PageSize.A4);
                    String tempPdfFile = docDir + pageId + ".pdf";
                    PdfWriter.getInstance(pageDocument, new FileOutputStream(tempPdfFile));
                    pageDocument.open();
                    image = Image.getInstance(docDir+pageFileName);
                    // Images are only ever scaled down. One wider or taller than A4 (595 x 842
                    // points) is fitted inside it with its aspect ratio kept, and smaller ones
                    // keep their size; all are centred, so 1190 x 842 becomes 595 x 421 at x = 0,
                    // y = 210.5.
                    if (image.getWidth() >= pageDocument.getPageSize().getWidth() ||
                            image.getHeight() >= pageDocument.getPageSize().getHeight()) {
                        image.scaleToFit(pageDocument.getPageSize().getWidth(), pageDocument.getPageSize().getHeight());
                    }
                    image.setAbsolutePosition((pageDocument.getPageSize().getWidth() - image.getScaledWidth()) / 2, (pageDocument.getPageSize().getHeight() - image.getScaledHeight()) / 2);
                    pageDocument.add(image);
                    pageDocument.close();
                    reader = new PdfReader(tempPdfFile);
                    addDocument(copy, reader);
                    reader.close();
                    new File(tempPdfFile).delete();
                }
            }
            PdfReader copyPdf = new PdfReader(docDir + sourceDocId + ".pdf");
            int numberOfPages = copyPdf.getNumberOfPages();
            // The source pages taken here are the items passed to saveDocPages, shifted back by
            // the pages already removed from the source. Ad entries are skipped, as are entries
            // at or past the source page count.
            for (int j = 0; j < splitPageItems.size(); j++) {
                if (!((PhotoItem) splitPageItems.get(j)).isNativeAds() && ((PhotoItem) splitPageItems.get(j)).getCount() - splitPdfOffset < numberOfPages) {
                    document.newPage();
                    copy.addPage(copy.getImportedPage(copyPdf, ((PhotoItem) splitPageItems.get(j)).getCount() - splitPdfOffset + 1));
                }
            }
            copyPdf.close();
        } catch (Exception e) {
        }

        // close() sits outside the first try, so it still runs when a page step threw.
        try {
            document.close();
        } catch (Exception e) {
        }

    }

    /**
     * Deletes the temp copy of a rewritten PDF once copying is done, or moves it back to the
     * original path if copying threw.
     */
    private static void settleTempPdf(File tempFile, File pdfFile, boolean copied) {
        // Without a temp file the rename never happened, and the original is left untouched.
        if (!tempFile.exists()) {
            return;
        }
        if (copied) {
            tempFile.delete();
        } else {
            // The partly written output is deleted first, because File.renameTo onto an existing
            // file behaves differently across platforms.
            pdfFile.delete();
            tempFile.renameTo(pdfFile);
        }
    }

    /**
     * 从PDF中移除选中的页
     */
    private void removeSelectedPages(String docId) {
        // Acts only when the source PDF exists. splitPdfOffset must still hold the pages removed
        // before this group, since saveDocPages raises it only after this call.
        String pdfPath = docDir + docId + ".pdf";
        File pdfFile = new File(pdfPath);
        if (pdfFile.exists()) {
            Document document = new Document();
            boolean copied = false;
            try {
                String tempPdfPath = docDir + docId + "tempbeesoft.pdf";
                File tempPdfFile = new File(tempPdfPath);
                // The original is renamed to docId + "tempbeesoft.pdf" and read from there while a
                // new file is written at the original path. The temp file is deleted at the end,
                // or moved back to the original path if copying threw.
                pdfFile.renameTo(tempPdfFile);
                PdfCopy copy = new PdfCopy(document, new FileOutputStream(pdfPath));
                document.open();
                PdfReader reader = new PdfReader(tempPdfPath);
                int totalPages = reader.getNumberOfPages();
                ArrayList pageIndicesToDelete = new ArrayList();
                // Example: item counts 0 and 2 in a 4-page PDF give numbers 1 and 3, so only
                // pages 2 and 4 are kept.
                for (int i = 0; i < splitPageItems.size(); i++) {
                    pageIndicesToDelete.add(((PhotoItem) splitPageItems.get(i)).getCount() - splitPdfOffset + 1);
                }
                // PDF pages are numbered from 1; each page not in the delete list is copied, in
                // its original order.
                for (int i = 1; i <= totalPages; i++) {
                    if (!pageIndicesToDelete.contains(i)) {
                        document.newPage();
                        copy.addPage(copy.getImportedPage(reader, i));
                    }
                }
                reader.close();
                // copied is set only after every page is written, and settleTempPdf uses it to
                // choose between dropping the temp file and restoring it.
                copied = true;
            } catch (Exception e) {
            }

            try {
                document.close();
            } catch (Exception e) {
            }

            settleTempPdf(new File(docDir + docId + "tempbeesoft.pdf"), pdfFile, copied);
        }
    }

    /**
     * 将源PDF中选中的页追加到目标PDF
     */
    private void replacePdfPages(String targetDocId, String sourceDocId) {
        // Keeps every page of the existing target PDF, then appends source pages chosen by the
        // items in app19.getIdlist() with no offset applied. An item with count 2 adds source page
        // 3, and items whose count reaches the source page count are skipped.
        String pdfPath = docDir + targetDocId + ".pdf";
        File targetPdfFile = new File(pdfPath);
        if (targetPdfFile.exists()) {
            Document document = new Document();
            boolean copied = false;
            try {
                String tempPdfPath = docDir + targetDocId + "tempbeesoft.pdf";
                File tempPdfFile = new File(tempPdfPath);
                targetPdfFile.renameTo(tempPdfFile);
                PdfCopy copy = new PdfCopy(document, new FileOutputStream(pdfPath));
                document.open();
                PdfReader reader = new PdfReader(tempPdfPath);
                addDocument(copy, reader);
                reader.close();
                PdfReader sourceReader = new PdfReader(docDir + sourceDocId + ".pdf");
                int sourceTotalPages = sourceReader.getNumberOfPages();
                for (int i = 0; i < app19.getIdlist().size(); i++) {
                    if (!((PhotoItem) app19.getIdlist().get(i)).isNativeAds() && ((PhotoItem) app19.getIdlist().get(i)).getCount() < sourceTotalPages) {
                        document.newPage();
                        copy.addPage(copy.getImportedPage(sourceReader, ((PhotoItem) app19.getIdlist().get(i)).getCount() + 1));
                    }
                }
                sourceReader.close();
                copied = true;
            } catch (Exception e) {
            }

            try {
                document.close();
            } catch (Exception e) {
            }

            settleTempPdf(new File(docDir + targetDocId + "tempbeesoft.pdf"), targetPdfFile, copied);
        }
    }

    /**
     * 追加图片页
     */
    private void appendImagePages(String targetDocId, ArrayList imageFiles) {
        // Used when the target already has a PDF and the source does not: the target's pages are
        // kept, and each image is appended as one A4 page, scaled and centred as in mergeToPdf.
        String pdfPath = docDir + targetDocId + ".pdf";
        File targetPdfFile = new File(pdfPath);
        if (targetPdfFile.exists()) {
            Document document = new Document();
            boolean copied = false;
            try {
                String tempPdfPath = docDir + targetDocId + "tempbeesoft.pdf";
                File tempPdfFile = new File(tempPdfPath);
                targetPdfFile.renameTo(tempPdfFile);
                PdfCopy copy = new PdfCopy(document, new FileOutputStream(pdfPath));
                document.open();
                // 复制原有PDF页
                PdfReader originalReader = new PdfReader(tempPdfPath);
                addDocument(copy, originalReader);
                originalReader.close();
                // 追加图片页
                if (imageFiles != null && imageFiles.size() > 0) {
                    for (int i = 0; i < imageFiles.size(); i++) {
                        Document pageDocument = new Document(PageSize.A4);
                        // The temporary PDF sits beside the image, with the last four characters
                        // of the path replaced, so "p1.jpg" becomes "p1.pdf"; it is deleted once
                        // copied.
                        String imagePdfPath = ((File) imageFiles.get(i)).getPath().substring(0, ((File) imageFiles.get(i)).getPath().length() - 4) + ".pdf";
                        PdfWriter.getInstance(pageDocument, new FileOutputStream(imagePdfPath));
                        pageDocument.open();
                        Image image = Image.getInstance(((File) imageFiles.get(i)).getPath());
                        if (image.getWidth() >= pageDocument.getPageSize().getWidth() ||
                                image.getHeight() >= pageDocument.getPageSize().getHeight()) {
                            image.scaleToFit(pageDocument.getPageSize().getWidth(), pageDocument.getPageSize().getHeight());
                        }
                        image.setAbsolutePosition((pageDocument.getPageSize().getWidth() - image.getScaledWidth()) / 2, (pageDocument.getPageSize().getHeight() - image.getScaledHeight()) / 2);
                        pageDocument.add(image);
                        pageDocument.close();
                        PdfReader imageReader = new PdfReader(imagePdfPath);
                        addDocument(copy, imageReader);
                        imageReader.close();
                        new File(imagePdfPath).delete();
                    }
                }
                copied = true;
            } catch (Exception e) {
            }

            try {
                document.close();
            } catch (Exception e) {
            }

            settleTempPdf(new File(docDir + targetDocId + "tempbeesoft.pdf"), targetPdfFile, copied);
        }
    }

    // ==================== 保存文档页面 ====================

    /**
     * 保存文档页面
     */
    private void saveDocPages(String newDocId, ArrayList pageItems) {
        // Moves one group of pages from the source to newDocId, which must already exist in the
        // database; the PDFs are reconciled first, then the Page rows are re-pointed.
        ArrayList imageFiles = new ArrayList();
        int count = pageItems.size();
        for (int i = 0; i < count; i++) {
            PhotoItem item = (PhotoItem) pageItems.get(i);
            imageFiles.add(new File(item.getPath()));
        }
        this.newDocId=newDocId;
        splitPageItems = pageItems;
        newDoc = dbHelper.getDoc(newDocId);
        int targetDocType = newDoc.getDoc_type();
        int sourceDocType = doc.getDoc_type();
        File targetPdfFile = new File(docDir + newDocId + ".pdf");
        File sourcePdfFile = new File(docDir + folderId + ".pdf");
        // A side counts as PDF-backed only if its type is 1 and its PDF file is present.
        boolean targetExists = (targetDocType == 1) && targetPdfFile.exists();
        boolean sourceExists = (sourceDocType == 1) && sourcePdfFile.exists();
        // When the target is not PDF-backed, any PDF already at the new id's path is removed.
        if (!targetExists) {
            File newPdfFile = new File(docDir + newDocId + ".pdf");
            if (newPdfFile.exists()) {
                newPdfFile.delete();
            }
        }
        // Source and target both PDF-backed: source pages are appended to the target. Only the
        // source: the target is rebuilt from its images plus the chosen source pages. Only the
        // target: the images are appended. Neither: no PDF is touched.
        if (sourceExists) {
            if (targetExists) {
                replacePdfPages(newDocId, folderId);
            } else {
                mergeToPdf(newDocId,folderId);
            }
            // The chosen pages are then cut from the source, and the offset grows by the group
            // size, so the next group's counts map onto the shorter file.
            removeSelectedPages(folderId);
            splitPdfOffset += pageItems.size();
        } else if (targetExists) {
            appendImagePages(newDocId, imageFiles);
        }
        // Moved pages are numbered from the target's next free index in the order of pageItems;
        // with a next index of 3, a three-page group gets 3, 4 and 5.
        int pageindex = dbHelper.getNextPageIndex(newDocId);
        for (int i = 0; i < imageFiles.size(); i++) {
            for (int j = 0; j < docPages.size(); j++) {
                Page page = (Page) docPages.get(j);
                // A Page row is found by file name; only the first match is updated, and an image
                // with no matching row leaves the database unchanged.
                if (page.getPage_name().equals(((File) imageFiles.get(i)).getName())) {
                    HashMap map = new HashMap();
                    // The same values go into the map written to the database and into the
                    // in-memory Page, so docPages matches the stored rows when syncPageList runs
                    // later.
                    map.put("syncstate", 2);
                    map.put("update_time", System.currentTimeMillis() / 1000L);
                    map.put("pageindex", pageindex + i);
                    map.put("doc_id", newDocId);
                    map.put("uid", newDoc.getUid());
                    page.setUpdate_time((Long) map.get("update_time"));
                    page.setDoc_id(newDocId);
                    page.setIndex(pageindex + i);
                    page.setUid(newDoc.getUid());
                    dbHelper.updatePageValuesLocal(map, page.get_id(), page.getUid(), null, false, false);
                    break;
                }
            }
            // Both cache keys for this image are dropped: the plain path and the one prefixed with
            // "select".
            app19.getmMemoryCache().remove("select" + ((File) imageFiles.get(i)).getPath());
            app19.getmMemoryCache().remove(((File) imageFiles.get(i)).getPath());
        }
        // When source pages were copied as PDF pages, a type-0 target is switched to type 1 on the
        // newDoc object.
        if (sourceExists && newDoc.getDoc_type() == 0) {
            newDoc.setDoc_type(1);
        }
        // If the source is not PDF-backed, any PDF file at its path is deleted.
        if (!sourceExists) {
            File sourcePdfFile2 = new File(docDir + folderId + ".pdf");
            if (sourcePdfFile2.exists()) {
                sourcePdfFile2.delete();
            }
        }
    }

    // ==================== 创建文档 ====================

    /**
     * 创建文档到数据库
     */
    private void createDocument(String docName, ArrayList pageItems) {
		// Creates one empty document row and then moves pageItems into it; the id is a fresh
		// ObjectId string, and the type is the source's type as read from the database.
		boolean reachMax;
		ObjectId objId = ObjectId.get();
        String newDocId = objId.toString();
        int docType = dbHelper.getDocType(folderId);
        reachMax = dbHelper.isCloudStorageFull();
		Log.v("log","-------reachmax="+reachMax);
		// The row must exist before saveDocPages, which reads it back with getDoc.
		insertDocSetting(newDocId, docName, docType, reachMax);
        saveDocPages(newDocId, pageItems);
    }

    /**
     * The done button stays visible; only its colour and clickability change, and onClick reaches
     * confirmSplit only while it is clickable.
     */
    private void enableDoneButton() {
        binding.detailText.setTextColor(getResources().getColor(2131100664));
        binding.detailText.setClickable(true);
    }

    private void disableDoneButton() {
        binding.detailText.setTextColor(getResources().getColor(2131100663));
        binding.detailText.setClickable(false);
    }

    /**
     * Only turns on checkbox display and redraws; it does not mark any page as selected.
     */
    private void selectAll() {
        selectionEnabled = true;
        showCheckbox = true;
        pageAdapter.isFullScreen = true;
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread and posts the real work to the background handler, which is created
     * on first use and reused after that.
     */
    private void confirmSplit() {
		if (backgroundHandler == null) {
			HandlerThread thread = new HandlerThread("DocBackground");
			thread.start();
			backgroundHandler = new Handler(thread.getLooper());
		}
		// Resets the saved grid position and the app-wide add flag before the split starts.
		prefsEditor3.putInt("folder_id_select", 0);
		prefsEditor3.commit();
		app19.setAdd(false);
        if (scanMode == DocOperation.SPLIT_DOC) {
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(PageNameField.page_name.name(), "Split");
			paramsMap.put(ItemField.Item_name.name(), "Extract");
			PurchasePricing.logEvent(userManager, AnalyticsKey.ProductItemClick.name(),paramsMap);
			// With nothing selected, nothing runs and no dialog is shown.
			if (!selectedPages.isEmpty()) {
				progressDialog8 = ProgressDialog.show(selfActivity, null, getResources().getString(2131887738));
				backgroundHandler.post(() -> createDocInBackground());
			}
        } else if (scanMode == DocOperation.SPLIT_DOC_RANGE) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put(PageNameField.page_name.name(), "Split");
            paramsMap.put(ItemField.Item_name.name(), "Split");
            PurchasePricing.logEvent(userManager, AnalyticsKey.ProductItemClick.name(), paramsMap);

            // each selected page closes a group that starts after the previous selected page
            LinkedHashMap<Integer, ArrayList<PhotoItem>> groupMap = new LinkedHashMap<>();
            int groupKey = 0;
            int pageIndex = 0;
            // With six pages and split points at 1 and 4, group 0 holds pages 0-1 and group 1
            // holds pages 2-4, and pageIndex then points at 5.
            for (int i = 0; i < rangePages.size(); i++) {
                if (((PhotoItem) rangePages.get(i)).isSelected()) {
                    ArrayList<PhotoItem> group = new ArrayList<>();
                    for (int j = pageIndex; j <= i; j++) {
                        group.add((PhotoItem) rangePages.get(j));
                    }
                    groupMap.put(groupKey++, group);
                    pageIndex = i + 1;
                }
            }
            // Pages after the last split point form the final group, and a split point on the last
            // page leaves no remainder group. With no split point at all groupMap stays empty and
            // nothing runs.
            if (!groupMap.isEmpty()) {
                ArrayList<PhotoItem> remainingPages = new ArrayList<>();
                for (int j = pageIndex; j < rangePages.size(); j++) {
                    remainingPages.add((PhotoItem) rangePages.get(j));
                }
                if (!remainingPages.isEmpty()) {
                    groupMap.put(groupKey, remainingPages);
                }
                // Keys are copied in insertion order, 0 upwards, so groups are processed in page
                // order.
                ArrayList<Integer> keys = new ArrayList<>(groupMap.keySet());
                progressDialog8 = ProgressDialog.show(selfActivity, null, getResources().getString(2131887738));
                // keys and groupMap are captured here and used later on the background thread.
                backgroundHandler.post(() -> saveSplitRanges(keys, groupMap));
            }
        }

    }

    /**
     * Marks the source as changed for sync, with syncstate 2 and an update time in seconds.
     */
    private void markDocDirty() {
        doc.setSyncstate(2);
        doc.setUpdate_time(System.currentTimeMillis() / 1000L);
        dbHelper.updateDoc(doc,true,true);
    }

    /**
     * Used by loadPages when the document has no pages left; it writes syncstate 1 and a non-zero
     * delete time.
     */
    private void markDocDeleted() {
        doc.setUpdate_time(System.currentTimeMillis() / 1000L);
        doc.setSyncstate(1);
        doc.setDelete_time(2L);
        dbHelper.updateDoc(doc, true, false);

    }

	/**
	 * A zero-length file does not count as a PDF.
	 */
	private boolean hasPdfFile() {
		File pdfFile = new File(docDir + folderId + ".pdf");
		return pdfFile.exists() && pdfFile.length() > 0;
	}

	/**
	 * The callback is always enabled and every path ends in finish(); a pending refresh flag is
	 * cleared on the way out.
	 */
	private void registerBackCallback() {
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				if (!app19.isUpdate() && hasPdfFile()) {
					if (!pendingRefresh) {
						finish();
					} else {
						if (pendingRefresh) {
							pendingRefresh = false;
						}
						finish();
					}
				} else
					finish();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, callback);
	}

    /**
     * Rebuilds the document list and stores it on app19. All of it runs on the executor, so
     * folderList and sortType are written only from that thread.
     */
    private void loadFolders() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				folderList.clear();

				sortType = prefs3.getInt("sort_type", 0);
				DateFormat yFormat = new SimpleDateFormat("yyyy");
				DateFormat mFormat = new SimpleDateFormat("MM");
				DateFormat dFormat = new SimpleDateFormat("dd");
				ArrayList<DocSetting> localList;
				// Lists the signed-in user's documents, unless the source's uid equals
				// getSafeUserId(), in which case only getSafeDocs() is listed.
				if (!userManager.getSafeUserId().equals(doc.getUid())) {
					localList = dbHelper.getAllDocs(userManager.getUserId());
				} else {
					localList = dbHelper.getSafeDocs();
				}
				// The loop variable doc hides the field of the same name inside this loop.
				for (DocSetting doc : localList) {
					String folor_id = doc.get_id();
					String folder_name = doc.getDoc_name();
					long folder_time = doc.getUpdate_time();
					String page_name_first = dbHelper.getFirstPageName(folor_id);
					int doc_type = doc.getDoc_type();
					String pdf_share_pwd = doc.getPdf_share_pwd();
					String watermark = doc.getWatermark();
					String doc_footer = doc.getDoc_footer();
					String doc_numbering = doc.getDoc_numbering();
					int page_count = dbHelper.getPageCount(folor_id);
					// Only documents with at least one page and an existing first-page image are
					// listed.
					if (page_count > 0) {
						if (page_name_first != null) {

							// update_time is in seconds, so it is multiplied by 1000 for Date. The
							// label is the month abbreviation and two-digit day, with ", " and the
							// four-digit year added only when the year differs from the current
							// one.
							Date localDate = new Date(folder_time * 1000);
							String yStr = yFormat.format(localDate);
							String mstr = mFormat.format(localDate);
							String dStr = dFormat.format(localDate);
							String nowyStr = yFormat.format(new Date(System.currentTimeMillis()));
							String timeStr = monthNames[Integer.parseInt(mstr) - 1] + " " + dStr;
							if (!yStr.equals(nowyStr)) {
								timeStr += ", ";
								timeStr += yStr;
							}
							ArrayList<String> PreviewimArray = new ArrayList<String>();
							File localFile = new File(docDir + page_name_first);
							if (localFile.exists()) {
								PreviewimArray.add(localFile.getPath());
								DocumentInfo folder = new DocumentInfo(folor_id, folder_name, timeStr, folder_time, page_count, PreviewimArray, false, false, doc_type, pdf_share_pwd, watermark, doc_footer, doc_numbering);
								folder.setFileId(doc.getUid());
								folderList.add(folder);
							}
						}
					}
				}

				// A sort exception is printed, and the list is still stored.
				try {
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					if (sortType == 0) {
						Collections.sort(folderList, folderDateComparator);
					} else {
						Collections.sort(folderList, folderComparator);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				app19.setFolders_scan(folderList);
			}
		});

    }

    /**
     * Rebuilds pages from the database. A PhotoItem's title holds the page id and its
     * thumbnailPath the page file name, and the click handler passes these on as pageID and
     * pageName.
     */
    private void loadPages() {
        pages.clear();
		docPages = dbHelper.getDocPages(folderId);
		for (int i = 0; i < docPages.size(); i++) {
			PhotoItem item = new PhotoItem();
			item.setThumbnailPath(((Page) docPages.get(i)).getPage_name());
			item.setPath(docDir + ((Page) docPages.get(i)).getPage_name());
			item.setTitle(((Page) docPages.get(i)).get_id());
			item.setShow(false);
            // A page with non-empty OCR text is marked checkable.
            if (((Page) docPages.get(i)).getOcr_txt()!=null&&!((Page) docPages.get(i)).getOcr_txt().equals("")) {
                item.setCheckable(true);
            }
			pages.add(item);
		}
		// An empty document is announced with the "showlist" broadcast, marked deleted and closed.
		if (pages.size() <= 0) {
			Intent localIntent = new Intent();
			localIntent.setAction("showlist");
			sendBroadcast(localIntent);
            markDocDeleted();
			finish();
			return;
		}

        // Pages picked before a reload are ticked again by matching image paths.
        int selectedSize = selectedPages.size();
        for (int i = 0; i < selectedSize; i++) {
            int index = findPageIndex((PhotoItem) selectedPages.get(i));
            if (index != -1) {
                ((PhotoItem) pages.get(index)).setSelected(true);
            }
        }
        // count numbers the non-ad items 0, 1, 2 and so on; the PDF helpers turn it into page
        // count + 1.
        int count=0;
		for (int i = 0; i < pages.size(); i++) {
			if (!((PhotoItem) pages.get(i)).isNativeAds()) {
				((PhotoItem) pages.get(i)).setCount(count);
				count++;
			}
		}

	}

	/**
	 * Picks the header text from the fromwhere action, with Signature and unknown actions sharing
	 * the default string; it also routes body-layout clicks to onClick.
	 */
	private void updateTitle() {
		binding.bodyLayout.setOnClickListener(this);
		String titleStr = getResources().getString(2131886154);
		if (ActionType.Signature.name().equals(fromWhere)) {
			titleStr = getResources().getString(2131886154);
		}  else if (ActionType.Add_Txt.name().equals(fromWhere)){
			titleStr = getResources().getString(2131886151);

		} else if (ActionType.Add_Image.name().equals(fromWhere)){
			titleStr = getResources().getString(2131886149);

		} else if (ActionType.Add_Date.name().equals(fromWhere)){
			titleStr = getResources().getString(2131886148);

		} else if (ActionType.Add_Shape.name().equals(fromWhere)){
			titleStr = getResources().getString(2131886150);

		} else if (ActionType.Add_Watermark.name().equals(fromWhere)){
			titleStr = getResources().getString(2131886152);

		} else if (ActionType.Add_Anti.name().equals(fromWhere)){
			titleStr = getResources().getString(2131886147);

		} else if (ActionType.Convert_To_Text.name().equals(fromWhere)){
			titleStr = getResources().getString(2131886153);

		}
		binding.headerText.setText(titleStr);
	}

    /**
     * The new row copies the source's folder and uid, starts with an empty watermark and tag and a
     * delete time of 0, and is inserted with syncstate 1; its id and a comma are appended to
     * docIdsBuilder.
     */
    private void insertDocSetting(String newDocId, String docName, int docType, boolean reachMax) {
        DocSetting doc1 = new DocSetting();
        doc1.setDoc_name(docName);
        doc1.setDoc_type(docType);
        doc1.setWatermark("");
        doc1.setTag("");
        doc1.setDelete_time(0L);
        doc1.setUpdate_time(System.currentTimeMillis()/1000L);
        doc1.setCreate_time(System.currentTimeMillis()/1000L);
        doc1.setFolderid(doc.getFolderid());
        doc1.setUid(doc.getUid());
        doc1.set_id(newDocId);
        doc1.setSyncstate(1);
        dbHelper.insertDoc(doc1, true, reachMax);
        docIdsBuilder.append(newDocId).append(",");
    }

    /**
     * Listener for range-mode taps. Ad items are ignored, and the done button is enabled exactly
     * while at least one split point is ticked.
     */
    private void toggleSplitPage(PhotoItem item) {
        if (item.isNativeAds()) {
            return;
        }
        if (item.isSelected()) {
            item.setSelected(false);
            removePageFromList(item, selectedRangePages);
            splitRangeAdapter.setSelectedPages(selectedRangePages);
        } else {
            item.setSelected(true);
            selectedRangePages.add(item);
            splitRangeAdapter.setSelectedPages(selectedRangePages);
        }
        if (selectedRangePages.isEmpty()) {
            disableDoneButton();
        } else {
            enableDoneButton();
        }
    }

    /**
     * Extract mode on the background thread: every selected page goes into one new document named
     * from the current time, then the source is marked changed and message 99 is sent.
     */
    private void createDocInBackground() {
        if (docIdsBuilder.length() > 0) {
            docIdsBuilder.delete(0, docIdsBuilder.length());
        }
        String docName = Util.formatDocName(activity, new Date());
        splitPdfOffset = 0;
        createDocument(docName, selectedPages);
        markDocDirty();
        if (!doc.getUid().equals(userManager.getSafeUserId())) {
            dbHelper.syncPageList(null, docPages);
        }
        docIdsBuilder.append(doc.get_id());
        Message msg = new Message();
        msg.what = 99;
        uiHandler.sendMessage(msg);
    }

    /**
     * The handler is created by the field initialiser on the main thread, so messages sent from
     * the background thread are handled on the main thread; nothing is handled once the activity
     * is finishing or destroyed.
     */
    Handler uiHandler  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroyed() || isFinishing()) {
				return;
			}
			switch(msg.what) {
				case 0:
					if (pageAdapter != null) {
						pageAdapter.setCurrentPage(-1);
					}
					break;


				// Closes the progress dialog and the screen.
				case 6:
					dismissProgress();
					finish();
					break;

				case 10:
					showToast(getResources().getString(2131887926));
					break;
				// Ends a split. Range mode broadcasts "add_doc" with the comma-separated ids and
				// returns RESULT_OK, extract mode opens the editor on the new document, and both
				// then finish.
				case 99:
					if (progressDialog8!=null&&progressDialog8.isShowing()){
						progressDialog8.dismiss();
					}
					progressDialog8=null;
					app19.setUpdate(true);
					MyApplication.clearActivity();
					if (scanMode == DocOperation.SPLIT_DOC_RANGE) {
						Intent thumnail = new Intent();
						thumnail.setAction("add_doc");
						thumnail.putExtra("add_doc", 1);
						thumnail.putExtra("doc_id", docIdsBuilder.toString());
						sendBroadcast(thumnail);
						setResult(RESULT_OK);
					} else {
						Intent intent = new Intent(ActivitySelectPage.this, Activity_EditPhoto.class);
						intent.putExtra("doc_id", newDocId);
						intent.putExtra("folder_id", doc.getFolderid());
						intent.putExtra("add_doc", 1);
						startActivity(intent);
					}
					finish();
					break;
			}
		}
	};

	/**
	 * Can be called from the background thread, because the toast is built inside runOnUiThread.
	 */
	public void showToast(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ToastBuilder(activity,str,0).show();
			}
		});
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
			case 2131296565:
				if (app19.isUpdate()) {
					finish();
				} else {
					finish();
				}
				break;
			case R.id.loade_more_text:
				if (pendingRefresh) {
					pendingRefresh = false;
				}
				break;
			case R.id.detail_text:
				confirmSplit();
				break;
            case R.id.selectlayout:
                selectAll();
                break;
            // Switching to extract mode clears every range-mode tick, both on the items and in
            // selectedRangePages; the done button then reflects the extract selection.
            case R.id.left_panel:
                scanMode = DocOperation.SPLIT_DOC;
                binding.secondaryGrid.setVisibility(View.VISIBLE);
                binding.primaryGrid.setVisibility(View.GONE);
                binding.leftIcon.setSelected(true);
                binding.statusText.setSelected(true);
                binding.rightIcon.setSelected(false);
                binding.hintText.setSelected(false);
                binding.footerText.setText(2131887988);
                binding.detailText.setText(2131886773);
                if (splitRangeAdapter != null) {
                    int rangeSize = selectedRangePages.size();
                    for (int i = 0; i < rangeSize; i++) {
                        ((PhotoItem) selectedRangePages.get(i)).setSelected(false);
                    }
                    selectedRangePages.clear();
                    splitRangeAdapter.setSelectedPages(selectedRangePages);
                }
                if (selectedPages.isEmpty()) {
                    disableDoneButton();
                } else {
                    enableDoneButton();
                }
                break;
            // Switching to range mode clears the extract selection the same way. The range grid
            // and its adapter are built only on the first switch and reused afterwards.
            case R.id.right_panel:
				binding.secondaryGrid.setVisibility(View.GONE);
				binding.primaryGrid.setVisibility(View.VISIBLE);
                scanMode = DocOperation.SPLIT_DOC_RANGE;
                if (pageAdapter!=null){
                    int pagesSize = selectedPages.size();
                    for (int i = 0; i < pagesSize; i++) {
                        ((PhotoItem) selectedPages.get(i)).setSelected(false);
                    }
                    selectedPages.clear();
                    pageAdapter.setSelectedPages(selectedPages);
                }
                if (selectedRangePages.isEmpty()) {
                    disableDoneButton();
                } else {
                    enableDoneButton();
                }
                binding.rightIcon.setSelected(true);
                binding.hintText.setSelected(true);
                binding.leftIcon.setSelected(false);
                binding.statusText.setSelected(false);
                binding.footerText.setText(2131888232);
                binding.detailText.setText(2131888156);
                if (splitRangeAdapter==null){
                    // docPages is reloaded here, replacing the list that loadPages loaded.
                    docPages = dbHelper.getDocPages(folderId);
                    for (int i = 0; i < docPages.size(); i++) {
                        PhotoItem item = new PhotoItem();
                        item.setThumbnailPath(((Page) docPages.get(i)).getPage_name());
                        item.setPath(docDir + ((Page) docPages.get(i)).getPage_name());
                        item.setTitle(((Page) docPages.get(i)).get_id());
                        item.setShow(false);
                        if (((Page) docPages.get(i)).getOcr_txt()!=null&&!((Page) docPages.get(i)).getOcr_txt().equals("")) {
                            item.setCheckable(true);
                        }
                        // count is the page's zero-based position, which the PDF helpers turn into
                        // page count + 1.
                        item.setCount(i);
                        rangePages.add(item);
                    }
                    if (app19.isPad()) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        app19.setDisplaywidth(metrics.widthPixels);
                        app19.setDispalyheight(metrics.heightPixels);
                        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Range grid columns leave a 16 dp margin on each side; at 1080 px and
                            // density 3, (1080 - 96) / 2 = 492 px on a phone.
                            binding.primaryGrid.setColumnWidth((app19.getDisplaywidth() - dpToPx(16 * 2)) / 3);
                            binding.primaryGrid.setNumColumns(3);
                        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            binding.primaryGrid.setColumnWidth((app19.getDisplaywidth() - dpToPx(16 * 2)) / 5);
                            binding.primaryGrid.setNumColumns(5);
                        }
                    } else {
                        if (app19.getDisplaywidth() == 0) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            app19.setDisplaywidth(metrics.widthPixels);
                            app19.setDispalyheight(metrics.heightPixels);
                        }
                        binding.primaryGrid.setColumnWidth((app19.getDisplaywidth() - dpToPx(16 * 2)) / 2);
                        binding.primaryGrid.setNumColumns(2);
                    }
                    splitRangeAdapter = new PageGridAdapter(activity, rangePages, fromPosition, doc.getWatermark(), doc.getDoc_footer(), doc.getDoc_numbering(), selectedRangePages, screenWidth, screenHeight);
                    splitRangeAdapter.setShowExtraItem(false);
                    splitRangeAdapter.isLargeLayout = true;
                    binding.primaryGrid.setAdapter(splitRangeAdapter);
                    splitRangeAdapter.setListener(pageItem -> toggleSplitPage(pageItem));
                }

                break;
		}

	}

	/**
	 * Removes only the first entry with the same image path; an ad target, or a path that is not
	 * present, leaves the list unchanged.
	 */
	public void removePageFromList(PhotoItem target, ArrayList photoList) {
		int size = photoList.size();
		for (int i = 0; i < size; i++) {
			if (!target.isNativeAds() && (target.getPath()).equals((((PhotoItem)photoList.get(i))).getPath())) {
				photoList.remove(i);
				return;
			}
		}
	}

    /**
     * Rounds to the nearest pixel: 30 dp at density 2.625 is 78.75, plus 0.5 gives 79.
     */
    public int dpToPx(float dpValue) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

	/**
	 * counter advances for every item, ads included, so the result is the item's position in
	 * pages, or -1 when no non-ad item has that path.
	 */
	public int findPageIndex(PhotoItem aPage) {
		int counter = 0;
		for (int i = 0; i < pages.size(); i++) {
			if (!((PhotoItem) pages.get(i)).isNativeAds() && (((PhotoItem) pages.get(i)).getPath()).equals(aPage.getPath())) {
				return counter;
			}
			counter++;
		}
		return -1;
	}

    /**
     * Leaves progressDialog8 set; message 99 clears it.
     */
    @Override
    public void dismissProgress() {
        if (progressDialog8 != null && progressDialog8.isShowing()) {
            progressDialog8.dismiss();
        }
    }

    // Appends every page of reader to copy.
    private static void addDocument(PdfCopy copy, PdfReader reader) throws Exception {
        // PdfReader pages are numbered from 1 to getNumberOfPages().
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            copy.addPage(copy.getImportedPage(reader, p));
        }
    }
}
