package com.obrevio.maintab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import adapter.DocumentAdapter;
import app.adapter.TagChipAdapter;
import app.dialog.AlertBuilder;
import app.dialog.DialogClickListener;
import dialog.SubscriptionDialog;
import util.AdUtils;
import app.util.DocManager;
import app.util.DocOperation;
import util.MenuDialog;
import app.widget.RecentDocWidgetUpdater;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.TagDao;
import com.obrevio.tinyscanfree.Activity_Trans;
import com.obrevio.tinyscanfree.MyApplication;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DocumentListFragment extends BaseFragment implements View.OnClickListener {

    ArrayList tagList;
    List folderItems;
    String selectedTagId;
    TagChipAdapter tagAdapter;
    private MainTabListeners.SelectionListener selectionListener;
    private DocOperation docOperation;
    private MainTabListeners.MenuController menuController;
    private List callbacks;
    private GridView gridView;
    private DocumentAdapter docAdapter;
    public int sortMode;
    private DocManager docManager;
    public ArrayList documents;
    public ArrayList selectedItems;
    private ExportHelper.ExportListener exportListener;
    private String currentPath;
    private int docIndex;
    private String docDir;
    private int totalPageCount;
    private String folderId;
    int lastPosition;
    private List docList;
    Typeface typeface;
    /**
     * Items with this exact name are sorted right after the default folder.
     */
    private final String convertFolderName = "_convert";
    private boolean searchMode = false;
    private boolean isEditMode = false;
    private boolean searchRequested = false;
    boolean hasMergeCandidate = false;
    private boolean flagChanged = false;
    private boolean isMergeMode = false;
    private String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private int launchCount = 0;
    private int scanCount = 0;
    private String subFoldersLabel = "Sub-Folders";
    ArrayList pageItems = null;
    private boolean hasPages = false;
    private String[] countryCodes = {"US", "CA", "GB", "AU", "DE", "FR", "NL", "IT", "BE", "DK", "PL", "TR", "CZ", "NO", "CH", "AT", "RO", "SE", "IE", "ES", "HU", "GR", "PT"};
    private String[] usCodes = {"US"};
    private String[] usCaCodes = {"US", "CA"};
    private String[] mainMarketCodes = {"US", "CA", "AU", "GB", "DE"};
    private String[] mainMarketWithMxCodes = {"US", "CA", "AU", "GB", "DE", "MX"};
    private String[] extendedCountryCodes = {"US", "CA", "AU", "GB", "DE", "MX", "FR"};
    private String[] emergingMarketCodes = {"ID", "BR", "RU", "IT"};
    private String[] promoCountryCodes = {"US", "GB", "CA", "DE", "FR", "PL", "IL", "AU"};
    FileFilter pdfFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            // The match is case-sensitive, so a name ending in ".PDF" is not accepted.
            return file.getName().endsWith(".pdf");
        }
    };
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
    private String defaultCode = "G7";
    private boolean layoutChanged = false;
    private final int defaultPageSize = 11;
    private final int requestCode = 13;
    private boolean hasPendingRefresh = false;
    private boolean isAnimating = false;
    boolean attached = false;
    private boolean isDragging = false;
    private int defaultIconSize = 85;
    private String pendingDocPath = null;
    private int pendingPosition = -1;
    boolean firstLoad = true;
    private int sortColumn = 1;
    private int docCount = 4;
    private String folderPath = "";
    private MainTabListeners.ScanRequestListener scanRequestListener = new MainTabListeners.ScanRequestListener() {
        @Override
        public void onScanRequested() {
            // Delegates to the scan button so a requested scan takes the same path as a tap on it.
            getBinding(DocumentListFragment.this).scanButton.performClick();
        }
    };
    private boolean adShown = false;
    private boolean adPending = false;
    private MenuDialog.OnItemClickListener menuItemListener = new MenuDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Items 0 and 1 both open the scanner in the same mode and 2 opens it in the other.
            // Item 4 starts an import. Item 3 and any other position do nothing.
            switch (position) {
                case 0:
                case 1:
                    DocumentListFragment.this.openScanner(false);
                    break;
                case 2:
                    DocumentListFragment.this.openScanner(true);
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
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment.
     * Every message below touches views, so the fragment must be created on the UI thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // After a batch operation completes: clear the selection and tag chips, dismiss
                // any progress dialog, leave select mode, offer the subscription, then refresh the
                // recent-documents widget off the UI thread.
                case 0:
                    // Clearing the selection first means the adapters below never render stale
                    // checked items.
                    selectedItems.clear();
                    tagAdapter.setData(tagList);
                    tagAdapter.notifyDataSetChanged();
                    if (getAdapter(DocumentListFragment.this) != null) {
                        getAdapter(DocumentListFragment.this).setData(documents);
                        getAdapter(DocumentListFragment.this).notifyDataSetChanged();
                    }
                    refreshCloudState(DocumentListFragment.this);
                    if (getCurrentDialog(DocumentListFragment.this) != null && getCurrentDialog(DocumentListFragment.this).isShowing()){
                        getCurrentDialog(DocumentListFragment.this).dismiss();
                    }
                    setProgressDialog(DocumentListFragment.this, null);
                    refreshAdapter();
                    // Folder view on tablets clears the selection and refreshes. On phones it uses
                    // clearSelection2. Outside folder view it leaves select mode.
                    if(isFolderView(DocumentListFragment.this)){
                        if(getApplication(DocumentListFragment.this).isPad()) {
                            clearSelectionAndRefresh();
                        }else{
                            clearSelection2();
                        }
                    }else{
                        exitSelectMode();
                    }
                    new SubscriptionDialog(getHostActivity(DocumentListFragment.this), 2131887320, 3000)
                            .setTrialVisible(!MyApplication.isIspermiumplan() && getPreferences(DocumentListFragment.this).isTrialOfferEligible()&&
                                    getPreferences(DocumentListFragment.this).isTrialOfferEnabled()&&
                                    getPreferences(DocumentListFragment.this).isTrialReminderEnabled())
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

                    RecentDocWidgetUpdater updater = new RecentDocWidgetUpdater(getHostActivity(DocumentListFragment.this));
                    updater.executeOnExecutor(getExecutor(DocumentListFragment.this));
                    break;
                // The list has finished loading: stop the search state, sort, restore the
                // selection and scroll position, then update counters, rating and ad prompts.
                case 6:
                    setSearching(DocumentListFragment.this,false);
                    getBinding(DocumentListFragment.this).loadingView.setVisibility(View.GONE);
                    setSearchEmpty(DocumentListFragment.this, false);
                    try {
                        // The try/catch keeps an exception thrown while sorting from aborting the
                        // rest of this refresh. If a sort fails, documents stays in its previous
                        // order and is still shown.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        // sortMode 0 uses dateAscComparator, 1 uses dateComparator2, and any other
                        // value uses sizeComparator. Each of them puts the default folder first,
                        // then "_convert", then items with isDeleted() before the rest.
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
                    // Selected items are marked uploaded in documents by looking them up with
                    // indexOfEntity. Items no longer in the list return -1 and are skipped.
                    for (int uu = 0; uu < selectedItems.size(); uu++) {
                        int index = indexOfEntity((DocumentInfo)selectedItems.get(uu));
                        if (index == -1) {
                            continue;
                        }
                        ((DocumentInfo)documents.get(index)).setUploaded(true);
                    }
                    // When a document is being edited, its position is remembered so the list can
                    // scroll back to it after the reload below.
                    if (getEditEntity(DocumentListFragment.this) != null) {
                        setCurrentDocCount(DocumentListFragment.this, findEntityPosition(DocumentListFragment.this, getEditEntity(DocumentListFragment.this)));
                    }

                    int regionCode = AdUtils.resolveRegionCode(getPreferences(DocumentListFragment.this));
                    // Only for region code 2, and only once a document exists: the trial offer is
                    // flagged eligible and pending a single time. The isTrialOfferEligible() guard
                    // stops later refreshes from re-marking it. The host is updated on its UI
                    // thread only while it is not destroyed.
                    if (regionCode == 2 && documents.size() >=1) {
                        if (!getPreferences(DocumentListFragment.this).isTrialOfferEligible()) {
                            getPreferences(DocumentListFragment.this).setTrialOfferEligible(true);
                            getPreferences(DocumentListFragment.this).setTrialOfferPending(true);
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

                    if (getAdapter(DocumentListFragment.this) != null) {
                        getAdapter(DocumentListFragment.this).setEditEntity(getEditEntity(DocumentListFragment.this));
                        getAdapter(DocumentListFragment.this).setData(documents);
                        if (getDocOperation(DocumentListFragment.this) != null) {
                            getAdapter(DocumentListFragment.this).setDocOperation(getDocOperation(DocumentListFragment.this));
                        }

                        getAdapter(DocumentListFragment.this).notifyDataSetChanged();
                        if (getCurrentDocCount(DocumentListFragment.this) > 0) {
                            // The scroll is posted so it runs after the adapter has applied the
                            // new data. Resetting the count to 0 makes the jump happen only once
                            // per refresh.
                            getBinding(DocumentListFragment.this).recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    getBinding(DocumentListFragment.this).recyclerView.scrollToPosition(getCurrentDocCount(DocumentListFragment.this));
                                    setCurrentDocCount(DocumentListFragment.this, 0);
                                }
                            });
                        }
                        setSelectedDoc(DocumentListFragment.this, null);
                    }else {
                        refreshLayoutManager();
                    }
                    refreshCloudState(DocumentListFragment.this);
                    // Pages are counted only when getAdvOrChargeOrNormal() is 2. In every other
                    // mode, setMaxMergeCount receives 0.
                    int docCountReal=0;
                    if(getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()==2){
                        for (Object item : documents) {
                            DocumentInfo doc = (DocumentInfo) item;
                            if (doc.getPageList() != null) {
                                docCountReal += doc.getPageList().size();
                            }
                        }
                    }
                    setMaxMergeCount(DocumentListFragment.this, docCountReal);
                    // This sums pages over all documents, skipping null entries and null page
                    // lists. For example, documents with 2, 5 and no pages give 7.
                    int docCount = 0;
                    for (Object item : documents) {
                        DocumentInfo doc = (DocumentInfo) item;
                        if (doc!=null && doc.getPageList() != null) {
                            docCount += doc.getPageList().size();
                        }
                    }
                    setPendingDocIndex(DocumentListFragment.this, docCount);

                    // The initial page count is stored once, and only while the view mode is 0.
                    // The saved flag keeps later refreshes from overwriting it.
                    if (!getPreferences(DocumentListFragment.this).isInitialPageCountSaved()&&getViewMode(DocumentListFragment.this)==0){
                        getPreferences(DocumentListFragment.this).setInitialPageCount(docCount);
                        getPreferences(DocumentListFragment.this).setInitialPageCountSaved(true);
                    }
                    clearPendingUpload(DocumentListFragment.this);
                    // The "has documents" flag is only ever set to true here. An empty list never
                    // clears it.
                    if (docCount>=1){
                        getPreferences(DocumentListFragment.this).setHasDocuments(true);
                        if (getMenuController(DocumentListFragment.this)!=null) {
                            getMenuController(DocumentListFragment.this).onDocumentsAvailable();
                        }
                    }
                    getPreferences(DocumentListFragment.this).setPageCount(docCount);

                    if (isAttached(DocumentListFragment.this)) {
                        // Only while attached. Mode 3 refreshes the list when the rating has not
                        // been shown yet, when the rating state is 1, or when shouldShowRating()
                        // allows it. Other modes just record that the rating was checked.
                        if ((getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()==3 && !getPreferences(DocumentListFragment.this).isRatingShown()) || getPreferences(DocumentListFragment.this).getRatingState() == 1){
                            onListRefresh();
                        } else if (getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()==3 && getPreferences(DocumentListFragment.this).shouldShowRating()) {
                            onListRefresh();
                        }else if(getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()!=3 && !getPreferences(DocumentListFragment.this).isRatingShown()){
                            getPreferences(DocumentListFragment.this).markRatingChecked();
                        }
                        setShareEnabled(DocumentListFragment.this,false);
                    }

                    // In mode 1, from the second launch on, an interstitial is shown after
                    // editing. After locking, it is shown only if at least 5000 ms (5 s) have
                    // passed since getLastAdTime().
                    if (getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()==1 && getPreferences(DocumentListFragment.this).getLaunchCount()>=2
                            && (isEditing(DocumentListFragment.this) || isLocked(DocumentListFragment.this))) {
                        if (isEditing(DocumentListFragment.this)) {
                            AdUtils.showInterstitialAd(getHostActivity(DocumentListFragment.this), getPreferences(DocumentListFragment.this).getAdType(), 0);
                        } else {
                            if (isLocked(DocumentListFragment.this)) {
                                if (System.currentTimeMillis() - getPreferences(DocumentListFragment.this).getLastAdTime() >= 5000) {
                                    AdUtils.showInterstitialAd(getHostActivity(DocumentListFragment.this), getPreferences(DocumentListFragment.this).getAdType(), 0);
                                }
                            }
                        }
                        setFabVisible(DocumentListFragment.this, false);
                        setDeleteConfirmed(DocumentListFragment.this, false);
                    }
                    // && binds tighter than ||, so isForceAd() alone enters this branch whatever
                    // isAdEnabled(), premium status or getAdMode() say. Both branches end by
                    // hiding the fab and clearing the delete confirmation.
                    if (getPreferences(DocumentListFragment.this).isAdEnabled() && !MyApplication.isIspermiumplan()
                            && getPreferences(DocumentListFragment.this).getAdMode() == 0||getPreferences(DocumentListFragment.this).isForceAd()) {
                        // This is shown at most once per calendar day. It requires a stored
                        // last-ad date different from today, no ad shown today, and at least two
                        // launches.
                        if ((isEditing(DocumentListFragment.this) || isLocked(DocumentListFragment.this)) &&
                                getPreferences(DocumentListFragment.this).getLaunchCount()>=2 && !getPreferences(DocumentListFragment.this).getLastAdDate().equals(AdUtils.getTodayDateString())
                                && !getPreferences(DocumentListFragment.this).isAdShownToday()){
                            AdUtils.showInterstitialAd(getHostActivity(DocumentListFragment.this), 1, 0);
                        }
                        setFabVisible(DocumentListFragment.this, false);
                        setDeleteConfirmed(DocumentListFragment.this, false);
                    } else {
                        setFabVisible(DocumentListFragment.this, false);
                        setDeleteConfirmed(DocumentListFragment.this, false);
                    }
                    // The upgrade state is refreshed only outside mode 3 and only for a view mode
                    // above 0.
                    if (getApplication(DocumentListFragment.this).getAdvOrChargeOrNormal()!=3) {
                        if (getViewMode(DocumentListFragment.this) > 0) {
                            updateUpgradeState(DocumentListFragment.this);
                        }
                    }
                    break;
                case 7:
                    getBinding(DocumentListFragment.this).loadingView.setVisibility(View.GONE);
                    setSearchEmpty(DocumentListFragment.this, false);
                    showMessage(getResources().getString(2131887735));
                    break;
                // Search results are ready. The adapter is used without a null check, so this
                // message must arrive only after it exists.
                case 8:
                    getBinding(DocumentListFragment.this).loadingView.setVisibility(View.GONE);
                    setSearching(DocumentListFragment.this,false);
                    setSearchEmpty(DocumentListFragment.this, false);
                    getAdapter(DocumentListFragment.this).setData(documents);
                    getAdapter(DocumentListFragment.this).notifyDataSetChanged();
                    refreshCloudState(DocumentListFragment.this);
                    break;
                case 10:
                    showMessage(getResources().getString(2131887926));
                    break;
                // Export ended. Drop the dialog and the exported file list, and clear the
                // exporting flag so a new export can start.
                case 11:
                    if (getCurrentDialog(DocumentListFragment.this) != null && getCurrentDialog(DocumentListFragment.this).isShowing()) {
                        getCurrentDialog(DocumentListFragment.this).dismiss();
                    }
                    setProgressDialog(DocumentListFragment.this, null);
                    setExportFiles(DocumentListFragment.this, null);
                    getPreferences(DocumentListFragment.this).setExporting(false);
                    setSearchKeyword(DocumentListFragment.this, "");

                    refreshAdState();
                    break;
                case 21:
                    if(isFolderView(DocumentListFragment.this)){
                        if(getApplication(DocumentListFragment.this).isPad()) {
                            clearSelectionAndRefresh();
                        }else{
                            clearSelection2();
                        }
                    }else{
                        exitSelectMode();
                    }
                    setSearchKeyword(DocumentListFragment.this, "");
                    refreshAdState();
                    RecentDocWidgetUpdater updater2 = new RecentDocWidgetUpdater(getHostActivity(DocumentListFragment.this));
                    updater2.executeOnExecutor(getExecutor(DocumentListFragment.this));
                    break;
                case 31:
                    final AlertBuilder share2rome1 =  new AlertBuilder(getHostActivity(DocumentListFragment.this));
                    share2rome1.setTitle(2131888370).setMessage(2131886645).setButtonLayout(1).setNegativeButton(2131887508, null).create3();
                    break;
                case 1:
                // Re-selects the chip of selectedTagId after the tag list changes. If the tag is
                // gone or none was selected, position 0 is used and the selection is cleared. Only
                // -1 also refreshes the ad state.
                case -1:
                    // Refresh the tag chips and keep the selected tag highlighted
                    if (tagAdapter != null) {
                        int newPosition = 0;
                        if (selectedTagId != null) {
                            for (Object item : tagList) {
                                TagDao tag = (TagDao) item;
                                if (tag.get_id().equals(selectedTagId)) {
                                    // The loop has already matched this tag by id, so indexOf
                                    // finds it in tagList.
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
            // The base Handler does nothing here, so unknown message codes are silently ignored.
            super.handleMessage(msg);
        }
    };
    private boolean fabVisible = false;
    private boolean deleteConfirmed = false;
    private boolean isExporting = false;

    Comparator nameComparator = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            // 最上面显示默认名字
            if (getPreferences(DocumentListFragment.this).getDefaultFolderName().equals(first.getName())) {
                return -1;
            } else if (getPreferences(DocumentListFragment.this).getDefaultFolderName().equals(second.getName())) {
                return 1;
            }
            // "_convert" comes right after the default folder name. It is checked only once
            // neither item has the default name.
            if (convertFolderName.equals(first.getName())) {
                return -1;
            }
            if (convertFolderName.equals(second.getName())) {
                return 1;
            }

            if (first.isDeleted() && second.isDeleted()) {
                // Two deleted items are ordered with the more recent getModifiedTime() first.
                // Equal times reach the last branch and return 0.
                if (second.getModifiedTime() > first.getModifiedTime()) {

                    return 1;

                } else if(second.getModifiedTime() < first.getModifiedTime()){
                    return -1;
                }else {
                    return (int) (second.getModifiedTime()-first.getModifiedTime()) ;
                }
            } else if (first.isDeleted()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    Comparator dateComparator = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            // 最上面显示默认名字
            if (getPreferences(DocumentListFragment.this).getDefaultFolderName().equals(first.getName())) {
                return -1;
            } else if (getPreferences(DocumentListFragment.this).getDefaultFolderName().equals(second.getName())) {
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
                    // "New Folder(" is 11 characters, so substring(11, length - 1) keeps only the
                    // digits. For example, "New Folder(12)" gives 12. The regex allows at most 5
                    // digits, so parseInt never exceeds 99999 and the subtraction cannot overflow.
                    // Numeric order puts "New Folder(2)" before "New Folder(10)", where a plain
                    // string comparison would not.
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

    Comparator sizeComparator = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            final String defaultName = getPreferences(DocumentListFragment.this).getDefaultFolderName();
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
                // Items are ordered by getRemoteId(), larger first. The check above first places
                // deleted items ahead of non-deleted ones. The final branch is reached only when
                // the ids are equal, so it returns 0.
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

    Comparator dateAscComparator = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            final String defaultName = getPreferences(DocumentListFragment.this).getDefaultFolderName();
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
                // Items are ordered by getModifiedTime(), larger (more recent) first, both among
                // deleted items and among the rest. The final else is reached only on equal times
                // and yields 0.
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

    Comparator dateComparator2 = new Comparator() {
        @Override
        public int compare(Object object, Object object2) {
            int notName = compareDocs((DocumentInfo) object,(DocumentInfo) object2);

            return notName;
        }

        public int compareDocs(DocumentInfo first, DocumentInfo second) {
            final String defaultName = getPreferences(DocumentListFragment.this).getDefaultFolderName();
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
            // Two deleted items are ordered by getAuthor(), using the numeric suffix when both
            // match "New Folder(n)" and a case-insensitive comparison otherwise.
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
                    // "New Document(" is 13 characters, so substring(13, length - 1) keeps only
                    // the number. For example, "New Document(7)" gives 7. As with folders, at most
                    // 5 digits keeps the difference within int range.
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

    private String currentFilter = "";
    private boolean searching = false;
    private long lastClickTime = 0L;
    // Ignores clicks
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    private boolean justMovedForward = false;
    private boolean isArchived = false;

    // Fragments need a public no-argument constructor
    public DocumentListFragment() {
    }

}
