package com.obrevio.maintab;

import app.convert.ConvertManager;

import app.ui.binding.ContentScreenBinding;

import app.util.AppPrefs;
import app.util.BitmapCache;
import app.util.DocManager;
import util.PageStateManager;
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
import billing.BillingManager;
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
import registry.DocChangeListener;
import registry.DocObserver;
import registry.FileStore;
import registry.ListItemHolder;
import app.sync2.SyncManager;

import app.adapter.ImageListAdapter;
import app.adapter.TagChipAdapter;

/**
 * Also serves as a View.OnClickListener, so an instance can be set as the click listener on its
 * own views; clickListener below is a separate field.
 */
public class DocumentListFragment extends BaseFragment implements View.OnClickListener {
    private int launchCount;
    boolean fromShortcut;
    /**
     * Package-private raw collection: classes in com.obrevio.maintab can reach it, and elements come
     * back as Object.
     */
    ArrayList tagList;
    private ListView listView;
    List folderItems;
    private ArrayList folderList;
    List pageList;
    String selectedTagId;
    String folderName;
    TagChipAdapter tagAdapter;
    private ExecutorService executor;
    Bundle cameraExtras;
    private int pageIndex;
    private String docName;
    private boolean isAnimating;
    private ConvertManager exportHelper;
    private DocumentInfo currentFolder;
    private BillingManager billingManager;
    private ContentScreenBinding binding;
    private ListItemHolder filterOption;
    private DocObserver docObserver;
    private DocManager docManager;
    private FileStore fileStore;
    private String exportPath;
    private List callbacks;
    private GridView gridView;
    private DocSetting docSetting;
    private Activity activity;
    private boolean isBatchMode;
    private ImageListAdapter docAdapter;
    private int viewMode;
    /**
     * Public, so code outside this class can change the sort mode directly.
     */
    public int sortMode;
    private boolean isEmptyState;
    private boolean isCompact;
    private int selectedCount;
    private PageStateManager pageStateManager;
    private String currentPath;
    private ConnectivityManager connectivityManager;
    /**
     * Public and a raw ArrayList: other classes can modify it, and the compiler does not check the
     * element type, so each read needs a cast that can fail at run time.
     */
    public ArrayList documents;
    private String rootDir;
    private int columnCount;
    /**
     * Public and shared in the same way as documents, so outside code can change the selection.
     */
    public ArrayList selectedDocuments;
    private String cacheDir;
    private AppPrefs settings;
    private SyncManager syncManager;
    private String dbPath;
    private String lastQuery;
    private int scrollPosition;
    private String docDir;
    private String currentFolderId;
    private int itemLimit;
    private String defaultCode;
    private Dialog currentDialog;
    private boolean isExporting;
    private Thread loadThread;
    int firstVisible;
    int lastVisible;
    private Drawable buttonBackground;
    private MyApplication app;
    private ScannerDBHelper dbHelper;
    private BitmapCache bitmapCache;
    private String lastName;
    private List documentList;
    private List pendingItems;
    Typeface typeface;
    /**
     * Final with no initializer, so every constructor must assign it exactly once or the class
     * will not compile.
     */
    private final String tag;
    private boolean isHidden;
    private boolean isAttached;
    private boolean isDestroyed;
    boolean needsRefresh;
    private boolean isDirty;
    private boolean isDragging;
    /**
     * Label arrays stay null until assigned; reading one first throws NullPointerException.
     */
    private String[] sortValues;
    private int docCount;
    private int maxItems;
    private String currentFilter;
    ArrayList pageItems;
    private boolean allSelected;
    private String[] countryCodes;
    private String[] extendedCountryCodes;
    private String[] monthNames;
    private String[] sizeLabels;
    private String[] qualityLabels;
    private String[] formatLabels;
    private String[] orientationLabels;
    private String[] marginLabels;
    FileFilter fileFilter;
    private String[] colorLabels;
    private String[] languageLabels;
    private String[] menuLabels;
    private boolean isConfirmed;
    private boolean isDeleteConfirmed;
    private boolean hasPages;
    private boolean hasLocalCopy;
    private boolean isArchived;
    private int groupMode;
    private int sortColumn;
    private int requestCode;
    private boolean isEditing;
    HashMap cacheMap;
    private String filterText;
    private boolean isPendingRefresh;
    /**
     * Final like tag, so each constructor must set minItems and defaultLimit exactly once, and
     * they cannot change afterwards.
     */
    private final int minItems;
    private final int defaultLimit;
    private boolean hasPendingRefresh;
    private boolean isBusy;
    boolean searchMode;
    private boolean adShown;
    private int currentDocCount;
    private String convertFolderName;
    private int sortOrder;
    boolean isMergeMode;
    private int listColumnCount;
    private int gridColumnCount;
    private String searchQuery;
    private DocChangeListener docChangeListener;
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
     * Raw Comparators take Object arguments, so each cast inside compare must match what the
     * sorted list holds.
     */
    Comparator nameComparator;
    Comparator dateComparator;
    Comparator sizeComparator;
    Comparator modifiedComparator;
    Comparator pageComparator;
    private String lastOpenedPath;
    private boolean isLoading;
    private long lastClickTime;
    private View.OnClickListener clickListener;
    private boolean isScrolling;
    private boolean autoOpenTag;
}
