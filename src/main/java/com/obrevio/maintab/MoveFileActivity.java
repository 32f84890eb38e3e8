/*
 * Lets the user pick a destination folder for a set of selected documents and then moves them
 * there in the local database. Root folders are loaded from ScannerDBHelper into topFolders, and
 * opening one fills subFolders, which is refilled again each time a deeper folder is opened.
 * Navigation state is shared through inFolder, inSubFolder, topIndex, subIndex and
 * currentFolderId. The uid field follows the owner stored in the opened folder, so moves into or
 * out of the safe box can change a document's owner. New folders are created at the current level
 * through a bottom popup, and moveFiles works on a background thread before reporting on the UI
 * thread and closing the screen.
 */
package com.obrevio.maintab;

import app.action.DeviceUtils;

import app.ui.binding.MoveFileBinding;

import app.util.AppPrefs;
import app.util.ViewUtils;
import app.util.AppUtils;

import app.tools.ToastHelper;
import app.widget.RecentDocWidgetUpdater;
import app.dialog2.PasswordLockDialog;
import app.adapter.MoveListAdapter;
import app.listener.ItemClickListener;
import app.dialog.DialogUtils;
import com.obrevio.login.AccountDialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.tinyscanfree.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bson.types.ObjectId;

public class MoveFileActivity extends BaseActivity {
    MoveFileBinding binding;
    /**
     * Backing list for the root-level adapter, holding DocumentInfo entries; the safe box folder,
     * when listed, is kept at index 0.
     */
    private ArrayList topFolders = new ArrayList();
    /**
     * Backing list for the adapter used inside a folder; each entry keeps the child folder id in
     * name, its display name in author and its owner uid in fileId.
     */
    private ArrayList subFolders = new ArrayList();
    private AppPrefs settings;
    private DocumentInfo topFolder;
    private DocumentInfo subFolder;
    private String title;
    private String topTitle;
    private String rootTitle;
    /**
     * Month abbreviations indexed 0 to 11 by the two-digit month minus one when the modified date
     * label is built.
     */
    private String[] monList={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    private MoveListAdapter topAdapter;
    private MoveListAdapter subAdapter;
    /**
     * inFolder is true while a first-level folder is open and inSubFolder while a deeper folder is
     * open; openFolder sets exactly one of them, and both false means the root.
     */
    private boolean inFolder = false;
    private boolean inSubFolder = false;
    /**
     * Id of the folder whose children are shown, empty at the root; it is the parent id for new
     * folders and the scope for name checks.
     */
    private String currentFolderId = "";
    /**
     * Owner id used for queries and moves; it starts as the signed-in user and switches to the
     * owner stored in the opened folder's fileId.
     */
    private String uid;

    private ScannerDBHelper dbHelper;
    private boolean needsRefresh = false;


    /**
     * Shows the move success toast on message 0, using the team wording when a team id is set.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            int what = msg.what;
            switch (what){
                case 0:
                    String message="";
                    if(TextUtils.isEmpty(settings.getTeamId())) {

                        message = getResources().getString(R.string.text_selection_move_ok);
                    }else{
                        message =  getResources().getString(R.string.text_selection_move_ok_team1);
                    }
                    ToastHelper.showMessage(MoveFileActivity.this,message);
                    break;
            }

        }
    };

    /**
     * Single-thread executor for the recent-documents widget update; it is shut down in onDestroy,
     * and moveFiles checks that before using it.
     */
    private ExecutorService executor;
    private String docDir;
    /**
     * Documents to move, read from the intent extras in parseIntentExtras.
     */
    private ArrayList selectedList = new ArrayList();
    /**
     * Positions of the opened top folder and subfolder, or -1 when none; back navigation reopens
     * topIndex, and moveFiles branches on whether it is negative.
     */
    private int topIndex=-1;
    private int subIndex=-1;
    /**
     * Set by the worker in moveFiles when a document moves into the safe box owner from another
     * owner; read on the UI thread to decide whether to show the toast.
     */
    boolean moved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        dbHelper = new ScannerDBHelper(this);
        settings = AppPrefs.getInstance(this);
        uid=settings.getUserId();
        executor = Executors.newSingleThreadExecutor();
        docDir = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";

        binding=MoveFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.applyInsets(binding.getRoot());
        title = getResources().getString(R.string.my_folder);

        // rootTitle comes from parseIntentExtras and is also the start of every breadcrumb that
        // updateTitle builds.
        binding.titleText.setText(rootTitle);
        binding.backButton.setOnClickListener(this);
        binding.newFolderButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.moveButton.setOnClickListener(this);

        if(DeviceUtils.isDarkMode()){
            binding.emptyImage.setImageResource(R.drawable.safebox_bgdart);
        }else{
            binding.emptyImage.setImageResource(R.drawable.safebox_bg);
        }
        binding.folderList.setLayoutManager(new LinearLayoutManager(this));
        // Loads first because the adapter created in showTopFolders is built on topFolders as
        // filled here.
        loadTopFolders();
        showTopFolders();
        Typeface Roboto_Medium=AppUtils.getRobotoMedium(context);
        binding.titleText.setTypeface(Roboto_Medium);
        binding.cancelButton.setTypeface(Roboto_Medium);
        binding.moveButton.setTypeface(Roboto_Medium);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After shutdown the executor rejects new tasks, so moveFiles falls back to the updater's
        // own execute once this has run.
        executor.shutdown();
    }


    /**
     * Rebuilds topFolders from the root folders of uid and shows either the list or the empty
     * layout; the list is cleared first so repeated calls do not duplicate entries.
     */
    private void loadTopFolders() {
        // The year uses the default locale while month and day use Locale.US; the current year
        // goes through the same year formatter, so the comparison below stays consistent.
        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM", Locale.US);
        SimpleDateFormat formatDay = new SimpleDateFormat("dd", Locale.US);
        String strYeartime = formatYear.format(new Date(System.currentTimeMillis()));

        topFolders.clear();
        // At the root level, pass the safe box user id as an extra filter
        String safeUserIdFilter = null;
        if (TextUtils.isEmpty(currentFolderId)) {
            boolean hideSafe = settings.getHideSafeFolder();
            boolean hasSafePwd = !TextUtils.isEmpty(settings.getSafePassword());
            // The safe box filter applies only when the safe folder is not hidden, a safe password
            // exists and no selected document is pageless.
            if (!hideSafe && hasSafePwd && !needsRefresh) {
                safeUserIdFilter = settings.getSafeUserId();
            }
        }
        ArrayList list = dbHelper.getRootFolders(uid, safeUserIdFilter);
        int size = list.size();
        for (int i = 0; i < size;i++) {
            DocSetting docSetting = (DocSetting) list.get(i);
            String dname = docSetting.getDoc_name();
            boolean starred = false;
            // The safe folder is shown under the localized safe box name and placed first in the
            // list.
            if (docSetting.get_id().equals(settings.getSafeFolder())) {
                starred = true;
                dname = getResources().getString(R.string.my_safe_box);
            }
            String did = docSetting.get_id();

            int docCount = dbHelper.countFolderDocsRecursive(did, false);

            // update_time is stored in seconds, so it is scaled to milliseconds for Date.
            long createTime = docSetting.getUpdate_time() * 1000L;
            String dateModify;
            String timeYear = formatYear.format(new Date(createTime));
            String timeMonth = formatMonth.format(new Date(createTime));
            String timeDay = formatDay.format(new Date(createTime));
            // Example: month 03 and day 05 give index 2 and the label Mar 05; a folder from
            // another year gets " ," and that year appended, as in Mar 05 ,<year>.
            dateModify = monList[Integer.parseInt(timeMonth)-1] + " " + timeDay;
            if (!timeYear.equals(strYeartime)) {
                dateModify = dateModify + " ,";
                dateModify = dateModify+timeYear;
            }
            DocumentInfo documentInfo = new DocumentInfo(did, dname, dateModify, createTime,
                    docCount, null, false, true, 0, null, null, null, null);
            documentInfo.setTag("Folder/"+dname);
            documentInfo.setOwnerId(did + "/");
            documentInfo.setRemoteId(docSetting.getCreate_time());
            // fileId carries the folder owner's uid, which openFolder copies into uid; remoteId
            // carries the creation time.
            documentInfo.setFileId(docSetting.getUid());
            if(starred){
                topFolders.add(0,documentInfo);
            }else{
                topFolders.add(documentInfo);
            }

        }

        if(topFolders.size()>0){
            binding.emptyLayout.setVisibility(View.GONE);
            binding.folderList.setVisibility(View.VISIBLE);
        }else{
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.folderList.setVisibility(View.GONE);
        }
    }
    /**
     * Inserts a folder row under currentFolderId, owned by uid, with creation and update time both
     * ctime in seconds and syncstate 1, so currentFolderId must already name the intended parent.
     */
    private void insertDocument(String did, String name, long ctime) {
        DocSetting docSetting = new DocSetting();
        docSetting.setDoc_name(name);
        docSetting.setDelete_time(0);
        docSetting.setUpdate_time(ctime);
        docSetting.setCreate_time(ctime);
        docSetting.setFolderid(currentFolderId);
        docSetting.setUid(uid);
        docSetting.set_id(did);
        docSetting.setSyncstate(1);
        dbHelper.insertFolder(docSetting,true);
    }
    /**
     * Flips the soft keyboard's visibility, so calling it while the keyboard is hidden shows it.
     */
    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Attaches a fresh adapter over topFolders with nothing selected and routes clicks to
     * openFolder.
     */
    private void showTopFolders(){

        topAdapter = new MoveListAdapter(MoveFileActivity.this, topFolders);
        //配置适配器
        topAdapter.setSelectedPosition(-1);
        binding.folderList.setAdapter(topAdapter);
        topAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                DocumentInfo doc = (DocumentInfo) topFolders.get(position);
                String tag = doc.getName();
                // When the entry's name equals settings.getSafeFolder(), the password dialog runs
                // first, in create mode if no password is set, and the folder opens only on
                // success.
                if (settings.getSafeFolder().equals(tag)) {
                    PasswordLockDialog dialog ;
                    if (TextUtils.isEmpty(settings.getSafePassword())) {
                        dialog = new PasswordLockDialog(MoveFileActivity.this,
                                PasswordLockDialog.PasswordMode.CREATE_PASSWORD);
                    } else {
                        dialog = new PasswordLockDialog(MoveFileActivity.this,
                                PasswordLockDialog.PasswordMode.ENTER_PASSWORD);
                    }
                    dialog.show(settings.getSafePassword(), new PasswordLockDialog.PasswordCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                openFolder(position);
                            }
                        }
                    });
                } else {
                    openFolder(position);
                }
            }
        });
    }

    /**
     * Builds the breadcrumb from rootTitle and the folder's display name in author, trimmed to 10
     * characters plus "...", and colors that name blue. It reads inFolder and inSubFolder, so
     * openFolder sets them before calling. Example: root R and author Quarterly reports give R >
     * Quarterly ..., and topTitle keeps that text as the prefix for deeper levels.
     */
    private void updateTitle(DocumentInfo documentInfo) {
        String title1=documentInfo.getAuthor();
        if(!TextUtils.isEmpty(title1)) {
            if (title1.length() > 10) {
                title1 = title1.substring(0, 10) + "...";
            }
        }

        if (inSubFolder) {
            title = topTitle + " > " + title1;
        } else if (inFolder) {
            topTitle = title = rootTitle
                    + " > " + title1;
        } else {
            // At the root the whole root title is the highlighted part.
            title1 = rootTitle;
            title = title1;
        }
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0A84FF"));
        // The span starts at the first occurrence of title1 in the built title.
        int lastIndex = title.indexOf(title1);
        spannableString.setSpan(span, lastIndex, lastIndex+title1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.titleText.setText(spannableString);
    }
    /**
     * Attaches a fresh adapter over subFolders; each click opens that entry as a deeper folder
     * through openFolder.
     */
    private void showSubFolders(){
        subAdapter = new MoveListAdapter(MoveFileActivity.this, subFolders);
        //配置适配器
        subAdapter.setSelectedPosition(-1);
        binding.folderList.setAdapter(subAdapter);
        subAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                openFolder(position);
            }
        });
    }
    /**
     * The check is scoped by currentFolderId and uid.
     */
    public boolean isNameDuplicated(String name) {
        return dbHelper.folderNameExists(name, currentFolderId, uid);
    }
    /**
     * Opens the entry at position in the list now shown: from the root it reads topFolders and
     * sets inFolder, otherwise it reads subFolders and sets inSubFolder. Either way
     * currentFolderId takes the entry's name, uid takes its stored owner, and the folder's
     * children are loaded for display.
     */
    public void openFolder(int position) {
        if (inFolder || inSubFolder) {
            inSubFolder = true;
            inFolder = false;
            subIndex = position;
            subFolder = (DocumentInfo) subFolders.get(position);
            // The new folder button is hidden below the first level and shown at the first level.
            binding.newFolderButton.setVisibility(View.GONE);
            updateTitle(subFolder);
            currentFolderId = subFolder.getName();
            uid = subFolder.getFileId();
        } else {
            inFolder = true;
            inSubFolder = false;
            topIndex = position;
            topFolder = (DocumentInfo) topFolders.get(position);
            binding.newFolderButton.setVisibility(View.VISIBLE);
            updateTitle(topFolder);
            currentFolderId = topFolder.getName();
            uid = topFolder.getFileId();
        }


            // Children are read by parent id, and an entry whose id equals the parent itself is
            // skipped.
            ArrayList list = dbHelper.getSubFoldersByCreateTime(currentFolderId);
            if(list.size()==0){
                // Inside a subfolder an empty result hides both the list and the empty layout; at
                // the first level the empty layout is shown.
                if(inSubFolder){
                    binding.emptyLayout.setVisibility(View.GONE);
                    binding.folderList.setVisibility(View.GONE);
                }else {
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                    binding.folderList.setVisibility(View.GONE);
                }
            }else{
                binding.emptyLayout.setVisibility(View.GONE);
                binding.folderList.setVisibility(View.VISIBLE);
                subFolders.clear();
                int size = list.size();
                for (int i = 0; i < size; i++ ) {
                    DocSetting docSetting = (DocSetting) list.get(i);
                    String did = docSetting.get_id();
                    if (!did.equals(currentFolderId)){
                        String name = docSetting.getDoc_name();
                        DocumentInfo documentInfo = new DocumentInfo();
                        documentInfo.setStarred(true);
                        documentInfo.setAuthor(name);
                        documentInfo.setName(did);
                        documentInfo.setRemoteId(docSetting.getCreate_time());
                        documentInfo.setFileId(docSetting.getUid());
                        subFolders.add(documentInfo);
                    }
                }
            }

            // The adapter is replaced even when no children were found.
            showSubFolders();

    }
    /**
     * Shows a bottom popup whose name field is prefilled with a folder name made unique in the
     * current folder for uid. Confirm checks for an empty name, then a duplicate, then unsafe
     * characters, and only then creates the folder and dismisses the popup.
     */
    public void showCreateFolderDialog(){
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_list_create, null);
        popupWindow.setContentView(inflate);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        TextView dltListConfirm = (TextView) inflate.findViewById(R.id.create_file_confirm);
        TextView dltListCancel = (TextView) inflate.findViewById(R.id.create_file_cancel);
        final EditText listName = (EditText) inflate.findViewById(R.id.pt_name_edt);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        String suggestName = getString(R.string.folder_name);
        suggestName = dbHelper.getUniqueFolderName(suggestName, currentFolderId, uid);
        listName.setText(suggestName);
        listName.requestFocus();

        popupWindow.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
        AccountDialogs.dimBackgroundWhile(popupWindow,this);
        dltListCancel.setOnClickListener(v -> {
            toggleKeyboard();
            popupWindow.dismiss();
        });
        dltListConfirm.setOnClickListener(v -> {
            // Empty and duplicate names leave the popup open and still fall through to
            // toggleKeyboard.
            if(listName.getText().toString().trim().equals("")) {
                ToastHelper.showWarning(MoveFileActivity.this, getResources().getString(R.string.text_enter_title));
            } else {
                if (isNameDuplicated(listName.getText().toString().trim())) {
                    ToastHelper.getInstance().showToastRes(context, R.string.newfolder_duplicatefolder_name);
                } else {
                    String name = listName.getText().toString().trim();
                    if (!AppUtils.isSafeFileName(name)) {
                        ToastHelper.showWarning(MoveFileActivity.this,getResources().getString(R.string.text_folder_name_specialcharacter) );
                        // Returns before toggleKeyboard so the popup and keyboard stay open for
                        // editing.
                        return;
                    }
                    createFolder(listName.getText().toString().trim());
                    popupWindow.dismiss();
                }
            }
            toggleKeyboard();
        });
    }
    /**
     * Creates a folder with a new BSON ObjectId as its id and the current time in seconds, under
     * currentFolderId. Inside a first-level folder it refills subFolders the same way openFolder
     * does; otherwise it reloads and redraws the top level.
     */
    public void createFolder(String name) {
        String docid = ObjectId.get().toString();
        long timestamp = System.currentTimeMillis()/1000;
        insertDocument(docid, name, timestamp);
        if (this.inFolder) {
            ArrayList list = dbHelper.getSubFoldersByCreateTime(currentFolderId);
            subFolders.clear();
            for (int i = 0; i < list.size(); i++) {
                DocSetting docSetting = (DocSetting) list.get(i);
                String did = docSetting.get_id();
                if (!did.equals(currentFolderId)) {
                    String dname = docSetting.getDoc_name();
                    DocumentInfo documentInfo = new DocumentInfo();
                    documentInfo.setStarred(true);
                    documentInfo.setAuthor(dname);
                    documentInfo.setName(did);
                    documentInfo.setRemoteId(docSetting.getCreate_time());
                    documentInfo.setFileId(docSetting.getUid());
                    subFolders.add(documentInfo);
                }
            }
            if(subFolders.size()>0){
                binding.emptyLayout.setVisibility(View.GONE);
                binding.folderList.setVisibility(View.VISIBLE);
            }else{
                binding.emptyLayout.setVisibility(View.VISIBLE);
                binding.folderList.setVisibility(View.GONE);
            }
            showSubFolders();
        } else {
            loadTopFolders();
            showTopFolders();
        }
    }
    @Override
    public void parseIntentExtras(Bundle extras) {
        if (extras != null) {
            // The value must be an ArrayList of DocumentInfo, since each element is cast here and
            // in moveFiles.
            selectedList = (ArrayList) extras.getSerializable("select_move_lists");
            rootTitle = getResources().getString(R.string.my_folder);
            // A document without pages turns off the safe box filter in loadTopFolders
            for(Object obj : selectedList) {
                DocumentInfo document = (DocumentInfo) obj;
                if(document.getPageList()==null || document.getPageList().size()==0){
                    needsRefresh = true;
                    break;
                }
            }
            Log.e("initParams>>>", ">>>>>>>>>>>>>");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to the cancel button's click handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MoveFileActivity.this.binding.cancelButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows a loading dialog and moves each selected document on a new thread. Back on the UI
     * thread it dismisses the dialog, reports a move into the safe box, refreshes the
     * recent-documents widget, notifies selection listeners and finishes.
     */
    private void moveFiles() {
        final Dialog finalLoadingDialog = DialogUtils.createLoadingDialog(context, "sf");
        finalLoadingDialog.show();
        finalLoadingDialog.setCancelable(true);
        moved = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String safeUserId = settings.getSafeUserId();
                // Both branches run the same per-document steps; the target is the open subfolder,
                // else the open top folder, else the root as an empty id.
                if (topIndex < 0) {
                    String folder="";
                    if(inSubFolder){
                        folder = subFolder.getName();
                    }else{
                        if(inFolder){
                            folder = topFolder.getName();
                        }
                    }

                    for (Object obj : selectedList) {
                        DocumentInfo document = (DocumentInfo) obj;
                        String docName = document.getName();
                        // The row is looked up by the entry's name, and its current parent id is
                        // read for the same-place test below.
                        DocSetting doc = dbHelper.getDoc(docName);
                        boolean tag = false;
                        String name_pr = dbHelper.getDocFolderId(docName);
                        // Rename only when the target folder differs and already holds that name
                        if (!((TextUtils.isEmpty(folder) && TextUtils.isEmpty(name_pr)) || (!TextUtils.isEmpty(folder) && folder.equals(name_pr)))) {
                            String author = document.getAuthor();
                            boolean t = dbHelper.docNameExists(author, folder,uid);
                            if (t) {

                                String newName = author;
                                newName = dbHelper.getUniqueDocName(newName, folder,uid);
                                doc.setDoc_name(newName);
                            }
                        }
                        String ouid=doc.getUid();
                        // tag is true when the document belongs to the safe user and the target
                        // owner uid does not, a move out of the safe box; moved is set for the
                        // reverse case.
                        if (safeUserId.equals(doc.getUid()) && !safeUserId.equals(uid)){
                            tag = true;
                        }else{
                            if(safeUserId.equals(uid) && !safeUserId.equals(ouid)){
                                moved = true;
                            }
                            tag = false;
                        }
                        // moveDoc receives the documents directory, the row with any new name, the
                        // target owner uid, the target folder id and tag.
                        dbHelper.moveDoc(docDir, doc, uid, folder, tag);
                    }
                } else {
                    String folder="";
                    if(inSubFolder){
                        folder = subFolder.getName();
                    }else{
                        if(inFolder){
                            folder = topFolder.getName();
                        }
                    }
                    for (Object obj : selectedList) {
                        DocumentInfo document = (DocumentInfo) obj;
                        String docName = document.getName();
                        DocSetting doc = dbHelper.getDoc(docName);
                        boolean tag = false;
                        String name_pr = dbHelper.getDocFolderId(docName);

                        if (!((TextUtils.isEmpty(folder) && TextUtils.isEmpty(name_pr)) || (!TextUtils.isEmpty(folder) && folder.equals(name_pr)))) {
                            String author = document.getAuthor();
                            boolean t = dbHelper.docNameExists(author, folder,uid);
                            if (t) {
                                String newName = author;
                                newName = dbHelper.getUniqueDocName(newName, folder,uid);
                                doc.setDoc_name(newName);
                            }
                        }
                        String ouid=doc.getUid();
                        if (safeUserId.equals(doc.getUid()) && !safeUserId.equals(uid)){
                            tag = true;
                        }else{
                            if(safeUserId.equals(uid) && !safeUserId.equals(ouid)){
                                moved = true;
                            }
                            tag = false;
                        }
                        dbHelper.moveDoc(docDir, doc, uid, folder, tag);
                    }
                }
                // Dialog, toast, widget and listeners are handled on the UI thread after all
                // documents are moved.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(finalLoadingDialog != null){
                            finalLoadingDialog.dismiss();
                        }
                        if(moved){
                            String message="";
                            if(!TextUtils.isEmpty(settings.getTeamId())) {

                                message = getResources().getString(R.string.text_selection_move_ok_team1);
                            }else{
                                message =  getResources().getString(R.string.text_selection_move_ok);
                            }
                            ToastHelper.showMessage(MoveFileActivity.this,message);
                        }
                        RecentDocWidgetUpdater updater = new RecentDocWidgetUpdater(context);
                        // A screen closed before the move ended has shut its executor down.
                        if (executor.isShutdown()) {
                            updater.execute();
                        } else {
                            updater.executeOnExecutor(executor);
                        }
                        // Each registered selection listener is told about the change before the
                        // screen closes.
                        Set<ListenerRegistry.SelectionListener> listeners = ListenerRegistry.getInstance().getSelectionListeners();
                        if (listeners != null && listeners.size() > 0) {
                            for (ListenerRegistry.SelectionListener listener : listeners){
                                listener.onSelect();
                            }
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back1:
                // Going from a first-level folder back to the root restores the signed-in uid,
                // clears positions and the folder id, and reattaches the existing top adapter
                // without reloading.
                if (inFolder) {
                    inFolder = false;
                    subFolders.clear();
                    uid = settings.getUserId();
                    topIndex = -1;
                    subIndex = -1;
                    currentFolderId="";
                    binding.emptyLayout.setVisibility(View.GONE);
                    binding.newFolderButton.setVisibility(View.VISIBLE);
                    binding.folderList.setVisibility(View.VISIBLE);
                    binding.folderList.setAdapter(topAdapter);
                    topAdapter.setSelectedPosition(-1);
                    topAdapter.notifyDataSetChanged();
                    binding.titleText.setText(rootTitle);
                } else if (inSubFolder) {
                    inSubFolder = false;
                    inFolder = false;
                    subIndex = -1;
                    // Reopens the top folder so its id, owner and children are restored.
                    openFolder(topIndex);
                } else {
                    finish();
                }
                break;

            case R.id.folder_move:
                moveFiles();
                break;
            case R.id.newfolder:
                showCreateFolderDialog();
                break;
        }
    }
}
