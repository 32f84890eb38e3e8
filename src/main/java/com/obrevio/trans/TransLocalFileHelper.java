/*
 * Moves data between the local database behind ScannerDBHelper and a Realm store used for cloud
 * sync, and imports scan directories from external storage into that database. Realm change
 * notifications arrive through the change-set handlers. These map each deleted, inserted or
 * modified index to a local row and pass the converted records to per-type merge methods, which
 * decide by update time, and by which files exist locally, whether to write and which sync state
 * to set. syncLocalData walks every local list against the matching Realm results on one Realm
 * instance: newer remote records are written locally, and local ones are classified inside write
 * transactions into batches for insert, update or remote delete. Outgoing lists go straight to
 * CloudSyncManager, and importLocalFiles with importFolderDir turns directory names, file names
 * and side files into folders, docs, pages, signs and tags, moving the files into the app's
 * document directory.
 */
package com.obrevio.trans;

import app.util.AppPrefs;
import app.util.ApiKeyEncoder;
import app.util.AppUtils;
import app.util.EventPoster;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.PairLogger;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.data.CropBounds;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.data.TextOverlay;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.AntiData;
import com.obrevio.entity.FileRecord;
import com.obrevio.entity.KeyValue;
import com.obrevio.entity.ScanSettings;
import com.obrevio.entity.SchemaField;
import com.obrevio.entity.SignDao;
import com.obrevio.entity.SignatureDao;
import com.obrevio.entity.SyncImageState;
import com.obrevio.entity.TableSchema;
import com.obrevio.entity.TagDao;
import com.obrevio.login.loginbean.RlmDoc;
import com.obrevio.login.loginbean.RlmFolder;
import com.obrevio.login.loginbean.RlmPageItem;
import com.obrevio.login.loginbean.RlmSign;
import com.obrevio.login.loginbean.RlmTag;
import com.obrevio.login.loginbean.RlmUser;
import com.obrevio.login.loginbean.RlmWatermark;
import com.obrevio.utiltools.BitmapTools;
import com.google.common.reflect.TypeToken;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.PageSize;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.types.ObjectId;

import app.sync3.CloudSyncManager;
import app.sync3.EntityConverter;

/**
 * One instance owns a ScannerDBHelper, the AppPrefs singleton and three resource string lists, and
 * its methods read and write that shared state without locking; only syncLocalData is
 * synchronized, so two full reconciliations on the same instance run one after the other.
 */
public class TransLocalFileHelper {
    /**
     * Tag names loaded from a resource array and read in parallel with tagValues: importFolderDir
     * finds a tag's position in this list and takes the id at the same position from tagValues, so
     * both arrays must have the same length and order.
     */
    private final List tagNames;
    private final List tagValues;
    private final List typeKeys;
    /**
     * Eight watermark colours picked by index in importFolderDir from the bottom value of the
     * directory's watermark bounds; bottom 2, for example, gives rgb(245, 127, 23), and any value
     * outside 0 to 7 throws ArrayIndexOutOfBoundsException there.
     */
    private final int[] palette = new int[]{
            Color.rgb(33, 33, 33),
            Color.rgb(255, 38, 18),
            Color.rgb(245, 127, 23),
            Color.rgb(252, 186, 2),
            Color.rgb(76, 175, 80),
            Color.rgb(0, 151, 167),
            Color.rgb(4, 117, 255),
            Color.rgb(213, 0, 249),
    };
    Context context;
    private AppPrefs appPrefs;
    /**
     * Public, and reassigned by importLocalFiles, which builds a new ScannerDBHelper for the
     * context it receives; every later call on this instance then uses that replacement.
     */
    public ScannerDBHelper dbHelper;

    /**
     * Builds the database helper and loads the resource arrays at construction, so the context
     * must already give access to resources; the tag lists are needed later when importFolderDir
     * maps a folder's tag to an id.
     */
    public TransLocalFileHelper(Context context) {
        this.context = context;

        dbHelper = new ScannerDBHelper(context);
        appPrefs = AppPrefs.getInstance(context);
        typeKeys = Arrays.asList(context.getResources().getStringArray(R.array.trans_type_key));
        tagNames = Arrays.asList(context.getResources().getStringArray(R.array.tag_name));
        tagValues = Arrays.asList(context.getResources().getStringArray(R.array.tag_value));
    }

    /**
     * Passes the watermarks to the CloudSyncManager singleton's deleteWatermarks and returns its
     * result unchanged.
     */
    public boolean removeWatermarks(List<RlmWatermark> names) {
        return CloudSyncManager.getInstance(context).deleteWatermarks(names);
    }

    /**
     * Applies one Realm change notification for docs to the local database and reports whether any
     * local row was touched. Deletions are read from keyValueArrayList because deleted objects are
     * no longer in docs; its entry at each deleted index must hold the key and value that
     * deleteDocRow needs for that doc. Insertions and modifications are read from docs at their
     * new indices and converted before syncDocSetting decides whether to write.
     */
    public boolean onDocsChanged(RealmResults docs, OrderedCollectionChangeSet changes, ArrayList<KeyValue> keyValueArrayList) {
        boolean isHasData = false;
        // While cloud sync is closed or paused, nothing is applied and false is returned, so
        // notifications arriving in that state are not kept here for later.
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause()) return isHasData;
        // Each range covers startIndex up to startIndex + length - 1; a range starting at 3 with
        // length 2 deletes the rows named by entries 3 and 4 of the key/value list.
        for (OrderedCollectionChangeSet.Range range : changes.getDeletionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                KeyValue temp = keyValueArrayList.get(i);
                dbHelper.deleteDocRow(temp.getKey(), temp.getValue());
                isHasData = true;
            }
        }
        // isHasData is threaded through syncDocSetting, which returns it unchanged or true once
        // past its own pause check, so after one write the flag stays set for the rest of this
        // notification.
        for (OrderedCollectionChangeSet.Range range : changes.getInsertionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                DocSetting doc = EntityConverter.toDocSetting(((RlmDoc) docs.get(i)));
                Log.v("mtest", "syncsdk insert doc " + doc.get_id());
                isHasData = syncDocSetting(doc, isHasData);
            }
        }

        // Modified docs take the same path as inserts; syncDocSetting compares update times
        // itself, so a modification that leaves the update time equal writes nothing.
        for (OrderedCollectionChangeSet.Range range : changes.getChangeRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                DocSetting doc = EntityConverter.toDocSetting((RlmDoc) docs.get(i));
                Log.v("mtest", "syncsdk update doc " + doc.get_id());
                isHasData = syncDocSetting(doc, isHasData);
            }
        }
        return isHasData;
    }

    /**
     * Folder form of onDocsChanged: deletions use the folder id stored at the old index in values,
     * while inserts and modifications are converted with EntityConverter.toFolder and passed to
     * syncFolderSetting.
     */
    public boolean onFoldersChanged(RealmResults folders, OrderedCollectionChangeSet changes, ArrayList<String> values) {
        boolean isHasData = false;
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause()) return isHasData;
        for (OrderedCollectionChangeSet.Range range : changes.getDeletionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                String temp = values.get(i);
                dbHelper.deleteFolderRow(temp);
                isHasData = true;
            }
        }
        for (OrderedCollectionChangeSet.Range range : changes.getInsertionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                DocSetting folder = EntityConverter.toFolder((RlmFolder) folders.get(i));
                isHasData = syncFolderSetting(folder, isHasData);
            }
        }

        for (OrderedCollectionChangeSet.Range range : changes.getChangeRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                DocSetting folder = EntityConverter.toFolder((RlmFolder) folders.get(i));
                isHasData = syncFolderSetting(folder, isHasData);
            }
        }
        return isHasData;
    }

    /**
     * Upserts go through CloudSyncManager and its boolean is passed back as is; the other push
     * methods below follow the same one-call pattern for their record types.
     */
    public boolean pushDocs(List<RlmDoc> docs) {
        return CloudSyncManager.getInstance(context).upsertDocs(docs);
    }

    public boolean pushFolders(List<RlmFolder> folders) {
        return CloudSyncManager.getInstance(context).upsertFolders(folders);
    }

    public boolean pushPageItems(List<RlmPageItem> docs) {
        return CloudSyncManager.getInstance(context).upsertPageItems(docs);
    }

    public boolean pushSigns(List<RlmSign> signs) {
        return CloudSyncManager.getInstance(context).upsertSigns(signs);
    }

    public boolean pushTags(List<RlmTag> tags) {
        return CloudSyncManager.getInstance(context).upsertTags(tags);
    }

    /**
     * Stamps every user with the user id stored in AppPrefs before saving it, with one saveUser
     * call per entry; the objects in the list are changed in place.
     */
    public void saveUsers(List<RlmUser> users) {
        for (int i = 0; i < users.size(); i++) {
            users.get(i).setUid(appPrefs.getUserId());
            CloudSyncManager.getInstance(context).saveUser(users.get(i));
        }
    }

    public boolean pushWatermarks(List<RlmWatermark> watermarks) {
        return CloudSyncManager.getInstance(context).upsertWatermarks(watermarks);
    }

    /**
     * Page form of onDocsChanged; for each deleted index the key/value list supplies the key and
     * value that deletePageRow receives in that order.
     */
    public boolean onPagesChanged(RealmResults pages, OrderedCollectionChangeSet changes, ArrayList<KeyValue> keyValueArrayList) {
        boolean isHasData = false;
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause()) return isHasData;
        for (OrderedCollectionChangeSet.Range range : changes.getDeletionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                KeyValue temp = keyValueArrayList.get(i);
                dbHelper.deletePageRow(temp.getKey(), temp.getValue());
                isHasData = true;
            }
        }
        for (OrderedCollectionChangeSet.Range range : changes.getInsertionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                Page temp = EntityConverter.toPage((RlmPageItem) pages.get(i));
                isHasData = syncLocalPage(temp, isHasData);
            }
        }

        for (OrderedCollectionChangeSet.Range range : changes.getChangeRanges()) {
            // The logged range is inclusive: startIndex 4 with length 3 is reported as 4 to 6.
            PairLogger.log("mtest", "syncsdk testpage Updated page range: " +
                    range.startIndex + " to " + (range.startIndex + range.length - 1) + " size=" + pages.size() + "  ");
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                Page temp = EntityConverter.toPage((RlmPageItem) pages.get(i));
                isHasData = syncLocalPage(temp, isHasData);
            }
        }
        return isHasData;
    }

    /**
     * Merges one page read from the Realm store into the local database and returns true when a
     * local row was written or kept for upload, or the incoming flag otherwise. An existing page
     * is rewritten only when its update time differs. Its image and signature lists are rewritten
     * with per-item states, so that items missing locally or newer remotely get state 3 and items
     * already current get state 0. After the database step, the OCR text is mirrored into a .txt
     * file beside the page image.
     */
    private boolean syncLocalPage(Page convertPage, boolean isHasData) {
        // Unlike the callers, this returns false, not the incoming flag, while sync is closed or
        // paused.
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause()) return false;
        Page page = dbHelper.getPage(convertPage.get_id());
        // A non-zero delete time of at most 2, negatives included, skips the page and returns the
        // flag unchanged; larger values are cleared to 0 below before saving, so 5000 becomes 0
        // while 0 stays 0.
        if (convertPage.getDelete_time() != 0 && convertPage.getDelete_time() <= 2) {
            return isHasData;
        }
        if (convertPage.getDelete_time() > 2) {
            convertPage.setDelete_time(0);
        }
        // A missing OCR text counts as empty, so null and an empty string compare equal in both
        // branches.
        String convertOcr = convertPage.getOcr_txt();
        if (convertOcr == null) convertOcr = "";
        boolean saveText = false;
        if (page != null) {
            // Equal update times mean the local copy is already current: nothing is written,
            // saveText stays false and the flag is returned as passed in.
            if (convertPage.getUpdate_time() != page.getUpdate_time()) {
                String existOcr = page.getOcr_txt();
                if (existOcr == null) existOcr = "";
                // The OCR file is rewritten only when the text differs after null has been treated
                // as empty.
                saveText = !existOcr.equals(convertOcr);
                String sign_json = convertPage.getSign_list();
                String localPageResource = page.getPage_resources();
                // On this path the local name is rebuilt from the id, so a remote page_name is
                // ignored: id p1 gives p1.jpg, the name the file checks and the OCR path below
                // depend on.
                convertPage.setPage_name(convertPage.get_id() + ".jpg");
                // The local row wins only when it is newer than the remote one and its sync state
                // is 1 or 4; then no local write happens, but the result still reports data. With
                // remote time 100, local time 120 and state 1, keepLocal is true; with state 0 the
                // remote copy overwrites.
                boolean keepLocal = convertPage.getUpdate_time() < page.getUpdate_time() && (page.getSyncstate() == 1 || page.getSyncstate() == 4);
                Log.v("mtest", "syncsdk update page " + keepLocal + " " + page.getSyncstate());
                if (keepLocal) {
                    isHasData = true;
                } else {
                    // Signature and page image files are looked up in the Doc directory under the
                    // app's external files directory.
                    String filePath = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";

                    String page_resources = convertPage.getPage_resources();

                    if (!TextUtils.isEmpty(sign_json))//如果签名不为空做下载
                    {
                        // Only signatures of types 0, 1 and 3 refer to a file; each of those whose
                        // file is absent is set to state 3 and puts the whole page in state 3,
                        // while other types keep the state they arrived with.
                        List<SignatureDao> otherList = JsonUtils.parseJsonList(sign_json, SignatureDao.class);
                        boolean startDownLiad = false;
                        for (int i = 0; i < otherList.size(); i++) {
                            SignatureDao cuSign = otherList.get(i);
                            if (cuSign.getType() == 0 || cuSign.getType() == 1 || cuSign.getType() == 3) {
                                File file = new File(filePath + cuSign.getSign_data());
                                if (!file.exists()) {
                                    ((SignatureDao) otherList.get(i)).setState(3);
                                    startDownLiad = true;
                                }
                            }
                        }
                        if (startDownLiad) {
                            convertPage.setSyncstate(3);
                        }
                        convertPage.setSign_list(AppUtils.toJson(otherList));
                    }
                    // From here on the update path reports data whether or not any file needs
                    // fetching.
                    isHasData = true;
                    if (!TextUtils.isEmpty(page_resources))//如果图片信息不为空做下载
                    {
                        // Remote image entries are matched by name against the entries already
                        // stored on the local page; when the local list is empty, every remote
                        // image is treated as new.
                        List<SyncImageState> remoteImages = JsonUtils.parseJsonList(page_resources, SyncImageState.class);
                        List<SyncImageState> localImages = new ArrayList<>();
                        if (!TextUtils.isEmpty(localPageResource)) {
                            localImages = JsonUtils.parseJsonList(localPageResource, SyncImageState.class);
                        }
                        boolean startDownLiad = false;
                        for (int i = 0; i < remoteImages.size(); i++) {
                            SyncImageState currentImageState = remoteImages.get(i);
                            // Each image starts at state 3 and is lowered to 0 only when the local
                            // file exists and the local entry of the same name has an upload time
                            // at least as recent.
                            currentImageState.setState(3);
                            //首先检查文件是否存在，如果存在需要进一步检查更新时间，不同情况下都做下载
                            boolean needDown = false;
                            // The existence check uses the page's own .jpg name, not the image
                            // entry's name, so when that one file is missing every entry on the
                            // page stays at state 3.
                            File file = new File(filePath + convertPage.getPage_name());
                            if (!file.exists()) {
                                needDown = true;
                            } else {
                                SyncImageState sameLocalImage = null;
                                for (int j = 0; j < localImages.size(); j++) {
                                    SyncImageState cuImage = localImages.get(j);
                                    if (currentImageState.getName().equals(cuImage.getName())) {
                                        sameLocalImage = cuImage;
                                        break;
                                    }
                                }
                                if (sameLocalImage != null) {
                                    // Worked case: remote upload time 200 against local 150 keeps
                                    // state 3 and sets needDown; remote 150 against local 200, or
                                    // both at 200, gives state 0.
                                    if (currentImageState.getUpload_time() <= sameLocalImage.getUpload_time()) {
                                        currentImageState.setState(0);
                                    } else {
                                        //on line file is new ,need download
                                        needDown = true;
                                    }
                                } else {
                                    needDown = true;
                                }
                            }
                            if (needDown) {
                                startDownLiad = true;
                            }
                        }
                        // One entry that needs a download is enough to put the whole page in state
                        // 3.
                        if (startDownLiad) {
                            convertPage.setSyncstate(3);
                        }
                        convertPage.setPage_resources(AppUtils.toJson(remoteImages));
                    }

                    // Remote-originated page rewrites pass false as the second argument to
                    // updatePage, while syncPages passes true when it rewrites local rows.
                    dbHelper.updatePage(convertPage, false);
                }
            }
        } else {
            // On this branch the page is inserted and data is reported; saveText is true exactly
            // when the incoming OCR text is non-empty.
            isHasData = true;
            saveText = !convertOcr.equals("");
            String sign_json = convertPage.getSign_list();
            String page_resources = convertPage.getPage_resources();
            // A blank name is replaced by the id plus .jpg, while a non-blank remote name is kept,
            // unlike on the update branch.
            if (convertPage.getPage_name() == null || convertPage.getPage_name().equals("")) {
                convertPage.setPage_name(convertPage.get_id() + ".jpg");
            }
            convertPage.setSyncstate(3);//当手机上没有的时候，去下载原图
            // Every image entry is set to state 3 without checking files, since there is no local
            // entry to compare against.
            if (!TextUtils.isEmpty(page_resources)) {
                List<SyncImageState> images = JsonUtils.parseJsonList(page_resources, SyncImageState.class);
                for (int i = 0; i < images.size(); i++) {
                    SyncImageState currentimage = (SyncImageState) images.get(i);
                    currentimage.setState(3);
                }
                convertPage.setPage_resources(AppUtils.toJson(images));
            }
            if (!TextUtils.isEmpty(sign_json))//如果签名不为空做下载
            {
                // Signatures of types 0, 1 and 3 are set to state 3 even when their files already
                // exist; other types keep their state.
                List<SignatureDao> otherList = JsonUtils.parseJsonList(sign_json, SignatureDao.class);
                for (int i = 0; i < otherList.size(); i++) {
                    if (otherList.get(i).getType() == 0 || otherList.get(i).getType() == 1 || otherList.get(i).getType() == 3) {
                        ((SignatureDao) otherList.get(i)).setState(3);
                    }
                }

                convertPage.setSign_list(AppUtils.toJson(otherList));
            }

            dbHelper.insertPage(convertPage, true, false);
        }
        // The Doc directory is created if missing, so the OCR text file below can be written even
        // when the directory does not exist yet.
        String filePath = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (saveText) {
            File ocrFile = null;
            try {
                String urlocr = filePath + convertPage.getPage_name();
                // The text path swaps .jpg for .txt in the page name, so page p1.jpg keeps its
                // text in p1.txt in the same directory.
                urlocr = urlocr.replace(".jpg", ".txt");
                ocrFile = new File(urlocr);
                // An empty text removes any existing .txt file instead of writing an empty one.
                if (convertOcr.equals("")) {
                    if (ocrFile.exists()) {
                        ocrFile.delete();
                    }
                } else {
                    if (!ocrFile.exists()) {
                        File file2 = new File(ocrFile.getParent());
                        file2.mkdirs();
                        ocrFile.createNewFile();
                    }
                    // Text is written in the platform default charset through getBytes(); any
                    // exception from creating or writing the file is swallowed and does not change
                    // the returned flag.
                    FileOutputStream outStream = new FileOutputStream(urlocr);
                    outStream.write(convertOcr.getBytes());
                    outStream.close();
                }
            } catch (Exception e) {

            }
        }
        return isHasData;
    }

    /**
     * Sign form of the change handler. Deleted signs are identified by the id stored at the old
     * index in values and marked deleted through markSignDeleted. Deletions never set the flag and
     * syncSign returns the false it receives, so this returns false on every path.
     */
    public boolean onSignsChanged(RealmResults signs, OrderedCollectionChangeSet changes, ArrayList<String> values) {
        boolean isHasData = false;
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause()) return isHasData;
        for (OrderedCollectionChangeSet.Range range : changes.getDeletionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                String temp = values.get(i);
                dbHelper.markSignDeleted(temp);
            }
        }
        for (OrderedCollectionChangeSet.Range range : changes.getInsertionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                SignDao sign = EntityConverter.toSignDao((RlmSign) signs.get(i));
                isHasData = syncSign(sign, isHasData);
            }
        }

        for (OrderedCollectionChangeSet.Range range : changes.getChangeRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                SignDao sign = EntityConverter.toSignDao((RlmSign) signs.get(i));
                isHasData = syncSign(sign, isHasData);
            }
        }
        return isHasData;
    }

    /**
     * Tag form of the change handler; as with signs it returns false on every path, because
     * deletions do not set the flag and syncTag returns the flag it receives.
     */
    public boolean onTagsChanged(RealmResults tags, OrderedCollectionChangeSet changes, ArrayList<KeyValue> keyValueArrayList) {
        boolean isHasData = false;
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause()) return isHasData;
        for (OrderedCollectionChangeSet.Range range : changes.getDeletionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                KeyValue temp = keyValueArrayList.get(i);
                dbHelper.deleteTagRow(temp.getKey(), temp.getValue());
            }
        }
        for (OrderedCollectionChangeSet.Range range : changes.getInsertionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                TagDao tag = EntityConverter.toTagDao((RlmTag) tags.get(i));
                isHasData = syncTag(tag, isHasData);
            }
        }

        for (OrderedCollectionChangeSet.Range range : changes.getChangeRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                TagDao tag = EntityConverter.toTagDao((RlmTag) tags.get(i));
                isHasData = syncTag(tag, isHasData);
            }
        }
        return isHasData;
    }

    /**
     * Watermark form of the change handler; deletions use the key stored at the old index in
     * values, and the result is false on every path, as for signs and tags.
     */
    public boolean onWatermarksChanged(RealmResults watermarks, OrderedCollectionChangeSet changes, ArrayList<String> values) {
        boolean isHasData = false;
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause()) return isHasData;
        for (OrderedCollectionChangeSet.Range range : changes.getDeletionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                String temp = values.get(i);
                dbHelper.deleteWatermarkRow(temp);
            }
        }
        for (OrderedCollectionChangeSet.Range range : changes.getInsertionRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                ScanSettings watermark = EntityConverter.toWatermark((RlmWatermark) watermarks.get(i));
                isHasData = syncWatermark(watermark, isHasData);
            }
        }

        for (OrderedCollectionChangeSet.Range range : changes.getChangeRanges()) {
            for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                ScanSettings watermark = EntityConverter.toWatermark((RlmWatermark) watermarks.get(i));
                isHasData = syncWatermark(watermark, isHasData);
            }
        }
        return isHasData;
    }

    /**
     * Merges one doc from the Realm store into the local database and returns true when it was
     * inserted or updated. An existing doc is rewritten only when update times differ, and its
     * image resource list is rebuilt so that images whose local entry is at least as new get state
     * 0 and the rest state 3. A watermark change posts a download event for the doc's first page,
     * and a doc written here with delete time 0 is then passed to renameConflictingDoc.
     */
    public boolean syncDocSetting(DocSetting convertDoc, boolean isHasData) {
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause())
            return false;
        DocSetting doc = dbHelper.getDoc(convertDoc.get_id());
        boolean needUpdatePage = false;
        if (doc != null) {
            if (convertDoc.getUpdate_time() != doc.getUpdate_time()) {
                // Docs of type 1 are put in state 3 on both the update and the insert path of this
                // method.
                if (convertDoc.getDoc_type() == 1) {
                    convertDoc.setSyncstate(3);
                }
                String localDocResources = doc.getDoc_resources();
                String docResources = convertDoc.getDoc_resources();
                // Unlike pages, doc images are compared only by upload time against the stored
                // list, without checking whether any file exists.
                if (!TextUtils.isEmpty(docResources)) {
                    List<SyncImageState> remoteImages = JsonUtils.parseJsonList(docResources, SyncImageState.class);
                    List<SyncImageState> localImages = new ArrayList<>();
                    if (!TextUtils.isEmpty(localDocResources)) {
                        localImages = JsonUtils.parseJsonList(localDocResources, SyncImageState.class);
                    }
                    for (int i = 0; i < remoteImages.size(); i++) {
                        SyncImageState currentImageState = remoteImages.get(i);
                        currentImageState.setState(3);

                        SyncImageState sameLocalImage = null;
                        for (int j = 0; j < localImages.size(); j++) {
                            SyncImageState cuImage = localImages.get(j);
                            if (currentImageState.getName().equals(cuImage.getName())) {
                                sameLocalImage = cuImage;
                                break;
                            }
                        }
                        if (sameLocalImage != null) {
                            // Example: a remote entry uploaded at 300 against a local entry at 300
                            // or later becomes state 0; against 250, or with no local entry of
                            // that name, it stays at 3.
                            if (currentImageState.getUpload_time() <= sameLocalImage.getUpload_time()) {
                                currentImageState.setState(0);
                            }
                        }

                    }
                    convertDoc.setDoc_resources(AppUtils.toJson(remoteImages));
                }

                // Null and empty watermarks compare equal; any other difference posts a download
                // event naming the doc's first page, read from the local database before the
                // update below.
                String watermark = doc.getWatermark();
                String convertWatermark = convertDoc.getWatermark();
                if (watermark == null) watermark = "";
                if (convertWatermark == null) convertWatermark = "";
                if (!watermark.equals(convertWatermark)) {
                    EventPoster.postDownloadImageEvent(dbHelper.getFirstPageName(convertDoc.get_id()));
                }
                dbHelper.updateDoc(convertDoc, false, false);
                needUpdatePage = true;
                isHasData = true;
            }
        } else {
            // A doc absent locally is inserted with all of its image entries at state 3 and counts
            // as data.
            needUpdatePage = true;
            isHasData = true;
            if (convertDoc.getDoc_type() == 1) {
                convertDoc.setSyncstate(3);
            }
            String docResources = convertDoc.getDoc_resources();
            if (!TextUtils.isEmpty(docResources)) {
                List<SyncImageState> images = JsonUtils.parseJsonList(docResources, SyncImageState.class);
                for (int i = 0; i < images.size(); i++) {
                    SyncImageState currentimage = images.get(i);
                    currentimage.setState(3);
                }
                convertDoc.setDoc_resources(AppUtils.toJson(images));
            }
            dbHelper.insertDoc(convertDoc, false, false);
        }
        // Name conflicts are resolved only for docs written by this call that are not deleted; any
        // exception from renameConflictingDoc is swallowed, so the returned flag stands.
        if (needUpdatePage && convertDoc.getDelete_time() == 0) {
            try {
                dbHelper.renameConflictingDoc(convertDoc);
            } catch (Exception e) {

            }
        }
        return isHasData;
    }

    /**
     * Folder counterpart of syncDocSetting without resource lists: insert when absent, update when
     * update times differ, then renameConflictingFolder for written folders whose delete time is
     * 0. Unlike the doc version, an exception from the rename reaches the caller.
     */
    public boolean syncFolderSetting(DocSetting convertFolder, boolean isHasData) {
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause())
            return false;
        DocSetting folder = dbHelper.getFolder(convertFolder.get_id());
        boolean needUpdate = false;
        if (folder != null) {
            if (convertFolder.getUpdate_time() != folder.getUpdate_time()) {
                needUpdate = true;
                dbHelper.updateFolder(convertFolder, false);
                isHasData = true;
            }
        } else {
            dbHelper.insertFolder(convertFolder, false);
            needUpdate = true;
            isHasData = true;
        }
        if (needUpdate && convertFolder.getDelete_time() == 0) {
            dbHelper.renameConflictingFolder(convertFolder);
        }
        return isHasData;
    }

    /**
     * Writes a sign from the store whenever sync is not paused: an update when the id exists
     * locally, an insert otherwise. The sign image is expected as the id plus .png in the
     * Signature directory; when that file is missing the sign gets state 3 before saving. The flag
     * is returned exactly as received.
     */
    public boolean syncSign(SignDao convertSign, boolean isHasData) {
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause())
            return false;
        SignDao sign = dbHelper.getSign(convertSign.get_id());
        String filePath = context.getExternalFilesDir("") + "/MyTinyScan/Signature/";
        File file = new File(filePath + convertSign.get_id() + ".png");
        if (!file.exists()) {
            convertSign.setSyncstate(3);
        }
        if (sign != null) {
            dbHelper.updateSign(convertSign, false);
        } else {
            dbHelper.insertSign(convertSign, false);
        }
        return isHasData;
    }

    /**
     * Writes the tag whenever sync is not paused, updating or inserting by id, and returns the
     * flag exactly as received.
     */
    public boolean syncTag(TagDao convertTag, boolean isHasData) {
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause())
            return false;
        TagDao tag = dbHelper.getTag(convertTag.get_id());
        if (tag != null) {
            dbHelper.updateTag(convertTag, false);
        } else {
            dbHelper.insertTag(convertTag, false);
        }
        return isHasData;
    }

    /**
     * Watermarks are keyed by title: the lookup uses getTitle, and the record is updated when one
     * with that title exists and inserted otherwise.
     */
    public boolean syncWatermark(ScanSettings convertWatermark, boolean isHasData) {
        if (appPrefs.getCloudSyncClose() || appPrefs.getCloudSyncPause())
            return false;
        ScanSettings watermark = dbHelper.getWatermark(convertWatermark.getTitle());
        if (watermark != null) {
            dbHelper.updateWatermark(convertWatermark, false);
        } else {
            dbHelper.insertWatermark(convertWatermark, false);
        }
        return isHasData;
    }

    /**
     * Reconciles everything stored locally for uid with the whole Realm store for the current
     * team, one record type after another. When isExit is false and the store has no folders, docs
     * or pages, the method returns before touching anything, so signs, tags and watermarks are not
     * reconciled in that case either. Being synchronized, concurrent calls on one instance wait
     * for each other.
     */
    public synchronized void syncLocalData(String uid, boolean isExit) {
        ArrayList<DocSetting> ArrFolders = dbHelper.getAllFolders(uid);
        ArrayList<DocSetting> localDocs = dbHelper.getUserDocs(uid);
        ArrayList<Page> localPages = dbHelper.getAllPages(uid);
        ArrayList<SignDao> localSigns = dbHelper.getAllSigns(uid);
        ArrayList<TagDao> localTags = dbHelper.getAllTags(uid);
        ArrayList<ScanSettings> localWatermarks = dbHelper.getAllWatermarks(uid);
        // The Realm instance is opened for this thread and the team id from AppPrefs; every
        // RealmResults below belongs to it and is read only before the close calls.
        Realm realm = RealmManager.getInstance().getRealmInThread(appPrefs.getTeamId(), AppName.TinyScan);
        RealmResults<RlmFolder> folders = realm.where(RlmFolder.class).findAll();
        RealmResults<RlmDoc> docs = realm.where(RlmDoc.class).findAll();
        RealmResults<RlmPageItem> pages = realm.where(RlmPageItem.class).findAll();
        RealmResults<RlmSign> signs = realm.where(RlmSign.class).findAll();
        RealmResults<RlmTag> tags = realm.where(RlmTag.class).findAll();
        RealmResults<RlmWatermark> watermarks = realm.where(RlmWatermark.class).findAll();

        // Example: 0 folders, 0 docs and 0 pages with isExit false close the store and return;
        // with isExit true the pass continues, so local rows still go through each per-type pass.
        if (folders.size() + docs.size() + pages.size() == 0 && !isExit) {
            realm.close();
            return;
        }
        // Folders run first, then docs, pages, signs, watermarks and tags; only the doc pass is
        // wrapped, so an exception there is swallowed while one from any other pass propagates to
        // the caller.
        syncFolders(realm, ArrFolders, folders, isExit);
        try {
            syncDocs(realm, localDocs, docs, isExit);
            Log.v("mtest", "syncsdk local docs " + localDocs.size() + "  " + docs.size() + "  ");
        } catch (Exception e) {

        }
        syncPages(realm, localPages, pages, isExit);
        syncSigns(localSigns, signs, isExit);
        syncWatermarks(localWatermarks, watermarks, isExit);
        syncTags(localTags, tags, isExit);
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Reconciles local folders with the store's folders. A local folder found remotely is merged
     * into the store inside a write transaction when its sync state is non-zero, or overwritten
     * from the remote copy when its state is 0. A local folder missing remotely is deleted when
     * its state is 0 outside an exit pass, and classified as new otherwise. Remote folders that
     * matched no local id are then written locally through syncFolderSetting, and the three
     * batches are sent at the end.
     */
    public void syncFolders(Realm realm, ArrayList<DocSetting> localDocs, RealmResults<RlmFolder> remoteFolderResults, boolean isExit) {
        ArrayList<DocSetting> deleteLocalRecords = new ArrayList<>();
        ArrayList<DocSetting> localRecordsForNotExistRemoteRecords = new ArrayList<>();
        List<String> matchedIds = new ArrayList<>();
        List<String> remoteFolderids = new ArrayList<>();

        // The id lists are snapshots; local ids are walked in the same order as localDocs, so
        // localDocIndex points at the row whose id was just read.
        List<String> localFolderids = localDocs.stream().map(DocSetting::get_id).collect(Collectors.toList());
        List<String> temp = remoteFolderResults.stream().map(f -> f.getId()).collect(Collectors.toList());
        remoteFolderids.addAll(temp);
        Iterator<String> localDocTimeStamp = localFolderids.iterator();
        int localDocIndex = 0;

        List toInsert = new ArrayList<>();
        List toUpdate = new ArrayList<>();
        List toDelete = new ArrayList<>();
        while (localDocTimeStamp.hasNext()) {
            String currentLocalItemTimeStamp = localDocTimeStamp.next();
            int findex;
            // The remote results are live and the transactions below can change them; whenever the
            // snapshot's size differs from the results' size the id list is rebuilt, so a position
            // from indexOf still addresses the same element of remoteFolderResults.
            if (remoteFolderids.size() != remoteFolderResults.size()) {
                remoteFolderids.clear();
                remoteFolderids = remoteFolderResults.stream().map(f -> f.getId()).collect(Collectors.toList());
            }
            findex = remoteFolderids.indexOf(currentLocalItemTimeStamp);
            DocSetting currentLocalDoc = (DocSetting) localDocs.get(localDocIndex);
            if (findex != -1) {
                RlmFolder remoteFolder = remoteFolderResults.get(findex);
                // With a non-zero sync state, classifyFolder runs inside executeTransaction so
                // that mergeRemoteFolder can write to the store; its result lands in one of the
                // three batch lists captured by the lambda.
                if (currentLocalDoc.getSyncstate() != 0) {
                    realm.executeTransaction(itemRealm -> {
                        classifyFolder(currentLocalDoc, toInsert, toUpdate, toDelete, itemRealm);
                    });
                } else {
                    DocSetting folder = EntityConverter.toFolder(remoteFolder);
                    syncFolderSetting(folder, false);
                }
                matchedIds.add(currentLocalItemTimeStamp);
            } else {
                // A state-0 folder that the store no longer has is removed locally, except on an
                // exit pass, where each unmatched local folder goes to classifyNewFolder whatever
                // its state.
                if (currentLocalDoc.getSyncstate() == 0 && !isExit) {
                    dbHelper.deleteFolderRow(currentLocalDoc.get_id());
                } else {
                    realm.executeTransaction(itemRealm -> {
                        classifyNewFolder(currentLocalDoc, toInsert, toUpdate, toDelete, itemRealm);
                    });

                }
            }
            localDocIndex++;
        }
        localDocIndex = 0;
        // Download pass: localDocIndex is reused as the position in remoteFolderids, which is
        // built from remoteFolderResults in order, so each unmatched id is converted from the
        // element at the same position.
        for (String itemNeedDownload : remoteFolderids) {
            int findex = matchedIds.indexOf(itemNeedDownload);
            if (findex == -1) {
                RlmFolder remoteFolder = remoteFolderResults.get(localDocIndex);
                DocSetting folder = EntityConverter.toFolder(remoteFolder);
                syncFolderSetting(folder, false);
            }
            localDocIndex++;
        }
        // The batches run after the loop and outside any transaction, each only when non-empty.
        if (toInsert.size() > 0) {
            dbHelper.pushPendingRecordUpdates(toInsert);
        }
        if (toUpdate.size() > 0) {
            dbHelper.pushRecordUpdates(toUpdate);
        }
        if (toDelete.size() > 0) {
            dbHelper.deleteRemoteDocs(toDelete);
        }
    }

    /**
     * Doc pass with the same structure as syncFolders, except that for ids present on both sides
     * the update times decide. A remote copy older than the local doc is classified for the store
     * unless the local doc has reachmax 1; a newer remote copy is written locally through
     * syncDocSetting, and equal times leave both untouched.
     */
    private void syncDocs(Realm realm, ArrayList<DocSetting> localDocs, RealmResults<RlmDoc> remoteDocResults, boolean isExit) {
        ArrayList<DocSetting> deleteLocalRecords = new ArrayList<>();
        ArrayList<DocSetting> localRecordsForNotExistRemoteRecords = new ArrayList<>();
        List<String> matchedIds = new ArrayList<>();
        List<String> remoteDocids = new ArrayList<>();

        List<String> localFolderids = localDocs.stream().map(DocSetting::get_id).collect(Collectors.toList());
        List<String> temp = remoteDocResults.stream().map(f -> f.getId()).collect(Collectors.toList());
        remoteDocids.addAll(temp);
        Iterator<String> localDocTimeStamp = localFolderids.iterator();
        int localDocIndex = 0;
        List toInsert = new ArrayList<>();
        List toUpdate = new ArrayList<>();
        List toDelete = new ArrayList<>();
        while (localDocTimeStamp.hasNext()) {
            String currentLocalItemTimeStamp = localDocTimeStamp.next();
            int findex;
            if (remoteDocids.size() != remoteDocResults.size()) {
                remoteDocids.clear();
                remoteDocids = remoteDocResults.stream().map(f -> f.getId()).collect(Collectors.toList());
            }
            findex = remoteDocids.indexOf(currentLocalItemTimeStamp);
            DocSetting currentLocalDoc = (DocSetting) localDocs.get(localDocIndex);
            if (findex != -1) {  // data both exist,check update time
                RlmDoc remoteDoc = remoteDocResults.get(findex);
                // Example: remote update time 90 with local 100 classifies the local doc; remote
                // 110 with local 100 overwrites it locally; 100 with 100 does nothing but still
                // counts as matched.
                if (remoteDoc.getUpdateTime() < currentLocalDoc.getUpdate_time()) {
                    if (currentLocalDoc.getReachmax() != 1) {
                        realm.executeTransaction(itemRealm -> {
                            classifyDoc(currentLocalDoc, remoteDoc, toInsert, toUpdate, toDelete, itemRealm);
                        });
                    }
                } else if (remoteDoc.getUpdateTime() > currentLocalDoc.getUpdate_time()) {
                    DocSetting doc = EntityConverter.toDocSetting(remoteDoc);
                    syncDocSetting(doc, false);
                }
                matchedIds.add(currentLocalItemTimeStamp);
            } else {
                // Unmatched state-0 docs are deleted locally outside exit passes; otherwise the
                // doc is classified as new unless its reachmax is 1, in which case it is left
                // unchanged.
                if (currentLocalDoc.getSyncstate() == 0 && !isExit) {
                    dbHelper.deleteDocRow(currentLocalDoc.get_id(), currentLocalDoc.getUid());
                } else {
                    if (currentLocalDoc.getReachmax() != 1) {
                        realm.executeTransaction(itemRealm -> {
                            classifyNewDoc(currentLocalDoc, toInsert, toUpdate, toDelete, itemRealm);
                        });
                    }
                }
            }
            localDocIndex++;
        }
        localDocIndex = 0;
        //download doc
        for (String itemNeedDownload : remoteDocids) {
            // Remote docs that matched no local id are written locally in the order of
            // remoteDocids.
            int findex = matchedIds.indexOf(itemNeedDownload);
            if (findex == -1) {
                RlmDoc remoteDoc = remoteDocResults.get(localDocIndex);
                DocSetting doc = EntityConverter.toDocSetting(remoteDoc);
                syncDocSetting(doc, false);
            }
            localDocIndex++;
        }
        if (toInsert.size() > 0) {
            dbHelper.pushPendingRecordUpdates(toInsert);
        }
        if (toUpdate.size() > 0) {
            dbHelper.pushRecordUpdates(toUpdate);
        }
        if (toDelete.size() > 0) {
            dbHelper.deleteRemoteDocs(toDelete);
        }
    }

    /**
     * Page pass. For ids present on both sides, a newer local page is classified for the store
     * when its sync state is 3, 2 or 6, rewritten locally with updatePage(..., true) when it is 1
     * or 4, and otherwise left alone; a newer remote page goes through syncLocalPage. Unmatched
     * local pages are deleted when in state 0 outside exit passes. On an exit pass their image and
     * signature states are reset first, and then the same state split decides between
     * classification and a local rewrite.
     */
    private void syncPages(Realm realm, ArrayList<Page> localDocs, RealmResults<RlmPageItem> remoteDocResults, boolean isExit) {
        ArrayList<DocSetting> deleteLocalRecords = new ArrayList<>();
        ArrayList<DocSetting> localRecordsForNotExistRemoteRecords = new ArrayList<>();
        List<String> matchedIds = new ArrayList<>();
        List<String> remoteDocids = new ArrayList<>();

        List<String> localFolderids = localDocs.stream().map(Page::get_id).collect(Collectors.toList());
        List<String> temp = remoteDocResults.stream().map(f -> f.getId()).collect(Collectors.toList());
        remoteDocids.addAll(temp);
        Iterator<String> localDocTimeStamp = localFolderids.iterator();
        int localDocIndex = 0;

        List toInsert = new ArrayList<>();
        List toUpdate = new ArrayList<>();
        List toDelete = new ArrayList<>();
        while (localDocTimeStamp.hasNext()) {
            String currentLocalItemTimeStamp = localDocTimeStamp.next();
            int findex;
            if (remoteDocids.size() != remoteDocResults.size()) {
                remoteDocids.clear();
                remoteDocids = remoteDocResults.stream().map(f -> f.getId()).collect(Collectors.toList());
            }
            findex = remoteDocids.indexOf(currentLocalItemTimeStamp);
            Page currentLocalPage = (Page) localDocs.get(localDocIndex);
            if (findex != -1) {  // data both exist,check update time
                RlmPageItem remoteFolder = remoteDocResults.get(findex);
                if (remoteFolder.getUpdateTime() < currentLocalPage.getUpdate_time()) {
                    Log.v("mtest", "syncsdk page " + currentLocalPage.getSyncstate() + " " + currentLocalPage.get_id());
                    // Example: a page in state 6 with local update time 120 against remote 100 is
                    // merged into the store; the same page in state 4 is only rewritten locally;
                    // in state 0 nothing happens.
                    if (currentLocalPage.getSyncstate() == 3 || currentLocalPage.getSyncstate() == 2 || currentLocalPage.getSyncstate() == 6) {
                        realm.executeTransaction(itemRealm -> {
                            classifyPageItem(currentLocalPage, remoteFolder, toInsert, toUpdate, toDelete, itemRealm);
                        });
                    } else if (currentLocalPage.getSyncstate() == 1 || currentLocalPage.getSyncstate() == 4) {
                        dbHelper.updatePage(currentLocalPage, true);
                    }
                } else if (remoteFolder.getUpdateTime() > currentLocalPage.getUpdate_time()) {
                    Page page = EntityConverter.toPage(remoteFolder);
                    syncLocalPage(page, false);
                }
                matchedIds.add(currentLocalItemTimeStamp);
            } else {
                Log.v("mtest", "syncsdk page state" + currentLocalPage.getSyncstate() + "  " + isExit);
                if (currentLocalPage.getSyncstate() == 0 && !isExit) {
                    dbHelper.deletePageRow(currentLocalPage.get_id(), currentLocalPage.getUid());
                } else {
                    if (isExit)//退出后重新登录后，将图片和sign的状态都修改为需要上传
                    {
                        // On an exit pass every image entry is set to state 1, and the page is set
                        // to state 1 as well, but only when its resource list is non-empty.
                        String page_resources = currentLocalPage.getPage_resources();
                        String filePath = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";
                        if (!TextUtils.isEmpty(page_resources)) {
                            List<SyncImageState> images = JsonUtils.parseJsonList(page_resources, SyncImageState.class);
                            for (int i = 0; i < images.size(); i++) {
                                SyncImageState currentimage = images.get(i);
                                currentimage.setState(1);
                            }
                            currentLocalPage.setSyncstate(1);
                            currentLocalPage.setPage_resources(AppUtils.toJson(images));
                        }
                        String signJsonStr = currentLocalPage.getSign_list();
                        if (!TextUtils.isEmpty(signJsonStr)) {
                            List<SignatureDao> Signs = JsonUtils.parseJsonList(signJsonStr, SignatureDao.class);
                            for (int i = 0; i < Signs.size(); i++) {
                                SignatureDao currentSign = Signs.get(i);
                                if (currentSign.getType() == 0 || currentSign.getType() == 1 || currentSign.getType() == 3) {
                                    File signFile = new File(filePath + currentSign.getSign_data());
                                    // Only signatures of types 0, 1 and 3 whose files exist are
                                    // set to state 1, yet the page is set to state 1 whenever its
                                    // sign list is non-empty, even if no file was found.
                                    if (signFile.exists()) {
                                        ((SignatureDao) Signs.get(i)).setState(1);
                                    }
                                }
                            }
                            currentLocalPage.setSyncstate(1);
                            currentLocalPage.setSign_list(AppUtils.toJson(Signs));
                        }

                    }
                    // Because the exit branch may have just set state 1, a page reset there is
                    // rewritten locally instead of being classified; a state-3 page with images,
                    // for example, becomes state 1 and takes the updatePage path.
                    if (currentLocalPage.getSyncstate() == 3 || currentLocalPage.getSyncstate() == 2 || currentLocalPage.getSyncstate() == 6) {
                        realm.executeTransaction(itemRealm -> {
                            classifyNewPageItem(currentLocalPage, toInsert, toUpdate, toDelete, itemRealm);
                        });

                    } else if (currentLocalPage.getSyncstate() == 1 || currentLocalPage.getSyncstate() == 4) {
                        dbHelper.updatePage(currentLocalPage, true);
                    }
                }
            }
            localDocIndex++;
        }
        localDocIndex = 0;
        // Remote pages with no local match are written locally through syncLocalPage, which also
        // writes their OCR text files when the text is non-empty.
        for (String itemNeedDownload : remoteDocids) {
            int findex = matchedIds.indexOf(itemNeedDownload);
            if (findex == -1) {
                RlmPageItem remoteFolder = remoteDocResults.get(localDocIndex);
                Page page = EntityConverter.toPage(remoteFolder);
                syncLocalPage(page, false);
            }
            localDocIndex++;
        }
        if (toInsert.size() > 0) {
            dbHelper.pushPendingRecordUpdates(toInsert);
        }
        if (toUpdate.size() > 0) {
            dbHelper.pushRecordUpdates(toUpdate);
        }
        if (toDelete.size() > 0) {
            dbHelper.deleteRemoteDocs(toDelete);
        }
    }

    /**
     * Sign pass. The first loop handles only local signs absent from the store; signs present on
     * both sides are not compared there, and every remote sign is written locally afterwards
     * through syncSign.
     */
    private void syncSigns(ArrayList<SignDao> localDocs, RealmResults<RlmSign> remoteDocResults, boolean isExit) {
        ArrayList<DocSetting> deleteLocalRecords = new ArrayList<>();
        ArrayList<DocSetting> localRecordsForNotExistRemoteRecords = new ArrayList<>();
        // stays empty: every remote record is synced again
        List<String> syncedIds = new ArrayList<>();
        List<String> remoteDocids = new ArrayList<>();

        List<String> localFolderids = localDocs.stream().map(SignDao::get_id).collect(Collectors.toList());
        List<String> temp = remoteDocResults.stream().map(f -> f.getId()).collect(Collectors.toList());
        remoteDocids.addAll(temp);
        int localDocIndex = 0;

        for (int j = 0, localFolderidsSize = localFolderids.size(); j < localFolderidsSize; j++) {
            String currentLocalItemTimeStamp = localFolderids.get(j);
            int findex = remoteDocids.indexOf(currentLocalItemTimeStamp);
            SignDao currentLocalPage = (SignDao) localDocs.get(localDocIndex);
            if (findex == -1) {
                //本地有，远程没有，则需要上传
                if (isExit && (currentLocalPage.getType() == 0 || currentLocalPage.getType() == 1 || currentLocalPage.getType() == 3)) {
                    currentLocalPage.setSyncstate(1);
                    dbHelper.updateSignSyncState(currentLocalPage.get_id(), 1);
                    dbHelper.syncSignImage(currentLocalPage);
                }
                // A sign missing remotely is rewritten locally with updateSign(..., true) when it
                // is in state 1 or on re-login; otherwise it is marked deleted.
                if (currentLocalPage.getSyncstate() == 1 || isExit) {
                    dbHelper.updateSign(currentLocalPage, true);
                } else {
                    // This inner test holds whenever the outer one failed, so every remaining
                    // local sign missing remotely is marked deleted.
                    if (!isExit && currentLocalPage.getSyncstate() != 1) {
                        dbHelper.markSignDeleted(currentLocalPage.get_id());
                    }
                }
            }
            localDocIndex++;
        }
        localDocIndex = 0;
        //download doc
        for (String itemNeedDownload : remoteDocids) {
            int findex = syncedIds.indexOf(itemNeedDownload);
            if (findex == -1) {
                // The position counter indexes remoteDocResults directly, matching the order of
                // remoteDocids, which was built from those results.
                RlmSign remoteFolder = remoteDocResults.get(localDocIndex);
                SignDao sign = EntityConverter.toSignDao(remoteFolder);
                syncSign(sign, false);
            }
            localDocIndex++;
        }
    }

    /**
     * Tag pass: a local tag missing from the store is deleted unless it is in state 1 or this is
     * an exit pass, in which case it is rewritten with updateTag(..., true); afterwards every
     * remote tag is written locally through syncTag.
     */
    private void syncTags(ArrayList<TagDao> localDocs, RealmResults<RlmTag> remoteDocResults, boolean isExit) {
        ArrayList<DocSetting> deleteLocalRecords = new ArrayList<>();
        ArrayList<DocSetting> localRecordsForNotExistRemoteRecords = new ArrayList<>();
        // stays empty: every remote record is synced again
        List<String> syncedIds = new ArrayList<>();
        List<String> remoteDocids = new ArrayList<>();

        List<String> localFolderids = localDocs.stream().map(TagDao::get_id).collect(Collectors.toList());
        List<String> temp = remoteDocResults.stream().map(f -> f.getId()).collect(Collectors.toList());
        remoteDocids.addAll(temp);
        int localDocIndex = 0;

        for (int j = 0, localFolderidsSize = localFolderids.size(); j < localFolderidsSize; j++) {
            String currentLocalItemTimeStamp = localFolderids.get(j);
            int findex = remoteDocids.indexOf(currentLocalItemTimeStamp);
            TagDao currentLocalPage = (TagDao) localDocs.get(localDocIndex);
            if (findex == -1) {
                if (currentLocalPage.getSyncstate() != 1 && !isExit) {
                    dbHelper.deleteTagRow(currentLocalPage.get_id(), currentLocalPage.getUid());
                } else {
                    dbHelper.updateTag(currentLocalPage, true);
                }
            }
            localDocIndex++;
        }
        localDocIndex = 0;
        //download doc
        for (String itemNeedDownload : remoteDocids) {
            int findex = syncedIds.indexOf(itemNeedDownload);
            if (findex == -1) {
                RlmTag remoteFolder = remoteDocResults.get(localDocIndex);
                TagDao tag = EntityConverter.toTagDao(remoteFolder);
                syncTag(tag, false);
            }
            localDocIndex++;
        }
    }

    /**
     * Watermark pass keyed by title: local titles are looked up among the store's ids, so a local
     * watermark counts as present remotely only when its title equals a remote id.
     */
    private void syncWatermarks(ArrayList<ScanSettings> localDocs, RealmResults<RlmWatermark> remoteDocResults, boolean isExit) {
        ArrayList<DocSetting> deleteLocalRecords = new ArrayList<>();
        ArrayList<DocSetting> localRecordsForNotExistRemoteRecords = new ArrayList<>();
        // stays empty: every remote record is synced again
        List<String> syncedIds = new ArrayList<>();
        List<String> remoteDocids = new ArrayList<>();

        List<String> localFolderids = localDocs.stream().map(ScanSettings::getTitle).collect(Collectors.toList());
        List<String> temp = remoteDocResults.stream().map(f -> f.getId()).collect(Collectors.toList());
        remoteDocids.addAll(temp);
        int localDocIndex = 0;

        for (int j = 0, localFolderidsSize = localFolderids.size(); j < localFolderidsSize; j++) {
            String currentLocalItemTimeStamp = localFolderids.get(j);
            int findex = remoteDocids.indexOf(currentLocalItemTimeStamp);
            ScanSettings currentLocalPage = (ScanSettings) localDocs.get(localDocIndex);
            if (findex == -1) {
                // A missing watermark is deleted locally unless its getRotation() value is 1 or
                // this is an exit pass; in those cases it is rewritten with updateWatermark(...,
                // true).
                if (currentLocalPage.getRotation() != 1 && !isExit) {
                    dbHelper.deleteWatermarkRow(currentLocalPage.getTitle());
                } else {
                    dbHelper.updateWatermark(currentLocalPage, true);
                }
            }
            localDocIndex++;
        }
        localDocIndex = 0;
        //download doc
        for (String itemNeedDownload : remoteDocids) {
            int findex = syncedIds.indexOf(itemNeedDownload);
            if (findex == -1) {
                RlmWatermark remoteWatermark = remoteDocResults.get(localDocIndex);
                ScanSettings watermark = EntityConverter.toWatermark(remoteWatermark);
                syncWatermark(watermark, false);
            }
            localDocIndex++;
        }
    }

    /**
     * This builds the Realm doc from the local row, with the remote one for comparison, inside the
     * caller's transaction. The type read from the result picks the batch: 1 for insert, 2 for
     * update, 3 for remote deletion. Any other value, or a null result, adds nothing.
     */
    private void classifyDoc(DocSetting currentLocalDoc, RlmDoc remoteDoc, List toInsert, List toUpdate, List toDelete, Realm itemRealm) {
        RlmDoc resultRlm = dbHelper.mergeRemoteDoc(itemRealm, currentLocalDoc, remoteDoc);
        if (resultRlm != null) {
            int type = resultRlm.getType();
            resultRlm.setType(null);
            switch (type) {
                case 1:
                    toInsert.add(resultRlm);
                    break;
                case 2:
                    toUpdate.add(resultRlm);
                    break;
                case 3:
                    toDelete.add(resultRlm);
                    break;
            }
        }
    }

    /**
     * Same batching as classifyDoc, for a doc with no remote counterpart, so mergeRemoteDoc
     * receives null as the remote record.
     */
    private void classifyNewDoc(DocSetting currentLocalDoc, List toInsert, List toUpdate, List toDelete, Realm itemRealm) {
        RlmDoc resultRlm = dbHelper.mergeRemoteDoc(itemRealm, currentLocalDoc, null);
        if (resultRlm != null) {
            int type = resultRlm.getType();
            resultRlm.setType(null);
            switch (type) {
                case 1:
                    toInsert.add(resultRlm);
                    break;
                case 2:
                    toUpdate.add(resultRlm);
                    break;
                case 3:
                    toDelete.add(resultRlm);
                    break;
            }
        }
    }

    /**
     * Folder form of the classification: mergeRemoteFolder builds the store record from the local
     * row inside the caller's transaction, and its type value 1, 2 or 3 picks the insert, update
     * or delete batch. The type is read and cleared before the record is queued; a null result or
     * any other value queues nothing.
     */
    private void classifyFolder(DocSetting currentLocalDoc, List toInsert, List toUpdate, List toDelete, Realm itemRealm) {
        RlmFolder resultRlm = dbHelper.mergeRemoteFolder(itemRealm, currentLocalDoc);
        if (resultRlm != null) {
            int type = resultRlm.getType();
            resultRlm.setType(null);
            switch (type) {
                case 1:
                    toInsert.add(resultRlm);
                    break;
                case 2:
                    toUpdate.add(resultRlm);
                    break;
                case 3:
                    toDelete.add(resultRlm);
                    break;
            }
        }
    }

    /**
     * Used for local folders without a remote match; it makes the same mergeRemoteFolder call as
     * classifyFolder, which takes no remote record, so both paths classify alike.
     */
    private void classifyNewFolder(DocSetting currentLocalDoc, List toInsert, List toUpdate, List toDelete, Realm itemRealm) {
        RlmFolder resultRlm = dbHelper.mergeRemoteFolder(itemRealm, currentLocalDoc);
        if (resultRlm != null) {
            int type = resultRlm.getType();
            resultRlm.setType(null);
            switch (type) {
                case 1:
                    toInsert.add(resultRlm);
                    break;
                case 2:
                    toUpdate.add(resultRlm);
                    break;
                case 3:
                    toDelete.add(resultRlm);
                    break;
            }
        }
    }

    /**
     * Page form of the classification: mergeRemotePage receives the local page and the remote
     * item, and the returned type is read, cleared and used to route the record into one batch;
     * the log line records state, id and type.
     */
    private void classifyPageItem(Page currentLocalPage, RlmPageItem remoteFolder, List toInsert, List toUpdate, List toDelete, Realm itemRealm) {
        RlmPageItem resultRlm = dbHelper.mergeRemotePage(itemRealm, currentLocalPage, remoteFolder);
        if (resultRlm != null) {
            int type = resultRlm.getType();
            resultRlm.setType(null);
            Log.v("mtest", "syncsdk page " + currentLocalPage.getSyncstate() + " " + currentLocalPage.get_id() + "  " + type);
            switch (type) {
                case 1:
                    toInsert.add(resultRlm);
                    break;
                case 2:
                    toUpdate.add(resultRlm);
                    break;
                case 3:
                    toDelete.add(resultRlm);
                    break;
            }
        }
    }

    /**
     * Page counterpart of classifyNewDoc, passing null as the remote item.
     */
    private void classifyNewPageItem(Page currentLocalPage, List toInsert, List toUpdate, List toDelete, Realm itemRealm) {
        RlmPageItem resultRlm = dbHelper.mergeRemotePage(itemRealm, currentLocalPage, null);
        if (resultRlm != null) {
            int type = resultRlm.getType();
            resultRlm.setType(null);
            switch (type) {
                case 1:
                    toInsert.add(resultRlm);
                    break;
                case 2:
                    toUpdate.add(resultRlm);
                    break;
                case 3:
                    toDelete.add(resultRlm);
                    break;
            }
        }
    }

    /**
     * Delegates to CloudSyncManager with the context given here, which can differ from the one
     * this instance holds.
     */
    public void createLocalUser(Context context) {
        CloudSyncManager.getInstance(context).createLocalUser(context);
    }

    /**
     * Fills the page's width and height from the image header without decoding pixels: with
     * inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and outHeight.
     * If the file cannot be decoded, both are -1 and are stored as such.
     */
    public void readPageSize(String Path, Page page) {
        int height = 0;
        int width = 0;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Path, options);
        height = options.outHeight;
        width = options.outWidth;

        page.setHeight(height);

        page.setWidth(width);
    }

    /**
     * Imports one scan directory as the pages of a doc. Only files accepted by PageFileFilter
     * count. The doc is looked up by the directory's name within folderId for uid; when found, the
     * pages are appended after its next page index and, for type-1 docs, the new images are
     * appended to its PDF. Otherwise a new doc is created with pages numbered from their file
     * names and with tag, watermark and share password taken from side files. Images, signature,
     * OCR and text files are moved, not copied, into the directory given as doc.
     */
    public void importFolderDir(File folderDir, String uid, String doc, String folderId, long deleteTime) {
        // Example: 123456789012341007.jpg is accepted; in it, the digit at position 14 selects the
        // page size and positions 15 to 17 give the page number.
        File[] progressImages = folderDir.listFiles(new PageFileFilter(".jpg"));
        File docFolder = new File(doc);
        if (!docFolder.exists()) {
            docFolder.mkdirs();
        }
        // Read once and passed to every insertPage and insertDoc of this import.
        boolean reachLimit = dbHelper.isCloudStorageFull();
        if (progressImages != null && progressImages.length > 0) {
            String name = folderDir.getName();
            // The directory's modification time in seconds, cast to int; used as create and update
            // time of a new doc.
            int timeStamp = (int) (folderDir.lastModified() / 1000);
            String docId = null;
            File pdfFile = new File(folderDir, folderDir.getName() + ".pdf");
            File anyoriginalPdfFile = new File(folderDir, "oripdf.beesoft");
            boolean hasOriginalpdf = false;
            // The directory's own PDF counts as an original only when the marker file beside it
            // exists too; only then is it copied into an existing type-1 doc's PDF instead of
            // rebuilding pages from the images.
            if (pdfFile.exists() && anyoriginalPdfFile.exists()) {
                hasOriginalpdf = true;
            }


            // A doc counts as existing when one with the directory's raw name is found in the same
            // folder for this user; its id then selects the append branch.
            DocSetting existDoc = dbHelper.findDocByName(name, folderId, uid);
            if (existDoc != null) {
                docId = existDoc.get_id();
            }
            if (docId != null)//是在相同文件夹下，判断是否数据库中存在
            {
                //文件夹下创建所有的图片预览页面
                TableSchema tab_Schema = new TableSchema();
                tab_Schema.setTag("tag");
                ArrayList<SchemaField> ArrItemSchema1 = new ArrayList<>();
                SchemaField itemSchemaField = new SchemaField();
                itemSchemaField.setIdKey("pageID");
                itemSchemaField.setNameKey("pageName");
                FileRecord fileRecord = new FileRecord();
                String recordstring = JsonUtils.toJson(fileRecord);
                itemSchemaField.setExtra(null);

                ArrItemSchema1.add(itemSchemaField);

                tab_Schema.setFields(ArrItemSchema1);
                String schemastring = JsonUtils.toJson(tab_Schema);

                // Starting index for the appended pages, taken from the doc's existing pages; it
                // grows by each page's number plus one below.
                int index = dbHelper.getNextPageIndex(docId);
                File antipath = new File(folderDir.getPath() + "/anti.beesoft");
                if (antipath.exists()) {
                    String josnstring = BitmapTools.readFile(antipath);
                    CropBounds mbtwatermarkAndanti = AppUtils.parseDeviceConfig(josnstring);
                    if (mbtwatermarkAndanti.getTop() != 0) {
                        TextUtils.isEmpty(mbtwatermarkAndanti.getLabel());
                    }
                }
                File setFile = new File(folderDir, ".set");
                ArrayList<SchemaField> setItemSchemas = null;
                // The .set file holds per-page schema entries; its fields are round-tripped
                // through JSON to get a typed SchemaField list, and when the file is absent or
                // does not parse no signatures are attached.
                if (setFile.exists()) {
                    String setString = FileUtils.readText(setFile.getPath());
                    TableSchema setTabSchema = (TableSchema) JsonUtils.parseJson(setString, TableSchema.class);
                    if (setTabSchema != null) {
                        Type type1 = new TypeToken<List<SchemaField>>() {
                        }.getType();
                        setItemSchemas = (ArrayList<SchemaField>) JsonUtils.parseJsonType(JsonUtils.toJson(setTabSchema.getFields()), type1);
                    }

                }
                ArrayList<String> ArrImages = new ArrayList<>();
                // Pages are processed in the order in which listFiles returned them.
                for (File image : progressImages) {
                    String imagepage = image.getName();
                    // Example: for 123456789012341007.jpg the id is 007, so currentRang is 8. With
                    // getNextPageIndex returning 5, pages numbered 000 and then 001 get indexes 6
                    // and then 8, because index accumulates.
                    String id = imagepage.substring(15, 18);
                    int currentRang = Integer.parseInt(id) + 1;
                    String key = (ObjectId.get().toString());
                    List<SignatureDao> ArrSign = new ArrayList<>();
                    File signFile = null;
                    if (setItemSchemas != null) {
                        for (SchemaField itemschema : setItemSchemas) {
                            String pageid = itemschema.getPageId();
                            String pageName = itemschema.getPageName();
                            // Every schema entry whose page id equals the file name contributes
                            // its signatures; the loop does not stop at the first match, so a
                            // later matching entry replaces signFile and adds its signatures to
                            // the same list.
                            if (pageid.equals(imagepage)) {
                                Type type1 = new TypeToken<List<FileRecord>>() {
                                }.getType();
                                ArrayList<FileRecord> signjson = (ArrayList<FileRecord>) JsonUtils.parseJsonType(JsonUtils.toJson(itemschema.getSignsJson()), type1);
                                if (signjson != null && signjson.size() > 0) {
                                    // The page's sign image is expected beside the page, named as
                                    // the schema's page name plus _sign.jpg; further down it
                                    // becomes the page's original image.
                                    signFile = new File(image.getParent(), pageName + "_sign.jpg");
                                    for (FileRecord record : signjson) {
                                        String offset = record.getTitle();
                                        String color = record.getMimeType();
                                        String backgroundcolor = record.getPath();
                                        SignatureDao signdaoitem = new SignatureDao();
                                        // The record's title holds the anchor as x,y, and a blank
                                        // title means 0,0. A value such as 12,34 becomes the
                                        // anchor [12, 34]; the value must hold two integers
                                        // separated by a comma or parsing throws.
                                        if (TextUtils.isEmpty(offset)) {
                                            offset = "0,0";
                                        }

                                        if (color != null) {
                                            signdaoitem.setColor(AppUtils.parseRgbToHex(color));
                                        }
                                        if (backgroundcolor != null) {
                                            signdaoitem.setBackgroundcolor(AppUtils.parseRgbToHex(backgroundcolor));
                                        }
                                        String[] anchor = offset.split(",");
                                        ArrayList<Integer> anchorArr = new ArrayList<>();
                                        anchorArr.add(Integer.parseInt(anchor[0]));
                                        anchorArr.add(Integer.parseInt(anchor[1]));
                                        signdaoitem.setAnchor(anchorArr);
                                        // FileRecord fields carry the signature under other names:
                                        // checksum is the sign file name, rotation the signature
                                        // type, pageIndex the typeface, dpi the text size, version
                                        // the date format and modifiedTime the date.
                                        signdaoitem.setSign_data(record.getChecksum());
                                        signdaoitem.setHeight(record.getHeight());
                                        signdaoitem.setWidth(record.getWidth());
                                        signdaoitem.setDate(record.getModifiedTime());
                                        signdaoitem.setDate_format(record.getVersion());
                                        signdaoitem.setType(record.getRotation());
                                        signdaoitem.setTypeface(record.getPageIndex());
                                        signdaoitem.setText_size(record.getDpi());
                                        int type2 = record.getRotation();
                                        // Types 0, 1 and 3 refer to an image file: it gets a fresh
                                        // ObjectId name, with a self_ prefix when the old name
                                        // contains self, and is moved from the scan directory into
                                        // the doc directory if present; other types keep the
                                        // original sign data string.
                                        if ((type2 == 0 || type2 == 1 || type2 == 3)) {
                                            String newsignid = (ObjectId.get().toString());
                                            if (record.getChecksum().contains("self")) {
                                                newsignid = ("self_" + newsignid);
                                            }
                                            signdaoitem.setSign_data(newsignid + ".png");
                                            String signoutpath = doc + newsignid + ".png";
                                            File source = new File(folderDir, record.getChecksum());
                                            File out_sign = new File(signoutpath);
                                            if (source.exists()) {
                                                source.renameTo(out_sign);
                                            }
                                        }
                                        ArrSign.add(signdaoitem);
                                    }

                                }
                            }
                        }
                    }
                    int page_type = 0;//正常
                    // Page type is 0 when the .original_ file exists for this image. Otherwise it
                    // is 12 when a .passportoriginal_ file exists, 11 when both .idcard1original_
                    // and .idcard2original_ exist, 10 when only the first of those exists, and 0
                    // when none do.
                    File originalfile = new File(folderDir, ".original_" + imagepage);
                    ArrayList<SyncImageState> ArrImageDbResource = new ArrayList<>();
                    if (!originalfile.exists()) {
                        File passOfile = new File(folderDir, ".passportoriginal_" + imagepage);
                        if (passOfile.exists()) {
                            page_type = 12;//护照
                        } else {
                            passOfile = new File(folderDir, ".idcard1original_" + imagepage);
                            if (passOfile.exists()) {
                                passOfile = new File(folderDir, ".idcard2original_" + imagepage);
                                if (passOfile.exists()) {
                                    page_type = 11;
                                } else {
                                    page_type = 10;
                                }
                            }
                        }
                    }
                    // The overlay file's name is the page name without its last four characters,
                    // followed by the signanti suffix.
                    String pageSignAntiName = imagepage.substring(0, imagepage.length() - 4) + "signanti.beesoft";
                    File pagetext = new File(folderDir, pageSignAntiName);
                    boolean imageHasSign = false;
                    // When the per-page overlay file exists, the overlay it describes is drawn
                    // onto the decoded image and the result replaces the image file.
                    if (pagetext.exists()) {

                        TextOverlay txt = new TextOverlay();
                        txt.setWidth(0);
                        txt.setHeight(1);
                        txt.setX(2);
                        txt.setY(3);
                        txt.setRight(4);
                        txt.setBottom(5);
                        txt.setAlpha(6);
                        txt.setRotation(7);
                        txt.setScale(8);
                        txt.setPageIndex(9);
                        txt.setFlags(10);
                        txt.setText("11");
                        String beanstring = JsonUtils.toJson(txt);
                        TextOverlay mbtSignBean = (TextOverlay) JsonUtils.parseJson(beanstring, TextOverlay.class);
                        String josnstring = BitmapTools.readFile(pagetext);
                        mbtSignBean = AppUtils.parseCustomBean(josnstring);

                        //根据父文件路径转换成bitmap存图片在转换成所需要
                        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
                        //合成水印操作

                        Bitmap mbmwatermark = BitmapTools.addWatermark(context, bitmap, mbtSignBean, false);

                        // The image is moved aside first so it can be restored: on success the
                        // JPEG at quality 100 takes its place and the temp_ copy is deleted, and
                        // on a file error the temp_ copy is renamed back.
                        File markfile = new File(image.getParent(), "temp_" + imagepage);
                        image.renameTo(markfile);
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(image);
                            mbmwatermark.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.close();
                            markfile.delete();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            markfile.renameTo(image);
                        } catch (IOException e) {
                            e.printStackTrace();
                            markfile.renameTo(image);
                        }
                        mbmwatermark.recycle();
                        // Marks the image as already carrying its overlay, so the sign file is not
                        // used as the original image below.
                        imageHasSign = true;
                    }

                    // The target is named by a fresh ObjectId and so is not expected to exist; if
                    // it does, the page is skipped and the source image stays in the scan
                    // directory.
                    File targetImage = new File(doc + key + ".jpg");
                    if (!targetImage.exists()) {
                        image.renameTo(targetImage);
                        long fileSize = 0;
                        fileSize += targetImage.length();

                        int centerX = 0;

                        int centerY = 0;


                        File original = new File(doc + ".original_" + key + ".jpg");
                        File passportOriginal = new File(doc + ".passportoriginal_" + key + ".jpg");//护照专用标识符
                        boolean is_sign_saved = false;
                        // The sign image becomes the page's original: as .original_ for type 0, as
                        // .passportoriginal_ for type 12, and as .original_ for types 10 and 11,
                        // which are then treated as type 0. Its size adds to the file size total
                        // and sets the crop corner points.
                        if (!imageHasSign) {
                            if (signFile != null && signFile.exists()) {
                                if (page_type == 0) {
                                    signFile.renameTo(original);
                                    fileSize += original.length();
                                    is_sign_saved = true;
                                    int[] imagesize = AppUtils.getImageSize(original.getPath());
                                    centerX = imagesize[0];
                                    centerY = imagesize[1];
                                } else if (page_type == 12)//护照
                                {
                                    signFile.renameTo(passportOriginal);
                                    fileSize += passportOriginal.length();
                                    is_sign_saved = true;
                                    int[] imagesize = AppUtils.getImageSize(passportOriginal.getPath());
                                    centerX = imagesize[0];
                                    centerY = imagesize[1];

                                } else if (page_type == 10 || page_type == 11)
                                {
                                    signFile.renameTo(original);
                                    fileSize += original.length();
                                    is_sign_saved = true;
                                    page_type = 0;
                                    int[] imagesize = AppUtils.getImageSize(original.getPath());
                                    centerX = imagesize[0];
                                    centerY = imagesize[1];
                                }
                            }
                        }
                        // An OCR image and a text file named after the page move with it under the
                        // new key; the text file becomes the key plus .txt.
                        File ocrFile = new File(folderDir, ".ocr_" + imagepage);
                        if (ocrFile.exists()) {
                            ocrFile.renameTo(new File(doc + ".ocr_" + key + ".jpg"));
                        }
                        String pageTextname = imagepage.substring(0, imagepage.length() - 4) + ".txt";
                        File pageTextfile = new File(folderDir, pageTextname);
                        if (pageTextfile.exists()) {
                            pageTextfile.renameTo(new File(doc + key + ".txt"));
                        }
                        ArrImages.add(targetImage.getPath());
                        index = index + currentRang;

                        long c = System.currentTimeMillis();
                        // All image entries of the page share one upload time, the current time in
                        // seconds, and start in state 1; the origin entry is added only when a
                        // sign file was saved as the original.
                        if (is_sign_saved) {

                            SyncImageState originImage = new SyncImageState();
                            originImage.setState(1);
                            originImage.setName(key + "_origin.jpg");
                            originImage.setUpload_time(c / 1000L);
                            ArrImageDbResource.add(originImage);

                        }

                        SyncImageState resultImage = new SyncImageState();
                        resultImage.setState(1);
                        resultImage.setName(key + "_result.jpg");
                        resultImage.setUpload_time(c / 1000L);
                        ArrImageDbResource.add(resultImage);


                        SyncImageState thumbImage = new SyncImageState();
                        thumbImage.setState(1);
                        thumbImage.setName(key + "_thumb.jpg");
                        thumbImage.setUpload_time(c / 1000L);
                        ArrImageDbResource.add(thumbImage);

                        Page page = new Page();
                        page.setUid(uid);
                        page.set_id(key);
                        page.setDoc_id(docId);
                        page.setPage_name(key + ".jpg");
                        // Width and height are read from the moved target image, not from the
                        // original.
                        readPageSize(targetImage.getPath(), page);
                        if (ArrSign.size() > 0)
                            page.setSign_list(JsonUtils.toJson(ArrSign));
                        page.setIndex(index);
                        // Create and update times are the moved image's modification time in
                        // seconds.
                        page.setCreate_time(targetImage.lastModified() / 1000);
                        page.setDelete_time(0);
                        page.setUpdate_time(targetImage.lastModified() / 1000);

                        page.setFilter_type(1);
                        page.setExposure(0);
                        page.setBlur_size(0);


                        // The four corner points describe a rectangle the size of the saved
                        // original: with a 1000 by 1400 original, a is (0,0), b (1000,0), c
                        // (1000,1400) and d (0,1400); with no original they are all (0,0).
                        List<Integer> pointa = new ArrayList<>();
                        pointa.add(0);
                        pointa.add(0);

                        List<Integer> pointb = new ArrayList<>();
                        pointb.add(centerX);
                        pointb.add(0);
                        List<Integer> pointc = new ArrayList<>();
                        pointc.add(centerX);
                        pointc.add(centerY);
                        List<Integer> pointd = new ArrayList<>();
                        pointd.add(0);
                        pointd.add(centerY);

                        // Type-11 pages get two more zeros on each point, making four entries;
                        // since a moved sign file resets types 10 and 11 to 0, this happens only
                        // when no sign file was moved.
                        if (page_type == 11) {
                            pointa.add(0);
                            pointa.add(0);

                            pointb.add(0);
                            pointb.add(0);

                            pointc.add(0);
                            pointc.add(0);

                            pointd.add(0);
                            pointd.add(0);

                        }
                        page.setPoint_a(pointa);
                        page.setPoint_b(pointb);
                        page.setPoint_c(pointc);
                        page.setPoint_d(pointd);
                        String showname = "A4";
                        // The 15th character of the name selects the page size: 0 Letter, 1 A4, 2
                        // Legal, 3 A3, 4 A5, 5 Business Card; any other digit leaves A4, and the
                        // filter already guarantees a digit.
                        int sizetype = Integer.parseInt(imagepage.substring(14, 15));
                        switch (sizetype) {
                            case 0:
                                showname = "Letter";
                                break;
                            case 1:
                                showname = "A4";
                                break;
                            case 2:
                                showname = "Legal";
                                break;
                            case 3:
                                showname = "A3";
                                break;
                            case 4:
                                showname = "A5";
                                break;
                            case 5:
                                showname = "Business Card";
                                break;
                        }
                        page.setPage_size(showname);
                        // Size in kilobytes of the image plus any moved original, passed through
                        // AppUtils.roundTo2; 204800 bytes give 200.0.
                        page.setFile_size(AppUtils.roundTo2(fileSize / 1024.0));

                        String ocrString = "";
                        // OCR text is read from the text file moved in above, so a page without
                        // one gets no OCR text.
                        File ocrtxt = new File(targetImage.getPath().replace(".jpg", ".txt"));
                        if (ocrtxt.exists()) {
                            ocrString = (AppUtils.readFileContent(ocrtxt));
                        }
                        if (ocrString != null && !ocrString.equals("")) {

                            page.setOcr_txt(ocrString);
                        }
                        page.setPage_type(page_type);
                        page.setPage_resources(AppUtils.toJson(ArrImageDbResource));

                        // New pages start in sync state 1 and are inserted with the storage-full
                        // flag read at the start.
                        page.setSyncstate(1);
                        dbHelper.insertPage(page, true, reachLimit);
                    }
                }
                // When cloud storage was full at the start, the existing doc is put in sync state
                // 5 after all its pages are inserted.
                if (reachLimit) {
                    dbHelper.updateDocSyncState(docId, 5);
                }
                File targetPdf = new File(doc + docId + ".pdf");
                // Only type-1 docs that already have a PDF get the new pages merged into it; for
                // other types the PDF is not touched.
                int type = dbHelper.getDocType(docId);
                Document document = new Document();
                if (type == 1) {
                    try {


                        // The old PDF is renamed to a temp file so that PdfCopy can write the
                        // merged result under the original name; its pages are copied first and
                        // the temp file is then deleted.
                        if (targetPdf.exists()) {
                            String temp = doc + docId + "tempbeesoft.pdf";
                            File newpdfonly = new File(temp);
                            targetPdf.renameTo(newpdfonly);
                            PdfCopy writer = new PdfCopy(document, new FileOutputStream(targetPdf.getPath()));
                            document.open();
                            PdfReader rImg;
                            rImg = new PdfReader(newpdfonly.getPath());
                            // PdfReader numbers pages from 1, hence the loop from 1 up to
                            // getNumberOfPages inclusive.
                            for (int p = 1; p <= rImg.getNumberOfPages(); p++) writer.addPage(writer.getImportedPage(rImg, p));
                            rImg.close();
                            newpdfonly.delete();
                            // Either the directory's original PDF is appended whole, or each moved
                            // image is laid out on its own A4 page through pageTemp.pdf and that
                            // page is appended; pageTemp.pdf is rewritten and deleted for each
                            // image.
                            if (hasOriginalpdf) {
                                rImg = new PdfReader(pdfFile.getPath());
                                for (int p = 1; p <= rImg.getNumberOfPages(); p++) writer.addPage(writer.getImportedPage(rImg, p));
                                rImg.close();
                            } else {
                                //合成pdf文档
                                for (String image : ArrImages) {
                                    // Example with A4 at 595 by 842 points: an image of 300 by 400
                                    // keeps its size and is placed at (147.5, 221); an image of
                                    // 1190 by 1684 is scaled to 595 by 842 and placed at (0, 0).
                                    Document imagePro = new Document(PageSize.A4);
                                    String pageTemp = doc + "pageTemp.pdf";
                                    File pagepdf = new File(pageTemp);
                                    PdfWriter.getInstance(imagePro, new FileOutputStream(pageTemp));
                                    imagePro.open();
                                    //根据路径添加图片
                                    Image img = Image.getInstance(image);
                                    //根据页面的大小对图片进行缩放 确保图片不会超出范围
                                    if (!(img.getWidth() < imagePro.getPageSize().getWidth() && img.getHeight() < imagePro.getPageSize().getHeight())) {
                                        img.scaleToFit(imagePro.getPageSize().getWidth(), imagePro.getPageSize().getHeight());
                                    }
                                    //对图像偏移量进行处理，使图像位于页面中央
                                    img.setAbsolutePosition((imagePro.getPageSize().getWidth() - img.getScaledWidth()) / 2.0F, (imagePro.getPageSize().getHeight() - img.getScaledHeight()) / 2.0F);

                                    imagePro.add(img);
                                    imagePro.close();
                                    rImg = new PdfReader(pageTemp);
                                    for (int p = 1; p <= rImg.getNumberOfPages(); p++) writer.addPage(writer.getImportedPage(rImg, p));
                                    rImg.close();
                                    pagepdf.delete();
                                }
                            }


                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                document.close();
            } else {//数据库中不存在，重新创建
                // New-doc branch: the doc gets a fresh ObjectId, each page's index comes straight
                // from its file-name number, and the doc row is inserted after all its pages.
                TableSchema tab_Schema = new TableSchema();
                tab_Schema.setTag("tag");
                ArrayList<SchemaField> ArrItemSchema1 = new ArrayList<>();
                SchemaField itemSchemaField = new SchemaField();
                itemSchemaField.setIdKey("pageID");
                itemSchemaField.setNameKey("pageName");
                FileRecord fileRecord = new FileRecord();
                String recordstring = JsonUtils.toJson(fileRecord);
                itemSchemaField.setExtra(null);
                ArrItemSchema1.add(itemSchemaField);
                tab_Schema.setFields(ArrItemSchema1);
                String schemastring = JsonUtils.toJson(tab_Schema);

                File setFile = new File(folderDir, ".set");
                ArrayList<SchemaField> setItemSchemas = null;
                String tag = null;
                if (setFile.exists()) {
                    String setString = FileUtils.readText(setFile.getPath());
                    TableSchema jtabSchema = (TableSchema) JsonUtils.parseJson(setString, TableSchema.class);
                    if (jtabSchema != null) {
                        // The tag named in .set is kept and attached to the new doc further down.
                        tag = jtabSchema.getTag();
                        Type type = new TypeToken<List<SchemaField>>() {
                        }.getType();
                        setItemSchemas = (ArrayList<SchemaField>) JsonUtils.parseJsonType(JsonUtils.toJson(jtabSchema.getFields()), type);
                    }

                }

                // The directory-level watermark file becomes the doc's watermark JSON only when
                // its label is non-empty and its top value is non-zero; otherwise the doc is saved
                // with a null watermark.
                String josnstring = null;
                File antipath = new File(folderDir.getPath() + "/anti.beesoft");
                if (antipath.exists()) {//处理水印
                    String antiString = BitmapTools.readFile(antipath);
                    CropBounds mbtwatermarkAndanti = AppUtils.parseDeviceConfig(antiString);
                    if (mbtwatermarkAndanti != null) {
                        if (!TextUtils.isEmpty(mbtwatermarkAndanti.getLabel())) {
                            if ((mbtwatermarkAndanti.getTop() != 0)) {
                                // Field mapping from the parsed bounds: label is the text, top the
                                // font size, left the transparency, right the line spacing and
                                // bottom the palette index.
                                AntiData mssignData = new AntiData();
                                mssignData.setText(mbtwatermarkAndanti.getLabel());
                                mssignData.setFont_size(mbtwatermarkAndanti.getTop());
                                mssignData.setTransparency(mbtwatermarkAndanti.getLeft());
                                mssignData.setLine_space(mbtwatermarkAndanti.getRight());
                                String hexColor = AppUtils.colorToHex((palette[mbtwatermarkAndanti.getBottom()]));
                                mssignData.setColor_str(hexColor);
                                josnstring = JsonUtils.toJson(mssignData);
                            }
                        }
                    }
                }
                // When the encryption side file exists, its text is passed through
                // ApiKeyEncoder.encode, and a non-empty result is stored as the doc's PDF share
                // password.
                File encryptionFile = new File(folderDir.getPath() + "/.encryption.beesoft");
                String encryptString = null;
                if (encryptionFile.exists()) {
                    String importSharePwd = AppUtils.readFileText(encryptionFile);
                    ApiKeyEncoder encoder = new ApiKeyEncoder();
                    importSharePwd = encoder.encode(importSharePwd);
                    if (importSharePwd != null && !importSharePwd.equals("")) {
                        encryptString = importSharePwd;
                    }
                }

                // The new doc id is chosen before the loop so that every page can carry it as its
                // doc id.
                String strUUID = (ObjectId.get().toString());
                for (File image : progressImages) {
                    String imagepage = image.getName();
                    String key = (ObjectId.get().toString());

                    String id = imagepage.substring(15, 18);
                    int currentRang = Integer.parseInt(id) + 1;
                    List<SignatureDao> ArrSign = new ArrayList<>();
                    File signFile = null;
                    if (setItemSchemas != null) {
                        for (SchemaField itemschema : setItemSchemas) {
                            String pageid = itemschema.getPageId();
                            String pageName = itemschema.getPageName();
                            // In this branch the first schema entry matching the file name is
                            // used, and the search stops there.
                            if (pageid.equals(imagepage)) {
                                Type type = new TypeToken<List<FileRecord>>() {
                                }.getType();
                                ArrayList<FileRecord> signjson = (ArrayList<FileRecord>) JsonUtils.parseJsonType(JsonUtils.toJson(itemschema.getSignsJson()), type);
                                if (signjson != null && signjson.size() > 0) {
                                    signFile = new File(image.getParent(), pageName + "_sign.jpg");
                                    for (FileRecord record : signjson) {
                                        String offset = record.getTitle();
                                        String color = record.getMimeType();
                                        String backgroundcolor = record.getPath();
                                        if (TextUtils.isEmpty(offset)) {
                                            offset = "0,0";
                                        }
                                        SignatureDao signdaoitem = new SignatureDao();
                                        String[] anchor = offset.split(",");
                                        ArrayList<Integer> anchorArr = new ArrayList<>();
                                        anchorArr.add(Integer.parseInt(anchor[0]));
                                        anchorArr.add(Integer.parseInt(anchor[1]));
                                        signdaoitem.setAnchor(anchorArr);
                                        if (color != null) {
                                            signdaoitem.setColor(AppUtils.parseRgbToHex(color));
                                        }
                                        if (backgroundcolor != null) {
                                            signdaoitem.setBackgroundcolor(AppUtils.parseRgbToHex(backgroundcolor));
                                        }
                                        signdaoitem.setSign_data(record.getChecksum());
                                        signdaoitem.setHeight(record.getHeight());
                                        signdaoitem.setWidth(record.getWidth());
                                        signdaoitem.setDate(record.getModifiedTime());
                                        signdaoitem.setDate_format(record.getVersion());
                                        signdaoitem.setType(record.getRotation());
                                        signdaoitem.setTypeface(record.getPageIndex());
                                        signdaoitem.setText_size(record.getDpi());
                                        int type2 = record.getRotation();
                                        if ((type2 == 0 || type2 == 1 || type2 == 3)) {
                                            String newsignid = ObjectId.get().toString();
                                            if (record.getChecksum().contains("self")) {
                                                newsignid = "self_" + newsignid;
                                            }
                                            signdaoitem.setSign_data(newsignid + ".png");
                                            String signoutpath = doc + newsignid + ".png";
                                            File source = new File(folderDir, record.getChecksum());
                                            File out_sign = new File(signoutpath);
                                            if (source.exists()) {
                                                source.renameTo(out_sign);
                                            }
                                        }
                                        ArrSign.add(signdaoitem);
                                    }

                                }
                                break;
                            }
                        }

                    }
                    int page_type = 0;//正常
                    File originalfile = new File(folderDir, ".original_" + imagepage);
                    ArrayList<SyncImageState> ArrImageDbResource = new ArrayList<>();
                    if (!originalfile.exists()) {
                        File passOfile = new File(folderDir, ".passportoriginal_" + imagepage);
                        Log.e("passport file", passOfile.getPath() + " ");
                        if (passOfile.exists()) {
                            page_type = 12;//护照
                        } else {
                            passOfile = new File(folderDir, ".idcard1original_" + imagepage);
                            if (passOfile.exists()) {
                                passOfile = new File(folderDir, ".idcard2original_" + imagepage);
                                if (passOfile.exists()) {
                                    page_type = 11;
                                } else {
                                    page_type = 10;
                                }
                            }
                        }
                    }
                    String pageSignAntiName = imagepage.substring(0, imagepage.length() - 4) + "signanti.beesoft";
                    File pagetext = new File(folderDir, pageSignAntiName);
                    boolean imageHasSign = false;
                    if (pagetext.exists()) {
                        TextOverlay txt = new TextOverlay();
                        txt.setWidth(0);
                        txt.setHeight(1);
                        txt.setX(2);
                        txt.setY(3);
                        txt.setRight(4);
                        txt.setBottom(5);
                        txt.setAlpha(6);
                        txt.setRotation(7);
                        txt.setScale(8);
                        txt.setPageIndex(9);
                        txt.setFlags(10);
                        txt.setText("11");
                        String beanstring = JsonUtils.toJson(txt);
                        TextOverlay mbtSignBean = (TextOverlay) JsonUtils.parseJson(beanstring, TextOverlay.class);
                        String josnSignstring = BitmapTools.readFile(pagetext);
                        mbtSignBean = AppUtils.parseCustomBean(josnSignstring);

                        //根据父文件路径转换成bitmap存图片在转换成所需要
                        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
                        //合成水印操作

                        Bitmap mbmwatermark = BitmapTools.addWatermark(context, bitmap, mbtSignBean, false);

                        File markfile = new File(image.getParent(), "temp_" + imagepage);
                        image.renameTo(markfile);
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(image);
                            mbmwatermark.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.close();
                            markfile.delete();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            markfile.renameTo(image);
                        } catch (IOException e) {
                            e.printStackTrace();
                            markfile.renameTo(image);
                        }
                        mbmwatermark.recycle();
                        imageHasSign = true;
                    }

                    File targetImage = new File(doc + key + ".jpg");
                    if (!targetImage.exists()) {
                        image.renameTo(targetImage);
                        long fileSize = 0;
                        fileSize += targetImage.length();
                        int centerX = 0;

                        int centerY = 0;
                        File original = new File(doc + ".original_" + key + ".jpg");
                        File passportOriginal = new File(doc + ".passportoriginal_" + key + ".jpg");//护照专用标识符
                        boolean is_sign_saved = false;
                        if (!imageHasSign) {
                            if (signFile != null && signFile.exists()) {
                                if (page_type == 0) {
                                    signFile.renameTo(original);
                                    fileSize += original.length();
                                    is_sign_saved = true;
                                    int[] imagesize = AppUtils.getImageSize(original.getPath());
                                    centerX = imagesize[0];
                                    centerY = imagesize[1];
                                } else if (page_type == 12)//护照
                                {
                                    signFile.renameTo(passportOriginal);
                                    fileSize += passportOriginal.length();
                                    is_sign_saved = true;
                                    int[] imagesize = AppUtils.getImageSize(passportOriginal.getPath());
                                    centerX = imagesize[0];
                                    centerY = imagesize[1];

                                } else if (page_type == 10 || page_type == 11)
                                {
                                    signFile.renameTo(original);
                                    fileSize += original.length();
                                    is_sign_saved = true;
                                    page_type = 0;
                                    int[] imagesize = AppUtils.getImageSize(original.getPath());
                                    centerX = imagesize[0];
                                    centerY = imagesize[1];
                                }
                            }
                        }
                        File ocrFile = new File(folderDir, ".ocr_" + imagepage);
                        if (ocrFile.exists()) {
                            ocrFile.renameTo(new File(doc + ".ocr_" + key + ".jpg"));
                        }
                        String pageTextname = imagepage.substring(0, imagepage.length() - 4) + ".txt";
                        File pageTextfile = new File(folderDir, pageTextname);
                        if (pageTextfile.exists()) {
                            pageTextfile.renameTo(new File(doc + key + ".txt"));
                        }

                        long c = System.currentTimeMillis();
                        // The origin entry also requires the moved original to exist at the
                        // .original_ path, so a passport original moved to .passportoriginal_ gets
                        // no origin entry in this branch.
                        if (is_sign_saved && original.exists()) {
                            SyncImageState originImage = new SyncImageState();
                            originImage.setState(1);
                            originImage.setName(key + "_origin.jpg");
                            originImage.setUpload_time(c / 1000L);
                            ArrImageDbResource.add(originImage);

                        }

                        SyncImageState resultImage = new SyncImageState();
                        resultImage.setState(1);
                        resultImage.setName(key + "_result.jpg");
                        resultImage.setUpload_time(c / 1000L);
                        ArrImageDbResource.add(resultImage);


                        SyncImageState thumbImage = new SyncImageState();
                        thumbImage.setState(1);
                        thumbImage.setName(key + "_thumb.jpg");
                        thumbImage.setUpload_time(c / 1000L);
                        ArrImageDbResource.add(thumbImage);


                        Page page = new Page();
                        page.setUid(uid);
                        page.set_id(key);
                        page.setDoc_id(strUUID);
                        page.setPage_name(key + ".jpg");
                        readPageSize(targetImage.getPath(), page);
                        if (ArrSign.size() > 0)
                            page.setSign_list(JsonUtils.toJson(ArrSign));
                        // The page index is the file-name number plus one, for example 8 for a
                        // name ending in 007, independent of the other pages.
                        page.setIndex(currentRang);
                        page.setCreate_time(targetImage.lastModified() / 1000);
                        page.setDelete_time(0);
                        page.setUpdate_time(targetImage.lastModified() / 1000);

                        page.setFilter_type(1);
                        page.setExposure(0);
                        page.setBlur_size(0);


                        List<Integer> pointa = new ArrayList<>();
                        pointa.add(0);
                        pointa.add(0);

                        List<Integer> pointb = new ArrayList<>();
                        pointb.add(centerX);
                        pointb.add(0);
                        List<Integer> pointc = new ArrayList<>();
                        pointc.add(centerX);
                        pointc.add(centerY);
                        List<Integer> pointd = new ArrayList<>();
                        pointd.add(0);
                        pointd.add(centerY);
                        if (page_type == 11) {
                            pointa.add(0);
                            pointa.add(0);

                            pointb.add(0);
                            pointb.add(0);

                            pointc.add(0);
                            pointc.add(0);

                            pointd.add(0);
                            pointd.add(0);

                        }
                        page.setPoint_a(pointa);
                        page.setPoint_b(pointb);
                        page.setPoint_c(pointc);
                        page.setPoint_d(pointd);
                        String showname = "A4";
                        int sizetype = Integer.parseInt(imagepage.substring(14, 15));
                        switch (sizetype) {
                            case 0:
                                showname = "Letter";
                                break;
                            case 1:
                                showname = "A4";
                                break;
                            case 2:
                                showname = "Legal";
                                break;
                            case 3:
                                showname = "A3";
                                break;
                            case 4:
                                showname = "A5";
                                break;
                            case 5:
                                showname = "Business Card";
                                break;
                        }

                        page.setPage_size(showname);
                        page.setFile_size(AppUtils.roundTo2(fileSize / 1024.0));
                        String ocrString = "";
                        File ocrtxt = new File(targetImage.getPath().replace(".jpg", ".txt"));
                        if (ocrtxt.exists()) {
                            ocrString = (AppUtils.readFileContent(ocrtxt));
                        }
                        if (ocrString != null && !ocrString.equals("")) {

                            page.setOcr_txt(ocrString);
                        }
                        page.setPage_type(page_type);
                        page.setPage_resources(AppUtils.toJson(ArrImageDbResource));

                        page.setSyncstate(1);
                        dbHelper.insertPage(page, true, reachLimit);
                    }
                }
                // A PDF named after the directory moves into docFolder under the new doc id.
                String foldername = folderDir.getName();
                File transPdf = new File(folderDir, foldername + ".pdf");
                File saveToPdf = new File(docFolder, strUUID + ".pdf");
                if (transPdf.exists()) {
                    transPdf.renameTo(saveToPdf);
                }
                // The doc's name is the directory name passed through getShowName and
                // sanitizeFileName, whereas the existence check above used the raw directory name.
                foldername = AppUtils.sanitizeFileName(dbHelper.getShowName(foldername));
                DocSetting doc1 = new DocSetting();
                doc1.setDoc_type(0);
                doc1.set_id(strUUID);
                doc1.setUid(uid);
                doc1.setDoc_name(foldername);
                doc1.setCreate_time(timeStamp);
                doc1.setUpdate_time(timeStamp);
                // Delete time comes from the caller: 0 for the Documents and Folders trees, and
                // for cache imports either 1 or the cached entry's modification time in seconds.
                doc1.setDelete_time(deleteTime);
                doc1.setSyncstate(1);
                if (encryptString != null) {
                    doc1.setPdf_share_pwd(encryptString);
                }
                doc1.setFolderid(folderId);
                if (!TextUtils.isEmpty(tag)) {
                    List<String> ArrTagId = new ArrayList<>();
                    String tagid;
                    // A system tag found in tagNames takes the id at the same position in
                    // tagValues; any other tag is looked up by name for this user and, when not
                    // found, created with a fresh id and state 1.
                    if (!tagNames.contains(tag)) {//非系统标签，需要查找该id是否已经被创建
                        tagid = dbHelper.getTagIdByName(uid, tag);
                    } else {
                        tagid = (String) tagValues.get(tagNames.indexOf(tag));
                    }
                    if (tagid == null) {
                        tagid = (ObjectId.get().toString());
                        try {
                            TagDao item = new TagDao();
                            item.setTag_name(tag);
                            item.setUid(uid);
                            item.set_id(tagid);

                            item.setCreate_time(System.currentTimeMillis() / 1000L);
                            item.setSyncstate(1);
                            dbHelper.insertTag(item, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ArrTagId.add(tagid);
                    // The tag list is stored in List.toString form, so a single id abc is saved as
                    // [abc].
                    doc1.setTag(ArrTagId.toString());
                }

                doc1.setWatermark(josnstring);
                dbHelper.insertDoc(doc1, true, reachLimit);
            }
        }
    }

    /**
     * Imports everything found in the app's external files area for uid, in this order: loose
     * signature images, the Documents tree of scan directories, the Folders tree with its
     * Sub-Folders level, and last the cache tree, whose entries are imported with a non-zero
     * delete time.
     */
    public void importLocalFiles(Context context, String uid, int type, int theme) {
        // Replaces the instance's helper, so the rest of this call and any later call use a helper
        // built on this context.
        dbHelper = new ScannerDBHelper(context);
        String doc = context.getExternalFilesDir("") + "/MyTinyScan/Documents/";
        String folder = context.getExternalFilesDir("") + "/MyTinyScan/Folders/";
        String docimgPath = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        String signPath = context.getExternalFilesDir("") + "/MyTinyScan/Signature/";
        String cachePath = context.getExternalFilesDir("") + "/.Trans/";

        File signFolder = new File(signPath);
        if (signFolder.exists()) {
            // Only .png files are considered, matched without regard to case by pngFilter.
            File[] progressImages = signFolder.listFiles(pngFilter);
            if (progressImages != null && progressImages.length > 0) {
                for (File image : progressImages) {
                    SignDao item = new SignDao();
                    String uuid = (ObjectId.get().toString());
                    String name = image.getName();
                    int type1 = 0;
                    // The sign type comes from which of three markers the file name contains,
                    // checked in the order of types 0, 1 and 3; a file with none of them is
                    // skipped and left in place.
                    if (name.contains("TinyScan_signature"))
                        type1 = 0;
                    else if (name.contains("TinyScan_initials"))
                        type1 = 1;
                    else if (name.contains("TinyScan_image"))
                        type1 = 3;
                    else
                        continue;
                    // A name containing self gives the new id a self_ prefix, as in
                    // importFolderDir.
                    if (name.contains("self")) {
                        uuid = ("self_" + uuid);
                    }
                    item.setType(type1);
                    item.setCreate_time(System.currentTimeMillis() / 1000L);
                    item.set_id(uuid);
                    item.setUid(uid);
                    item.setSyncstate(1);
                    File outPutImage = new File(signPath + uuid + ".png");
                    // The file is renamed to the new id plus .png in the same directory, and the
                    // sign row is inserted only when that rename succeeds.
                    if (image.renameTo(outPutImage)) {
                        dbHelper.insertSign(item, true);
                    }

                }
            }
        }

        File docFolder = new File(doc);

        // Each subdirectory of Documents becomes a doc with no parent folder and delete time 0;
        // plain files are skipped.
        File[] progressDocFolders = docFolder.listFiles();
        if (progressDocFolders != null && progressDocFolders.length > 0) {

            for (File folderItem : progressDocFolders) {
                if (folderItem.isDirectory()) {
                    importFolderDir(folderItem, uid, docimgPath, null, 0);
                }
            }
        }
        File folderFolder = new File(folder);
        File[] parentFolders = folderFolder.listFiles();

        if (parentFolders != null && parentFolders.length > 0) {
            for (File parentItem : parentFolders) {
                if (parentItem.isDirectory()) {
                    String parentName = parentItem.getName();
                    // The directory's modification time in seconds, used as create and update time
                    // of a newly created folder.
                    long timeStamp = (parentItem.lastModified() / 1000);
                    parentName = AppUtils.sanitizeFileName(dbHelper.getShowName(parentName));
                    // Top-level folders are matched by cleaned display name with no parent; when
                    // none exists a new one is created and its id kept in parentId, with folderId
                    // left null.
                    String folderId = dbHelper.findFolderId(parentName, null, uid);
                    String parentId = null;
                    if (folderId == null) {
                        DocSetting folderMemo = new DocSetting();
                        parentId = (ObjectId.get().toString());
                        folderMemo.set_id(parentId);
                        folderMemo.setUid(uid);
                        folderMemo.setFolderid(null);
                        folderMemo.setDoc_name(parentName);
                        folderMemo.setCreate_time(timeStamp);
                        folderMemo.setUpdate_time(timeStamp);
                        folderMemo.setDelete_time(0);
                        folderMemo.setSyncstate(1);
                        dbHelper.insertFolder(folderMemo, true);
                    }
                    File[] childFolders = parentItem.listFiles();
                    if (childFolders != null && childFolders.length > 0) {
                        for (File childItem : childFolders) {
                            String childName = childItem.getName();
                            // A child named Sub-Folders holds one more level of folders; any other
                            // child is imported as a doc directory directly under this folder.
                            if (childName.equals("Sub-Folders"))
                            {
                                File[] subFolders = childItem.listFiles();
                                if (subFolders != null && subFolders.length > 0)
                                {
                                    for (File subFolder : subFolders)
                                    {
                                        if (subFolder.isDirectory())
                                        {
                                            // The sub-folder's modification time in seconds, cast
                                            // to int and used for a newly created child folder.
                                            int updateTime = (int) (subFolder.lastModified() / 1000);
                                            String folderName = subFolder.getName();
                                            folderName = AppUtils.sanitizeFileName(dbHelper.getShowName(folderName));

                                            String finalFolderId = null;
                                            // A sub-folder can already exist only under a parent
                                            // that existed, so the lookup is skipped when the
                                            // parent was created just now.
                                            if (folderId != null) {
                                                finalFolderId = dbHelper.findFolderId(folderName, folderId, uid);
                                            }
                                            if (finalFolderId == null) {
                                                DocSetting folderMemo = new DocSetting();
                                                finalFolderId = (ObjectId.get().toString());
                                                folderMemo.set_id(finalFolderId);
                                                folderMemo.setUid(uid);
                                                if (folderId != null) {
                                                    folderMemo.setFolderid(folderId);
                                                } else {
                                                    folderMemo.setFolderid(parentId);
                                                }
                                                folderMemo.setDoc_name(folderName);
                                                folderMemo.setCreate_time(updateTime);
                                                folderMemo.setUpdate_time(updateTime);
                                                folderMemo.setDelete_time(0);
                                                folderMemo.setSyncstate(1);
                                                dbHelper.insertFolder(folderMemo, true);
                                            }
                                            File[] grandchildFiles = subFolder.listFiles();
                                            if (grandchildFiles != null && grandchildFiles.length > 0) {
                                                for (File grandchildFile : grandchildFiles) {
                                                    // Every entry of the sub-folder is passed to
                                                    // importFolderDir; entries that are not directories
                                                    // give null from listFiles there and import no
                                                    // pages.
                                                    importFolderDir(grandchildFile, uid, docimgPath, finalFolderId, 0);
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                            else
                            {
                                if (folderId != null) {
                                    importFolderDir(childItem, uid, docimgPath, folderId, 0);
                                } else {
                                    importFolderDir(childItem, uid, docimgPath, parentId, 0);
                                }
                            }

                        }
                    }
                }
            }
        }
        File cacheFolder = new File(cachePath);
        if (cacheFolder.exists()) {
            File[] foldercacheFile = cacheFolder.listFiles();
            if (foldercacheFile != null && foldercacheFile.length > 0) {
                for (File cacheItem : foldercacheFile) {
                    if (cacheItem.isDirectory()) {
                        String cacheName = cacheItem.getName();
                        // Directories whose names end in FOLDERTAG are folders, with the suffix
                        // removed before lookup, so ReceiptsFOLDERTAG becomes Receipts; any other
                        // directory is imported as a doc whose delete time is its modification
                        // time in seconds.
                        if (cacheName.endsWith("FOLDERTAG")) {
                            cacheName = cacheName.replace("FOLDERTAG", "");
                            cacheName = AppUtils.sanitizeFileName(dbHelper.getShowName(cacheName));
                            String folderId = dbHelper.findFolderId(cacheName, null, uid);
                            String parentId = null;
                            if (folderId == null) {
                                DocSetting folderMemo = new DocSetting();
                                parentId = (ObjectId.get().toString());
                                folderMemo.set_id(parentId);
                                folderMemo.setUid(uid);
                                folderMemo.setFolderid(null);
                                folderMemo.setDoc_name(cacheName);
                                long updateTime = System.currentTimeMillis() / 1000L;
                                folderMemo.setCreate_time(updateTime);
                                folderMemo.setUpdate_time(updateTime);
                                // A folder created from the cache gets the current time as create
                                // and update time and the cache directory's modification time in
                                // seconds as delete time.
                                folderMemo.setDelete_time(cacheItem.lastModified() / 1000L);
                                folderMemo.setSyncstate(1);
                                dbHelper.insertFolder(folderMemo, true);
                            }
                            File[] grandchildFiles = cacheItem.listFiles();
                            if (grandchildFiles != null && grandchildFiles.length > 0)
                            {
                                for (File childItem : grandchildFiles) {
                                    String childName = childItem.getName();
                                    if (childName.equals("Sub-Folders"))
                                    {
                                        File[] subFolders = childItem.listFiles();
                                        if (subFolders != null && subFolders.length > 0)
                                        {
                                            for (File subFolder : subFolders)
                                            {
                                                if (subFolder.isDirectory())
                                                {

                                                    String subFolderName = subFolder.getName();
                                                    subFolderName = AppUtils.sanitizeFileName(dbHelper.getShowName(subFolderName));
                                                    String finalFolderId = null;
                                                    if (folderId != null)
                                                    {
                                                        finalFolderId = dbHelper.findFolderId(subFolderName, folderId, uid);
                                                    }
                                                    if (finalFolderId == null)
                                                    {
                                                        DocSetting folderMemo = new DocSetting();
                                                        finalFolderId = (ObjectId.get().toString());
                                                        folderMemo.set_id(finalFolderId);
                                                        folderMemo.setUid(uid);
                                                        if (folderId != null)
                                                        {
                                                            folderMemo.setFolderid(folderId);
                                                        } else
                                                        {
                                                            folderMemo.setFolderid(parentId);
                                                        }
                                                        folderMemo.setDoc_name(subFolderName);
                                                        long updateTime = System.currentTimeMillis() / 1000L;
                                                        folderMemo.setCreate_time(updateTime);
                                                        folderMemo.setUpdate_time(updateTime);
                                                        // Sub-folders created from the cache get delete time
                                                        // 1, and docs under them, as well as docs directly
                                                        // under the cached folder, are imported with delete
                                                        // time 1.
                                                        folderMemo.setDelete_time(1);
                                                        folderMemo.setSyncstate(1);
                                                        dbHelper.insertFolder(folderMemo, true);
                                                    }
                                                    File[] grandchildFiles2 = subFolder.listFiles();
                                                    if (grandchildFiles2 != null && grandchildFiles2.length > 0)
                                                    {
                                                        for (File childItem2 : grandchildFiles2)
                                                        {
                                                            importFolderDir(childItem2, uid, docimgPath, finalFolderId, 1);
                                                        }
                                                    }

                                                }
                                            }

                                        }
                                    }
                                    else
                                    {
                                        if (folderId != null)
                                        {
                                            importFolderDir(childItem, uid, docimgPath, folderId, 1);
                                        } else
                                        {
                                            importFolderDir(childItem, uid, docimgPath, parentId, 1);
                                        }
                                    }

                                }
                            }
                        } else {
                            importFolderDir(cacheItem, uid, docimgPath, null, (cacheItem.lastModified() / 1000L));
                        }

                    }
                }
            }
        }

    }

    /**
     * Delete requests go to CloudSyncManager and its result is passed back; the remove methods
     * below do the same for their record types.
     */
    public boolean deleteDocs(List<RlmDoc> docs) {
        return CloudSyncManager.getInstance(context).deleteDocs(docs);
    }

    public boolean removeFolders(List<RlmFolder> folders) {
        return CloudSyncManager.getInstance(context).deleteFolders(folders);
    }

    public boolean removePageItems(List<RlmPageItem> docs) {
        return CloudSyncManager.getInstance(context).deletePageItems(docs);
    }

    public boolean removeSigns(List<RlmSign> docs) {
        return CloudSyncManager.getInstance(context).deleteSigns(docs);
    }

    public boolean removeTags(List<RlmTag> docs) {
        return CloudSyncManager.getInstance(context).deleteTags(docs);
    }

    // The names SyncManager calls: the sync server's changes go into the synced store, and the
    // store's change notifications into the local database.
    public boolean onFoldersChanged(List folders) {
        return pushFolders(folders);
    }

    public boolean onFoldersDeleted(List folders) {
        return removeFolders(folders);
    }

    public boolean onDocsChanged(List docs) {
        return pushDocs(docs);
    }

    public boolean onDocsDeleted(List docs) {
        return deleteDocs(docs);
    }

    public boolean onPagesChanged(List pages) {
        return pushPageItems(pages);
    }

    public boolean onPagesDeleted(List pages) {
        return removePageItems(pages);
    }

    public boolean onTagsChanged(List tags) {
        return pushTags(tags);
    }

    public boolean onTagsDeleted(List tags) {
        return removeTags(tags);
    }

    public boolean onSignsChanged(List signs) {
        return pushSigns(signs);
    }

    public boolean onSignsDeleted(List signs) {
        return removeSigns(signs);
    }

    public boolean onWatermarksChanged(List watermarks) {
        return pushWatermarks(watermarks);
    }

    public boolean onWatermarksDeleted(List watermarks) {
        return removeWatermarks(watermarks);
    }

    public void onUserChanged(List users) {
        saveUsers(users);
    }

    public void onUserInserted(Context context) {
        createLocalUser(context);
    }

    /**
     * Each of the change-set entry points forwards its three arguments unchanged to the handler of
     * the same record type that takes a change set.
     */
    public boolean applyFolderChanges(RealmResults folders, OrderedCollectionChangeSet changes, ArrayList values) {
        return onFoldersChanged(folders, changes, values);
    }

    public boolean applyDocChanges(RealmResults docs, OrderedCollectionChangeSet changes, ArrayList keys) {
        return onDocsChanged(docs, changes, keys);
    }

    public boolean applyPageChanges(RealmResults pages, OrderedCollectionChangeSet changes, ArrayList keys) {
        return onPagesChanged(pages, changes, keys);
    }

    public boolean applyTagChanges(RealmResults tags, OrderedCollectionChangeSet changes, ArrayList keys) {
        return onTagsChanged(tags, changes, keys);
    }

    public boolean applySignChanges(RealmResults signs, OrderedCollectionChangeSet changes, ArrayList values) {
        return onSignsChanged(signs, changes, values);
    }

    public boolean applyWatermarkChanges(RealmResults watermarks, OrderedCollectionChangeSet changes, ArrayList values) {
        return onWatermarksChanged(watermarks, changes, values);
    }

    /**
     * Full reconciliation entry point; since it calls the synchronized syncLocalData, it waits for
     * any reconciliation already running on this instance.
     */
    public void uploadLocalData(String uid, boolean isExit) {
        syncLocalData(uid, isExit);
    }

    /**
     * Accepts page image names: the lowercased name must contain the given suffix and fully match
     * the pattern, so letter case is ignored.
     */
    class PageFileFilter implements FilenameFilter {
        /**
         * Eighteen digits, then any single character, then jpg, since the dot is not escaped:
         * 123456789012341007.jpg matches, while IMG_0001.jpg and a 17-digit name do not.
         */
        String pattern = "[0-9]{18}.jpg";
        private String prefix;

        public PageFileFilter(String _prefix) {
            prefix = _prefix.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String filename) {
            String s = filename.toLowerCase();
            return s.contains(prefix) && s.matches(pattern);
        }
    }

    /**
     * Accepts names ending in .png in any letter case.
     */
    FileFilter pngFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {

            return file.getName().toLowerCase().endsWith(".png");
        }
    };

    /**
     * Orders files by the three characters just before the last four of the path, which for a page
     * image is its page number: a name ending in 1007.jpg sorts by 007, so 002 comes before 010.
     * Paths shorter than seven characters throw.
     */
    Comparator fileNameComparator = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            return file1.getPath().substring(file1.getPath().length() - 7, file1.getPath().length() - 4).
                    compareTo(file2.getPath().substring(file2.getPath().length() - 7, file2.getPath().length() - 4));
        }
    };

}
