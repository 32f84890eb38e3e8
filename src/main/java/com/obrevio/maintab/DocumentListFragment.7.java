package com.obrevio.maintab;

import app.ui.binding.ContentScreenBinding;
import app.util.PermissionHelper;
import app.util.PromoPlacement;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.EntryPoint;
import app.util.ToolKind;
import util.AnalyticsEvent;
import app.util.DocOperation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.ActivitySyncData;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.Util;
import app.adapter.ImageListAdapter;
import app.adapter.TagChipAdapter;
import app.dialog.PopupBuilder;
import app.dialog.ToastBuilder;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// Document list screen: back handling, popups, list layout, selection, search and the import/cloud actions.
public class DocumentListFragment extends BaseFragment implements View.OnClickListener {

    private Activity activity2;
    private MyApplication app;
    private ContentScreenBinding binding;

    public ArrayList<DocumentInfo> documents;
    private ScannerDBHelper dbHelper;
    private ImageListAdapter docAdapter;
    TagChipAdapter tagAdapter;
    private int scrollPosition;

    private AppPrefs settings;
    public ArrayList<DocumentInfo> selectedItems;
    private PermissionHelper.PermissionCallback billingCallback;
    private boolean isAdsShown;
    String folderName;
    String selectedTagId;
    private int maxItems;

    private boolean allSelected;
    private String filterText;

    private boolean hasFolderId;

    private boolean isConfirmed;

    private DocOperation docOperatorStatus;
    public int sortMode;
    private String currentFolder2;

    private String currentFolderId;
    private String folderId;
    private String cacheDir;
    private String docDir;
    private String rootDir;
    private String tempDir;

    private int viewMode;

    private boolean hasPendingRefresh;

    private boolean hasLocalCopy;

    private boolean isDirty;
    private boolean isEditMode;

    private MainTabListeners.DocOperator exportListener;
    private MainTabListeners.DocObserver docObserver;

    private boolean limitTipShown;
    private boolean isMergeMode;
    ArrayList tagList;
    HashMap itemMap;
    private List itemList;

    private String currentPath;

    private boolean searchMode2;
    private String currentFilter;
    private String[] monthNames;
    private boolean isEmptyState;
    private List callbacks;

    private int currentPosition;

    private boolean isAdsShown1;

    private LibraryHost.ActionCallback actionCallback;

    /**
     * Back handling goes in priority order: leave selection, then leave search, then leave edit
     * mode. Only when none of these is active does the screen close. The launch counter is reset
     * only when this screen was opened without a folder id.
     */
    public void handleKeyEvent(int keyCode, KeyEvent event, boolean isDown) {
        Log.e("lib keyCode", keyCode+"  "+event.getAction()+"    "+isDirty);
        if (isDirty) {
            triggerFabClick();
        } else if (searchMode2) {
            enterSearchMode();
        } else if (isEditMode) {
            triggerFabClick();
        } else {
            activity2.finish();

            if (!hasFolderId) {
                MyApplication.comeinapptime = 0;
            }
            // Counts real back presses only, meaning a key-down for KEYCODE_BACK with isDown set,
            // so other keys or the key-up don't add to newTimes.
            if (keyCode ==  KeyEvent.KEYCODE_BACK&&event.getAction()== KeyEvent.ACTION_DOWN&&isDown) {
                int newTimes=settings.getNewTimes()+1;
                settings.setNewTimes(newTimes);
            }
        }
    }

    /**
     * Posts to the UI thread, so this may be called from a background thread.
     */
    public void showMessage(String message) {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ToastBuilder(DocumentListFragment.getActivity(DocumentListFragment.this), message).show();
            }
        });
    }

    public void showAnchoredTip(String message, int offset, View anchor) {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gravity 48 is Gravity.TOP, and the offset moves the popup vertically from the
                // anchor.
                new PopupBuilder(DocumentListFragment.getActivity(DocumentListFragment.this), message).setAnchor(anchor).setGravity(48, offset).show();
            }
        });
    }

    /**
     * Decides whether the camera may open or a cloud/upgrade screen is shown first. Pages are
     * counted only when getAdvOrChargeOrNormal() is 2, and a value of 3 skips every limit. Each
     * branch returns after making its one decision.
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
            if (settings.getLimitStrategy() == 3) {
                // Runs once after an upgrade: it turns the legacy document count into the prompt
                // round. For example, 12 legacy documents give 12 / 5 = 2 rounds, so promptRound
                // is 3 and the first prompt comes at 15 pages.
                if (settings.isFirstUpgrade() && settings.getLegacyDocCount() > 5) {
                    int rounds = settings.getLegacyDocCount() / 5;
                    settings.setPromptRound(rounds + 1);
                    settings.setFirstUpgrade(false);
                }
                for (DocumentInfo doc : documents) {
                    if (doc.getPageList() != null) {
                        pageCount += doc.getPageList().size();
                    }
                }
                // This is true for positive multiples of 5 that are at least promptRound * 5,
                // because "> x*5-1" means ">= x*5". With promptRound 3, it prompts at 15, 20, 25
                // and so on, and never once unlocked.
                if (pageCount > 0 && pageCount % 5 == 0 && pageCount > settings.getPromptRound() * 5 - 1 && !settings.isUnlocked()) {
                    startCloudAction(3);
                    return;
                }
                openCameraOrFolder(showAd);
                return;
            }
            if (settings.getLimitStrategy() == 1) {
                // Runs once after an upgrade: it marks the 3- and 7-page prompts as already shown
                // when the legacy count is past them, so upgraded users aren't prompted for
                // thresholds they have already crossed. In the five-prompt group, only counts of 4
                // or 5 mark the 3-page prompt; counts above 5 mark nothing.
                if (settings.isFirstUpgrade()) {
                    if (settings.isFivePromptGroup()) {
                        if (settings.getLegacyDocCount() > 3 && settings.getLegacyDocCount() <= 5) {
                            settings.setThreePromptShown(true);
                        }
                    } else if (settings.getLegacyDocCount() > 3 && settings.getLegacyDocCount() <= 7) {
                        settings.setThreePromptShown(true);
                    } else if (settings.getLegacyDocCount() > 7) {
                        settings.setThreePromptShown(true);
                        settings.setSevenPromptShown(true);
                    }
                    settings.setFirstUpgrade(false);
                }
                // The pending-prompt flag survives only while the count sits exactly on a prompt
                // threshold (3 or 7).
                if (pageCount != 3 && pageCount != 7) {
                    settings.setPromptPending(false);
                }
                // Free-limit type 0 means a single hard cap of 100 pages. After that, the first
                // matching group decides, so the order of these checks matters.
                if (settings.getFreeLimitType() == 0) {
                    if (pageCount >= 100 && !settings.isUnlocked()) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                if (settings.isFiveLimitGroup()) {
                    if (pageCount >= 5 && !settings.isUnlocked()) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                if (settings.isThreeLimitGroup()) {
                    if (pageCount >= 3) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                // The five-prompt group gets one soft prompt at exactly 3 pages and a hard stop at
                // 5.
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
                if (settings.isSevenLimitGroup()) {
                    if (pageCount >= 7) {
                        showCloudAction(0);
                        return;
                    }
                    openCameraOrFolder(showAd);
                    return;
                }
                // This is the fallback when no group matches: one-time prompts at exactly 3 and 7
                // pages (unless prompts are disabled), then a hard stop at 10.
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
            if (settings.getLimitStrategy() == 0) {
                // Strategy 0 prompts only after 3 pages and at least 5 launches, and keeps
                // prompting until prompts are disabled.
                if (pageCount >= 3 && settings.getLaunchCount() >= 5 && !settings.isPromptDisabled()) {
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
    public void Q0(int requestCode, String[] permissions, int[] grantResults) {
        super.Q0(requestCode, permissions, grantResults);
        // A permission request can come back with empty arrays; there is nothing to report then.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Request code 3 is handed on with the last flag false; every other code passes true.
        if (requestCode == 3) {
            PermissionHelper.onPermissionResult(activity2, requestCode, permissions, grantResults, billingCallback, false);
        } else {
            PermissionHelper.onPermissionResult(activity2, requestCode, permissions, grantResults, billingCallback, true);
        }
    }

    @Override
    public void R0() {

        super.R0();

        // The owner uid defaults to the signed-in user. Inside a folder that has a stored record,
        // the folder's own uid is used instead, so name checks and queries are scoped to the
        // folder's owner.
        currentFolderId = settings.getUserId();
        if(!TextUtils.isEmpty(folderId)){
            DocSetting docSetting = dbHelper.getFolder(folderId);
            if (docSetting != null) {
                currentFolderId = docSetting.getUid();
            }
        }


        // Layout is rebuilt only when the stored list type changed since the last resume. Merge
        // mode always uses list view (1), whatever the setting is.
        if (this.viewMode != settings.getListType()) {
            if (docOperatorStatus == DocOperation.MERGE_DOC) {
                this.viewMode = 1; // Force list view
            } else {
                this.viewMode = settings.getListType();
            }
            if (viewMode == 0) {

                binding.arrowImage.setImageDrawable(ContextCompat.getDrawable(activity2, 2131231624));
                // Grid view shows 3 columns.
                binding.recyclerView.setLayoutManager(new GridLayoutManager(activity2, 3));
            } else {
                binding.arrowImage.setImageDrawable(ContextCompat.getDrawable(activity2, 2131230878));
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
            }
            docAdapter.setViewMode(viewMode);
            setCardMargins(viewMode);
            // The adapter is set again after swapping the layout manager so items are rebound for
            // the new view mode.
            binding.recyclerView.setAdapter(docAdapter);
        }

        // The sort label is refreshed only when the stored sort type changed. Values other than 0,
        // 1 and 2 leave the label as it was.
        if (this.sortMode != settings.getSortType()) {
            sortMode = settings.getSortType();
            switch (sortMode) {
                case 0:
                    binding.tabText.setText(R().getString(2131888147));
                    break;
                case 1:
                    binding.tabText.setText(R().getString(2131888145));
                    break;
                case 2:
                    binding.tabText.setText(R().getString(2131888143));
                    break;
            }
        }
        // Evicts the cached thumbnails of each document's first page, under both the "main" and
        // "mainlist" keys, so they are rebuilt on the next bind. Documents with no pages are
        // skipped.
        if (isEmptyState) {
            isEmptyState = false;
            if (documents.size() > 0) {
                for (int i = 0; i < documents.size(); i++) {
                    if (documents.get(i).getPageList() != null && documents.get(i).getPageList().size() > 0) {
                        String pageUid = documents.get(i).getPageList().get(0);

                        app.getmMemoryCache().remove("main" + pageUid);
                        app.getmMemoryCache().remove("mainlist" + pageUid);
                    }
                }
            }
        }

        hasPendingRefresh = false;
        // Screen size is measured once and cached on the application. A width of 0 means it hasn't
        // been measured yet.
        if (app.getDisplaywidth() == 0) {
            DisplayMetrics dm2 = new DisplayMetrics();
            activity2.getWindowManager().getDefaultDisplay().getMetrics(dm2);
            app.setDisplaywidth(dm2.widthPixels);
            app.setDispalyheight(dm2.heightPixels);

        }

        refreshState();
    }

    /**
     * The "uploaded" flag doubles as the per-document selection mark, so clearing it deselects
     * everything. In merge mode, the merge flag and bottom buttons are left untouched.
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

        // While searching, leaving selection restores the search UI and reapplies the current
        // query, with folder and tag filters cleared, instead of returning to the plain list.
        if(searchMode2){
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
                    MainTabListeners.PageListener callback = (MainTabListeners.PageListener) iterator.next();
                    callback.onSecondary();
                }
            }
            binding.inputField.requestFocus();
            Util.showSoftInput(binding.inputField);
        }
    }

    @Override
    public void T0() {
        super.T0();
    }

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
        int id = v.getId();
        if (id == R.id.back) {
            activity2.finish();
        }  else if (id == R.id.mergeLayout) {
            mergeSelectedDocs();
        } else if (id == R.id.importLayout) {
            AccountDialogs.logEvent(AnalyticsEvent.library_files.name(), activity2);
            app.setImportType(ToolKind.Files.name());
            app.setImportSource(EntryPoint.Library.name());

            // Opens the system picker for one or more PDF files. The picked files come back to
            // this fragment under request code 111.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent = intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(intent, 111);

        } else if (id == R.id.cameraLayout) {
            app.setImportType(ToolKind.Photos.name());
            app.setImportSource(EntryPoint.Library.name());

            app.setScanType("DOCUMENT");
            AccountDialogs.logEvent(AnalyticsEvent.library_photos.name(), activity2);
            settings.setShowFirstTip(true);
            // Photo scans pass through the page-limit check before the camera opens, with showAd
            // false.
            continueAfterAdCheck(false);
        } else if (id == R.id.editing_secondary) {
            // Enters multi-select. Listeners are told before the adapter redraws with selection
            // boxes.
            isEditMode = true;
            if (actionCallback != null) {
                actionCallback.onAction(true);
            }
            settings.setShowFirstTip(true);
            if (exportListener!=null) {
                exportListener.onExport();
            }
            isMergeMode = true;

            refreshAdapter2();
            AccountDialogs.logEvent(AnalyticsEvent.library_select.name(), activity2);


        } else if (id == R.id.fld_magnfr) {
            AccountDialogs.logEvent(AnalyticsEvent.library_search.name(), activity2);
            searchMode2 = true;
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
            // Starting a search clears any folder or tag filter and applies an empty query, so the
            // full list shows until the user types.
            folderName =null;
            selectedTagId=null;
            applySearchFilter("");
            if (callbacks != null) {
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    MainTabListeners.PageListener callback = (MainTabListeners.PageListener) iterator.next();
                    callback.onSecondary();
                }
            }
        }   else if (id == R.id.clearButton) {
            binding.inputField.setText("");
        }  else if (id == R.id.tag) {
            showCreateTagDialog(false);
            AccountDialogs.logEvent(AnalyticsEvent.library_folder.name(), activity2);
        } else if (id == R.id.open_convert) {
            AccountDialogs.logEvent(AnalyticsEvent.library_view.name(), activity2);
            if (viewMode == 0) {
                binding.arrowImage.setImageDrawable( R().getDrawable(2131230878));
                switchToListView();
            } else {
                binding.arrowImage.setImageDrawable(R().getDrawable(2131231624));
                resetGridView();
            }
        } else if (id == R.id.sort_convert) {
           showSortPopup();
        } else if (id == 2131297153) {
            binding.bannerLayout.setVisibility(View.GONE);
            binding.bannerCollapsedView.setVisibility(View.VISIBLE);
        } else if (id == 2131297154) {
            binding.bannerLayout.setVisibility(View.GONE);
            binding.bannerCollapsedView.setVisibility(View.VISIBLE);
            Util.handleBannerClick(activity2);
        } else if (id == 2131298343) {
            enterSearchMode();
        } else if (id == R.id.closeLayout) {
            isEditMode = false;
            binding.ratingText.setVisibility(View.GONE);
            binding.dateText.setVisibility(View.GONE);
            if(docOperatorStatus!=DocOperation.MERGE_DOC) {
                binding.likeImage.setVisibility(View.VISIBLE);
            }
            binding.durationText.setVisibility(View.GONE);

            if(actionCallback!=null){
                actionCallback.onAction(false);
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
           // Works as a toggle. Deselecting unmarks and removes only the items that are currently
           // marked. Selecting rebuilds the list from scratch and skips shared items, the safe
           // folder and the "_convert" entry.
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
            AccountDialogs.logEvent(AnalyticsEvent.dashboard_cloudicon.toString(), n());
            // Without a team id, the sync screen opens and the registration source is recorded.
            // With one, a 90%- or 100%-full cloud opens the cloud upsell, tagged with its source
            // event.
            if(TextUtils.isEmpty(settings.getTeamId())){
                hasLocalCopy = true;
                app.setRegisterSource(PromoPlacement.normal_library_cloudlogo.name());
                R1(new Intent(n(), ActivitySyncData.class));
                binding.shareImage.setImageDrawable(ContextCompat.getDrawable(n(), 2131231129));

            }else{
                if(settings.getCloudSpace90Full()||settings.getCloudSpace100Full()){
                    AnalyticsEvent subCloudIcon = AnalyticsEvent.sub_cloudicon;
                    AccountDialogs.logEvent(subCloudIcon.toString(), n());
                    Intent intent =new Intent(n(), ActivityCloudMore.class);
                    intent.putExtra(ActivityCloudMore.EXTRA_SOURCE,subCloudIcon.toString());
                    R1(intent);
                }else{
                    updateSyncIcon();
                }
            }
        }
    }

    /**
     * Replaces the layout manager to match viewMode. This does nothing until the adapter exists.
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

    public void refreshAdState() {
        // The limit tip is not shown during search or selection. The list reloads either way.
        if (!searchMode2 && !isDirty) {
            // show the document-limit tip once, after 100 documents
            if (settings.getDocCount() >= 100 && !limitTipShown) {
                limitTipShown = true;
                binding.limitTipLayout.setVisibility(View.VISIBLE);
            }
            loadDocuments();
            return;
        }
        loadDocuments();
    }

    /**
     * Paths are joined by plain concatenation, so rootDir and cacheDir must end with a separator
     * for ".nomedia" to land inside them. Each call creates the ".nomedia" entries as directories.
     */
    public void createDirectories() {
        new File(docDir).mkdirs();
        new File(tempDir).mkdirs();
        new File(currentPath).mkdirs();
        new File(cacheDir).mkdirs();
        new File(rootDir + ".nomedia").mkdirs();
        new File(cacheDir + ".nomedia").mkdirs();
    }

    public void updateSelectAllState() {
        if (selectedItems.size() > 1) {
            app.isPad();
        } else {
            app.isPad();
        }

        if (MyApplication.isIspermiumplan()) {
            if (selectedItems.size() == documents.size()) {
                allSelected = true;
                binding.dateText.setText(activity2.getResources().getString(2131886607));
            } else {
                allSelected = false;
                binding.dateText.setText(activity2.getResources().getString(2131887991));
            }
        }else{
            // Shared items can never be selected, so for non-premium users they are left out of
            // the "all selected" count. For example, with 10 documents of which 2 are shared,
            // selecting 8 counts as all.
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
                if (selectedItems.size() == (documents.size() - sharedCount)) {
                    binding.dateText.setText(activity2.getResources().getString(2131886607));

                    allSelected = true;
                } else {
                    binding.dateText.setText(activity2.getResources().getString(2131887991));
                    allSelected = false;
                }
            } else {
                if (selectedItems.size() == documents.size()) {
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
            boolean searching = searchMode2;
        }
        if (selectedCount > 1 && !hasDeleted) {
            boolean searching = searchMode2;
        }

        if (selectedItems.size() == 0) {
            app.isPad();
        }
    }

    public boolean checkNameExists(String newName) {
        // A name counts as taken only within the current folder and owner uid.
        return dbHelper.folderNameExists(newName,folderId,currentFolderId);

    }

    // 重置搜索框和状态
    public void resetSearch() {
        clearSelection();
        currentFilter = "";
        searchMode2 = false;
        refreshAdState();
    }
    // 删除文件或文件夹
    public void deleteRecursive(File fileOrDirectory) {
        // Children are removed first because File.delete() fails on a non-empty directory.
        // listFiles() returns null on an I/O error, and that case is skipped. The result of each
        // delete is not checked.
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

}
