/*
 * Lets the user pick a scanned document or folder, then hands the choice to the tool named by the
 * "fromwhere" extra, an ActionType name. onCreate sets up the database helper, preferences and
 * adapter. loadFileList then queries folders and documents on a single background thread, fills
 * the shared fileList, sorts it and posts message 0 to updateHandler, which refreshes the empty
 * view and the adapter on the main thread. Tapping a folder opens another instance of this
 * activity scoped to that folder; tapping a document routes by action. The top row instead imports
 * PDFs from the system picker into a cache directory and opens the editor.
 */
package com.obrevio.maintab;

import app.action.ActionType;
import app.action.DeviceUtils;

import app.adapter.ActionListAdapter;
import app.convert.ConvertManager;
import app.dialog.ToastBuilder;
import app.dialog2.PasswordLockDialog;
import app.ui.binding.ListPanelBinding2;
import app.util.AdUtils;
import app.util.ViewUtils;
import app.util.PromoKind;
import app.util.AppPrefs;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Option;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.ExportType;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.ActivityAskAI;
import com.obrevio.tinyscanfree.Activity_AllSignature;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_Footer;
import com.obrevio.tinyscanfree.Activity_Numbering;
import com.obrevio.tinyscanfree.Activity_SignleWm;
import com.obrevio.tinyscanfree.Activity_WaterMask;
import com.obrevio.tinyscanfree.Activity_selectListPhotos;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bson.types.ObjectId;

/**
 * Folder rows and document rows share one list; isDeleted() is what this class checks to tell a
 * folder row from a document row, in counting, sorting and click handling.
 */
public class ActionSelectFileActivity extends BaseActivity {

    ListPanelBinding2 binding;
    /**
     * Filled by the background task in loadFileList and read on the main thread once message 0
     * arrives; click positions index straight into it after it has been sorted.
     */
    public ArrayList fileList = new ArrayList();
    private ScannerDBHelper dbHelper;
    private ActionListAdapter fileAdapter;
    private String userId;
    private String docDir;
    private String convertDir;
    private String fromWhere;
    /**
     * Parallel to tagIds: the id at index k in tagIds has its display name at index k here, so a
     * document's first tag can be labelled without a database lookup.
     */
    private List tagNames;
    private List tagIds;
    private AppPrefs userSettings;
    /**
     * Read from the "folder_id_select" preference and passed on as "fromposition" when a
     * multi-page document goes to page selection.
     */
    private int selectedFolderId;
    /**
     * Indexed with the two-digit month minus one, so "01" maps to index 0.
     */
    private String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Single thread, so queued loads run one after another and never append to fileList at the
     * same time; shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Number of folder rows, recomputed on every updateAdapterLayout call.
     */
    private int folderCount = 0;
    /**
     * Empty or null means the root listing; otherwise it holds the id of the folder being browsed,
     * taken from the "folderid" extra.
     */
    private String folderIdExtra = "";
    /**
     * folderCount rounded up to a whole grid row, handed to the adapter with the rows.
     */
    private int paddedCount;
    private ConvertManager convertHelper;
    private Dialog loadingDialog;
    private List zipFiles;
    private List jpgFiles;

    /**
     * Counts folder rows and rounds the count up to the next multiple of the grid's column count:
     * 3 on a pad in portrait, 5 on a pad in landscape, 2 otherwise. For example, 7 folders on a
     * landscape pad give 7%5=2, so paddedCount=10; 3 folders on a phone give 4. The adapter
     * receives a new list holding the same rows, together with both counts.
     */
    private void updateAdapterLayout(ArrayList filelist){
        ArrayList fl = new ArrayList();
        // The adapter is handed a separate list object rather than fileList itself.
        fl.addAll(filelist);
        folderCount=0;
        paddedCount=0;
        for (int i = 0; i < fl.size(); i++) {
            DocumentInfo documentInfo = (DocumentInfo) fl.get(i);
            if(documentInfo.isDeleted()){
                folderCount++;
            }
        }
        if(app.isPad()){
            if(context.getResources().getConfiguration().orientation== ORIENTATION_PORTRAIT){//竖屏
                if(folderCount%3==0){
                    paddedCount=folderCount;
                }else if(folderCount%3==1){
                    paddedCount=folderCount+2;
                }else if(folderCount%3==2){
                    paddedCount=folderCount+1;
                }
            }else {//横屏
                if(folderCount%5==0){
                    paddedCount=folderCount;
                }else if(folderCount%5==1){
                    paddedCount=folderCount+4;
                }else if(folderCount%5==2){
                    paddedCount=folderCount+3;
                }else if(folderCount%5==3){
                    paddedCount=folderCount+2;
                }else if(folderCount%5==4){
                    paddedCount=folderCount+1;
                }
            }
        }else {
            if(folderCount%2==0){
                paddedCount=folderCount;
            }else if(folderCount%2==1){
                paddedCount=folderCount+1;
            }
        }
        fileAdapter.setItems(fl, folderCount, paddedCount);
    }



    /**
     * Receives share-award results for the Convert_To_Image action; created only for that action
     * in onCreate and passed back into AdUtils when reloading and when consuming an award.
     */
    private AdUtils.ShareAwardListener convertCallback;
    /**
     * Remaining award count for image conversion, seeded from preferences and updated by
     * convertCallback.onCount and by the dialog's onRemainChanged; passed to
     * ImageConvertDialog.show.
     */
    private int convertMode;

    /**
     * Runs the database queries and row building on the executor, then signals the main thread
     * through updateHandler; nothing in the task touches views. Rows are appended to fileList,
     * which is sorted by fileComparator before the message is sent.
     */
    private void loadFileList(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList folders;
                ArrayList docs = null;
                // Split works only on documents with several pages, so both folders and documents
                // come from the multi-page queries, scoped by folderIdExtra.
                boolean fromSplit = ActionType.SPLIT_DOC.name().equals(fromWhere);
                if(fromSplit){
                    // The safe folder's owner id is passed only at the root, when the safe folder
                    // isn't hidden and a safe password exists; in every other case null is passed.
                    String safeId = TextUtils.isEmpty(folderIdExtra) && !userSettings.getHideSafeFolder() &&
                            !TextUtils.isEmpty(userSettings.getSafePassword())?userSettings.getSafeUserId():null;
                    folders = dbHelper.getMultiPageFolders(userId,folderIdExtra,safeId);
                    docs = dbHelper.getMultiPageDocs(userId,folderIdExtra);
                }else {
                    // Root listing: root folders and root documents of userId. Inside a folder:
                    // its subfolders and documents, looked up by folder id.
                    if(TextUtils.isEmpty(folderIdExtra)){
                        String safeId = !userSettings.getHideSafeFolder()&&
                                !TextUtils.isEmpty(userSettings.getSafePassword())?userSettings.getSafeUserId():null;
                        folders = dbHelper.getRootFoldersByCreateTime(userId,safeId);
                        docs = dbHelper.getRootDocs(userId);
                    }else {
                        folders  = dbHelper.getSubFolders(folderIdExtra);
                        docs = dbHelper.getFolderDocs(folderIdExtra);
                    }
                }

                SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");
                SimpleDateFormat monthFormat=new SimpleDateFormat("MM",Locale.US);
                SimpleDateFormat dayFormat =new SimpleDateFormat("dd",Locale.US);
                // Current year as text, compared with each row's year so the year is shown only
                // for items from other years.
                String now=yearFormat.format(new Date(System.currentTimeMillis()));
                //处理文件夹
                for (Object o : folders) {
                    DocSetting docSetting = (DocSetting) o;
                    String folderId = docSetting.get_id();
                    // Document count shown on the folder, counted recursively and with the same
                    // split flag as the listing.
                    int docCount = dbHelper.countFolderDocsRecursive(folderId, fromSplit);
                    String folderName = docSetting.getDoc_name();
                    // The safe folder is shown under the localized label instead of its stored
                    // name.
                    if(userSettings.getSafeFolder().equals(folderId)){
                        folderName = getResources().getString(R.string.label_safe_folder);
                    }
                    // The stored time is in seconds; multiplying by 1000L gives milliseconds as a
                    // long for Date and for sorting.
                    long updateTime = docSetting.getUpdate_time() * 1000L;
                    String th = yearFormat.format(new Date(updateTime));
                    String month=monthFormat.format(new Date(updateTime));
                    String day=dayFormat.format(new Date(updateTime));
                    int mo= Integer.parseInt(month);
                    // The label is the month abbreviation, a space and the two-digit day; for
                    // another year " ," and the year are appended.
                    String time=monthNames[mo-1]+" "+day;
                    if(!th.equals(now)){
                        time=time+" ,";
                        time=time+th;
                    }
                    // Folder rows carry the folder id, the label and the recursive document count;
                    // the tag, an owner id ending in "/" and the create time are set on them
                    // afterwards.
                    DocumentInfo documentInfo = new DocumentInfo(folderId, folderName, time, updateTime, docCount,
                            null, false, true, 0, null, null, null, null);
                    documentInfo.setTag("Folder/"+folderName);
                    documentInfo.setOwnerId(folderId + "/");
                    documentInfo.setRemoteId(docSetting.getCreate_time());
                    fileList.add(documentInfo);
                }
                for (Object o : docs) {
                    DocSetting docSetting = (DocSetting) o;
                    int docType = docSetting.getDoc_type();
                    String docId = docSetting.get_id();
                    String title = docSetting.getDoc_name();
                    String paswwd=docSetting.getPdf_share_pwd();
                    String watermask=docSetting.getWatermark();
                    String footer=docSetting.getDoc_footer();
                    String numbering=docSetting.getDoc_numbering();
                    // Page summary of the document: its count, its locked flag and the name of the
                    // file used as its thumbnail.
                    Option docOcrInfo = dbHelper.getDocSummary(docId);
                    int pageCount = docOcrInfo.getCount();
                    // Documents whose summary count is zero are left out of the list entirely.
                    if(pageCount==0){
                        continue;
                    }
                    long updateTime = docSetting.getUpdate_time() * 1000L;
                    String th = yearFormat.format(new Date(updateTime));
                    String month=monthFormat.format(new Date(updateTime));
                    String day=dayFormat.format(new Date(updateTime));
                    int mo= Integer.parseInt(month);
                    String time=monthNames[mo-1]+" "+day;
                    if(!th.equals(now)){
                        time=time+" ,";
                        time=time+th;
                    }
                    boolean enabled = docOcrInfo.getEnabled();
                    ArrayList list = new ArrayList();
                    int count = docOcrInfo.getCount();
                    // count is read from the same summary as pageCount, which is already known to
                    // be non-zero here; the thumbnail path is docDir joined with the summary's
                    // file name.
                    if(count>0){
                        list.add(docDir+docOcrInfo.getName());
                    }
                    DocumentInfo documentInfo = new DocumentInfo(docId, title,time, updateTime, pageCount,
                            list, false, false, docType, paswwd, watermask, footer, numbering);
                    documentInfo.setLocked(enabled);
                    documentInfo.setTag(title);
                    // The getPdfsize() value is kept in the sort index slot; onItemClick later
                    // reads it back as convertPageCount for Convert_To_Image.
                    documentInfo.setSortIndex(docSetting.getPdfsize());
                    documentInfo.setRemoteId(docSetting.getCreate_time());
                    // Only the first parsed tag is used, and an empty tag or the literal "null"
                    // means none. Its display name comes from the resource arrays when the id is
                    // listed there, otherwise from the database, and is stored with setFilePath.
                    List<String> tags= AdUtils.parseStringList(docSetting.getTag());
                    if(tags!=null && tags.size()>0){
                        String tag=tags.get(0);
                        if(!TextUtils.isEmpty(tag) && !"null".equals(tag)){
                            documentInfo.setFilePath(tagIds.contains(tag)?(String) tagNames.get(tagIds.indexOf(tag)):dbHelper.getTagName(tag));
                        }
                    }

                    fileList.add(documentInfo);
                }
                // Sorting happens on the background thread before the message is sent, so the main
                // thread only sees the final order.
                Collections.sort(fileList,fileComparator);
                // Message 0 moves the UI refresh back to the main thread.
                updateHandler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * Built during field initialization with the constructing thread's looper, which for an
     * activity is the main thread, so every case below runs on the UI thread.
     */
    Handler updateHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // An empty list shows the empty-state row, with the icon picked to match night
                    // mode.
                    if(fileList == null || fileList.isEmpty()){
                        binding.rowTwo.setVisibility(View.VISIBLE);
                        if(DeviceUtils.isNightMode()){
                            binding.iconTwo.setImageResource(R.drawable.icon_no_list_black);
                        }else {
                            binding.iconTwo.setImageResource(R.drawable.icon_no_list_white);
                        }
                    }else {
                        binding.rowTwo.setVisibility(View.GONE);
                    }
                    // Sort type 0 is set before updateAdapterLayout hands the new rows and folder
                    // counts to the adapter, and then the adapter redraws.
                    fileAdapter.setSortType(0);
                    updateAdapterLayout(fileList);
                    fileAdapter.notifyDataSetChanged();
                    break;
                // Cases 333 and 33 follow the same steps: dismiss the loading dialog, turn each
                // existing non-empty file into a content URI through the package's ".fileprovider"
                // authority, and open a share chooser.
                case 333://share zip files
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    ArrayList zipFileUris = new ArrayList();
                    for (File f : (List<File>) zipFiles) {
                        if(f.exists() && f.length() > 0){
                            zipFileUris.add(FileProvider.getUriForFile(context,
                                    getPackageName() + ".fileprovider", f));
                        }
                    }
                    // Nothing is shared when no file qualifies. One URI uses ACTION_SEND with a
                    // single Parcelable stream; several use ACTION_SEND_MULTIPLE with the whole
                    // list as the stream.
                    if(zipFileUris.size()>0){
                        Intent zipIntent;
                        if(zipFileUris.size() > 1){
                            zipIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                        }else {
                            zipIntent = new Intent(Intent.ACTION_SEND);
                        }
                        zipIntent.setType("application/zip");
                        zipIntent.putExtra(Intent.EXTRA_SUBJECT, "Tiny Scanner");
                        if (zipFileUris.size() > 1) {
                            zipIntent.putExtra(Intent.EXTRA_STREAM, zipFileUris);
                        }else if(zipFileUris.size() == 1){
                            zipIntent.putExtra(Intent.EXTRA_STREAM, (Parcelable) zipFileUris.get(0));
                        }
                        startActivity(Intent.createChooser(zipIntent, "Share Zip file"));

                    }
                    break;
                // Same flow as the zip case, using the jpgFiles list and the image/jpeg type.
                case 33://share jpg files
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    ArrayList selectedList = new ArrayList();
                    for (File f : (List<File>) jpgFiles) {
                        if(f.exists() && f.length() > 0){
                            selectedList.add(FileProvider.getUriForFile(context,
                                    getPackageName() + ".fileprovider", f));
                        }
                    }
                    if(selectedList.size()>0){
                        Intent sendIntent;
                        if(selectedList.size() > 1){
                            sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                        }else {
                            sendIntent = new Intent(Intent.ACTION_SEND);
                        }
                        sendIntent.setType("image/jpeg");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tiny Scanner");
                        if (selectedList.size() > 1) {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, selectedList);
                        }else if(selectedList.size() == 1){
                            sendIntent.putExtra(Intent.EXTRA_STREAM, (Parcelable) selectedList.get(0));
                        }
                        startActivity(Intent.createChooser(sendIntent, "Share JPG file"));
                    }
                    break;
            }
        }
    };

    @Override
    public void parseIntentExtras(Bundle savedInstanceState) {
        if(getIntent()!=null){
            fromWhere = getIntent().getStringExtra("fromwhere");
            Log.e("select file",fromWhere+" ");
        }
    }

    /**
     * Order: the safe folder first, then every other folder, then documents; within folders and
     * within documents the newer modified time comes first.
     */
    Comparator fileComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((DocumentInfo)o1, (DocumentInfo)o2);
        }
        private int compareItems(DocumentInfo lhs, DocumentInfo rhs) {
            // Rows keep their id in getName(), so this finds the safe folder by id, on whichever
            // side it appears.
            if(userSettings.getSafeFolder().equals(lhs.getName())){
                return -1;
            }
            if(userSettings.getSafeFolder().equals(rhs.getName())){
                return 1;
            }
            if (lhs.isDeleted() && rhs.isDeleted()) {
                // Descending by modified time; equal times fall through to the last branch, where
                // the difference is 0.
                if (rhs.getModifiedTime() > lhs.getModifiedTime() )
                    return 1;
                else if (rhs.getModifiedTime() < lhs.getModifiedTime() )
                    return -1;
                else
                    return (int) (rhs.getModifiedTime() - lhs.getModifiedTime());
            } else if (lhs.isDeleted() || rhs.isDeleted()) {
                // When exactly one side is a folder, the folder sorts before the document.
                if(lhs.isDeleted()) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                if (rhs.getModifiedTime() > lhs.getModifiedTime() )
                    return 1;
                else if (rhs.getModifiedTime() < lhs.getModifiedTime() )
                    return -1;
                else
                    return (int) (rhs.getModifiedTime() - lhs.getModifiedTime());
            }
        }
    };

    /**
     * Builds the view, services and adapter, reads the folder scope, adjusts the visible rows for
     * the action, then starts the load and installs the click handler. fromWhere is assigned only
     * in parseIntentExtras and is read throughout this method, so that assignment has to happen
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        binding = ListPanelBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.applyInsets(binding.getRoot());

        // The executor, database helper and preferences must exist before loadFileList runs below,
        // because it uses all three.
        executor = Executors.newSingleThreadExecutor();
        dbHelper = new ScannerDBHelper(this);
        userSettings = AppPrefs.getInstance(this);
        userId = userSettings.getUserId();
        // docDir is joined directly with page and thumbnail file names, hence the trailing slash.
        docDir = getExternalFilesDir("") + "/MyTinyScan/Doc/";
        convertDir = getExternalFilesDir("") + "/MyTinyScan/Convert";
        if (getIntent()!=null){
            // A missing extra leaves folderIdExtra null, which TextUtils.isEmpty treats as the
            // root listing in the checks below.
            folderIdExtra = getIntent().getStringExtra("folderid");
            DocSetting docSetting = dbHelper.getFolder(folderIdExtra);
            // When the folder is found, its owner id replaces the logged-in user id for the
            // queries and intents that follow.
            if(docSetting!=null){
                userId = docSetting.getUid();
            }
        }
        selectedFolderId = prefs.getInt("folder_id_select",0);
        tagNames = Arrays.asList(getResources().getStringArray(R.array.tags_name2));
        tagIds = Arrays.asList(getResources().getStringArray(R.array.tags_id2));
        binding.iconThree.setOnClickListener(this);
        binding.rowOne.setOnClickListener(this);
        if(ActionType.AskAI.name().equals(fromWhere)){
            binding.rowOne.setVisibility(GONE);
        }

        // The adapter must exist before loadFileList, because the handler message that the load
        // triggers feeds this adapter.
        fileAdapter = new ActionListAdapter(ActionSelectFileActivity.this,false,screenWidth,screenHeight);
        binding.listView.setAdapter(fileAdapter);
        // The import row shows only at the root. At the root this undoes the AskAI hiding above,
        // which is why AskAI and SPLIT_DOC hide the row again below.
        if (!TextUtils.isEmpty(folderIdExtra)) {
            binding.rowOne.setVisibility(GONE);
        }else {
            binding.rowOne.setVisibility(VISIBLE);
        }
        if(ActionType.Convert_To_Image.name().equals(fromWhere)){
            // Only the image conversion action tracks share awards. The listener reloads awards
            // after a success, records each outcome through logScannedCopyShare, and onCount keeps
            // convertMode and the stored remaining count in step.
            convertCallback = new AdUtils.ShareAwardListener() {
                @Override
                public void onSuccess() {
                    AdUtils.loadShareAwards(userSettings.getLoginUid(), convertCallback);
                    AdUtils.logScannedCopyShare(1, convertPageCount, 1, 1, 0, userSettings, "Share", true
                            , app.getAdvOrChargeOrNormal()!=3);
                }

                @Override
                public void onFailure() {
                    AdUtils.logScannedCopyShare(1, convertPageCount, 1, 1, 0, userSettings, "Share", false
                            , app.getAdvOrChargeOrNormal()!=3);
                }

                @Override
                public void onCount(int remain) {
                    convertMode = remain;
                    userSettings.setRemainCount(convertMode);
                }
            };
            // Awards are loaded only for a logged-in user; otherwise convertMode keeps its default
            // of 0.
            if(!TextUtils.isEmpty(userSettings.getLoginUid())){
                convertMode = userSettings.getRemainCount();
                AdUtils.loadShareAwards(userSettings.getLoginUid(), convertCallback);
            }
        }else if(ActionType.SPLIT_DOC.name().equals(fromWhere)
                || ActionType.AskAI.name().equals(fromWhere)){
            binding.rowOne.setVisibility(GONE);
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        binding.labelTwo.setTypeface(typeface);
        // Starts the background load; its results arrive later through updateHandler message 0.
        loadFileList();
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index fileList directly, in the sorted order the adapter was given.
                DocumentInfo file = (DocumentInfo) fileList.get(position);
                Log.e("select file>>>",fromWhere+"  ");
                // Each tap registers this instance with MyApplication before routing; the branches
                // that later call MyApplication.clearActivity() do so after starting their target.
                MyApplication.addActivity(ActionSelectFileActivity.this);
                if(file.isDeleted()){
                    // The safe folder opens only through the password dialog; other folders open a
                    // new instance of this activity scoped to that folder, keeping the same
                    // action.
                    if(userSettings.getSafeFolder().equals(file.getName())){
                        verifyAndOpenFolder(position);
                    }else {
                        Intent newintent = new Intent(context, ActionSelectFileActivity.class);
                        newintent.putExtra("folder_name",file.getAuthor());
                        newintent.putExtra("list_type",1);
                        newintent.putExtra("sort_type",0);
                        newintent.putExtra("folderid",file.getName());
                        newintent.putExtra("fromwhere",fromWhere);
                        userSettings.setFolderId(position);
                        startActivity(newintent);
                    }
                }else{
                    if(ActionType.Convert_To_Image.name().equals(fromWhere)){
                        // The value stored in the sort index while loading is used as the page
                        // count for share logging.
                        convertPageCount = file.getSortIndex();
                        // The award-enabled mode is offered only when getNewVersion810() is 1 and
                        // getAdvOrChargeOrNormal() isn't 3; the callbacks log shares and keep
                        // convertMode current.
                        ImageConvertDialog.getInstance(ActionSelectFileActivity.this)
                                .show(file.getName(), userSettings.getNewVersion810() == 1 && app.getAdvOrChargeOrNormal()!=3, convertMode, new ImageConvertDialog.ImageConvertListener() {
                                    @Override
                                    public void onShareWithAward() {
                                        String uid = AccountDialogs.getUniqueDeviceId(ActionSelectFileActivity.this);
                                        AdUtils.consumeDeviceAward(uid, "share", 1, null);
                                        AdUtils.logScannedCopyShare(1, convertPageCount, 1, 0, 1, userSettings, "Share", true
                                                , app.getAdvOrChargeOrNormal()!=3);
                                    }

                                    @Override
                                    public void onShareWithoutAward() {
                                        AdUtils.logScannedCopyShare(1, convertPageCount, 1, 0, 0, userSettings, "Share", true
                                                , app.getAdvOrChargeOrNormal()!=3);
                                    }

                                    @Override
                                    public void onRemainChanged(int remain) {
                                        convertMode = remain;
                                    }

                                    @Override
                                    public void onConsumeAward(int remain) {
                                        // Consuming an award goes back through convertCallback,
                                        // whose onCount then updates convertMode.
                                        AdUtils.consumeAward(userId, AccountDialogs.getUniqueDeviceId(ActionSelectFileActivity.this), "share", remain, convertCallback);
                                    }
                                });
                    }else if(ActionType.Numbering.name().equals(fromWhere)){
                        // Numbering and Footer open their editor on the document's first page with
                        // the page count, then call MyApplication.clearActivity() and finish this
                        // activity; pages.get(0) needs at least one page.
                        List pages = dbHelper.getDocPages(file.getName());
                        Page page = (Page) pages.get(0);
                        Intent tnintent = new Intent(ActionSelectFileActivity.this, Activity_Numbering.class);
                        tnintent.putExtra("doc_id",file.getName());
                        tnintent.putExtra("page_id",page.get_id());
                        tnintent.putExtra("user_id",userId);
                        tnintent.putExtra("page_count",pages.size());
                        tnintent.putExtra("position",0);
                        tnintent.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
                        startActivity(tnintent);
                        MyApplication.clearActivity();
                        finish();
                    }else if(ActionType.Footer.name().equals(fromWhere)){
                        List pages = dbHelper.getDocPages(file.getName());
                        Page page = (Page) pages.get(0);
                        Intent tnintent = new Intent(ActionSelectFileActivity.this, Activity_Footer.class);
                        tnintent.putExtra("doc_id",file.getName());
                        tnintent.putExtra("page_id",page.get_id());
                        tnintent.putExtra("user_id",userId);
                        tnintent.putExtra("page_count",pages.size());
                        tnintent.putExtra("position",0);
                        tnintent.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
                        startActivity(tnintent);
                        MyApplication.clearActivity();
                        finish();
                    }else if(ActionType.Password.name().equals(fromWhere)){
                        // Password and Manage open their screen for the document and finish this
                        // activity; Manage passes the row's remark as the folder id.
                        Intent intent = new Intent(ActionSelectFileActivity.this, Activity_EditPhoto.class);
                        intent.putExtra("doc_id", file.getName());
                        intent.putExtra("folder_id", folderIdExtra);
                        intent.putExtra("fromwhere", ActionType.Password.name());
                        startActivity(intent);
                        finish();
                    }else if(ActionType.Manage.name().equals(fromWhere)){
                        Intent intent = new Intent(ActionSelectFileActivity.this, Activity_selectListPhotos.class);
                        intent.putExtra("fromposition", 0);
                        intent.putExtra("doc_id", file.getName());
                        intent.putExtra("folder_id", file.getRemark());
                        intent.putExtra("fromwhere", ActionType.Manage.name());
                        startActivity(intent);
                        finish();
                    }else if(ActionType.ToWord.name().equals(fromWhere)){
                        // When getAdvOrChargeOrNormal() isn't 3, subscriptions would be shown and
                        // no free Word conversions are left, the subscription page opens instead
                        // and nothing is converted.
                        if(app.getAdvOrChargeOrNormal() != 3 && AdUtils.shouldShowSubs(userSettings)
                                && userSettings.getToWordFreeCount() <= 0){
                            AdUtils.openSubscribeOrPage(ActionSelectFileActivity.this, userSettings,
                                    7, true, 13, PromoKind.to_word.name());
                            return;
                        }
                        String docId = file.getName();
                        // One ConvertManager is created on first use and reused by later Word and
                        // Excel taps in this activity.
                        if(convertHelper == null){
                            convertHelper = new ConvertManager(ActionSelectFileActivity.this, dbHelper);
                        }
                        convertHelper.startConvert(docId, new ArrayList<>(), ExportType.word.name(), screenWidth, screenHeight);
                    }else if(ActionType.ToExcel.name().equals(fromWhere)){
                        // Same gate and conversion as Word, using the Excel free count and the
                        // Excel export type.
                        if(app.getAdvOrChargeOrNormal() != 3 && AdUtils.shouldShowSubs(userSettings)
                                && userSettings.getToExcelFreeCount() <= 0){
                            AdUtils.openSubscribeOrPage(ActionSelectFileActivity.this, userSettings,
                                    7, true, 14, PromoKind.to_excel.name());
                            return;
                        }
                        String docId = file.getName();
                        if(convertHelper == null){
                            convertHelper = new ConvertManager(ActionSelectFileActivity.this, dbHelper);
                        }
                        convertHelper.startConvert(docId, new ArrayList<>(), ExportType.excel.name(), screenWidth, screenHeight);
                    }else if(ActionType.AskAI.name().equals(fromWhere)){
                        String docId = file.getName();
                        Intent intent = new Intent(ActionSelectFileActivity.this, ActivityAskAI.class);
                        intent.putExtra("doc_id", docId);
                        // CLEAR_TOP brings an existing ActivityAskAI lower in the task forward,
                        // removing the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }else {
                        // For every other action, documents with more than one active page go to
                        // page selection with the same action first; a single-page document goes
                        // straight to launchToolForDocument, with the row's rotation value as the
                        // doc type.
                        if(dbHelper.countAllActivePages(file.getName()) > 1) {
                            Intent intent = new Intent(context, ActivitySelectPage.class);
                            intent.putExtra("fromposition", selectedFolderId);
                            intent.putExtra("fromedit",false);
                            intent.putExtra("doc_id", file.getName());
                            intent.putExtra("fromwhere", fromWhere);
                            startActivity(intent);
                        } else {
                            launchToolForDocument(file.getName(), file.getRotation());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if(id== R.id.row_one){
            if(app.getAdvOrChargeOrNormal()!=3 && AdUtils.shouldShowSubs(userSettings)){
                if (ActionType.ToWord.name().equals(fromWhere) && userSettings.getToWordFreeCount()<=0) {
                    AdUtils.openSubscribeOrPage(ActionSelectFileActivity.this, userSettings,
                            7, true,13, PromoKind.to_word.name());
                    return;
                }
                if(ActionType.ToExcel.name().equals(fromWhere) && userSettings.getToExcelFreeCount()<=0){
                    AdUtils.openSubscribeOrPage(ActionSelectFileActivity.this, userSettings,
                            7, true,14, PromoKind.to_excel.name());
                    return;
                }
            }
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("application/pdf");
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Allowing multiple picks means the result can carry ClipData, which importPdfFiles
            // reads before getData.
            photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            importLauncher.launch(photoPickerIntent);
        }else if(id == R.id.icon_three){
            finish();
        }
    }

    /**
     * Shows the password dialog in create mode when no safe password is stored, and in enter mode
     * otherwise. Only a successful result opens the folder, with the same extras as an ordinary
     * folder tap; file and position are captured before the dialog, so the callback uses the
     * tapped row.
     */
    private void verifyAndOpenFolder(int position) {
        DocumentInfo file = (DocumentInfo) fileList.get(position);
        PasswordLockDialog pwlDialog;
        if (TextUtils.isEmpty(userSettings.getSafePassword())) {
            pwlDialog = new PasswordLockDialog(this, PasswordLockDialog.PasswordMode.CREATE_PASSWORD);
        } else {
            pwlDialog = new PasswordLockDialog(this, PasswordLockDialog.PasswordMode.ENTER_PASSWORD);
        }
        pwlDialog.show(userSettings.getSafePassword(), new PasswordLockDialog.PasswordCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    Intent newintent = new Intent(context, ActionSelectFileActivity.class);
                    newintent.putExtra("folder_name",file.getAuthor());
                    newintent.putExtra("list_type",1);
                    newintent.putExtra("sort_type",0);
                    newintent.putExtra("folderid",file.getName());
                    newintent.putExtra("fromwhere",fromWhere);
                    userSettings.setFolderId(position);
                    startActivity(newintent);
                }
            }
        });
    }


    /**
     * Page count used only in share logging for Convert_To_Image, set on each document tap.
     */
    private int convertPageCount;
    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on each resume; premium users have the banner container
        // hidden.
        showInterstitialAd();
        if(MyApplication.isIspermiumplan()){
            if(binding.frameContainer!=null) binding.frameContainer.setVisibility(GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // shutdown lets an already queued load finish but accepts no new tasks.
        super.onDestroy();
        if (executor != null) {
            executor.shutdown();
        }
    }

    private void showInterstitialAd(){
        // A banner loads only for non-premium users when both the banner preference and the
        // getIsVersion81() flag are set.
        if(!MyApplication.isIspermiumplan() && userSettings.getShowBannerAd() && userSettings.getIsVersion81()){
            AdUtils.loadBanner(this, userSettings, binding.frameContainer, 3);
        }
    }

    /**
     * Matches by file-name suffix, case-sensitive, so only names ending in lowercase ".pdf" are
     * cleared from the cache.
     */
    FileFilter pdfFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.getName().endsWith(".pdf");
        }
    };

    /**
     * Registered as a field so the launcher exists before the activity starts, as
     * registerForActivityResult requires; each result is passed to importPdfFiles as its code and
     * data.
     */
    ActivityResultLauncher importLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object o) {
            onImportResult((ActivityResult) o);
        }

        public void onImportResult(ActivityResult result){
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            importPdfFiles(resultCode, data);
        }
    });

    /**
     * Acts only on RESULT_OK. Collects the picked URIs, empties the PDF cache directory, and
     * copies each picked PDF into it under a timestamped name. It then opens Activity_EditPhoto
     * with the copied paths under a new document id, or shows a failure toast if nothing was
     * copied.
     */
    private void importPdfFiles(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String mPdfPhotoCacheDir = context.getExternalFilesDir("") + "/MyTinyScan/temporary/pdf/";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

            ClipData clipData = data.getClipData();
            ArrayList uris = new ArrayList();
            String fileName = "";
            ArrayList<String> toImportFileName = new ArrayList<>();
            // Multiple picks arrive in ClipData; a single pick may come only through getData,
            // which is used when there is no ClipData.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    if (uri != null) {
                        uris.add(uri.toString());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData().toString());
            }
            // PDFs from an earlier import are deleted first so the cache holds only this batch;
            // the directory is created if it doesn't exist.
            File file = new File(mPdfPhotoCacheDir);
            if (file.exists()) {
                File[] files = file.listFiles(pdfFilter);
                for (File f : files) {
                    f.delete();
                }
            } else {
                file.mkdirs();
            }
            for (int i = 0; i < uris.size(); i++) {
                try {
                    Uri uri = Uri.parse((String) uris.get(i));
                    // The display name is looked up only to name the document and to skip non-PDF
                    // entries; a null cursor skips that check, and the file is still copied.
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        String name;
                        try {
                        cursor.moveToFirst();
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        try {
                            // Without a display name the MIME type decides: a PDF takes its name
                            // from the last segment of the DATA path, and anything else is
                            // skipped. With a name, only a non-null, non-PDF type causes a skip.
                            if (name == null) {
                                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                                if (mimeType != null && mimeType.equals("application/pdf")) {
                                    String mimeFilePath = cursor.getString(dataIndex);
                                    name = mimeFilePath.substring(mimeFilePath.lastIndexOf("/") + 1);
                                } else {
                                    // continue still runs the finally block, so the cursor is
                                    // closed before the next URI is handled.
                                    continue;
                                }
                            } else {
                                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                                if (mimeType != null && !mimeType.equals("application/pdf")) {
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                        }
                        } finally {
                            cursor.close();
                        }
                        // Only a single pick names the document: "scan.pdf" becomes "scan" by
                        // cutting at the last ".pdf", a name without ".pdf" is used as is, and
                        // null becomes empty. With several picks fileName stays empty.
                        if (uris.size() == 1 && i == 0) {
                            if (name != null && name.contains(".pdf")) {
                                fileName = name.substring(0, name.lastIndexOf(".pdf"));
                            } else {
                                fileName = name;
                            }
                            if (fileName == null) {
                                fileName = "";
                            }
                        }
                    }
                    // The copy is named with the seconds timestamp plus the loop index, so files
                    // copied within the same second stay distinct: indexes 0 and 1 end in 0.pdf
                    // and 1.pdf.
                    String time = sdf.format(new Timestamp(System.currentTimeMillis()));
                    File file2 = new File(mPdfPhotoCacheDir + time + i + ".pdf");
                    // Both streams are closed by try-with-resources; the copy reads 1 MB chunks
                    // until read returns -1.
                    try (InputStream input = context.getContentResolver().openInputStream(uri);
                         OutputStream output = new FileOutputStream(file2)) {
                    final byte[] buffer = new byte[1024 * 1024];
                    int size = 0;
                    while ((size = input.read(buffer)) != -1) {
                        output.write(buffer, 0, size);

                    }
                    output.flush();
                    output.close();
                    }
                    // Only files whose copy finished without an exception are added; a failure on
                    // one URI is logged and the remaining URIs are still processed.
                    toImportFileName.add(file2.getPath());

                } catch (Exception e) {
                    Log.v("mtest", "aaaaaaaaaaaeee" + e.toString());
                }
            }
            // A fresh ObjectId string becomes the id of the document the editor will create.
            String docId = ObjectId.get().toString();
            if (toImportFileName.size() > 0) {


                // The editor receives the action, the copied paths under "pdfpath" with the
                // "addpdf" flag, and the derived file name; then this activity finishes.
                userSettings.setWhere(false);
                Intent intent = new Intent(context, Activity_EditPhoto.class);
                intent.putExtra("fromwhere", fromWhere);
                intent.putExtra("action", MainTabFragment.class.getSimpleName());
                Bundle bundle = new Bundle();
                bundle.putBoolean("addpdf", true);
                bundle.putStringArrayList("pdfpath", toImportFileName);
                bundle.putString("filename", fileName);
                intent.putExtra("doc_id", docId);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                new ToastBuilder(context, R.string.import_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the tool for a document's first page. Signature, Add_Txt, Add_Image, Add_Date and
     * Add_Shape share Activity_AllSignature and differ only in jumptype 5, 1, 2, 3 and 4. The two
     * watermark actions open their own editors with the page image path, and Convert_To_Text opens
     * the editor after resetting preferences. For any other action nothing is started, but this
     * activity still clears and finishes.
     */
    private void launchToolForDocument(String docId, int type){
        List pages = dbHelper.getDocPages(docId);
        // pages.get(0) requires the document to have at least one page.
        Page page = (Page) pages.get(0);
        Intent intent = new Intent(ActionSelectFileActivity.this,
                Activity_AllSignature.class);
        intent.putExtra("docID", docId);
        intent.putExtra("pageID", page.get_id());
        intent.putExtra("pageName", page.getPage_name());
        intent.putExtra("docType", type);
        intent.putExtra("position", 0);
        intent.putExtra("fromwhere", MainTabFragment.class.getSimpleName());
        if(ActionType.Signature.name().equals(fromWhere)){
            intent.putExtra("jumptype", 5);
            startActivity(intent);
        }else if(ActionType.Add_Txt.name().equals(fromWhere)){
            intent.putExtra("jumptype", 1);
            startActivity(intent);
        }else if(ActionType.Add_Image.name().equals(fromWhere)){
            intent.putExtra("jumptype", 2);
            startActivity(intent);
        }else if(ActionType.Add_Date.name().equals(fromWhere)){
            intent.putExtra("jumptype", 3);
            startActivity(intent);
        }else if(ActionType.Add_Shape.name().equals(fromWhere)){
            intent.putExtra("jumptype", 4);
            startActivity(intent);
        }else if(ActionType.Add_Watermark.name().equals(fromWhere)){
            Intent newintent = new Intent(ActionSelectFileActivity.this,
                    Activity_WaterMask.class);
            newintent.putExtra("page_id",page.get_id());
            newintent.putExtra("doc_id",docId);
            // Both watermark editors get the full path of the first page image, docDir joined with
            // the page name.
            newintent.putExtra("path",docDir+page.getPage_name());
            newintent.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
            startActivity(newintent);
        }else if(ActionType.Add_Anti.name().equals(fromWhere)){
            Intent waterMaskIntent = new Intent(ActionSelectFileActivity.this,
                    Activity_SignleWm.class);
            waterMaskIntent.putExtra("page_id",page.get_id());
            waterMaskIntent.putExtra("doc_id",docId);
            waterMaskIntent.putExtra("path",docDir+page.getPage_name());
            waterMaskIntent.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
            startActivity(waterMaskIntent);
        }else if(ActionType.Convert_To_Text.name().equals(fromWhere)){
            // Convert_To_Text resets the rename flag, the selected folder preference and the app's
            // add flag before opening the editor.
            userSettings.setShowRenameEditText(false);
            Intent prointent = new Intent(ActionSelectFileActivity.this, Activity_EditPhoto.class);
            prointent.putExtra("doc_id",docId);
            prointent.putExtra("fromwhere",MainTabFragment.class.getSimpleName());
            userSettings.setFolderIdSelect(0);
            app.setAdd(false);
            startActivity(prointent);
        }
        // Runs for every action, including one that started nothing.
        MyApplication.clearActivity();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 998){
            File shareFile = new File(convertDir + "/share");
            if(shareFile.exists()){
                AdUtils.traverseFiles(shareFile);
            }
        }
    }
}
