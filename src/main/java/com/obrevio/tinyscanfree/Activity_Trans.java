/*
 * Implements the trash screen, which lists documents and folders deleted within the last seven
 * days and lets the user select them, delete them permanently or restore them. onCreate sets up
 * the views and calls loadItemsAsync. That method runs loadDocuments on a worker thread, which
 * turns database rows into a FileMeta list sorted newest-deleted first. The finished list is
 * handed to the main thread through messageHandler: message 1 builds the adapter, and message 2
 * refreshes it after a delete or restore. Selection is tracked twice, by each item's readOnly flag
 * and by the selectedItems list, and the click handlers keep the two in step.
 */
package com.obrevio.tinyscanfree;

import app.ui.binding.ListScreenBinding2;

import app.util.AppPrefs;
import app.util.ViewUtils;
import app.util.AppUtils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.data.DocSetting;
import com.obrevio.data.FileMeta;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.maintab.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.adapter.TrashAdapter;
import app.listener.ItemClickListener;

public class Activity_Trans extends BaseActivity{
    MyApplication app30;
    ListScreenBinding2 binding;
    TrashAdapter adapter;
    ScannerDBHelper dbHelper;
    private Context context5;
    private String docDirPath;
    /**
     * Items are FileMeta objects with reused fields. Extension holds the display name and author
     * the stored name. Parent holds the database id and title holds the first-page file path
     * (documents only). Size holds the delete time in seconds, path holds the containing folder
     * id, and readOnly means selected.
     */
    private ArrayList<FileMeta> allItems = new ArrayList<>();
    /**
     * Selected items, matched by database id in removeFromSelected. The click handlers add and
     * remove entries here alongside setting each item's readOnly flag.
     */
    private ArrayList<FileMeta> selectedItems = new ArrayList<>();
    private ArrayList scratchItems = new ArrayList();
    private String userId;
    private AppPrefs userSettings;

    private void setUnselectedStyle() {
        binding.thirdIcon.setImageResource(R.drawable.checkbox_img);
        binding.rightIcon.setImageResource(R.drawable.rightarrow_img);
        binding.footerText.setTextColor(getResources().getColor(R.color.color343638));
        binding.firstText.setTextColor(getResources().getColor(R.color.color343638));
    }

    private void setSelectedStyle() {
        binding.thirdIcon.setImageResource(R.drawable.checkmark_img);
        binding.rightIcon.setImageResource(R.drawable.darkrightarrow_img);
        binding.footerText.setTextColor(getResources().getColor(R.color.color232425));
        binding.firstText.setTextColor(getResources().getColor(R.color.color232425));
    }

    /**
     * Counts items whose readOnly (selected) flag is set and updates the footer style and the
     * title toggle. For example, with 3 items and 1 selected, the selected style is shown and the
     * title reads select_all. An empty list gives 0 == 0, so the title reads select_complete2 with
     * the unselected style.
     */
    private void updateSelectionUi() {
        int selectedCount = 0;
        int unselectedCount = 0;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getReadOnly()) {
                selectedCount += 1;
            } else {
                unselectedCount += 1;
            }
        }
        if (selectedCount != 0) {
            setSelectedStyle();
        } else {
            setUnselectedStyle();
        }
        if (selectedCount == allItems.size()) {
            binding.titleText.setText(context5.getResources().getString(R.string.select_complete2));
        } else if (unselectedCount > 0) {
            binding.titleText.setText(context5.getResources().getString(R.string.select_all));
        }
    }

    /**
     * Builds the trash list from the database and hands it to the main thread; called from worker
     * threads only. It does not touch the adapter: callers must follow it with message 1 or 2.
     */
    private void loadDocuments() {
        scratchItems.clear();
        final ArrayList<FileMeta> loaded = new ArrayList<>();

        // The cutoff is seven days before now: 7*24*3600*1000 = 604,800,000 ms earlier, converted
        // to whole seconds as the database queries take.
        long sevenDaysAgoMillis = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        int sevenDaysAgoSeconds = (int) (sevenDaysAgoMillis / 1000);

        ArrayList scratchNames = new ArrayList();

        ArrayList<DocSetting> deletedDocs = dbHelper.getDeletedDocs(sevenDaysAgoSeconds,userId);
        ArrayList<DocSetting> deletedFolders = dbHelper.getDeletedFolders(sevenDaysAgoSeconds,userId);

        for (DocSetting docSetting : deletedDocs) {
            String docId = docSetting.get_id();
            String docName = docSetting.getDoc_name();
            String folderId = docSetting.getFolderid();
            long deleteTime = docSetting.getDelete_time();
            String displayName = docName;
            // Only the first document with a given name keeps the plain name; later ones get their
            // delete clock time appended. This runs before sorting, so which copy stays plain
            // depends on the order the database returns.
            if (scratchNames.contains(docName)) {
                displayName = docName + AppUtils.formatClock(deleteTime * 1000L);
            } else {
                scratchNames.add(docName);
            }
            String firstPageName = dbHelper.getFirstExistingPageName(docId,docDirPath);
            Log.e("tens doc",docId+"  "+docName+"   "+firstPageName+"   "+deleteTime);
            // docDirPath ends in a slash, so the page name can be appended directly.
            String filePath = docDirPath + firstPageName;
            FileMeta fileMeta = new FileMeta();
            fileMeta.setExtension(displayName);
            fileMeta.setAuthor(docName);
            fileMeta.setParent(docId);
            fileMeta.setTitle(filePath);
            fileMeta.setFolder(false);
            // The delete time in seconds is stored in the size field so timeComparator can sort on
            // it.
            fileMeta.setSize(deleteTime);
            fileMeta.setPath(folderId);
            loaded.add(fileMeta);
        }

        ArrayList test = new ArrayList();
        for (DocSetting folderSetting : deletedFolders) {
            String folderId = folderSetting.get_id();
            String folderName = folderSetting.getDoc_name();
            long deleteTime = folderSetting.getDelete_time();
            String folderPath = folderSetting.getFolderid();
            String displayName = folderName;
            // Folder names are de-duplicated separately from document names, so a folder and a
            // document may share a display name.
            if (test.contains(folderName)) {
                displayName = folderName + AppUtils.formatClock(deleteTime * 1000L);
            } else {
                test.add(folderName);
            }
            Log.e("tens folder",folderId+"  "+folderName+"      "+deleteTime);
            FileMeta fileMeta = new FileMeta();
            fileMeta.setExtension(displayName);
            fileMeta.setAuthor(folderName);
            fileMeta.setParent(folderId);
            fileMeta.setPath(folderPath);
            fileMeta.setFolder(true);
            fileMeta.setSize(deleteTime);
            loaded.add(fileMeta);
        }

        // Newest deletion first, across documents and folders combined.
        Collections.sort(loaded, timeComparator);

        scratchNames.clear();
        test.clear();
        Log.v("mtest", "aaaaassff"+loaded.size());
        // The list is swapped in on the handler's thread. This post is queued before the message
        // sent afterwards by the caller, so messages 1 and 2 always see the new list.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                allItems = loaded;
            }
        });
    }

    /**
     * Loads off the main thread, then sends message 1 so the adapter is created on the main thread
     * with the loaded list.
     */
    private void loadItemsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDocuments();

                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        }).start();

    }
    // what 1: first load of the list, what 2: refresh after delete or restore
    Handler messageHandler = new Handler() {
        // Runs on the main thread, where this handler was created. Both cases show the empty-trash
        // footer and hide the title, list and action bar when there are no items, or do the
        // reverse otherwise.
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {

                case 1:

                    // A new adapter and click listener are created on every message 1; message 2
                    // only swaps the items.
                    adapter = new TrashAdapter(Activity_Trans.this,
                            allItems,screenWidth,screenHeight);

                    if (allItems.size() == 0){
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        binding.titleText.setVisibility(View.GONE);
                        binding.contentLayout.setVisibility(View.GONE);
                        binding.actionLayout.setVisibility(View.GONE);

                    }else{
                        binding.footerLayout.setVisibility(View.GONE);
                        binding.titleText.setVisibility(View.VISIBLE);
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        binding.actionLayout.setVisibility(View.VISIBLE);

                    }

                    binding.recyclerList.setLayoutManager(new LinearLayoutManager(Activity_Trans.this));
                    binding.recyclerList.setAdapter(adapter);
                    adapter.setItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            // A click toggles the item's readOnly flag and adds it to or removes
                            // it from selectedItems to match.
                            if (allItems.get(position).getReadOnly()){
                                allItems.get(position).setReadOnly(false);
                                removeFromSelected(allItems.get(position));
                            }else{
                                // The first selection made while nothing is selected also hides
                                // the tip overlay and saves that it was closed, as the close
                                // button does.
                                if (selectedItems.size() == 0){
                                    binding.overlayLayout.setVisibility(View.GONE);
                                    userSettings.setIsTrashTopClose(true);
                                }
                                allItems.get(position).setReadOnly(true);

                                selectedItems.add(allItems.get(position));
                            }
                            adapter.setSelectedItems(selectedItems);
                            adapter.notifyItemChanged(position);
                            updateSelectionUi();
                        }
                    });

                    break;
                case 2:

                    // Message 2 can arrive without an adapter only if message 1 has not run yet;
                    // the visibility update still applies.
                    if (adapter != null) {
                        adapter.setItems(allItems);
                    }

                    if (allItems.size() == 0){
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        binding.titleText.setVisibility(View.GONE);
                        binding.contentLayout.setVisibility(View.GONE);
                        binding.actionLayout.setVisibility(View.GONE);

                    }else{
                        binding.footerLayout.setVisibility(View.GONE);
                        binding.titleText.setVisibility(View.VISIBLE);
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        binding.actionLayout.setVisibility(View.VISIBLE);

                    }

                    break;
            }
        }
    };
    /**
     * Sorts by the delete time held in the size field, in descending order. For example, sizes 200
     * and 100 give -1, so the item deleted at 200 comes first.
     */
    Comparator timeComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByTime((FileMeta) o1, (FileMeta) o2);
        }
        private int compareByTime(FileMeta obj1, FileMeta obj2) {


            long s1 = obj1.getSize();
            long s2 = obj2.getSize();
            if (s1<s2) {
                return 1;
            } else if (s1>s2) {
                return -1;
            } else {
                return 0;
            }

        }
    };

    /**
     * Compares the three characters that sit before the last four. For "abc_123.jpg" (length 11)
     * this is substring(4, 7), giving "123". Any name shorter than seven characters throws
     * StringIndexOutOfBoundsException.
     */
    static Comparator nameSuffixComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareNameSuffix((String) o1, (String) o2);
        }

        private int compareNameSuffix(String name1, String name2) {
            int date1 = name1.length();
            int date2 = name2.length();
            String s1 = name1.substring(date1 - 7, date1 - 4);
            String s2 = name2.substring(date2 - 7, date2 - 4);
            int result = s1.compareTo(s2);
            return result;
        }
    };
    /**
     * Removes the first selected entry whose database id equals the item's. An item with a null id
     * matches nothing, so the list is left unchanged.
     */
    public void removeFromSelected(FileMeta item) {
        int index = -1;
        int k = selectedItems.size();
        for (int i = 0; i< k; i++){
            if (item.getParent()!=null && selectedItems.get(i).getParent()!=null && item.getParent().equals(selectedItems.get(i).getParent())){
                index = i;
                break;
            }
        }
        if (index != -1){
            selectedItems.remove(index);

        }
    }

    /**
     * A banner ad is loaded into frameContainer only for a non-premium user, and only when both
     * the show-banner and version81 preferences are set.
     */
    public void showUpgradePrompt() {
        boolean show = MyApplication.isIspermiumplan();
        if (!show){
            if(userSettings.getShowBannerAd()){
                if(userSettings.getIsVersion81()){
                    AppUtils.loadBanner(Activity_Trans.this,userSettings,binding.frameContainer,10);
                }

            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        showUpgradePrompt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        context5= this;
        app30 = MyApplication.getApplication(Activity_Trans.this);
        if(!app30.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        binding = ListScreenBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        dbHelper = new ScannerDBHelper(this);
        // The trailing slash matters because loadDocuments appends page file names directly to
        // this path.
        docDirPath = getExternalFilesDir("") + "/MyTinyScan/Doc/";

        ViewUtils.applyWindowInsets(binding.getRoot());

        AppUtils.getRobotoMedium(context5);
        userSettings = AppPrefs.getInstance(context5);
        userId = userSettings.getUserId();
        setupViews();
        // setupViews must run first because it assigns userSettings-dependent state, and the
        // loaded list is attached later by message 1.
        loadItemsAsync();
    }

    private void setupViews(){

        // The tip overlay stays hidden once closed, because the closed state is saved in
        // preferences.
        if (userSettings.getIsTrashTopClose()){
            binding.overlayLayout.setVisibility(View.GONE);
        }else{
            binding.overlayLayout.setVisibility(View.VISIBLE);
        }

        binding.badgeImage.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.toolbarLayout.setOnClickListener(this);
        binding.listLayout.setOnClickListener(this);
        binding.iconImage.setOnClickListener(this);
        // widgetClick switches on these ids, so each view is given the id its case expects.
        // toolbarLayout becomes right_icon (permanent delete), listLayout becomes foot_text
        // (restore), and iconImage becomes close_image.
        binding.badgeImage.setId(R.id.badge_image);
        binding.titleText.setId(R.id.title_text);
        binding.listLayout.setId(R.id.foot_text);
        binding.toolbarLayout.setId(R.id.right_icon);
        binding.iconImage.setId(R.id.close_image);

        String diiStr = getResources().getString(R.string.item_days);
        String textTemp = getResources().getString(R.string.items_in_trash);
        // Colours the item_days text inside items_in_trash. This needs items_in_trash to contain
        // item_days; otherwise start is -1 and setSpan throws.
        int start = textTemp.indexOf(diiStr);
        int end = start + diiStr.length();
        SpannableString spannableString = new SpannableString(textTemp);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color232425)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.secondText.setText(spannableString);
    }
    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            case R.id.title_text:
                // The title's current text decides the action. select_all selects every item and
                // switches the title to select_complete2, and select_complete2 clears the
                // selection and switches it back.
                boolean isSelectAll = binding.titleText.getText().toString().equals(context5.getResources().getString(R.string.select_all));
                if (isSelectAll){
                    binding.titleText.setText(context5.getResources().getString(R.string.select_complete2));
                    selectedItems.clear();
                    for (int i = 0;i<allItems.size();i++){
                        allItems.get(i).setReadOnly(true);
                        selectedItems.add(allItems.get(i));
                    }
                    // The whole list is redrawn because every item's flag may have changed.
                    adapter.setSelectedItems(selectedItems);
                    adapter.notifyDataSetChanged();
                    if(selectedItems.size() != 0){
                        setSelectedStyle();
                    }else{
                        setUnselectedStyle();
                    }

                }else{

                    boolean isSelectComplete = binding.titleText.getText().toString().equals(context5.getResources().getString(R.string.select_complete2));
                    if (isSelectComplete){
                        binding.titleText.setText(context5.getResources().getString(R.string.select_all));
                        selectedItems.clear();
                        for (int i = 0;i<allItems.size();i++){
                            allItems.get(i).setReadOnly(false);
                        }

                        adapter.setSelectedItems(selectedItems);
                        adapter.notifyDataSetChanged();
                        if(selectedItems.size() != 0){
                            setSelectedStyle();
                        }else{
                            setUnselectedStyle();
                        }

                    }
                }

                break;
            case R.id.right_icon:
                // Permanently deletes every selected item on a worker thread, using the folder or
                // document delete depending on the item type. It then reloads and sends message 2.
                // An empty list does nothing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{

                            if (allItems.size()>0){
                                for (int i = 0 ;i<allItems.size();i++){
                                    FileMeta fn = allItems.get(i);
                                    if (fn != null){
                                        if (fn.getReadOnly()){
                                            if (fn.getFolder()){
                                                String folderId = fn.getParent();
                                                dbHelper.deleteFolderPermanently(folderId);
                                            }else{

                                                String docId = fn.getParent();
                                                dbHelper.deleteDocPermanentlyById(docId);
                                            }
                                            // Keeps selectedItems matching the items just deleted,
                                            // since the reload drops them from the list.
                                            removeFromSelected(fn);

                                        }
                                    }
                                }
                                loadDocuments();

                                Message message = new Message();
                                message.what = 2;
                                messageHandler.sendMessage(message);
                            }
                        }catch (Exception e){
                            // A failure anywhere skips the reload and message 2, so the screen
                            // keeps showing the old list.
                            e.printStackTrace();
                        }

                    }
                }).start();
                break;
            case R.id.foot_text:
                // Restores every selected item on a worker thread, then reloads the list and sends
                // message 2 so the restored items drop out of the trash view.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (allItems.size()>0){
                            for (int i = 0 ;i<allItems.size();i++){
                                FileMeta fn = allItems.get(i);
                                if (fn != null){
                                    if (fn.getReadOnly()){
                                        long now = System.currentTimeMillis();
                                        // The restore timestamp is passed in seconds, matching the
                                        // delete times read by loadDocuments.
                                        long now1 = now/1000;
                                        boolean isFolder = fn.getFolder();
                                        String docID = fn.getParent();
                                        String docName = fn.getAuthor();
                                        String parentPath = fn.getPath();
                                        if(isFolder){
                                            // A folder whose parent folder no longer exists, or
                                            // whose parent is null, is restored at the top level,
                                            // represented by an empty parent path.
                                            if(!TextUtils.isEmpty(parentPath)){
                                                if(!dbHelper.folderExists(parentPath)){
                                                    parentPath = "";
                                                }
                                            }
                                            if(parentPath==null){
                                                parentPath = "";
                                            }
                                            // A unique name is asked for within the target parent
                                            // and user, so a restored folder does not clash with
                                            // an existing one of the same name.
                                            String uniquesb = dbHelper.getUniqueFolderName(docName,parentPath,userId);
                                            dbHelper.restoreFolder(docID, parentPath, uniquesb, false);
                                        }else{
                                            // For documents the parent is checked without an
                                            // empty-path test; a missing folder also sends the
                                            // document to the top level.
                                            if(!dbHelper.folderExists(parentPath)){
                                                parentPath = "";
                                            }
                                            String uniquesb = dbHelper.getUniqueDocName(docName,parentPath,userId);
                                            dbHelper.restoreDocWithName(docID,uniquesb, parentPath, now1);
                                        }
                                        removeFromSelected(fn);
                                    }
                                }
                            }
                            loadDocuments();

                            Message message = new Message();
                            message.what = 2;
                            messageHandler.sendMessage(message);
                        }
                    }
                }).start();
                break;
            // Closing the tip overlay is saved so setupViews keeps it hidden next time.
            case R.id.close_image:
                binding.overlayLayout.setVisibility(View.GONE);
                userSettings.setIsTrashTopClose(true);
                break;
            case R.id.badge_image:
                finish();
                break;
        }
    }

    @Override
    public void parseIntentExtras(Bundle intentExtras) {

    }
}
