package com.obrevio.maintab;

import adapter.ListAdapter;
import adapter.TagAdapter;
import app.ui.binding.ContentScreenBinding;
import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.TagDao;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.utiltools.Util;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.BitmapCache;
import app.util.DocOperation;
import app.util.IconTinter;
import app.util.PermissionHelper;
import app.sync2.SyncManager;
import app.util.ViewUtils;
import app.sync3.GlobalFlags;
import app.action.DeviceUtils;
import app.dialog2.DialogHelper;
import app.dialog2.InputDialogBuilder;
import app.dialog2.OnInputConfirmListener;
import app.util.DocManager;
import events.EventHub;
import export.ExportHelper;
import popup.TipPopup;
import prefs.ItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocumentListFragment extends BaseFragment implements View.OnClickListener {

	private int pageIndex;
	ArrayList<TagDao> tagList;
	List<String> documentList;
	List<String> folderItems;
	String folderName;
	String selectedTagId;
	TagAdapter tagAdapter;
	private ExecutorService executor;
	Bundle cameraExtras;
	private int columnCount;
	private String currentFolderId;
	private ExportHelper exportHelper;
	private DocManager docManager;
	private ContentScreenBinding binding;
	private MainTabListeners.ShareListener docObserver;
	private SyncManager pageSelector;
	private String currentFolder2;
	private List callbacks;
	private DocSetting currentDoc;
	private Activity activity2;
	private ListAdapter docAdapter2;
	private int viewMode;
	public int sortMode;
	private boolean autoOpenTag;
	private boolean hasFolderId;
	private DocOperation docOperatorStatus;
	private String currentFolder3;
	public ArrayList<DocumentInfo> documents;
	private String docName;
	public ArrayList<DocumentInfo> selectedItems;
	private String rootDir;
	private AppPrefs settings;
	private RecentFragment.SelectionListener actionCallback;
	private String cacheDir;
	private String currentPath;
	private String dateText;
	private String docDir;
	private String filterText;
	private Dialog currentDialog;
	private boolean allSelected;
	int firstVisible;
	int lastVisible;
	private Drawable buttonBackground;
	private MyApplication app;
	private ScannerDBHelper dbHelper;
	private BitmapCache configManager;
	private List cachedItems;
	Typeface typeface;
	private boolean searchMode;
	private boolean isEditMode;
	boolean flagChanged;
	private boolean isMergeMode;
	private boolean keepSearchOpen;
	private String[] labelsC;
	private String[] labelsH;
	private String[] monthNames;
	private boolean isArchived;
	private boolean isConfirmed;
	HashMap cacheMap;
	private final int defaultPageSize;
	private boolean hasPendingRefresh;
	boolean isDragging;
	private boolean isDirty;
	private int columnCount3;
	private int pageIndex3;
	private String folderId;
	private MainTabListeners.SelectionListener docChangeListener;
	private boolean forceCreate;
	private PermissionHelper.PermissionCallback billingCallback;
	Handler uiHandler;
	private boolean searchActive;
	private boolean isAttached;
	Comparator dateComparator2;
	Comparator nameComparator;
	private String currentFilter;
	private boolean isPending;
	private long lastClickTime;
	private View.OnClickListener clickListener;

	static ContentScreenBinding bindingOf(DocumentListFragment fragment) {
		return fragment.binding;
	}

	static void setAttached(DocumentListFragment fragment, boolean attached) {
		fragment.isAttached = attached;
	}

	static boolean archivedOf(DocumentListFragment fragment) {
		return fragment.isArchived;
	}

	static void setCurrentDialog(DocumentListFragment fragment, Dialog dialog) {
		fragment.currentDialog = dialog;
	}

	static String jpegDirOf(DocumentListFragment fragment) {
		return fragment.currentFolder2;
	}

	static void setSearchActive(DocumentListFragment fragment, boolean active) {
		fragment.searchActive = active;
	}

	// Tags of the current folder plus the built-in ones, keeping only tags that are in use
	private ArrayList<TagDao> loadTags() {
		ArrayList<TagDao> list = dbHelper.getFolderTags(currentFolderId);
		// documentList and folderItems are parallel arrays, so an id's name comes from the same
		// index in folderItems. indexOf returns the first match, so a repeated id would always get
		// the first name.
		for (String tagId : documentList) {
			TagDao dao = new TagDao();
			dao.set_id(tagId);
			dao.setTag_name(folderItems.get(documentList.indexOf(tagId)));
			list.add(dao);
		}
		// Removal has to go through the iterator; removing from list inside a for-each loop throws
		// ConcurrentModificationException.
		Iterator<TagDao> iterator = list.iterator();
		while (iterator.hasNext()) {
			String tagId = iterator.next().get_id();
			if (!dbHelper.hasTagInFolder(currentFolderId, tagId)) {
				iterator.remove();
			}
		}
		// The "ALL" entry is added only when at least one tag survives. When it is present it
		// always sits at position 0, and when no tag is in use the list comes back empty.
		if (list.size() > 0) {
			TagDao dao = new TagDao();
			dao.set_id("ALL");
			dao.setTag_name(R().getString(2131886208));
			list.add(0, dao);
		}
		return list;
	}

	static Activity activityOf(DocumentListFragment fragment) {
		return fragment.activity2;
	}

	static void setCurrentFilter(DocumentListFragment fragment, String filter) {
		fragment.currentFilter = filter;
	}

	static ExportHelper exportHelperOf(DocumentListFragment fragment) {
		return fragment.exportHelper;
	}

	static void setKeepSearchOpen(DocumentListFragment fragment, boolean keep) {
		fragment.keepSearchOpen = keep;
	}

	/**
	 * The operation is passed through putSerializable, so DocOperation has to stay Serializable.
	 */
	public static Fragment newInstance(String folder, boolean autoPick, DocOperation docOperation) {
		Fragment frag = new DocumentListFragment();
		Bundle args = new Bundle();
		args.putString("folderid", folder);
		args.putBoolean("jumsearch", autoPick);
		args.putSerializable("docOperatorStatus", docOperation);
		frag.H1(args);
		return frag;
	}


	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		super.w0(bundle);
		app = MyApplication.getApplication(activity2);

		boolean isLarge = AppUtils.isLargeScreen(activity2);
		app.setPad(isLarge);
		configManager = BitmapCache.getInstance();
		binding = ContentScreenBinding.inflate(G());
		docManager = DocManager.getInstance(activity2);
		firstVisible = R().getColor(2131099748);
		lastVisible = R().getColor(2131101136);
		// A single-thread executor runs submitted work one task at a time, in submission order.
		executor = Executors.newSingleThreadExecutor();

		// Arrays.asList returns fixed-size lists. loadTags reads these two by matching index, so
		// both resources need the same length and order.
		folderItems = Arrays.asList(R().getStringArray(2130903057));
		documentList = Arrays.asList(R().getStringArray(2130903059));

		pageSelector = SyncManager.getInstance(activity2);

		IconTinter iconTinter = new IconTinter();
		iconTinter.init(activity2);

		buttonBackground = iconTinter.getTintedDrawable(firstVisible, 2131690041);
		updateSyncIcon();

		// The AccountDialogs instance holds these lambdas, and they capture this fragment. B0 sets
		// all three back to null, so any new callback set here needs clearing there too.
		AccountDialogs.getInstance().setReadyCallback(() -> refreshAfterChange());
		AccountDialogs.getInstance().setCloseListener(() -> refreshOnShow());
		AccountDialogs.getInstance().setActionCallback(() -> showCloudIcon());

		pageSelector = SyncManager.getInstance(activity2);

		typeface = Typeface.createFromAsset(activity2.getAssets(), "fonts/Roboto-Medium.ttf");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity2.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int densityDpi = displayMetrics.densityDpi;
		app.setDensityDpi(densityDpi);
		rootDir = activity2.getExternalFilesDir("") + "/MyTinyScan/";

		cacheDir = activity2.getExternalFilesDir("") + "/MyTinyScan_PDF/";
		currentPath = activity2.getExternalFilesDir("") + "/MyTinyScan_PDF/Documents/";
		dateText = activity2.getExternalFilesDir("") + "/MyTinyScan_PDF/Folders/";
		docDir = activity2.getExternalFilesDir("") + "/MyTinyScan/Doc/";
		filterText = activity2.getExternalFilesDir("") + "/MyTinyScan/Signature";
		currentFolder2 = activity2.getExternalFilesDir("") + "/MyTinyScan/temporary/Jpeg/";
		currentFolder3 = activity2.getExternalFilesDir("") + "/MyTinyScan/temporary/Zip/";
		docName = activity2.getExternalFilesDir("") + "/MyTinyScan/temporary/PDF/";

		callbacks = MainTabListeners.getInstance().getPageListeners();

		DisplayMetrics dm3 = new DisplayMetrics();
		activity2.getWindowManager().getDefaultDisplay().getMetrics(dm3);
		app.setDisplaywidth(dm3.widthPixels);
		app.setDispalyheight(dm3.heightPixels);

		tagList = new ArrayList<>();
		selectedItems = new ArrayList<>();
		documents = new ArrayList<>();


		// The counter moves at most once while the launch-counted flag is set. It steps by one
		// except that 5 jumps straight to 8, e.g. 4 → 5 → 8 → 9, so 6 and 7 are never stored here.
		if (!(settings.isLaunchCounted())) {
			if (settings.getLaunchCount() == 5) {
				settings.setLaunchCount(8);
			} else {
				settings.setLaunchCount(settings.getLaunchCount() + 1);
			}

			settings.setLaunchCounted(true);
		}

		System.setProperty("java.com.obrevio.util.Arrays.useLegacyMergeSort", "true");
		DisplayMetrics dm2 = new DisplayMetrics();
		activity2.getWindowManager().getDefaultDisplay().getMetrics(dm2);
		// Pixels divided by dots per inch gives inches per side. Example: 1080 × 2340 px at 400
		// dpi gives 2.7 and 5.85 inches, a diagonal of about 6.44, which is below 8.2 and counts
		// as a small screen.
		double x = Math.pow((dm2.widthPixels / dm2.xdpi), 2);
		double y = Math.pow((dm2.heightPixels / dm2.ydpi), 2);
		// screen diagonal in inches
		double diagnal = Math.sqrt(x + y);
		if (diagnal < 8.2) {
			GlobalFlags.isSmallScreen = true;
		} else {
			GlobalFlags.isSmallScreen = false;
		}


		if (!app.isPad()) {
			binding.subtitleText.setOnClickListener(this);
			binding.counterText.setOnClickListener(this);
		}

		pageIndex = settings.getPageIndex();
		// Both first-run blocks run only when columnCount is 0.
		if (columnCount == 0) {
			settings.setFirstRunState(0);
		}
		if (columnCount == 0) {
			settings.setInstallDate(Util.formatDate(new Date()));
			settings.setInstallFlag(1);
			SharedPreferences sharedPreferences3 = activity2.getSharedPreferences("msp", Context.MODE_PRIVATE);
			boolean iap = sharedPreferences3.getBoolean("GOOGLE_IAP", false);
			boolean iapGold = settings.isGoldPurchased();
			settings.setGuideStep(1);
			settings.setGuideShown(1);
			// The free-user defaults are written only when neither the stored "GOOGLE_IAP" flag
			// nor the gold purchase is set.
			if (!iap && !iapGold) {
				settings.setFreeUser(1);
				app.setIspermiumplan(false);
				settings.setPremium(false);
			}
			settings.setSetupDone(true);
		}
		binding.hintText.setTypeface(typeface);
		// A merge operation always uses view mode 1, whatever preference is saved.
		if (docOperatorStatus == DocOperation.MERGE_DOC) {
			viewMode = 1;
		} else {
			viewMode = settings.getViewMode();
		}
		sortMode = settings.getSortMode();
		int tabColum;
		// Saved sort mode 0 maps to indicator column 2, 1 to column 0 and 2 to column 1. Any other
		// value uses column 0 and leaves the tab text unchanged.
		if (sortMode == 0) {
			tabColum = 2;
			binding.tabText.setText(R().getString(2131888147));
		} else if (sortMode == 1) {
			tabColum = 0;
			binding.tabText.setText(R().getString(2131888145));
		} else if (sortMode == 2) {
			tabColum = 1;
			binding.tabText.setText(R().getString(2131888143));
		} else {
			tabColum = 0;
		}
		updateSortIndicator(tabColum, binding.tabText);

		if (viewMode == 0) {
			binding.arrowImage.setImageDrawable(R().getDrawable(2131231624));
		} else {
			binding.arrowImage.setImageDrawable(R().getDrawable(2131230878));
		}
		setupGridAdapter();
		loadDocuments();

		binding.listLayout.setOnClickListener(this);
		binding.headerLayout.setOnClickListener(this);
		binding.overlayLayout.setOnClickListener(this);
		binding.tabIcon.setOnClickListener(this);
		binding.arrowImage.setOnClickListener(this);
		binding.durationText.setOnClickListener(this);
		binding.contentLayout.setOnClickListener(this);

		binding.likeImage.setOnClickListener(this);
		binding.dateText.setOnClickListener(this);
		binding.shareImage.setOnClickListener(this);

		binding.listLayout.setOnClickListener(this);
		app.setUpdate(false);

		// This must stay after the click listeners are attached above; otherwise performClick
		// finds no listener and nothing opens.
		if (autoOpenTag) {
			binding.likeImage.performClick();
		}

		binding.inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The filter is reapplied on every change, and the clear icon shows only while
				// there is text.
				if (s.toString().equals("")) {
					binding.clearImage.setVisibility(View.GONE);
				} else {
					binding.clearImage.setVisibility(View.VISIBLE);
				}
				applySearchFilter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		binding.inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		binding.inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView search, int actionId, KeyEvent event) {
				Util.hideKeyboard(binding.inputField);
				// Returning false leaves the event unconsumed, so the default handling still runs
				// after the keyboard is hidden.
				return false;
			}
		});

		binding.sectionTitle.setOnClickListener(this);
		binding.clearImage.setOnClickListener(this);

		tagAdapter = new TagAdapter(activity2, MyApplication.whitetheme);
		binding.secondaryRecycler.setAdapter(tagAdapter);
		LinearLayoutManager llm = new LinearLayoutManager(activity2);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		binding.secondaryRecycler.setLayoutManager(llm);
		tagAdapter.setListener(new ItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				TagDao tag = tagList.get(position);
				setAllSelected(DocumentListFragment.this, false);
				// Every selected document is cleared and passed to removeEntity before the filter
				// changes, so no selection survives a tag switch.
				for (int i = 0; i < documents.size(); i++) {
					if (documents.get(i).isSelected()) {
						documents.get(i).setSelected(false);
						removeEntity(documents.get(i));
					}
				}
				if (adapterOf(DocumentListFragment.this) != null) {
					adapterOf(DocumentListFragment.this).setSelectMode(false);
					adapterOf(DocumentListFragment.this).setItems(selectedItems);
				}
				gridAdapterOf(DocumentListFragment.this);
				if (isFolderView(DocumentListFragment.this)) {
					keepSearchOpen = false;
					setMergeMode(DocumentListFragment.this, false);
					setEditMode(DocumentListFragment.this, false);
				}
				if (isSearchOpened(DocumentListFragment.this)) {
					binding.inputField.requestFocus();
				}
				// The reset branch needs both position 0 and a name equal to that string. Any
				// other tag, including one at position 0 with a different name, becomes the active
				// folder name and tag id.
				if (position == 0 && R().getString(2131886091).equals(tag.getTag_name())) {
					folderName = null;
					selectedTagId = null;
					tagAdapter.setSelectedPosition(0);
					tagAdapter.notifyDataSetChanged();
					applySearchFilter(getTagFilter(DocumentListFragment.this));
					return;
				}
				folderName = tag.getTag_name();
				selectedTagId = tag.get_id();
				applySearchFilter(getTagFilter(DocumentListFragment.this));
				tagAdapter.setSelectedPosition(position);
				tagAdapter.notifyDataSetChanged();

			}
		});

		if (settings.isRatePromptEnabled() && !MyApplication.isIspermiumplan()) {
			int lastSyncVersion = settings.getRatePromptCount();
			// The prompt shows on odd counts in mode 0 (1, 3, 5) and on counts of 4 modulo 5 in
			// mode 1 (4, 9, 14). Showing it leaves the count unchanged, so the next launch hits
			// the same count, fails the same-day check below, and only then advances.
			if ((settings.getRatePromptMode() == 0 && lastSyncVersion % 2 == 1) || (settings.getRatePromptMode() == 1 && lastSyncVersion % 5 == 4)) {
				if (!settings.getLastPromptDate().equals(AppUtils.getTodayString())) {
					settings.setPromptShown(true);
					hasPendingRefresh = false;
					AppUtils.showRatePrompt(activity2, settings.getRatePromptStyle(), 1, new AppUtils.Checkable() {
						@Override
						public boolean isChecked() {
							return isSortedByName(DocumentListFragment.this);
						}
					});
				} else {
					settings.setRatePromptCount(lastSyncVersion + 1);
					settings.setPromptShown(false);
				}
			} else {
				settings.setRatePromptCount(lastSyncVersion + 1);
				settings.setPromptShown(false);
			}
		}

		if (settings.isSecondPromptEnabled() && !MyApplication.isIspermiumplan()) {
			// The stored count is written only when nothing is shown, so the dialog appears while
			// the stored count is even. Example: 0 gives 1 and shows, a relaunch the same day
			// stores 1, the next launch stores 2, then 3 shows again.
			int drm = settings.getSecondPromptCount() + 1;
			if (drm % 2 == 1) {
				if (!settings.getLastPromptDate().equals(AppUtils.getTodayString())) {
					AppUtils.showRateDialog(activity2, 0, -1);
					settings.setPromptShown(true);
				} else {
					settings.setSecondPromptCount(drm);
					settings.setPromptShown(false);
				}
			} else {
				settings.setSecondPromptCount(drm);
				settings.setPromptShown(false);
			}
		}

		// The pending message appears only if it is non-empty and has been neither read nor
		// ignored.
		if (!TextUtils.isEmpty(settings.getPendingMessage()) && !settings.isMessageRead() && !settings.isMessageIgnored()) {
			DialogHelper.showPendingMessage(activity2);
		}

		ViewUtils.styleDivider(binding.separatorView);
		// The highlight flag is one-shot: it is cleared as soon as it has chosen the colour.
		if (settings.isDividerHighlighted()) {
			settings.setDividerHighlighted(false);
			binding.separatorView.setBackgroundColor(ContextCompat.getColor(n(), 2131100658));
		} else {
			binding.separatorView.setBackgroundColor(ContextCompat.getColor(n(), 2131099842));
		}

		if (docOperatorStatus == DocOperation.MERGE_DOC) {
			Typeface typeface = Typeface.createFromAsset(activity2.getAssets(),
					"fonts/Roboto-Medium.ttf");
			Typeface typeface2 = Typeface.createFromAsset(activity2.getAssets(),
					"fonts/Roboto-Regular-14.ttf");
			binding.sectionLayout.setVisibility(View.VISIBLE);
			binding.divider.setVisibility(View.VISIBLE);
			binding.errorText.setVisibility(View.VISIBLE);
			binding.tagText.setVisibility(View.VISIBLE);
			binding.errorText.setTypeface(typeface);
			binding.tagText.setTypeface(typeface);
			binding.footerText.setTypeface(typeface2);
			binding.buttonLayout.setVisibility(View.GONE);

			binding.emptyText.setVisibility(View.GONE);
			binding.shareImage.setVisibility(View.GONE);
			binding.likeImage.setVisibility(View.GONE);
			isMergeMode = true;
			binding.errorText.setOnClickListener(this);
			// The listener is attached but the view starts non-clickable, so taps are ignored
			// until something enables it.
			binding.errorText.setClickable(false);
		} else {
			if (hasFolderId) {
				currentDoc = dbHelper.getFolder(folderId);
				binding.authorText.setVisibility(View.VISIBLE);
				if (settings.getHomeFolderId().equals(currentDoc.get_id())) {
					binding.authorText.setText(activity2.getResources().getString(2131887911));
				} else {
					binding.authorText.setText(currentDoc.getDoc_name());
				}
				binding.iconImage.setVisibility(View.VISIBLE);

				binding.emptyText.setVisibility(View.GONE);
				// The header is hidden when the folder itself has a non-empty folder id.
				if (!TextUtils.isEmpty(currentDoc.getFolderid())) {
					binding.headerLayout.setVisibility(View.GONE);
				}
				binding.sectionLayout.setVisibility(View.GONE);
				binding.errorText.setVisibility(View.GONE);
				binding.tagText.setVisibility(View.GONE);
				binding.divider.setVisibility(View.GONE);
			} else {
				binding.authorText.setVisibility(View.GONE);
				binding.emptyText.setVisibility(View.VISIBLE);
				binding.iconImage.setVisibility(View.GONE);
				binding.sectionLayout.setVisibility(View.GONE);
				binding.errorText.setVisibility(View.GONE);
				binding.tagText.setVisibility(View.GONE);
				binding.divider.setVisibility(View.GONE);
			}
		}

		binding.iconImage.setOnClickListener(this);

		// This is paired with removeSelectionListener in D0, and both calls must use the same
		// docChangeListener instance.
		MainTabListeners.getInstance().addSelectionListener(docChangeListener);

		return binding.getRoot();
	}

	public void setActionCallback(RecentFragment.SelectionListener callback) {
		this.actionCallback = callback;
	}

	@Override
	public void B0() {
		// Callbacks given to shared singletons are cleared so they no longer reach this fragment
		// once it goes away.
		EventHub.getDefault().unregister(this);
		super.B0();
		AccountDialogs cloudDialogManager = AccountDialogs.getInstance();
		if (cloudDialogManager != null) {
			cloudDialogManager.setActionCallback(null);
			cloudDialogManager.setCloseListener(null);
			cloudDialogManager.setReadyCallback(null);
		}

		// The held object is released before the reference is dropped; setting it to null alone
		// would not release it.
		if (app.getSs() != null) {
			app.getSs().release();
		}
		app.setSs(null);
		app.clearMemCache();
		app.clearReuseData();
		configManager.clear();
		settings.setFolderId(0);
	}

	public void applySearchFilter(String text) {
		// text must be non-null. Non-empty text is lower-cased so matching can ignore case; an
		// empty string clears the filter.
		if (text.equals("")) {
			currentFilter = "";
			refreshAdState();
			return;
		}
		currentFilter = text.toLowerCase();
		refreshAdState();
	}

	public void updateSelectAllLabel(boolean checked) {
		// Nothing changes while n() returns null, including allSelected.
		if (n() == null) {
			return;
		}
		allSelected = checked;
		if (checked) {
			binding.dateText.setText(n().getString(2131886607));
			return;
		}
		binding.dateText.setText(n().getString(2131887991));
	}

	public void updateSelectedCount(int value) {
		// Outside edit mode the count is ignored and the label keeps its current state.
		if (isEditMode) {
			binding.ratingText.setVisibility(View.VISIBLE);
			binding.ratingText.setText(value + " " + activity2.getResources().getString(2131887982));
		}
	}

	private void refreshEmptyState() {
		if (documents != null && documents.size() != 0) {
			binding.filterLayout.setVisibility(View.GONE);
			binding.bottomLayout.setVisibility(View.GONE);
		} else {
			// In merge mode an empty list also sets hasFolderId, so from then on the filter layout
			// is shown instead of the bottom layout.
			if (docOperatorStatus == DocOperation.MERGE_DOC) {
				hasFolderId = true;
				binding.sectionLayout.setVisibility(View.GONE);
			}
			if (!searchMode && !hasFolderId) {
				binding.bottomLayout.setVisibility(View.VISIBLE);
				binding.filterLayout.setVisibility(View.GONE);
			} else {
				binding.filterLayout.setVisibility(View.VISIBLE);
				binding.bottomLayout.setVisibility(View.GONE);
			}
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.searchIcon
				.getLayoutParams();
		if (searchMode) {
			if (DeviceUtils.isNightMode()) {
				binding.searchIcon.setImageResource(2131231491);
			} else {
				binding.searchIcon.setImageResource(2131231490);
			}
			layoutParams.topMargin = AppUtils.dpToPx(activity2, 118.0f);
			binding.hintText.setText(2131887970);
			binding.hintText.setVisibility(View.VISIBLE);
			binding.titleText.setVisibility(View.VISIBLE);
		} else {
			if (hasFolderId) {
				binding.hintText.setVisibility(View.VISIBLE);
				binding.hintText.setText(2131887451);
				if (DeviceUtils.isNightMode()) {
					binding.searchIcon.setImageResource(2131689850);
				} else {
					binding.searchIcon.setImageResource(2131689849);
				}
				if (docOperatorStatus == DocOperation.MERGE_DOC) {
					// center the icon once the list area has been measured
					binding.filterLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							binding.filterLayout.getViewTreeObserver().removeOnPreDrawListener(this);
							// This runs only once, because the listener removes itself first.
							// Example: a 1200 px area, a 200 px icon height and 80 dp at density 3
							// (240 px) give 600 - 100 - 240 = 260 px.
							layoutParams.topMargin = binding.filterLayout.getHeight() / 2 - layoutParams.height / 2 - AppUtils.dpToPx(activity2, 80.0f);
							binding.searchIcon.setLayoutParams(layoutParams);
							return true;
						}

					});
				} else {
					layoutParams.topMargin = AppUtils.dpToPx(activity2, 64.0f);
				}
			} else {
				if (DeviceUtils.isNightMode()) {
					binding.coverImage.setImageResource(2131689636);
				} else {
					binding.coverImage.setImageResource(2131689635);
				}
				binding.loadingGif.setImageResource(2131820550);
				binding.hintText.setVisibility(View.GONE);
				layoutParams.topMargin = AppUtils.dpToPx(activity2, 102.0f);
			}
			binding.titleText.setVisibility(View.GONE);
		}
		binding.searchIcon.requestLayout();
	}

	@Override
	public void D0() {
		super.D0();
		MainTabListeners.getInstance().removeSelectionListener(docChangeListener);
		if (exportHelper != null) {
			exportHelper.stop();
		}
	}

	public void showCreateTagDialog(final boolean isRename) {
		new InputDialogBuilder(activity2)
				.setShowKeyboard(true)
				.setDisableWhenEmpty(true)
				.setMessage(R().getString(2131887434))
				.setHint(R().getString(2131886734))
				.setConfirmButton(null, new OnInputConfirmListener() {

					@Override
					public void onConfirm(Dialog dialogView, String inputText) {
						boolean isEmpty = TextUtils.isEmpty(inputText);
						boolean created = false;
						// Empty, duplicate and invalid names each show a popup and leave the
						// dialog open. The dialog is dismissed only after a folder is created.
						if (!isEmpty) {
							if (checkNameExists(inputText)) {
								new TipPopup(activity2, 2131886917)
										.setAutoDismiss(true)
										.setAnchor(dialogView.getWindow().getDecorView())
										.show();
							} else {
								// The name is trimmed before validation and creation, while the
								// duplicate check above uses the text as typed.
								String trimmedInput = inputText.trim();
								if (!AppUtils.isValidName(trimmedInput)) {
									showPopupAt(R().getString(2131886872), 0, dialogView.getWindow().getDecorView());
									return;
								}

								// isRename is passed on unchanged; this dialog does not read it
								// itself.
								createFolder(trimmedInput, isRename);
								afterTagCreated(DocumentListFragment.this);
								created = true;
							}
						} else {
							showPopupAt(R().getString(2131886887), 0, dialogView.getWindow().getDecorView());
						}
						if (dialogView != null && created) {
							dialogView.dismiss();
						}
					}
				})
				.show();
	}
}
