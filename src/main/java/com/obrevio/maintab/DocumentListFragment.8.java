package com.obrevio.maintab;

import prefs.ItemClickListener;

import app.ui.binding.ContentScreenBinding;
import app.util.AppPrefs;
import app.util.AnalyticsEvent;
import app.util.DocOperation;
import app.util.EventPoster;
import app.tools.ToastHelper;
import app.dialog.AlertBuilder;
import app.adapter.ImageListAdapter;
import app.listener.DialogButtonListener2;
import app.event.Subscribe;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.SelectableItem;
import com.obrevio.login.AccountDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.tinyscanfree.Activity_Detect;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.MyApplication;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bson.types.ObjectId;

public class DocumentListFragment extends BaseFragment implements View.OnClickListener {

    private ContentScreenBinding binding;
    private GridView gridView;
    private ListView listView;
    private ImageListAdapter docAdapter;
    private AppPrefs settings;
    private MyApplication app;
    private Activity activity2;
    private String docDir;
    private int docCount;
    /**
     * 0 sorts by name, 1 by date, and any other value by size.
     */
    public int sortMode;
    private int scrollPosition;
    private String docName;
    private String currentPath;
    private boolean isEditMode;
    private boolean emptyHint;
    private boolean hasMergeCandidate;
    private boolean isEmptyState;
    boolean isConfirmed;

    public ArrayList documents;

    private  boolean isMergeMode;
    public ArrayList selectedItems;

    private String[] monthNames;
    private String cacheDir;
    private String dbPath;

    private String exportPath;

    private String pdfOutputPath;

    private ScannerDBHelper dbHelper;

    private int selectedCount;

    private MainTabListeners.ExportListener dialogHelper;

    private String folderId;

    boolean flagChanged ;

    private MainTabCallbacks.SelectionListener actionCallback;

    private String currentFolderId;

    private List pendingItems;

    private boolean searchMode;

    private boolean autoOpenTag;
    private DocOperation docOperatorStatus;

    private boolean hasFolderId;

    private boolean refreshPending;

    private final int defaultPageSize;

    private int columnCount2;
    HashMap cacheMap;

    Handler uiHandler;

    Comparator nameComparator;
    Comparator dateComparator;
    Comparator sizeComparator;

    private MainTabListeners.ShareListener docObserver;
    private MainTabListeners.DeleteListener filterOption;

    /**
     * Creates a folder with a fresh ObjectId. With fromImport, every entry in selectedItems is
     * moved into it on a background thread and the UI is told by message 21. Otherwise a folder
     * entry is added to documents in place and the list is re-sorted.
     */
    public void createFolder(String folderName, boolean fromImport) {
        final String folderid = ObjectId.get().toString();
        long currentTime = System.currentTimeMillis();
        // The time is stored in whole seconds. For example, 1700000000123 ms becomes 1700000000.
        saveFolderSetting(folderid, folderName, (int) (currentTime / 1000));

        if (fromImport) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Object doc : selectedItems) {
                        DocumentInfo entity = (DocumentInfo) doc;
                        String titleString = entity.getName() ;
                        // Only the first page names the thumbnail, so every selected item needs at
                        // least one page or this get(0) throws.
                        String documentPageName = (String) entity.getPageList().get(0);
                        BitmapDrawable filedrawable = DocumentListFragment.getApplication(DocumentListFragment.this).getBitmapFromMemCache("main" + documentPageName);
                        DocumentListFragment.getApplication(DocumentListFragment.this).getmMemoryCache().remove("main" + documentPageName);
                        // The thumbnail is moved to a key under the new folder: "main" + folderid
                        // + "/" + title + "/" + file name. For example, page "a/b/p1.jpg" of doc
                        // "Doc" in folder "f1" becomes "mainf1/Doc/p1.jpg". The bitmap is read
                        // before the old key is removed, so the removal does not lose it.
                        DocumentListFragment.getApplication(DocumentListFragment.this).addBitmapToMemoryCache("main" + folderid + "/" + titleString + "/" + ((String) entity.getPageList().get(0)).substring(((String) entity.getPageList().get(0)).lastIndexOf("/") + 1, ((String) entity.getPageList().get(0)).length()), filedrawable);
                        DocSetting docSetting = DocumentListFragment.getDbHelper(DocumentListFragment.this).getDoc(titleString);
                        docSetting.setFolderid(folderid) ;
                        docSetting.setSyncstate(1) ;
                        docSetting.setUpdate_time(System.currentTimeMillis()/1000) ;
                        DocumentListFragment.getDbHelper(DocumentListFragment.this).updateDoc(docSetting, true, false) ;

                    }
                    // Message 21 tells the UI thread that the loop has finished. This worker
                    // thread must not touch views itself.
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
            // monthNames is indexed by MM minus one, so it needs 12 entries. For example, "03" and
            // "05" give monthNames[2] + " 05". The year is appended only when it differs from the
            // current year.
            resultDateStr = monthNames[Integer.parseInt(dayStr) - 1] + " " + dateStr2;
            if (!dateStr.equals(currentDateStr)) {
                resultDateStr += " ,";
                resultDateStr += dateStr;
            }

            ArrayList strlist = new ArrayList();
            DocumentInfo entity =
                new DocumentInfo(folderid, folderName, resultDateStr, currentTime, 0, strlist, false, true,0, null, null, null, null);
            // indexOfEntity and removeEntity match non-deleted entries by tag, so this tag is what
            // identifies the new folder entry.
            entity.setTag("Folder/"+folderName);
            entity.setRemoteId(System.currentTimeMillis()/1000);
            documents.add(entity);

            System.setProperty("java.com.obrevio.util.Arrays.useLegacyMergeSort", "true");
            try {
                // sortMode 0 sorts by name, 1 by date, and any other value by size. A failed sort
                // is only logged, and documents keeps the new entry unsorted.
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

            // The adapter may not exist yet. documents still holds the new entry for the next
            // bind.
            if (docAdapter != null) {
                docAdapter.setItems(documents) ;
                docAdapter.notifyDataSetChanged() ;
            }

            refreshEmptyState();
        }
    }

    /**
     * Runs on the caller's thread. It deletes PDF files in cacheDir, or creates the directory,
     * then posts message 11. listFiles returns null when the path cannot be listed.
     */
    public void loadPdfFiles() {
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
    class SuffixFileFilter implements FilenameFilter {

        private String suffix;

        public SuffixFileFilter(String suffix) {

            // Matching is case-insensitive. The suffix is lowercased once here, and each name is
            // lowercased on every call.
            this.suffix = suffix.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String name) {

            return name.toLowerCase().contains(suffix);
        }

    }

    public void refreshAdapter(){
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
     * however it is closed.
     */
    public void requestStoragePermission(){
        if(settings.getShowDeleteDialog()){
            removeSelectedDocsInBackground();
        }else {
            settings.setShowDeleteDialog(true);
            new AlertBuilder(activity2).setTitle(R.string.delete_title)
                    .setMessage(R.string.delete_message)
                    .setButtonLayout(1)
                    .setNegativeButton(R.string.delete_ok, new DialogButtonListener2() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            DocumentListFragment.updateEmptyView(DocumentListFragment.this);
                        }
                    })
                 .create3() ;
        }

    }

    public void onListRefresh() {
    }

    /**
     * Returns early until documents has been created. Documents are loaded under the folder's uid
     * when folderId names a known folder, and under the settings user id otherwise.
     */
    public void refreshDocuments() {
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
        // Only pads re-layout the grid: 3 columns with 80 dp of margin in portrait, and 5 columns
        // with 120 dp in landscape. For example, a 1600 px width at density 2 gives (1600 - 160) /
        // 3 = 480 px per column. Both grids are updated, and other orientations leave them
        // unchanged.
        super.onConfigurationChanged(newConfig);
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


    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 7 dp at density 1.5
     * gives 10.5 + 0.5, which becomes 11.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * All four cached thumbnail variants (no prefix, "main", "mainlist" and "mainlib" on docDir +
     * data) are dropped before the reload. Otherwise the reload would draw the stale bitmap
     * instead of the downloaded file.
     */
    @Subscribe
    public void onEvent(EventPoster.EventMessage event) {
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

    /**
     * "maskchange" and "convert_folder_change" only set isEmptyState. Unknown events are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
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

    /**
     * Removes only the first selected item whose non-null tag equals the item's tag. An item with
     * a null tag never matches. Breaking right after the removal keeps the index valid.
     */
    public void removeEntity(DocumentInfo item) {
        for(int i = 0 ; i<selectedItems.size() ; i++){
            if(item.getTag()!=null && ((DocumentInfo) selectedItems.get(i)).getTag()!=null && item.getTag().equals(((DocumentInfo) selectedItems.get(i)).getTag())){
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
        switch (requestCode) {
            // Stores the picked image in app and opens Activity_Detect. Any exception, such as
            // null data, is logged and the method returns without calling super.
            case 10:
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
            // resultCode 0 is RESULT_CANCELED, -1 is RESULT_OK and 1 is RESULT_FIRST_USER.
            // RESULT_OK with data only records doc_id in exportPath and skips the refresh.
            case 0:
                if (resultCode == 0 || resultCode == -1){
                    if (resultCode == -1 && data != null){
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
            // Copies pdfOutputPath into the chosen document in 1 KB chunks and returns on success.
            // Failures are ignored and fall through to break.
            case 11:
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    ToastHelper.getInstance().show(activity2, 2131887923);
                    try {
                        InputStream is = new FileInputStream(pdfOutputPath);
                        OutputStream os = activity2.getContentResolver().openOutputStream(data.getData());
                        byte[] b = new byte[1024];
                        int len = 0;
                        while ((len = is.read(b)) > 0) {
                            os.write(b, 0, len);
                        }
                        is.close();
                        os.close();
                        return;
                    } catch (Exception e) {
                    }
                }
                break;
            // Imports picked PDFs. Several picks arrive in ClipData, and a single pick arrives in
            // getData.
            case 111:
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

                    // The temporary pdf directory is emptied of files matching fileFilter, or
                    // created, before any copy is made.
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

                    // An item whose MIME type is known and is not application/pdf is skipped.
                    // Without a display name, the last segment of the _data path is used, but only
                    // for PDFs.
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
                                            continue;
                                        }
                                    }else{
                                        temp = cursor.getString(cursor.getColumnIndex("mime_type"));
                                        if(temp != null && !temp.equals("application/pdf")){
                                            continue;
                                        }
                                    }
                                } catch (Exception e) {
                                    // the file is still copied when the type or path lookup fails
                                }
                                cursor.close();
                                // Only a single-item import takes its name from the file, cut at
                                // the last ".pdf". For example, "report.pdf" becomes "report".
                                // Multi-item imports keep fileName as "".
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
                            // The loop index follows the timestamp so that copies made in the same
                            // second stay distinct, ending in "0.pdf", "1.pdf" and so on.
                            String str = format.format(new Timestamp(System.currentTimeMillis()));
                            File out = new File(cachePath+str+i+".pdf");
                            OutputStream os = new FileOutputStream(out);
                            byte[] b = new byte[1024 * 1024];
                            int len = 0;
                            while ((len = is.read(b)) != -1) {
                                os.write(b, 0, len);
                            }
                            os.flush();
                            os.close();
                            pdfPaths.add(out.getPath());
                        } catch (Exception e) {
                            Log.v("mtest","aaaaaaaaaaaeee"+e.toString());
                        }
                    }

                    // A new doc id is generated, but the editor opens only if at least one copy
                    // succeeded.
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
            // Requests 3 and 10001 are consumed here without reaching super.
            case 3:
            case 10001:
                break ;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    FileFilter fileFilter;

    public void triggerFabClick() {
        binding.durationText.performClick();
    }

    public void enableSearchMode() {
        searchMode = true;
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) (activity2.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Deleted entries match on name and modified time. Live entries match on name and an equal
     * non-null tag. Null slots are skipped, and -1 means no match.
     */
    public int indexOfEntity(DocumentInfo entity) {
        for(int i = 0 ; i < documents.size() ; i++){
            DocumentInfo temp = (DocumentInfo)documents.get(i) ;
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
        searchMode = true;
        InputMethodManager imm = (InputMethodManager) (activity2.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reads the "folderid", "jumsearch" and "docOperatorStatus" arguments. "jumsearch" also turns
     * on search mode. The owner uid follows the same folder rule as refreshDocuments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity2 = getActivity();


        settings = AppPrefs.getInstance(activity2);
        currentFolderId = settings.getUserId();
        dbHelper = new ScannerDBHelper(activity2);
        Bundle bundle = getArguments();
        if (bundle != null) {
            folderId = bundle.getString("folderid");
            autoOpenTag = bundle.getBoolean("jumsearch", false);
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

        docObserver = MainTabListeners.getInstance().getShareListener();
        filterOption = MainTabListeners.getInstance().getDeleteListener();
        dialogHelper = MainTabListeners.getInstance().getExportListener();

    }


    public List getDocumentList(){
        return this.documents;
    }
    public void toggleKeyboard2() {
        InputMethodManager imm = (InputMethodManager) (activity2.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Does nothing during a MERGE_DOC operation. The title and action layouts are swapped only in
     * search mode.
     */
    public void showSelectionMode() {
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

    /**
     * Returns a new empty list before the adapter exists, so callers need not check for null.
     */
    public List getAdapterItems(){
        return docAdapter == null ? new ArrayList() : docAdapter.getSelectedIds();
    }

    public void setLoading(boolean emptyHint) {
        this.emptyHint = emptyHint;
    }

    /**
     * Every item must be a SelectableItem. The check icon shows only for selected items.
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


            // The listener is replaced on every bind, because a recycled row would otherwise
            // report the position it had before.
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
