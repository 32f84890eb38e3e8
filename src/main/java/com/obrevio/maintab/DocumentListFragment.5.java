package com.obrevio.maintab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.adapter.ImageListAdapter;
import app.adapter.TagChipAdapter;
import app.convert.ConvertManager;
import app.dialog.AlertBuilder;
import app.dialog2.PasswordEditDialog;
import app.ui.binding.ContentScreenBinding;
import app.ui.binding.ItemDialogBinding;
import app.util.AdManager;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AnalyticsLogger;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DocOperation;
import app.util.ProFeature;

import com.obrevio.AutoUpload.BackUpZIPFileService;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Option;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.ExportType;
import com.obrevio.tinyscanfree.ActivityAskAI;
import com.obrevio.tinyscanfree.Activity_AddTag;
import com.obrevio.tinyscanfree.Activity_NFolder;
import com.obrevio.tinyscanfree.AutoCameraActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DocumentListFragment extends BaseFragment implements View.OnClickListener {
    boolean fromShortcut;
    ArrayList tagList;
    // 标签id
    List documentList;
    // 标签名称，与 documentList 一一对应
    List folderItems;
    String selectedTagId;
    TagChipAdapter tagAdapter;
    private ExecutorService executor;
    Bundle cameraExtras;
    private String currentFolderId;
    private ConvertManager exportHelper;
    private ContentScreenBinding binding;
    private ListenerRegistry.DocObserver docObserver;
    private ListenerRegistry.ListItemHolder filterOption;
    private ListenerRegistry.FileStore dialogHelper;
    private String currentFilter;
    private List callbacks;
    private DocSetting currentDoc;
    private Activity activity2;
    public int sortMode;
    private boolean isMergeMode;
    private boolean hasFolderId;
    private DocOperation docOperatorStatus;
    private String lastOpenedPath;
    public ArrayList documents;
    public ArrayList selectedItems; // 长按进入编辑模式时的选择文件
    private AppPrefs settings;
    private String folderDialogName;
    private String currentPath;
    private int columnCount;
    private String filterText;
    private Dialog currentDialog;
    private MyApplication app;
    private ScannerDBHelper dbHelper;
    private List pendingItems;
    private boolean isEmptyState;
    private boolean isDirty;
    private boolean isAnimating;
    private boolean folderLoading;
    private String[] monthNames;
    private String[] labelsE;
    private String[] labelsC;
    private String[] cTime;
    private boolean isConfirmed;
    private boolean isEditMode;
    HashMap cacheMap;
    private final int pageSize;
    private int scrollPosition;
    private String folderId;//进入文件夹的id
    private boolean emptyHint;
    Handler uiHandler;
    private boolean syncing;
    Comparator dateComparator;
    Comparator dateComparator2;
    private String tagFilter;
    private boolean isBusy;
    private boolean autoOpenTag;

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
            // The mode is passed only when the key is present; a present key with no int value
            // falls back to 1.
            if (cameraExtras != null && cameraExtras.containsKey("camera_mode")) {
                intent.putExtra("mode", cameraExtras.getInt("camera_mode", 1));
            }
            hostFragment.startActivityForResult(intent, 0);
            // Cleared after launch so that later camera launches in this fragment are not marked
            // as coming from a shortcut.
            fromShortcut = false;
            return;
        }
        settings.setWhere(false);
        app.clearCheckeditems();
        app.setPhotofrom(false);
        app.setSavePath("main");
        // The host activity must be an Activity_NFolder when a folder id is set and an
        // ActivityMainTab otherwise, or the cast fails.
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
        fragment.refreshContent();
    }

    private void openMoveFile(Dialog renameDialog, DocumentInfo item, View view) {
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
        ArrayList<DocumentInfo> arrayList = new ArrayList<>();
        arrayList.add(item);
        Intent moveIntent = new Intent(activity2, MoveFileActivity.class);
        Bundle moveBundle = new Bundle();
        moveBundle.putSerializable("select_move_lists", arrayList);
        moveBundle.putString("from_where", R().getString(R.string.deatil_move_btn));
        moveIntent.putExtras(moveBundle);
        R1(moveIntent);
    }

    private void sortDocuments() {
        sortMode = 1;
        // This property name is not the JDK's legacy merge sort switch, so setting it does not
        // change how Collections.sort behaves.
        System.setProperty("java.com.obrevio.util.Arrays.useLegacyMergeSort", "true");
        try {
            // Walks backwards so that removing a shared document does not shift an unvisited
            // element into the current index.
            for (int i = documents.size() - 1; i >= 0; i--) {
                if (((DocumentInfo) documents.get(i)).isShared()) {
                    documents.remove(i);
                }
            }
            // Shared documents are removed from the list itself, not just hidden, so they stay out
            // until the next full load.
            Collections.sort(documents, dateComparator2);
            docAdapter.setItems(documents);
            if (app.getAdvOrChargeOrNormal() != 3) {
                updateGridSpacing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sort type is saved as 1 even when the sort above throws, so the next load still uses
        // this order.
        settings.setSortType(1);
    }

    static boolean getEditMode(DocumentListFragment fragment) {
        return fragment.isEditMode;
    }

    static void runOpenDocument(DocumentListFragment fragment, DocumentInfo item) {
        fragment.openDocument(item);
    }

    private void sharePdfWithPassword(Dialog dialog, DocumentInfo item, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The item's name is used as the document id here, as it is for "_convert" and the
        // "doc_id" extras elsewhere.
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

    private void askAi(ItemDialogBinding dialogBinding, DocumentInfo item, Dialog dialog, View view) {
        AppUtils.logClick(settings, "library_more", "ask ai");
        // A visible badge marks the feature as locked, so the pro dialog is shown instead of
        // opening the AI screen.
        if (dialogBinding.askAiBadge.getVisibility() == View.VISIBLE) {
            AppUtils.showProDialog(activity2, settings, 7, true, 15, ProFeature.ai.name());
        } else {
            Intent intent = new Intent(activity2, ActivityAskAI.class);
            intent.putExtra("doc_id", item.getName());
            R1(intent);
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

    private void convertToWord(DocumentInfo item, ItemDialogBinding dialogBinding, Dialog dialog, View view) {
        Map map = new HashMap<>();
        map.put(AnalyticsKey.Item_name.name(), "to word");
        map.put(AnalyticsKey.page_name.name(), "library_more");
        AnalyticsLogger.logEvent(settings, AnalyticsEvent.ProductItemClick.name(), map);
        // Mode 3 and premium users skip the reward ad. Everyone else gets the ad, and the export
        // runs from ExportWordTask rather than here.
        if (app.getAdvOrChargeOrNormal() != 3 && !settings.isPremium()) {
            AdManager.getInstance(n()).showRewardAd(n(), 5, new ExportWordTask(this, item));
        } else if (dialogBinding.wordBadge.getVisibility() == View.VISIBLE) {
            AppUtils.showProDialog(activity2, settings, 7, true, 13, ProFeature.to_word.name());
        } else {
            String name = item.getName();
            // Created on first use and reused for later exports.
            if (exportHelper == null) {
                exportHelper = new ConvertManager(activity2, dbHelper);
            }
            exportHelper.exportDoc(name, new ArrayList<>(), ExportType.word.name(), exportContext, exportCallback);
        }
        // The options dialog is closed on every path: ad, pro dialog or direct export.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    static ListenerRegistry.DocObserver getDocObserver(DocumentListFragment fragment) {
        return fragment.docObserver;
    }

    static void runUpdateEmptyView(DocumentListFragment fragment) {
        fragment.updateEmptyView();
    }

    private void convertToExcel(DocumentInfo item, ItemDialogBinding dialogBinding, Dialog dialog, View view) {
        Map map = new HashMap<>();
        map.put(AnalyticsKey.Item_name.name(), "to excel");
        map.put(AnalyticsKey.page_name.name(), "library_more");
        AnalyticsLogger.logEvent(settings, AnalyticsEvent.ProductItemClick.name(), map);
        // Same gating as the Word export, but with reward slot 6 and ExportExcelTask.
        if (app.getAdvOrChargeOrNormal() != 3 && !settings.isPremium()) {
            AdManager.getInstance(n()).showRewardAd(n(), 6, new ExportExcelTask(this, item));
        } else if (dialogBinding.excelBadge.getVisibility() == View.VISIBLE) {
            AppUtils.showProDialog(activity2, settings, 7, true, 14, ProFeature.to_excel.name());
        } else {
            String name = item.getName();
            if (exportHelper == null) {
                exportHelper = new ConvertManager(activity2, dbHelper);
            }
            exportHelper.exportDoc(name, new ArrayList<>(), ExportType.excel.name(), exportContext, exportCallback);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void renameDocument(String docId, String newName) {
        DocSetting doc = dbHelper.getDoc(docId);
        doc.setDoc_name(newName);
        // Update times are stored in seconds; the list multiplies them by 1000 again before
        // formatting.
        doc.setUpdate_time(System.currentTimeMillis() / 1000);
        dbHelper.updateDoc(doc, true, false);
    }

    static String getTagFilter(DocumentListFragment fragment) {
        return fragment.tagFilter;
    }

    static void runSortDocuments(DocumentListFragment fragment) {
        fragment.sortDocuments();
    }

    private void startDocumentTask(DocumentInfo item, View view) {
        // Runs on a new raw thread rather than the shared executor.
        new Thread(new LoadFileTask(this, item)).start();
    }

    private void setDocPassword(DocSetting selectedDoc, String password) {
        selectedDoc.setPdf_share_pwd(password);
        selectedDoc.setUpdate_time(System.currentTimeMillis() / 1000);
        selectedDoc.setSyncstate(1);
        dbHelper.updateDoc(selectedDoc, true, false);
        // Reloaded so the row reflects the new share password.
        reloadList();
    }

    static boolean getFolderLoading(DocumentListFragment fragment) {
        return fragment.folderLoading;
    }

    static void runRenameDocument(DocumentListFragment fragment, String docId, String newName) {
        fragment.renameDocument(docId, newName);
    }

    private void openAddTag(final DocumentInfo mDocument, Dialog renameDialog, View view) {
        // Deleted documents cannot be tagged; the dialog also stays open in that case.
        if (!mDocument.isDeleted()) {
            if (renameDialog != null) {
                renameDialog.dismiss();
            }
            Intent intent = new Intent();
            intent.setClass(activity2, Activity_AddTag.class);
            intent.putExtra("doc_id", mDocument.getName());
            R1(intent);
        }
    }

    private void renameFolder(String folderId, String newName) {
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

    private void deleteDocument(DocumentInfo doc, Dialog parentDialog, View v) {
        // The Convert pseudo-folder has no row of its own. Deleting it only hides it and marks the
        // converted documents under the current folder.
        if ("_convert".equals(doc.getName())) {// 如果是Convert 0 to z files…文件夹
            settings.setHideConvertFolder(true);
            documents.remove(doc);
            dbHelper.markConvertDeleted(currentFolderId);
            docAdapter.setItems(documents);
            docAdapter.notifyDataSetChanged();
            parentDialog.dismiss();
            return;
        }
        // Once the flag is set, later deletes skip the confirmation.
        if (settings.getShowDeleteDialog()) {
            deleteDoc(doc, parentDialog);
            return;
        }
        // The flag is set before the dialog opens, so the confirmation appears only the first
        // time, even if it is cancelled.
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
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The searching flag is set before any database work. The catch block resets
                    // it so a failure does not leave it stuck.
                    setSearching(DocumentListFragment.this, true);
                    SimpleDateFormat simpleDateFormat_year = new SimpleDateFormat("yyyy");
                    // Month and day use Locale.US so that Integer.parseInt always sees ASCII
                    // digits.
                    SimpleDateFormat simpleDateFormat_month = new SimpleDateFormat("MM", Locale.US);
                    SimpleDateFormat simpleDateFormat_day = new SimpleDateFormat("dd", Locale.US);

                    // The current year is formatted with the same formatter as each row's year, so
                    // the string comparison below stays consistent.
                    String time = simpleDateFormat_year.format(new Date(System.currentTimeMillis()));
                    // Multi-select or folder loading switches to the flat search query. Otherwise
                    // the current folder level is listed.
                    if (!isMultiSelecting(DocumentListFragment.this) && !getFolderLoading(DocumentListFragment.this)) {
                        ArrayList<DocumentInfo> doc2 = new ArrayList<>();
                        // Merge mode always uses view mode 1, whatever the saved view mode is.
                        if (getDocOperation(DocumentListFragment.this) == DocOperation.MERGE_DOC) {
                            setViewMode(DocumentListFragment.this, 1);
                        } else {
                            setViewMode(DocumentListFragment.this, getSettings(DocumentListFragment.this).getViewMode());
                        }
                        sortMode = getSettings(DocumentListFragment.this).getSortType();
                        ArrayList docForDB;
                        ArrayList dbDocs;
                        if (TextUtils.isEmpty(getParentFolderId(DocumentListFragment.this))) {//首页的数据
                            // A null id leaves the safe folder out. In merge mode it is included
                            // only when a safe password has been set.
                            String safeUserId = null;
                            if (!getSettings(DocumentListFragment.this).getHideSafeFolder()) {
                                if (getDocOperation(DocumentListFragment.this) != DocOperation.MERGE_DOC) {
                                    safeUserId = getSettings(DocumentListFragment.this).getSafeUserId();
                                } else if (!TextUtils.isEmpty(getSettings(DocumentListFragment.this).getSafePassword())) {
                                    safeUserId = getSettings(DocumentListFragment.this).getSafeUserId();
                                }
                            }
                            docForDB = getDbHelper(DocumentListFragment.this).getRootFoldersOrdered(getDocFolderName(DocumentListFragment.this), safeUserId);//获取首页所有的文件夹
                            dbDocs = getDbHelper(DocumentListFragment.this).getRootDocs(getDocFolderName(DocumentListFragment.this));//获取首页所有的文件
                            //convert 0 to z files 会当做一个文件夹出现
                            if (!getSettings(DocumentListFragment.this).getHideConvertFolder() && getDocOperation(DocumentListFragment.this) != DocOperation.MERGE_DOC) {
                                DocSetting convertFolder = new DocSetting();
                                convertFolder.set_id("_convert");
                                convertFolder.setDoc_name(ContextCompat.getString(getHostActivity(DocumentListFragment.this), R.string.convert_doc_files));
                                docForDB.add(convertFolder);
                            }
                        } else {
                            // 子文件夹
                            docForDB = getDbHelper(DocumentListFragment.this).getSubFolders(getParentFolderId(DocumentListFragment.this));
                            dbDocs = getDbHelper(DocumentListFragment.this).getDocsInFolder(getParentFolderId(DocumentListFragment.this));
                        }
                        // Folders are added to the result before documents, so they come first
                        // until the list is sorted.
                        for (int i = 0, size = docForDB.size(); i < size; i++) {
                            DocSetting folder = (DocSetting) docForDB.get(i);
                            String id = folder.get_id();
                            int fileCount;
                            if ("_convert".equals(id)) {// 如果是Convert 0 to z files…文件夹找他的子文件
                                // The Convert entry counts processed documents instead of the
                                // children of a folder id.
                                fileCount = getDbHelper(DocumentListFragment.this).countProcessedDocs(getDocFolderName(DocumentListFragment.this));
                            } else {
                                fileCount = getDbHelper(DocumentListFragment.this).countDocsRecursive(id, false);//查询文件夹的文件数量
                            }
                            String folderName = folder.getDoc_name();
                            // The safe folder always shows the localized safe-folder name instead
                            // of its stored name.
                            if (id.equals(getSettings(DocumentListFragment.this).getSafeFolder())) {
                                folderName = getHostActivity(DocumentListFragment.this).getResources().getString(R.string.safe_folder);
                            }
                            // The long literal keeps the seconds-to-milliseconds product in long
                            // arithmetic.
                            long timestamp = folder.getUpdate_time() * 1000l;
                            String time_cat = simpleDateFormat_year.format(new Date(timestamp));
                            String mouth_temp = simpleDateFormat_month.format(new Date(timestamp));
                            String day_temp = simpleDateFormat_day.format(new Date(timestamp));
                            // Month "03" with day "07" gives monthNames[2] + " 07". The monthNames
                            // array must hold at least 12 entries.
                            String datefortime = getMonthNames(DocumentListFragment.this)[Integer.parseInt(mouth_temp) - 1] + " " + day_temp;
                            // The year is appended only for items from another year, giving e.g.
                            // monthNames[2] + " 07 ," plus that year.
                            if (!time_cat.equals(time)) {
                                datefortime = datefortime + " ," + time_cat;
                            }
                            DocumentInfo folderDoc = new DocumentInfo(id, folderName, datefortime, timestamp, fileCount, null, false, true,
                                    0, null, null, null, null);
                            folderDoc.setTag("Folder/" + folderName);
                            folderDoc.setOwnerId(id + "/");//对于首页，存的anyfile的id是id/
                            folderDoc.setRemoteId(folder.getCreate_time());
                            // The remark holds the folder's parent folder id.
                            folderDoc.setRemark(folder.getFolderid());
                            doc2.add(folderDoc);
                        }
                        for (int i = 0, size = dbDocs.size(); i < size; i++) {
                            DocSetting doc = (DocSetting) dbDocs.get(i);
                            int doc_type = doc.getDoc_type();
                            String docFilePath_id = doc.get_id();
                            String docFilePath = doc.getDoc_name();
                            String share_pwd = doc.getPdf_share_pwd();
                            String watermark = doc.getWatermark();
                            String footer = doc.getDoc_footer();
                            String numbering = doc.getDoc_numbering();
                            Option info = getDbHelper(DocumentListFragment.this).getDocOcrInfo(docFilePath_id);
                            int pageCount = info.getCount();
                            // Documents with no pages are left out of the list entirely.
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
                            // Only the first tag decides the label, and the literal string "null"
                            // counts as no tag.
                            List docTagList = AppUtils.parseStringList(doc.getTag());
                            if (docTagList != null && docTagList.size() > 0) {
                                String tagId = (String) docTagList.get(0);
                                if (!TextUtils.isEmpty(tagId) && !"null".equals(tagId)) {
                                    String categoryName;
                                    int color;
                                    // The color is the tag's position in documentList. A tag that
                                    // is not loaded gets its name from the database and color -1.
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
                        // The shared list is replaced only after the whole new list is built, so a
                        // failure part-way leaves the old contents.
                        documents.clear();
                        documents.addAll(doc2);
                        setSearching(DocumentListFragment.this, false);
                        Message message = new Message();
                        // Message 6 reports a folder listing; the search branch sends 8 instead.
                        message.what = 6;
                        uiHandler.sendMessage(message);
                    } else {
                        ArrayList<DocumentInfo> doc2 = new ArrayList<>();
                        ArrayList docForDB = getDbHelper(DocumentListFragment.this).searchDocs(getTagFilter(DocumentListFragment.this), getDocFolderName(DocumentListFragment.this), selectedTagId);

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
                            // Each lookup is guarded, so a missing folder or parent leaves those
                            // names null rather than failing.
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
                            Option info = getDbHelper(DocumentListFragment.this).getDocOcrInfo(docFilePath_id);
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
                            // With folder "f1" under root "r1", tag_path becomes "r1/f1/", and the
                            // display path becomes root name, folder name and document name joined
                            // by "/".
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
                        // 恢复已选中的文件
                        for (int i = 0, size = selectedItems.size(); i < size; i++) {
                            int index = indexOfEntity((DocumentInfo) selectedItems.get(i));
                            if (index != -1) {
                                doc2.get(index).setUploaded(true);
                            }
                        }
                        documents.clear();
                        documents.addAll(doc2);
                        Message message = new Message();
                        message.what = 8;
                        uiHandler.sendMessage(message);
                    }
                    // A sync that was requested during the load triggers one more reload, and the
                    // flag is then cleared.
                    if (isSyncing(DocumentListFragment.this)) {
                        reloadDocuments(DocumentListFragment.this);
                        setSyncing(DocumentListFragment.this, false);
                        return;
                    }
                } catch (Exception e) {
                    // Any failure only logs. No message is sent, so the previous list stays on
                    // screen.
                    setSearching(DocumentListFragment.this, false);
                    e.printStackTrace();
                }
            }
        });
    }

    static AppPrefs getSettings(DocumentListFragment fragment) {
        return fragment.settings;
    }

    private void startBackupService() {
        app.setServiceActivity(activity2);
        Intent intent = new Intent(activity2, BackUpZIPFileService.class);
        n().startService(intent);
    }
}
