/*
 * Shows one owner's document library, either at the root or inside a folder, as a grid or a list.
 * From that list the user can open, select, search, sort, rename, move, delete, share, convert and
 * merge items. loadDocuments reads folders and documents through ScannerDBHelper on a
 * single-thread executor and reports to uiHandler by message code: 6 carries a new listing, 8
 * follows search results already written into documents, and 0 and 21 follow deletes and moves.
 * The handler then updates documents, the adapter and the header on the main thread. documents and
 * selectedItems are the shared state: adapter callbacks, the select-all button and the menus
 * change selectedItems, and each reload marks matching rows again through indexOfEntity. onCreate
 * must run before onCreateView, which needs settings, dbHelper and the arguments, and onCreateView
 * builds the adapter before starting the first load.
 */
package com.obrevio.maintab;

import app.convert.ConvertManager;

import app.ui.binding.ContentScreenBinding;

import app.util.AppPrefs;
import app.util.BitmapCache;
import com.obrevio.maintab.PageStateManager;
import app.util.PermissionHelper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import app.util.AdManager;
import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.tinyscanfree.MyApplication;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import com.obrevio.maintab.ListenerRegistry.SelectionListener;
import com.obrevio.maintab.ListenerRegistry.ShareListener;
import com.obrevio.maintab.ListenerRegistry.ExportListener;
import com.obrevio.maintab.ListenerRegistry.DeleteListener;
import app.sync2.SyncManager;

import app.adapter.ImageListAdapter;
import app.adapter.TagChipAdapter;
import android.content.Intent;
import android.os.Message;
import app.dialog.AlertBuilder;
import app.dialog.DialogClickListener;
import app.dialog.SubscriptionDialog;
import app.util.AdUtils;
import app.util.DocOperation;
import app.dialog.MenuDialog;
import app.widget.RecentDocWidgetUpdater;
import com.obrevio.entity.TagDao;
import com.obrevio.tinyscanfree.Activity_Trans;
import java.io.File;
import java.util.Collections;
import app.ui.binding.ImageTextRowBinding2;
import app.dialog2.PasswordLockDialog;
import app.listener.OnActionListener;
import app.util.AnalyticsEvent;
import app.util.PurchasePricing;
import app.util.AnalyticsKey;
import android.app.ActivityOptions;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.ActivityConvertDoc;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_NFolder;
import com.obrevio.utiltools.Util;
import java.util.Date;
import java.util.Map;
import app.action.DeviceUtils;
import app.ui.binding.ItemDialogBinding;
import app.util.AppUtils;
import app.util.ItemField;
import app.util.BitmapLoadTask;
import app.helper.DocHelper;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.core.content.res.ResourcesCompat;
import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.data.Profile;
import com.obrevio.entity.SelectableItem;
import com.obrevio.tinyscanfree.Activity_Share;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;
import app.dialog.ToastBuilder;
import app.dialog2.InputDialogBuilder;
import app.listener.ItemClickListener;
import app.sync.SyncTaskManager;
import java.util.concurrent.Executors;
import app.dialog2.PasswordEditDialog;
import app.util.PromoKind;
import com.obrevio.AutoUpload.BackUpZIPFileService;
import com.obrevio.data.Option;
import com.obrevio.entity.ExportType;
import com.obrevio.tinyscanfree.ActivityAskAI;
import com.obrevio.tinyscanfree.Activity_AddTag;
import com.obrevio.tinyscanfree.AutoCameraActivity;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.obrevio.maintab.DocListAdapter;
import app.util.IconTinter;
import app.util.ViewUtils;
import app.sync3.GlobalFlags;
import app.dialog2.DialogHelper;
import app.dialog2.OnInputConfirmListener;
import org.greenrobot.eventbus.EventBus;
import app.dialog.PopupBuilder;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import java.util.Arrays;
import java.util.Iterator;
import app.util.PromoPlacement;
import app.util.EntryPoint;
import app.util.ToolKind;
import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.tinyscanfree.ActivitySyncData;
import app.util.EventPoster;
import app.tools.ToastHelper;
import org.greenrobot.eventbus.Subscribe;
import android.content.ClipData;
import android.widget.BaseAdapter;
import com.obrevio.tinyscanfree.Activity_Detect;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import org.bson.types.ObjectId;

// Document list screen: back handling, popups, list layout, selection, search and the import/cloud actions.
/**
 * Lists documents and folders, and handles taps, long presses and more-menu clicks on them. It
 * also keeps the selection in selectedItems, which drives select-all state, selection mode and, in
 * MERGE_DOC, the merge button.
 *
 * Also serves as a View.OnClickListener, so an instance can be set as the click listener on its
 * own views; clickListener below is a separate field.
 */
public class DocumentListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * checkRatePrompt sets the show-rate flag only when this count is at least 3 and one of its
     * rate conditions also holds.
     */
    private int launchCount;
    boolean fromShortcut;
	/**
	 * Tag chips for the search bar. loadTags rebuilds them on every loadDocuments run, and
	 * uiHandler messages 1 and -1 hand them to tagAdapter. Whenever any chip exists, index 0 is
	 * the "ALL" entry that loadTags prepends.
	 */
	ArrayList<TagDao> tagList;
    private ListView listView;
    // 标签名称，与 documentList 一一对应
	List<String> folderItems;
    private ArrayList folderList;
    List pageList;
    /**
     * Id of the highlighted tag chip, or null for no tag filter. The search branch of
     * loadDocuments passes it to searchDocs, and message 1 looks it up again so the same chip
     * stays highlighted after the chips are rebuilt.
     */
    String selectedTagId;
    /**
     * Name of the chosen tag chip. It is cleared to null together with selectedTagId when the
     * search bar opens or closes and when the first chip is picked.
     */
    String folderName;
	TagChipAdapter tagAdapter;
    /**
     * Single-thread executor created in onCreateView. Loads, removeSelectedDocsInBackground and
     * the widget updaters queue behind one another instead of overlapping, so a second
     * loadDocuments call waits until the first has finished.
     */
    private ExecutorService executor;
    /**
     * When this bundle holds "camera_mode", openCameraOrFolder passes that int (default 1) to the
     * camera screen as "mode".
     */
    Bundle cameraExtras;
    private int pageIndex;
    private String docName;
    private boolean isAnimating;
    /**
     * Created on first use by convertToWord or convertToExcel and stopped in onDestroyView.
     * getPendingTask and setLoader expose it to the export tasks, so they and the more-menu share
     * one converter.
     */
    private ConvertManager exportHelper;
    private DocumentInfo currentFolder; //当前文件夹
    private AdManager billingManager;
    /**
     * Inflated in onCreateView; isLoaded and load treat a null binding as a view that is not built
     * yet.
     */
    private ContentScreenBinding binding;
    /**
     * Delete listener fetched from ListenerRegistry in onCreate and handed out through
     * getFilterOption.
     */
    private ListenerRegistry.DeleteListener filterOption;

    /**
     * Registry listener told after a row tap or long press that reaches the end of its handler,
     * and after the select-all button, so the host can update its own selection UI.
     */
    private ListenerRegistry.ShareListener docObserver;
    private AppPrefs docManager;
    private ExportListener fileStore;
    /**
     * Doc id returned by the camera flow when it finishes with RESULT_OK and data
     * (onActivityResult case 0).
     */
    private String exportPath;
    /**
     * Page listeners from ListenerRegistry. Each one gets onSecondary when the search bar opens,
     * and again when exitSelectMode returns to an open search bar.
     */
    private List callbacks;
    private GridView gridView;
    private DocSetting docSetting;
    private boolean isBatchMode;
    /**
     * Adapter built in setupAdapter and kept for the life of the view. Layout changes swap only
     * the RecyclerView's layout manager and call setViewMode or setListType on this same instance.
     */
    private ImageListAdapter docAdapter;
    /**
     * 0 is the three-column grid and 1 the list. MERGE_DOC forces 1 in onCreateView, onResume and
     * loadDocuments; otherwise the value comes from settings.getListType, and switchToGrid and
     * switchToListView save it back. clearSelection2, clearSelectionAndRefresh and isFolderView
     * depend on it.
     */
    private int viewMode;
    /**
     * Public, so code outside this class can change the sort mode directly.
     * 0 sorts by name, 1 by date, and any other value by size.
     */
    public int sortMode;
    /**
     * Set by the "maskchange" and "convert_folder_change" events. The next onResume clears it and
     * evicts the "main" and "mainlist" cached thumbnails of each row's first page, so the adapter
     * decodes them again.
     */
    private boolean isEmptyState;
    private boolean isCompact;
    private int selectedCount;
    private PageStateManager pageStateManager;
    private String currentPath;
    private ConnectivityManager connectivityManager;
	/**
	 * Rows given to the adapter, sorted after loading. Message 6 replaces its contents on the main
	 * thread. The search branch of loadDocuments and removeSelectedDocsInBackground change it from
	 * the executor thread.
	 */
	public ArrayList<DocumentInfo> documents;
    private String rootDir;
    private int columnCount;
    public ArrayList selectedDocuments;
    private String cacheDir;
    /**
     * AppPrefs instance set in onCreate. onCreateView and nearly every handler read it, so all of
     * them rely on onCreate having run first.
     */
    private AppPrefs settings;
    private SyncManager syncManager;
    private String dbPath;
    private String lastQuery;
    private int scrollPosition;
    private String docDir;
    /**
     * Owner uid that folder, document and tag queries are scoped to. It defaults to
     * settings.getUserId() and is replaced by the opened folder's uid when folderId names an
     * existing folder. onCreate, onResume and refreshDocuments each repeat this derivation.
     */
    private String currentFolderId;
    private int itemLimit;
    private String defaultCode = "G7";
    /**
     * Dialog that messages 0 and 11 dismiss if it is showing and then set to null;
     * setCurrentDialog lets helper classes install it.
     */
    private Dialog currentDialog;
    private boolean isExporting;
    private Thread loadThread;
    /**
     * Colour read from resources in onCreateView; it tints the sync icon drawable kept in
     * buttonBackground.
     */
    int firstVisible;
    int lastVisible;
    /**
     * Tinted sync icon that updateSyncIcon shows while hasLocalCopy is false.
     */
    private Drawable buttonBackground;
    private MyApplication app;
    /**
     * Created in onCreate, before any load; every DocSetting read and write on this screen goes
     * through it.
     */
    private ScannerDBHelper dbHelper;
    private BitmapCache bitmapCache;
    private String lastName;
    // 标签id
	List<String> documentList;
    private List pendingItems;
    Typeface typeface;
    /**
     * Final copy of convertFolderName, assigned in the constructor.
     */
    private final String tag;
    private boolean isHidden;
    private boolean isAttached;
    private boolean isDestroyed;
    boolean needsRefresh;
    private boolean isDirty;
    private boolean isDragging;
    private String[] sortValues;
    private int docCount = 4;
    private int maxItems;

    /**
     * Lower-cased search text, or "" for none. applySearchFilter sets it, and the search branch of
     * loadDocuments reads it through getTagFilter and passes it to searchDocs.
     */
    private String currentFilter = "";
    ArrayList pageItems;
    /**
     * True while every selectable row is in selectedItems. The selectType button flips it, and
     * updateSelectAllState recomputes it after each selection change.
     */
    private boolean allSelected;
    private String[] countryCodes = {"US", "CA", "GB", "AU", "DE", "FR", "NL", "IT", "BE", "DK", "PL", "TR", "CZ", "NO", "CH", "AT", "RO", "SE", "IE", "ES", "HU", "GR", "PT"};
    private String[] extendedCountryCodes = {"US", "CA", "AU", "GB", "DE", "MX", "FR"};
    /**
     * loadDocuments and createFolder index this with the two-digit month minus one to build a
     * row's date label. Month "03" gives index 2, "Mar", and the day follows after a space. A year
     * other than the current one is appended after " ,".
     */
    private String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private String[] sizeLabels;
    private String[] qualityLabels;
    private String[] formatLabels;
    private String[] orientationLabels;
    private String[] marginLabels;
    /**
     * Matches names ending in ".pdf" exactly, case included. onActivityResult case 111 uses it to
     * empty the PDF import folder before copying new picks.
     */
    FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.getName().endsWith(".pdf");
        }
    };
    private String[] colorLabels;
    private String[] languageLabels;
    private String[] menuLabels;
    private boolean isConfirmed;
    private boolean isDeleteConfirmed;
    private boolean hasPages;
    private boolean hasLocalCopy;
    private boolean isArchived;
    private int groupMode;
    /**
     * Last value passed to updateSortLabel. Sort popup positions 0, 1 and 2 stand for name,
     * created and modified, and onCreateView maps the stored sort type onto the same positions.
     */
    private int sortColumn = 1;
    private final int requestCode = 13;
    private boolean isEditing;
    HashMap cacheMap;
    private String filterText;
    private boolean isPendingRefresh;
    private final int minItems;
    private final int defaultLimit;
    private boolean hasPendingRefresh;
    private boolean isBusy;
    /**
     * True when the fragment was opened for search (the "jumsearch" argument) or after
     * enableSearchMode or startSearch. refreshEmptyState then shows the search empty state, and
     * showSelectionMode swaps in actionLayout for titleLayout.
     */
    boolean searchMode;
    private boolean adShown;
    /**
     * Row index to scroll to after message 6: the index of editEntity in the new listing. The
     * scroll runnable resets it to 0. A value of 0 means no scroll, which leaves row 0 where it
     * already is.
     */
    private int currentDocCount;
    /**
     * Id of the built-in conversion folder that loadDocuments adds at the root. Every comparator
     * puts it right after the default folder, and the tap, select, select-all and delete code each
     * treat it apart from other folders.
     */
    private final String convertFolderName = "_convert";
    private int sortOrder;
    /**
     * True in MERGE_DOC and after the select button. isSelecting reads it together with
     * isEditMode, so either flag makes a row tap toggle selection instead of opening the row.
     */
    boolean isMergeMode;
    private int listColumnCount;
    private int gridColumnCount;
    private String searchQuery;
	/**
	 * Set to refreshDocuments in onCreate, registered in onCreateView and removed in
	 * onDestroyView; it must remain the same instance between those two calls.
	 */
	private ListenerRegistry.SelectionListener docChangeListener;
    /**
     * True when the "folderid" argument is non-empty, meaning this list shows one folder's
     * contents rather than the root. refreshEmptyState also sets it when the list is empty in
     * MERGE_DOC, and it stays set. From then on openCameraOrFolder takes its Activity_NFolder
     * branch and handleKeyEvent leaves comeinapptime alone.
     */
    private boolean hasFolderId;
    private boolean flagChanged;
    private PermissionHelper.PermissionCallback permissionCallback;
    private int pendingTaskCount;
    private int viewType;
    boolean isAdsShown;
    Handler handler;
    private boolean emptyHint;
    private boolean hasMergeCandidate;
    private boolean needsReload;

    /**
     * createFolder uses this when sortMode is 0. The default folder sorts first and "_convert"
     * next. Two isDeleted rows go newest modification first, and an isDeleted row goes before one
     * that is not. Two rows that are not isDeleted compare equal, so the stable Collections.sort
     * keeps them in their existing order.
     */
    Comparator nameComparator = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            // 最上面显示默认名字
            if (getSettings(DocumentListFragment.this).getDefaultFolderName().equals(first.getName())) {
                return -1;
            } else if (getSettings(DocumentListFragment.this).getDefaultFolderName().equals(second.getName())) {
                return 1;
            }
            if (convertFolderName.equals(first.getName())) {
                return -1;
            }
            if (convertFolderName.equals(second.getName())) {
                return 1;
            }

            if (first.isDeleted() && second.isDeleted()) {
                if (second.getModifiedTime() > first.getModifiedTime()) {

                    return 1;

                } else if(second.getModifiedTime() < first.getModifiedTime()){
                    return -1;
                }else {
                    return (int) (second.getModifiedTime()-first.getModifiedTime()) ;
                }
            } else if (first.isDeleted()) {
                return -1;
            } else if (second.isDeleted()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * createFolder uses this when sortMode is 1. After the default folder and "_convert",
     * isDeleted rows go first and are ordered by getAuthor. Two names of the form "New Folder(n)"
     * compare by n as a number, so "New Folder(3)" precedes "New Folder(12)"; other names compare
     * case-insensitively.
     */
    Comparator dateComparator = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            // 最上面显示默认名字
            if (getSettings(DocumentListFragment.this).getDefaultFolderName().equals(first.getName())) {
                return -1;
            } else if (getSettings(DocumentListFragment.this).getDefaultFolderName().equals(second.getName())) {
                return 1;
            }
            if (convertFolderName.equals(first.getName())) {
                return -1;
            }
            if (convertFolderName.equals(second.getName())) {
                return 1;
            }

            if (first.isDeleted() && second.isDeleted()) {
                if (first.getAuthor().matches("New Folder\\(\\d{1,5}\\)") && second.getAuthor().matches("New Folder\\(\\d{1,5}\\)")) {
                    // substring(11, length - 1) drops the 11 characters of "New Folder(" and the
                    // closing ")", so "New Folder(12)" yields "12". The regex allows at most five
                    // digits, so parseInt stays in range.
                    return Integer.parseInt(first.getAuthor()
                            .substring(11,first.getAuthor().length() - 1)) - Integer
                            .parseInt(second.getAuthor().substring(11, second.getAuthor().length() - 1));
                } else {
                    return first.getAuthor().toLowerCase()
                            .compareTo(second.getAuthor().toLowerCase());
                }
            } else if (first.isDeleted()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * Orders by getRemoteId, newest first, after the default folder and "_convert", with isDeleted
     * rows before the rest. loadDocuments and createFolder fill getRemoteId with the creation time
     * in seconds. sortByDateCreated uses this comparator, and so does message 6 for any sort type
     * other than 0 and 1.
     */
    Comparator sizeComparator = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            final String defaultName = getSettings(DocumentListFragment.this).getDefaultFolderName();
            // 最上面显示默认名字
            if (first.getName().equals(defaultName)) {
                return -1;
            } else if (second.getName().equals(defaultName)) {
                return 1;
            }
            if (convertFolderName.equals(first.getName())) {
                return -1;
            }
            if (convertFolderName.equals(second.getName())) {
                return 1;
            }

            if (first.isDeleted() && second.isDeleted()) {
                if (second.getRemoteId() > first.getRemoteId()) {
                    return 1;
                } else if (second.getRemoteId() < first.getRemoteId()) {
                    return -1;
                } else {
                    return (int) (second.getRemoteId() - first.getRemoteId());
                }
            } else if (first.isDeleted() || second.isDeleted()) {
                if (first.isDeleted()) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                if (second.getRemoteId() > first.getRemoteId()) {
                    return 1;
                } else if (second.getRemoteId() < first.getRemoteId()) {
                    return -1;
                } else {
                    return (int) (second.getRemoteId() - first.getRemoteId());
                }
            }

        }
    };
    Comparator modifiedComparator;
    Comparator pageComparator;
    private String lastOpenedPath;
    private boolean isLoading;
    private long lastClickTime;
    private View.OnClickListener clickListener;
    private boolean isScrolling;
    private boolean autoOpenTag;
    private ListenerRegistry.SelectionListener selectionListener;
    private DocOperation docOperation;
    /**
     * Told through onDocumentsAvailable when a loaded listing has at least one page in total.
     */
    private ListenerRegistry.MenuController menuController;
	/**
	 * removeEntity finds entries here by getTag. After each reload, message 6 marks the rows that
	 * still match with setUploaded(true). exitSelectMode, clearSelection2,
	 * clearSelectionAndRefresh and message 0 clear it.
	 */
	public ArrayList<DocumentInfo> selectedItems; // 长按进入编辑模式时的选择文件

    private ListenerRegistry.ExportListener exportListener;
    private int docIndex;
    private int totalPageCount;
    /**
     * From the "folderid" argument; null or empty means the root listing. saveFolderSetting stores
     * it as the parent of each folder created here.
     */
    String folderId; // 要保存文件的文件夹位置
    int lastPosition;
    private List docList;
    /**
     * True while the selection header is shown. showSelectionMode and the select button set it;
     * exitSelectMode and the close button clear it. updateSelectedCount draws the count only while
     * it is true.
     */
    private boolean isEditMode = false;
    private boolean searchRequested = false;
    private int scanCount = 0;
    private String subFoldersLabel = "Sub-Folders";
    private String[] usCodes = {"US"};
    private String[] usCaCodes = {"US", "CA"};
    private String[] mainMarketCodes = {"US", "CA", "AU", "GB", "DE"};
    private String[] mainMarketWithMxCodes = {"US", "CA", "AU", "GB", "DE", "MX"};
    private String[] emergingMarketCodes = {"ID", "BR", "RU", "IT"};
    private String[] promoCountryCodes = {"US", "GB", "CA", "DE", "FR", "PL", "IL", "AU"};
    private String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private String[] mediaPermissionsWithNotifications = {"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA", "android.permission.POST_NOTIFICATIONS"};
    private String[] mediaPermissions = {"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"};
    private boolean permissionRequested = false;
    private boolean cameraRequested = false;
    private boolean importRequested = false;
    private boolean notificationRequested = false;
    private boolean listScrolled = false;
    private int firstVisiblePosition = 0;
    private int lastVisiblePosition = 0;
    private int scrollOffset = 0;
    private boolean thumbnailsLoaded = false;
    HashMap thumbnailCache = new HashMap<>();
    private boolean layoutChanged = false;
    private final int defaultPageSize = 11;
    boolean attached = false;
    private int defaultIconSize = 85;
    private String pendingDocPath = null;
    private int pendingPosition = -1;
    boolean firstLoad = true;
    private String folderPath = "";
    /**
     * Forwards a scan request to the scan button through performClick, so the request runs the
     * button's own click handling.
     */
    private ListenerRegistry.ScanRequestListener scanRequestListener = new ListenerRegistry.ScanRequestListener() {
        @Override
        public void onScanRequested() {
            getBinding(DocumentListFragment.this).scanButton.performClick();
        }
    };
    private boolean adPending = false;
    /**
     * Positions 0 and 1 call continueAfterAdCheck(false) and position 2 calls
     * continueAfterAdCheck(true); that flag reaches openCameraOrFolder as fromCamera. Position 4
     * calls openImport, which skips the page-limit gate. Position 3 and any other position do
     * nothing.
     */
    private MenuDialog.OnItemClickListener menuItemListener = new MenuDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            switch (position) {
                case 0:
                case 1:
                    DocumentListFragment.this.continueAfterAdCheck(false);
                    break;
                case 2:
                    DocumentListFragment.this.continueAfterAdCheck(true);
                    break;
                case 4:
                    openImport(DocumentListFragment.this);
                    break;
                default:
                    break;
            }
        }
    };
    private int currentPage = 1;
    private int maxMergeCount = 0;
    boolean isSearchEmpty = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
     * the main thread. Background work reports here by code: 6 delivers a listing in msg.obj, 8
     * follows a search that already filled documents, 0 follows a delete, 21 a move into a new
     * folder and 11 the PDF cache cleanup. 1 and -1 restore the tag chips, and 7 and 10 show a
     * message.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0: the delete has finished, so the selection is dropped and the
                    // chips and rows are redrawn before select mode is left.
                    selectedItems.clear();
                    tagAdapter.setData(tagList);
                    tagAdapter.notifyDataSetChanged();
                    if (DocumentListFragment.this.docAdapter != null) {
                        DocumentListFragment.this.docAdapter.setData(documents);
                        DocumentListFragment.this.docAdapter.notifyDataSetChanged();
                    }
                    DocumentListFragment.this.updateSyncIcon();
                    if (getCurrentDialog(DocumentListFragment.this) != null && getCurrentDialog(DocumentListFragment.this).isShowing()){
                        getCurrentDialog(DocumentListFragment.this).dismiss();
                    }
                    DocumentListFragment.this.currentDialog = null;
                    refreshAdapter();
                    // Grid mode leaves selection through clearSelection2, or
                    // clearSelectionAndRefresh on a tablet, and both of these require grid mode.
                    // List mode goes through exitSelectMode.
                    if(isFolderView(DocumentListFragment.this)){
                        if(getApplication(DocumentListFragment.this).isPad()) {
                            clearSelectionAndRefresh();
                        }else{
                            clearSelection2();
                        }
                    }else{
                        exitSelectMode();
                    }
                    // The trial row shows only to a user without the premium-plan flag who has a
                    // trial and has both the trial offer and its reminder switched on. Subscribing
                    // closes the dialog and opens Activity_Trans.
                    new SubscriptionDialog(getHostActivity(DocumentListFragment.this), 2131887320, 3000)
                            .setTrialVisible(!MyApplication.isIspermiumplan() && getSettings(DocumentListFragment.this).getHaveTrial()&&
                                    getSettings(DocumentListFragment.this).isTrialOfferEnabled()&&
                                    getSettings(DocumentListFragment.this).isTrialReminderEnabled())
                            .setOnSubscribeListener(new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    Intent intent=new Intent(getHostActivity(DocumentListFragment.this), Activity_Trans.class);
                                    DocumentListFragment.this.startActivity(intent);

                                }
                            })
                            .build()
                            .show();

                    // Updates the recent-documents widget on the same single-thread executor, so
                    // it runs after any load already queued.
                    RecentDocWidgetUpdater updater = new RecentDocWidgetUpdater(getHostActivity(DocumentListFragment.this));
                    updater.executeOnExecutor(getExecutor(DocumentListFragment.this));
                    break;
                case 6:
                    // Message 6: msg.obj is the list built on the executor, and the swap happens
                    // here on the main thread before sorting.
                    documents.clear();
                    documents.addAll((ArrayList<DocumentInfo>) msg.obj);
                    DocumentListFragment.this.searching = false;
                    getBinding(DocumentListFragment.this).loadingView.setVisibility(View.GONE);
                    DocumentListFragment.this.isSearchEmpty = false;
                    try {
                        // Sorts by the stored sort type: 0 newest modification first, 1 by name,
                        // and any other value by creation time. A comparator exception is printed
                        // and handling continues with the rows as they stand.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        if (sortMode == 0) {
                            Collections.sort(documents, dateAscComparator);
                        } else if (sortMode == 1) {
                            Collections.sort(documents, dateComparator2);
                        } else {
                            Collections.sort(documents, sizeComparator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Re-marks rows that are still selected. indexOfEntity matches by name plus
                    // modified time or tag, so the selection survives a reload even though the
                    // rows are new objects.
                    for (int uu = 0; uu < selectedItems.size(); uu++) {
                        int index = indexOfEntity(selectedItems.get(uu));
                        if (index == -1) {
                            continue;
                        }
                        documents.get(index).setUploaded(true);
                    }
                    // editEntity is the document last opened from this list; its index in the new
                    // listing becomes the scroll target below.
                    if (getEditEntity(DocumentListFragment.this) != null) {
                        DocumentListFragment.this.currentDocCount = DocumentListFragment.this.indexOfEntity(getEditEntity(DocumentListFragment.this));
                    }

                    // When resolveRegionCode returns 2 and at least one row exists, a user without
                    // a trial gets the trial-offer flags set, and an ActivityMainTab host updates
                    // its offer. runOnUiThread runs the update at once, since this code is already
                    // on the main thread.
                    int regionCode = AdUtils.resolveRegionCode(getSettings(DocumentListFragment.this));
                    if (regionCode == 2 && documents.size() >=1) {
                        if (!getSettings(DocumentListFragment.this).getHaveTrial()) {
                            getSettings(DocumentListFragment.this).setTrialOfferEligible(true);
                            getSettings(DocumentListFragment.this).setTrialOfferPending(true);
                            if (activity!= null && !activity.isDestroyed()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Activity hostActivity = DocumentListFragment.this.activity;
                                        if (hostActivity instanceof ActivityMainTab) {
                                            ((ActivityMainTab) hostActivity).updateTrialOffer();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // The new rows go to the adapter along with the edit entity and the operation.
                    // The list then scrolls back to the last opened document, and editEntity is
                    // cleared so later loads do not scroll again.
                    if (DocumentListFragment.this.docAdapter != null) {
                        DocumentListFragment.this.docAdapter.setEditEntity(getEditEntity(DocumentListFragment.this));
                        DocumentListFragment.this.docAdapter.setData(documents);
                        if (getDocOperatorStatus(DocumentListFragment.this) != null) {
                            DocumentListFragment.this.docAdapter.setDocOperation(getDocOperatorStatus(DocumentListFragment.this));
                        }

                        DocumentListFragment.this.docAdapter.notifyDataSetChanged();
                        if (getCurrentDocCount(DocumentListFragment.this) > 0) {
                            // Posted to the RecyclerView's queue, so the scroll runs after this
                            // message and the notify above have been handled.
                            getBinding(DocumentListFragment.this).recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    getBinding(DocumentListFragment.this).recyclerView.scrollToPosition(getCurrentDocCount(DocumentListFragment.this));
                                    DocumentListFragment.this.currentDocCount = 0;
                                }
                            });
                        }
                        DocumentListFragment.this.editEntity = null;
                    }else {
                        applyViewMode();
                    }
                    DocumentListFragment.this.updateSyncIcon();
                    // maxMergeCount gets the page total only when getAdvOrChargeOrNormal() is 2
                    // and 0 otherwise; totalPageCount below always gets the total. Example: rows
                    // with 3 and 4 pages and a row with no page list give 7.
                    int docCountReal=0;
                    if(getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()==2){
                        for (Object item : documents) {
                            DocumentInfo doc = (DocumentInfo) item;
                            if (doc.getPageList() != null) {
                                docCountReal += doc.getPageList().size();
                            }
                        }
                    }
                    DocumentListFragment.this.maxMergeCount = docCountReal;
                    int docCount = 0;
                    for (Object item : documents) {
                        DocumentInfo doc = (DocumentInfo) item;
                        if (doc!=null && doc.getPageList() != null) {
                            docCount += doc.getPageList().size();
                        }
                    }
                    DocumentListFragment.this.totalPageCount = docCount;

                    // The first load seen in grid mode records the page total as the new-user
                    // document count, once. continueAfterAdCheck later derives its first-upgrade
                    // thresholds from that count.
                    if (!getSettings(DocumentListFragment.this).getJisuanNewUserDocCount()&&getViewMode(DocumentListFragment.this)==0){
                        getSettings(DocumentListFragment.this).setNewUserDocCount(docCount);
                        getSettings(DocumentListFragment.this).setJisuanNewUserDocCount(true);
                    }
                    // Runs a refresh that setRefreshPending asked for while this load was in
                    // flight.
                    clearPendingUpload(DocumentListFragment.this);
                    // From the first page on, HasInFolder is set and menuController hears that
                    // documents exist. FileCountTotal is the value refreshAdState compares with
                    // 100 for the limit tip.
                    if (docCount>=1){
                        getSettings(DocumentListFragment.this).setHasInFolder(true);
                        if (DocumentListFragment.this.menuController!=null) {
                            DocumentListFragment.this.menuController.onDocumentsAvailable();
                        }
                    }
                    getSettings(DocumentListFragment.this).setFileCountTotal(docCount);

                    // Runs only while attached. When getAdvOrChargeOrNormal() is 3, onListRefresh
                    // is called if the rating has not been shown or is due; the questionnaire
                    // entry triggers the same call. Other values mark the rating as checked the
                    // first time. isShowSelect is reset in every case.
                    if (DocumentListFragment.this.isAttached) {
                        if ((getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()==3 && !getSettings(DocumentListFragment.this).isRatingShown()) || getSettings(DocumentListFragment.this).getShowQuestionnaireStationaryEntry() == 1){
                            onListRefresh();
                        } else if (getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()==3 && getSettings(DocumentListFragment.this).shouldShowRating()) {
                            onListRefresh();
                        }else if(getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()!=3 && !getSettings(DocumentListFragment.this).isRatingShown()){
                            getSettings(DocumentListFragment.this).markRatingChecked();
                        }
                        DocumentListFragment.this.isShowSelect = false;
                    }

                    // Interstitial check when getAdvOrChargeOrNormal() is 1 and the getTimes
                    // counter is at least 2. A pending fabVisible shows the ad at once; a pending
                    // deleteConfirmed shows it only when 5000 ms have passed since the last ad.
                    // Both flags are then cleared, so each request serves one load.
                    if (getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()==1 && getSettings(DocumentListFragment.this).getTimes()>=2
                            && (DocumentListFragment.this.fabVisible || DocumentListFragment.this.deleteConfirmed)) {
                        if (DocumentListFragment.this.fabVisible) {
                            AdUtils.showInterstitialAd(getHostActivity(DocumentListFragment.this), getSettings(DocumentListFragment.this).getIaaGroup(), 0);
                        } else {
                            if (DocumentListFragment.this.deleteConfirmed) {
                                if (System.currentTimeMillis() - getSettings(DocumentListFragment.this).getLastAdTime() >= 5000) {
                                    AdUtils.showInterstitialAd(getHostActivity(DocumentListFragment.this), getSettings(DocumentListFragment.this).getIaaGroup(), 0);
                                }
                            }
                        }
                        DocumentListFragment.this.fabVisible = false;
                        DocumentListFragment.this.deleteConfirmed = false;
                    }
                    // && binds tighter than ||, so isForceAd() alone enters this branch; otherwise
                    // it needs the interstitial setting, no premium plan and ad mode 0. Inside, an
                    // ad shows only with a pending flag, a getTimes count of at least 2, no ad
                    // shown today and an inter-day value other than today's string. Every branch
                    // clears both flags.
                    if (getSettings(DocumentListFragment.this).getShowInterstitialAd() && !MyApplication.isIspermiumplan()
                            && getSettings(DocumentListFragment.this).getAdMode() == 0||getSettings(DocumentListFragment.this).isForceAd()) {
                        if ((DocumentListFragment.this.fabVisible || DocumentListFragment.this.deleteConfirmed) &&
                                getSettings(DocumentListFragment.this).getTimes()>=2 && !getSettings(DocumentListFragment.this).getInterDay().equals(AdUtils.getTodayDateString())
                                && !getSettings(DocumentListFragment.this).isAdShownToday()){
                            AdUtils.showInterstitialAd(getHostActivity(DocumentListFragment.this), 1, 0);
                        }
                        DocumentListFragment.this.fabVisible = false;
                        DocumentListFragment.this.deleteConfirmed = false;
                    } else {
                        DocumentListFragment.this.fabVisible = false;
                        DocumentListFragment.this.deleteConfirmed = false;
                    }
                    // Unless getAdvOrChargeOrNormal() is 3, list mode recomputes the limit flags
                    // in updateGridSpacing.
                    if (getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()!=3) {
                        if (getViewMode(DocumentListFragment.this) > 0) {
                            DocumentListFragment.this.updateGridSpacing();
                        }
                    }
                    break;
                case 7:
                    // Message 7 hides the spinner, clears the search-empty flag and shows a fixed
                    // message.
                    getBinding(DocumentListFragment.this).loadingView.setVisibility(View.GONE);
                    DocumentListFragment.this.isSearchEmpty = false;
                    showMessage(getResources().getString(2131887735));
                    break;
                case 8:
                    // Message 8: the search branch of loadDocuments has already replaced
                    // documents, so only the spinner, the adapter and the icon need refreshing.
                    getBinding(DocumentListFragment.this).loadingView.setVisibility(View.GONE);
                    DocumentListFragment.this.searching = false;
                    DocumentListFragment.this.isSearchEmpty = false;
                    DocumentListFragment.this.docAdapter.setData(documents);
                    DocumentListFragment.this.docAdapter.notifyDataSetChanged();
                    DocumentListFragment.this.updateSyncIcon();
                    break;
                case 10:
                    showMessage(getResources().getString(2131887926));
                    break;
                case 11:
                    // Message 11, sent by loadPdfFiles once the PDF cache is empty, closes the
                    // dialog, drops documentList2, clears the exporting flag and the query, then
                    // reloads.
                    if (getCurrentDialog(DocumentListFragment.this) != null && getCurrentDialog(DocumentListFragment.this).isShowing()) {
                        getCurrentDialog(DocumentListFragment.this).dismiss();
                    }
                    DocumentListFragment.this.currentDialog = null;
                    DocumentListFragment.this.documentList2 = null;
                    getSettings(DocumentListFragment.this).setExporting(false);
                    DocumentListFragment.this.searchQuery = "";

                    refreshAdState();
                    break;
                case 21:
                    // Message 21, sent after createFolder has moved the selected items into a new
                    // folder, leaves selection the same way message 0 does, then reloads and
                    // updates the widget.
                    if(isFolderView(DocumentListFragment.this)){
                        if(getApplication(DocumentListFragment.this).isPad()) {
                            clearSelectionAndRefresh();
                        }else{
                            clearSelection2();
                        }
                    }else{
                        exitSelectMode();
                    }
                    DocumentListFragment.this.searchQuery = "";
                    refreshAdState();
                    RecentDocWidgetUpdater updater2 = new RecentDocWidgetUpdater(getHostActivity(DocumentListFragment.this));
                    updater2.executeOnExecutor(getExecutor(DocumentListFragment.this));
                    break;
                case 31:
                    // Message 31 builds a one-button alert whose button has no action.
                    final AlertBuilder share2rome1 =  new AlertBuilder(getHostActivity(DocumentListFragment.this));
                    share2rome1.setTitle(2131888370).setMessage(2131886645).setButtonLayout(1).setNegativeButton(2131887508, null).create();
                    break;
                case 1:
                case -1:
                    // Refresh the tag chips and keep the selected tag highlighted
                    if (tagAdapter != null) {
                        // Messages 1 and -1 look for the chip whose id equals selectedTagId. When
                        // no chip matches, or none is selected, chip 0 is highlighted and
                        // selectedTagId is cleared; for -1 the list also reloads so the dropped
                        // tag stops filtering it.
                        int newPosition = 0;
                        if (selectedTagId != null) {
                            for (Object item : tagList) {
                                TagDao tag = (TagDao) item;
                                if (tag.get_id().equals(selectedTagId)) {
                                    newPosition = tagList.indexOf(tag);
                                    break;
                                }
                            }
                        }
                        tagAdapter.setSelectedPosition(newPosition);
                        tagAdapter.setData(tagList);
                        tagAdapter.notifyDataSetChanged();
                        if (newPosition == 0) {
                            selectedTagId = null;
                            if (msg.what == -1){
                                refreshAdState();
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private boolean fabVisible = false;
    private boolean deleteConfirmed = false;

    /**
     * Message 6 uses this for sort type 0, and so does sortByDateModified. The default folder
     * comes first and "_convert" second. isDeleted rows then precede the rest, each group newest
     * modification first: times 300 and 500 put the 500 row first.
     */
    Comparator dateAscComparator = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            final String defaultName = getSettings(DocumentListFragment.this).getDefaultFolderName();
            // 最上面显示默认名字
            if (first.getName().equals(defaultName)) {
                return -1;
            } else if (second.getName().equals(defaultName)) {
                return 1;
            }
            if (convertFolderName.equals(first.getName())) {
                return -1;
            }
            if (convertFolderName.equals(second.getName())) {
                return 1;
            }

            if (first.isDeleted() && second.isDeleted()) {
                if (second.getModifiedTime() > first.getModifiedTime()) {
                    return 1;
                } else if (second.getModifiedTime() < first.getModifiedTime()) {
                    return -1;
                } else {
                    return (int) (second.getModifiedTime() - first.getModifiedTime());
                }
            } else if (first.isDeleted() || second.isDeleted()) {
                if (first.isDeleted()) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                if (second.getModifiedTime() > first.getModifiedTime()) {
                    return 1;
                } else if (second.getModifiedTime() < first.getModifiedTime()) {
                    return -1;
                } else {
                    return (int) (second.getModifiedTime() - first.getModifiedTime());
                }
            }

        }
    };

    /**
     * Message 6 uses this for sort type 1, and so does sortDocuments. After the default folder and
     * "_convert", isDeleted rows go first, ordered by getAuthor with "New Folder(n)" numbers
     * compared as numbers. Rows that are neither isShared nor isDeleted compare the same way using
     * "New Document(n)", so "New Document(2)" precedes "New Document(10)". Other names compare
     * case-insensitively.
     */
    Comparator dateComparator2 = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            final String defaultName = getSettings(DocumentListFragment.this).getDefaultFolderName();
            // 最上面显示默认名字
            if (first.getName().equals(defaultName)) {
                return -1;
            } else if (second.getName().equals(defaultName)) {
                return 1;
            }
            if (convertFolderName.equals(first.getName())) {
                return -1;
            }
            if (convertFolderName.equals(second.getName())) {
                return 1;
            }
            if (first.isDeleted() && second.isDeleted()) {
                if (first.getAuthor().matches("New Folder\\(\\d{1,5}\\)") && second.getAuthor().matches("New Folder\\(\\d{1,5}\\)")) {
                    return Integer.parseInt(first.getAuthor()
                            .substring(11,first.getAuthor().length() - 1)) - Integer
                            .parseInt(second.getAuthor().substring(11, second.getAuthor().length() - 1));
                } else {
                    return first.getAuthor().toLowerCase()
                            .compareTo(second.getAuthor().toLowerCase());
                }
            } else if (!first.isShared() && !second.isShared() && !first.isDeleted() && !second.isDeleted()) {
                if (first.getAuthor().matches("New Document\\(\\d{1,5}\\)") && second.getAuthor().matches("New Document\\(\\d{1,5}\\)")) {
                    // 13 is the length of "New Document(", so "New Document(10)" yields "10".
                    return Integer.parseInt(first.getAuthor()
                            .substring(13,first.getAuthor().length() - 1)) - Integer
                            .parseInt(second.getAuthor().substring(13, second.getAuthor().length() - 1));
                } else {
                    return first.getAuthor().toLowerCase()
                            .compareTo(second.getAuthor().toLowerCase());
                }
            } else if (first.isDeleted()) {
                return -1;
            } else {
                return 1;
            }
        }
    };
    private boolean searching = false;
    // Ignores clicks
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    private boolean justMovedForward = false;
    int signatures;
    private ArrayList folderList1;
    String documentTitle;
    private boolean skipRateCheck;
    private DocumentInfo editEntity;
    private ListenerRegistry.ShareListener callbackSlot;
    Activity activity2;
    private DocOperation docOperatorStatus;
    List documentList2;
    private boolean isShowSelect;
    private String[] directives;
    private final int pageSize;
    private int moveBtnWidth;
    private PermissionHelper.PermissionCallback billingCallback;
    private boolean isMergeModeNew;
    Bundle bundle;
    private SyncManager pageSelector;
    private int columnCount3;
    private int rowCount;
    private int columnCount2;

    private String currentFolderName;
    private DocSetting currentDoc;
    private String folderDialogName;
    private boolean folderLoading;
    private String[] labelsE;
    private String[] labelsC;
    private String[] cTime;
    private boolean syncing;
    private String tagFilter;
	private String currentFolder2;
	private DocListAdapter docAdapter2;
	private String currentFolder3;
	private RecentFragment.SelectionListener actionCallback;
	private String dateText;
	private BitmapCache configManager;
	private List cachedItems;
	private boolean keepSearchOpen;
	private String[] labelsH;
	private int pageIndex3;
	private boolean forceCreate;
	private boolean searchActive;
	private boolean isPending;
    private String tempDir;

    private boolean limitTipShown;
    HashMap itemMap;
    private List itemList;

    private boolean isSearching;

    private int currentPosition;

    private boolean isAdsShown1;

    String pdfOutputPath;

    private boolean refreshPending;

    // Fragments need a public no-argument constructor
    public DocumentListFragment() {
        // These final fields hold the same values as convertFolderName, defaultPageSize and
        // requestCode.
        tag = convertFolderName;
        minItems = defaultPageSize;
        defaultLimit = requestCode;
        pageSize = defaultPageSize;
    }

    static ScannerDBHelper getDbHelper(DocumentListFragment fragment) {
        return fragment.dbHelper;
    }

    static void requestLoad(DocumentListFragment fragment) {
        fragment.loadDocuments();
    }

    /**
     * Resolves a content URI to a file path by querying the MediaStore DATA column of the first
     * row. loadInBackground runs the query on the calling thread, here the main thread in
     * onActivityResult case 10. A missing column throws, and that caller's try block catches it.
     */
    private String getPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(activity2, uri, proj, null,
                null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    static DocOperation getDocOperatorStatus(DocumentListFragment fragment) {
        return fragment.docOperatorStatus;
    }

    static void applySortLabel(DocumentListFragment fragment, int sortType, TextView view) {
        fragment.updateSortLabel(sortType, view);
    }

    static String getFolderKey(DocumentListFragment fragment) {
        return fragment.docDir;
    }

    static void requestHeaderRefresh(DocumentListFragment fragment) {
        fragment.updateSelectAllState();
    }

    /**
     * Returns at once when the grid is already shown. Otherwise it switches the adapter and the
     * layout manager to a three-column grid and saves list type 0, so onResume and the next load
     * keep it.
     */
    private void switchToGrid() {
        if (viewMode == 0) {
            return;
        }
        viewMode = 0;
        docAdapter.setListType(0);
        updateListTypeIcon(viewMode);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(activity2, 3));
        binding.recyclerView.setAdapter(docAdapter);
        settings.setListType(0);
    }

    static DocumentInfo getEditEntity(DocumentListFragment fragment) {
        return fragment.editEntity;
    }

    static void requestEmptyViewUpdate(DocumentListFragment fragment) {
        fragment.refreshEmptyState();
    }

    /**
     * Expects a non-empty list and removes only a safe folder that sits at index 0; the hide flag
     * is saved either way. It then clears the more-button highlight, redraws the empty state, logs
     * "safe_hide" and tells the AccountDialogs listener.
     */
    private void hideSafeFolder() {
        settings.setHideSafeFolder(true);
        DocumentInfo first = documents.get(0);
        if (settings.getSafeFolder().equals(first.getName())) {
            documents.remove(0);
        }
        docAdapter.setData(documents);
        docAdapter.setMorePosition(-1);
        docAdapter.notifyDataSetChanged();
        refreshEmptyState();
        Map map = new HashMap<>();
        map.put(ItemField.Item_name.name(), "safe_hide");
        PurchasePricing.logEvent(settings, AnalyticsKey.ProductItemClick.name(), map);
        AccountDialogs.OnSafeHiddenListener listener = AccountDialogs.getInstance().getSafeHiddenListener();
        if (listener != null) {
            listener.onSafeHidden();
        }
    }

    /**
     * Decides on each resume whether the rate dialog should be flagged. A pending skipRateCheck is
     * consumed and only records state 1. Otherwise, while the star rating has not been shown: rate
     * type 1 needs isRateAvailable; rate-later state 1 needs the later option enabled and either
     * no stored date or three days passed; any other state qualifies at once. The flag is then set
     * only when launchCount is at least 3.
     */
    private void checkRatePrompt() {
        boolean skip = skipRateCheck;
        int showRate = 0;
        if (skip) {
            skipRateCheck = false;
            settings.setRateCheckState(1);
            return;
        }
        if (!settings.getShowStarRating()) {
            if (settings.getRateType() == 1) {
                if (settings.isRateAvailable()) {
                    showRate = 1;
                }
            } else if (settings.getRateLaterState() == 1) {
                if (!settings.isRateLaterDisabled()) {
                    if (!settings.getRatePeriodTime().equals("")) {
                        Date date = Util.parseDate(settings.getRatePeriodTime());
                        // at least three days since the stored date
                        if (new Date().getTime() - date.getTime() >= 259200000L) {
                            showRate = 1;
                        }
                    } else {
                        showRate = 1;
                    }
                }
            } else {
                showRate = 1;
            }
            if (launchCount >= 3 && showRate != 0) {
                settings.setShowRateDialog(true);
            }
        }
    }

    static List<File> getDocumentList(DocumentListFragment fragment) {
        return fragment.documentList2;
    }

    static void requestExitSelectMode(DocumentListFragment fragment) {
        fragment.exitSelectMode();
    }

    /**
     * Without a safe password the folder is hidden at once. With one, the password dialog in
     * ENTER_PASSWORD_CLOSE_SAFE mode must succeed first, and onSafePasswordResult does the hiding.
     */
    private void requestHideSafeFolder() {
        if (!settings.hasSafePassword()) {
            hideSafeFolder();
            return;
        }
        new PasswordLockDialog(activity2, PasswordLockDialog.PasswordMode.ENTER_PASSWORD_CLOSE_SAFE)
                .show(settings.getSafePassword(), unlocked -> onSafePasswordResult(unlocked));
    }

    static ListenerRegistry.ShareListener getCallbackSlot(DocumentListFragment fragment) {
        return fragment.callbackSlot;
    }

    static void requestRename(DocumentListFragment fragment, String name) {
        fragment.renameDocument(name);
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is showing.
     */
    private void toggleKeyboard() {
        ((InputMethodManager) activity2.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * More-menu for the safe folder. Its action text hides the folder through
     * requestHideSafeFolder, and cancel just closes. Any dismissal clears the highlighted
     * more-button. The window sits at the bottom at full width with no decor padding.
     */
    private void showBottomDialog() {
        Dialog dialog = new Dialog(activity2, 2131951941);
        ImageTextRowBinding2 dialogBinding = ImageTextRowBinding2.inflate(LayoutInflater.from(activity2));
        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
        Typeface typeface = Typeface.createFromAsset(activity2.getAssets(), "fonts/Roboto-Regular-14.ttf");
        dialogBinding.titleText.setTypeface(typeface);
        dialogBinding.actionText.setTypeface(typeface);
        dialogBinding.messageText.setTypeface(typeface);
        dialogBinding.actionText.setOnClickListener(view -> dismissAndRefresh(dialog, view));
        dialogBinding.cancelButton.setOnClickListener(view -> dialog.dismiss());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                DocumentListFragment.this.docAdapter.setMorePosition(-1);
                DocumentListFragment.this.docAdapter.notifyDataSetChanged();
            }
        });
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(2131231086);
    }

    static String getCurrentFolderId(DocumentListFragment fragment) {
        return fragment.currentFolderId;
    }

    static void requestCreateFolder(DocumentListFragment fragment, String name) {
        fragment.createFolder(name);
    }

    /**
     * Builds the adapter over documents with the current view mode and the MERGE_DOC flag, picks
     * the matching layout manager, and installs the tap, more-button and long-press handlers.
     * onCreateView calls it once, before the first load.
     */
    private void setupAdapter() {
        (docAdapter = new ImageListAdapter(activity2, documents, viewMode, itemWidth, itemHeight))
                .setMergeMode(docOperatorStatus == DocOperation.MERGE_DOC);
        docAdapter.setDocOperatorStatus(docOperatorStatus);
        if (viewMode == 0) {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(activity2, 3));
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
        }
        binding.recyclerView.setAdapter(docAdapter);
        updateListTypeIcon(viewMode);
        docAdapter.setOnActionListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Any adapter action forgets the last opened document, so the next reload does not
                // scroll to it.
                DocumentListFragment.this.editEntity = null;
            }
        });
        docAdapter.setOnItemClickListener(new ImageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position can be stale after a reload has shortened the list, so taps beyond
                // the end are ignored; header rows never react.
                if (DocumentListFragment.this.documents.size() > position) {
                    DocumentInfo item = DocumentListFragment.this.documents.get(position);
                    if (!item.isHeader()) {
                        boolean selecting = DocumentListFragment.isSelecting(DocumentListFragment.this);
                        int index = 0;
                        if (selecting) {
                            if (DocumentListFragment.this.isSearching) {
                                DocumentListFragment.this.isDirty = true;
                            }
                            // In MERGE_DOC, tapping a folder opens it while the selection holds
                            // only folders, or nothing at all. The loop breaks at the first
                            // selected document, and the tap then falls through to the toggle
                            // below, which refuses folders in this mode.
                            if (DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC
                                    && item.isFolder()) {
                                int size = DocumentListFragment.this.selectedItems.size();
                                int i = 0;
                                while (true) {
                                    if (i >= size) {
                                        if (DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                                            DocumentListFragment.this.openSafeFolder(position, DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this));
                                            return;
                                        }
                                        if ("_convert".equals(item.getName())) {
                                            Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                                    ActivityConvertDoc.class);
                                            DocumentListFragment.this.startActivity(intent);
                                            return;
                                        }
                                        AccountDialogs.trackEvent(AnalyticsEvent.library_file.name(),
                                                DocumentListFragment.getHostActivity(DocumentListFragment.this));
                                        Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                                Activity_NFolder.class);
                                        intent.putExtra("folder_name", item.getTitle());
                                        intent.putExtra("list_type", DocumentListFragment.getViewMode(DocumentListFragment.this));
                                        intent.putExtra("sort_type", DocumentListFragment.this.sortMode);
                                        intent.putExtra("folderid", item.getName());
                                        // Passing docOperatorStatus lets the folder screen
                                        // continue in the same operation.
                                        intent.putExtra("docOperatorStatus",
                                                DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this));
                                        DocumentListFragment.getSettings(DocumentListFragment.this).setClickPosition(position);
                                        DocumentListFragment.this.startActivity(intent);
                                        return;
                                    }
                                    if (!DocumentListFragment.this.selectedItems.get(i).isFolder()) {
                                        break;
                                    }
                                    i++;
                                }
                            }
                            // Unchecking removes the row from selectedItems by tag. Checking
                            // refuses "_convert", the safe folder and, in MERGE_DOC, any folder.
                            if (item.isChecked()) {
                                item.setChecked(false);
                                DocumentListFragment.this.removeEntity(item);
                                DocumentListFragment.this.updateSelectAllState();
                                DocumentListFragment.this.docAdapter
                                        .setSelectedItems(DocumentListFragment.this.selectedItems, true);
                                DocumentListFragment.this.docAdapter.notifyDataSetChanged();
                            } else {
                                if (item.isFolder() && ("_convert".equals(item.getName())
                                        || DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC
                                        || DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName()))) {
                                    return;
                                }
                                item.setChecked(true);
                                DocumentListFragment.this.selectedItems.add(item);
                                DocumentListFragment.this.docAdapter
                                        .setSelectedItems(DocumentListFragment.this.selectedItems, true);
                                DocumentListFragment.this.updateSelectAllState();
                            }
                            // showSelectionMode returns at once in MERGE_DOC, whose header stays
                            // as onCreateView built it.
                            DocumentListFragment.this.showSelectionMode();
                            // The merge button is enabled only when more than one item is selected
                            // and none is a folder. Two documents enable it; one document, or a
                            // document with a folder, disables it.
                            if (DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC) {
                                ArrayList selected = DocumentListFragment.this.selectedItems;
                                int size = selected.size();
                                // merge needs more than one selected item and no folder among them
                                while (true) {
                                    if (index < size) {
                                        Object obj = selected.get(index);
                                        index++;
                                        if (!((DocumentInfo) obj).isFolder()) {
                                            continue;
                                        }
                                    } else if (DocumentListFragment.this.selectedItems.size() > 1) {
                                        DocumentListFragment.enableMergeButton(DocumentListFragment.this);
                                        break;
                                    }
                                    DocumentListFragment.disableMergeButton(DocumentListFragment.this);
                                    break;
                                }
                            }
                        } else if (item.isFolder()) {
                            // Outside selection a folder opens: the safe folder behind the
                            // password dialog, "_convert" in the conversion screen, and any other
                            // folder in Activity_NFolder with the current layout and sort.
                            if (DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                                DocumentListFragment.this.openSafeFolder(position, null);
                            } else if ("_convert".equals(item.getName())) {
                                Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                        ActivityConvertDoc.class);
                                DocumentListFragment.this.startActivity(intent);
                            } else {
                                AccountDialogs.trackEvent(AnalyticsEvent.library_file.name(),
                                        DocumentListFragment.getHostActivity(DocumentListFragment.this));
                                Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                        Activity_NFolder.class);
                                intent.putExtra("folder_name", item.getTitle());
                                intent.putExtra("list_type", DocumentListFragment.getViewMode(DocumentListFragment.this));
                                intent.putExtra("sort_type", DocumentListFragment.this.sortMode);
                                intent.putExtra("folderid", item.getName());
                                DocumentListFragment.getSettings(DocumentListFragment.this).setClickPosition(position);
                                DocumentListFragment.this.startActivity(intent);
                            }
                        } else {
                            // A document opens in the editor. With a view, the row animates into
                            // it as a shared element named after the document id; without one, the
                            // editor is started for a result.
                            AccountDialogs.trackEvent(AnalyticsEvent.library_document.name(),
                                    DocumentListFragment.getHostActivity(DocumentListFragment.this));
                            DocumentListFragment.getSettings(DocumentListFragment.this).setFromNewDoc(false);
                            Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                    Activity_EditPhoto.class);
                            intent.putExtra("doc_id", item.getName());
                            intent.putExtra("folder_id", DocumentListFragment.getCurrentFolderId(DocumentListFragment.this));
                            if (DocumentListFragment.this.isSearching) {
                                DocumentListFragment.getSettings(DocumentListFragment.this).setSearchDocTitle(item.getTitle());
                            }
                            DocumentListFragment.getSettings(DocumentListFragment.this).setClickPosition(position);
                            DocumentListFragment.getSettings(DocumentListFragment.this).setPagePosition(0);
                            DocumentListFragment.getApplication(DocumentListFragment.this).setAdd(false);
                            if (view != null) {
                                String name = item.getName();
                                intent.putExtra("share_elem_name", name);
                                view.setTransitionName(name);
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                                        DocumentListFragment.getHostActivity(DocumentListFragment.this), view, name);
                                ContextCompat.startActivity(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                        intent, options.toBundle());
                            } else {
                                DocumentListFragment.this.startActivityForResult(intent, 202668);
                            }
                            // Remembers the opened document by id and folder id, so message 6 can
                            // look it up with indexOfEntity and scroll back to it.
                            DocumentListFragment.this.editEntity = new DocumentInfo();
                            DocumentListFragment.getEditEntity(DocumentListFragment.this).setName(item.getName());
                            DocumentListFragment.getEditEntity(DocumentListFragment.this).setFolderId(item.getFolderId());
                        }
                        // Both registry listeners hear about each tap that reaches this point; the
                        // early returns above that open a folder skip them.
                        if (DocumentListFragment.this.docObserver != null) {
                            DocumentListFragment.this.docObserver.onShare();
                        }
                        if (DocumentListFragment.this.exportListener != null) {
                            DocumentListFragment.this.exportListener.onExport();
                        }
                    }
                }
            }

            @Override
            public void onCheckClick(View view, int position) {
                // More-button: hides the tip, then shows the safe-folder sheet or the full item
                // menu, and highlights the row until that dialog is dismissed.
                if (DocumentListFragment.getBinding(DocumentListFragment.this).tipLayout.getVisibility() == 0) {
                    Util.hideView(DocumentListFragment.getBinding(DocumentListFragment.this).tipLayout);
                }
                AccountDialogs.trackEvent(AnalyticsEvent.library_more.name(),
                        DocumentListFragment.getHostActivity(DocumentListFragment.this));
                DocumentInfo item = DocumentListFragment.this.documents.get(position);
                if (DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                    DocumentListFragment.this.showBottomDialog();
                } else {
                    DocumentListFragment.this.showItemMenu(DocumentListFragment.this.documents.get(position));
                }
                DocumentListFragment.this.docAdapter.setMorePosition(position);
                DocumentListFragment.this.docAdapter.notifyDataSetChanged();
            }
        });
        docAdapter.setOnItemLongClickListener(new ImageListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // A long press on a non-header row always enters selection, marked by
                // isShowSelect. Unlike a tap there is no bounds check, so the position must be
                // current.
                DocumentInfo item = DocumentListFragment.this.documents.get(position);
                if (!item.isHeader()) {
                    if (DocumentListFragment.this.isSearching) {
                        DocumentListFragment.this.isDirty = true;
                        Util.hideView(DocumentListFragment.getBinding(DocumentListFragment.this).tipLayout);
                    }
                    DocumentListFragment.this.isShowSelect = true;
                    DocOperation status = DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this);
                    int index = 0;
                    // Same MERGE_DOC folder rule as a tap, except that "_convert" gets no special
                    // handling here.
                    if (status == DocOperation.MERGE_DOC && item.isFolder()) {
                        int size = DocumentListFragment.this.selectedItems.size();
                        int i = 0;
                        while (true) {
                            if (i >= size) {
                                if (DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                                    DocumentListFragment.this.openSafeFolder(position, DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this));
                                    return;
                                }
                                AccountDialogs.trackEvent(AnalyticsEvent.library_file.name(),
                                        DocumentListFragment.getHostActivity(DocumentListFragment.this));
                                Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                        Activity_NFolder.class);
                                intent.putExtra("folder_name", item.getTitle());
                                intent.putExtra("list_type", DocumentListFragment.getViewMode(DocumentListFragment.this));
                                intent.putExtra("sort_type", DocumentListFragment.this.sortMode);
                                intent.putExtra("folderid", item.getName());
                                intent.putExtra("docOperatorStatus",
                                        DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this));
                                DocumentListFragment.getSettings(DocumentListFragment.this).setClickPosition(position);
                                DocumentListFragment.this.startActivity(intent);
                                return;
                            }
                            if (!DocumentListFragment.this.selectedItems.get(i).isFolder()) {
                                break;
                            }
                            i++;
                        }
                    }
                    // Toggles the row. The safe folder is never added to selectedItems, but
                    // selection mode starts anyway.
                    if (DocumentListFragment.this.documents.get(position).isChecked()) {
                        DocumentListFragment.this.documents.get(position).setChecked(false);
                        DocumentListFragment.this.removeEntity(DocumentListFragment.this.documents.get(position));
                        DocumentListFragment.this.updateSelectAllState();
                        DocumentListFragment.this.docAdapter
                                .setSelectedItems(DocumentListFragment.this.selectedItems, true);
                    } else {
                        if (item.isFolder() && DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC) {
                            return;
                        }
                        if (!DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                            DocumentListFragment.this.documents.get(position).setChecked(true);
                            DocumentInfo checkedItem = DocumentListFragment.this.documents.get(position);
                            DocumentListFragment.this.selectedItems.add(checkedItem);
                        }
                        DocumentListFragment.this.docAdapter
                                .setSelectedItems(DocumentListFragment.this.selectedItems, true);
                        DocumentListFragment.this.updateSelectAllState();
                    }
                    DocumentListFragment.this.showSelectionMode();
                    if (DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC) {
                        ArrayList selected = DocumentListFragment.this.selectedItems;
                        int size = selected.size();
                        // merge needs more than one selected item and no folder among them
                        while (true) {
                            if (index < size) {
                                Object obj = selected.get(index);
                                index++;
                                if (!((DocumentInfo) obj).isFolder()) {
                                    continue;
                                }
                            } else if (DocumentListFragment.this.selectedItems.size() > 1) {
                                DocumentListFragment.enableMergeButton(DocumentListFragment.this);
                                break;
                            }
                            DocumentListFragment.disableMergeButton(DocumentListFragment.this);
                            break;
                        }
                    }
                    if (DocumentListFragment.this.docObserver != null) {
                        DocumentListFragment.this.docObserver.onShare();
                    }
                    if (DocumentListFragment.this.exportListener != null) {
                        DocumentListFragment.this.exportListener.onExport();
                    }
                }
            }
        });
    }

    /**
     * Bottom sheet of actions for one row. isDeleted rows get a folder icon and a file count, and
     * lose the conversion, PDF share, background, AI, move and copy buttons. Documents get a
     * thumbnail and a type label. Each button's handler closes over docInfo and this dialog.
     */
    private void showItemMenu(DocumentInfo docInfo) {

        ItemDialogBinding itemBinding = ItemDialogBinding.inflate(activity2.getLayoutInflater());
        View itemView = itemBinding.getRoot();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(itemView);
        dialog.show();

        // The AI button is hidden in restricted countries; the isDeleted branch below hides it as
        // well.
        if (AppUtils.isRestrictedCountry()) {
            itemBinding.askAiButton.setVisibility(View.GONE);
        } else {
            itemBinding.askAiButton.setVisibility(View.VISIBLE);
        }

        // Dismissing clears the adapter's selected position and pushes the rows to it again.
        dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DocumentListFragment.this.docAdapter.setSelectedPosition(-1);
                DocumentListFragment.this.docAdapter.setItems(documents);
                DocumentListFragment.this.docAdapter.notifyDataSetChanged();
            }
        });


        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lHorizontal = win.getAttributes();
        lHorizontal.gravity = Gravity.BOTTOM;
        lHorizontal.width = WindowManager.LayoutParams.MATCH_PARENT;
        lHorizontal.height = WindowManager.LayoutParams.WRAP_CONTENT;


        win.setAttributes(lHorizontal);
        if (DeviceUtils.isRtl()) {
            win.setBackgroundDrawableResource(R.drawable.dialog_rounded_background_rtl);
        } else {
            win.setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
        }


        //关闭悬浮窗
        ImageView closeButton = (ImageView) itemView.findViewById(R.id.dialog_close_button);
        closeButton.setOnClickListener(v -> dialog.dismiss());

        // The sheet's title is the row's getAuthor value, the same text the list shows.
        itemBinding.titleText.setText(docInfo.getAuthor());

        TextView shareButton = itemView.findViewById(R.id.share_button);
        TextView renameButton = itemView.findViewById(R.id.rename_button);
        TextView moveButton = itemView.findViewById(R.id.move_button);
        TextView copyButton = itemView.findViewById(R.id.copy_button);

        //如果是会员，就不显示角标了
        if (app.getAdvOrChargeOrNormal() != 3) {
            // Unless getAdvOrChargeOrNormal() is 3, and when subscriptions are offered, a badge
            // marks each feature whose free count is 0 or below. convertToWord and convertToExcel
            // check these badges to decide between converting and the subscribe page.
            if (AppUtils.shouldShowSubs(settings)) {
                if (settings.getToWordFreeCount() <= 0) {
                    itemBinding.wordBadge.setVisibility(View.VISIBLE);
                }
                if (settings.getToExcelFreeCount() <= 0) {
                    itemBinding.excelBadge.setVisibility(View.VISIBLE);
                }
                if (settings.getAiFreeCount() <= 0) {
                    itemBinding.aiBadge.setVisibility(View.VISIBLE);
                }
            }
        }


        // A banner loads only without the premium-plan flag and when both the banner and
        // getIsVersion81 settings are on.
        if (!MyApplication.isIspermiumplan() && settings.getShowBannerAd() && settings.getIsVersion81()) {
            AppUtils.loadBanner(activity2, settings, itemBinding.bannerContainer, 6);
        }

        if (docInfo.isDeleted()) {
            itemBinding.exportWordButton.setVisibility(View.GONE);
            itemBinding.exportExcelButton.setVisibility(View.GONE);
            itemBinding.pdfShareButton.setVisibility(View.GONE);
            itemBinding.backgroundButton.setVisibility(View.GONE);
            itemBinding.askAiButton.setVisibility(View.GONE);
            moveButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);

            // getDocType serves as the file count here: 1 or more offers sharing. Only counts
            // above 1 take the plural label, so 0 and 1 both read singular.
            if (docInfo.getDocType() >= 1) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }

            int imageCount = docInfo.getDocType();
            itemBinding.tagText.setBackground(null);
            if (imageCount > 1) {
                itemBinding.tagText.setText(docInfo.getDocType() + " " + activity2.getResources().getString(R.string.document_files));
            } else {
                itemBinding.tagText.setText(docInfo.getDocType() + " " + activity2.getResources().getString(R.string.document_file1));
            }

            itemBinding.tagText.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams params = itemBinding.thumbnailImage.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemBinding.thumbnailImage.setLayoutParams(params);
            itemBinding.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // "_convert" gets its own icon and no convert marker; other isDeleted rows use the
            // folder icon.
            if ("_convert".equals(docInfo.getName())) {
                itemBinding.convertIcon.setVisibility(View.GONE);
                itemBinding.thumbnailImage.setImageResource(R.drawable.ic_convert_dir);
            } else {
                itemBinding.thumbnailImage.setImageResource(R.drawable.folder);
            }
            itemBinding.tagText.setCompoundDrawables(null, null, null, null);
            itemBinding.thumbFrame.setBackground(null);

        } else {
            itemBinding.tagText.setVisibility(View.VISIBLE);
            // Expects at least one page entry; the first one is both the thumbnail file and part
            // of the memory-cache key.
            String path = (String) docInfo.getPageList().get(0);
            String memCacheKey = "more_doc_" + path;


            // A cached thumbnail under "more_doc_" plus the path is shown directly. Otherwise,
            // when the file exists and cancelPotentialWork allows a new load for this view, a
            // BitmapLoadTask decodes it while a 680-pixel placeholder shows.
            if (app.getBitmapFromMemCache(memCacheKey) != null) {
                BitmapDrawable bitmap = app.getBitmapFromMemCache(memCacheKey);
                itemBinding.thumbnailImage.setImageDrawable(bitmap);
            } else if (new File(path).exists() && BitmapLoadTask.cancelPotentialWork(path, itemBinding.thumbnailImage)) {
                BitmapLoadTask task = new BitmapLoadTask(activity2, itemBinding.thumbnailImage, memCacheKey, docInfo.getDescription(), docInfo.getCreatedTime(), docInfo.getOcrResult(), -1, 0, signatures, imageSignatures);
                task.setThumbnail(true);
                Bitmap bitmapLoad =
                        BitmapTools.decodeSampledResource(activity2.getResources(), R.drawable.fix_image_proc_bg_default, 680, 680);
                BitmapLoadTask.TaskDrawable downloadedDrawable = new BitmapLoadTask.TaskDrawable(activity2.getResources(), bitmapLoad, task);
                itemBinding.thumbnailImage.setImageDrawable(downloadedDrawable);
                // Each menu gets its own two-thread pool. shutdown right after the submit lets the
                // queued task finish, after which the pool's threads end.
                ExecutorService pdfExecutor = Executors.newFixedThreadPool(2);
                task.executeOnExecutor(pdfExecutor, path);
                pdfExecutor.shutdown();

            }

            itemBinding.tagText.setPadding(AppUtils.dpToPx(activity, 10.0F), 0, AppUtils.dpToPx(activity, 10.0F), 0);
            // The type label appears only when getFilePath is non-empty, and getPageCount from -1
            // to 4 picks its icon.
            if (!TextUtils.isEmpty(docInfo.getFilePath())) {
                Drawable drawable = null;
                switch (docInfo.getPageCount()) {
                    case -1:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_file, null);
                        break;
                    case 0:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_photo, null);
                        break;
                    case 1:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_image_text, null);
                        break;
                    case 2:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_text, null);
                        break;
                    case 3:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_pin, null);
                        break;
                    case 4:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_pressure_change, null);
                    default:
                        break;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                itemBinding.tagText.setCompoundDrawables(drawable, null, null, null);
                itemBinding.tagText.setText(docInfo.getFilePath());
            }
        }


        // 设置按钮点击事件
        itemBinding.askAiButton.setOnClickListener(v -> askAi(itemBinding, docInfo, dialog, v));

        // 设置按钮点击事件
        itemBinding.exportWordButton.setOnClickListener(v -> convertToWord(docInfo, itemBinding, dialog, v));


        // 设置按钮点击事件
        itemBinding.exportExcelButton.setOnClickListener(v -> convertToExcel(docInfo, itemBinding, dialog, v));

        // 设置按钮点击事件
        itemBinding.backgroundButton.setOnClickListener(v -> startDocumentTask(docInfo, v));


        // 设置按钮点击事件
        itemBinding.tagText.setOnClickListener(v -> openAddTag(docInfo, dialog, v));


        // 设置按钮点击事件
        itemBinding.deleteButton.setOnClickListener(v -> deleteDocument(docInfo, dialog, v));

        // 设置按钮点击事件
        shareButton.setOnClickListener(v -> shareItem(dialog, docInfo, v));


        // 设置按钮点击事件
        renameButton.setOnClickListener(v -> renameItem(dialog, docInfo, v));

        // 设置按钮点击事件
        moveButton.setOnClickListener(v -> openMoveFile(dialog, docInfo, v));


        // 设置按钮点击事件
        itemBinding.pdfShareButton.setOnClickListener(v -> sharePdfWithPassword(dialog, docInfo, v));

    }

    static ListenerRegistry.DeleteListener getFilterOption(DocumentListFragment fragment) {
        return fragment.filterOption;
    }

    /**
     * Forwards to launchCreateDocument, which offers to save the built PDF under folderName.
     */
    static void renameFolder(DocumentListFragment fragment, String folderName, int position) {
        fragment.launchCreateDocument(folderName, position);
    }

    //数据库操作
    private void saveFolderSetting(String new_id, String fileName, int currentTime) {
        // Folder record: times are in seconds, the parent is folderId (null at the root) and the
        // owner is currentFolderId. Rows of the safe user get syncstate 0 and all others 1, the
        // same value that rename and password edits set after a change.
        DocSetting folderSetting = new DocSetting();
        folderSetting.setDoc_name(fileName);
        folderSetting.setDelete_time(0L);
        long time = currentTime;
        folderSetting.setUpdate_time(time);
        folderSetting.setCreate_time(time);
        folderSetting.setFolderid(folderId);
        folderSetting.set_id(new_id);
        folderSetting.setUid(currentFolderId);

        if (settings.getSafeUserId().equals(currentFolderId)) {
            folderSetting.setSyncstate(0);
        } else {
            folderSetting.setSyncstate(1);
        }

        Log.e("new folder+>>", currentFolderId + "   " + folderId);

        dbHelper.insertFolder(folderSetting, true);
    }


    /**
     * Sums the pages of every row and updates the NewVersion401Jinru5 flag. For some version
     * settings the flag is cleared and the method returns early. With two or more pages, the flag
     * is set when the V4210 limit and the version-43 conditions hold, and cleared when the V4210
     * limit is off.
     */
    private void updateGridSpacing() {

        int totalDocs = 0;
        for (Object item : documents) {
            DocumentInfo doc = (DocumentInfo) item;
            if (doc.getPageList() != null) {
                totalDocs = totalDocs + doc.getPageList().size();
            }
        }

        if (settings.getNewVersion401() != 0 && !settings.getCountryIapAdsUserChayeAds() && settings.getNewVersion43() != 1) {
            settings.setNewVersion401Jinru5(false);
            return;
        }

        if (totalDocs >= 2) {
            if (settings.getV4210Limit()) {
                if (settings.getNewVersion43() == 1 && (settings.getLimit5Doc() == 0 || settings.getV5071NewLimit())) {
                    settings.setNewVersion401Jinru5(true);
                }
            } else {
                settings.setNewVersion401Jinru5(false);
            }
        }

        if (totalDocs >= 2) {
            int count = 0;
            for (Object item : documents) {
                DocumentInfo documentInfo = (DocumentInfo) item;
                if (!documentInfo.isDeleted() && documentInfo.getPageList() != null) {
                    count += documentInfo.getPageList().size();
                }
            }

            int columns = 0;
            if (app.isPad()) {
                if (activity2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (count >= 8) {
                        columns = viewType + 8;
                    } else if (count >= 1) {
                        columns = viewType + count;
                    }
                    if (pendingTaskCount % 3 == 2) {
                        columns--;
                    } else if (pendingTaskCount % 3 == 1) {
                        columns -= 2;
                    }
                } else if (activity2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (count >= 9) {
                        columns = viewType + 9;
                    } else if (count >= 1) {
                        columns = viewType + count;
                    }
                    if (pendingTaskCount % 5 == 4) {
                        columns--;
                    } else if (pendingTaskCount % 5 == 3) {
                        columns -= 2;
                    } else if (pendingTaskCount % 5 == 2) {
                        columns -= 3;
                    } else if (pendingTaskCount % 5 == 1) {
                        columns -= 4;
                    }
                }
            } else {
                if (count >= 2) {
                    if (viewMode == 0) {
                        if (pendingTaskCount % 2 != 0) {
                            columns = viewType + 1;
                        } else {
                            columns = viewType + 2;
                        }
                    } else {
                        columns = viewType + 2;
                    }
                } else if (count >= 1) {
                    if (viewMode == 0) {
                        if (pendingTaskCount % 2 != 0) {
                            columns = viewType;
                        } else {
                            columns = viewType + 1;
                        }
                    } else {
                        columns = viewType + 1;
                    }
                }

            }

            if (columns > 0) {
                SyncTaskManager.pendingKeys.size();
            }
        }
    }

    static boolean getExporting(DocumentListFragment fragment) {
        return fragment.isExporting;
    }

    static int findPosition(DocumentListFragment fragment, String name) {
        return fragment.getPositionByName(name);
    }

    private void clearSelection() {
    }

    private void showCloudAction(int type) {
        startCloudAction(type);
    }

    static boolean getDestroyed(DocumentListFragment fragment) {
        return fragment.isDestroyed;
    }

    /**
     * Despite its name, this returns the live row list and starts no load.
     */
    static ArrayList loadDocuments(DocumentListFragment fragment) {
        return fragment.documents;
    }

    // 打开加密文件夹前先校验或创建密码
    private void openSafeFolder(int position, DocOperation status) {
        // With no stored password the dialog asks for a new one; otherwise it asks for the current
        // one. The row is read from documents only after the dialog succeeds, so position must
        // still point at the safe folder then. "library_safe" is logged right away, whatever the
        // outcome.
        PasswordLockDialog lockDialog = TextUtils.isEmpty(settings.getSafePassword())
                ? new PasswordLockDialog(activity2, PasswordLockDialog.PasswordMode.CREATE_PASSWORD)
                : new PasswordLockDialog(activity2, PasswordLockDialog.PasswordMode.ENTER_PASSWORD);
        lockDialog.show(settings.getSafePassword(), new PasswordLockDialog.PasswordCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    AppUtils.hideKeyboard(getHostActivity(DocumentListFragment.this), getBinding(DocumentListFragment.this).getRoot().getWindowToken());
                    DocumentInfo folder = DocumentListFragment.this.documents.get(position);
                    AccountDialogs.logEvent(AnalyticsEvent.library_file.name(), getHostActivity(DocumentListFragment.this));
                    Intent intent = new Intent(getHostActivity(DocumentListFragment.this), Activity_NFolder.class);
                    intent.putExtra("folder_name", folder.getAuthor());
                    intent.putExtra("list_type", getViewMode(DocumentListFragment.this));
                    intent.putExtra("sort_type", DocumentListFragment.this.sortMode);
                    intent.putExtra("folderid", folder.getName());
                    intent.putExtra("docOperatorStatus", status);
                    getSettings(DocumentListFragment.this).setFolderIdSelect(position);
                    DocumentListFragment.this.startActivity(intent);
                }
            }
        });
        Map map = new HashMap<>();
        map.put(ItemField.Item_name.name(), "library_safe");
        PurchasePricing.trackEvent(settings, AnalyticsKey.ProductItemClick.name(), map);
    }

    static boolean getDirty(DocumentListFragment fragment) {
        return fragment.isDirty;
    }

    static void refreshData(DocumentListFragment fragment) {
        fragment.refreshDocuments();
    }

    private void handleSyncResult(boolean success) {
        if (success) {
            checkNetworkSync();
        }
    }

    /**
     * Sort sheet with three choices; the check mark follows settings.getSortType, where 1 is name,
     * 2 created and 0 modified. A choice closes the sheet, sets the label, sorts in place, logs
     * the choice and records the position with updateSortLabel. The popup is focusable and ignores
     * taps outside it.
     */
    private void showSortPopup() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_view, null);
        listView = popupView.findViewById(R.id.item_list);
        PopupWindow popup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = popupView.findViewById(R.id.popup_title);
        title.setTypeface(typeface);

        ImageView closeBtn = popupView.findViewById(R.id.dialog_close_button);

        SelectableItem item1 = new SelectableItem(getResources().getString(R.string.home_sort_name), settings.getSortType() == 1, getResources().getString(R.string.home_filter_name_des));
        SelectableItem item2 = new SelectableItem(getResources().getString(R.string.home_sort_date_created), settings.getSortType() == 2, getResources().getString(R.string.home_sort_date_created_des));
        SelectableItem item3 = new SelectableItem(getResources().getString(R.string.home_sort_date_modified), settings.getSortType() == 0, getResources().getString(R.string.home_sort_date_modified_des));

        folderList = new ArrayList<>();
        folderList.add(item1);
        folderList.add(item2);
        folderList.add(item3);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        DocListAdapter adapter = new DocListAdapter(activity2, folderList);
        listView.setAdapter(adapter);

        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                switch (position) {
                    case 0:
                        binding.tabText.setText(getResources().getString(R.string.home_filter_name_des));
                        DocumentListFragment.this.sortDocuments();
                        AccountDialogs.logEvent(AnalyticsEvent.library_sort_name.name(), getHostActivity(DocumentListFragment.this));
                        break;
                    case 1:
                        binding.tabText.setText(getResources().getString(R.string.home_sort_date_created_des));
                        sortByDateCreated(DocumentListFragment.this);

                        AccountDialogs.logEvent(AnalyticsEvent.library_sort_datecreated.name(), getHostActivity(DocumentListFragment.this));
                        break;
                    case 2:
                        binding.tabText.setText(getResources().getString(R.string.home_sort_date_modified_des));
                        sortByDateModified(DocumentListFragment.this);

                        AccountDialogs.logEvent(AnalyticsEvent.library_sort_datemodified.name(), getHostActivity(DocumentListFragment.this));
                        break;
                }
                DocumentListFragment.this.updateSortLabel(position, getBinding(DocumentListFragment.this).tabText);
            }
        });

        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.showAtLocation(binding.sideLayout, Gravity.BOTTOM, 0, 0);
        AccountDialogs.dimBackgroundWhile(popup, activity);
    }

    static boolean getDeleteConfirmed(DocumentListFragment fragment) {
        return fragment.isDeleteConfirmed;
    }

    static void updateLibrary(DocumentListFragment fragment) {
        fragment.refreshAdapter();
    }

    private void onReloadRequested() {
        loadDocuments();
    }

    static boolean getMergeMode(DocumentListFragment fragment) {
        return fragment.isMergeMode;
    }

    static void updateHeader(DocumentListFragment fragment) {
        fragment.updateSelectAllState();
    }

    private void onReloadConfirmed() {
        loadDocuments();
    }

    static int getCurrentDocCount(DocumentListFragment fragment) {
        return fragment.currentDocCount;
    }

    static void requestDelete(DocumentListFragment fragment, DocumentInfo doc, Dialog dialog) {
        fragment.deleteDoc(doc, dialog);
    }

    //设置云朵图标
    private void showCloudIcon() {
        // From here on, updateSyncIcon keeps the cloud-group icon instead of the tinted one.
        hasLocalCopy = true;
        binding.shareImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nav_cloud_group));
    }


    //跳转到cloud
    private void startCloudAction(int type) {
        // Chooses a subscribe plan type. Type 2 with no pages gives 1. With pages, itemLimit 1
        // maps columnCount2 1→2, 3→3, 5→4 and anything else →0, while any other itemLimit gives 4
        // unless columnCount2 is 1. Other types give 0. Example: type 2, pages, itemLimit 1,
        // columnCount2 3 → plan 3. Plan 0 calls launchSubscribe and the rest openSubscribeOrPage;
        // type 3 uses the text-recognition source.
        String source = Activity_NormalCloudIAP.normalSource;
        int planType = 2;

        if (type == 2) {
            if (!hasPages) {
                planType = 1;
            } else {
                if (itemLimit == 1) {
                    if (columnCount2 != 1) {
                        if (columnCount2 == 3) {
                            planType = 3;
                        } else if (columnCount2 == 5) {
                            planType = 4;
                        } else {
                            planType = 0;
                        }
                    }

                } else {
                    if (columnCount2 != 1) {
                        planType = 4;
                    }
                }
            }
        } else {
            planType = 0;
        }

        if (type == 3) {
            source = Activity_NormalCloudIAP.textRecognitionSource;
        }

        if (planType != 0) {
            AppUtils.openSubscribeOrPage(activity2, settings, type, true, planType, source);
        } else {
            AppUtils.launchSubscribe(activity2, settings, type, true);
        }
    }

    static int getViewMode(DocumentListFragment fragment) {
        return fragment.viewMode;
    }

    static void refreshSyncIcon(DocumentListFragment fragment) {
        fragment.updateSyncIcon();
    }

    private void dismissAndRefresh(Dialog dialog, View v) {
        dialog.dismiss();
        requestHideSafeFolder();

    }

    /**
     * Backup needs a connected active network. With the wifi-only setting it also needs a
     * connected wifi network, and otherwise a "Wifi" no-network toast shows. When the checks pass,
     * the backup service starts.
     */
    private void checkNetworkSync() {
        connectivityManager = (ConnectivityManager) activity2.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isConnected()) {
            showMessage(getResources().getString(R.string.org_no_network));
            return;
        }
        if (settings.getIsBackupWifiOnly()) {
            if (wifiNetworkInfo.isConnected()) {
                startBackupService();
            } else {
                new ToastBuilder(getActivity(), "Wifi " + getResources().getString(R.string.org_no_network), 1).show();
            }
            return;
        }
        startBackupService();
    }

    static DocHelper getDocHelper(DocumentListFragment fragment) {
        return null;
    }

    static void refreshSelection(DocumentListFragment fragment) {
        fragment.updateSelectAllState();
    }

    /**
     * Sends one Profile to the share screen, with the row id as address and the title as name.
     * isDeleted rows pass setActive(true) and getDocType as level. Documents pass the first page's
     * file name, the text after the last '/'.
     */
    private void shareItem(Dialog dialog, DocumentInfo doc, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AccountDialogs.logEvent(AnalyticsEvent.library_share.name(), activity2);

        Intent shareIntent = new Intent(activity2, Activity_Share.class);
        ArrayList profiles = new ArrayList();
        Profile profile = new Profile();
        profile.setAddress(doc.getName());
        profile.setName(doc.getAuthor());
        if (doc.isDeleted()){
            profile.setActive(true);
            profile.setLevel(doc.getDocType());
        } else {
            String fullPath = (String) doc.getPageList().get(0);
            String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.length());
            profile.setPhone(fileName);
        }
        profiles.add(profile);
        shareIntent.putExtra("infos",profiles);
        startActivity(shareIntent);
    }

    static MyApplication getApplication(DocumentListFragment fragment) {
        return fragment.app;
    }

    static void refreshBottomBar(DocumentListFragment fragment) {
        fragment.refreshEmptyState();
    }

    private void renameItem(Dialog dialog, DocumentInfo doc, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // RenameDialogCallback carries out the rename with this fragment and doc; the field starts
        // with the current title and the keyboard is shown.
        new InputDialogBuilder(activity2)
                        .setShowKeyboard(true)
                        .setText(doc.getAuthor())
                        .setConfirmButton(null, new RenameDialogCallback(this, doc))
                        .create();
    }

    /**
     * Both paths set "main" as the save path and clear the checked items. fromCamera starts the
     * camera from this fragment, so its result returns to onActivityResult case 0, and
     * fromShortcut applies to one launch only. Otherwise the host starts the import, and the casts
     * require an Activity_NFolder host when hasFolderId is set and an ActivityMainTab host when it
     * is not.
     */
    private void openCameraOrFolder(boolean fromCamera) {
        app.setIs_editActivity_or_selectAcitiivty(false);
        settings.setFolderRootPath("main");
        if (fromCamera) {
            settings.setWhere(false);
            app.setSavePath("main");
            app.clearCheckeditems();
            Intent intent = new Intent(activity2, AutoCameraActivity.class);
            intent.putExtra("fromshort", fromShortcut);
            intent.putExtra("folder_id", folderId);
            if (cameraExtras != null && cameraExtras.containsKey("camera_mode")) {
                intent.putExtra("mode", cameraExtras.getInt("camera_mode", 1));
            }
            hostFragment.startActivityForResult(intent, 0);
            fromShortcut = false;
            return;
        }
        settings.setWhere(false);
        app.clearCheckeditems();
        app.setPhotofrom(false);
        app.setSavePath("main");
        if (hasFolderId) {
            ((Activity_NFolder) activity2).startImport(folderId);
            return;
        }
        ((ActivityMainTab) activity2).startImport();
    }

    static String[] getMonthNames(DocumentListFragment fragment) {
        return fragment.monthNames;
    }

    static void runRefreshContent(DocumentListFragment fragment) {
        fragment.refreshAdapter();
    }

    /**
     * Hands a one-item list to the move screen under "select_move_lists", with the move label as
     * "from_where".
     */
    private void openMoveFile(Dialog renameDialog, DocumentInfo item, View view) {
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
        ArrayList<DocumentInfo> arrayList = new ArrayList<>();
        arrayList.add(item);
        Intent moveIntent = new Intent(activity2, MoveFileActivity.class);
        Bundle moveBundle = new Bundle();
        moveBundle.putSerializable("select_move_lists", arrayList);
        moveBundle.putString("from_where", getResources().getString(R.string.deatil_move_btn));
        moveIntent.putExtras(moveBundle);
        startActivity(moveIntent);
    }

    /**
     * Name sort, type 1. It first removes every isShared row from documents, so those rows stay
     * out until the next load, then sorts with dateComparator2. An exception is printed, and type
     * 1 is saved either way.
     */
    private void sortDocuments() {
        sortMode = 1;
        System.setProperty("java.com.obrevio.util.Arrays.useLegacyMergeSort", "true");
        try {
            for (int i = documents.size() - 1; i >= 0; i--) {
                if (documents.get(i).isShared()) {
                    documents.remove(i);
                }
            }
            Collections.sort(documents, dateComparator2);
            docAdapter.setItems(documents);
            if (app.getAdvOrChargeOrNormal() != 3) {
                updateGridSpacing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setSortType(1);
    }

    static boolean getEditMode(DocumentListFragment fragment) {
        return fragment.isEditMode;
    }

    static void runOpenDocument(DocumentListFragment fragment, DocumentInfo item) {
        fragment.openDocument(item);
    }

    /**
     * Reads the document with its pages and opens the password editor prefilled with the current
     * share password; runSetDocPassword is the entry point that stores a new one.
     */
    private void sharePdfWithPassword(Dialog dialog, DocumentInfo item, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        DocSetting doc = dbHelper.getDocWithPages(item.getName());
        PasswordEditDialog passwordEditDialog = new PasswordEditDialog(activity2);
        passwordEditDialog.show(doc.getPdf_share_pwd(), new SharePasswordCallback(this, doc));
    }

    static boolean isSyncing(DocumentListFragment fragment) {
        return fragment.syncing;
    }

    static void runUpdateGridSpacing(DocumentListFragment fragment) {
        fragment.updateGridSpacing();
    }

    /**
     * When askAiBadge is visible, the subscribe page opens with plan 15; otherwise the AI screen
     * opens for this document. The dialog closes in both cases.
     */
    private void askAi(ItemDialogBinding dialogBinding, DocumentInfo item, Dialog dialog, View view) {
        AppUtils.logProductItemClick(settings, "library_more", "ask ai");
        if (dialogBinding.askAiBadge.getVisibility() == View.VISIBLE) {
            AppUtils.openSubscribeOrPage(activity2, settings, 7, true, 15, PromoKind.ai.name());
        } else {
            Intent intent = new Intent(activity2, ActivityAskAI.class);
            intent.putExtra("doc_id", item.getName());
            startActivity(intent);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    static Dialog getCurrentDialog(DocumentListFragment fragment) {
        return fragment.currentDialog;
    }

    static void runEnterOperationMode(DocumentListFragment fragment, int mode, DocOperation operation) {
        fragment.enterOperationMode(mode, operation);
    }

    /**
     * Three paths. When getAdvOrChargeOrNormal() is not 3 and there is no premium plan, a reward
     * ad runs ExportWordTask. Otherwise a visible Word badge opens the subscribe page. Otherwise
     * the shared ConvertManager converts at once, with an empty page list and the screen size. The
     * dialog closes in every case.
     */
    private void convertToWord(DocumentInfo item, ItemDialogBinding dialogBinding, Dialog dialog, View view) {
        Map map = new HashMap<>();
        map.put(ItemField.Item_name.name(), "to word");
        map.put(ItemField.page_name.name(), "library_more");
        PurchasePricing.logEvent(settings, AnalyticsKey.ProductItemClick.name(), map);
        if (app.getAdvOrChargeOrNormal() != 3 && !settings.getIsPremiumPlan()) {
            AdManager.getInstance(getActivity()).showRewardAd(getActivity(), 5, new ExportWordTask(this, item));
        } else if (dialogBinding.wordBadge.getVisibility() == View.VISIBLE) {
            AppUtils.openSubscribeOrPage(activity2, settings, 7, true, 13, PromoKind.to_word.name());
        } else {
            String name = item.getName();
            if (exportHelper == null) {
                exportHelper = new ConvertManager(activity2, dbHelper);
            }
            exportHelper.startConvert(name, new ArrayList<>(), ExportType.word.name(), screenWidth, screenHeight);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    static ListenerRegistry.ShareListener getDocObserver(DocumentListFragment fragment) {
        return fragment.docObserver;
    }

    static void runUpdateEmptyView(DocumentListFragment fragment) {
        fragment.refreshEmptyState();
    }

    /**
     * Same three paths as convertToWord, using ExportExcelTask, the Excel badge, plan 14 and the
     * excel export type.
     */
    private void convertToExcel(DocumentInfo item, ItemDialogBinding dialogBinding, Dialog dialog, View view) {
        Map map = new HashMap<>();
        map.put(ItemField.Item_name.name(), "to excel");
        map.put(ItemField.page_name.name(), "library_more");
        PurchasePricing.logEvent(settings, AnalyticsKey.ProductItemClick.name(), map);
        if (app.getAdvOrChargeOrNormal() != 3 && !settings.getIsPremiumPlan()) {
            AdManager.getInstance(getActivity()).showRewardAd(getActivity(), 6, new ExportExcelTask(this, item));
        } else if (dialogBinding.excelBadge.getVisibility() == View.VISIBLE) {
            AppUtils.openSubscribeOrPage(activity2, settings, 7, true, 14, PromoKind.to_excel.name());
        } else {
            String name = item.getName();
            if (exportHelper == null) {
                exportHelper = new ConvertManager(activity2, dbHelper);
            }
            exportHelper.startConvert(name, new ArrayList<>(), ExportType.excel.name(), screenWidth, screenHeight);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Times are in seconds, like the other DocSetting writes here; this method does not reload the
     * list.
     */
    void renameDocument(String docId, String newName) {
        DocSetting doc = dbHelper.getDoc(docId);
        doc.setDoc_name(newName);
        doc.setUpdate_time(System.currentTimeMillis() / 1000);
        dbHelper.updateDoc(doc, true, false);
    }

    static String getTagFilter(DocumentListFragment fragment) {
        return fragment.currentFilter;
    }

    static void runSortDocuments(DocumentListFragment fragment) {
        fragment.sortDocuments();
    }

    /**
     * Runs LoadFileTask on a new thread of its own, off the main thread.
     */
    private void startDocumentTask(DocumentInfo item, View view) {
        new Thread(new LoadFileTask(this, item)).start();
    }

    /**
     * Marks the change for sync with syncstate 1 and a time in seconds, then reloads so the row
     * reflects it.
     */
    void setDocPassword(DocSetting selectedDoc, String password) {
        selectedDoc.setPdf_share_pwd(password);
        selectedDoc.setUpdate_time(System.currentTimeMillis() / 1000);
        selectedDoc.setSyncstate(1);
        dbHelper.updateDoc(selectedDoc, true, false);
        loadDocuments();
    }

    static boolean getFolderLoading(DocumentListFragment fragment) {
        return fragment.folderLoading;
    }

    static void runRenameDocument(DocumentListFragment fragment, String docId, String newName) {
        fragment.renameDocument(docId, newName);
    }

    /**
     * isDeleted rows do nothing here, and the menu stays open.
     */
    private void openAddTag(final DocumentInfo mDocument, Dialog renameDialog, View view) {
        if (!mDocument.isDeleted()) {
            if (renameDialog != null) {
                renameDialog.dismiss();
            }
            Intent intent = new Intent();
            intent.setClass(activity2, Activity_AddTag.class);
            intent.putExtra("doc_id", mDocument.getName());
            startActivity(intent);
        }
    }

    /**
     * Like renameDocument but for a folder record, with syncstate 1; no reload happens here.
     */
    void renameFolder(String folderId, String newName) {
        DocSetting folder = dbHelper.getFolder(folderId);
        folder.setDoc_name(newName);
        folder.setUpdate_time(System.currentTimeMillis() / 1000);
        folder.setSyncstate(1);
        dbHelper.updateFolder(folder, true);
    }

    static ExecutorService getExecutor(DocumentListFragment fragment) {
        return fragment.executor;
    }

    static void runSetDocPassword(DocumentListFragment fragment, DocSetting selectedDoc, String password) {
        fragment.setDocPassword(selectedDoc, password);
    }

    /**
     * "_convert" goes without confirmation: the hide flag is saved, the row dropped and every
     * conversion document of the owner deleted. Other rows go to the trash at once when the delete
     * notice has already been seen. The first time, the flag is saved before the notice, and the
     * notice's delete button finishes the job.
     */
    private void deleteDocument(DocumentInfo doc, Dialog parentDialog, View v) {
        if ("_convert".equals(doc.getName())) {// 如果是Convert 0 to z files…文件夹
            settings.setHideConvertFolder(true);
            documents.remove(doc);
            dbHelper.deleteAllConvertDocs(currentFolderId);
            docAdapter.setItems(documents);
            docAdapter.notifyDataSetChanged();
            parentDialog.dismiss();
            return;
        }
        if (settings.getShowDeleteDialog()) {
            deleteDoc(doc, parentDialog);
            return;
        }
        settings.setShowDeleteDialog(true);
        new AlertBuilder(activity2).setTitle(R.string.delete_confirm_sel)
                .setStyle(1)
                .setMessage(R.string.delete_confirm_trash)
                .setPositiveButton(R.string.delete, new DismissDialogAction(this, doc, parentDialog))
                .show();
    }

    static String getFolderDialogName(DocumentListFragment fragment) {
        return fragment.folderDialogName;
    }

    static void runRenameFolder(DocumentListFragment fragment, String folderId, String newName) {
        fragment.renameFolder(folderId, newName);
    }

    static int getColumnCount(DocumentListFragment fragment) {
        return fragment.columnCount;
    }

    private void loadDocuments() {
        // Each load runs on the single-thread executor. searching stays true until the rows are
        // built, and isLoading reports it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DocumentListFragment.this.searching = true;
                    // The tag chips of this folder; message 1 shows them.
                    tagList = loadTags();
                    // Message 1 lets the main thread show the new chips before the rows are ready.
                    uiHandler.sendEmptyMessage(1);
                    // Local formatters created per run, since SimpleDateFormat keeps mutable
                    // state. Month and day use Locale.US so parseInt reads ASCII digits. The year
                    // uses the default locale on both sides of its comparison, so equality still
                    // holds.
                    SimpleDateFormat simpleDateFormat_year = new SimpleDateFormat("yyyy");
                    SimpleDateFormat simpleDateFormat_month = new SimpleDateFormat("MM", Locale.US);
                    SimpleDateFormat simpleDateFormat_day = new SimpleDateFormat("dd", Locale.US);

                    String time = simpleDateFormat_year.format(new Date(System.currentTimeMillis()));
                    // The listing branch builds rows into a new list and hands it over in message
                    // 6. The search branch below runs while isSearching or folderLoading is set.
                    if (!DocumentListFragment.this.isSearching && !getFolderLoading(DocumentListFragment.this)) {
                        ArrayList<DocumentInfo> doc2 = new ArrayList<>();
                        // Merge lists use the list layout. sortMode is reread here, so message 6
                        // sorts by the current setting.
                        if (getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC) {
                            DocumentListFragment.this.viewMode = 1;
                        } else {
                            DocumentListFragment.this.viewMode = getSettings(DocumentListFragment.this).getListType();
                        }
                        sortMode = getSettings(DocumentListFragment.this).getSortType();
                        ArrayList docForDB;
                        ArrayList dbDocs;
                        // Root listing: the owner's root folders and documents. The safe user id
                        // is passed unless the safe folder is hidden, and in MERGE_DOC only when a
                        // safe password exists; otherwise the query gets null.
                        if (TextUtils.isEmpty(DocumentListFragment.this.folderId)) {//首页的数据
                            String safeUserId = null;
                            if (!getSettings(DocumentListFragment.this).getHideSafeFolder()) {
                                if (getDocOperatorStatus(DocumentListFragment.this) != DocOperation.MERGE_DOC) {
                                    safeUserId = getSettings(DocumentListFragment.this).getSafeUserId();
                                } else if (!TextUtils.isEmpty(getSettings(DocumentListFragment.this).getSafePassword())) {
                                    safeUserId = getSettings(DocumentListFragment.this).getSafeUserId();
                                }
                            }
                            docForDB = getDbHelper(DocumentListFragment.this).getRootFoldersByCreateTime(DocumentListFragment.this.currentFolderId, safeUserId);//获取首页所有的文件夹
                            dbDocs = getDbHelper(DocumentListFragment.this).getRootDocs(DocumentListFragment.this.currentFolderId);//获取首页所有的文件
                            //convert 0 to z files 会当做一个文件夹出现
                            if (!getSettings(DocumentListFragment.this).getHideConvertFolder() && getDocOperatorStatus(DocumentListFragment.this) != DocOperation.MERGE_DOC) {
                                // A synthetic folder row with id "_convert" is added at the root
                                // unless it is hidden or MERGE_DOC is active;
                                // countProcessedConvertDocs below supplies its file count.
                                DocSetting convertFolder = new DocSetting();
                                convertFolder.set_id("_convert");
                                convertFolder.setDoc_name(ContextCompat.getString(getHostActivity(DocumentListFragment.this), R.string.convert_doc_files));
                                docForDB.add(convertFolder);
                            }
                        } else {
                            // 子文件夹
                            docForDB = getDbHelper(DocumentListFragment.this).getSubFolders(DocumentListFragment.this.folderId);
                            dbDocs = getDbHelper(DocumentListFragment.this).getFolderDocs(DocumentListFragment.this.folderId);
                        }
                        // Each folder becomes a row with a recursive file count, a date label from
                        // its update time and, as remote id, its creation time for the
                        // created-date sort.
                        for (int i = 0, size = docForDB.size(); i < size; i++) {
                            DocSetting folder = (DocSetting) docForDB.get(i);
                            String id = folder.get_id();
                            int fileCount;
                            if ("_convert".equals(id)) {// 如果是Convert 0 to z files…文件夹找他的子文件
                                fileCount = getDbHelper(DocumentListFragment.this).countProcessedConvertDocs(DocumentListFragment.this.currentFolderId);
                            } else {
                                fileCount = getDbHelper(DocumentListFragment.this).countFolderDocsRecursive(id, false);//查询文件夹的文件数量
                            }
                            String folderName = folder.getDoc_name();
                            // The safe folder shows a fixed localized title instead of its stored
                            // name.
                            if (id.equals(getSettings(DocumentListFragment.this).getSafeFolder())) {
                                folderName = getHostActivity(DocumentListFragment.this).getResources().getString(R.string.safe_folder);
                            }
                            // Update times are stored in seconds; the multiplication gives
                            // milliseconds for Date.
                            long timestamp = folder.getUpdate_time() * 1000l;
                            String time_cat = simpleDateFormat_year.format(new Date(timestamp));
                            String mouth_temp = simpleDateFormat_month.format(new Date(timestamp));
                            String day_temp = simpleDateFormat_day.format(new Date(timestamp));
                            String datefortime = getMonthNames(DocumentListFragment.this)[Integer.parseInt(mouth_temp) - 1] + " " + day_temp;
                            if (!time_cat.equals(time)) {
                                datefortime = datefortime + " ," + time_cat;
                            }
                            DocumentInfo folderDoc = new DocumentInfo(id, folderName, datefortime, timestamp, fileCount, null, false, true,
                                    0, null, null, null, null);
                            folderDoc.setTag("Folder/" + folderName);
                            folderDoc.setOwnerId(id + "/");//对于首页，存的anyfile的id是id/
                            // Remark holds the parent folder id and remote id the creation time,
                            // which sizeComparator sorts on.
                            folderDoc.setRemoteId(folder.getCreate_time());
                            folderDoc.setRemark(folder.getFolderid());
                            doc2.add(folderDoc);
                        }
                        // Documents with no pages are skipped. The rest become rows whose first
                        // tag is docDir plus the summary's file name, the same path the
                        // "downloadimage" event handler builds.
                        for (int i = 0, size = dbDocs.size(); i < size; i++) {
                            DocSetting doc = (DocSetting) dbDocs.get(i);
                            int doc_type = doc.getDoc_type();
                            String docFilePath_id = doc.get_id();
                            String docFilePath = doc.getDoc_name();
                            String share_pwd = doc.getPdf_share_pwd();
                            String watermark = doc.getWatermark();
                            String footer = doc.getDoc_footer();
                            String numbering = doc.getDoc_numbering();
                            Option info = getDbHelper(DocumentListFragment.this).getDocSummary(docFilePath_id);
                            int pageCount = info.getCount();
                            if (pageCount == 0) {
                                continue;
                            }

                            long timestamp = doc.getUpdate_time() * 1000l;
                            String time_cat = simpleDateFormat_year.format(new Date(timestamp));
                            String mouth_temp = simpleDateFormat_month.format(new Date(timestamp));
                            String day_temp = simpleDateFormat_day.format(new Date(timestamp));
                            String datefortime = getMonthNames(DocumentListFragment.this)[Integer.parseInt(mouth_temp) - 1] + " " + day_temp;
                            if (!time_cat.equals(time)) {
                                datefortime = datefortime + " ," + time_cat;
                            }
                            // The summary's enabled flag becomes the row's lock state.
                            boolean lockId = info.getEnabled();

                            ArrayList<String> tags = new ArrayList<String>();
                            if (info.getCount() > 0) {
                                tags.add(getFolderKey(DocumentListFragment.this) + info.getName());
                            }
                            DocumentInfo doc2Temp = new DocumentInfo(
                                    docFilePath_id, docFilePath, datefortime, timestamp, pageCount, tags, false, false,
                                    doc_type, share_pwd, watermark, footer, numbering);
                            doc2Temp.setLocked(lockId);
                            doc2Temp.setTag(docFilePath);
                            doc2Temp.setRemark(doc.getFolderid());
                            doc2Temp.setRemoteId(doc.getCreate_time());
                            // The document's first stored tag id sets its chip label. A built-in
                            // id takes its name from the resource arrays and its array index as
                            // colour index; any other id takes its name from the database and
                            // colour -1. Empty ids and the string "null" are skipped.
                            List docTagList = AppUtils.parseStringList(doc.getTag());
                            if (docTagList != null && docTagList.size() > 0) {
                                String tagId = (String) docTagList.get(0);
                                if (!TextUtils.isEmpty(tagId) && !"null".equals(tagId)) {
                                    String categoryName;
                                    int color;
                                    if (documentList.contains(tagId)) {
                                        categoryName = (String) folderItems.get(documentList.indexOf(tagId));
                                        color = documentList.indexOf(tagId);
                                    } else {
                                        categoryName = getDbHelper(DocumentListFragment.this).getTagName(tagId);
                                        color = -1;
                                    }
                                    doc2Temp.setColorIndex(color);
                                    doc2Temp.setCategoryName(categoryName);
                                }
                            }
                            doc2.add(doc2Temp);
                        }
                        // Cleared before the message is sent, so isLoading already reports false
                        // while message 6 waits in the queue.
                        DocumentListFragment.this.searching = false;
                        Message message = new Message();
                        message.what = 6;
                        message.obj = doc2;
                        uiHandler.sendMessage(message);
                    } else {
                        ArrayList<DocumentInfo> doc2 = new ArrayList<>();
                        // Searches the owner's documents by lower-cased text and tag id; only
                        // documents become rows in this branch.
                        ArrayList docForDB = getDbHelper(DocumentListFragment.this).searchDocs(getTagFilter(DocumentListFragment.this), DocumentListFragment.this.currentFolderId, selectedTagId);

                        for (int i = 0, size = docForDB.size(); i < size; i++) {
                            DocSetting doc = (DocSetting) docForDB.get(i);
                            String docFilePath = doc.getDoc_name();
                            String docFilePath_id = doc.get_id();
                            String folder_path = doc.getFolderid();
                            int doc_type = doc.getDoc_type();
                            String share_pwd = doc.getPdf_share_pwd();
                            String watermark = doc.getWatermark();
                            String footer = doc.getDoc_footer();
                            String numbering = doc.getDoc_numbering();
                            DocSetting folder;
                            String root_folder;
                            String root_name;
                            String folder_name;
                            // Looks up the parent folder and its own parent; a missing record
                            // leaves those names null.
                            if (folder_path != null && (folder = getDbHelper(DocumentListFragment.this).getFolder(folder_path)) != null) {
                                folder_name = folder.getDoc_name();
                                root_folder = folder.getFolderid();
                                DocSetting root;
                                if (root_folder != null && (root = getDbHelper(DocumentListFragment.this).getFolder(root_folder)) != null) {
                                    root_name = root.getDoc_name();
                                } else {
                                    root_name = null;
                                }
                            } else {
                                root_folder = null;
                                root_name = null;
                                folder_name = null;
                            }
                            Option info = getDbHelper(DocumentListFragment.this).getDocSummary(docFilePath_id);
                            int pageCount = info.getCount();
                            if (pageCount == 0) {
                                continue;
                            }

                            long timestamp = doc.getUpdate_time() * 1000l;
                            String time_cat = simpleDateFormat_year.format(new Date(timestamp));
                            String mouth_temp = simpleDateFormat_month.format(new Date(timestamp));
                            String day_temp = simpleDateFormat_day.format(new Date(timestamp));
                            String datefortime = getMonthNames(DocumentListFragment.this)[Integer.parseInt(mouth_temp) - 1] + " " + day_temp;
                            if (!time_cat.equals(time)) {
                                datefortime = datefortime + " ," + time_cat;
                            }
                            boolean lockId = info.getEnabled();

                            ArrayList<String> tags = new ArrayList<String>();
                            tags.add(getFolderKey(DocumentListFragment.this) + info.getName());
                            DocumentInfo doc2Temp = new DocumentInfo(
                                    docFilePath_id, docFilePath, datefortime, timestamp, pageCount, tags, false, false,
                                    doc_type, share_pwd, watermark, footer, numbering);
                            doc2Temp.setLocked(lockId);
                            // 拼出文件所在的文件夹路径（最多两级）
                            String tag_path = "";
                            // Prefixes up to two folder levels. Example: document "Scan" in folder
                            // B (id b) inside folder A (id a) gets tag "A/B/Scan" and file path
                            // "a/b/". A document at the root keeps "Scan" and "".
                            if (!TextUtils.isEmpty(folder_path)) {
                                docFilePath = folder_name + "/" + docFilePath;
                                tag_path = folder_path + "/";
                                if (!TextUtils.isEmpty(root_folder)) {
                                    docFilePath = root_name + "/" + docFilePath;
                                    tag_path = root_folder + "/" + tag_path;
                                }
                            }
                            doc2Temp.setRemoteId(doc.getCreate_time());
                            doc2Temp.setFilePath(tag_path);
                            doc2Temp.setTag(docFilePath);
                            List docTagList = AppUtils.parseStringList(doc.getTag());
                            if (docTagList != null && docTagList.size() > 0) {
                                String tagId = (String) docTagList.get(0);
                                if (!TextUtils.isEmpty(tagId) && !"null".equals(tagId)) {
                                    String categoryName;
                                    int color;
                                    if (documentList.contains(tagId)) {
                                        categoryName = (String) folderItems.get(documentList.indexOf(tagId));
                                        color = documentList.indexOf(tagId);
                                    } else {
                                        categoryName = getDbHelper(DocumentListFragment.this).getTagName(tagId);
                                        color = -1;
                                    }
                                    doc2Temp.setColorIndex(color);
                                    doc2Temp.setCategoryName(categoryName);
                                }
                            }
                            doc2.add(doc2Temp);
                        }
                        // Unlike the listing branch, search results are written into documents on
                        // the executor thread, and message 8 then refreshes the adapter.
                        documents.clear();
                        documents.addAll(doc2);
                        // 恢复已选中的文件
                        for (int i = 0, size = selectedItems.size(); i < size; i++) {
                            int index = indexOfEntity(selectedItems.get(i));
                            if (index != -1) {
                                documents.get(index).setUploaded(true);
                            }
                        }
                        Message message = new Message();
                        message.what = 8;
                        uiHandler.sendMessage(message);
                    }
                    // When syncing is set, another load is queued behind this one on the executor
                    // and the flag is cleared.
                    if (isSyncing(DocumentListFragment.this)) {
                        DocumentListFragment.this.loadDocuments();
                        DocumentListFragment.this.syncing = false;
                        return;
                    }
                } catch (Exception e) {
                    // Any exception ends the load quietly with searching cleared. No message is
                    // sent, so the list keeps its previous rows.
                    DocumentListFragment.this.searching = false;
                    e.printStackTrace();
                }
            }
        });
    }

    static AppPrefs getSettings(DocumentListFragment fragment) {
        return fragment.settings;
    }

    /**
     * Registers the host activity with the application for the service, then starts the backup
     * service.
     */
    private void startBackupService() {
        app.setServiceActivity(activity2);
        Intent intent = new Intent(activity2, BackUpZIPFileService.class);
        getActivity().startService(intent);
    }

	static ContentScreenBinding getBinding(DocumentListFragment fragment) {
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
		// Starts from the owner's tags and appends the built-in ones, then drops every tag that no
		// document of the owner uses. If any remain, an "ALL" entry goes to index 0; otherwise the
		// result is empty and no chips show.
		ArrayList<TagDao> list = dbHelper.getTags(currentFolderId);
		for (String tagId : documentList) {
			TagDao dao = new TagDao();
			dao.set_id(tagId);
			dao.setTag_name(folderItems.get(documentList.indexOf(tagId)));
			list.add(dao);
		}
		Iterator<TagDao> iterator = list.iterator();
		while (iterator.hasNext()) {
			String tagId = iterator.next().get_id();
			if (!dbHelper.isTagUsed(currentFolderId, tagId)) {
				iterator.remove();
			}
		}
		if (list.size() > 0) {
			TagDao dao = new TagDao();
			dao.set_id("ALL");
			dao.setTag_name(getResources().getString(2131886208));
			list.add(0, dao);
		}
		return list;
	}

	static Activity getHostActivity(DocumentListFragment fragment) {
		return fragment.activity2;
	}

	static void setCurrentFilter(DocumentListFragment fragment, String filter) {
		fragment.currentFilter = filter;
	}

	static ConvertManager exportHelperOf(DocumentListFragment fragment) {
		return fragment.exportHelper;
	}

	static void setKeepSearchOpen(DocumentListFragment fragment, boolean keep) {
		fragment.keepSearchOpen = keep;
	}

	/**
	 * "folderid" picks the folder (empty for the root), "jumsearch" opens the screen in search
	 * mode and "docOperatorStatus" selects an operation such as MERGE_DOC; onCreate reads all
	 * three.
	 */
	public static Fragment newInstance(String folder, boolean autoPick, DocOperation docOperation) {
		Fragment frag = new DocumentListFragment();
		Bundle args = new Bundle();
		args.putString("folderid", folder);
		args.putBoolean("jumsearch", autoPick);
		args.putSerializable("docOperatorStatus", docOperation);
		frag.setArguments(args);
		return frag;
	}


	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		super.onCreate(bundle);
		// onCreate has already set activity2, settings and dbHelper, which the rest of this method
		// uses.
		app = MyApplication.getApplication(activity2);

		boolean isLarge = AppUtils.isLargeScreen(activity2);
		app.setPad(isLarge);
		configManager = BitmapCache.getInstance();
		binding = ContentScreenBinding.inflate(getLayoutInflater());
		docManager = AppPrefs.getInstance(activity2);
		firstVisible = getResources().getColor(2131099748);
		lastVisible = getResources().getColor(2131101136);
		// One executor per view; loadDocuments and the other background jobs queue on it in order.
		executor = Executors.newSingleThreadExecutor();

		// Built-in tag names and ids come from two parallel string arrays and are matched by
		// index.
		folderItems = Arrays.asList(getResources().getStringArray(2130903057));
		documentList = Arrays.asList(getResources().getStringArray(2130903059));

		pageSelector = SyncManager.getInstance(activity2);

		IconTinter iconTinter = new IconTinter();
		iconTinter.init(activity2);

		// Tints the sync icon once and shows it straight away.
		buttonBackground = iconTinter.getTintedDrawable(firstVisible, 2131690041);
		updateSyncIcon();

		// The AccountDialogs instance holds these lambdas, and they capture this fragment. onDestroy sets
		// all three back to null, so any new callback set here needs clearing there too.
		AccountDialogs.getInstance().setReadyCallback(() -> refreshDocuments());
		AccountDialogs.getInstance().setCloseListener(() -> refreshAdapter());
		AccountDialogs.getInstance().setActionCallback(() -> showCloudIcon());

		pageSelector = SyncManager.getInstance(activity2);

		typeface = Typeface.createFromAsset(activity2.getAssets(), "fonts/Roboto-Medium.ttf");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity2.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int densityDpi = displayMetrics.densityDpi;
		app.setDensityDpi(densityDpi);
		// Working folders under the app's external files directory; createDirectories makes some
		// of them.
		rootDir = activity2.getExternalFilesDir("") + "/MyTinyScan/";

		cacheDir = activity2.getExternalFilesDir("") + "/MyTinyScan_PDF/";
		currentPath = activity2.getExternalFilesDir("") + "/MyTinyScan_PDF/Documents/";
		dateText = activity2.getExternalFilesDir("") + "/MyTinyScan_PDF/Folders/";
		docDir = activity2.getExternalFilesDir("") + "/MyTinyScan/Doc/";
		filterText = activity2.getExternalFilesDir("") + "/MyTinyScan/Signature";
		currentFolder2 = activity2.getExternalFilesDir("") + "/MyTinyScan/temporary/Jpeg/";
		currentFolder3 = activity2.getExternalFilesDir("") + "/MyTinyScan/temporary/Zip/";
		docName = activity2.getExternalFilesDir("") + "/MyTinyScan/temporary/PDF/";

		// Page listeners taken from ListenerRegistry; they hear about search-bar changes.
		callbacks = ListenerRegistry.getInstance().getPageListeners();

		DisplayMetrics dm3 = new DisplayMetrics();
		activity2.getWindowManager().getDefaultDisplay().getMetrics(dm3);
		app.setDisplaywidth(dm3.widthPixels);
		app.setDispalyheight(dm3.heightPixels);

		// The lists are created here, so refreshDocuments and other callers that run before the
		// view exists either return early or must not run.
		tagList = new ArrayList<>();
		selectedItems = new ArrayList<>();
		documents = new ArrayList<>();


		// Launch counter, bumped only while isLaunchCounted is false, which this block then sets.
		// 4 becomes 5, but 5 jumps to 8, then 9 and so on. Several interstitial checks require a
		// count of at least 2.
		if (!(settings.isLaunchCounted())) {
			if (settings.getTimes() == 5) {
				settings.setTimes(8);
			} else {
				settings.setTimes(settings.getTimes() + 1);
			}

			settings.setLaunchCounted(true);
		}

		System.setProperty("java.com.obrevio.util.Arrays.useLegacyMergeSort", "true");
		DisplayMetrics dm2 = new DisplayMetrics();
		activity2.getWindowManager().getDefaultDisplay().getMetrics(dm2);
		// Diagonal in inches from pixels over dpi on each axis. Example: 1080×1920 px at 420 dpi
		// gives about 2.57 and 4.57 inches and a diagonal near 5.2, below 8.2, so isSmallScreen is
		// set.
		double x = Math.pow((dm2.widthPixels / dm2.xdpi), 2);
		double y = Math.pow((dm2.heightPixels / dm2.ydpi), 2);
		// screen diagonal in inches
		double diagnal = Math.sqrt(x + y);
		if (diagnal < 8.2) {
			GlobalFlags.isSmallScreen = true;
		} else {
			GlobalFlags.isSmallScreen = false;
		}


		// On phones the subtitle and the counter also route their clicks to this fragment.
		if (!app.isPad()) {
			binding.subtitleText.setOnClickListener(this);
			binding.counterText.setOnClickListener(this);
		}

		pageIndex = settings.getPageIndex();
		// While columnCount is 0, first-run settings are written: install date and flag, guide
		// state and setup done. When neither purchase flag is set, the free-user state is written
		// as well.
		if (columnCount == 0) {
			settings.setFirstRunState(0);
		}
		if (columnCount == 0) {
			settings.setInstallDate(Util.formatDate(new Date()));
			settings.setInstallFlag(1);
			SharedPreferences sharedPreferences3 = activity2.getSharedPreferences("msp", Context.MODE_PRIVATE);
			boolean iap = sharedPreferences3.getBoolean("GOOGLE_IAP", false);
			boolean iapGold = settings.getNewIapGold();
			settings.setGuideStep(1);
			settings.setGuideShown(1);
			if (!iap && !iapGold) {
				settings.setFreeUser(1);
				app.setIspermiumplan(false);
				settings.setIsPremiumPlan(false);
			}
			settings.setSetupDone(true);
		}
		binding.hintText.setTypeface(typeface);
		// MERGE_DOC uses the list layout; setupAdapter below reads this value.
		if (docOperatorStatus == DocOperation.MERGE_DOC) {
			viewMode = 1;
		} else {
			viewMode = settings.getListType();
		}
		sortMode = settings.getSortType();
		// Maps the stored sort type to a sort popup position: 0 modified → 2, 1 name → 0, 2
		// created → 1.
		int tabColum;
		if (sortMode == 0) {
			tabColum = 2;
			binding.tabText.setText(getResources().getString(2131888147));
		} else if (sortMode == 1) {
			tabColum = 0;
			binding.tabText.setText(getResources().getString(2131888145));
		} else if (sortMode == 2) {
			tabColum = 1;
			binding.tabText.setText(getResources().getString(2131888143));
		} else {
			tabColum = 0;
		}
		updateSortLabel(tabColum, binding.tabText);

		if (viewMode == 0) {
			binding.arrowImage.setImageDrawable(getResources().getDrawable(2131231624));
		} else {
			binding.arrowImage.setImageDrawable(getResources().getDrawable(2131230878));
		}
		// The adapter must exist before loadDocuments posts message 6.
		setupAdapter();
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

		// The click listeners above are already set, so this simulated click runs the likeImage
		// handling.
		if (autoOpenTag) {
			binding.likeImage.performClick();
		}

		// Each edit reloads the list through applySearchFilter with the new text; the clear icon
		// shows only while there is text.
		binding.inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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

		// The IME action only hides the keyboard; returning false leaves the rest of the action to
		// the editor's default handling.
		binding.inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		binding.inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView search, int actionId, KeyEvent event) {
				Util.hideKeyboard(binding.inputField);
				return false;
			}
		});

		binding.sectionTitle.setOnClickListener(this);
		binding.clearImage.setOnClickListener(this);

		// The chip row is a horizontal list under the search bar.
		tagAdapter = new TagChipAdapter(activity2, MyApplication.whitetheme);
		binding.secondaryRecycler.setAdapter(tagAdapter);
		LinearLayoutManager llm = new LinearLayoutManager(activity2);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		binding.secondaryRecycler.setLayoutManager(llm);
		tagAdapter.setListener(new ItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				// Picking a chip drops the current selection and leaves select mode. The first
				// chip, when its name is the "all" string, removes the tag filter; any other chip
				// sets folderName and selectedTagId. Both cases reload with the current search
				// text.
				TagDao tag = tagList.get(position);
				DocumentListFragment.this.allSelected = false;
				for (int i = 0; i < documents.size(); i++) {
					if (documents.get(i).isSelected()) {
						documents.get(i).setSelected(false);
						removeEntity(documents.get(i));
					}
				}
				if (DocumentListFragment.this.docAdapter != null) {
					DocumentListFragment.this.docAdapter.setSelectMode(false);
					DocumentListFragment.this.docAdapter.setItems(documents);
				}
				if (isFolderView(DocumentListFragment.this)) {
					keepSearchOpen = false;
					DocumentListFragment.this.isMergeMode = false;
					DocumentListFragment.this.isEditMode = false;
				}
				if (DocumentListFragment.this.isSearching) {
					binding.inputField.requestFocus();
				}
				if (position == 0 && getResources().getString(2131886091).equals(tag.getTag_name())) {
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

		// Ad counter check: mode 0 fires on odd counts, mode 1 on counts that leave 4 after
		// division by 5, so a count of 9 fires in mode 1. When it fires and the inter-day value is
		// not today's string, the ad runs with isSortedByName as its check and the counter stays
		// as is. In every other case the counter goes up by one.
		if (settings.isRatePromptEnabled() && !MyApplication.isIspermiumplan()) {
			int lastSyncVersion = settings.getRateShowTimes();
			if ((settings.getRatePromptMode() == 0 && lastSyncVersion % 2 == 1) || (settings.getRatePromptMode() == 1 && lastSyncVersion % 5 == 4)) {
				if (!settings.getInterDay().equals(AppUtils.getTodayDateString())) {
					settings.setAdShown(true);
					hasPendingRefresh = false;
					AppUtils.showAdThen(activity2, settings.getRatePromptStyle(), 1, new AppUtils.Checkable() {
						@Override
						public boolean check() {
							return isSortedByName(DocumentListFragment.this);
						}
					});
				} else {
					settings.setRateShowTimes(lastSyncVersion + 1);
					settings.setAdShown(false);
				}
			} else {
				settings.setRateShowTimes(lastSyncVersion + 1);
				settings.setAdShown(false);
			}
		}

		// Second counter: the next count, stored + 1, fires on odd values. When it fires and the
		// inter-day value is not today's string, an interstitial shows and the stored count is not
		// advanced; otherwise the next count is stored.
		if (settings.isSecondPromptEnabled() && !MyApplication.isIspermiumplan()) {
			int drm = settings.getSecondPromptCount() + 1;
			if (drm % 2 == 1) {
				if (!settings.getInterDay().equals(AppUtils.getTodayDateString())) {
					AppUtils.showInterstitialAd(activity2, 0, -1);
					settings.setAdShown(true);
				} else {
					settings.setSecondPromptCount(drm);
					settings.setAdShown(false);
				}
			} else {
				settings.setSecondPromptCount(drm);
				settings.setAdShown(false);
			}
		}

		// A pending message shows once, while it is neither read nor ignored.
		if (!TextUtils.isEmpty(settings.getPendingMessage()) && !settings.isMessageRead() && !settings.isMessageIgnored()) {
			DialogHelper.showPendingMessage(activity2);
		}

		// A theme change picks the alternate divider colour once and clears its flag.
		ViewUtils.styleDivider(binding.separatorView);
		if (settings.getChangeTheme()) {
			settings.setChangeTheme(false);
			binding.separatorView.setBackgroundColor(ContextCompat.getColor(getActivity(), 2131100658));
		} else {
			binding.separatorView.setBackgroundColor(ContextCompat.getColor(getActivity(), 2131099842));
		}

		// Merge mode shows the merge section and hides the action buttons and the header icons.
		// The merge button (errorText) starts out not clickable until a valid selection enables
		// it.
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
			binding.errorText.setClickable(false);
		} else {
			// Inside a folder the header shows the folder's name, or a fixed title for the home
			// folder. A folder that itself has a parent hides headerLayout.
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

		// This is paired with removeSelectionListener in onDestroyView, and both calls must use the same
		// docChangeListener instance.
		ListenerRegistry.getInstance().addSelectionListener(docChangeListener);

		return binding.getRoot();
	}

	public void setActionCallback(RecentFragment.SelectionListener callback) {
		this.actionCallback = callback;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		AccountDialogs cloudDialogManager = AccountDialogs.getInstance();
		if (cloudDialogManager != null) {
			cloudDialogManager.setActionCallback(null);
			cloudDialogManager.setCloseListener(null);
			cloudDialogManager.setReadyCallback(null);
		}

		// Stops and drops the application's getSs object, empties the application's memory and
		// reuse caches and the bitmap cache, then resets the folder id setting.
		if (app.getSs() != null) {
			app.getSs().stop();
		}
		app.setSs(null);
		app.clearMemCache();
		app.clearReuseData();
		configManager.clear();
		settings.setFolderId(0);
	}

	/**
	 * text must be non-null. It is stored lower-cased, and both paths reload through
	 * refreshAdState.
	 */
	public void applySearchFilter(String text) {
		if (text.equals("")) {
			currentFilter = "";
			refreshAdState();
			return;
		}
		currentFilter = text.toLowerCase();
		refreshAdState();
	}

	public void updateSelectAllLabel(boolean checked) {
		// Nothing changes while getActivity() returns null, including allSelected.
		if (getActivity() == null) {
			return;
		}
		allSelected = checked;
		if (checked) {
			binding.dateText.setText(getActivity().getString(2131886607));
			return;
		}
		binding.dateText.setText(getActivity().getString(2131887991));
	}

	/**
	 * Draws "<count> <label>" only while edit mode is on.
	 */
	public void updateSelectedCount(int value) {
		if (isEditMode) {
			binding.ratingText.setVisibility(View.VISIBLE);
			binding.ratingText.setText(value + " " + activity2.getResources().getString(2131887982));
		}
	}

	/**
	 * Picks the empty state. A non-empty list hides both empty layouts. An empty root list outside
	 * search shows bottomLayout, while search, folder views and MERGE_DOC show filterLayout. The
	 * search icon is then placed for the chosen state.
	 */
	private void refreshEmptyState() {
		if (documents != null && documents.size() != 0) {
			binding.filterLayout.setVisibility(View.GONE);
			binding.bottomLayout.setVisibility(View.GONE);
		} else {
			// MERGE_DOC sets hasFolderId here, and it stays set afterwards.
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
							// Example: a filterLayout of 1000 px, an icon 200 px high and density
							// 2 give 500 − 100 − 160 = 240 px of top margin.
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
	public void onDestroyView() {
		super.onDestroyView();
		// The same instance that onCreateView registered; the converter stops together with the
		// view.
		ListenerRegistry.getInstance().removeSelectionListener(docChangeListener);
		if (exportHelper != null) {
			exportHelper.stop();
		}
	}

	/**
	 * Creates a folder from the typed name. An empty name shows a tip, and a name already used in
	 * this parent and owner shows a popup. A trimmed name rejected by isSafeFileName shows a tip.
	 * Otherwise createFolder runs, the list reloads and the dialog closes. isRename reaches
	 * createFolder as fromImport, which moves the selected items into the new folder.
	 */
	public void showCreateTagDialog(final boolean isRename) {
		new InputDialogBuilder(activity2)
				.setShowKeyboard(true)
				.setDisableWhenEmpty(true)
				.setMessage(getResources().getString(2131887434))
				.setHint(getResources().getString(2131886734))
				.setConfirmButton(null, new OnInputConfirmListener() {

					@Override
					public void onConfirm(Dialog dialogView, String inputText) {
						boolean isEmpty = TextUtils.isEmpty(inputText);
						boolean created = false;
						if (!isEmpty) {
							if (checkNameExists(inputText)) {
								new PopupBuilder(activity2, 2131886917)
										.setAutoDismiss(true)
										.setAnchor(dialogView.getWindow().getDecorView())
										.show();
							} else {
								String trimmedInput = inputText.trim();
								if (!AppUtils.isSafeFileName(trimmedInput)) {
									showAnchoredTip(getResources().getString(2131886872), 0, dialogView.getWindow().getDecorView());
									return;
								}

								createFolder(trimmedInput, isRename);
								DocumentListFragment.this.loadDocuments();
								created = true;
							}
						} else {
							showAnchoredTip(getResources().getString(2131886887), 0, dialogView.getWindow().getDecorView());
						}
						if (dialogView != null && created) {
							dialogView.dismiss();
						}
					}
				})
				.show();
	}

    /**
     * Back handling in priority order: isDirty (a selection started during search) and edit mode
     * click durationText, an open search bar is left through enterSearchMode, and only otherwise
     * is the activity finished. Finishing from the root resets comeinapptime, and a real back key
     * down also adds one to NewTimes.
     */
    public void handleKeyEvent(int keyCode, KeyEvent event, boolean isDown) {
        Log.e("lib keyCode", keyCode+"  "+event.getAction()+"    "+isDirty);
        if (isDirty) {
            triggerFabClick();
        } else if (isSearching) {
            enterSearchMode();
        } else if (isEditMode) {
            triggerFabClick();
        } else {
            activity2.finish();

            if (!hasFolderId) {
                MyApplication.comeinapptime = 0;
            }
            if (keyCode ==  KeyEvent.KEYCODE_BACK&&event.getAction()== KeyEvent.ACTION_DOWN&&isDown) {
                int newTimes=settings.getNewTimes()+1;
                settings.setNewTimes(newTimes);
            }
        }
    }

    /**
     * Posts to the UI thread, so worker-side code can call it too.
     */
    public void showMessage(String message) {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ToastBuilder(DocumentListFragment.getHostActivity(DocumentListFragment.this), message).show();
            }
        });
    }

    public void showAnchoredTip(String message, int offset, View anchor) {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The offset moves the popup vertically from the anchor.
                new PopupBuilder(DocumentListFragment.getHostActivity(DocumentListFragment.this), message).setAnchor(anchor).setGravity(Gravity.TOP, offset).show();
            }
        });
    }

    /**
     * Page-limit gate run before importing or scanning; showAd reaches openCameraOrFolder as
     * fromCamera. pageCount starts as the page total only when getAdvOrChargeOrNormal() is 2 and
     * as 0 otherwise, so outside value 2 only setting 3, which adds the total itself, can stop the
     * action. A value of 3, or a setting other than 0, 1 and 3, goes straight through.
     */
    public void continueAfterAdCheck(boolean showAd) {
        int advOrChargeOrNormal = app.getAdvOrChargeOrNormal();
        int pageCount;
        if (advOrChargeOrNormal == 2) {
            pageCount = 0;
            for (DocumentInfo doc : documents) {
                if (doc.getPageList() != null) {
                    pageCount += doc.getPageList().size();
                }
            }
        } else {
            pageCount = 0;
        }
        if (app.getAdvOrChargeOrNormal() != 3) {
            if (settings.getNoLimitDocumentSetting() == 3) {
                // First upgrade in setting 3 moves the round counter past the earlier documents.
                // Example: 12 earlier documents give 12 / 5 = 2 rounds, so Fangan35DocTimes
                // becomes 3.
                if (settings.isFirstUpgrade() && settings.getNewUserDocCount() > 5) {
                    int rounds = settings.getNewUserDocCount() / 5;
                    settings.setFangan35DocTimes(rounds + 1);
                    settings.setFirstUpgrade(false);
                }
                for (DocumentInfo doc : documents) {
                    if (doc.getPageList() != null) {
                        pageCount += doc.getPageList().size();
                    }
                }
                // Opens startCloudAction(3) when the total is a positive multiple of 5 at or above
                // Fangan35DocTimes × 5 and no-limit is off. With 3 rounds, 15 pages open it and 10
                // or 16 do not.
                if (pageCount > 0 && pageCount % 5 == 0 && pageCount > settings.getFangan35DocTimes() * 5 - 1 && !settings.getNoLimit()) {
                    startCloudAction(3);
                    return;
                }
                openCameraOrFolder(showAd);
                return;
            }
            if (settings.getNoLimitDocumentSetting() == 1) {
                // First upgrade in setting 1 marks the 3- and 7-page prompts as shown according to
                // the earlier document count; the five group tracks only the 3-page one.
                if (settings.isFirstUpgrade()) {
                    if (settings.isFivePromptGroup()) {
                        if (settings.getNewUserDocCount() > 3 && settings.getNewUserDocCount() <= 5) {
                            settings.setThreePromptShown(true);
                        }
                    } else if (settings.getNewUserDocCount() > 3 && settings.getNewUserDocCount() <= 7) {
                        settings.setThreePromptShown(true);
                    } else if (settings.getNewUserDocCount() > 7) {
                        settings.setThreePromptShown(true);
                        settings.setSevenPromptShown(true);
                    }
                    settings.setFirstUpgrade(false);
                }
                // The pending prompt flag is cleared at every total other than 3 and 7.
                if (pageCount != 3 && pageCount != 7) {
                    settings.setPromptPending(false);
                }
                // The first matching limit kind decides, and each check returns. Free-limit type 0
                // calls showCloudAction(0) at 100 pages, the five limit at 5, and the three limit
                // at 3 with no no-limit check. The five group calls startCloudAction(3) at exactly
                // 3 and showCloudAction(0) from 5. The seven variant stops at 7. The default calls
                // startCloudAction(3) at exactly 3 and 7 and showCloudAction(0) from 10.
                if (settings.getFreeLimitType() == 0) {
                    if (pageCount >= 100 && !settings.getNoLimit()) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                if (settings.isLimitFive()) {
                    if (pageCount >= 5 && !settings.getNoLimit()) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                if (settings.isLimitThree()) {
                    if (pageCount >= 3) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                if (settings.isFivePromptGroup()) {
                    if (!settings.isThreePromptShown() && pageCount == 3) {
                        startCloudAction(3);
                        return;
                    }
                    if (pageCount >= 5) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                if (settings.getFanganNoLimit7()) {
                    if (pageCount >= 7) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                if (!settings.isThreePromptShown() && pageCount == 3 && !settings.isPromptDisabled()) {
                    startCloudAction(3);
                    return;
                }
                if (!settings.isSevenPromptShown() && pageCount == 7 && !settings.isPromptDisabled()) {
                    startCloudAction(3);
                    return;
                }
                if (pageCount >= 10) {
                    showCloudAction(0);
                    return;
                }
                openCameraOrFolder(showAd);
                return;
            }
            if (settings.getNoLimitDocumentSetting() == 0) {
                // Setting 0 calls startCloudAction(3) from 3 pages once the getTimes count reaches
                // 5, unless prompts are disabled.
                if (pageCount >= 3 && settings.getTimes() >= 5 && !settings.isPromptDisabled()) {
                    startCloudAction(3);
                    return;
                }
                openCameraOrFolder(showAd);
                return;
            }
            openCameraOrFolder(showAd);
            return;
        }
        openCameraOrFolder(showAd);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result with no permissions, as when a request is interrupted, is ignored.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Request code 3 passes false as the last argument and every other code true;
        // billingCallback receives the outcome.
        if (requestCode == 3) {
            PermissionHelper.onPermissionResult(activity2, requestCode, permissions, grantResults, billingCallback, false);
        } else {
            PermissionHelper.onPermissionResult(activity2, requestCode, permissions, grantResults, billingCallback, true);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Settings can change while another screen is on top, so the owner, layout and sort are
        // read again here.
        currentFolderId = settings.getUserId();
        if(!TextUtils.isEmpty(folderId)){
            DocSetting docSetting = dbHelper.getFolder(folderId);
            if (docSetting != null) {
                currentFolderId = docSetting.getUid();
            }
        }


        // A layout changed elsewhere is applied to the same adapter; MERGE_DOC stays in the list
        // layout.
        if (this.viewMode != settings.getListType()) {
            if (docOperatorStatus == DocOperation.MERGE_DOC) {
                this.viewMode = 1; // Force list view
            } else {
                this.viewMode = settings.getListType();
            }
            if (viewMode == 0) {

                binding.arrowImage.setImageDrawable(ContextCompat.getDrawable(activity2, 2131231624));
                binding.recyclerView.setLayoutManager(new GridLayoutManager(activity2, 3));
            } else {
                binding.arrowImage.setImageDrawable(ContextCompat.getDrawable(activity2, 2131230878));
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
            }
            docAdapter.setViewMode(viewMode);
            setCardMargins(viewMode);
            binding.recyclerView.setAdapter(docAdapter);
        }

        // Only the label changes here; the rows take the new order on the next load.
        if (this.sortMode != settings.getSortType()) {
            sortMode = settings.getSortType();
            switch (sortMode) {
                case 0:
                    binding.tabText.setText(getResources().getString(2131888147));
                    break;
                case 1:
                    binding.tabText.setText(getResources().getString(2131888145));
                    break;
                case 2:
                    binding.tabText.setText(getResources().getString(2131888143));
                    break;
            }
        }
        // After a mask or conversion-folder change, cached thumbnails of each row's first page are
        // evicted so the adapter decodes them again.
        if (isEmptyState) {
            isEmptyState = false;
            if (documents.size() > 0) {
                for (int i = 0; i < documents.size(); i++) {
                    if (documents.get(i).getPageList() != null && documents.get(i).getPageList().size() > 0) {
                        String pageUid = (String) documents.get(i).getPageList().get(0);

                        app.getmMemoryCache().remove("main" + pageUid);
                        app.getmMemoryCache().remove("mainlist" + pageUid);
                    }
                }
            }
        }

        hasPendingRefresh = false;
        // Display size is filled in again when the application holds a width of 0.
        if (app.getDisplaywidth() == 0) {
            DisplayMetrics dm2 = new DisplayMetrics();
            activity2.getWindowManager().getDefaultDisplay().getMetrics(dm2);
            app.setDisplaywidth(dm2.widthPixels);
            app.setDispalyheight(dm2.heightPixels);

        }

        checkRatePrompt();
    }

    /**
     * Leaves selection: clears edit mode, the row marks, selectedItems and the adapter's ids.
     * Outside MERGE_DOC the merge flag is cleared and the action buttons return. During search,
     * the search bar, chips and first chip come back, the text filter is reapplied with a reload,
     * page listeners get onSecondary and the keyboard shows again.
     */
    public void exitSelectMode() {
        isEditMode = false;
        if(docOperatorStatus!=DocOperation.MERGE_DOC) {
            isMergeMode = false;
            binding.buttonLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < documents.size(); i++) {
            documents.get(i).setUploaded(false);
        }
        selectedItems.clear();
        docAdapter.setSelectedIds(selectedItems,docOperatorStatus == DocOperation.MERGE_DOC);
        clearSelection();
        updateSyncIcon();

        if(isSearching){
            isDirty = false;
            binding.actionLayout.setVisibility(View.GONE);
            binding.buttonLayout.setVisibility(View.GONE);
            binding.searchBar.setVisibility(View.VISIBLE);
            binding.secondaryRecycler.setVisibility(View.VISIBLE);
            if(tagList.size()>0) {
                binding.shadowView.setVisibility(View.VISIBLE);
                binding.secondaryRecycler.setPadding(AppUtils.dpToPx(activity2, 10), AppUtils.dpToPx(activity2, 12), 0, AppUtils.dpToPx(activity2, 12));
                tagAdapter.setSelectedPosition(0);
                tagAdapter.setTags(tagList);
                tagAdapter.notifyDataSetChanged();
            }else{
                if(viewMode ==0){
                    binding.secondaryRecycler.setPadding(AppUtils.dpToPx(activity2, 7), AppUtils.dpToPx(activity2, 6), 0, AppUtils.dpToPx(activity2, 6));
                }else{
                    binding.secondaryRecycler.setPadding(0, 0, 0,0);
                }
            }
            folderName =null;
            selectedTagId=null;
            applySearchFilter(binding.inputField.getText().toString());
            if (callbacks != null) {
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    ListenerRegistry.PageListener callback = (ListenerRegistry.PageListener) iterator.next();
                    callback.onSecondary();
                }
            }
            binding.inputField.requestFocus();
            Util.showSoftInput(binding.inputField);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requires grid mode (viewMode 0); messages 0 and 21 check isFolderView before calling it. It
     * resets every selection flag and row mark, then empties selectedItems.
     */
    public void clearSelection2() {
        if (viewMode != 0) {
            throw null;
        }
        isDirty = false;
        isEditMode = false;
        isMergeMode = false;
        for (int i = 0; i < documents.size(); i++) {
            documents.get(i).setUploaded(false);
            if (viewMode == 0) {
                if (docAdapter != null) {
                    docAdapter.setItems(documents);
                    docAdapter.notifyDataSetChanged();
                }
            }
        }
        selectedItems.clear();
        updateSyncIcon();
    }

    /**
     * Same as clearSelection2, then brings up the soft keyboard.
     */
    public void clearSelectionAndRefresh() {
        if (viewMode != 0) {
            throw null;
        }
        isDirty = false;
        isEditMode = false;
        isMergeMode = false;
        for (int i = 0; i < documents.size(); i++) {
            documents.get(i).setUploaded(false);
            if (viewMode == 0) {
                if (docAdapter != null) {
                    docAdapter.setItems(documents);
                    docAdapter.notifyDataSetChanged();
                }
            }
        }
        selectedItems.clear();
        updateSyncIcon();

        if(app.isPad()) {
            toggleKeyboard2();
        }else{
            showKeyboard();
        }
    }


    @Override
    protected View createContentView() {
        return null;
    }


    public boolean isDataLoadedFlag() {
        return isAdsShown1;
    }
    @Override
    public void onViewClick(View v) {
        // Routes clicks by view id; the views given "this" as their listener in onCreateView
        // arrive here.
        int id = v.getId();
        if (id == R.id.back) {
            activity2.finish();
        }  else if (id == R.id.mergeLayout) {
            mergeSelectedDocs();
        } else if (id == R.id.importLayout) {
            AccountDialogs.logEvent(AnalyticsEvent.library_files.name(), activity2);
            app.setImportType(ToolKind.Files.name());
            app.setImportSource(EntryPoint.Library.name());

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent = intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(intent, 111);

        } else if (id == R.id.cameraLayout) {
            // Records the import source and runs the page-limit gate with false.
            app.setImportType(ToolKind.Photos.name());
            app.setImportSource(EntryPoint.Library.name());

            app.setScanType("DOCUMENT");
            AccountDialogs.logEvent(AnalyticsEvent.library_photos.name(), activity2);
            settings.setShowFirstTip(true);
            continueAfterAdCheck(false);
        } else if (id == R.id.editing_secondary) {
            // Select button: enters edit mode with the merge flag on and redraws the rows;
            // isSelecting is then true, so taps toggle rows.
            isEditMode = true;
            if (actionCallback != null) {
                actionCallback.onSelectionChanged(true);
            }
            settings.setShowFirstTip(true);
            if (exportListener!=null) {
                exportListener.onExport();
            }
            isMergeMode = true;

            refreshAdapter();
            AccountDialogs.logEvent(AnalyticsEvent.library_select.name(), activity2);


        } else if (id == R.id.fld_magnfr) {
            // Opens the search bar. isSearching sends loads to the search branch. Chips show with
            // the first one chosen, the tag filter and the text are cleared with a reload, and
            // page listeners get onSecondary.
            AccountDialogs.logEvent(AnalyticsEvent.library_search.name(), activity2);
            isSearching = true;
            binding.inputField.requestFocus();
            Util.showSoftInput(binding.inputField);
            binding.actionLayout.setVisibility(View.GONE);
            binding.buttonLayout.setVisibility(View.GONE);
            binding.searchBar.setVisibility(View.VISIBLE);
            binding.secondaryRecycler.setVisibility(View.VISIBLE);
            if(tagList.size()>0) {
                binding.shadowView.setVisibility(View.VISIBLE);
                binding.secondaryRecycler.setPadding(AppUtils.dpToPx(activity2, 7), AppUtils.dpToPx(activity2, 12), 0, 0);
                binding.shadowView.setPadding(0, 0, 0,AppUtils.dpToPx(activity2, 12));
                tagAdapter.setSelectedPosition(0);
                tagAdapter.setTags(tagList);
                tagAdapter.notifyDataSetChanged();
            }else{
                if(viewMode ==0){
                    binding.secondaryRecycler.setPadding(AppUtils.dpToPx(activity2, 7), AppUtils.dpToPx(activity2, 6), 0, AppUtils.dpToPx(activity2, 6));
                    binding.shadowView.setPadding(0, 0, 0,AppUtils.dpToPx(activity2, 6));
                }else{
                    binding.secondaryRecycler.setPadding(0, 0, 0, 0);
                    binding.shadowView.setPadding(0, 0, 0,AppUtils.dpToPx(activity2, 0));
                }
            }
            folderName =null;
            selectedTagId=null;
            applySearchFilter("");
            if (callbacks != null) {
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    ListenerRegistry.PageListener callback = (ListenerRegistry.PageListener) iterator.next();
                    callback.onSecondary();
                }
            }
        }   else if (id == R.id.clearButton) {
            // Clearing the text fires the watcher, which reloads.
            binding.inputField.setText("");
        }  else if (id == R.id.tag) {
            showCreateTagDialog(false);
            AccountDialogs.logEvent(AnalyticsEvent.library_folder.name(), activity2);
        } else if (id == R.id.open_convert) {
            AccountDialogs.logEvent(AnalyticsEvent.library_view.name(), activity2);
            // Toggles between grid and list; the switch methods save the choice.
            if (viewMode == 0) {
                binding.arrowImage.setImageDrawable( getResources().getDrawable(2131230878));
                switchToListView();
            } else {
                binding.arrowImage.setImageDrawable(getResources().getDrawable(2131231624));
                switchToGrid();
            }
        } else if (id == R.id.sort_convert) {
           showSortPopup();
        } else if (id == 2131297153) {
            // Collapses the banner; the second id also hands the click to Util.handleBannerClick.
            binding.bannerLayout.setVisibility(View.GONE);
            binding.bannerCollapsedView.setVisibility(View.VISIBLE);
        } else if (id == 2131297154) {
            binding.bannerLayout.setVisibility(View.GONE);
            binding.bannerCollapsedView.setVisibility(View.VISIBLE);
            Util.handleBannerClick(activity2);
        } else if (id == 2131298343) {
            enterSearchMode();
        } else if (id == R.id.closeLayout) {
            // Close button: restores the header for this view (folder title inside a folder,
            // emptyText at the root outside MERGE_DOC), then leaves selection.
            isEditMode = false;
            binding.ratingText.setVisibility(View.GONE);
            binding.dateText.setVisibility(View.GONE);
            if(docOperatorStatus!=DocOperation.MERGE_DOC) {
                binding.likeImage.setVisibility(View.VISIBLE);
            }
            binding.durationText.setVisibility(View.GONE);

            if(actionCallback!=null){
                actionCallback.onSelectionChanged(false);
            }
            if (!TextUtils.isEmpty(folderId)) {
                binding.iconImage.setVisibility(View.VISIBLE);
                binding.authorText.setVisibility(View.VISIBLE);

            } else {
                if(docOperatorStatus!=DocOperation.MERGE_DOC) {
                    binding.emptyText.setVisibility(View.VISIBLE);
                }
            }
            exitSelectMode();

        }  else if (id == R.id.selectType) {
           // Select-all toggle. When everything is selected, each marked row is unmarked and
           // removed. Otherwise selectedItems is rebuilt from every row that is not isShared, the
           // safe folder or "_convert". updateSelectAllState then settles allSelected and the
           // label.
           if(allSelected){
               allSelected = false;
               for (int i = 0; i < documents.size(); i++) {
                   if(documents.get(i).isUploaded()){
                       documents.get(i).setUploaded(false);
                       removeEntity(documents.get(i));
                   }
               }
           }else{
               allSelected = true;

               selectedItems.clear();
               for (int i = 0; i < documents.size(); i++) {
                   if(!documents.get(i).isShared()){
                       String title = documents.get(i).getName();
                       if(settings.getSafeFolder().equals(title)||"_convert".equals(title)){

                       }else{
                           documents.get(i).setUploaded(true);
                           selectedItems.add(documents.get(i));
                       }
                   }
               }

           }
            if(docAdapter !=null) {
                docAdapter.setSelectedIds(selectedItems,true);
            }
            showSelectionMode();
            updateSelectAllState();

            if(docObserver != null){
                docObserver.onShare();
            }
        }
        else if (id == R.id.sync_convert) {
            // Cloud icon. Without a team, the sync screen opens and the cloud-group icon is set.
            // With a team and cloud space 90 % or 100 % full, the cloud-more screen opens.
            // Otherwise the icon is refreshed.
            AccountDialogs.logEvent(AnalyticsEvent.dashboard_cloudicon.toString(), getActivity());
            if(TextUtils.isEmpty(settings.getTeamId())){
                hasLocalCopy = true;
                app.setRegisterSource(PromoPlacement.normal_library_cloudlogo.name());
                startActivity(new Intent(getActivity(), ActivitySyncData.class));
                binding.shareImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), 2131231129));

            }else{
                if(settings.getCloudSpace90Full()||settings.getCloudSpace100Full()){
                    AnalyticsEvent subCloudIcon = AnalyticsEvent.sub_cloudicon;
                    AccountDialogs.logEvent(subCloudIcon.toString(), getActivity());
                    Intent intent =new Intent(getActivity(), ActivityCloudMore.class);
                    intent.putExtra(ActivityCloudMore.EXTRA_SOURCE,subCloudIcon.toString());
                    startActivity(intent);
                }else{
                    updateSyncIcon();
                }
            }
        }
    }

    /**
     * Applies viewMode to the existing adapter: a three-column grid or a linear list, plus the
     * grid padding.
     */
    public void applyViewMode() {
        if (docAdapter != null) {
            if (viewMode == 0) {
                binding.recyclerView.setLayoutManager(new GridLayoutManager(activity2, 3));
            } else {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
            }
            docAdapter.setViewMode(viewMode);
            setCardMargins(viewMode);
            docAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Outside search and outside a selection made during search, the limit tip shows once per
     * fragment when the stored total reaches 100. Every path reloads.
     */
    public void refreshAdState() {
        if (!isSearching && !isDirty) {
            // show the document-limit tip once, after 100 documents
            if (settings.getFileCountTotal() >= 100 && !limitTipShown) {
                limitTipShown = true;
                binding.limitTipLayout.setVisibility(View.VISIBLE);
            }
            loadDocuments();
            return;
        }
        loadDocuments();
    }

    /**
     * mkdirs makes each path with its parents and returns false, without throwing, when the path
     * exists; rootDir and cacheDir each get a ".nomedia" directory.
     */
    public void createDirectories() {
        new File(docDir).mkdirs();
        new File(tempDir).mkdirs();
        new File(currentPath).mkdirs();
        new File(cacheDir).mkdirs();
        new File(rootDir + ".nomedia").mkdirs();
        new File(cacheDir + ".nomedia").mkdirs();
    }

    /**
     * Recomputes select-all from counts. Safe-folder and "_convert" rows that are not isShared
     * can't be selected; without the premium-plan flag, isShared rows are also left out. Example:
     * 10 rows with 1 safe folder, 1 "_convert" and 2 shared, no premium: all are selected at 6
     * items. The count label is then redrawn.
     */
    public void updateSelectAllState() {
        if (selectedItems.size() > 1) {
            app.isPad();
        } else {
            app.isPad();
        }

        int fixedCount = 0;
        for (DocumentInfo doc : documents) {
            if (!doc.isShared() && (settings.getSafeFolder().equals(doc.getName()) || "_convert".equals(doc.getName()))) {
                fixedCount++;
            }
        }
        if (MyApplication.isIspermiumplan()) {
            if (selectedItems.size() == documents.size() - fixedCount) {
                allSelected = true;
                binding.dateText.setText(activity2.getResources().getString(2131886607));
            } else {
                allSelected = false;
                binding.dateText.setText(activity2.getResources().getString(2131887991));
            }
        }else{
            boolean hasSharedFolder = false;
            int sharedCount = 0;
            for (DocumentInfo doc : documents) {
                if (doc.isShared()) {
                    hasSharedFolder = true;
                    sharedCount++;
                }
            }
            if (hasSharedFolder) {
                // shared items can't be selected, so they don't count towards select-all
                if (selectedItems.size() == (documents.size() - sharedCount - fixedCount)) {
                    binding.dateText.setText(activity2.getResources().getString(2131886607));

                    allSelected = true;
                } else {
                    binding.dateText.setText(activity2.getResources().getString(2131887991));
                    allSelected = false;
                }
            } else {
                if (selectedItems.size() == documents.size() - fixedCount) {
                    binding.dateText.setText(activity2.getResources().getString(2131886607));

                    allSelected = true;
                } else {
                    binding.dateText.setText(activity2.getResources().getString(2131887991));
                    allSelected = false;
                }
            }
        }



        updateSelectedCount(selectedItems.size());

        boolean hasDeleted = false;
        for (DocumentInfo doc : selectedItems) {
            if (doc.isDeleted()) {
                hasDeleted = true;
            }
        }
        int selectedCount = 0;
        for (DocumentInfo doc : selectedItems) {
            selectedCount++;
        }
        if (!hasDeleted) {
            boolean searching = isSearching;
        }
        if (selectedCount > 1 && !hasDeleted) {
            boolean searching = isSearching;
        }

        if (selectedItems.size() == 0) {
            app.isPad();
        }
    }

    public boolean checkNameExists(String newName) {
        // Name check scoped to the current parent folder and owner.
        return dbHelper.folderNameExists(newName,folderId,currentFolderId);

    }

    // 重置搜索框和状态
    public void resetSearch() {
        // Leaves search: clears the text filter and isSearching, then reloads through the listing
        // branch.
        clearSelection();
        currentFilter = "";
        isSearching = false;
        refreshAdState();
    }
    // 删除文件或文件夹
    public void deleteRecursive(File fileOrDirectory) {
        // Depth-first delete, children first, since File.delete fails on a non-empty directory. A
        // null listFiles result just moves on to deleting the entry itself, and delete results are
        // not checked.
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    public void createFolder(String folderName, boolean fromImport) {
        // New folder id is a BSON ObjectId string, and the time goes in as seconds cast to int.
        // With fromImport, a new thread moves each selected item into the folder: the cached
        // thumbnail moves to a key under the new folder, the document record gets the new parent
        // and syncstate 1, and message 21 ends the move. Otherwise a row is added and sorted at
        // once.
        final String folderid = ObjectId.get().toString();
        long currentTime = System.currentTimeMillis();
        saveFolderSetting(folderid, folderName, (int) (currentTime / 1000));

        if (fromImport) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Object doc : selectedItems) {
                        DocumentInfo entity = (DocumentInfo) doc;
                        String titleString = entity.getName() ;
                        String documentPageName = (String) entity.getPageList().get(0);
                        BitmapDrawable filedrawable = DocumentListFragment.getApplication(DocumentListFragment.this).getBitmapFromMemCache("main" + documentPageName);
                        DocumentListFragment.getApplication(DocumentListFragment.this).getmMemoryCache().remove("main" + documentPageName);
                        DocumentListFragment.getApplication(DocumentListFragment.this).addBitmapToMemoryCache("main" + folderid + "/" + titleString + "/" + ((String) entity.getPageList().get(0)).substring(((String) entity.getPageList().get(0)).lastIndexOf("/") + 1, ((String) entity.getPageList().get(0)).length()), filedrawable);
                        DocSetting docSetting = DocumentListFragment.getDbHelper(DocumentListFragment.this).getDoc(titleString);
                        docSetting.setFolderid(folderid) ;
                        docSetting.setSyncstate(1) ;
                        docSetting.setUpdate_time(System.currentTimeMillis()/1000) ;
                        DocumentListFragment.getDbHelper(DocumentListFragment.this).updateDoc(docSetting, true, false) ;

                    }
                    Message message = new Message() ;
                    message.what = 21 ;
                    uiHandler.sendMessage(message) ;

                }
            }).start();
        } else {
            // refresh main_tab ui

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdfDay = new SimpleDateFormat("MM");
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd");
            String dateStr = sdf.format(new Date(currentTime));
            String dayStr = sdfDay.format(new Date(currentTime));
            String dateStr2 = sdfDate.format(new Date(currentTime));
            String currentDateStr = sdf.format(new Date(System.currentTimeMillis()));
            String resultDateStr = "";
            // Same label rule as loadDocuments: month name, day, and the year after " ," only when
            // it is not the current year.
            resultDateStr = monthNames[Integer.parseInt(dayStr) - 1] + " " + dateStr2;
            if (!dateStr.equals(currentDateStr)) {
                resultDateStr += " ,";
                resultDateStr += dateStr;
            }

            ArrayList strlist = new ArrayList();
            DocumentInfo entity =
                new DocumentInfo(folderid, folderName, resultDateStr, currentTime, 0, strlist, false, true,0, null, null, null, null);
            entity.setTag("Folder/"+folderName);
            entity.setRemoteId(System.currentTimeMillis()/1000);
            documents.add(entity);

            System.setProperty("java.com.obrevio.util.Arrays.useLegacyMergeSort", "true");
            try {
                // Here sortMode 0 uses nameComparator, 1 dateComparator and any other value
                // sizeComparator; the next load sorts again with message 6's choices.
                if (sortMode == 0) {
                    Collections.sort(documents, nameComparator);
                } else if (sortMode == 1) {
                    Collections.sort(documents, dateComparator);
                } else {
                    Collections.sort(documents, sizeComparator);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (docAdapter != null) {
                docAdapter.setItems(documents) ;
                docAdapter.notifyDataSetChanged() ;
            }

            refreshEmptyState();
        }
    }

    public void loadPdfFiles() {
        // Empties cached PDFs from cacheDir, or creates the directory, then message 11 finishes
        // the job on the main thread.
        File cachePath = new File(cacheDir);
        if (cachePath.exists()) {
            File[] files = cachePath.listFiles(new SuffixFileFilter(".pdf"));
            if (files != null) {
                for (File f : files) {
                    deleteRecursive(f);
                }
            }
        } else {
            cachePath.mkdir();
        }
        Message message = new Message();
        message.what = 11;
        uiHandler.sendMessage(message);
    }
    /**
     * Matches when the lower-cased name contains the suffix anywhere, so "a.PDF" and "a.pdf.bak"
     * both match.
     */
    class SuffixFileFilter implements FilenameFilter {

        private String suffix;

        public SuffixFileFilter(String suffix) {

            this.suffix = suffix.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String name) {

            return name.toLowerCase().contains(suffix);
        }

    }

    public void refreshAdapter(){
        // With an adapter, the rows and the empty state are redrawn; in edit mode durationText is
        // clicked as well.
        if (docAdapter != null) {
            docAdapter.setItems(documents);
            docAdapter.notifyDataSetChanged();
            refreshEmptyState();
        }
        if(isEditMode){
            binding.durationText.performClick();
        }
    }

    /**
     * Once the flag in settings is set, selected documents are deleted in the background with no
     * dialog. The flag is set before the first dialog is shown, so the notice appears only once,
     * however it is closed; its OK button deletes them too.
     */
    public void requestStoragePermission(){
        if(settings.getShowDeleteDialog()){
            removeSelectedDocsInBackground();
        }else {
            settings.setShowDeleteDialog(true);
            new AlertBuilder(activity2).setTitle(R.string.delete_title)
                    .setMessage(R.string.delete_message)
                    .setButtonLayout(1)
                    .setNegativeButton(R.string.delete_ok, new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            removeSelectedDocsInBackground();
                            DocumentListFragment.this.refreshEmptyState();
                        }
                    })
                 .create() ;
        }

    }

    public void onListRefresh() {
    }

    public void refreshDocuments() {
        // Returns before onCreateView has created the list. Otherwise it derives the owner uid the
        // same way onCreate does and reloads.
        if(documents == null){
            return;
        }
        if(isEditMode){
            binding.durationText.performClick();
        }
        currentFolderId = settings.getUserId();
        if (!TextUtils.isEmpty(folderId)) {
            DocSetting docSetting = dbHelper.getFolder(folderId);
            if (docSetting != null) {
                currentFolderId = docSetting.getUid();
            }
        }
        loadDocuments();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tablets only: portrait uses 3 columns of (width − 80 dp) / 3 and landscape 5 columns of
        // (width − 120 dp) / 5. Example: a landscape width of 2000 px at density 2 gives (2000 −
        // 240) / 5 = 352 px.
        if (app.isPad()){
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity2.getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);
                    app.setDisplaywidth(metrics.widthPixels);
                    app.setDispalyheight(metrics.heightPixels);
                    if (binding.gridView != null) {
                        binding.gridView.setColumnWidth((app.getDisplaywidth() - dpToPx(80)) / 3);
                        binding.gridView.setNumColumns(3);
                    }
                    if (gridView != null) {
                        gridView.setColumnWidth((app.getDisplaywidth() - dpToPx(80)) / 3);
                        gridView.setNumColumns(3);
                    }
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    DisplayMetrics metrics2 = new DisplayMetrics();
                    activity2.getWindowManager().getDefaultDisplay().getMetrics(metrics2);
                    app.setDisplaywidth(metrics2.widthPixels);
                    app.setDispalyheight(metrics2.heightPixels);
                    if (binding.gridView != null) {
                        binding.gridView.setColumnWidth((app.getDisplaywidth() - dpToPx(120)) / 5);
                        binding.gridView.setNumColumns(5);
                    }
                    if (gridView != null) {
                        gridView.setColumnWidth((app.getDisplaywidth() - dpToPx(120)) / 5);
                        gridView.setNumColumns(5);
                    }
                    break;
            }
        }

    }


    public int dpToPx(float dp) {
        // Adds 0.5 before the int cast so the value rounds. 3 dp at density 1.5 is 4.5 + 0.5 → 5,
        // and 80 dp at density 2 is 160.5 → 160.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Subscribe
    public void onEvent(EventPoster.EventMessage event) {
        // A downloaded page image invalidates its cache entries under every prefix used here ("",
        // "main", "mainlist", "mainlib"), then the list reloads.
        switch (event.getName()) {
            case "downloadimage":
                app.getmMemoryCache().remove(docDir + event.getData());
                app.getmMemoryCache().remove("main"+docDir + event.getData());
                app.getmMemoryCache().remove("mainlist"+docDir + event.getData());
                app.getmMemoryCache().remove("mainlib"+docDir + event.getData());
                loadDocuments() ;
                break;
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // String events: "downloadimage" only reloads, mask and conversion-folder changes set
        // isEmptyState for onResume, and sync outcomes are logged.
        switch (event) {
            case "downloadimage":
                loadDocuments() ;
                break;
            case "maskchange":
            case "convert_folder_change":
                isEmptyState = true ;
                break ;
            case "syncsuccess":
                AccountDialogs.logEvent(AnalyticsEvent.sync_success.name(), activity2);
                break;
            case "syncfailed":
                AccountDialogs.logEvent(AnalyticsEvent.sync_fail.name(), activity2);
                break ;
        }
    }

    public void removeEntity(DocumentInfo item) {
        // Removes only the first selected entry with an equal non-null tag; null tags never match.
        for(int i = 0 ; i<selectedItems.size() ; i++){
            if(item.getTag()!=null && selectedItems.get(i).getTag()!=null && item.getTag().equals(selectedItems.get(i).getTag())){
                selectedItems.remove(i) ;
                break ;
            }
        }
    }

    public void refreshIfLoaded() {
        if (settings == null) {
            return;
        }
        updateSyncIcon();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code; 3 and 10001 are consumed here and any unknown code goes to
        // the superclass.
        switch (requestCode) {
            case 10:
                // Case 10: a picked image goes to Activity_Detect with its URI and path; any
                // failure ends quietly.
                if (resultCode != Activity.RESULT_OK)
                    break;
                try {
                    Uri selectedImage = (Uri) data.getData();
                    String picturePath = getPathFromUri(selectedImage);
                    app.setPhotoUri(selectedImage);
                    app.setPhotopath(picturePath);
                    settings.setWhere(false);
                    app.setPhotofrom(false);
                    app.setSavePath(docDir);
                    app.setIs_editphoto_clipping(false);
                    Intent cropIntent = new Intent(activity2, Activity_Detect.class);
                    startActivity(cropIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 8:
                onUploadResult(resultCode, data);
                return;
            // RESULT_OK with data only records doc_id in exportPath and skips the refresh.
            case 0:
                // Cancel, or RESULT_OK without data, reloads the list; result code 1 shows the
                // update-failure message.
                if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK){
                    if (resultCode == Activity.RESULT_OK && data != null){
                        exportPath = data.getStringExtra("doc_id");
                        return ;
                    }
                    refreshDocuments();
                } else if (resultCode == 1){
                    showMessage(getResources().getString(R.string.comment_update_fail));
                }
                break;
            case 9:
                onExportResult(resultCode, data);
                break;
            case 11:
                // Case 11 copies the built PDF at pdfOutputPath into the document the user
                // created, 1 KB at a time. A copy error is printed and the success toast is
                // skipped.
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    try (InputStream is = new FileInputStream(pdfOutputPath);
                         OutputStream os = activity2.getContentResolver().openOutputStream(data.getData())) {
                        byte[] b = new byte[1024];
                        int len = 0;
                        while ((len = is.read(b)) > 0) {
                            os.write(b, 0, len);
                        }
                        is.close();
                        os.close();
                        ToastHelper.getInstance().show(activity2, 2131887923);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 111:
                // Case 111 handles PDFs from the picker: several picks arrive as ClipData, a
                // single one as getData.
                if(resultCode == Activity.RESULT_OK){
                    File uidFolder = activity2.getExternalFilesDir("") ;
                    String cachePath = uidFolder+"/MyTinyScan/temporary/pdf/";
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    ClipData clipData = data.getClipData();
                    ArrayList<String> pdfuriList = new ArrayList<String>();
                    ArrayList<String> pdfPaths = new ArrayList<String>();
                    String fileName = "";
                    if(clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if(item.getUri() != null){
                                pdfuriList.add(item.getUri().toString()) ;
                            }
                        }
                    }else if(data.getData() != null){
                        pdfuriList.add(data.getData().toString()) ;
                    }

                    // Old .pdf files in the temp folder are removed, or the folder is created.
                    File outFile = new File(cachePath);
                    if (outFile.exists()) {
                        File[] files = outFile.listFiles(fileFilter);
                        for (File f : files) {
                            f.delete();
                        }
                    }else{
                        outFile.mkdirs();
                    }
                    InputStream is = null;
                    String  temp = "",displayName ="";

                    // For each pick, the display name and MIME type decide, and a known non-PDF
                    // type skips the file. Only a single pick names the document: "Invoice.pdf"
                    // becomes "Invoice", while several picks leave the name "". Any exception
                    // skips that file.
                    for (int i = 0; i < pdfuriList.size(); i++) {
                        try{
                            Uri uri = Uri.parse(pdfuriList.get(i));
                            Cursor cursor = activity2.getContentResolver().query(uri, null, null, null, null);
                            if(cursor!=null){
                                cursor.moveToFirst();
                                displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                                try {
                                    if (displayName == null) {
                                        temp = cursor.getString(cursor.getColumnIndex("mime_type"));
                                        int index = cursor.getColumnIndex("_data");
                                        if (temp != null && temp.equals("application/pdf")) {
                                            displayName = cursor.getString(index);
                                            displayName = displayName.substring(displayName.lastIndexOf("/") + 1);
                                        } else {
                                            cursor.close();
                                            continue;
                                        }
                                    }else{
                                        temp = cursor.getString(cursor.getColumnIndex("mime_type"));
                                        if(temp != null && !temp.equals("application/pdf")){
                                            cursor.close();
                                            continue;
                                        }
                                    }
                                } catch (Exception e) {
                                    // the file is still copied when the type or path lookup fails
                                }
                                cursor.close();
                                if(pdfuriList.size() == 1 && i == 0){
                                    if(displayName != null && displayName.contains(".pdf")){
                                        fileName = displayName.substring(0,displayName.lastIndexOf(".pdf"));
                                    }else{
                                        fileName = displayName ;
                                    }
                                    if(fileName == null){
                                        fileName = "" ;
                                    }
                                }
                            }
                            is = activity2.getContentResolver().openInputStream(uri);
                            // Each copy is named with the current second plus its index,
                            // "...0.pdf", "...1.pdf", so files copied within the same second
                            // differ. The copy uses a 1 MB buffer.
                            String str = format.format(new Timestamp(System.currentTimeMillis()));
                            File out = new File(cachePath+str+i+".pdf");
                            try (InputStream in = is; OutputStream os = new FileOutputStream(out)) {
                                byte[] b = new byte[1024 * 1024];
                                int len = 0;
                                while ((len = is.read(b)) != -1) {
                                    os.write(b, 0, len);
                                }
                                os.flush();
                                os.close();
                            }
                            pdfPaths.add(out.getPath());
                        } catch (Exception e) {
                            Log.v("mtest","aaaaaaaaaaaeee"+e.toString());
                        }
                    }

                    // The editor receives the copied paths, a fresh ObjectId as doc id and the
                    // current folder; when no file was copied, a message shows instead.
                    String id = ObjectId.get().toString();
                    if (pdfPaths.size() > 0) {
                        settings.setWhere(false);
                        Intent intent = new Intent(activity2, Activity_EditPhoto.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("addpdf", true);
                        bundle.putStringArrayList("pdfpath", pdfPaths);
                        bundle.putString("filename",fileName);
                        bundle.putString("folder_id",folderId);
                        intent.putExtra("doc_id", id);
                        intent.putExtra("add_doc", 1);
                        intent.putExtra("fromwhere",DocumentListFragment.class.getSimpleName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        showMessage(getResources().getString(R.string.no_pdf));
                    }


                }
                break;
            case 3:
            case 10001:
                break ;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void triggerFabClick() {
        // Clicks durationText as if tapped; handleKeyEvent and the edit-mode paths of
        // refreshAdapter and refreshDocuments use it.
        binding.durationText.performClick();
    }

    public void enableSearchMode() {
        searchMode = true;
    }

    public void showKeyboard() {
        // toggleSoftInput shows the keyboard when hidden but hides it when it is already showing.
        InputMethodManager imm = (InputMethodManager) (activity2.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public int indexOfEntity(DocumentInfo entity) {
        // isDeleted entities match on name, isDeleted and modified time; others match on name, not
        // isDeleted and equal non-null tags. Null rows are skipped, and -1 means no match.
        for(int i = 0 ; i < documents.size() ; i++){
            DocumentInfo temp = documents.get(i) ;
            if(temp == null){
                continue;
            }
            if(entity.isDeleted()) {
                if (temp.getName().equals(entity.getName()) && temp.isDeleted() == true && temp.getModifiedTime() == entity.getModifiedTime()) {
                    return i;
                }
            }else{
                if (temp.getName().equals(entity.getName()) && temp.isDeleted() == false && temp.getTag()!=null && entity.getTag()!=null && temp.getTag().equals(entity.getTag())) {
                    return i;
                }
            }
        }
        return -1 ;
    }

    public void startSearch() {
        // Same toggle as showKeyboard, with search mode switched on first.
        searchMode = true;
        InputMethodManager imm = (InputMethodManager) (activity2.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so activity2, settings, dbHelper, folderId and the operation
        // are ready when the view is built.
        super.onCreate(savedInstanceState);
        activity2 = getActivity();


        settings = AppPrefs.getInstance(activity2);
        currentFolderId = settings.getUserId();
        dbHelper = new ScannerDBHelper(activity2);
        Bundle bundle = getArguments();
        if (bundle != null) {
            folderId = bundle.getString("folderid");
            autoOpenTag = bundle.getBoolean("jumsearch", false);
            // A missing argument gives a null operation, which is the plain listing.
            docOperatorStatus = (DocOperation) bundle.getSerializable("docOperatorStatus");
            if (autoOpenTag) {
                searchMode = true;
            }
        }
        if(!TextUtils.isEmpty(folderId)){
            hasFolderId = true;

            DocSetting docSetting = dbHelper.getFolder(folderId);
            if (docSetting != null) {
                currentFolderId = docSetting.getUid();
            }

        }

        // Told after a move or merge finishes elsewhere; the list is read again.
        docChangeListener = this::refreshDocuments;
        // Listeners are fetched once here and stay whatever the registry held at that moment.
        docObserver = ListenerRegistry.getInstance().getShareListener();
        filterOption = ListenerRegistry.getInstance().getDeleteListener();
        exportListener = ListenerRegistry.getInstance().getExportListener();

    }


    public List getDocumentList(){
        // Returns the live list, not a copy.
        return this.documents;
    }
    public void toggleKeyboard2() {
        InputMethodManager imm = (InputMethodManager) (activity2.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSelectionMode() {
        // MERGE_DOC keeps the merge header from onCreateView. Otherwise edit mode starts, the
        // callback hears about it and the header swaps in the selection controls; in search mode
        // the action layout replaces the title.
        if(docOperatorStatus == DocOperation.MERGE_DOC){
            return;
        }
        isEditMode = true;
        if (actionCallback != null) {
            actionCallback.onSelectionChanged(true);
        }
        binding.emptyText.setVisibility(View.GONE);
        binding.dateText.setVisibility(View.VISIBLE);
        binding.shareImage.setVisibility(View.GONE);
        binding.likeImage.setVisibility(View.GONE);
        binding.durationText.setVisibility(View.VISIBLE);
        binding.ratingText.setVisibility(View.VISIBLE);
        if(searchMode){
            binding.titleLayout.setVisibility(View.GONE);
            binding.actionLayout.setVisibility(View.VISIBLE);
        }
        binding.authorText.setVisibility(View.GONE);
        binding.iconImage.setVisibility(View.GONE);
        binding.buttonLayout.setVisibility(View.GONE);
    }

    public List getAdapterItems(){
        // The adapter's selected ids, or a new empty list before setupAdapter has run.
        return docAdapter == null ? new ArrayList() : docAdapter.getSelectedIds();
    }

    public void setLoading(boolean emptyHint) {
        this.emptyHint = emptyHint;
    }

    // State and helpers that the pieces of this class share.
    private Fragment hostFragment = this;
    private int itemWidth;
    private int itemHeight;
    private int imageSignatures;

    public static Fragment newInstance(String folder, boolean autoPick) {
        // A null operation is the normal library listing.
        return newInstance(folder, autoPick, null);
    }

    // The owner uid that the folder and document queries are scoped to; the export tasks share the
    // list's converter. These reach private fields for the classes beside this one.
    static String getDocFolderName(DocumentListFragment fragment) {
        return fragment.currentFolderId;
    }

    static ConvertManager getPendingTask(DocumentListFragment fragment) {
        return fragment.exportHelper;
    }

    static void setLoader(DocumentListFragment fragment, ConvertManager loader) {
        fragment.exportHelper = loader;
    }

    // Grid view, the only layout clearSelection2 accepts.
    static boolean isFolderView(DocumentListFragment fragment) {
        return fragment.viewMode == 0;
    }

    static boolean isSelecting(DocumentListFragment fragment) {
        return fragment.isEditMode || fragment.isMergeMode;
    }

    static boolean isSortedByName(DocumentListFragment fragment) {
        // Sort type 1 is the name sort; the ad call in onCreateView uses this as its check.
        return fragment.sortMode == 1;
    }

    // A refresh asked for while the list was loading runs once the load has ended.
    static void clearPendingUpload(DocumentListFragment fragment) {
        if (fragment.refreshPending) {
            fragment.refreshPending = false;
            fragment.loadDocuments();
        }
    }

    // The merge button is the errorText view, shown in MERGE_DOC.
    static void enableMergeButton(DocumentListFragment fragment) {
        fragment.binding.errorText.setClickable(true);
        fragment.binding.errorText.setEnabled(true);
    }

    static void disableMergeButton(DocumentListFragment fragment) {
        fragment.binding.errorText.setClickable(false);
        fragment.binding.errorText.setEnabled(false);
    }

    static void openImport(DocumentListFragment fragment) {
        // Import path without the page-limit gate.
        fragment.openCameraOrFolder(false);
    }

    static void sortByDateCreated(DocumentListFragment fragment) {
        // Created-date sort, type 2, by creation time through sizeComparator.
        fragment.sortBy(2, fragment.sizeComparator);
    }

    static void sortByDateModified(DocumentListFragment fragment) {
        // Modified-date sort, type 0, newest first.
        fragment.sortBy(0, fragment.dateAscComparator);
    }

    static void bindItemText(DocumentListFragment fragment, int position, TextView view) {
        view.setTypeface(fragment.typeface);
    }

    // Sort types: 0 modified, 1 name, 2 created, as the sort popup and loadDocuments read them.
    private void sortBy(int sortType, Comparator comparator) {
        // Saves the type before sorting. Unlike sortDocuments there is no exception guard, and
        // isShared rows stay.
        sortMode = sortType;
        settings.setSortType(sortType);
        Collections.sort(documents, comparator);
        docAdapter.setItems(documents);
    }

    private void updateSortLabel(int column, TextView view) {
        // Stores the column only; callers set the label text themselves.
        sortColumn = column;
    }

    private void updateListTypeIcon(int viewMode) {
        binding.arrowImage.setImageDrawable(ContextCompat.getDrawable(activity2, viewMode == 0 ? 2131231624 : 2131230878));
    }

    private void setCardMargins(int viewMode) {
        // The grid gets 12 dp of side padding and the list none.
        int margin = viewMode == 0 ? AppUtils.dpToPx(activity2, 12) : 0;
        binding.recyclerView.setPadding(margin, 0, margin, 0);
    }

    private void switchToListView() {
        // Mirror of switchToGrid: returns when the list is already shown, otherwise switches and
        // saves list type 1.
        if (viewMode == 1) {
            return;
        }
        viewMode = 1;
        docAdapter.setViewMode(1);
        updateListTypeIcon(viewMode);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
        binding.recyclerView.setAdapter(docAdapter);
        settings.setListType(1);
    }

    private void updateSyncIcon() {
        // hasLocalCopy picks the cloud-group icon; otherwise the tinted default shows.
        binding.shareImage.setImageDrawable(hasLocalCopy
                ? ContextCompat.getDrawable(activity2, R.drawable.ic_nav_cloud_group) : buttonBackground);
    }

    private void onSafePasswordResult(boolean unlocked) {
        if (unlocked) {
            hideSafeFolder();
        }
    }

    private void onExportResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            refreshDocuments();
        }
    }

    private void onUploadResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            refreshDocuments();
        }
    }

    private void enterOperationMode(int viewMode, DocOperation operation) {
        // Switches layout and operation on the existing adapter without reloading.
        this.viewMode = viewMode;
        docOperatorStatus = operation;
        docAdapter.setDocOperatorStatus(operation);
        applyViewMode();
    }

    private int getPositionByName(String name) {
        // Index of the first row with that name, or -1.
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void createFolder(String folderName) {
        createFolder(folderName, false);
    }

    private void renameDocument(String newName) {
        // editEntity must be set: a document opened from this list and not yet cleared.
        renameDocument(editEntity.getName(), newName);
    }

    private void openDocument(DocumentInfo item) {
        Intent intent = new Intent(activity2, Activity_EditPhoto.class);
        intent.putExtra("doc_id", item.getName());
        intent.putExtra("folder_id", currentFolderId);
        startActivity(intent);
    }

    // Saves the PDF built by LoadFileTask (pdfOutputPath) where the user picks; onActivityResult
    // case 11 copies it.
    private void launchCreateDocument(String name, int position) {
        // ACTION_CREATE_DOCUMENT lets the user choose where to save, with EXTRA_TITLE as the
        // suggested name.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, name);
        startActivityForResult(intent, 11);
    }

    // Leaves the search bar: the key handler and the cancel button of the search bar call this.
    private void enterSearchMode() {
        // Clearing the text fires the watcher, which reloads while isSearching is still true;
        // resetSearch then clears the flag and reloads the plain listing.
        Util.hideKeyboard(binding.inputField);
        binding.inputField.setText("");
        binding.searchBar.setVisibility(View.GONE);
        binding.secondaryRecycler.setVisibility(View.GONE);
        binding.shadowView.setVisibility(View.GONE);
        binding.actionLayout.setVisibility(View.VISIBLE);
        binding.buttonLayout.setVisibility(View.VISIBLE);
        folderName = null;
        selectedTagId = null;
        resetSearch();
    }

    // Moves one document or folder to the trash (the delete time marks it), then message 0 ends
    // the operation.
    void deleteDoc(DocumentInfo doc, Dialog dialog) {
        // Dismisses the dialog, trashes the item and drops its row, then message 0 clears the
        // selection and shows its follow-up dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        moveToTrash(doc);
        documents.remove(doc);
        uiHandler.sendEmptyMessage(0);
    }

    private void removeSelectedDocsInBackground() {
        // Iterates a copy of selectedItems, so the loop's list does not change under it. Each item
        // goes to the trash and leaves documents on the executor thread, and message 0 then clears
        // the selection on the main thread.
        executor.execute(() -> {
            for (DocumentInfo doc : new ArrayList<>(selectedItems)) {
                moveToTrash(doc);
                documents.remove(doc);
            }
            uiHandler.sendEmptyMessage(0);
        });
    }

    private void moveToTrash(DocumentInfo doc) {
        // isFolder picks between the folder and the document trash calls, each fed the record
        // looked up by row id.
        if (doc.isFolder()) {
            dbHelper.moveFolderToTrash(dbHelper.getFolder(doc.getName()));
        } else {
            dbHelper.moveDocToTrash(dbHelper.getDoc(doc.getName()));
        }
    }

    // The merge button of MERGE_DOC: MergeActivity merges the selected documents in this order.
    private void mergeSelectedDocs() {
        // Passes the selection list and the operation to MergeActivity.
        Intent intent = new Intent(activity2, MergeActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("select_merge_lists", selectedItems);
        extras.putSerializable("docOperatorStatus", docOperatorStatus);
        intent.putExtras(extras);
        startActivity(intent);
    }

    // What the main tab calls on this list (tab 1).
    public boolean isLoaded() {
        return binding != null;
    }

    public boolean isLoading() {
        // True while loadDocuments is building rows.
        return searching;
    }

    public void load() {
        // Ignored until onCreateView has built the view.
        if (binding != null) {
            loadDocuments();
        }
    }

    public void setRefreshPending(boolean pending) {
        // Message 6 consumes this through clearPendingUpload.
        refreshPending = pending;
    }

    public void onDocumentsDeleted() {
        // Leaves selection first, then reloads.
        exitSelectMode();
        refreshDocuments();
    }

    public void handleBack() {
        // A synthetic back key down with isDown true, so a back that finishes the screen also
        // counts in NewTimes.
        handleKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true);
    }

    public ArrayList<DocumentInfo> getSelectedItems() {
        // The live list; callers see, and can cause, later changes.
        return selectedItems;
    }

    public ArrayList<DocumentInfo> getSelectedFolders() {
        // The selected rows whose isFolder is true, in selection order.
        ArrayList<DocumentInfo> folders = new ArrayList<>();
        for (DocumentInfo doc : selectedItems) {
            if (doc.isFolder()) {
                folders.add(doc);
            }
        }
        return folders;
    }

    public ArrayList<DocumentInfo> getAllItems() {
        return documents;
    }

    /**
     * Adapter for the sort sheet's ListView: one row per SelectableItem showing its title, with
     * the check icon visible only when the item is selected.
     */
    class DocListAdapter extends BaseAdapter {
        Context context;
        ArrayList items;
        LayoutInflater inflater;
        ItemClickListener clickListener;

        public DocListAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            // Recycles rows through the ViewHolder stored as the view's tag; the click listener is
            // set again on each bind so it reports the current position.
            if (convertView == null) {
                holder = new ViewHolder() ;
                view = inflater.inflate(R.layout.documentlist_item, null);
                holder.title = (TextView) view.findViewById(R.id.line1);
                holder.icon = (ImageView) view.findViewById(R.id.thumbnail);
                holder.container = (RelativeLayout) view.findViewById(R.id.header);
                view.setTag(holder);
            } else {
                view = convertView ;
                holder = (ViewHolder) view.getTag();
            }


            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, v);
                    }
                }
            });

            String tempString = ((SelectableItem) items.get(position)).getTitle();
            holder.title.setText(tempString);
            DocumentListFragment.bindItemText(DocumentListFragment.this, position, holder.title);
            if (((SelectableItem) items.get(position)).isSelected()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            return view;
        }

        public final class ViewHolder {
            public TextView title;
            public ImageView icon;
            public RelativeLayout container;
        }
    }
}
