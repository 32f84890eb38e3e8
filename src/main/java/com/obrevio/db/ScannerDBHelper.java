package com.obrevio.db;

import app.sync3.SyncCallback2;

import app.sync.SyncUploadTask;
import app.sync.SyncTaskManager;

import app.util.PairLogger;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.EventPoster;
import app.util.JsonUtils;


import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.data.Note;
import com.obrevio.data.Option;
import com.obrevio.entity.AntiData;
import com.obrevio.entity.ConvertDoc;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.SignDao;
import com.obrevio.entity.SignatureDao;
import com.obrevio.entity.SingleWaterMark;
import com.obrevio.entity.SyncImageState;
import com.obrevio.entity.TagDao;
import com.obrevio.entity.ScanSettings;
import com.obrevio.login.loginbean.RlmDoc;
import com.obrevio.login.loginbean.RlmFolder;
import com.obrevio.login.loginbean.RlmPageItem;
import com.obrevio.login.loginbean.RlmSign;
import com.obrevio.login.loginbean.RlmTag;
import com.obrevio.login.loginbean.RlmWatermark;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;
import com.google.common.reflect.TypeToken;
import com.quatetro.phplogin.bean.Mission;
import com.quatetro.phplogin.login.CHttpManager;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bson.types.ObjectId;

import app.sync3.EntityConverter;
import app.sync3.AppDatabaseHelper;
import app.sync3.CloudSyncManager;

public class ScannerDBHelper {
    /**
     * The writable database behind every query and update in this class; write-ahead logging is
     * switched on in the constructor.
     */
    private SQLiteDatabase db;
    /**
     * Source of the signed-in user id, the getSafeUserId() owner, the team id and the pause and
     * close flags; most write paths read these to decide whether to contact the sync manager at
     * all.
     */
    private AppPrefs userSettings;
    /**
     * Receives record saves, deletions and Realm merges; most write methods call it only when a
     * team id is set and sync is neither paused nor closed.
     */
    private CloudSyncManager syncManager;
    /**
     * Kept for the external files directory used by the transfer methods, and passed to
     * copyDocTagToUser by moveDoc for its string resources.
     */
    private Context context;
    /**
     * Used only for its bitmap memory cache, whose entries for a page are removed after that
     * page's images are downloaded.
     */
    MyApplication app;
    /**
     * Page image directory ending in a slash, so a page_name is appended directly; the same prefix
     * forms the memory-cache keys and the paths of files removed on permanent deletion.
     */
    private String docPath;
    private AppDatabaseHelper dbHelper;

    /**
     * Gets the database, preferences and sync manager through their getInstance methods, so
     * several helper instances share them; docPath is computed once here from the external files
     * directory.
     */
    public ScannerDBHelper(Context context){
        dbHelper = AppDatabaseHelper.getInstance(context);
        db = dbHelper.getWritableDatabase();
        // With write-ahead logging, reads from other connections are not blocked by a write in
        // progress on this database.
        db.enableWriteAheadLogging();
        userSettings = AppPrefs.getInstance(context);
        syncManager = CloudSyncManager.getInstance(context);
        this.context = context;
        this.docPath = context.getExternalFilesDir("")+"/MyTinyScan/Doc/";
        this.app = MyApplication.getApplication(context);
    }

    /**
     * Records the outcome of a PDF transfer started by syncDocPdf. It reloads the stored doc
     * instead of trusting the passed object, parses doc_resources as SyncImageState entries, sets
     * the named entry to state 0 (or removes it when isdelete) and appends a state-0 entry when
     * the name is absent. issuccess is false for uploads and true for downloads. When every entry
     * is then 0, an upload marks the doc for a record push and a download settles it at syncstate
     * 0; an empty doc_resources makes the call do nothing.
     */
    private void updateDocResourceState(DocSetting docSetting, String name,
                                       boolean issuccess, boolean isdelete) {
        DocSetting storedDoc = getDoc(docSetting.get_id());
        String doc_resources = storedDoc.getDoc_resources();
        if (!TextUtils.isEmpty(doc_resources)) {
            boolean is_finish = true;
            boolean is_has = false;
            List<SyncImageState> syncImageStates = JsonUtils.parseJsonList(doc_resources, SyncImageState.class);
            for (int m = 0; m < syncImageStates.size(); m++) {
                if (syncImageStates.get(m).getName().equals(name)) {
                    if(isdelete){
                        syncImageStates.remove(syncImageStates.get(m));
                    }else {
                        // The transfer is recorded as done by state 0, with upload_time set to the
                        // current epoch second.
                        syncImageStates.get(m).setState(0);
                        syncImageStates.get(m).setUpload_time(System.currentTimeMillis() / 1000);
                    }
                    is_has = true;
                }
            }
            // A name that was not tracked yet is appended as already finished, so the stored list
            // still names every transferred file.
            if (!is_has) {
                SyncImageState syncImageState = new SyncImageState();
                syncImageState.setUpload_time(System.currentTimeMillis() / 1000);
                syncImageState.setName(name);
                syncImageState.setState(0);
                syncImageStates.add(syncImageState);
            }

            // The doc counts as finished only if no entry, old or new, has a nonzero state; states
            // [0, 1] leave it unfinished, [0, 0] finish it.
            for (int i = 0; i < syncImageStates.size(); i++) {
                if(syncImageStates.get(i).getState()!=0){
                    is_finish = false;
                    break;
                }
            }
            // Saved on the in-memory copy first; every branch below writes it through updateDoc.
            storedDoc.setDoc_resources(AppUtils.toJson(syncImageStates));
            if(is_finish){
                if(!issuccess){
                    // Writing syncstate 1 to the row first matters: updateDoc replaces a requested
                    // 1 by a stored 4, 3 or 2, so without this step the old pending state would
                    // survive and the finished upload would not be pushed.
                    updateDocSyncState(storedDoc.get_id(), 1);
                    storedDoc.setSyncstate(1);
                    storedDoc.setUpdate_time(System.currentTimeMillis() / 1000);
                }else {
                    // A finished download needs no push, so the doc is settled at 0 and is_finish
                    // is cleared to keep updateDoc from sending the record.
                    storedDoc.setSyncstate(0);
                    is_finish = false;
                }
            }else {
                is_finish = false;
            }
            // Only a finished upload reaches updateDoc with changeSyncState true; every other
            // outcome just stores the updated resource list.
            if(!issuccess){
                updateDoc(storedDoc, is_finish, false);
            }else {
                updateDoc(storedDoc, false, false);
            }

        }
    }

    /**
     * reachmax of the stored doc, or 0 when the doc does not exist; doc and page writes skip their
     * cloud calls when it is 1.
     */
    private int getReachMax(String docId) {
        DocSetting docSetting = getDoc(docId);
        if (docSetting != null) {
            return docSetting.getReachmax();
        }
        return 0;
    }


    /**
     * Stored syncstate of a doc, with 1 returned when no row exists, so a missing doc never
     * triggers the keep-stored-state rule in updateDoc and updateDocValues.
     */
    private int getDocSyncState(String docId) {
        DocSetting docSetting = getDoc(docId);
        if (docSetting != null) {
            return docSetting.getSyncstate();
        }
        return 1;
    }

    /**
     * Stored syncstate of a page, with 2 returned when no row exists; in updatePage that default
     * never matches the 1, 3 or 4 that would replace the requested state.
     */
    private int getPageSyncState(String pageItemId) {
        Page page = getPage(pageItemId);
        if (page != null) {
            return page.getSyncstate();
        }
        return 2;
    }

    /**
     * Records the outcome of one page transfer from syncPageImages. isOrigin 0 means name is an
     * image entry in page_resources, 1 a sign_data in sign_list; only that list is edited and
     * written back. issuccess is false for uploads and true for downloads. The page is finished
     * when every image entry with a known suffix and every signature of type 0, 1 or 3 is at state
     * 0: an upload then sets syncstate 2 and pushes the page, a download sets 0 and clears cached
     * bitmaps. synchronized keeps two callbacks from interleaving their read-modify-write of this
     * row.
     */
    private synchronized void updatePageResourceState(Page page, String name, boolean issuccess, boolean isdelete, int isOrigin) {
        // Reloaded from the database because the Page captured when the transfer was queued may
        // hold a stale resource list.
        Page storedPage = getPage(page.get_id());
        if (storedPage != null) {
            String page_resources = storedPage.getPage_resources();
            String sign_list = storedPage.getSign_list();
            // isfinish tracks the image list and isfinish1 the signature list; both start true, so
            // an empty list counts as finished.
            boolean isfinish = true;
            boolean isfinish1 = true;
            if (!TextUtils.isEmpty(page_resources)) {
                List<SyncImageState> syncImageStates = JsonUtils.parseJsonList(page_resources, SyncImageState.class);
                // Only an image transfer edits page_resources; a signature transfer still
                // evaluates the image list below without changing it.
                if (isOrigin == 0) {
                    boolean is_has = false;
                    for (int m = 0; m < syncImageStates.size(); m++) {
                        if (syncImageStates.get(m).getName().equals(name)) {
                            if(isdelete){
                                syncImageStates.remove(syncImageStates.get(m));
                            }else {
                                // A download keeps the old upload_time, while an upload stamps the
                                // current epoch second.
                                syncImageStates.get(m).setState(0);
                                if(!issuccess){
                                    syncImageStates.get(m).setUpload_time(System.currentTimeMillis() / 1000);
                                }
                            }
                            is_has = true;
                        }
                    }
                    // An untracked name is appended as finished, so a file transferred by the
                    // caller is recorded even if the list did not hold it yet.
                    if (!is_has) {
                        SyncImageState syncImageState = new SyncImageState();
                        if(!issuccess){
                            syncImageState.setUpload_time(System.currentTimeMillis() / 1000);
                        }
                        syncImageState.setName(name);
                        syncImageState.setState(0);
                        syncImageStates.add(syncImageState);
                    }
                }
                // Entries whose names lack these five suffixes are ignored, so extra names cannot
                // hold the page back; for example [x_result.jpg:0, x_thumb.jpg:1] is unfinished,
                // while [x_result.jpg:0, other.png:1] is finished.
                for (int i = 0; i < syncImageStates.size(); i++) {
                    if (syncImageStates.get(i).getName().endsWith("_origin.jpg") ||
                            syncImageStates.get(i).getName().endsWith("_result.jpg")
                            || syncImageStates.get(i).getName().endsWith("_thumb.jpg")
                            || syncImageStates.get(i).getName().endsWith("_frontorigin.jpg")
                            || syncImageStates.get(i).getName().endsWith("_backorigin.jpg")) {
                        if (syncImageStates.get(i).getState() != 0) {
                            isfinish = false;
                            break;
                        }
                    }
                }
                if (isOrigin == 0) {
                    storedPage.setPage_resources(AppUtils.toJson(syncImageStates));
                }
            } else {
                // A page with no resource list is settled at syncstate 0 without a push, and
                // isfinish stays true for the checks below.
                storedPage.setSyncstate(0);
                updatePage(storedPage, false);
            }
            if (!TextUtils.isEmpty(sign_list)) {
                List<SignatureDao> signatureDaos = JsonUtils.parseJsonList(sign_list, SignatureDao.class);
                // Signatures are matched on sign_data, which is also the file name used for their
                // upload or download.
                if (isOrigin == 1) {
                    for (int m = 0; m < signatureDaos.size(); m++) {
                        if (signatureDaos.get(m).getSign_data().equals(name)) {
                            if(isdelete){
                                signatureDaos.remove(signatureDaos.get(m));
                            }else {
                                signatureDaos.get(m).setState(0);
                            }
                        }
                    }
                }

                // Only signature types 0, 1 and 3 carry files, the same types syncPageImages
                // transfers; other types never block completion.
                for (int i = 0; i < signatureDaos.size(); i++) {
                    if (signatureDaos.get(i).getState() != 0) {
                        if (signatureDaos.get(i).getType() == 0 || signatureDaos.get(i).getType() == 1 || signatureDaos.get(i).getType() == 3) {
                            isfinish1 = false;
                            break;
                        }
                    }
                }
                if (isOrigin == 1) {
                    storedPage.setSign_list(AppUtils.toJson(signatureDaos));
                }
            }

            // Both lists are complete: a download settles the page here, an upload pushes it.
            if (isfinish && isfinish1) {
                if (issuccess) {
                    String pageresources = storedPage.getPage_resources();
                    // Resources and syncstate 0 are written in one update, so the row never shows
                    // state 0 next to a stale list.
                    updatePageResourcesAndState(storedPage.get_id(), pageresources, 0);
                    // Four cache keys exist per page: the plain path and the paths prefixed with
                    // "main", "mainlist" and "mainlib"; each is removed from the memory cache
                    // after the download.
                    if (app.getBitmapFromMemCache(docPath + storedPage.getPage_name()) != null) {
                        app.getmMemoryCache().remove(docPath + storedPage.getPage_name());
                    }
                    if (app.getBitmapFromMemCache("main" + docPath + storedPage.getPage_name()) != null) {
                        app.getmMemoryCache().remove("main" + docPath + storedPage.getPage_name());
                    }
                    if (app.getBitmapFromMemCache("mainlist" + docPath + storedPage.getPage_name()) != null) {
                        app.getmMemoryCache().remove("mainlist" + docPath + storedPage.getPage_name());
                    }
                    if (app.getBitmapFromMemCache("mainlib" + docPath + storedPage.getPage_name()) != null) {
                        app.getmMemoryCache().remove("mainlib" + docPath + storedPage.getPage_name());
                    }

                    String doc_id = storedPage.getDoc_id();
                    String firstPageName = getFirstPageName(doc_id);
                    // The event is posted only when the doc's first page name contains this page
                    // id; names built as id plus ".jpg", such as "p1.jpg", contain the id "p1".
                    if (firstPageName.contains(storedPage.get_id())) {
                        EventPoster.postDownloadImage();
                    }
                } else {
                    // Writing 2 to the row before updatePage matters: updatePage keeps a stored 1,
                    // 3 or 4 over a requested 2, so without this step the page would stay in its
                    // old state.
                    updatePageSyncState(storedPage.get_id(), 2);
                    storedPage.setSyncstate(2);
                    storedPage.setUpdate_time(System.currentTimeMillis() / 1000);
                    // changestate true makes updatePage push the page record and, once all pages
                    // of the doc are settled, send them with syncPages.
                    updatePage(storedPage, true);
                }
                // Stores the time of the last completed transfer set, for uploads and downloads
                // alike.
                userSettings.setCloudSyncTime(System.currentTimeMillis());
            } else {
                if (isOrigin == 0) {
                    // Images are done even though a signature is still pending, so after a
                    // download the cached bitmaps are already cleared here.
                    if (isfinish && issuccess) {
                        if (app.getBitmapFromMemCache(docPath + storedPage.getPage_name()) != null) {
                            app.getmMemoryCache().remove(docPath + storedPage.getPage_name());
                        }
                        if (app.getBitmapFromMemCache("main" + docPath + storedPage.getPage_name()) != null) {
                            app.getmMemoryCache().remove("main" + docPath + storedPage.getPage_name());
                        }
                        if (app.getBitmapFromMemCache("mainlist" + docPath + storedPage.getPage_name()) != null) {
                            app.getmMemoryCache().remove("mainlist" + docPath + storedPage.getPage_name());
                        }
                        if (app.getBitmapFromMemCache("mainlib" + docPath + storedPage.getPage_name()) != null) {
                            app.getmMemoryCache().remove("mainlib" + docPath + storedPage.getPage_name());
                        }
                        String doc_id = storedPage.getDoc_id();
                        String firstPageName = getFirstPageName(doc_id);
                        if (firstPageName.contains(storedPage.get_id())) {
                            EventPoster.postDownloadImage();
                        }
                    }
                    // Only the column is written; syncstate is left as it is until the remaining
                    // transfers finish.
                    String result1 = storedPage.getPage_resources();
                    updatePageResources(storedPage.get_id(), result1);
                } else {
                    // A signature transfer stores its updated list the same way, without touching
                    // syncstate.
                    String result = storedPage.getSign_list();
                    updateSignList(storedPage.get_id(), result);
                }
            }
        }
    }

    /**
     * Trashes a folder with everything below it. Docs directly inside, every nested folder and
     * their docs get delete_time 1, which getTrashedFolderDocs and getTrashedSubFolders look for
     * during restore and permanent deletion; only the top folder gets the current epoch second, so
     * it alone appears as a dated trash entry for getExpiredTrashFolders. Each change is written
     * with syncstate 1 and pushed when sync is on. A null folder is ignored.
     */
    public void moveFolderToTrash(DocSetting docsetting) {
        if (docsetting != null) {
            ArrayList<DocSetting> docSettings = getFolderDocs(docsetting.get_id());
            for (DocSetting docSetting1 : docSettings) {
                moveDocToFolderTrash(docSetting1);
            }
            ArrayList<DocSetting> folders = getSubFolders(docsetting.get_id());
            // folders grows while it is walked, since size() is read on every pass; appending each
            // folder's children makes this a breadth-first walk of the whole subtree without
            // recursion.
            for (int i = 0; i < folders.size(); i++) {
                DocSetting docSetting = folders.get(i);
                String parent_id = docSetting.get_id();
                docSetting.setSyncstate(1);
                docSetting.setDelete_time(1);
                docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
                updateFolder(docSetting, true);
                // The children are still active at this point, so getSubFolders finds them even
                // though their parent was just marked.
                folders.addAll(getSubFolders(parent_id));
                ArrayList<DocSetting> docSettings1 = getFolderDocs(parent_id);
                for (DocSetting docSetting1 : docSettings1) {
                    moveDocToFolderTrash(docSetting1);
                }
            }
            // The top folder is written last, after its subtree, and with a timestamp instead of
            // 1.
            docsetting.setSyncstate(1);
            docsetting.setDelete_time(System.currentTimeMillis() / 1000);
            docsetting.setUpdate_time(System.currentTimeMillis() / 1000);
            updateFolder(docsetting, true);
        }
    }

    /**
     * Collects every missions row of the user into Mission objects; an unknown uid yields an empty
     * set.
     */
    public Set<Mission> getMissions(String uid) {
        Set<Mission> missions = new HashSet<>();
        String sql = "select * from missions where uid = '" + uid + "'";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String missionKey = cursor.getString(cursor.getColumnIndex("missionKey"));
            long createTimestamp = cursor.getLong(cursor.getColumnIndex("time"));

            Mission mission = new Mission();
            mission.setId(id);
            mission.setCreateTimestamp(createTimestamp);
            mission.setMissionKey(missionKey);

            missions.add(mission);
        }
        cursor.close();
        return missions;
    }

/**
 * Returns a name no active doc uses in the target place: inside a folder the check covers every
 * owner's docs in that folder, at the root only the user's docs with no folder. Candidates are
 * docName, docName(1), docName(2) and so on, each built from the original name. With "Scan" and
 * "Scan(1)" taken, the loop tries "Scan", then "Scan(1)", and returns "Scan(2)".
 */
public String getUniqueDocName(String docName, String folderId, String uid) {
    // The name is escaped before it is embedded in the SQL text; each new candidate is escaped
    // again inside the loop.
    String escape = AppUtils.escapeSql(docName);
    String uniqueName = docName;
    int n = 1;

    // null and "" both select the root branch.
    if(folderId != null && !folderId.equals("")){
        while (true) {
            Cursor cursor = db.query("doc", null, "doc_name= '" + escape + "' and folderid = '" + folderId + "' and " +
                    "delete_time = 0", null, null, null, null);
            // A hit means the candidate is taken and the next suffix is tried; the cursor is
            // closed on both paths before the next query.
            if (cursor.moveToFirst()) {
                uniqueName = docName+"("+n+")";
                escape = AppUtils.escapeSql(uniqueName);
                n++;
                cursor.close();
            }else {
                cursor.close();
                break;
            }
        }
    } else {
        while (true) {
            Cursor cursor = db.query("doc", null, "doc_name= '" + escape + "' and (folderid is null or folderid = '') and " +
                    "delete_time = 0 and uid = '" + uid + "'", null, null, null, null);
            if (cursor.moveToFirst()) {
                uniqueName = docName+"("+n+")";
                escape = AppUtils.escapeSql(uniqueName);
                n++;
                cursor.close();
            }else {
                cursor.close();
                break;
            }
        }
    }

    return uniqueName;
}

    /**
     * Removes every local folder, doc, page, watermark, tag and sign row of the user and clears
     * the stored user id; image files on disk and the conversion, mission, share and coin tables
     * are left as they are.
     */
    public void deleteUserData(String uid) {
        // Cleared before the deletes; the uid argument still names the user whose rows are
        // removed.
        userSettings.setUserId("");
        db.delete("folder", "uid = ?", new String[]{uid});
        db.delete("doc", "uid = ?", new String[]{uid});
        db.delete("page", "uid = ?", new String[]{uid});
        db.delete("watermark", "uid = ?", new String[]{uid});
        db.delete("tag", "uid = ?", new String[]{uid});
        db.delete("sign", "uid = ?", new String[]{uid});
    }

    /**
     * Looks up the newest PicturePath row (highest id) for startPath and returns its endpath, or
     * startPath itself when no mapping exists.
     */
    public String getEndPath(String startPath) {
        String endPath = startPath;

        String[] projection = {"id", "endpath"};

        String selection = "startpath = ?";

        String[] selectionArgs = { startPath };

        String orderBy = "id DESC";

        Cursor cursor = db.query(
                "PicturePath",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                orderBy
        );

        if (cursor.moveToFirst()) {
            endPath = cursor.getString(cursor.getColumnIndex("endpath"));
        }
        cursor.close();

        return endPath;
    }

    /**
     * Same scheme as getUniqueDocName for folders: tries docName, docName(1), docName(2) and so on
     * until no active folder of the user under parentId has that name.
     */
    public String getUniqueFolderName(String docName, String parentId, String uid) {
        String escape = AppUtils.escapeSql(docName);
        String uniqueName = docName;
        int n = 1;
        while (true) {
            Cursor cursor = db.query("folder", null, "folder_name= '" + escape + "' and parent_folder_id = '" + parentId + "' and " + "delete_time = 0 and uid = '" + uid + "'", null, null, null, null);
            if (cursor.moveToFirst()) {
                uniqueName = docName+"("+n+")";
                escape = AppUtils.escapeSql(uniqueName);
                n++;
                cursor.close();
            }else {
                cursor.close();
                break;
            }
        }
        return uniqueName;
    }

    /**
     * Pushes everything this user still has pending. Rows with an empty uid are first given this
     * uid, then the pending folders, docs (each with its syncstate-1 pages), pages, watermarks,
     * signs and tags are gathered and sent in one syncAllRecords call. The call is made only when
     * there is at least one folder, doc or page, so signs, tags or watermarks alone are not sent
     * from here. Exceptions are caught here and not rethrown.
     */
    public void uploadPendingRecords(String uid) {
        try {
            // Runs first because the queries below filter on uid, so records created before
            // sign-in would otherwise be left out.
            assignUidToRecords(uid);
            ArrayList<DocSetting> folders = getFoldersToSync(uid);
            ArrayList<DocSetting> docSettings = getDocsToSync(uid);
            for (int n= 0 ; n< docSettings.size();n++){
                PairLogger.log("mtest", "syncsdk aaaaaaaassss size needupload "+JsonUtils.toJson(docSettings.get(n)));
            }
            ArrayList<Page> pages = getPagesToSync(uid);
            ArrayList<ScanSettings> needUploads = getWatermarksToSync(uid);
            ArrayList<SignDao> needUploads1 = getSignsToSync(uid);
            ArrayList<TagDao> needUploads2 = getTagsToSync(uid);
            if (folders.size() + docSettings.size() + pages.size() > 0) {
                PairLogger.log("mtest", "syncsdk aaaaaaaassss size needupload "+folders.size() + docSettings.size() + pages.size());
                syncManager.syncAllRecords(folders, docSettings, pages,needUploads1,needUploads,needUploads2,this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Number of active pages of the doc; the sort order has no effect on the count.
     */
    public int getPageCount(String docId) {
        Cursor cursor = db.query("page", null, "doc_id= '" + docId + "' and " +
                "delete_time = 0", null, null, null, "pageindex asc , create_time asc");
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        return 0;
    }

    /**
     * Sums file_size over the signed-in user's active pages whose syncstate is not 1 and compares
     * it with getCloudTotalSize() times 1024. For example, a total size of 2 gives a limit of
     * 2048, so pages summing to 2100 report full. With no team id the answer is false whatever the
     * usage; moveDoc uses the result to set reachmax.
     */
    public boolean isCloudStorageFull() {
        double max = 0;
        boolean ismax = false;
        String sql = "select file_size from page where delete_time =0 and syncstate !=1 and uid = '" + userSettings.getUserId() + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                double file_size = cursor.getDouble(0);
                max = max + file_size;
            }
            cursor.close();
        }
        if (max >= userSettings.getCloudTotalSize() * 1024) {
            ismax = true;
        }
        if (TextUtils.isEmpty(userSettings.getTeamId())) {
            ismax = false;
        }
        return ismax;
    }

    /**
     * All active docs of the user, most recently updated first; the list is also written to the
     * verbose log.
     */
    public ArrayList<DocSetting> getAllDocs(String uid) {
        Cursor cursor = db.query("doc", null, "delete_time = 0 and uid = '" + uid + "'", null, null, null, "update_time desc");
        ArrayList<DocSetting> docSettings = EntityConverter.toDocList(cursor);
        Log.v("mtest", "sycnsdk alldocs "+JsonUtils.toJson(docSettings));
        return docSettings;
    }

    /**
     * First page row with this id, or null; deleted pages are returned too.
     */
    public Page getPage(String pageId) {
        Cursor cursor = db.query("page", null, "_id= '" + pageId + "'", null, null, null, null);
        ArrayList<Page> pages = EntityConverter.toPageList(cursor);
        if (pages != null && pages.size() > 0) {
            return pages.get(0);
        }
        return null;
    }

    /**
     * Hard delete of one doc row, unlike the delete_time marking used elsewhere; its pages are
     * left in place.
     */
    public void deleteDocRow(String id, String uid) {
        db.delete("doc", "_id = ? and uid = ?", new String[]{id, uid});
    }

    /**
     * Docs of the user whose syncstate is not 0, oldest first, each carrying its syncstate-1 pages
     * so one sync call has both levels.
     */
    public ArrayList<DocSetting> getDocsToSync(String uid) {
        Cursor cursor = db.query("doc", null, "syncstate !=0 and uid = '" + uid + "'", null, null, null, "create_time asc");
        ArrayList<DocSetting> docSettings = EntityConverter.toDocList(cursor);
        for (int m = 0; m < docSettings.size(); m++) {
            DocSetting docSetting = docSettings.get(m);
            ArrayList<Page> pages = getDocPagesToSync(docSetting.get_id());
            docSetting.setPages(pages);
        }
        return docSettings;
    }

    /**
     * Counts pages whose delete_time is 0 or NULL, whereas countPages counts only 0.
     */
    public int countAllActivePages(String docId) {
        String sql = "select count(*) from page where doc_id = '" + docId + "' and (delete_time = 0 or delete_time is null)";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int pageNumber = cursor.getInt(0);
        cursor.close();
        return pageNumber;
    }

    /**
     * Hard delete of a folder row; its docs and subfolders are not touched.
     */
    public void deleteFolderRow(String id) {
        db.delete("folder", "_id = ?", new String[]{id});
    }

    /**
     * Folders of the user with any nonzero syncstate.
     */
    public ArrayList<DocSetting> getFoldersToSync(String uid) {
        Cursor cursor = db.query("folder", null, "syncstate !=0 and uid = '" + uid + "'", null, null, null, null);
        ArrayList<DocSetting> docSettings = EntityConverter.toFolderList(cursor);
        return docSettings;
    }

    /**
     * Active pages of the doc counted in SQL; a NULL delete_time is not counted here.
     */
    public int countPages(String docId) {
        String sql = "select count(*) from page where doc_id = '" + docId + "' and delete_time = 0";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int pageNumber = cursor.getInt(0);
        cursor.close();
        return pageNumber;
    }

    /**
     * Hard delete of one page row owned by uid.
     */
    public void deletePageRow(String id, String uid) {
        db.delete("page", "_id = ? and uid = ?", new String[]{id, uid});
    }

    /**
     * Active pages of the user with syncstate 4 or 2, the set uploadPendingRecords sends.
     */
    public ArrayList<Page> getPagesToSync(String uid) {
        Cursor cursor = db.query("page", null, "(syncstate = 4 or syncstate=2) and uid = '" + uid + "' and delete_time = 0", null, null, null, null);
        ArrayList<Page> pages = EntityConverter.toPageList(cursor);
        return pages;
    }

    /**
     * Finds the page's zero-based place among the doc's active pages ordered by pageindex and
     * returns it with the page count under the keys "index" and "sum". For pages A, B, C in that
     * order, B yields index 1 and sum 3. Returns null when the page is not an active page of the
     * doc.
     */
    public Map getPagePosition(String docId, String pageId) {
        Cursor cursor = db.query("page", new String[]{"_id"}, "doc_id= '" + docId + "' and " +
                "delete_time = 0", null, null, null, "pageindex asc");
        int num = cursor.getCount();
        int index = -1;
        while (cursor.moveToNext()) {
            String pageid = cursor.getString(0);
            if (pageId.equals(pageid)) {
                // The cursor position is the row's place in the ordered result, so no separate
                // counter is needed.
                index = cursor.getPosition();
                Map<String, Integer> map = new HashMap<>();
                map.put("index", index);
                map.put("sum", num);
                cursor.close();
                return map;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Hard delete of every page row of the doc owned by uid, active or not.
     */
    public void deleteDocPageRows(String docId, String uid) {
        db.delete("page", "doc_id = ? and uid = ?", new String[]{docId, uid});
    }

    /**
     * Active pages of the doc with syncstate 1, ordered by pageindex; getDocsToSync attaches them
     * to each pending doc.
     */
    public ArrayList<Page> getDocPagesToSync(String docId) {
        Cursor cursor = db.query("page", null, "doc_id= '" + docId + "' and " +
                "delete_time = 0 and syncstate =1", null, null, null, "pageindex asc");
        ArrayList<Page> pages = EntityConverter.toPageList(cursor);
        return pages;
    }

    /**
     * Raw sign_list JSON of the page, or null when the page does not exist or the column is null.
     */
    public String getSignList(String pageId) {
        String sql = "select sign_list from page where _id = '" + pageId + "'";
        String sign_list = null;
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            sign_list = cursor.getString(0);
        }
        cursor.close();
        return sign_list;
    }

    /**
     * Hard delete of a sign row; updateSign calls it after a remote delete.
     */
    public void deleteSignRow(String id) {
        db.delete("sign", "_id = ?", new String[]{id});
    }

    /**
     * Signs of the user with syncstate 1 or 2.
     */
    public ArrayList<SignDao> getSignsToSync(String uid) {
        Cursor cursor = db.query("sign", null, "(syncstate =1 or syncstate =2) and uid = '" + uid + "'", null, null, null, null);
        ArrayList<SignDao> signDaos = EntityConverter.toSignList(cursor);
        return signDaos;
    }

    /**
     * Every page of the user, deleted ones included, most recently updated first.
     */
    public ArrayList<Page> getAllPages(String uid) {
        ArrayList<Page> pages = new ArrayList<>();
        Cursor cursor = db.query("page", null, "uid = '"+uid+"'", null, null, null, "update_time desc");
        pages = EntityConverter.toPageList(cursor);
        return pages;
    }

    /**
     * Hard delete of a watermark row, called after its remote delete.
     */
    public void deleteWatermarkRow(String id) {
        db.delete("watermark", "_id = ?", new String[]{id});
    }

    /**
     * Tags of the user with syncstate 1 or 2.
     */
    public ArrayList<TagDao> getTagsToSync(String uid) {
        Cursor cursor = db.query("tag", null, "(syncstate=1 or syncstate =2) and uid = '" + uid + "'", null, null, null, null);
        ArrayList<TagDao> tagDaos = EntityConverter.toTagList(cursor);
        return tagDaos;
    }

    /**
     * Active pages of the doc in display order: pageindex, then create_time for equal indexes.
     */
    public ArrayList<Page> getDocPages(String doc_id) {
        Cursor cursor = db.query("page", null, "doc_id= '" + doc_id + "' and " +
                "delete_time = 0", null, null, null, "pageindex asc , create_time asc");
        ArrayList<Page> pages = EntityConverter.toPageList(cursor);
        return pages;
    }

    /**
     * Brings a trashed doc back for uid: delete_time 0, syncstate 1 and a fresh update time, then
     * written through updateDoc, which pushes it when sync is on. When syncstat is true, the doc's
     * active pages are also given the same owner and syncstate 1 and pushed one by one;
     * restoreFolder sets that flag when ownership changes.
     */
    public void restoreDoc(DocSetting docSetting, String uid, boolean syncstat) {
        long update_time = System.currentTimeMillis() / 1000;
        docSetting.setDelete_time(0);
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(update_time);
        docSetting.setUid(uid);

        if (syncstat) {
            ArrayList<Page> pages = getDocPages(docSetting.get_id());
            if (pages != null) {
                for (Page page : pages) {
                    page.setUid(docSetting.getUid());
                    page.setDelete_time(0);
                    page.setUpdate_time(update_time);
                    page.setSyncstate(1);
                    // changestate true makes updatePage push each page record and queue its
                    // images.
                    updatePage(page, true);
                }
            }
            syncstat = true;
        } else {
            syncstat = false;
        }
        updateDoc(docSetting, true, syncstat);
    }

    /**
     * Watermarks of the user with syncstate 1 or 2.
     */
    public ArrayList<ScanSettings> getWatermarksToSync(String uid) {
        Cursor cursor = db.query("watermark", null, "(syncstate=1 or syncstate =2) and uid = '" + uid + "'", null, null, null, null);
        ArrayList<ScanSettings> watermarks = EntityConverter.toWatermarkList(cursor);
        return watermarks;
    }

    /**
     * Same query and order as getDocPages; getPagesIfAllSynced builds on it.
     */
    public ArrayList<Page> loadDocPages(String doc_id) {
        ArrayList<Page> pages = new ArrayList<>();
        Cursor cursor = db.query("page", null, "doc_id = '" + doc_id + "' and delete_time = 0", null, null, null, "pageindex asc, create_time asc");
        pages = EntityConverter.toPageList(cursor);
        return pages;
    }

    /**
     * Restores a trashed doc under a new name and folder, with delete_time 0, syncstate 1 and the
     * given update time. A doc owned by the getSafeUserId() user is, when getHideSafeFolder() is
     * true, handed to the signed-in user at the root, and its active pages follow with syncstate 1
     * and a push each. The doc row is then written and pushed by updateDoc. The doc must exist.
     */
    public void restoreDocWithName(String docId, String docName, String folderId, long update_time) {
        DocSetting docSetting = getDoc(docId);

        docSetting.setDelete_time(0);
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(update_time);
        docSetting.setDoc_name(docName);
        docSetting.setFolderid(folderId);
        boolean syncstat = false;
        if (userSettings.getSafeUserId().equals(docSetting.getUid())) {
            if(userSettings.getHideSafeFolder()){
                docSetting.setUid(userSettings.getUserId());
                // Cleared so the doc lands at the root of its new owner instead of in a folder of
                // the previous one.
                docSetting.setFolderid("");
                ArrayList<Page> pages = getDocPages(docSetting.get_id());
                if (pages != null) {
                    for (Page page : pages) {
                        page.setUid(docSetting.getUid());
                        page.setDelete_time(0);
                        page.setUpdate_time(update_time);
                        page.setSyncstate(1);
                        updatePage(page, true);
                    }
                }
                syncstat = true;
            }
        }
        updateDoc(docSetting, true, syncstat);
    }

    /**
     * Signs of the user with syncstate 1 or 3.
     */
    public ArrayList<SignDao> getSignsToTransfer(String uid) {
        Cursor cursor = db.query("sign", null, "(syncstate =1 or syncstate =3) and uid = '" + uid + "'", null, null, null, null);
        ArrayList<SignDao> signDaos = EntityConverter.toSignList(cursor);
        return signDaos;
    }


    /**
     * Conversion jobs of the user that are New or Processing and not deleted, mapped column by
     * column; webViewLink is not read here.
     */
    public ArrayList<ConvertDoc> getPendingConvertDocs(String uid) {
        ArrayList<ConvertDoc> convertDocs = new ArrayList<>();
        String sql = "select * from convertDocs where uid = '" + uid + "' and (convertStatus = 'Processing' or convertStatus = 'New') and isDelete = 0";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String _id = cursor.getString(cursor.getColumnIndex("_id"));
            String fileHash = cursor.getString(cursor.getColumnIndex("fileHash"));
            String docName = cursor.getString(cursor.getColumnIndex("docName"));
            long createAt = cursor.getLong(cursor.getColumnIndex("createAt"));
            long expireAt = cursor.getLong(cursor.getColumnIndex("expireAt"));
            int loadStatus = cursor.getInt(cursor.getColumnIndex("loadStatus"));
            String convertStatus = cursor.getString(cursor.getColumnIndex("convertStatus"));
            String convertType = cursor.getString(cursor.getColumnIndex("convertType"));
            String orgName = cursor.getString(cursor.getColumnIndex("orgName"));
            String docID = cursor.getString(cursor.getColumnIndex("docID"));
            long orgDocUpdateTime = cursor.getLong(cursor.getColumnIndex("orgDocUpdateTime"));
            ConvertDoc convertDoc = new ConvertDoc();
            convertDoc.setId(_id);
            convertDoc.setUid(uid);
            convertDoc.setFileHash(fileHash);
            convertDoc.setDocName(docName);
            convertDoc.setCreateAt(createAt);
            convertDoc.setExpireAt(expireAt);
            convertDoc.setLoadStatus(loadStatus);
            convertDoc.setConvertStatus(convertStatus);
            convertDoc.setConvertType(convertType);
            convertDoc.setOrgName(orgName);
            convertDoc.setDocID(docID);
            convertDoc.setOrgDocUpdateTime(orgDocUpdateTime);

            convertDocs.add(convertDoc);
        }
        cursor.close();
        return convertDocs;
    }

    /**
     * Restores a trashed folder and its trashed contents, renaming it and placing it under
     * folderId. A folder owned by the getSafeUserId() user is, when getHideSafeFolder() is true,
     * given to the signed-in user; the top call (syncstat false) also moves it to the root, while
     * recursive calls keep the parent they are restored into, so the tree keeps its shape. Docs
     * and subfolders with delete_time 1 are then restored, subfolders recursively.
     */
    public void restoreFolder(String id, String folderId, String docName, boolean syncstat) {
        DocSetting docSetting = getFolder(id);
        docSetting.setDoc_name(docName);

        long update_time = System.currentTimeMillis() / 1000;
        docSetting.setUpdate_time(update_time);

        docSetting.setDelete_time(0);
        docSetting.setSyncstate(1);
        docSetting.setFolderid(folderId);

        // Tells restoreDoc to move each doc's pages to the new owner too; it is set only when
        // ownership changed.
        boolean clearrecursive = false;
        if (userSettings.getSafeUserId().equals(docSetting.getUid())) {
            if(userSettings.getHideSafeFolder()){
                docSetting.setUid(userSettings.getUserId());
                if (!syncstat) {
                    docSetting.setFolderid("");
                }
                clearrecursive = true;
            }
        }
        updateFolder(docSetting, true);
        ArrayList<DocSetting> docSettings = getTrashedFolderDocs(id);
        for (int m = 0; m < docSettings.size(); m++) {
            // Each doc gets the folder's current owner, which after the change above is the
            // signed-in user.
            restoreDoc(docSettings.get(m), docSetting.getUid(), clearrecursive);
        }
        ArrayList<DocSetting> folders = getTrashedSubFolders(id);
        for (int m = 0; m < folders.size(); m++) {
            // Children keep their stored parent id and name, and true keeps them under this folder
            // even when ownership changes.
            restoreFolder(folders.get(m).get_id(), folders.get(m).getFolderid(),
                    folders.get(m).getDoc_name(), true);
        }
    }

    /**
     * Signs of the user except those with syncstate 2, newest first.
     */
    public ArrayList<SignDao> getSigns(String uid) {
        ArrayList<SignDao> signDaos = new ArrayList<>();
        String sql = "select * from sign where uid = '" + uid + "' and syncstate != 2 order by create_time desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            SignDao signDao1 = EntityConverter.toSign(cursor);
            signDaos.add(signDao1);
        }
        cursor.close();
        return signDaos;
    }

    /**
     * Same filter as getPendingConvertDocs, counted in SQL.
     */
    public int countPendingConvertDocs(String uid) {
        String sql = "select count(*) from convertDocs where uid = '" + uid + "' and (convertStatus = 'Processing' or convertStatus = 'New') and isDelete = 0";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int convertNumber = cursor.getInt(0);
        cursor.close();
        return convertNumber;
    }

    /**
     * Prepares a doc's tag for another owner. Only the first tag id in the doc's tag list is
     * considered; empty, the text "null" or a built-in tag title return the doc unchanged.
     * Otherwise the tag row is loaded and the target user's tag with the same name is reused or
     * created with a fresh ObjectId, and the doc's tag becomes a one-element list such as "[abc]".
     * A tag id with no stored row clears the tag. The same DocSetting object is changed and
     * returned.
     */
    public DocSetting copyDocTagToUser(Context context, DocSetting docSetting, String userId) {
        String[] builtInTags = context.getResources().getStringArray(R.array.tagtitle);
        List<String> builtInList = Arrays.asList(builtInTags);

        List<String> tagIds = AppUtils.parseStringList(docSetting.getTag());
        String tagName = null;
        if (tagIds != null && tagIds.size() > 0) {
            tagName = tagIds.get(0);
        }

        if (TextUtils.isEmpty(tagName) || "null".equals(tagName)) {
            return docSetting;
        }

        // Built-in titles come from R.array.tagtitle and are kept as they are, with no tag row
        // lookup.
        if (builtInList.contains(tagName)) {
            return docSetting;
        }

        TagDao tagDao = getTag(tagName);


        String tagId = null;
        if (tagDao != null) {
            tagName = tagDao.getTag_name();
            tagId = getTagIdByName(userId, tagName);
            if (TextUtils.isEmpty(tagId)) {
                // The looked-up TagDao is reused as the new row, so its other fields carry over
                // while id, owner, syncstate, name and create time are replaced.
                tagId = new ObjectId().toString();
                tagDao.set_id(tagId);
                tagDao.setUid(userId);
                tagDao.setSyncstate(1);
                tagDao.setTag_name(tagName);
                tagDao.setCreate_time(System.currentTimeMillis() / 1000);
                // insertTag pushes the new tag when its owner is not the getSafeUserId() user and
                // sync is on.
                insertTag(tagDao, true);
            }
        }
        if (tagId != null) {
            ArrayList<String> tagIds1 = new ArrayList<>();
            tagIds1.add(tagId);
            // ArrayList.toString gives the bracketed, comma-separated form, so one id "abc" is
            // stored as "[abc]".
            docSetting.setTag(tagIds1.toString());
        } else {
            docSetting.setTag(null);
        }
        return docSetting;
    }

    /**
     * Tags of the user with syncstate below 2, newest first; only id and name are filled in.
     */
    public ArrayList<TagDao> getTags(String uid) {
        ArrayList<TagDao> tagDaos = new ArrayList<>();
        String sql = "select * from tag where uid = '" + uid + "' and syncstate<2 order by create_time desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String _id = cursor.getString(cursor.getColumnIndex("_id"));
            String tag_name = cursor.getString(cursor.getColumnIndex("tag_name"));
            TagDao tagDao1 = new TagDao();
            tagDao1.set_id(_id);
            tagDao1.setTag_name(tag_name);
            tagDaos.add(tagDao1);
        }
        cursor.close();
        return tagDaos;
    }

    /**
     * The three most recently updated active docs of the user.
     */
    public ArrayList<DocSetting> getRecentDocs(String uid) {
        ArrayList<DocSetting> docSettings = new ArrayList<>();
        String sql = "select * from doc where uid = '" + uid + "' and delete_time = 0 order by update_time desc limit 3";
        Cursor cursor = db.rawQuery(sql, null);
        docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Inserts or updates a conversion job keyed by _id: an existence lookup decides between update
     * and insert.
     */
    public void saveConvertDoc(ConvertDoc convertDoc) {
        ContentValues values = new ContentValues();
        values.put("_id", convertDoc.getId());
        values.put("uid", convertDoc.getUid());
        values.put("docID", convertDoc.getDocID());
        values.put("fileHash", convertDoc.getFileHash());
        values.put("docName", convertDoc.getDocName());
        values.put("createAt", convertDoc.getCreateAt());
        values.put("expireAt", convertDoc.getExpireAt());
        values.put("loadStatus", convertDoc.getLoadStatus());
        values.put("convertStatus", convertDoc.getConvertStatus());
        values.put("isDelete", convertDoc.isDelete());
        values.put("convertType", convertDoc.getConvertType());
        values.put("orgName", convertDoc.getOrgName());
        values.put("orgDocUpdateTime", convertDoc.getOrgDocUpdateTime());

        String sql = "select _id from convertDocs where _id = '" + convertDoc.getId() + "'";
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            db.update("convertDocs", values, "_id = ?", new String[]{convertDoc.getId()});
        } else {
            db.insert("convertDocs", null, values);
        }
    }

    /**
     * Parses the doc's watermark column as AntiData; null when the doc is missing or the column is
     * null. The raw value is logged.
     */
    public AntiData getDocAntiData(String docId) {
        String sql = "select watermark from doc where _id = '" + docId + "'";
        String watemDoc = null;
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            watemDoc = cursor.getString(0);
            Log.e("waterMark data",watemDoc+"  ");
            cursor.close();
            if (watemDoc != null) {
                AntiData antiData = JsonUtils.parseJson(watemDoc, AntiData.class);
                return antiData;
            }

        }
        cursor.close();
        return null;
    }
    
    /**
     * shareCount of the first userData row for uid, or 0 when there is none.
     */
    public int getShareCount(String uid) {
        String sql = "select shareCount from userData where uid = '" + uid + "'";
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            int shareCount = cursor.getInt(0);
            Log.e("get user shore count", shareCount+" ");
            cursor.close();
            return shareCount;
        }
        cursor.close();
        return 0;
    }

    /**
     * Adds a mission row with a random UUID as its id.
     */
    public void insertMission(String uid, String missionKey, long time) {
        String id = UUID.randomUUID().toString();

        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("uid", uid);
        values.put("missionKey", missionKey);
        values.put("time", time);

        db.insert("missions", null, values);
    }

    /**
     * Raw watermark column of the doc, or null when the doc is missing.
     */
    public String getDocWatermark(String docId) {
        String sql = "select watermark from doc where _id = '" + docId + "'";
        String watemDoc = null;
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            watemDoc = cursor.getString(0);
            cursor.close();
            return watemDoc;
        }
        cursor.close();
        return null;
    }


    /**
     * Newest NameMaps entry (highest id) for realname, or realname itself when no mapping exists.
     */
    public String getShowName(String realname) {
        String[] projection = {"id", "realname", "showname"};
    
        String selection = "realname = ?";
    
        String[] selectionArgs = { realname };
    
        String orderBy = "id DESC";
    
        Cursor cursor = db.query(
                "NameMaps",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                orderBy
        );

        String showname = null;
        if(cursor.moveToFirst()){
            showname = cursor.getString(cursor.getColumnIndex("showname"));
        }else {
            showname = realname;
        }
    
        cursor.close();
    
        return showname;
    }

    /**
     * Finds the user's active docs whose lowercased name contains docName, newest update first.
     * Only the stored name goes through lower(), so docName is compared as given. With tagName
     * null or "ALL" no tag filter applies; otherwise tag_list must contain tagName as a substring.
     */
    public ArrayList<DocSetting> searchDocs(String docName, String uid, String tagName) {
        ArrayList<DocSetting> docSettings = new ArrayList<>();
        String escape = AppUtils.escapeSql(docName);
        String sql = "select * from doc where lower(doc_name) like '%" + escape + "%'" + " and uid = '" + uid + "' and tag_list like '%" + tagName + "%' and delete_time = 0 order by update_time desc";
        // The tagged query is built first and replaced by the untagged one when no tag filter
        // applies.
        sql = tagName == null || tagName.equals("ALL") ? "select * from doc where lower(doc_name) like '%" + escape + "%'" + " and uid = '" + uid + "' and delete_time = 0 order by update_time desc" : sql;

        Cursor cursor = db.rawQuery(sql, null);
        docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Loads one conversion job including its webViewLink, or null; docID and orgDocUpdateTime are
     * not read here.
     */
    public ConvertDoc getConvertDoc(String id) {
        int count = 0;
        ConvertDoc convertDoc = null;
        String sql = "select * from convertDocs where _id = '" + id + "'";
        Cursor cursor = db.rawQuery(sql, null);
        count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();

            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            String fileHash = cursor.getString(cursor.getColumnIndex("fileHash"));
            String docName = cursor.getString(cursor.getColumnIndex("docName"));
            long createAt = cursor.getLong(cursor.getColumnIndex("createAt"));
            long expireAt = cursor.getLong(cursor.getColumnIndex("expireAt"));
            int loadStatus = cursor.getInt(cursor.getColumnIndex("loadStatus"));
            String convertStatus = cursor.getString(cursor.getColumnIndex("convertStatus"));
            String convertType = cursor.getString(cursor.getColumnIndex("convertType"));
            String orgName = cursor.getString(cursor.getColumnIndex("orgName"));
            String webViewLink = cursor.getString(cursor.getColumnIndex("webViewLink"));

            cursor.close();
            convertDoc = new ConvertDoc();
            convertDoc.setId(id);
            convertDoc.setUid(uid);
            convertDoc.setFileHash(fileHash);
            convertDoc.setDocName(docName);
            convertDoc.setCreateAt(createAt);
            convertDoc.setExpireAt(expireAt);
            convertDoc.setLoadStatus(loadStatus);
            convertDoc.setConvertStatus(convertStatus);
            convertDoc.setConvertType(convertType);
            convertDoc.setOrgName(orgName);
            convertDoc.setWebViewLink(webViewLink);
        }
        cursor.close();

        return convertDoc;
    }

    /**
     * First sign row with this id, or null.
     */
    public SignDao getSign(String signid) {
        Cursor cursor = db.query("sign", null, "_id= '" + signid + "'", null, null, null, null);
        ArrayList<SignDao> signDaos = EntityConverter.toSignList(cursor);
        if (signDaos != null && signDaos.size() > 0) {
            return signDaos.get(0);
        }
        return null;
    }

    /**
     * Starts the file transfers a page still needs, only while its syncstate is 1, 3 or 4.
     * Signatures of type 0, 1 or 3 and image entries in page_resources are handled by their state:
     * 1 uploads the local file, 3 downloads the remote copy and writes it to disk. Each successful
     * transfer reports back to updatePageResourceState; failure callbacks change nothing, so the
     * entry stays pending for a later call. When no image entry needed a transfer, the page is
     * finalised at once.
     */
    public void syncPageImages(Page page) {
        // No trailing slash here, so each path below adds "/" itself.
        String rootpath = context.getExternalFilesDir("") + "/MyTinyScan/Doc";
        String pageName = page.getPage_name();
        // Default source of the _origin image; page types 10 and 12 read it from other prefixed
        // files, and type 11 uses two files for its front and back entries.
        String source_path = rootpath + "/.original_" + pageName;
        String source_path_front = "";
        String source_path_back = "";
        switch (page.getPage_type()) {
            case 10:
                source_path = rootpath + "/.idcard1original_" + pageName;
                break;
            case 11:
                source_path_front = rootpath + "/.idcard1original_" + pageName;
                source_path_back = rootpath + "/.idcard2original_" + pageName;
                break;
            case 12:
                source_path = rootpath + "/.passportoriginal_" + pageName;
                break;
            default:
                break;
        }
        String data_path = rootpath + "/" + pageName;
        String thumb_path = rootpath + "/.thumb_" + pageName;
        String fontname = page.get_id() + "_origin.jpg";
        String resultname = page.get_id() + "_result.jpg";
        String frontname = page.get_id() + "_frontorigin.jpg";
        String backname = page.get_id() + "_backorigin.jpg";
        String thumbname = page.get_id() + "_thumb.jpg";
        String sign_list = page.getSign_list();
        // This gate also keeps updatePage, which calls back into this method, from starting
        // transfers again once a page is at 2, 0 or 6.
        if (page.getSyncstate() == 1 || page.getSyncstate() == 4 || page.getSyncstate() == 3) {
            if (!TextUtils.isEmpty(sign_list)) {
                List<SignatureDao> signatureDaos = JsonUtils.parseJsonList(sign_list, SignatureDao.class);
                for (int i = 0; i < signatureDaos.size(); i++) {
                    SignatureDao signatureDao = signatureDaos.get(i);
                    if (signatureDao.getType() == 0 || signatureDao.getType() == 1 || signatureDao.getType() == 3) {
                        // Signature files sit in the same directory as page images, named by
                        // sign_data.
                        String pathtemp = rootpath + "/" + signatureDao.getSign_data();
                        if (signatureDao.getState() == 1) {
                            // An upload needs the local file; when it is missing nothing is queued
                            // and the entry stays at state 1.
                            if (new File(pathtemp).exists()) {
                                SyncTaskManager.getInstance().submit(new SyncUploadTask(1, signatureDao.getSign_data(), 0, pathtemp, userSettings.getUserId(), new CHttpManager.CHttpCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // false marks an upload and 1 a signature entry.
                                        updatePageResourceState(page, signatureDao.getSign_data(), false, false, 1);
                                    }

                                    @Override
                                    public void onFailure(String message) {

                                    }
                                }));
                            }
                        } else if (signatureDao.getState() == 3) {

                            // Copied into a final local for use inside the callback.
                            String finalPathtemp = pathtemp;
                            SyncTaskManager.getInstance().submit(new SyncUploadTask(3, signatureDao.getSign_data(), 0, pathtemp, userSettings.getUserId(), new CHttpManager.CHttpCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The download result is base64 text, decoded into the
                                    // signature file before the entry is marked done.
                                    BitmapTools.decodeBase64ToFile(result.toString(), finalPathtemp);
                                    updatePageResourceState(page, signatureDao.getSign_data(), true, false, 1);
                                }

                                @Override
                                public void onFailure(String message) {

                                }
                            }));
                        }
                    }
                }
            }
            String page_resources = page.getPage_resources();
            boolean isalluploaded = true;
            if (!TextUtils.isEmpty(page_resources)) {
                List<SyncImageState> syncImageStates = JsonUtils.parseJsonList(page_resources, SyncImageState.class);
                for (int i = 0; i < syncImageStates.size(); i++) {
                    SyncImageState syncImageState = syncImageStates.get(i);
                    String pathtemp_origin = "";
                    String name = syncImageState.getName();
                    // Each entry name is matched to the local file it mirrors; names outside these
                    // five are skipped and do not affect isalluploaded.
                    if (name.equals(fontname)) {
                        pathtemp_origin = source_path;
                    } else if (name.equals(resultname)) {
                        pathtemp_origin = data_path;
                    } else if (name.equals(frontname)) {
                        pathtemp_origin = source_path_front;
                    } else if (name.equals(backname)) {
                        pathtemp_origin = source_path_back;
                    } else if (name.equals(thumbname)) {
                        pathtemp_origin = thumb_path;
                    } else {
                        continue;
                    }

                    if (syncImageState.getState() == 1) {
                        isalluploaded = false;
                        // the thumbnail is uploaded from the result image
                        if (name.endsWith("_thumb.jpg")) {
                            pathtemp_origin = data_path;
                        }
                        // A missing source file is removed from the list through isdelete, so the
                        // page can still finish.
                        if (new File(pathtemp_origin).exists()) {
                            SyncTaskManager.getInstance().submit(new SyncUploadTask(1, name, syncImageState.getUpload_time(), pathtemp_origin, userSettings.getUserId(), new CHttpManager.CHttpCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    // An image upload reports false for issuccess and 0 for an
                                    // image entry.
                                    updatePageResourceState(page, name, false, false, 0);
                                }

                                @Override
                                public void onFailure(String message) {

                                }
                            }));
                        } else {
                            updatePageResourceState(page, name, false, true, 0);
                        }
                    } else if (syncImageState.getState() == 3) {
                        isalluploaded = false;
                        // A thumbnail is not downloaded; its entry is simply marked done.
                        if (name.endsWith("_thumb.jpg")) {
                            updatePageResourceState(page, name, true, false, 0);
                        } else {
                            String finalPathtemp_origin1 = pathtemp_origin;
                            // The result image is written through the rotating decoder, the others
                            // as plain files.
                            boolean finalNotheim = name.endsWith("_result.jpg");
                            SyncTaskManager.getInstance().submit(new SyncUploadTask(3, name, syncImageState.getUpload_time(), pathtemp_origin, userSettings.getUserId(), new CHttpManager.CHttpCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    if (finalNotheim) {
                                        BitmapTools.decodeBase64ToRotatedJpeg(result.toString(), finalPathtemp_origin1);
                                    } else {
                                        BitmapTools.decodeBase64ToFile(result.toString(), finalPathtemp_origin1);
                                    }
                                    updatePageResourceState(page, name, true, false, 0);
                                }

                                @Override
                                public void onFailure(String message) {

                                }
                            }));
                        }

                    }
                }
                // No image entry with a known name needed a transfer, so the page is finalised as
                // an upload: resultname is marked done, and if no signature is pending the page
                // gets syncstate 2 and is pushed.
                if (isalluploaded) {
                    updatePageResourceState(page, resultname, false, false, 0);
                }
            } else {
                // With no resource list there is nothing to transfer, and the page is finalised as
                // a download.
                updatePageResourceState(page, resultname, true, false, 0);
            }
        }
    }

    /**
     * Processed, not deleted conversion jobs of the user. search false returns those whose
     * loadStatus is not 0 (IS NOT also keeps NULL), search true those whose loadStatus is 0.
     */
    public ArrayList<ConvertDoc> getProcessedConvertDocs(String uid, boolean search) {
        ArrayList<ConvertDoc> convertDocs = new ArrayList<>();
        String sql = "select * from convertDocs where uid = '" + uid + "' and convertStatus = 'Processed' and loadStatus is not 0 and isDelete = 0";
        if (search) {
            sql = "select * from convertDocs where uid = '" + uid + "' and convertStatus = 'Processed' and loadStatus = 0 and isDelete = 0";
        }
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String _id = cursor.getString(cursor.getColumnIndex("_id"));
            String fileHash = cursor.getString(cursor.getColumnIndex("fileHash"));
            String docName = cursor.getString(cursor.getColumnIndex("docName"));
            long createAt = cursor.getLong(cursor.getColumnIndex("createAt"));
            long expireAt = cursor.getLong(cursor.getColumnIndex("expireAt"));
            int loadStatus = cursor.getInt(cursor.getColumnIndex("loadStatus"));
            String convertStatus = cursor.getString(cursor.getColumnIndex("convertStatus"));
            String convertType = cursor.getString(cursor.getColumnIndex("convertType"));
            String orgName = cursor.getString(cursor.getColumnIndex("orgName"));

            ConvertDoc convertDoc = new ConvertDoc();
            convertDoc.setId(_id);
            convertDoc.setUid(uid);
            convertDoc.setFileHash(fileHash);
            convertDoc.setDocName(docName);
            convertDoc.setCreateAt(createAt);
            convertDoc.setExpireAt(expireAt);
            convertDoc.setLoadStatus(loadStatus);
            convertDoc.setConvertStatus(convertStatus);
            convertDoc.setConvertType(convertType);
            convertDoc.setOrgName(orgName);

            convertDocs.add(convertDoc);
        }
        cursor.close();
        return convertDocs;
    }

    /**
     * Every sign row of the user, whatever its syncstate.
     */
    public ArrayList<SignDao> getAllSigns(String uid) {
        Cursor cursor = db.query("sign", null, "uid = '" + uid + "'", null, null, null, null);
        ArrayList<SignDao> signDaos = EntityConverter.toSignList(cursor);
        return signDaos;
    }

    /**
     * Starts the transfer of a PDF doc's file, kept as <id>.pdf locally and tracked as
     * <id>_result.pdf in doc_resources. Only doc_type 1 is handled, and only at syncstate 4
     * (upload, when the file exists) or 3 (download, written to the same path). Entries already at
     * state 0 are skipped. Successful transfers report to updateDocResourceState; failure
     * callbacks leave the entry pending.
     */
    public void syncDocPdf(DocSetting docSetting) {
        String rootpath = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        if (docSetting.getDoc_type() == 1) {
            String data_path = rootpath + docSetting.get_id() + ".pdf";
            String name = docSetting.get_id() + "_result.pdf";
            if (docSetting.getSyncstate() == 4) {
                String doc_resources = docSetting.getDoc_resources();
                if (!TextUtils.isEmpty(doc_resources)) {
                    List<SyncImageState> syncImageStates = JsonUtils.parseJsonList(doc_resources,
                            SyncImageState.class);
                    for (int i = 0; i < syncImageStates.size(); i++) {
                        SyncImageState syncImageState = syncImageStates.get(i);
                        if (syncImageState.getState() != 0) {
                            if (syncImageState.getName().equals(name)) {
                                // Without the local file the upload is not queued and the entry
                                // stays pending.
                                if (new File(data_path).exists()) {
                                    SyncTaskManager.getInstance().enqueue(new SyncUploadTask(1, name, syncImageState.getUpload_time(), data_path, userSettings.getUserId(), new CHttpManager.CHttpCallBack() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            updateDocResourceState(docSetting, name, false, false);
                                        }

                                        @Override
                                        public void onFailure(String message) {

                                        }
                                    }));
                                }
                            }
                        }
                    }
                }
            } else if (docSetting.getSyncstate() == 3) {
                String doc_resources = docSetting.getDoc_resources();
                if (!TextUtils.isEmpty(doc_resources)) {
                    List<SyncImageState> syncImageStates = JsonUtils.parseJsonList(doc_resources,
                            SyncImageState.class);
                    for (int i = 0; i < syncImageStates.size(); i++) {
                        SyncImageState syncImageState = syncImageStates.get(i);
                        if (syncImageState.getState() != 0) {
                            if (syncImageState.getName().equals(name)) {
                                String finalData_path = data_path;
                                SyncTaskManager.getInstance().enqueue(new SyncUploadTask(3, name, syncImageState.getUpload_time(), data_path, userSettings.getUserId(), new CHttpManager.CHttpCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // The base64 result is decoded straight into the PDF path
                                        // before the entry is marked done.
                                        BitmapTools.decodeBase64ToFile(result.toString(), finalData_path);
                                        updateDocResourceState(docSetting, name, true, false);
                                    }

                                    @Override
                                    public void onFailure(String message) {

                                    }
                                }));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every Processed, not deleted conversion job of the user, whatever its loadStatus.
     */
    public int countProcessedConvertDocs(String uid) {
        String sql = "select count(*) from convertDocs where uid = '" + uid + "' and convertStatus = 'Processed' and isDelete = 0";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int convertNumber = cursor.getInt(0);

        cursor.close();
        return convertNumber;
    }

    /**
     * Parses the page's wartermark_list column into SingleWaterMark objects, using a TypeToken to
     * carry the generic list type; null when the page is missing.
     */
    public ArrayList<SingleWaterMark> getPageWatermarks(String pageId) {
        String sql = "select wartermark_list from page where _id = '" + pageId + "'";

        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            String wartermark_list = cursor.getString(0);
            cursor.close();

            ArrayList<SingleWaterMark> singleWaterMarks = (ArrayList<SingleWaterMark>) JsonUtils.parseJsonType(wartermark_list,
                    new TypeToken<List<SingleWaterMark>>() {
                    }.getType());
            return singleWaterMarks;
        }
        cursor.close();
        return null;
    }

    /**
     * Transfers a signature image kept as <id>.png in the Signature directory. syncstate 1 uploads
     * it if the file exists, then sets 0 and pushes the sign record through updateSign. syncstate
     * 3 downloads it, decodes the base64 result into the file and sets 0 without a push. Other
     * states and failures change nothing.
     */
    public void syncSignImage(SignDao signDao) {
        String rootpath = context.getExternalFilesDir("") + "/MyTinyScan/Signature";
        String name = signDao.get_id() + ".png";
        String pathtemp = rootpath + "/" + name;
        if (signDao.getSyncstate() == 1) {
            if (new File(pathtemp).exists()) {
                // On success the sign is set to 0 and passed to updateSign, which saves it
                // remotely when sync is on.
                SyncTaskManager.getInstance().submit(new SyncUploadTask(1, name, 0, pathtemp, userSettings.getUserId(), new CHttpManager.CHttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        signDao.setSyncstate(0);
                        updateSign(signDao, true);
                        userSettings.setCloudSyncTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                }));
            }
        } else if (signDao.getSyncstate() == 3) {
            SyncTaskManager.getInstance().submit(new SyncUploadTask(3, name, 0, pathtemp, userSettings.getUserId(), new CHttpManager.CHttpCallBack() {
                @Override
                public void onSuccess(Object result) {
                    BitmapTools.decodeBase64ToFile(result.toString(), pathtemp);
                    // Only the column is set here, so the downloaded sign record is not pushed.
                    updateSignSyncState(signDao.get_id(), 0);
                    userSettings.setCloudSyncTime(System.currentTimeMillis());
                }

                @Override
                public void onFailure(String message) {

                }
            }));
        }
    }

    /**
     * Reads only loadStatus, isDelete and orgName of a job into a partial ConvertDoc, or null when
     * no row exists.
     */
    public ConvertDoc getConvertDocState(String id) {
        int count = 0;
        String orgName = null;
        int loadStatus = -1;
        int isDelete = 0;
        ConvertDoc convertDoc = null;
        String sql = "select loadStatus, isDelete, orgName from convertDocs where _id = '" + id + "'";
        Cursor cursor = db.rawQuery(sql, null);
        count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();

            loadStatus = cursor.getInt(0);
            isDelete = cursor.getInt(1);
            orgName = cursor.getString(2);
            cursor.close();
            convertDoc = new ConvertDoc();
            convertDoc.setId(id);
            convertDoc.setOrgName(orgName);
            convertDoc.setDelete(isDelete);
            convertDoc.setLoadStatus(loadStatus);
        }
        cursor.close();
        return convertDoc;
    }

    /**
     * Active direct subfolders of the parent, most recently updated first.
     */
    public ArrayList<DocSetting> getSubFolders(String parentId) {
        Cursor cursor = db.query("folder", null, "parent_folder_id= '" + parentId + "'" +
                "and delete_time = 0", null, null, null, "update_time desc");
        ArrayList<DocSetting> docSettings = EntityConverter.toFolderList(cursor);
        return docSettings;
    }

    /**
     * Sets loadStatus of one job.
     */
    public void updateConvertLoadStatus(String _id, int loadStatus) {
        String sql = "update convertDocs set loadStatus = " + loadStatus + " where _id = '" + _id + "'";

        db.execSQL(sql);
    }

    /**
     * Doc row by id whatever its delete_time, with its active pages attached, or null.
     */
    public DocSetting getDocWithPages(String docId) {
        DocSetting docSetting = null;
        ArrayList<Page> pages = null;
        Cursor cursor = db.query("doc", null, "_id= '" + docId + "'", null, null, null, null);
        ArrayList<DocSetting> docSettings = EntityConverter.toDocList(cursor);
        if (docSettings != null && docSettings.size() > 0) {
            docSetting = docSettings.get(0);
            pages = getDocPages(docId);
            // Pages come from getDocPages, so deleted pages are left off even when the doc itself
            // is trashed.
            docSetting.setPages(pages);
            return docSetting;
        }
        return null;
    }

    /**
     * Same folders as getSubFolders, newest created first.
     */
    public ArrayList<DocSetting> getSubFoldersByCreateTime(String parentId) {
        String sql = "select * from folder where parent_folder_id = '" + parentId + "' and delete_time = 0" + " order by create_time desc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<DocSetting> docSettings = EntityConverter.toFolderList(cursor);
        return docSettings;
    }

    /**
     * Stores the web view link of one job.
     */
    public void updateConvertWebViewLink(String webViewLink, String _id) {
        ContentValues values = new ContentValues();
        values.put("webViewLink", webViewLink);

        db.update("convertDocs", values, "_id = ?", new String[]{_id});
    }

    /**
     * Doc row by id whatever its delete_time, or null.
     */
    public DocSetting getDoc(String docId) {
        Cursor cursor = db.query("doc", null, "_id= '" + docId + "'", null, null, null, null);
        ArrayList<DocSetting> docSettings = EntityConverter.toDocList(cursor);
        if (docSettings != null && docSettings.size() > 0) {
            return docSettings.get(0);
        }
        return null;
    }

    /**
     * Direct subfolders with delete_time 1, the value moveFolderToTrash gives folders trashed with
     * a parent; restoreFolder and deleteFolderPermanently walk them.
     */
    public ArrayList<DocSetting> getTrashedSubFolders(String parentId) {
        ArrayList<DocSetting> folders = null;

        Cursor cursor = db.query("folder", null, "parent_folder_id= '" + parentId + "'and delete_time = 1", null, null, null, null);
        folders = EntityConverter.toFolderList(cursor);
        return folders;
    }

    /**
     * Stores a job's convertStatus; the pending queries look for "New" and "Processing", the
     * finished ones for "Processed".
     */
    public void updateConvertStatus(String status, String _id) {
        ContentValues values = new ContentValues();
        values.put("convertStatus", status);
        db.update("convertDocs", values, "_id = ?", new String[]{_id});
    }

    /**
     * First active doc with exactly this name, scoped like getUniqueDocName: any owner inside a
     * folder, the user's own docs at the root.
     */
    public DocSetting findDocByName(String docName, String folderId, String uid) {
        ArrayList<DocSetting> docSettings = null;
        String escape = AppUtils.escapeSql(docName);
        String sql = "";
        if(folderId != null && !folderId.equals("")){
            sql = "select * from doc where doc_name = '" + escape + "' and folderid = '" + folderId + "' and delete_time = 0";
        }else {
            sql = "select * from doc where doc_name = '" + escape + "' and (folderid is null or folderid = '') and delete_time = 0 and uid = '" + uid + "'";
        }
        Cursor cursor = db.rawQuery(sql, null);
        docSettings = EntityConverter.toDocList(cursor);
        if (docSettings != null && docSettings.size() > 0) {
            return docSettings.get(0);
        }
        return null;
    }

    /**
     * Sum of count over the user's scanCoin rows.
     */
    public int getScanCoinTotal(String uid) {
        String sql = "select sum(count) from scanCoin where uid = '" + uid + "'";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    /**
     * Both push methods forward the list to pushUpdates and differ only in the flag: true here,
     * false in pushPendingRecordUpdates.
     */
    public void pushRecordUpdates(List needUploads) {
        syncManager.pushUpdates(needUploads, true);
    }

    /**
     * Counts active docs directly in the folder; with collected true only docs with at least two
     * active pages. The subquery skips one page and takes the next, so it yields a row only when a
     * second page exists: a one-page doc is not counted, a two-page doc is.
     */
    public int countFolderDocs(String parentId, boolean collected) {
        int count = 0;
        int temp = 0;
        String sql = "select count(*) from doc where folderid = '" + parentId + "' and delete_time = 0";
        String sql1 = "select count(*) from doc where folderid = '" + parentId + "' and delete_time = 0 and exists (SELECT 1 FROM page p WHERE p.doc_id = doc._id AND p.delete_time = 0  LIMIT 1 OFFSET 1)";
        Cursor cursor = db.rawQuery(collected ? sql1 : sql, null);

        cursor.moveToFirst();
        temp = cursor.getInt(0);
        count=temp;

        cursor.close();
        return count;
    }

    /**
     * Tag row by id, or null.
     */
    public TagDao getTag(String tagId) {
        Cursor cursor = db.query("tag", null, "_id= '" + tagId + "'", null, null, null, null);
        ArrayList<TagDao> tagdaos = EntityConverter.toTagList(cursor);
        if (tagdaos != null && tagdaos.size() > 0) {
            return tagdaos.get(0);
        }
        return null;
    }

    /**
     * Sends the given pages with a null doc id, only when a team id is set, sync is neither paused
     * nor closed, and the list is not empty.
     */
    public void syncPageList(String folderId, ArrayList<Page> needUploads) {
        if (!userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            if (needUploads.size() > 0) {
                syncManager.syncPages(null, needUploads, this);
            }
        }
    }

    /**
     * Adds the folder's own count to the recursive counts of its active subfolders, depth first. A
     * folder holding 2 docs whose one subfolder holds 3 gives 5. The outer cursor stays open while
     * the subfolders are counted.
     */
    public int countFolderDocsRecursive(String parentId, boolean collected) {
        int mycount = 0;
        mycount += countFolderDocs(parentId, collected);

        // Only active subfolders are descended into; their owner is not checked.
        String sql = "select _id from folder where parent_folder_id = '" + parentId + "' and delete_time = 0";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String _id = cursor.getString(0);
            int count1 = countFolderDocsRecursive(_id, collected);
            mycount += count1;
        }
        cursor.close();
        return mycount;
    }

    /**
     * Id of the user's tag with this name and syncstate below 2, or null.
     */
    public String getTagIdByName(String uid, String tagname) {
        String escapedTagname = AppUtils.escapeSql(tagname);
        String sql = "select _id from tag where tag_name = '" + escapedTagname + "' and uid = '" + uid + "' and syncstate<2";
        Cursor cursor = db.rawQuery(sql, null);
        String tagid = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            tagid = cursor.getString(0);
        }
        cursor.close();
        return tagid;
    }

    /**
     * Sends all active pages of a doc once every one is at syncstate 0, 3 or 6; otherwise
     * getPagesIfAllSynced returns an empty list and nothing is sent. has_new replaces the doc id
     * with null in the call.
     */
    public void syncDocPages(String docId, boolean has_new) {
        if (!userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            ArrayList<Page> needUploads = getPagesIfAllSynced(docId);
            if (has_new) {
                docId = null;
            }
            if (needUploads.size() > 0) {
                syncManager.syncPages(docId, needUploads, this);
            }
        }
    }

    /**
     * Parses the doc's doc_footer JSON with parseJsonOrThrow; null is returned only when the doc
     * is missing.
     */
    public FooterDao getDocFooter(String docId) {
        String sql = "select doc_footer from doc where _id = '" + docId + "'";
        String footer = null;
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            footer = cursor.getString(0);
            cursor.close();

            FooterDao footerDao = JsonUtils.parseJsonOrThrow(footer, FooterDao.class);
            return footerDao;
        }
        cursor.close();
        return null;
    }

    /**
     * Name of a tag with syncstate below 2, or null.
     */
    public String getTagName(String tagid) {
        String sql = "select tag_name from tag where _id = '" + tagid + "'"+" and syncstate<2";
        String tagname = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            tagname = cursor.getString(0);
            cursor.close();
            return tagname;
        }
        cursor.close();
        return null;
    }

    /**
     * Adds count to the user's share counter, or creates a row when the user has none. The new row
     * comes from insertShareCount, which takes its uid from getLoginUid() instead of this
     * argument.
     */
    public void addShareCount(String uid, int count){
        String sql = "select shareCount from userData where uid = '" + uid + "'";
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        cursor.close();
        Log.e("update sahre count",c+"   cost:"+count);
        if(c>0){
            // The increment is done inside SQL with bound arguments instead of reading the value
            // and writing it back.
            String updateSql = "update userData set shareCount = shareCount + ? where uid = ?";
            db.execSQL(updateSql, new String[]{String.valueOf(count), uid});
        }else {
            insertShareCount(count);
        }
    }
    /**
     * Active doc by id, or null when it is deleted or absent.
     */
    public DocSetting getActiveDoc(String docid) {
        String sql = "select * from doc where _id = '" + docid + "' and delete_time = 0";
        ArrayList<DocSetting> docSettings = EntityConverter.toDocList(db.rawQuery(sql, null));
        if(docSettings!=null && docSettings.size()>0){
            return docSettings.get(0);
        }
        return null;
    }

    /**
     * Every tag row of the user.
     */
    public ArrayList<TagDao> getAllTags(String uid) {
        Cursor cursor = db.query("tag", null, "uid = '" + uid + "'", null, null, null, null);
        ArrayList<TagDao> tagdaos = EntityConverter.toTagList(cursor);
        return tagdaos;
    }

    /**
     * Marks a sign deleted with syncstate 2 and hands it to updateSign: with sync on it is deleted
     * remotely and its row removed, otherwise the row stays and getSigns hides it.
     */
    public void markSignDeleted(String signid) {
        SignDao signDao = getSign(signid);
        signDao.setSyncstate(2);
        updateSign(signDao, true);
    }

    /**
     * Active docs of the user at the root (no folder), newest update first.
     */
    public ArrayList<DocSetting> getRootDocs(String uid) {
        ArrayList<DocSetting> docSettings = null;
        String sql = "select * from doc where delete_time = 0 and (folderid is null or folderid = '') and uid = '" + uid + "' order by update_time desc";

        Cursor cursor = db.rawQuery(sql, null);
        docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Watermark row by id, or null.
     */
    public ScanSettings getWatermark(String id) {
        Cursor cursor = db.query("watermark", null, "_id= '" + id + "'", null, null, null, null);
        ArrayList<ScanSettings> scanSettings = EntityConverter.toWatermarkList(cursor);
        if (scanSettings != null && scanSettings.size() > 0) {
            return scanSettings.get(0);
        }
        return null;
    }

    /**
     * Marks a tag deleted with syncstate 2 through updateTag; a getSafeUserId()-owned tag's row is
     * removed at once, another user's is deleted remotely and locally when sync is on.
     */
    public void markTagDeleted(String tagid) {
        TagDao tagDao = getTag(tagid);
        tagDao.setSyncstate(2);
        updateTag(tagDao, true);
    }

    /**
     * pdf_share_pwd of the doc, or null.
     */
    public String getPdfSharePassword(String docId) {
        String sql = "select pdf_share_pwd from doc where _id = '" + docId + "'";
        String pwd = null;
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            pwd = cursor.getString(0);
        }
        cursor.close();
        return pwd;
    }

    /**
     * Every watermark row of the user.
     */
    public ArrayList<ScanSettings> getAllWatermarks(String uid) {
        Cursor cursor = db.query("watermark", null, "uid = '" + uid + "'", null, null, null, null);
        ArrayList<ScanSettings> scanSettings = EntityConverter.toWatermarkList(cursor);
        return scanSettings;
    }

    /**
     * Writes every column of an existing doc row and drives its cloud sync. A doc owned by the
     * getSafeUserId() user is stored with syncstate 0 and never sent. For others, a requested
     * syncstate 1 yields to a stored 4, 3 or 2, so a pending transfer state is kept. With sync on
     * and reachmax not 1, a PDF doc goes to syncDocPdf, and with changeSyncState and a non-empty
     * uid the record is saved remotely, or deleted remotely when delete_time is 2.
     */
    public void updateDoc(DocSetting docSetting, boolean changeSyncState, boolean syncstat) {
        boolean isownersyncstat = false;
        if (userSettings.getSafeUserId().equals(docSetting.getUid())) {
            isownersyncstat = true;
        }
        ContentValues values = new ContentValues();

        values.put("_id", docSetting.get_id());
        values.put("uid", docSetting.getUid());
        values.put("folderid", docSetting.getFolderid());
        values.put("doc_name", docSetting.getDoc_name());
        values.put("doc_type", docSetting.getDoc_type());
        values.put("watermark", docSetting.getWatermark());
        values.put("create_time", docSetting.getCreate_time());
        values.put("tag_list", docSetting.getTag());
        values.put("update_time", docSetting.getUpdate_time());
        values.put("delete_time", docSetting.getDelete_time());
        // Put here and replaced below; ContentValues keeps only the last value for each key.
        values.put("syncstate", docSetting.getSyncstate());
        values.put("doc_resources", docSetting.getDoc_resources());
        values.put("pdf_share_pwd", docSetting.getPdf_share_pwd());
        values.put("pdfsize", docSetting.getPdfsize());
        values.put("doc_footer", docSetting.getDoc_footer());
        values.put("doc_numbering", docSetting.getDoc_numbering());
        if (isownersyncstat) {
            values.put("syncstate", 0);
        } else {
            int syncstate = getDocSyncState(docSetting.get_id());
            if (docSetting.getSyncstate() == 1) {
                if (syncstate == 4 || syncstate == 3 || syncstate == 2) {
                    // The in-memory object is changed too, so the checks below see the state
                    // actually written.
                    docSetting.setSyncstate(syncstate);
                }
            }
            values.put("syncstate", docSetting.getSyncstate());
        }
        values.put("reachmax", docSetting.getReachmax());
        // An update only; a doc without a row is not created.
        db.update("doc", values, "_id =?", new String[]{docSetting.get_id()});

        if (!isownersyncstat) {
            if (!userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                    && !userSettings.getCloudSyncClose()) {
                if (docSetting.getReachmax() != 1) {
                    if (docSetting.getDoc_type() == 1) {
                        syncDocPdf(docSetting);
                    }
                }
            }

            // A record push needs an owner, changeSyncState and sync on; reachmax 1 keeps the doc
            // out of the cloud.
            if (docSetting.getUid() != null && !docSetting.getUid().equals("") && changeSyncState
                    && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                    && !userSettings.getCloudSyncClose()) {
                if (docSetting.getReachmax() != 1) {
                    if (docSetting.getDelete_time() == 2) {// delete record
                        syncManager.deleteDocRecord(docSetting.get_id(), docSetting.getUid());
                    } else {
                        RlmDoc rlmDoc = EntityConverter.toRlmDoc(docSetting, userSettings.getTeamId(), null);
                        PairLogger.log("mtest", "syncsdk doc "+JsonUtils.toJson(rlmDoc));

                        syncManager.saveDoc(rlmDoc);
                        // Any syncstate from 1 to 4 is reset to 0 once the record is saved
                        // remotely.
                        if (docSetting.getSyncstate() == 1 || docSetting.getSyncstate() == 2 || docSetting.getSyncstate() == 3 || docSetting.getSyncstate() == 4) {
                            updateDocSyncState(docSetting.get_id(), 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges a local doc into its Realm copy during sync; delete_time 2 deletes the remote doc
     * instead. Otherwise the local doc is converted, merged with doc, and its syncstate reset to 0
     * when it was 1 or 2; 3 and 4 are left for the file transfers.
     */
    public RlmDoc mergeRemoteDoc(Realm realm, DocSetting docSetting, RlmDoc doc) {

        //delete
        if (docSetting.getDelete_time() == 2) {
            //remotely deleted doc
            RlmDoc doc1 = syncManager.deleteDocById(realm, docSetting.get_id());
            return doc1;
        }

        RlmDoc newDoc = EntityConverter.toRlmDoc(docSetting, userSettings.getTeamId(), null);
        RlmDoc doc1 = syncManager.mergeDocRecord(realm, newDoc, doc);
        if (docSetting.getSyncstate() == 1 || docSetting.getSyncstate() == 2) {
            updateDocSyncState(docSetting.get_id(), 0);
        }
        return doc1;
    }

    /**
     * Raw tag_list of the doc, or null.
     */
    public String getDocTagList(String docId) {
        String sql = "select tag_list from doc where _id = '" + docId + "'";
        String TAG = null;
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            TAG = cursor.getString(0);
            cursor.close();
            return TAG;
        }
        cursor.close();
        return null;
    }

    /**
     * Every doc row of the user, deleted ones included.
     */
    public int countUserDocs(String uid) {
        String sql = "select count(*) from doc where uid = '" + uid + "'";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Stores pdfsize only; no sync is triggered.
     */
    public void updatePdfSize(String docid, int pdfsize) {
        ContentValues values = new ContentValues();

        values.put("pdfsize", pdfsize);
        db.update("doc", values, "_id =?", new String[]{docid});
    }

    /**
     * Merges a local folder into Realm, or deletes the remote folder when delete_time is 2; after
     * a merge the syncstate is reset to 0 whatever it was.
     */
    public RlmFolder mergeRemoteFolder(Realm realm, DocSetting folderSettings) {
        //delete
        if (folderSettings.getDelete_time() == 2) {
            //remotely deleted folder
            RlmFolder folder1 = syncManager.deleteFolderById(realm, folderSettings.get_id());
            return folder1;
        }

        RlmFolder folder = EntityConverter.toRlmFolder(folderSettings, userSettings.getTeamId());
        RlmFolder mergedfolder = syncManager.mergeFolderRecord(realm, folder);
        Log.v("mtest", "syncsdk add folder "+mergedfolder.getType());
        updateFolderSyncState(folderSettings.get_id(), 0);
        return mergedfolder;
    }

    /**
     * doc_type of the doc, or 0 when the doc is missing.
     */
    public int getDocType(String docId) {
        String sql = "select doc_type from doc where _id = '" + docId + "'";
        int TAG = 0;
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            TAG = cursor.getInt(0);
        }
        cursor.close();
        return TAG;
    }

    /**
     * Docs of the user with reachmax 1 and a delete_time other than 2, trashed ones included.
     */
    public ArrayList<DocSetting> getReachMaxDocs(String uid) {
        ArrayList<DocSetting> docSettings = null;
        Cursor cursor = db.query("doc", null, "delete_time !=2 " +
                "and reachmax = 1 and uid = '" + uid + "'", null, null, null, null);
        docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Stores reachmax only; no sync is triggered.
     */
    public void updateReachMax(String docid, int reachmax) {
        ContentValues values = new ContentValues();

        values.put("reachmax", reachmax);
        db.update("doc", values, "_id =?", new String[]{docid});
    }

    /**
     * Merges a local page into Realm, or deletes the existing pageItem when delete_time is 2.
     * After a merge the syncstate is reset to 0 only if the converted page has resources and the
     * state was 2 or 6.
     */
    public RlmPageItem mergeRemotePage(Realm realm, Page pageItemSettings, RlmPageItem pageItem) {

        //delete
        if (pageItemSettings.getDelete_time() == 2) {
            //remotely deleted pageItem
            RlmPageItem pageItem1 = syncManager.deletePageItem(pageItem);
            return pageItem1;
        }

        RlmPageItem newPageItem = EntityConverter.toRlmPageItem(pageItemSettings, userSettings.getTeamId());
        RlmPageItem pageItem1 = syncManager.mergePageItemRecord(realm, newPageItem, pageItem);
        if (newPageItem.getPageResources() != null) {
            if (pageItemSettings.getSyncstate() == 2 || pageItemSettings.getSyncstate() == 6) {
                updatePageSyncState(pageItemSettings.get_id(), 0);
            }
        }
        return pageItem1;
    }

    /**
     * Every doc row of the user, newest update first.
     */
    public ArrayList<DocSetting> getUserDocs(String uid) {
        ArrayList<DocSetting> docSettings = new ArrayList<>();

        Cursor cursor = db.query("doc", null, "uid = '" + uid + "'", null, null,
                null, "update_time desc");
        docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Pages of the user with syncstate 4 or 3 and delete_time 0 or 1.
     */
    public ArrayList<Page> getPagesToTransfer(String uid) {
        Cursor cursor = db.query("page", null, "delete_time < 2 and" +
                " (syncstate = 4 or syncstate = 3) and uid = '" + uid + "'", null, null, null, null);
        ArrayList<Page> pages = EntityConverter.toPageList(cursor);
        return pages;
    }

    /**
     * Gives conversion jobs with an empty or NULL uid to uid.
     */
    public void assignConvertDocsUid(String uid) {
        String sql = "update convertDocs set uid = '" + uid + "' where uid = '' or uid is null";

        db.execSQL(sql);
    }

    /**
     * Active docs directly in the folder, newest update first.
     */
    public ArrayList<DocSetting> getFolderDocs(String folderId) {
        Cursor cursor = db.query("doc", null, "folderid= '" + folderId + "'" +
                "and delete_time = 0", null, null, null, "update_time desc");
        ArrayList<DocSetting> docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Writes syncstate only, without any push; used to settle rows after a remote save.
     */
    public void updateDocSyncState(String docid, int syncstate) {
        ContentValues values = new ContentValues();

        values.put("syncstate", syncstate);
        db.update("doc", values, "_id =?", new String[]{docid});
    }

    /**
     * Gives scanCoin rows with an empty or NULL uid to uid.
     */
    public void assignScanCoinUid(String uid) {
        String sql = "update scanCoin set uid = '" + uid + "' where uid = '' or uid is null";

        db.execSQL(sql);
    }

    /**
     * Active docs owned by the getSafeUserId() user, newest update first.
     */
    public ArrayList<DocSetting> getSafeDocs() {
        Cursor cursor = db.query("doc", null, "delete_time = 0 and uid = '" + userSettings.getSafeUserId() + "' ", null, null, null, "update_time desc");
        ArrayList<DocSetting> docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Applies a partial doc change from map, keyed by column name. Locally only update_time (a
     * Long) and syncstate (an Integer) are written; the whole map goes to updateDocFields. For a
     * safeuid equal to getSafeUserId() the syncstate is 0 and nothing is sent. Otherwise a
     * requested 1 keeps a stored 4 or 3 and leaves it after the push, keeps a stored 2 and resets
     * it afterwards, and in other cases writes 1 and resets it to 0 once the remote update
     * completes. reachmax 1 skips the remote update.
     */
    public void updateDocValues(Map map, String docid, String safeuid) {
        ContentValues values = new ContentValues();
        boolean syncstat = false;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            switch (key) {
                case "update_time":
                    long update_time = (Long) entry.getValue();
                    values.put(key, update_time);
                    break;
                case "syncstate":
                    if (userSettings.getSafeUserId().equals(safeuid)) {
                        values.put(key, 0);
                    } else {
                        int sync_state = (Integer) entry.getValue();
                        // For example, a stored 3 is written back as 3 and the callback leaves it,
                        // while a stored 0 is written as 1 and set to 0 in onComplete.
                        if (sync_state == 1) {
                            syncstat = true;
                            int syncstate = getDocSyncState(docid);
                            if (syncstate == 4 || syncstate == 3 || syncstate == 2) {
                                sync_state = syncstate;
                                if (syncstate == 2) {
                                    syncstat = true;
                                } else {
                                    syncstat = false;
                                }
                            }
                        }
                        values.put(key, sync_state);
                    }
                    break;
            }

        }

        db.update("doc", values, "_id =?", new String[]{docid});

        if (!userSettings.getSafeUserId().equals(safeuid)) {
            // syncstat is reused here for reachmax 1; its earlier meaning is kept in finalSyncstat
            // for the callback.
            int reachmax = getReachMax(docid);
            boolean finalSyncstat = syncstat;
            if (reachmax == 1) {
                syncstat = true;
            } else {
                syncstat = false;
            }
            boolean finalSyncstat1 = syncstat;
            if (!userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                    && !userSettings.getCloudSyncClose()) {
                // true here means reachmax is 1, so the remote update is skipped.
                if (!finalSyncstat1) {
                    syncManager.updateDocFields(map, docid, new SyncCallback2() {
                        @Override
                        public void onComplete() {
                            if (finalSyncstat) {
                                updateDocSyncState(docid, 0);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Folds the share counter with no owner into uid. If uid already has a row, the count of the
     * first unowned row is added to it and all unowned rows are deleted; otherwise the unowned
     * rows are given this uid. For example, unowned 3 and user 5 leave one row of 8.
     */
    public void mergeShareCount(String uid) {
        String sql = "select shareCount from userData where uid = '' or uid is null";
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        int usercount = 0;
        if (c > 0) {
            cursor.moveToFirst();
            usercount = cursor.getInt(0);
        }
        cursor.close();
        String sql1 = "select shareCount from userData where uid = '" + uid + "'";
        Cursor cursor1 = db.rawQuery(sql1, null);
        int c1 = cursor1.getCount();
        if(c1>0){
            addShareCount(uid, usercount);
            String deleteSql = "delete from userData where uid = '' or uid is null";
            db.execSQL(deleteSql);
        }else {
            String updateSql = "update userData set uid = '" + uid + "' where uid = '' or uid is null";
            db.execSQL(updateSql);
        }
        cursor1.close();
    }

    /**
     * Docs of the user or of the getSafeUserId() user with delete_time above deletetime. Passing 0
     * returns every doc trashed by date, with its folder or permanently; passing 2 returns only
     * those trashed by date.
     */
    public ArrayList<DocSetting> getDeletedDocs(int deletetime, String uid) {
        ArrayList<DocSetting> docSettings = new ArrayList<>();
        String sql = "select * from doc where (uid = '" + uid + "' or uid = '" + userSettings.getSafeUserId() + "') and delete_time > " + deletetime;

        Cursor cursor = db.rawQuery(sql, null);
        docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }


    /**
     * Writes a folder row and drives its cloud sync. A folder owned by the getSafeUserId() user is
     * stored with syncstate 0 and the method returns before any cloud call. Otherwise, with
     * changeSyncstate, a non-empty uid and sync on, the folder is deleted remotely when
     * delete_time is 2, or saved remotely and reset to syncstate 0. Unlike updateDoc, reachmax
     * plays no part.
     */
    public void updateFolder(DocSetting folderSettings, boolean changeSyncstate) {
        boolean downloadfile = false;
        if (userSettings.getSafeUserId().equals(folderSettings.getUid())) {
            downloadfile = true;
            folderSettings.setSyncstate(0);
        } else {
            downloadfile = false;
        }
        ContentValues values = new ContentValues();

        values.put("_id", folderSettings.get_id());
        values.put("uid", folderSettings.getUid());
        //If parent_id is NULL, it is considered to be a top-level folder.
        if (folderSettings.getFolderid() != null) {
            // A null folder id leaves the stored parent as it is.
            values.put("parent_folder_id", folderSettings.getFolderid());
        }
        values.put("folder_name", folderSettings.getDoc_name());
        values.put("create_time", folderSettings.getCreate_time());
        values.put("update_time", folderSettings.getUpdate_time());
        values.put("delete_time", folderSettings.getDelete_time());
        values.put("syncstate", folderSettings.getSyncstate());
        db.update("folder", values, "_id = ?", new String[]{folderSettings.get_id()});
        if (downloadfile) {
            return;
        }
        if (folderSettings.getUid() != null && !folderSettings.getUid().equals("") && changeSyncstate
                && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            if (folderSettings.getDelete_time() == 2) {// delete record
                syncManager.deleteFolder(folderSettings.get_id(), folderSettings.getUid());
            } else {
                RlmFolder folder = EntityConverter.toRlmFolder(folderSettings, userSettings.getTeamId());
                syncManager.saveFolder(folder);
                updateFolderSyncState(folderSettings.get_id(), 0);
            }
        }
    }


    /**
     * Renames a page's local files and resource entries from its id to newPageName. path is a
     * directory string ending in a separator, since names are appended directly, and the old files
     * are taken to be named after the page id with ".jpg". renameTo results are not checked. Each
     * resource entry with one of the five suffixes is renamed and set back to state 1 with the
     * current time, so it is uploaded again; entries with other names are dropped. The same Page
     * is changed and returned.
     */
    public Page renamePageFiles(String path, Page page, String newPageName) {
        String oldpagename = page.get_id() + ".jpg";
        File file = new File(path + ".original_" + oldpagename);
        if (file.exists()) {
            file.renameTo(new File(path + ".original_" + newPageName + ".jpg"));
        }
        File idcard1file = new File(path + ".idcard1original_" + oldpagename);
        if (idcard1file.exists()) {
            idcard1file.renameTo(new File(path + ".idcard1original_" + newPageName + ".jpg"));
        }
        File idcard2file = new File(path + ".idcard2original_" + oldpagename);
        if (idcard2file.exists()) {
            idcard2file.renameTo(new File(path + ".idcard2original_" + newPageName + ".jpg"));
        }
        File passportfile = new File(path + ".passportoriginal_" + oldpagename);
        if (passportfile.exists()) {
            passportfile.renameTo(new File(path + ".passportoriginal_" + newPageName + ".jpg"));
        }
        File file2 = new File(path + oldpagename);
        if (file2.exists()) {
            file2.renameTo(new File(path + newPageName + ".jpg"));
        }
        File file3 = new File(path + page.get_id() + "_result.jpg");
        if (file3.exists()) {
            file3.renameTo(new File(path + newPageName + "_result.jpg"));
        }

        File file4 = new File(path + page.get_id() + "_origin.jpg");
        if (file4.exists()) {
            file4.renameTo(new File(path + newPageName + "_origin.jpg"));
        }
        long update_time = System.currentTimeMillis() / 1000;
        String page_resources = page.getPage_resources();
        List<SyncImageState> syncImageStates = JsonUtils.parseJsonList(page_resources, SyncImageState.class);
        if (syncImageStates != null) {
            for (int i = 0; i < syncImageStates.size(); i++) {
                SyncImageState syncImageState = syncImageStates.get(i);
                String itemName = page.get_id() + "_frontorigin.jpg";
                String itemName1 = page.get_id() + "_backorigin.jpg";
                String itemName2 = page.get_id() + "_result.jpg";
                String itemName3 = page.get_id() + "_origin.jpg";
                String itemName4 = page.get_id() + "_thumb.jpg";
                // For example, with id "p1" and new name "q2", "p1_result.jpg" becomes
                // "q2_result.jpg".
                String resources_name = syncImageState.getName();
                if (itemName.equals(resources_name)) {
                    syncImageState.setName(newPageName + "_frontorigin.jpg");
                } else if (itemName1.equals(resources_name)) {
                    syncImageState.setName(newPageName + "_backorigin.jpg");
                } else if (itemName2.equals(resources_name)) {
                    syncImageState.setName(newPageName + "_result.jpg");
                } else if (itemName3.equals(resources_name)) {
                    syncImageState.setName(newPageName + "_origin.jpg");
                } else if (itemName4.equals(resources_name)) {
                    syncImageState.setName(newPageName + "_thumb.jpg");
                } else {
                    // i-- makes the loop look at slot i again, which now holds the entry that
                    // moved up after the removal.
                    syncImageStates.remove(syncImageState);
                    i--;
                }
                // Also runs on a dropped entry, which no longer matters since it has left the
                // list.
                syncImageState.setUpload_time(update_time);
                syncImageState.setState(1);
            }
        }

        page.setPage_resources(JsonUtils.toJson(syncImageStates));

        return page;
    }

    /**
     * Docs in the folder with delete_time 1, the value moveFolderToTrash gives them.
     */
    public ArrayList<DocSetting> getTrashedFolderDocs(String folderId) {
        ArrayList<DocSetting> docSettings = new ArrayList<>();
        Cursor cursor = db.query("doc", null, "folderid= '" + folderId + "'" +
                "and delete_time = 1", null, null, null, null);
        docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * True when an active doc of the user has tagname anywhere in its tag_list text, a substring
     * test.
     */
    public boolean isTagUsed(String uid, String tagname) {
        String sql = "select _id from doc where uid = '" + uid + "' and tag_list like '%" + tagname + "%' and delete_time = 0";
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        cursor.close();
        return c > 0;
    }

    /**
     * Writes syncstate only, without any push.
     */
    public void updateFolderSyncState(String folderid, int syncstate) {
        ContentValues values = new ContentValues();

        values.put("syncstate", syncstate);
        db.update("folder", values, "_id =?", new String[]{folderid});
    }

    /**
     * Resolves a name clash by renaming the other doc, not the given one. Active docs with the
     * same name in the same place (the folder, or the owner's root) other than this doc are
     * searched; the first hit is kept and the name probing continues to the first free "name(n)".
     * That doc is then renamed, marked syncstate 1 and pushed. For example, with other docs "Scan"
     * and "Scan(1)", the other "Scan" becomes "Scan(2)".
     */
    public void renameConflictingDoc(DocSetting docSetting) {
        String docname = docSetting.getDoc_name();
        String new_docName = docname;
        String escape = AppUtils.escapeSql(docSetting.getDoc_name());
        int n = 1;
        DocSetting docSetting2 = null;
        String folderId = docSetting.getFolderid();
        if(folderId != null && !folderId.equals("")){
            while (true) {
                Cursor cursor = db.query("doc", null, "doc_name= '" + escape + "' and folderid = '" +
                        folderId + "' and " + "delete_time = 0 and _id != '" + docSetting.get_id() + "'", null, null, null, null);
                if (cursor.moveToFirst()) {
                    // Only the doc found by the first query is renamed; later hits only show that
                    // a candidate is taken.
                    if(docSetting2==null){
                        docSetting2 = EntityConverter.toDoc(cursor);
                    }
                    new_docName = docname+"("+n+")";
                    escape = AppUtils.escapeSql(new_docName);
                    n++;
                    cursor.close();
                }else {
                    cursor.close();
                    break;
                }
            }
        } else {
            while (true) {
                Cursor cursor = db.query("doc", null, "doc_name= '" + escape + "' and (folderid " +
                                "is null or folderid = '') and delete_time = 0 and uid = '" + docSetting.getUid() + "' and _id != '" + docSetting.get_id() + "'", null, null, null,
                        null);
                if (cursor.moveToFirst()) {
                    if(docSetting2==null){
                        docSetting2 = EntityConverter.toDoc(cursor);
                    }
                    new_docName = docname+"("+n+")";
                    escape = AppUtils.escapeSql(new_docName);
                    n++;
                    cursor.close();
                }else {
                    cursor.close();
                    break;
                }
            }
        }
        if(docSetting2!=null){
            docSetting2.setSyncstate(1);
            docSetting2.setDoc_name(new_docName);
            docSetting2.setUpdate_time(System.currentTimeMillis() / 1000);
            updateDoc(docSetting2, true, false);
        }
    }

    /**
     * Docs of the user trashed by date before time, in epoch seconds; the lower bound of 2 leaves
     * out delete_time 0, 1 and 2.
     */
    public ArrayList<DocSetting> getExpiredTrashDocs(long time, String uid) {
        ArrayList<DocSetting> docSettings = new ArrayList<>();
        String sql = "select * from doc where uid = '" + uid + "' and delete_time > 2 and delete_time < " + time;

        Cursor cursor = db.rawQuery(sql, null);
        docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Whether an active doc with this name exists, with the same scope as getUniqueDocName.
     */
    public boolean docNameExists(String docName, String folderId, String uid) {
        String escape = AppUtils.escapeSql(docName);
        boolean isexit = false;
        Cursor cursor;
        if(folderId != null && !folderId.equals("")){
            cursor = db.query("doc", null, "doc_name= '" + escape + "' and folderid = '" + folderId + "' and delete_time = 0", null, null, null, null);
        }else {
            cursor = db.query("doc", null, "doc_name= '" + escape + "' and (folderid is null or folderid = '') and delete_time = 0 and uid = '" + uid + "'", null, null, null, null);
        }

        if (cursor.moveToFirst()) {
            isexit = true;
            cursor.close();
        } else {
            cursor.close();
        }
        return isexit;
    }

    /**
     * Gives every row with an empty-string uid in the six record tables to uid; rows whose uid is
     * NULL are not matched by the equality test.
     */
    public void assignUidToRecords(String uid) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        db.update("folder", values, "uid =?", new String[]{""});

        ContentValues values1 = new ContentValues();
        values1.put("uid", uid);
        db.update("doc", values1, "uid =?", new String[]{""});

        ContentValues values2 = new ContentValues();
        values2.put("uid", uid);
        db.update("page", values2, "uid =?", new String[]{""});

        ContentValues values3 = new ContentValues();
        values3.put("uid", uid);
        db.update("sign", values3, "uid =?", new String[]{""});

        ContentValues values4 = new ContentValues();
        values4.put("uid", uid);
        db.update("tag", values4, "uid =?", new String[]{""});

        ContentValues values5 = new ContentValues();
        values5.put("uid", uid);
        db.update("watermark", values5, "uid =?", new String[]{""});
    }

    /**
     * Folder version of renameConflictingDoc, scoped to the parent folder and owner: the first
     * other folder with the clashing name is renamed to the first free "name(n)" and pushed.
     */
    public void renameConflictingFolder(DocSetting folderSettings) {
        String docname = folderSettings.getDoc_name();
        String new_docName = docname;
        String escape = AppUtils.escapeSql(folderSettings.getDoc_name());
        int n = 1;
        DocSetting docSetting = null;
        while (true) {
            Cursor cursor = db.query("folder", null, "folder_name= '" + escape +
                    "' and parent_folder_id = '" + folderSettings.getFolderid() + "' and " +
                    "delete_time = 0 and uid = '" + folderSettings.getUid() + "' and _id != '" + folderSettings.get_id() + "'", null, null, null, null);
            if (cursor.moveToFirst()) {
                if(docSetting==null){
                    docSetting = EntityConverter.toFolder(cursor);
                }
                new_docName = docname+"("+n+")";
                escape = AppUtils.escapeSql(new_docName);
                n++;
                cursor.close();
            }else {
                break;
            }
        }
        if (docSetting != null) {
            docSetting.setSyncstate(1);
            docSetting.setDoc_name(new_docName);
            docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
            updateFolder(docSetting, true);
        }
    }

    /**
     * Parses the doc's doc_numbering JSON with parseJsonOrThrow; null is returned only when the
     * doc is missing.
     */
    public NumberingDao getDocNumbering(String docId) {
        String sql = "select doc_numbering from doc where _id = '" + docId + "'";
        String footer = null;
        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        if (c > 0) {
            cursor.moveToFirst();
            footer = cursor.getString(0);
            cursor.close();

            NumberingDao footerDao = JsonUtils.parseJsonOrThrow(footer, NumberingDao.class);
            return footerDao;
        }
        cursor.close();
        return null;
    }

    /**
     * Whether an active folder with this name exists: under a parent for any owner, at the root
     * only among the user's folders.
     */
    public boolean folderNameExists(String foldername, String parentId, String uid) {
        String escape = AppUtils.escapeSql(foldername);
        boolean isexit = false;
        Cursor cursor;
        if(parentId!=null && !parentId.equals("")){
            cursor = db.query("folder", null, "folder_name= '" + escape + "' and parent_folder_id = '" + parentId + "' and delete_time = 0", null, null, null, null);
        }else {
            cursor = db.query("folder", null, "folder_name= '" + escape + "' and (parent_folder_id is null or parent_folder_id = '') and delete_time = 0 and uid = '" + uid + "'", null, null, null, null);
        }

        if (cursor.moveToFirst()) {
            isexit = true;
            cursor.close();
        } else {
            cursor.close();
        }
        return isexit;
    }

    /**
     * Writes every column of an existing page row and drives its sync. A page owned by the
     * getSafeUserId() user is stored with syncstate 0 and nothing else happens. Otherwise a
     * requested 2 yields to a stored 1, 3 or 4. Unless the doc has reachmax 1, with sync on
     * syncPageImages is called; with changestate and a non-empty uid, delete_time 2 deletes the
     * remote record, and a page with resources moves from 2 to 6 and the doc's pages are sent once
     * all are settled.
     */
    public void updatePage(Page pageItemSettings, boolean changestate) {
        boolean downloadimage = false;
        if (userSettings.getSafeUserId().equals(pageItemSettings.getUid())) {
            downloadimage = true;
        } else {
            downloadimage = false;
        }

        ContentValues values = new ContentValues();

        values.put("_id", pageItemSettings.get_id());
        values.put("uid", pageItemSettings.getUid());
        values.put("doc_id", pageItemSettings.getDoc_id());
        // page_name is written only with changestate, so other updates leave the stored name as it
        // is.
        if (changestate) {
            values.put("page_name", pageItemSettings.getPage_name());
        }
        values.put("pageindex", pageItemSettings.getIndex());
        values.put("create_time", pageItemSettings.getCreate_time());
        values.put("update_time", pageItemSettings.getUpdate_time());
        values.put("width", pageItemSettings.getWidth());
        values.put("height", pageItemSettings.getHeight());
        values.put("blur_size", pageItemSettings.getBlur_size());
        values.put("exposure", pageItemSettings.getExposure());
        values.put("filter_type", pageItemSettings.getFilter_type());
        values.put("page_size", pageItemSettings.getPage_size());
        values.put("page_type", pageItemSettings.getPage_type());
        values.put("wartermark_list", pageItemSettings.getWartermark());
        values.put("delete_time", pageItemSettings.getDelete_time());
        values.put("file_size", pageItemSettings.getFile_size());
        values.put("ocr_txt", pageItemSettings.getOcr_txt());
        values.put("point_a", pageItemSettings.getPoint_a().toString());
        values.put("point_b", pageItemSettings.getPoint_b().toString());
        values.put("point_c", pageItemSettings.getPoint_c().toString());
        values.put("point_d", pageItemSettings.getPoint_d().toString());
        values.put("page_resources", pageItemSettings.getPage_resources());
        values.put("sign_list", pageItemSettings.getSign_list());

        if (downloadimage) {
            values.put("syncstate", 0);
        } else {
            if (pageItemSettings.getSyncstate() == 2) {
                int syncstate = getPageSyncState(pageItemSettings.get_id());
                if (syncstate == 1 || syncstate == 3 || syncstate == 4) {
                    pageItemSettings.setSyncstate(syncstate);
                }
            }
            values.put("syncstate", pageItemSettings.getSyncstate());
        }
        values.put("rotate_angle", pageItemSettings.getRotate_angle());
        values.put("rotate_angle_cover", pageItemSettings.getRotate_angle_cover());

        db.update("page", values, "_id =?", new String[]{pageItemSettings.get_id()});
        PairLogger.log("mtest", "syncsdk update page"+pageItemSettings.get_id() + "  "+ pageItemSettings.getSyncstate());
        if (!downloadimage) {
            int reachmax = getReachMax(pageItemSettings.getDoc_id());
            boolean iscan = false;
            if (reachmax == 1) {
                iscan = true;
            }
            if (!userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                    && !userSettings.getCloudSyncClose()) {
                if (!iscan) {
                    Log.v("mtest", "syncsdk update pagesyncimage"+pageItemSettings.get_id());
                    syncPageImages(pageItemSettings);
                }
            }

            if (pageItemSettings.getUid() != null && !pageItemSettings.getUid().equals("") && changestate
                    && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                    && !userSettings.getCloudSyncClose()) {
                if (!iscan) {
                    if (pageItemSettings.getDelete_time() == 2) {// delete record
                        syncManager.deletePageRecord(pageItemSettings.get_id(), pageItemSettings.getUid());
                    } else {
                        RlmPageItem pageItem = EntityConverter.toRlmPageItem(pageItemSettings, userSettings.getTeamId());

                        if (pageItem.getPageResources() != null) {

                            if (pageItemSettings.getSyncstate() == 2) {
                                // 6 is written to the row only, which is what getPagesIfAllSynced
                                // reads just below; the in-memory page keeps 2.
                                updatePageSyncState(pageItemSettings.get_id(), 6);
                            }
                            Log.v("mtest", "syncsdk pagess0 "+pageItem.getId());
                            // Empty unless every active page of the doc is at 0, 3 or 6, so the
                            // doc's pages are sent together only once the last one settles.
                            ArrayList<Page> needUploads = getPagesIfAllSynced(pageItemSettings.getDoc_id());
                            if (needUploads.size() > 0) {
                                syncManager.syncPages(pageItemSettings.getDoc_id(), needUploads, this);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * First not-deleted conversion job matching this user, doc, source update time and convert
     * type, or null.
     */
    public ConvertDoc findConvertDoc(String uid, String docId, long orgDocUpdateTime, String convertType) {
        String sql = "select * from convertDocs where uid = '" + uid + "' and docID = '" + docId + "' and orgDocUpdateTime = " + orgDocUpdateTime + " and convertType = '" + convertType + "' and isDelete = 0";

        ConvertDoc convertDoc = null;

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String fileHash = cursor.getString(cursor.getColumnIndex("fileHash"));
            String docName = cursor.getString(cursor.getColumnIndex("docName"));
            long createAt = cursor.getLong(cursor.getColumnIndex("createAt"));
            long expireAt = cursor.getLong(cursor.getColumnIndex("expireAt"));
            int loadStatus = cursor.getInt(cursor.getColumnIndex("loadStatus"));
            String convertStatus = cursor.getString(cursor.getColumnIndex("convertStatus"));
            String orgName = cursor.getString(cursor.getColumnIndex("orgName"));
            long orgDocUpdateTime1 = cursor.getLong(cursor.getColumnIndex("orgDocUpdateTime"));

            convertDoc = new ConvertDoc();
            convertDoc.setId(id);
            convertDoc.setUid(uid);
            convertDoc.setFileHash(fileHash);
            convertDoc.setDocName(docName);
            convertDoc.setCreateAt(createAt);
            convertDoc.setExpireAt(expireAt);
            convertDoc.setLoadStatus(loadStatus);
            convertDoc.setConvertStatus(convertStatus);
            convertDoc.setConvertType(convertType);
            convertDoc.setOrgName(orgName);
            convertDoc.setDocID(docId);
            convertDoc.setOrgDocUpdateTime(orgDocUpdateTime1);
        }
        cursor.close();
        return convertDoc;
    }

    /**
     * Active docs with at least two active pages, in the folder or, when folderId is empty, at the
     * user's root, newest update first. The subquery with OFFSET 1 finds a row only when a second
     * page exists.
     */
    public ArrayList<DocSetting> getMultiPageDocs(String uid, String folderId) {
        String sql = "";
        if (TextUtils.isEmpty(folderId)) {
            sql = "SELECT * FROM doc d WHERE (d.folderid is null or d.folderid = '') AND d.uid = '" + uid + "' AND d.delete_time = 0 " + "AND EXISTS (SELECT 1 FROM page p WHERE p.doc_id = d._id AND p.delete_time = 0 LIMIT 1 OFFSET 1)"+" order by d.update_time desc";
        } else {
            sql = "SELECT * FROM doc d WHERE d.folderid = '" + folderId + "' AND d.delete_time = 0 " + "AND EXISTS (SELECT 1 FROM page p WHERE p.doc_id = d._id AND p.delete_time = 0 LIMIT 1 OFFSET 1)"+" order by d.update_time desc";
        }
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<DocSetting> docSettings = EntityConverter.toDocList(cursor);
        return docSettings;
    }

    /**
     * Inserts a conversion job without checking for an existing row; saveConvertDoc updates
     * instead when the id exists.
     */
    public void insertConvertDoc(ConvertDoc convertDoc) {
        ContentValues values = new ContentValues();
        values.put("_id", convertDoc.getId());
        values.put("uid", convertDoc.getUid());
        values.put("docID", convertDoc.getDocID());
        values.put("fileHash", convertDoc.getFileHash());
        values.put("docName", convertDoc.getDocName());
        values.put("createAt", convertDoc.getCreateAt());
        values.put("expireAt", convertDoc.getExpireAt());
        values.put("loadStatus", convertDoc.getLoadStatus());
        values.put("convertStatus", convertDoc.getConvertStatus());
        values.put("isDelete", convertDoc.isDelete());
        values.put("convertType", convertDoc.getConvertType());
        values.put("orgName", convertDoc.getOrgName());
        values.put("orgDocUpdateTime", convertDoc.getOrgDocUpdateTime());

        db.insert("convertDocs", null, values);
    }

    /**
     * Applies a partial page change from map. Keys ocr_txt, pageindex, doc_id, update_time, uid
     * and syncstate are written locally; others are only sent. pageindex and syncstate must be
     * Integer and update_time Long, as they are cast and unboxed. The page must exist. A requested
     * syncstate 2 yields to a stored 1, 3 or 4; otherwise it is written and reset to 0 after the
     * remote update completes. Pages owned by the getSafeUserId() user get 0 and are not sent;
     * reachmax 1 also skips sending.
     */
    public void updatePageValues(Map map, String pageId) {
        ContentValues values = new ContentValues();
        Page page = getPage(pageId);

        boolean syncstat = false;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            switch (key) {
                case "ocr_txt":
                    String ocr_txt = (String) entry.getValue();
                    values.put(key, ocr_txt);
                    break;
                case "pageindex":
                    int index = (int) entry.getValue();
                    values.put(key, index);
                    break;
                case "doc_id":
                    String doc_id = (String) entry.getValue();
                    values.put(key, doc_id);
                    break;
                case "update_time":
                    long update_time = (long) entry.getValue();
                    values.put(key, update_time);
                    break;
                case "uid":
                    String uid = (String) entry.getValue();
                    values.put(key, uid);
                    // The in-memory owner follows the change, so the ownership check below sees
                    // the new owner.
                    page.setUid(uid);
                    break;
                case "syncstate":
                    int sync_state = (int) entry.getValue();
                    if (sync_state == 2) {
                        int syncstate = page.getSyncstate();
                        if (syncstate == 1 || syncstate == 3 || syncstate == 4) {
                            sync_state = syncstate;
                        } else {
                            syncstat = true;
                        }
                    }

                    values.put(key, sync_state);
                    break;
            }
        }
        boolean downloadimage = false;
        if (userSettings.getSafeUserId().equals(page.getUid())) {
            downloadimage = true;
            values.put("syncstate", 0);
        } else {
            downloadimage = false;
        }

        db.update("page", values, "_id = ?", new String[]{pageId});

        if (!downloadimage) {
            int reachMax = getReachMax(page.getDoc_id());
            boolean iscan = false;
            if (reachMax == 1) {
                iscan = true;
            }
            boolean finalSyncstat = syncstat;
            if (!userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                    && !userSettings.getCloudSyncClose()) {
                if (!iscan) {
                    syncManager.updatePageItemFields(map, pageId, new SyncCallback2() {
                        @Override
                        public void onComplete() {
                            if (finalSyncstat) {
                                updatePageSyncState(pageId, 0);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears sign_list and wartermark_list and sets update_time to the current epoch second;
     * syncstate is left unchanged and nothing is pushed.
     */
    public void clearPageMarks(String pageid) {
        long update_time = System.currentTimeMillis() / 1000;
        String sql = "update page set sign_list = null, wartermark_list = null, update_time = " + update_time + " where _id = '" + pageid + "'";

        db.execSQL(sql);
    }

    /**
     * Lists folders at one level (under parentId, or at the root) owned by uid or safeuid that
     * hold, in themselves or up to two subfolder levels down, an active doc with at least two
     * active pages. Page rows join only for such docs, so one qualifying doc already gives two
     * rows and meets HAVING COUNT(p._id) >= 2. Folder F with subfolder S holding a three-page doc
     * is listed; a doc in a third-level folder is not seen. Subfolders are filtered by owner, docs
     * are not.
     */
    public ArrayList<DocSetting> getMultiPageFolders(String uid, String parentId, String safeuid) {
        String sql = "";
        String parent_sql = "";
        String uid_sql = "";
        if (!TextUtils.isEmpty(parentId)) {
            parent_sql = "f.parent_folder_id = '" + parentId + "'";
        } else {
            parent_sql = "(f.parent_folder_id is null or f.parent_folder_id = '')";
        }

        // Without safeuid the owner filter is uid alone; with it, rows of either owner match.
        uid_sql = "uid = '" + uid + "'";
        if (!TextUtils.isEmpty(safeuid)) {
            uid_sql = "(uid = '" + uid + "' or uid = '" + safeuid + "')";
        }

        String uid_sql2 = "f.uid = '" + uid + "'";
        if (!TextUtils.isEmpty(safeuid)) {
            uid_sql2 = "(f.uid = '" + uid + "' or f.uid = '" + safeuid + "')";
        }

        // sub1 and sub2 are the first two levels of active subfolders, d the active docs in f or
        // either level, and p their pages; GROUP BY folds the joined rows back to one per folder.
        sql = "SELECT f.* FROM folder f " +
                "LEFT JOIN (SELECT parent_folder_id,_id FROM folder WHERE delete_time = 0 AND " + uid_sql + ") sub1 ON (sub1.parent_folder_id = f._id) " +
                "LEFT JOIN (SELECT parent_folder_id,_id FROM folder WHERE delete_time = 0 AND " + uid_sql + ") sub2 ON (sub2.parent_folder_id = sub1._id) " +
                "LEFT JOIN (SELECT folderid,delete_time,_id FROM doc WHERE delete_time = 0) d ON (d.folderid IN (f._id, sub1._id, sub2._id)) " +
                "LEFT JOIN page p ON (p.delete_time = 0 AND p.doc_id = d._id AND EXISTS (SELECT 1 FROM page WHERE page.doc_id = d._id AND page.delete_time = 0 LIMIT 1 OFFSET 1))" +
                "WHERE f.delete_time = 0 AND " + parent_sql + " AND " + uid_sql2 + "" +
                "GROUP BY f._id " +
                "HAVING COUNT(p._id) >= 2 " +
                "ORDER BY f.update_time desc;";

        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<DocSetting> folders = EntityConverter.toFolderList(cursor);
        return folders;
    }

    /**
     * Adds a userData row for the getLoginUid() user with updateAt in milliseconds, without
     * checking for an existing row.
     */
    public void insertShareCount(int shareCount) {
        String uid = userSettings.getLoginUid();

        // 创建一个ContentValues对象，用于存储要插入的数据
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("shareCount", shareCount);
        values.put("updateAt", System.currentTimeMillis());

        // 将数据插入到"userData"表中
        db.insert("userData", null, values);
    }

    /**
     * Local counterpart of updatePageValues: the same keys are written, but no remote field update
     * is made. If safeuid equals getSafeUserId(), the page is set to 0 and the method returns.
     * Otherwise, with sync on, no reachmax 1, and a requested 2 that no stored 1, 3 or 4 held
     * back, the page moves to 6. With syncstat, syncDocPages then sends the doc's pages if all are
     * settled, with finalRefresh_state as its has_new.
     */
    public void updatePageValuesLocal(Map map, String pageId, String safeuid, String docId, boolean syncstat, boolean finalRefresh_state) {
        ContentValues values = new ContentValues();
        Page page = getPage(pageId);

        boolean syncstat1 = false;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            switch (key) {
                case "ocr_txt":
                    String ocr_txt = (String) entry.getValue();
                    values.put(key, ocr_txt);
                    break;
                case "pageindex":
                    int index = (int) entry.getValue();
                    values.put(key, index);
                    break;
                case "doc_id":
                    String doc_id = (String) entry.getValue();
                    values.put(key, doc_id);
                    break;
                case "update_time":
                    long update_time = (long) entry.getValue();
                    values.put(key, update_time);
                    break;
                case "uid":
                    String uid = (String) entry.getValue();
                    values.put(key, uid);
                    page.setUid(uid);
                    break;
                case "syncstate":
                    int sync_state = (int) entry.getValue();
                    if (sync_state == 2) {
                        int syncstate = page.getSyncstate();
                        if (syncstate == 1 || syncstate == 3 || syncstate == 4) {
                            sync_state = syncstate;
                        } else {
                            syncstat1 = true;
                        }
                    }
                    values.put(key, sync_state);
                    break;
            }
        }

        // Written before the reachmax and ownership checks, so even a getSafeUserId() page gets
        // the new column values first.
        db.update("page", values, "_id = ?", new String[]{pageId});
        int reachMax = getReachMax(page.getDoc_id());
        boolean iscan = false;
        if (reachMax == 1) {
            iscan = true;
        }

        if (userSettings.getSafeUserId().equals(safeuid)) {
            updatePageSyncState(pageId, 0);
            return;
        }

        boolean finalSyncstat = syncstat1;
        if (!userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            if (!iscan) {
                if (finalSyncstat) {
                    // Marked 6 before syncDocPages runs, so this page already counts as settled in
                    // getPagesIfAllSynced.
                    updatePageSyncState(pageId, 6);
                }
            }
        }

        if (syncstat) {
            syncDocPages(docId, finalRefresh_state);
        }

    }

    /**
     * Removes every PicturePath mapping whose startpath is originPath.
     */
    public void deletePicturePath(String originPath) {
        String whereClause = "startpath = ?";
        String[] whereArgs = { originPath };
        db.delete("PicturePath", whereClause, whereArgs);
    }

    /**
     * Name of the first active page in display order, or null when the doc has none.
     */
    public String getFirstPageName(String docId) {
        String page_name = null;
        String sql = "select page_name from page where doc_id = '" + docId + "' and delete_time = 0 order by pageindex asc , create_time asc";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            // Only the first row is read; the break ends the loop after it.
            while (cursor.moveToNext()) {
                page_name = cursor.getString(0);
                break;
            }
            cursor.close();
        }
        cursor.close();
        return page_name;
    }

    public void pushPendingRecordUpdates(List ids) {
        syncManager.pushUpdates(ids, false);
    }

    /**
     * Writes page_resources only, leaving syncstate as it is.
     */
    public void updatePageResources(String pageId, String finalResult1) {
        ContentValues values = new ContentValues();

        values.put("page_resources", finalResult1);
        db.update("page", values, "_id =?", new String[]{pageId});
    }

    /**
     * Flags every job of the user as deleted; the rows stay in the table.
     */
    public void deleteAllConvertDocs(String uid) {
        String sql = "update convertDocs set isDelete = 1 where uid = '" + uid + "'";

        db.execSQL(sql);
    }

    /**
     * Walks the doc's active pages in display order and returns the first whose file exists under
     * path. If none exists the loop runs to the end and the last page's name is returned; with no
     * pages the result is null. For example, p1 missing and p2 present give p2.
     */
    public String getFirstExistingPageName(String docId, String path) {
        String page_name = null;
        String sql = "select page_name from page where doc_id = '" + docId + "' and delete_time = 0 order by pageindex asc , create_time asc";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                page_name = cursor.getString(0);
                // Page names are appended directly, so path needs its trailing separator.
                File file = new File(path + page_name);
                if (file.exists()) {
                    break;
                }
            }
            cursor.close();
        }
        cursor.close();
        return page_name;
    }

    /**
     * Adds a scanCoin entry with an ObjectId as id and createAt in milliseconds; getScanCoinTotal
     * sums its count.
     */
    public void insertScanCoin(String uid, int coinCount, int coinType){
        String id = ObjectId.get().toString();
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("uid", uid);
        values.put("count", coinCount);
        values.put("type", coinType);
        values.put("createAt", System.currentTimeMillis());
        db.insert("scanCoin", null, values);
    }

    /**
     * Writes page_resources and syncstate in one update.
     */
    public void updatePageResourcesAndState(String pageId, String resources, int state) {
        ContentValues values = new ContentValues();

        values.put("page_resources", resources);
        values.put("syncstate", state);
        db.update("page", values, "_id =?", new String[]{pageId});
    }

    /**
     * Flags one job as deleted; the row stays.
     */
    public void deleteConvertDoc(String _id) {
        String sql = "update convertDocs set isDelete = 1 where _id = '" + _id + "'";
        db.execSQL(sql);
    }

    /**
     * Folder row by id whatever its delete_time, or null.
     */
    public DocSetting getFolder(String folderId) {
        Cursor cursor = db.query("folder", null, "_id= '" + folderId + "'", null, null, null, null);
        ArrayList<DocSetting> folderSettings = EntityConverter.toFolderList(cursor);
        if (folderSettings != null && folderSettings.size() > 0) {
            return folderSettings.get(0);
        }
        return null;
    }

    /**
     * Inserts a new doc row and starts its sync. reachmax becomes 1 when there is no team id, sync
     * is paused or closed, or the team is free; later doc and page pushes skip such docs. A doc
     * owned by the getSafeUserId() user is stored with syncstate 0 and nothing is sent. Otherwise,
     * with sync on, a PDF doc goes to syncDocPdf, and with changeSyncState, a non-empty uid and a
     * non-free team the record is saved remotely and a syncstate of 1 or 2 reset to 0.
     */
    public void insertDoc(DocSetting docSetting, boolean changeSyncState, boolean isFreeTeam) {
        boolean isownersyncstat = false;
        if (userSettings.getSafeUserId().equals(docSetting.getUid())) {
            isownersyncstat = true;
        } else {
            isownersyncstat = false;
        }
        ContentValues values = new ContentValues();

        values.put("_id", docSetting.get_id());
        values.put("uid", docSetting.getUid());
        values.put("folderid", docSetting.getFolderid());
        values.put("doc_name", docSetting.getDoc_name());
        values.put("doc_type", docSetting.getDoc_type());
        values.put("watermark", docSetting.getWatermark());
        values.put("create_time", docSetting.getCreate_time());
        values.put("tag_list", docSetting.getTag());
        values.put("update_time", docSetting.getUpdate_time());
        values.put("delete_time", docSetting.getDelete_time());
        values.put("pdfsize", docSetting.getPdfsize());
        values.put("doc_footer", docSetting.getDoc_footer());
        values.put("doc_numbering", docSetting.getDoc_numbering());
        if (TextUtils.isEmpty(userSettings.getTeamId()) || userSettings.getCloudSyncPause() || userSettings.getCloudSyncClose()) {
            // Set on the passed object before the value is put, so the caller's object carries the
            // same reachmax as the row.
            docSetting.setReachmax(1);
        }

        if (!TextUtils.isEmpty(userSettings.getTeamId()) && isFreeTeam) {
            docSetting.setReachmax(1);
        }
        values.put("syncstate", docSetting.getSyncstate());
        if (isownersyncstat) {
            values.put("syncstate", 0);
        }
        values.put("reachmax", docSetting.getReachmax());
        values.put("doc_resources", docSetting.getDoc_resources());
        values.put("pdf_share_pwd", docSetting.getPdf_share_pwd());
        db.insert("doc", null, values);

        if (!isownersyncstat) {
            if (!userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                    && !userSettings.getCloudSyncClose()) {
                // Unlike updateDoc, reachmax is not checked before calling syncDocPdf here.
                if (docSetting.getDoc_type() == 1) {
                    syncDocPdf(docSetting);
                }
            }
            if (docSetting.getUid() != null && !docSetting.getUid().equals("") && changeSyncState
                    && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                    && !userSettings.getCloudSyncClose()) {
                if (!isFreeTeam) {
                    RlmDoc doc = EntityConverter.toRlmDoc(docSetting, userSettings.getTeamId(), null);
                    syncManager.saveDoc(doc);
                    if (docSetting.getSyncstate() == 1 || docSetting.getSyncstate() == 2) {
                        updateDocSyncState(docSetting.get_id(), 0);
                    }
                }
            }
        }
    }

    /**
     * Writes sign_list only.
     */
    public void updateSignList(String pageId, String signlist) {
        ContentValues values = new ContentValues();

        values.put("sign_list", signlist);
        db.update("page", values, "_id =?", new String[]{pageId});
    }

    /**
     * Deletes one mission row by its id.
     */
    public void deleteMission(Mission mission) {
        String sql = "delete from missions where _id = '" + mission.getId() + "'";

        db.execSQL(sql);
    }

    /**
     * folderid of the doc: "" when the doc is missing, otherwise the stored value, which may be
     * null.
     */
    public String getDocFolderId(String docId) {
        String folderid = "";
        Cursor cursor = db.query("doc", null, "_id= '" + docId + "'",
                null, null, null, null);
        if (cursor.moveToFirst()) {
            folderid = cursor.getString(cursor.getColumnIndex("folderid"));
        }
        cursor.close();
        return folderid;
    }

    /**
     * Inserts a new folder row. With syncstat the folder is marked syncstate 1 before the write,
     * then saved remotely and reset to 0 when it has an owner and sync is on. A folder owned by
     * the getSafeUserId() user is inserted with syncstate 0 and nothing is sent. Unlike
     * updateFolder, a null parent id is written as NULL.
     */
    public void insertFolder(DocSetting docSetting, boolean syncstat) {
        boolean isownersyncstat = false;
        if (userSettings.getSafeUserId().equals(docSetting.getUid())) {
            isownersyncstat = true;
        } else {
            isownersyncstat = false;
        }

        ContentValues values = new ContentValues();
        if (syncstat) {
            docSetting.setSyncstate(1);
        }
        values.put("_id", docSetting.get_id());
        values.put("uid", docSetting.getUid());
        //If parent_id is NULL, it is considered to be a top-level folder.
        values.put("parent_folder_id", docSetting.getFolderid());
        values.put("folder_name", docSetting.getDoc_name());
        values.put("create_time", docSetting.getCreate_time());
        values.put("update_time", docSetting.getUpdate_time());
        values.put("delete_time", docSetting.getDelete_time());
        values.put("syncstate", docSetting.getSyncstate());
        if (isownersyncstat) {
            values.put("syncstate", 0);
            db.insert("folder", null, values);
            return;
        }
        db.insert("folder", null, values);
        if (docSetting.getUid() != null && !docSetting.getUid().equals("") && syncstat
                && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            RlmFolder folder = EntityConverter.toRlmFolder(docSetting, userSettings.getTeamId());
            syncManager.saveFolder(folder);
            updateFolderSyncState(docSetting.get_id(), 0);
        }
    }

    /**
     * Forwards the id list to deleteDocs on the sync manager.
     */
    public void deleteRemoteDocs(List ids) {
        syncManager.deleteDocs(ids);
    }

    /**
     * Id of the user's active folder with this name under the parent, or at the root when
     * parentFolderId is empty; null when none matches.
     */
    public String findFolderId(String folderName, String parentFolderId, String uid) {
        String escapedFolderName = AppUtils.escapeSql(folderName);
        String sql = "";
        if (TextUtils.isEmpty(parentFolderId)) {
            sql = "select _id from folder where folder_name = '" + escapedFolderName + "' and (parent_folder_id is null or parent_folder_id = '') and uid = '" + uid + "' and delete_time = 0";
        } else {
            sql = "select _id from folder where folder_name = '" + escapedFolderName + "' and parent_folder_id = '" + parentFolderId + "' and uid = '" + uid + "' and delete_time = 0";
        }

        Cursor cursor = db.rawQuery(sql, null);
        String folderId = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            folderId = cursor.getString(0);
        }
        cursor.close();
        return folderId;
    }

    /**
     * Inserts a new page row and starts its image transfers. A page owned by the getSafeUserId()
     * user is stored with syncstate 0 and nothing else happens. With a team id and a non-free
     * team, a requested syncstate 1 is stored as 4, which syncPageImages acts on and
     * getPagesToSync picks up. The page record itself is not pushed here; updatePage pushes it
     * once its uploads finish.
     */
    public void insertPage(Page pageItemSettings, boolean from_bigimage, boolean isfree_team) {
        boolean downloadimage = false;
        if (userSettings.getSafeUserId().equals(pageItemSettings.getUid())) {
            downloadimage = true;
        } else {
            downloadimage = false;
        }
        ContentValues values = new ContentValues();

        values.put("_id", pageItemSettings.get_id());
        values.put("uid", pageItemSettings.getUid());
        values.put("doc_id", pageItemSettings.getDoc_id());
        values.put("page_name", pageItemSettings.getPage_name());
        values.put("pageindex", pageItemSettings.getIndex());
        values.put("create_time", pageItemSettings.getCreate_time());
        values.put("update_time", pageItemSettings.getUpdate_time());
        values.put("width", pageItemSettings.getWidth());
        values.put("height", pageItemSettings.getHeight());
        values.put("blur_size", pageItemSettings.getBlur_size());
        values.put("exposure", pageItemSettings.getExposure());
        values.put("filter_type", pageItemSettings.getFilter_type());
        values.put("page_size", pageItemSettings.getPage_size());
        values.put("page_type", pageItemSettings.getPage_type());
        values.put("wartermark_list", pageItemSettings.getWartermark());
        values.put("delete_time", pageItemSettings.getDelete_time());
        values.put("file_size", pageItemSettings.getFile_size());
        values.put("ocr_txt", pageItemSettings.getOcr_txt());
        values.put("point_a", pageItemSettings.getPoint_a().toString());
        values.put("point_b", pageItemSettings.getPoint_b().toString());
        values.put("point_c", pageItemSettings.getPoint_c().toString());
        values.put("point_d", pageItemSettings.getPoint_d().toString());
        values.put("page_resources", pageItemSettings.getPage_resources());
        values.put("rotate_angle", pageItemSettings.getRotate_angle());
        values.put("sign_list", pageItemSettings.getSign_list());
        values.put("rotate_angle_cover", pageItemSettings.getRotate_angle_cover());

        if (downloadimage) {
            values.put("syncstate", 0);
            db.insert("page", null, values);
            return;
        }

        // A free team keeps the requested state and gets no transfers, since syncPageImages is not
        // called below either.
        if (!TextUtils.isEmpty(userSettings.getTeamId()) && !isfree_team &&
                pageItemSettings.getSyncstate() == 1) {
            pageItemSettings.setSyncstate(4);
        }
        values.put("syncstate", pageItemSettings.getSyncstate());
        db.insert("page", null, values);
        if (!TextUtils.isEmpty(userSettings.getTeamId()) && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            if (!isfree_team) {
                syncPageImages(pageItemSettings);
            }
        }
    }

    /**
     * Writes syncstate only, without any push.
     */
    public void updatePageSyncState(String pageId, int state) {
        ContentValues values = new ContentValues();

        values.put("syncstate", state);
        db.update("page", values, "_id =?", new String[]{pageId});
    }

    /**
     * Marks a page permanently deleted (syncstate 2, delete_time 2, update time now) in SQL, then
     * reloads it and passes it to updatePage, which with sync on deletes the remote record. The
     * SQL write comes first so the reloaded page carries both fields.
     */
    public void deletePageById(String pageid) {
        long update_time = System.currentTimeMillis() / 1000;
        String sql = "update page set syncstate = 2, delete_time = 2, update_time = " + update_time + " where _id = '" + pageid + "'";
        db.execSQL(sql);
        Page page2 = getPage(pageid);
        updatePage(page2, true);
    }

    /**
     * Every folder row of the user, newest update first.
     */
    public ArrayList<DocSetting> getAllFolders(String uid) {
        Cursor cursor = db.query("folder", null, "uid = '" + uid + "'", null, null, null, "update_time desc");
        ArrayList<DocSetting> docSettings = EntityConverter.toFolderList(cursor);
        return docSettings;
    }

    /**
     * Inserts a sign row and, when it has an owner, starts its image transfer through
     * syncSignImage according to its syncstate.
     */
    public void insertSign(SignDao signDao, boolean syncstat) {
        ContentValues values = new ContentValues();

        values.put("_id", signDao.get_id());
        values.put("uid", signDao.getUid());
        values.put("md5", signDao.getMd5());
        values.put("_index", signDao.getIndex());
        values.put("create_time", signDao.getCreate_time());
        values.put("type", signDao.getType());
        values.put("syncstate", signDao.getSyncstate());
        values.put("is_hollow", signDao.isIs_hollow());
        db.insert("sign", null, values);
        if (!TextUtils.isEmpty(signDao.getUid())) {
            syncSignImage(signDao);
        }
    }

    /**
     * Writes a sign row and, with syncstat, an owner and sync on, either deletes it remotely and
     * removes the row (syncstate 2) or saves it remotely and resets syncstate to 0.
     * getSafeUserId() owners get no separate treatment here.
     */
    public void updateSign(SignDao signDao, boolean syncstat) {
        ContentValues values = new ContentValues();

        values.put("_id", signDao.get_id());
        values.put("uid", signDao.getUid());
        values.put("md5", signDao.getMd5());
        values.put("_index", signDao.getIndex());
        values.put("create_time", signDao.getCreate_time());
        values.put("type", signDao.getType());
        values.put("is_hollow", signDao.isIs_hollow());
        values.put("syncstate", signDao.getSyncstate());
        db.update("sign", values, "_id = ?", new String[]{signDao.get_id()});
        if (signDao.getUid() != null && !signDao.getUid().equals("") && syncstat
                && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            if (signDao.getSyncstate() == 2) {
                syncManager.deleteItem(signDao.get_id(), signDao.getUid());
                deleteSignRow(signDao.get_id());
            } else {
                RlmSign item = EntityConverter.toRlmSign(signDao, userSettings.getTeamId());
                syncManager.saveSign(item);
                updateSignSyncState(signDao.get_id(), 0);
            }
        }
    }

    /**
     * Hard delete of one tag of the user.
     */
    public void deleteTagRow(String tagId, String uid) {
        String sql = "delete from tag where _id = '" + tagId + "' and uid = '" + uid + "'";

        db.execSQL(sql);
    }

    /**
     * Folders of the user or of the getSafeUserId() user with delete_time above deletetime, with
     * the same bounds as getDeletedDocs.
     */
    public ArrayList<DocSetting> getDeletedFolders(int deletetime, String uid) {
        ArrayList<DocSetting> folders = new ArrayList<>();
        String sql = "select * from folder where (uid = '" + uid + "' or uid = '" + userSettings.getSafeUserId() + "') and delete_time > " + deletetime;

        Cursor cursor = db.rawQuery(sql, null);
        folders = EntityConverter.toFolderList(cursor);
        return folders;
    }

    /**
     * Inserts a tag row; with syncstat, an owner other than the getSafeUserId() user and sync on,
     * it is saved remotely and reset to 0.
     */
    public void insertTag(TagDao tagDao, boolean syncstat) {
        boolean syncstat1 = !userSettings.getSafeUserId().equals(tagDao.getUid());

        ContentValues values = new ContentValues();

        values.put("_id", tagDao.get_id());
        values.put("uid", tagDao.getUid());
        values.put("tag_name", tagDao.getTag_name());
        values.put("create_time", tagDao.getCreate_time());
        values.put("syncstate", tagDao.getSyncstate());
        db.insert("tag", null, values);
        if (syncstat1 && tagDao.getUid() != null && !tagDao.getUid().equals("") && syncstat
                && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            RlmTag tag = EntityConverter.toRlmTag(tagDao, userSettings.getTeamId());
            syncManager.saveTag(tag);
            updateTagSyncState(tagDao.get_id(), 0);
        }
    }

    /**
     * Writes syncstate only.
     */
    public void updateSignSyncState(String signId, int syncstate) {
        ContentValues values = new ContentValues();

        values.put("syncstate", syncstate);
        db.update("sign", values, "_id =?", new String[]{signId});
    }

    /**
     * Permanently deletes a doc and its active pages. The doc gets delete_time 2 and goes through
     * updateDoc, which deletes it remotely when sync is on. With sync off, each page is marked the
     * same way and its row kept; with sync on, removeRecordLocal is called and the page rows are
     * deleted. Either way only the file named by each page_name under docPath is removed from
     * disk.
     */
    public void deleteDocPermanently(DocSetting docSetting) {
        String doc_id = docSetting.get_id();
        ArrayList<Page> pages = getDocPages(doc_id);
        docSetting.setDelete_time(2);
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
        updateDoc(docSetting, true, false);
        if (userSettings.getTeamId().equals("") || userSettings.getCloudSyncPause()
                || userSettings.getCloudSyncClose()) {
            for (Page page2 : pages) {
                page2.setDelete_time(2);
                page2.setSyncstate(1);
                page2.setUpdate_time(System.currentTimeMillis() / 1000);
                updatePage(page2, true);
                String pagename = page2.getPage_name();
                AppUtils.deleteFileOrDir(docPath + pagename);
            }
        } else {
            syncManager.removeRecordLocal(doc_id, userSettings.getUserId(), true);
            deleteDocPageRows(doc_id, docSetting.getUid());
            for (Page page2 : pages) {
                String pagename = page2.getPage_name();
                AppUtils.deleteFileOrDir(docPath + pagename);
            }
        }
    }

    /**
     * Root folders of uid, plus those of safeuid when it is not null, newest created first.
     */
    public ArrayList<DocSetting> getRootFoldersByCreateTime(String uid, String safeuid) {
        ArrayList<DocSetting> folders = new ArrayList<>();
        String sql = "";
        if (safeuid != null) {
            sql = "select * from folder where delete_time = 0 and (parent_folder_id is null or parent_folder_id = '') and (uid = '" + uid + "' or uid = '" + safeuid + "') order by create_time desc";
        } else {
            sql = "select * from folder where delete_time = 0 and (parent_folder_id is null or parent_folder_id = '') and uid = '" + uid + "' order by create_time desc";
        }

        Cursor cursor = db.rawQuery(sql, null);
        folders = EntityConverter.toFolderList(cursor);
        return folders;
    }

    /**
     * Inserts a watermark row; with syncstat, an owner and sync on, it is saved remotely and reset
     * to 0.
     */
    public void insertWatermark(ScanSettings scanSettings, boolean syncstat) {
        ContentValues values = new ContentValues();

        values.put("_id", scanSettings.getId());
        values.put("uid", scanSettings.getUid());
        values.put("color_str", scanSettings.getColorStr());
        values.put("create_time", scanSettings.getCreateTime());
        values.put("font_size", scanSettings.getFontSize());
        values.put("line_space", scanSettings.getLineSpace());
        values.put("text", scanSettings.getText());
        values.put("transparency", scanSettings.getTransparency());
        values.put("syncstate", scanSettings.getSyncstate());

        db.insert("watermark", null, values);
        if (scanSettings.getUid() != null && !scanSettings.getUid().equals("") && syncstat
                && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            RlmWatermark watermark = EntityConverter.toRlmWatermark(scanSettings, userSettings.getTeamId());
            syncManager.saveWatermark(watermark);
            updateWatermarkSyncState(scanSettings.getId(), 0);
        }
    }

    /**
     * Writes a tag row and drives its sync. For a getSafeUserId() owner, syncstate 2 removes the
     * row at once and any other state is written without a push. Otherwise, with syncstat, an
     * owner and sync on, syncstate 2 deletes the tag remotely and locally, and any other state
     * saves it remotely and resets it to 0.
     */
    public void updateTag(TagDao tagDao, boolean syncstat) {
        boolean syncstat1 = false;
        if (userSettings.getSafeUserId().equals(tagDao.getUid())) {
            syncstat1 = false;
            if(tagDao.getSyncstate() == 2){
                deleteTagRow(tagDao.get_id(), tagDao.getUid());
                return;
            }
        } else {
            syncstat1 = true;
        }
        ContentValues values = new ContentValues();

        values.put("_id", tagDao.get_id());
        values.put("uid", tagDao.getUid());
        values.put("tag_name", tagDao.getTag_name());
        values.put("create_time", tagDao.getCreate_time());
        values.put("syncstate", tagDao.getSyncstate());
        db.update("tag", values, "_id = ?", new String[]{tagDao.get_id()});
        if (syncstat1 && tagDao.getUid() != null && !tagDao.getUid().equals("") && syncstat
                && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            if (tagDao.getSyncstate() == 2) {
                syncManager.deleteTag(tagDao.get_id(), tagDao.getUid());
                deleteTagRow(tagDao.get_id(), tagDao.getUid());
            } else {
                RlmTag tag = EntityConverter.toRlmTag(tagDao, userSettings.getTeamId());
                syncManager.saveTag(tag);
                updateTagSyncState(tagDao.get_id(), 0);
            }
        }
    }

    /**
     * Same as deleteDocPermanently but loads the doc by id; the doc must exist.
     */
    public void deleteDocPermanentlyById(String docid) {
        ArrayList<Page> pages = getDocPages(docid);
        DocSetting docSetting = getDoc(docid);
        docSetting.setDelete_time(2);
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
        updateDoc(docSetting, true, false);
        if (userSettings.getTeamId().equals("") || userSettings.getCloudSyncPause()
                || userSettings.getCloudSyncClose()) {
            for (Page page2 : pages) {
                page2.setDelete_time(2);
                page2.setSyncstate(1);
                page2.setUpdate_time(System.currentTimeMillis() / 1000);
                updatePage(page2, true);
                String pagename = page2.getPage_name();
                AppUtils.deleteFileOrDir(docPath + pagename);
            }
        } else {
            syncManager.removeRecordLocal(docid, userSettings.getUserId(), true);
            deleteDocPageRows(docid, docSetting.getUid());
            for (Page page2 : pages) {
                String pagename = page2.getPage_name();
                AppUtils.deleteFileOrDir(docPath + pagename);
            }
        }
    }

    /**
     * Root folders of uid, plus those of safeuid when it is not null, newest update first.
     */
    public ArrayList<DocSetting> getRootFolders(String uid, String safeuid) {
        ArrayList<DocSetting> folders = new ArrayList<>();
        String sql = "";
        if (safeuid != null) {
            sql = "select * from folder where delete_time = 0 and (parent_folder_id is null or parent_folder_id = '') and (uid = '" + uid + "' or uid = '" + safeuid + "') order by update_time desc";
        } else {
            sql = "select * from folder where delete_time = 0 and (parent_folder_id is null or parent_folder_id = '') and uid = '" + uid + "' order by update_time desc";
        }

        Cursor cursor = db.rawQuery(sql, null);
        folders = EntityConverter.toFolderList(cursor);
        return folders;
    }

    /**
     * Whether the user has an active doc with this name anywhere, folders included.
     */
    public boolean docNameExistsForUser(String docName, String uid) {
        String sql = "select * from doc where doc_name = '" + AppUtils.escapeSql(docName) + "' and uid = '" + uid + "'" + " and delete_time = 0";

        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        cursor.close();
        return c > 0;
    }

    /**
     * Writes syncstate only.
     */
    public void updateTagSyncState(String tagId, int syncstate) {
        ContentValues values = new ContentValues();

        values.put("syncstate", syncstate);
        db.update("tag", values, "_id =?", new String[]{tagId});
    }

    /**
     * Permanently deletes a folder: it gets delete_time 2 and is pushed, then every doc and
     * subfolder inside it marked with delete_time 1 is deleted the same way, subfolders
     * recursively. Children still at 0 are not touched, so the walk follows what moveFolderToTrash
     * marked.
     */
    public void deleteFolderPermanently(String folderid) {
        DocSetting docSetting = getFolder(folderid);
        docSetting.setDelete_time(2);
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
        updateFolder(docSetting, true);
        ArrayList<DocSetting> docSettings = getTrashedFolderDocs(folderid);
        for (int m = 0; m < docSettings.size(); m++) {
            deleteDocPermanently(docSettings.get(m));
        }
        ArrayList<DocSetting> folders = getTrashedSubFolders(folderid);
        for (int n = 0; n < folders.size(); n++) {
            deleteFolderPermanently(folders.get(n).get_id());
        }
    }

    /**
     * Folders of the user trashed by date before time, with the same bounds as
     * getExpiredTrashDocs.
     */
    public ArrayList<DocSetting> getExpiredTrashFolders(long time, String uid) {
        ArrayList<DocSetting> folders = new ArrayList<>();
        String sql = "select * from folder where uid = '" + uid + "' and delete_time > 2 and delete_time < " + time;

        Cursor cursor = db.rawQuery(sql, null);
        folders = EntityConverter.toFolderList(cursor);
        return folders;
    }

    /**
     * Whether a folder with this id exists with delete_time 0 or NULL.
     */
    public boolean folderExists(String folderId) {
        String sql = "select _id from folder where _id = '" + folderId + "' and (delete_time = 0 or delete_time is null)";

        Cursor cursor = db.rawQuery(sql, null);
        int c = cursor.getCount();
        cursor.close();
        return c > 0;
    }

    /**
     * Writes a watermark row; with syncstat, an owner and sync on, syncstate 2 deletes it remotely
     * and locally, and other states save it remotely and reset it to 0.
     */
    public void updateWatermark(ScanSettings scanSettings, boolean syncstat) {
        ContentValues values = new ContentValues();

        values.put("_id", scanSettings.getId());
        values.put("uid", scanSettings.getUid());
        values.put("color_str", scanSettings.getColorStr());
        values.put("create_time", scanSettings.getCreateTime());
        values.put("font_size", scanSettings.getFontSize());
        values.put("line_space", scanSettings.getLineSpace());
        values.put("text", scanSettings.getText());
        values.put("transparency", scanSettings.getTransparency());
        values.put("syncstate", scanSettings.getSyncstate());
        db.update("watermark", values, "_id = ?", new String[]{scanSettings.getId()});
        if (scanSettings.getUid() != null && !scanSettings.getUid().equals("") && syncstat
                && !userSettings.getTeamId().equals("") && !userSettings.getCloudSyncPause()
                && !userSettings.getCloudSyncClose()) {
            if (scanSettings.getSyncstate() == 2) {
                syncManager.deleteWatermark(scanSettings.getId(), scanSettings.getUid());
                deleteWatermarkRow(scanSettings.getId());
            } else {
                RlmWatermark watermark = EntityConverter.toRlmWatermark(scanSettings, userSettings.getTeamId());
                syncManager.saveWatermark(watermark);
                updateWatermarkSyncState(scanSettings.getId(), 0);
            }
        }
    }

    /**
     * Puts a doc in the trash by setting delete_time to the current epoch second, which
     * getDeletedDocs and getExpiredTrashDocs read, and pushes the change. A null doc is ignored.
     */
    public void moveDocToTrash(DocSetting docSetting) {
        if (docSetting != null) {
            docSetting.setSyncstate(1);
            docSetting.setDelete_time(System.currentTimeMillis() / 1000);
            docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
            updateDoc(docSetting, true, false);
        }
    }

    /**
     * Summarises a doc's active pages in display order: the first page name, whether any page has
     * OCR text, and the page count. The scan stops at the first page with OCR text. An exception
     * is printed and the values found so far are returned.
     */
    public Option getDocSummary(String docId) {
        String page_name = null;
        int totalSum = 0;
        boolean ispermission = false;
        Cursor cursor = null;
        try {
            cursor = db.query("page", null, "doc_id = '" + docId + "' and delete_time = 0", null, null, null, "pageindex asc, create_time asc");
            if (cursor != null) {
                // getCount covers every active page, so the count holds even when the loop stops
                // early.
                totalSum = cursor.getCount();
                while (cursor.moveToNext()) {
                    String temp_page_name = cursor.getString(cursor.getColumnIndex("page_name"));
                    if (page_name == null) {
                        page_name = temp_page_name;
                    }
                    String ocr_txt = cursor.getString(cursor.getColumnIndex("ocr_txt"));
                    if (!TextUtils.isEmpty(ocr_txt)) {
                        ispermission = true;
                        break;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Option option = new Option();
        option.setName(page_name);
        option.setEnabled(ispermission);
        option.setCount(totalSum);
        return option;
    }

    /**
     * Moves a doc to owner close_uid and folderId. If the doc belongs to the getSafeUserId() user,
     * or the target is not that user, it is reassigned in place: the tag is copied to the new
     * owner, reachmax chosen, and the doc and its active pages written with syncstate 1 and
     * pushed. Moving into the getSafeUserId() user instead deletes the doc (delete_time 2) and
     * creates a copy under a new id, with new page ids and renamed files.
     */
    public void moveDoc(String sourcepath, DocSetting docSetting, String close_uid, String folderId, boolean syncstat) {
        String uid = docSetting.getUid();
        String doc_id = docSetting.get_id();
        ArrayList<Page> pages = getDocPages(doc_id);
        // When sync is on, full cloud storage gives the moved doc reachmax 1, which keeps later
        // doc and page writes from being sent.
        boolean isfreeteam = isCloudStorageFull();
        boolean isownersync = userSettings.getSafeUserId().equals(uid);
        if (isownersync || !userSettings.getSafeUserId().equals(close_uid)) {
            // copyDocTagToUser returns the same object, so safeSetting and docSetting are one doc.
            DocSetting safeSetting = copyDocTagToUser(context, docSetting, close_uid);
            long update_time = System.currentTimeMillis() / 1000;
            safeSetting.setUid(close_uid);
            safeSetting.setFolderid(folderId);
            safeSetting.setUpdate_time(update_time);
            safeSetting.setSyncstate(1);
            // With sync on reachmax follows storage use; otherwise it is 1, so nothing is sent for
            // this doc.
            if (!TextUtils.isEmpty(userSettings.getTeamId()) && !userSettings.getCloudSyncPause() && !userSettings.getCloudSyncClose()) {
                safeSetting.setReachmax(isfreeteam ? 1 : 0);
            } else {
                safeSetting.setReachmax(1);
            }
            safeSetting.setDelete_time(0);
            // The new uid is already set, so updateDoc treats the doc by its new owner.
            updateDoc(safeSetting, true, syncstat);
            for (Page page2 : pages) {
                // Each page gets the new owner, syncstate 1 and a push through updatePage.
                long update_time1 = System.currentTimeMillis() / 1000;
                page2.setUid(close_uid);
                page2.setUpdate_time(update_time1);
                page2.setDelete_time(0);
                page2.setSyncstate(1);
                updatePage(page2, true);
            }
        } else {
            // moving into the safe folder: the doc is recreated under a new id
            String new_doc_id = ObjectId.get().toString();
            docSetting.setDelete_time(2);
            docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
            docSetting.setSyncstate(1);
            // The old doc is pushed as deleted before its fields are reused for the copy.
            updateDoc(docSetting, true, false);
            docSetting.setDelete_time(0);
            // Reset so the copy starts active and settled.
            docSetting.setSyncstate(0);
            DocSetting safeSetting = copyDocTagToUser(context, docSetting, close_uid);
            // This also changes the caller's DocSetting, which now carries the new id.
            safeSetting.set_id(new_doc_id);
            safeSetting.setUid(close_uid);
            safeSetting.setFolderid(folderId);
            safeSetting.setReachmax(isfreeteam ? 1 : 0);
            // The new owner is the getSafeUserId() user, so insertDoc stores syncstate 0 and makes
            // no cloud call.
            insertDoc(safeSetting, false, isfreeteam);
            if (pages != null) {
                // The old page rows are marked deleted and kept with sync off, or removed through
                // removeRecordLocal and deleted with sync on, as in deleteDocPermanently.
                if (TextUtils.isEmpty(userSettings.getTeamId()) || userSettings.getCloudSyncClose() || userSettings.getCloudSyncPause()) {
                    for (Page page2 : pages) {
                        long update_time1 = System.currentTimeMillis() / 1000;
                        page2.setUpdate_time(update_time1);
                        page2.setDelete_time(2);
                        page2.setSyncstate(1);
                        updatePage(page2, true);
                    }
                } else {
                    syncManager.removeRecordLocal(doc_id, userSettings.getUserId(), true);
                    deleteDocPageRows(doc_id, uid);
                }

                // Each page gets a fresh ObjectId, so the copy shares no page ids with the deleted
                // original.
                for (Page page2 : pages) {
                    String new_pageing = ObjectId.get().toString();
                    page2.setDelete_time(0);
                    page2.setUid(close_uid);
                    page2.setDoc_id(new_doc_id);
                    // Files are renamed on disk before the new row is written, and the resource
                    // entries come back under the new name with state 1.
                    Page page1 = renamePageFiles(sourcepath, page2, new_pageing);
                    page1.set_id(new_pageing);
                    // page_name is built as id plus ".jpg", the pattern renamePageFiles assumes
                    // for the old files.
                    page1.setPage_name(new_pageing + ".jpg");
                    // The getSafeUserId() owner makes insertPage store syncstate 0 and start no
                    // transfer.
                    insertPage(page1, false, isfreeteam);
                }
            }
        }
    }

    /**
     * Writes syncstate only.
     */
    public void updateWatermarkSyncState(String watermarkId, int state) {
        ContentValues values = new ContentValues();

        values.put("syncstate", state);
        db.update("watermark", values, "_id =?", new String[]{watermarkId});
    }

    /**
     * Marks a doc with delete_time 1, the value for docs trashed with their folder, and pushes the
     * change; a null doc is ignored.
     */
    public void moveDocToFolderTrash(DocSetting docSetting) {
        if (docSetting != null) {
            docSetting.setSyncstate(1);
            docSetting.setDelete_time(1);
            docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
            updateDoc(docSetting, true, false);
        }
    }

    /**
     * Next free page index: the highest active pageindex plus one, or 0 with no pages. For indexes
     * 0, 1 and 4 it returns 5, so gaps are not filled.
     */
    public int getNextPageIndex(String docId) {
        Cursor cursor2 = db.query("page", null, "doc_id= '" + docId + "' and " + "delete_time = 0", null, null, null, "pageindex desc");
        int newIndex = 0;
        if (cursor2.moveToFirst()) {
            // The cursor is ordered by pageindex descending, so its first row holds the maximum.
            int maxIndex = cursor2.getInt(cursor2.getColumnIndex("pageindex"));
            newIndex = maxIndex + 1;
        }
        cursor2.close();
        return newIndex;
    }

    /**
     * Returns the doc's active pages only when each is at syncstate 0, 3 or 6; a single other
     * state empties the list. States [0, 6, 2] give an empty list, [0, 3, 6] give all three pages.
     */
    public ArrayList<Page> getPagesIfAllSynced(String doc_id) {
        ArrayList<Page> pages = loadDocPages(doc_id);
        boolean issuccess = true;
        for (int i = 0; i < pages.size(); i++) {
            Page item = pages.get(i);
            if (item.getSyncstate() != 0 && item.getSyncstate() != 3 && item.getSyncstate() != 6) {
                issuccess = false;
            }
        }
        if (!issuccess) {
            pages.clear();
        }
        return pages;
    }

    // The last page index of a document, a document's fields under its own owner, and the signed-in user's data.
    public int getMaxPageIndex(String docId) { return getNextPageIndex(docId) - 1; }
    /**
     * The doc's stored owner is passed as safeuid, so a getSafeUserId()-owned doc is written with
     * syncstate 0 and not sent; the doc must exist.
     */
    public void updateDocFields(Map<String, Object> map, String docId) { updateDocValues(map, docId, getDoc(docId).getUid()); }
    /**
     * The user id is read before deleteUserData clears it, so the rows of the current user are the
     * ones removed.
     */
    public void clear() { deleteUserData(userSettings.getUserId()); }

    // Texts saved for text signatures, newest first (the signaturetext table).
    public ArrayList<Note> getAllTexts() {
        ArrayList<Note> texts = new ArrayList<>();
        Cursor cursor = db.rawQuery("select text, textId, lastUpdateTime from signaturetext order by lastUpdateTime desc", null);
        while (cursor.moveToNext()) {
            Note text = new Note();
            text.setText(cursor.getString(0));
            text.setId(cursor.getString(1));
            text.setTimestamp(cursor.getLong(2));
            texts.add(text);
        }
        cursor.close();
        return texts;
    }

    /**
     * textId of the first saved text equal to text, or null; the text is passed as a bound
     * argument.
     */
    public String findTextId(String text) {
        String textId = null;
        Cursor cursor = db.rawQuery("select textId from signaturetext where text = ?", new String[]{text});
        if (cursor.moveToFirst()) {
            textId = cursor.getString(0);
        }
        cursor.close();
        return textId;
    }

    /**
     * Adds a text with a random UUID as textId; an equal saved text is not looked for first.
     */
    public void insertText(String text, long time) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("textId", UUID.randomUUID().toString());
        values.put("lastUpdateTime", time);
        db.insert("signaturetext", null, values);
    }

    /**
     * Replaces the text and lastUpdateTime of the entry with this textId.
     */
    public void updateText(String textId, long time, String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("lastUpdateTime", time);
        db.update("signaturetext", values, "textId = ?", new String[]{textId});
    }
}
