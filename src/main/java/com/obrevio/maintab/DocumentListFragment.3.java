package com.obrevio.maintab;

import app.adapter.ImageListAdapter;
import app.adapter.TagChipAdapter;
import app.ui.binding.ContentScreenBinding;
import app.ui.binding.ImageTextRowBinding2;
import app.dialog2.PasswordLockDialog;
import listener.OnActionListener;
import app.sync2.SyncManager;
import util.AnalyticsEvent;
import util.AnalyticsHelper;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.DocOperation;
import util.LibraryEvent;
import app.util.PermissionHelper;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.ActivityConvertDoc;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_NFolder;
import com.obrevio.utiltools.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Lists documents and folders, and handles taps, long presses and more-menu clicks on them. It
 * also keeps the selection in selectedItems, which drives select-all state, selection mode and, in
 * MERGE_DOC, the merge button.
 */
public class DocumentListFragment extends BaseFragment implements View.OnClickListener {
    boolean fromShortcut;
    ArrayList signatures;
    private ListView listView;
    List folderList;
    private ArrayList folderList1;
    List callbacks;
    String documentTitle;
    String currentPath;
    TagChipAdapter tagAdapter;
    private ExecutorService executor;
    private String folderId;
    private boolean skipRateCheck;
    private DocumentInfo editEntity;
    private SyncManager syncManager;
    private ContentScreenBinding binding;
    private ListenerRegistry.DocObserver callbackSlot;
    private List documentList;
    private Activity activity2;
    private ImageListAdapter docAdapter;
    private int viewMode;
    public int sortMode;
    private DocOperation docOperatorStatus;
    public ArrayList documents;
    private int docCount;
    public ArrayList selectedItems;
    private AppPrefs settings;
    private String folderName;
    private int scrollPosition;
    private String docDir;
    private int launchCount;
    private ScannerDBHelper dbHelper;
    private List documentList2;
    Typeface typeface;
    private boolean isShowSelect;
    private String[] sortValues;
    private String[] directives;
    private boolean isConfirmed;
    HashMap cacheMap;
    private final int pageSize;
    private boolean isMergeMode;
    private int selectedCount;
    private int moveBtnWidth;
    private String currentFolderId;
    private PermissionHelper.PermissionCallback billingCallback;
    private boolean hasPendingRefresh;
    private View.OnClickListener clickListener;
    private boolean isPendingRefresh;
    private boolean isMergeModeNew;

    /**
     * These static accessors give the listener classes below reach into private state and add no
     * logic of their own.
     */
    static ScannerDBHelper getDbHelper(DocumentListFragment fragment) {
        return fragment.dbHelper;
    }

    static void requestLoad(DocumentListFragment fragment) {
        fragment.loadDocuments();
    }

    private String getPathFromUri(Uri uri) {
        // Reads only the first row of the DATA column for the Uri. getColumnIndexOrThrow throws
        // when the query has no such column.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(activity2, uri, proj, null,
                null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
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
        fragment.refreshHeader();
    }

    private void switchToGrid() {
        // Returns early when already in grid mode, so the layout manager is not rebuilt.
        if (viewMode == 0) {
            return;
        }
        viewMode = 0;
        docAdapter.setListType(0);
        updateListTypeIcon(viewMode);
        // Three columns, matching the grid built in setupAdapter.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(activity2, 3));
        binding.recyclerView.setAdapter(docAdapter);
        // Persisted so a later setup starts in grid mode.
        settings.setListType(0);
    }

    static DocumentInfo getEditEntity(DocumentListFragment fragment) {
        return fragment.editEntity;
    }

    static void requestEmptyViewUpdate(DocumentListFragment fragment) {
        fragment.updateEmptyView();
    }

    private void hideSafeFolder() {
        // The hidden flag is stored before the list is changed.
        settings.setHideSafeFolder(true);
        // Assumes the safe folder, when it is listed, sits at index 0; only that slot is checked.
        // documents must hold at least one item, or get(0) throws.
        DocumentInfo first = (DocumentInfo) documents.get(0);
        if (settings.getSafeFolder().equals(first.getName())) {
            documents.remove(0);
        }
        docAdapter.setData(documents);
        // -1 clears the row marked for an open more menu.
        docAdapter.setMorePosition(-1);
        docAdapter.notifyDataSetChanged();
        refreshSafeFolder();
        Map map = new HashMap<>();
        map.put(AnalyticsKey.Item_name.name(), "safe_hide");
        AnalyticsHelper.logEvent(settings, AnalyticsEvent.ProductItemClick.name(), map);
        // The listener is optional. Nothing further happens when none is registered.
        AccountDialogs.OnSafeHiddenListener listener = AccountDialogs.getInstance().getSafeHiddenListener();
        if (listener != null) {
            listener.onSafeHidden();
        }
    }

    private void checkRatePrompt() {
        // skipRateCheck is a one-shot flag. When set, it is cleared, the rate check state is
        // stored as 1, and no prompt is considered for this call.
        boolean skip = skipRateCheck;
        int showRate = 0;
        if (skip) {
            skipRateCheck = false;
            settings.setRateCheckState(1);
            return;
        }
        // Nothing happens once rated. A rate type of 1 depends only on isRateAvailable. A "later"
        // state of 1 needs the later option not disabled, plus either no stored date or enough
        // elapsed time. Every other state qualifies.
        if (!settings.isRated()) {
            if (settings.getRateType() == 1) {
                if (settings.isRateAvailable()) {
                    showRate = 1;
                }
            } else if (settings.getRateLaterState() == 1) {
                if (!settings.isRateLaterDisabled()) {
                    if (!settings.getRateLaterDate().equals("")) {
                        Date date = Util.parseDate(settings.getRateLaterDate());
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
            // The prompt also needs at least three launches. This method only ever sets the flag;
            // it never clears it.
            if (launchCount >= 3 && showRate != 0) {
                settings.setShowRateDialog(true);
            }
        }
    }

    static List getDocumentList(DocumentListFragment fragment) {
        return fragment.documentList2;
    }

    static void requestExitSelectMode(DocumentListFragment fragment) {
        fragment.exitSelectMode();
    }

    private void requestHideSafeFolder() {
        // Without a safe password the folder is hidden at once. With one, hiding waits for the
        // password dialog and its result.
        if (!settings.hasSafePassword()) {
            hideSafeFolder();
            return;
        }
        new PasswordLockDialog(activity2, PasswordLockDialog.Mode.ENTER_PASSWORD_CLOSE_SAFE)
                .show(settings.getSafePassword(), unlocked -> onSafePasswordResult(unlocked));
    }

    static ListenerRegistry.DocObserver getCallbackSlot(DocumentListFragment fragment) {
        return fragment.callbackSlot;
    }

    static void requestRename(DocumentListFragment fragment, String name) {
        fragment.renameDocument(name);
    }

    private void toggleKeyboard() {
        ((InputMethodManager) activity2.getSystemService("input_method")).toggleSoftInput(0, 2);
    }

    private void showBottomDialog() {
        Dialog dialog = new Dialog(activity2, 2131951941);
        ImageTextRowBinding2 dialogBinding = ImageTextRowBinding2.inflate(LayoutInflater.from(activity2));
        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
        Typeface typeface = Typeface.createFromAsset(activity2.getAssets(), "fonts/Roboto-Regular-14.ttf");
        dialogBinding.titleText.setTypeface(typeface);
        dialogBinding.actionText.setTypeface(typeface);
        dialogBinding.messageText.setTypeface(typeface);
        // The action row's handler receives the dialog, and the cancel button only dismisses it.
        // Both end in the dismiss listener below.
        dialogBinding.actionText.setOnClickListener(view -> dismissAndRefresh(dialog, view));
        dialogBinding.cancelButton.setOnClickListener(view -> dialog.dismiss());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the more-menu mark on every dismissal, whether from the action, the
                // cancel button or otherwise.
                DocumentListFragment.getAdapter(DocumentListFragment.this).setMorePosition(-1);
                DocumentListFragment.getAdapter(DocumentListFragment.this).notifyDataSetChanged();
            }
        });
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 80;
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(2131231086);
    }

    static String getCurrentFolderId(DocumentListFragment fragment) {
        return fragment.currentFolderId;
    }

    static void requestCreateFolder(DocumentListFragment fragment, String name) {
        fragment.createFolder(name);
    }

    private void setupAdapter() {
        (docAdapter = new ImageListAdapter(activity2, documents, viewMode, itemWidth, itemHeight))
                .setMergeMode(docOperatorStatus == DocOperation.MERGE_DOC);
        docAdapter.setDocOperatorStatus(docOperatorStatus);
        // viewMode 0 gives a three-column grid; any other value gives a linear list.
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
                DocumentListFragment.onActionRequested(DocumentListFragment.this, null);
            }
        });
        docAdapter.setOnItemClickListener(new ImageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps past the end of documents are ignored, and so are header rows.
                if (DocumentListFragment.this.documents.size() > position) {
                    DocumentInfo item = (DocumentInfo) DocumentListFragment.this.documents.get(position);
                    if (!item.isHeader()) {
                        boolean selecting = DocumentListFragment.isSelecting(DocumentListFragment.this);
                        int index = 0;
                        if (selecting) {
                            if (DocumentListFragment.isSearchMode(DocumentListFragment.this)) {
                                DocumentListFragment.setSearchDismissed(DocumentListFragment.this, true);
                            }
                            if (DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC
                                    && item.isFolder()) {
                                int size = DocumentListFragment.this.selectedItems.size();
                                int i = 0;
                                // Opens the tapped folder only when every selected item is a
                                // folder, and an empty selection counts as that. The first
                                // selected document breaks out, and the tap falls through to the
                                // check toggle below, which refuses a folder while merging. With
                                // two documents selected, tapping a folder changes nothing.
                                while (true) {
                                    if (i >= size) {
                                        if (DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                                            DocumentListFragment fragment = DocumentListFragment.this;
                                            DocumentListFragment.openSafeFolder(fragment, position,
                                                    DocumentListFragment.getDocOperatorStatus(fragment));
                                            return;
                                        }
                                        if ("_convert".equals(item.getName())) {
                                            Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                                    ActivityConvertDoc.class);
                                            DocumentListFragment.this.startActivity(intent);
                                            return;
                                        }
                                        AccountDialogs.trackEvent(LibraryEvent.library_file.name(),
                                                DocumentListFragment.getHostActivity(DocumentListFragment.this));
                                        Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                                Activity_NFolder.class);
                                        intent.putExtra("folder_name", item.getTitle());
                                        intent.putExtra("list_type", DocumentListFragment.getViewMode(DocumentListFragment.this));
                                        intent.putExtra("sort_type", DocumentListFragment.this.sortMode);
                                        intent.putExtra("folderid", item.getName());
                                        // Unlike the plain folder open further down, this path
                                        // forwards the operation status to the folder screen.
                                        intent.putExtra("docOperatorStatus",
                                                DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this));
                                        DocumentListFragment.getSettings(DocumentListFragment.this).setClickPosition(position);
                                        DocumentListFragment.this.startActivity(intent);
                                        return;
                                    }
                                    if (!((DocumentInfo) DocumentListFragment.this.selectedItems.get(i)).isFolder()) {
                                        break;
                                    }
                                    i++;
                                }
                            }
                            // A tap toggles the check, so a second tap on a checked item takes it
                            // back out of the selection.
                            if (item.isChecked()) {
                                item.setChecked(false);
                                DocumentListFragment.this.removeEntity(item);
                                DocumentListFragment.this.updateSelectAllState();
                                DocumentListFragment.getAdapter(DocumentListFragment.this)
                                        .setSelectedItems(DocumentListFragment.this.selectedItems, true);
                                DocumentListFragment.getAdapter(DocumentListFragment.this).notifyDataSetChanged();
                            } else {
                                // These folders can never be checked: the _convert entry, the safe
                                // folder, and any folder while merging. Returning here also skips
                                // showSelectionMode and the observer calls.
                                if (item.isFolder() && ("_convert".equals(item.getName())
                                        || DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC
                                        || DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName()))) {
                                    return;
                                }
                                item.setChecked(true);
                                DocumentListFragment.this.selectedItems.add(item);
                                DocumentListFragment.getAdapter(DocumentListFragment.this)
                                        .setSelectedItems(DocumentListFragment.this.selectedItems, true);
                                DocumentListFragment.this.updateSelectAllState();
                            }
                            DocumentListFragment.this.showSelectionMode();
                            // The merge button is enabled only with more than one selected item
                            // and no folder among them. Two documents give size 2 with no folder,
                            // so it is enabled. One document disables it, and so does three items
                            // where one is a folder.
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
                            if (DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                                DocumentListFragment.openSafeFolder(DocumentListFragment.this, position, null);
                            } else if ("_convert".equals(item.getName())) {
                                Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                        ActivityConvertDoc.class);
                                DocumentListFragment.this.startActivity(intent);
                            } else {
                                AccountDialogs.trackEvent(LibraryEvent.library_file.name(),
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
                            AccountDialogs.trackEvent(LibraryEvent.library_document.name(),
                                    DocumentListFragment.getHostActivity(DocumentListFragment.this));
                            DocumentListFragment.getSettings(DocumentListFragment.this).setFromNewDoc(false);
                            Intent intent = new Intent(DocumentListFragment.getHostActivity(DocumentListFragment.this),
                                    Activity_EditPhoto.class);
                            intent.putExtra("doc_id", item.getName());
                            intent.putExtra("folder_id", DocumentListFragment.getCurrentFolderId(DocumentListFragment.this));
                            // The title is stored only while searching.
                            if (DocumentListFragment.isSearchMode(DocumentListFragment.this)) {
                                DocumentListFragment.getSettings(DocumentListFragment.this).setSearchDocTitle(item.getTitle());
                            }
                            DocumentListFragment.getSettings(DocumentListFragment.this).setClickPosition(position);
                            // The document opens at its first page.
                            DocumentListFragment.getSettings(DocumentListFragment.this).setPagePosition(0);
                            DocumentListFragment.getMyApplication(DocumentListFragment.this).setAdd(false);
                            // With a source view, the document opens with a shared-element
                            // transition keyed by its name. Without one, it starts for a result
                            // with request code 202668.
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
                            // Records the opened document's name and folder id after the launch,
                            // so getEditEntity can hand them out later.
                            DocumentListFragment.setEditEntity(DocumentListFragment.this, new DocumentInfo());
                            DocumentListFragment.getEditEntity(DocumentListFragment.this).setName(item.getName());
                            DocumentListFragment.getEditEntity(DocumentListFragment.this).setFolderId(item.getFolderId());
                        }
                        // Both observers run after every non-header tap that reaches this point,
                        // whether it changed the selection or opened an item. The early returns
                        // above skip them.
                        if (DocumentListFragment.getSelectionObserver(DocumentListFragment.this) != null) {
                            DocumentListFragment.getSelectionObserver(DocumentListFragment.this).onChanged();
                        }
                        if (DocumentListFragment.getModeObserver(DocumentListFragment.this) != null) {
                            DocumentListFragment.getModeObserver(DocumentListFragment.this).onChanged();
                        }
                    }
                }
            }

            @Override
            public void onMoreClick(View view, int position) {
                // A shown tip layout is hidden before the menu opens.
                if (DocumentListFragment.getBinding(DocumentListFragment.this).tipLayout.getVisibility() == 0) {
                    Util.hideView(DocumentListFragment.getBinding(DocumentListFragment.this).tipLayout);
                }
                AccountDialogs.trackEvent(LibraryEvent.library_more.name(),
                        DocumentListFragment.getHostActivity(DocumentListFragment.this));
                // The position must index into documents. The safe folder gets its own menu; every
                // other row gets the document menu.
                DocumentInfo item = (DocumentInfo) DocumentListFragment.this.documents.get(position);
                if (DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                    DocumentListFragment.showSafeFolderMenu(DocumentListFragment.this);
                } else {
                    DocumentListFragment fragment = DocumentListFragment.this;
                    DocumentListFragment.showDocMoreMenu(fragment, (DocumentInfo) fragment.documents.get(position));
                }
                // Marks the row whose menu is open. The dismiss listener and hideSafeFolder reset
                // it to -1.
                DocumentListFragment.getAdapter(DocumentListFragment.this).setMorePosition(position);
                DocumentListFragment.getAdapter(DocumentListFragment.this).notifyDataSetChanged();
            }
        });
        docAdapter.setOnItemLongClickListener(new ImageListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                DocumentInfo item = (DocumentInfo) DocumentListFragment.this.documents.get(position);
                if (!item.isHeader()) {
                    if (DocumentListFragment.isSearchMode(DocumentListFragment.this)) {
                        DocumentListFragment.setSearchDismissed(DocumentListFragment.this, true);
                        Util.hideView(DocumentListFragment.getBinding(DocumentListFragment.this).tipLayout);
                    }
                    // Selection mode is switched on before anything else. A long press on the safe
                    // folder therefore still enters selection mode, even though that folder is
                    // never checked.
                    DocumentListFragment.setShowSelect(DocumentListFragment.this, true);
                    DocOperation status = DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this);
                    DocOperation mergeStatus = DocOperation.MERGE_DOC;
                    int index = 0;
                    if (status == mergeStatus && item.isFolder()) {
                        int size = DocumentListFragment.this.selectedItems.size();
                        int i = 0;
                        // Same rule as a tap: the folder opens only if everything selected is a
                        // folder. Otherwise control falls through to the toggle, which refuses a
                        // folder while merging.
                        while (true) {
                            if (i >= size) {
                                if (DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                                    DocumentListFragment fragment = DocumentListFragment.this;
                                    DocumentListFragment.openSafeFolder(fragment, position,
                                            DocumentListFragment.getDocOperatorStatus(fragment));
                                    return;
                                }
                                AccountDialogs.trackEvent(LibraryEvent.library_file.name(),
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
                            if (!((DocumentInfo) DocumentListFragment.this.selectedItems.get(i)).isFolder()) {
                                break;
                            }
                            i++;
                        }
                    }
                    if (((DocumentInfo) DocumentListFragment.this.documents.get(position)).isChecked()) {
                        ((DocumentInfo) DocumentListFragment.this.documents.get(position)).setChecked(false);
                        DocumentListFragment fragment = DocumentListFragment.this;
                        fragment.removeEntity((DocumentInfo) fragment.documents.get(position));
                        DocumentListFragment.this.updateSelectAllState();
                        DocumentListFragment.getAdapter(DocumentListFragment.this)
                                .setSelectedItems(DocumentListFragment.this.selectedItems, true);
                    } else {
                        if (item.isFolder() && DocumentListFragment.getDocOperatorStatus(DocumentListFragment.this) == DocOperation.MERGE_DOC) {
                            return;
                        }
                        // The safe folder is left unchecked, but the adapter and select-all state
                        // are refreshed in both cases.
                        if (!DocumentListFragment.getSettings(DocumentListFragment.this).getSafeFolder().equals(item.getName())) {
                            ((DocumentInfo) DocumentListFragment.this.documents.get(position)).setChecked(true);
                            DocumentInfo checkedItem = (DocumentInfo) DocumentListFragment.this.documents.get(position);
                            DocumentListFragment.this.selectedItems.add(checkedItem);
                        }
                        DocumentListFragment.getAdapter(DocumentListFragment.this)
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
                    if (DocumentListFragment.getSelectionObserver(DocumentListFragment.this) != null) {
                        DocumentListFragment.getSelectionObserver(DocumentListFragment.this).onChanged();
                    }
                    if (DocumentListFragment.getModeObserver(DocumentListFragment.this) != null) {
                        DocumentListFragment.getModeObserver(DocumentListFragment.this).onChanged();
                    }
                }
            }
        });
    }
}
