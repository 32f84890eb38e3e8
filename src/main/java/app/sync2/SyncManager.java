/*
 * Keeps a team's cloud-synced Realm data and the local scan database in step in both directions.
 * Changes arriving through the sync mapper are marshalled into Realm model objects and handed to
 * the local file helper, while Realm change listeners on six collections report edits together
 * with the ids those collections held before each change. startSync attaches those listeners only
 * after the mapper reports its old data downloaded; until then the mapper's first-download
 * callback retries through startSyncIfReady. Uploads run on background threads: uploadAll starts
 * the local upload and a 15-second timer whose ticks call uploadIfNeeded, gated by the shared
 * uploadPending flag so a tick skips while an earlier upload is still running. stopSync detaches
 * the Realm listeners, and reset also drops the mapper and stops the timer.
 */
package app.sync2;

import app.sync2.SyncCallback;

import app.util.JsonUtils;
import app.util.PairLogger;
import app.util.AppPrefs;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.KeyValue;
import com.obrevio.entity.SignDao;
import com.obrevio.login.loginbean.RlmDoc;
import com.obrevio.login.loginbean.RlmFolder;
import com.obrevio.login.loginbean.RlmPageItem;
import com.obrevio.login.loginbean.RlmSign;
import com.obrevio.login.loginbean.RlmTag;
import com.obrevio.login.loginbean.RlmUser;
import com.obrevio.login.loginbean.RlmWatermark;
import com.obrevio.syncsdk.DBMapper;
import com.obrevio.syncsdk.DataChangeListener;
import com.obrevio.syncsdk.FirstDownloadState;
import com.obrevio.syncsdk.httprequest.ObrevioSync;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.trans.TransLocalFileHelper;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton whose state is shared between the caller's thread, the Realm listeners,
 * the timer thread and the upload threads it starts.
 */
public class SyncManager {
    private static SyncManager instance;
    /**
     * The task most recently built by startTimer; the initial-upload thread in startSync compares
     * it before and after uploadAll to tell whether the timer was restarted.
     */
    private TimerTask timerTask;
    /**
     * Created once and kept until stopTimer, because a cancelled Timer cannot schedule tasks
     * again.
     */
    private Timer timer;
    /**
     * Gate for timer ticks, where true means no timed upload is running. A tick clears it before
     * calling uploadIfNeeded, and uploadIfNeeded sets it back when its work ends or when it has
     * nothing to do.
     */
    private boolean uploadPending;
    private AppPrefs settings;
    /**
     * Last value passed to startSync; the first-download callback reads it when it retries the
     * start.
     */
    public boolean uploadOnStart;
    /**
     * Fetched lazily from the sync client once a team id is set; only resetMapper(true) sets it
     * back to null.
     */
    private DBMapper mapper;
    /**
     * True from the moment startSync attaches its Realm listeners until stopSync; both start
     * methods return early while it is set, so a second start does not attach the listeners again.
     */
    private boolean realmListening;
    /**
     * Held in fields because Realm stops delivering notifications for results that get garbage
     * collected, and stopSync needs them to remove the listeners.
     */
    RealmResults folderResults;
    RealmResults docResults;
    RealmResults pageResults;
    RealmResults signResults;
    RealmResults tagResults;
    RealmResults watermarkResults;
    TransLocalFileHelper localFileHelper;
    /**
     * Snapshots of each collection as of its last notification: ids alone for folders, signs and
     * watermarks, id-to-uid pairs for docs, pages and tags. Each listener passes its snapshot to
     * the helper and then rebuilds it from the new results.
     */
    ArrayList folderIds = new ArrayList();
    ArrayList docKeys = new ArrayList();
    ArrayList pageKeys = new ArrayList();
    ArrayList signIds = new ArrayList();
    ArrayList watermarkIds = new ArrayList();
    ArrayList tagKeys = new ArrayList();
    private ScannerDBHelper dbHelper;
    private String docPath;
    private Context context;
    /**
     * Optional and may be null; it is called from the initial-upload thread and from the Realm
     * listeners' thread.
     */
    private SyncCallback callback;

    /**
     * getInstance passes the application context here, so the long-lived singleton does not keep
     * an Activity alive.
     */
    public SyncManager(Context context) {
        this.localFileHelper = new TransLocalFileHelper(context);
        this.dbHelper = new ScannerDBHelper(context);
        this.settings = AppPrefs.getInstance(context);
        this.docPath = context.getExternalFilesDir("") + "/MyTinyScan/Doc";
        this.context = context;
    }

    /**
     * Lazily creates the shared instance; later calls ignore their context argument.
     */
    public static SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Pushes pending local images in three steps: sign images, images of pages waiting for
     * transfer, and the pages of docs flagged as having reached the storage limit. It is
     * synchronized on this instance, the same lock startSync uses.
     */
    private synchronized void pushLocalChanges() {
        ArrayList signs = dbHelper.getSignsToTransfer(settings.getUserId());
        for (Object sign : signs) {
            SignDao signDao = (SignDao) sign;
            // Only signs of type 0, 1 or 3 have their image synced; all other types are skipped.
            if (signDao.getType() == 0 || signDao.getType() == 1 || signDao.getType() == 3) {
                dbHelper.syncSignImage(signDao);
            }
        }

        ArrayList pendingPages = dbHelper.getPagesToTransfer(settings.getUserId());
        for (int i = 0; i < pendingPages.size(); i++) {
            Page page = (Page) pendingPages.get(i);
            dbHelper.syncPageImages(page);
        }
        // Storage is re-checked for each doc, so once it reports full, the remaining docs keep
        // their flag for a later pass.
        ArrayList reachMaxDocs = dbHelper.getReachMaxDocs(settings.getUserId());
        for (int i = 0; i < reachMaxDocs.size(); i++) {
            Log.v("mtest", "syncsdk upload doc " + ((DocSetting) reachMaxDocs.get(i)).getDoc_name());
            DocSetting docSetting = (DocSetting) reachMaxDocs.get(i);
            if (!dbHelper.isCloudStorageFull()) {
                // The flag is cleared and the doc saved first; then each of its pages is set to
                // sync state 4 and its images are sent.
                docSetting.setReachmax(0);
                dbHelper.updateDoc(docSetting, true, false);
                ArrayList pages = dbHelper.getDocPagesToSync(docSetting.get_id());
                for (int j = 0; j < pages.size(); j++) {
                    dbHelper.updatePageSyncState(((Page) pages.get(j)).get_id(), 4);
                    dbHelper.syncPageImages((Page) pages.get(j));
                }
            }
        }
    }

    /**
     * Registers the mapper's first-download and per-entity change listeners, but only when a team
     * id is set. startSync calls this on every invocation, before any of its own guards.
     */
    public void registerMapperListeners() {
        PairLogger.log("mtest", "syncsdk add syncmapper");
        if(!TextUtils.isEmpty(settings.getTeamId())) {
            if (mapper == null) {
                mapper = ObrevioSync.getInstance(context).getMapper();
                PairLogger.log("mtest", "syncsdk add syncmapper 1");
            }
            if (mapper != null) {
                // The listeners capture this local rather than the field, so they keep using the
                // same mapper after resetMapper(true) sets the field to null.
                final DBMapper syncMapper = mapper;
                // When the mapper reports its initial download done, the start is retried with the
                // last uploadOnStart; this completes a startSync that returned early because old
                // data was missing.
                mapper.addFirstDownload(new FirstDownloadState() {
                    @Override
                    public boolean DownloadState(boolean downloaded) {
                        if (downloaded) {
                            SyncManager.this.startSyncIfReady(uploadOnStart);
                        }
                        return false;
                    }
                });
                PairLogger.log("mtest", "syncsdk add syncmapper 2");

                // Each listener below marshals the raw sync objects into its Realm model class and
                // returns the helper's result for the change or delete.
                mapper.addChangeDataListener(RlmFolder.class, new DataChangeListener() {
                    @Override
                    public boolean onChange(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmFolder.class, syncobjects);
                        PairLogger.log("mtest", "syncsdk change folder  " + JsonUtils.toJson(objects));
                        return localFileHelper.onFoldersChanged(objects);
                    }

                    @Override
                    public boolean onDelete(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmFolder.class, syncobjects);
                        PairLogger.log("mtest", "syncsdk delete folder  " + JsonUtils.toJson(objects));
                        return localFileHelper.onFoldersDeleted(objects);
                    }
                });

                mapper.addChangeDataListener(RlmDoc.class, new DataChangeListener() {
                    @Override
                    public boolean onChange(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmDoc.class, syncobjects);
                        PairLogger.log("mtest", "syncsdk change doc  " + JsonUtils.toJson(objects));
                        return localFileHelper.onDocsChanged(objects);
                    }

                    @Override
                    public boolean onDelete(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmDoc.class, syncobjects);
                        PairLogger.log("mtest", "syncsdk delete doc  " + JsonUtils.toJson(objects));
                        return localFileHelper.onDocsDeleted(objects);
                    }
                });

                mapper.addChangeDataListener(RlmPageItem.class, new DataChangeListener() {
                    @Override
                    public boolean onChange(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmPageItem.class, syncobjects);
                        PairLogger.log("mtest", "syncsdk change page  " + JsonUtils.toJson(objects));
                        return localFileHelper.onPagesChanged(objects);
                    }

                    @Override
                    public boolean onDelete(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmPageItem.class, syncobjects);
                        PairLogger.log("mtest", "syncsdk delete page  " + JsonUtils.toJson(objects));
                        return localFileHelper.onPagesDeleted(objects);
                    }
                });

                mapper.addChangeDataListener(RlmTag.class, new DataChangeListener() {
                    @Override
                    public boolean onChange(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmTag.class, syncobjects);
                        return localFileHelper.onTagsChanged(objects);
                    }

                    @Override
                    public boolean onDelete(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmTag.class, syncobjects);
                        return localFileHelper.onTagsDeleted(objects);
                    }
                });

                mapper.addChangeDataListener(RlmSign.class, new DataChangeListener() {
                    @Override
                    public boolean onChange(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmSign.class, syncobjects);
                        return localFileHelper.onSignsChanged(objects);
                    }

                    @Override
                    public boolean onDelete(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmSign.class, syncobjects);
                        return localFileHelper.onSignsDeleted(objects);
                    }
                });

                mapper.addChangeDataListener(RlmWatermark.class, new DataChangeListener() {
                    @Override
                    public boolean onChange(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmWatermark.class, syncobjects);
                        return localFileHelper.onWatermarksChanged(objects);
                    }

                    @Override
                    public boolean onDelete(List syncobjects) {
                        List objects = syncMapper.marshallIntoObjects(RlmWatermark.class, syncobjects);
                        return localFileHelper.onWatermarksDeleted(objects);
                    }
                });
            }
        }
    }

    /**
     * Listens for user record changes from the mapper, again only when a team id is set.
     */
    public void registerUserListener() {
        if(!TextUtils.isEmpty(settings.getTeamId())) {
            if (mapper == null) {
                mapper = ObrevioSync.getInstance(context).getMapper();
            }
            if (mapper != null) {
                mapper.addChangeDataListener(RlmUser.class, new DataChangeListener() {
                    @Override
                    public boolean onChange(List syncobjects) {
                        // The work is posted to the main thread, so onChange returns true before
                        // the helper has seen the change.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read again when the post runs, since
                                // resetMapper(true) may have cleared it in between; in that case
                                // the change is dropped.
                                if (mapper != null) {
                                    List objects = mapper.marshallIntoObjects(RlmUser.class, syncobjects);
                                    PairLogger.log("mtest", "syncsdk change user  " + JsonUtils.toJson(objects));
                                    localFileHelper.onUserChanged(objects);
                                }
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onDelete(List syncobjects) {
                        return true;
                    }

                    @Override
                    public boolean onInsert() {
                        // Runs onUserInserted on the main thread with this class's context and
                        // returns false without waiting for it.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                localFileHelper.onUserInserted(context);
                            }
                        });
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Records uploadOnStart and registers mapper listeners, then returns early if the mapper is
     * missing or has not finished downloading old data, or if already listening, no team id is
     * set, or sync is paused or closed. Otherwise it snapshots six collections, starts the initial
     * upload and attaches Realm listeners. Realm requires the given realm's thread to have a
     * Looper for those listeners.
     */
    public synchronized void startSync(Realm realm, boolean uploadOnStart) {
        this.uploadOnStart = uploadOnStart;
        PairLogger.log("mtest", "syncsdk aaaaaaaassss addsync  2  " + realmListening + "    " + settings.getCloudSyncClose() + "  " + settings.getCloudSyncPause() + "  " + settings.getTeamId());
        registerMapperListeners();
        // When old data is not yet downloaded, the first-download callback registered just above
        // calls startSyncIfReady later.
        if(mapper == null || !mapper.getHasDownloadOldData()){
            return;
        }
        if (realmListening || TextUtils.isEmpty(settings.getTeamId()) || settings.getCloudSyncPause() || settings.getCloudSyncClose()) {
            return;
        }
        // Set before setup so any later start returns at the guard until stopSync clears it.
        realmListening = true;

        folderResults = realm.where(RlmFolder.class).findAll();
        docResults = realm.where(RlmDoc.class).findAll();
        // Pages are sorted by _id, so index positions in page change sets follow that order.
        pageResults = realm.where(RlmPageItem.class).sort("_id").findAll();
        tagResults = realm.where(RlmTag.class).findAll();
        signResults = realm.where(RlmSign.class).findAll();
        watermarkResults = realm.where(RlmWatermark.class).findAll();
        // Snapshots are rebuilt from scratch so ids left over from an earlier session are not
        // mixed in.
        folderIds.clear();
        docKeys.clear();
        pageKeys.clear();
        signIds.clear();
        watermarkIds.clear();
        tagKeys.clear();
        Log.v("mtest", " aaaaaaaassss size " + folderResults.size() + "  " + docResults.size() + "  " + pageResults.size());
        for (int i = 0; i < folderResults.size(); i++) {
            folderIds.add(((RlmFolder) folderResults.get(i)).getId());
            Log.v("mtest", " aaaaaaaassss folder " + ((RlmFolder) folderResults.get(i)).getDeleteTime() + " " + ((RlmFolder) folderResults.get(i)).getUpdateTime() + "  " + ((RlmFolder) folderResults.get(i)).getFolderName());
        }
        for (int i = 0; i < docResults.size(); i++) {
            RlmDoc rlmDoc = (RlmDoc) docResults.get(i);
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(rlmDoc.getId());
            keyValue.setValue(rlmDoc.getUid());
            docKeys.add(keyValue);
        }
        for (int i = 0; i < pageResults.size(); i++) {
            RlmPageItem page = (RlmPageItem) pageResults.get(i);
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(page.getId());
            keyValue.setValue(page.getUid());
            pageKeys.add(keyValue);
        }
        for (int i = 0; i < signResults.size(); i++) {
            signIds.add(((RlmSign) signResults.get(i)).getId());
        }
        for (int i = 0; i < watermarkResults.size(); i++) {
            watermarkIds.add(((RlmWatermark) watermarkResults.get(i)).getId());
        }
        for (int i = 0; i < tagResults.size(); i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(((RlmTag) tagResults.get(i)).getId());
            keyValue.setValue(((RlmTag) tagResults.get(i)).getUid());
            tagKeys.add(keyValue);
        }

        // The initial upload runs off the calling thread. uploadPending is false while it runs, so
        // timer ticks skip their own upload. It is set back to true afterwards, even if the upload
        // throws, unless the upload started the timer, which sets it itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadPending = false;
                TimerTask previousTask = timerTask;
                try {
                    Log.v("mtest", "syncsdk add upload1");
                    SyncManager.this.uploadAll(uploadOnStart);
                    Context context = SyncManager.this.context;
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    Log.v("mtest", "syncsdk add upload2");
                } catch (Exception e) {
                    Log.v("mtest", "syncsdk add exception " + e.toString());
                }
                if (timerTask == previousTask) {
                    uploadPending = true;
                }
            }
        }).start();


        // A Realm change set gives deletions as indices into the previous results, whose objects
        // can no longer be read, so each listener hands the helper the snapshot taken before this
        // change and only then replaces it.
        folderResults.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<RlmFolder>>() {
            @Override
            public void onChange(RealmResults<RlmFolder> elements, OrderedCollectionChangeSet changes) {
                boolean changed = localFileHelper.applyFolderChanges(elements, changes, folderIds);
                PairLogger.log("mtest", "syncsdk onChange folders" + changed + " ");
                // Only the folder, doc and page listeners notify the callback; tag, sign and
                // watermark changes are applied without notice.
                if (changed && callback != null) {
                    callback.onDataChanged(true);
                }
                folderIds.clear();
                for (int i = 0; i < elements.size(); i++) {
                    folderIds.add(elements.get(i).getId());
                }
            }
        });

        docResults.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<RlmDoc>>() {
            @Override
            public void onChange(RealmResults<RlmDoc> elements, OrderedCollectionChangeSet changes) {
                boolean changed = localFileHelper.applyDocChanges(elements, changes, docKeys);
                if (changed && callback != null) {
                    callback.onDataChanged(true);
                }
                docKeys.clear();
                for (int i = 0; i < elements.size(); i++) {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(elements.get(i).getId());
                    keyValue.setValue(elements.get(i).getUid());
                    docKeys.add(keyValue);
                }
            }
        });

        pageResults.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<RlmPageItem>>() {
            @Override
            public void onChange(RealmResults<RlmPageItem> elements, OrderedCollectionChangeSet changes) {
                // Reads the pageResults field rather than the elements parameter; both refer to
                // the same results while the listener is attached.
                boolean changed = localFileHelper.applyPageChanges(pageResults, changes, pageKeys);
                if (changed && callback != null) {
                    callback.onDataChanged(true);
                }
                pageKeys.clear();
                for (int i = 0; i < pageResults.size(); i++) {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(((RlmPageItem) pageResults.get(i)).getId());
                    keyValue.setValue(((RlmPageItem) pageResults.get(i)).getUid());
                    pageKeys.add(keyValue);
                }
            }
        });

        tagResults.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<RlmTag>>() {
            @Override
            public void onChange(RealmResults<RlmTag> elements, OrderedCollectionChangeSet changes) {
                localFileHelper.applyTagChanges(elements, changes, tagKeys);
                tagKeys.clear();
                for (int i = 0; i < tagResults.size(); i++) {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(((RlmTag) tagResults.get(i)).getId());
                    keyValue.setValue(((RlmTag) tagResults.get(i)).getUid());
                    tagKeys.add(keyValue);
                }
            }
        });

        signResults.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<RlmSign>>() {
            @Override
            public void onChange(RealmResults<RlmSign> elements, OrderedCollectionChangeSet changes) {
                localFileHelper.applySignChanges(elements, changes, signIds);
                signIds.clear();
                for (int i = 0; i < signResults.size(); i++) {
                    signIds.add(((RlmSign) signResults.get(i)).getId());
                }
            }
        });

        watermarkResults.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<RlmWatermark>>() {
            @Override
            public void onChange(RealmResults<RlmWatermark> elements, OrderedCollectionChangeSet changes) {
                localFileHelper.applyWatermarkChanges(elements, changes, watermarkIds);
                watermarkIds.clear();
                for (int i = 0; i < watermarkResults.size(); i++) {
                    watermarkIds.add(((RlmWatermark) watermarkResults.get(i)).getId());
                }
            }
        });
    }

    /**
     * Checks the same conditions as startSync plus an application-level flag, then opens the
     * team's realm asynchronously and calls startSync from the callback. The lock is released
     * before that callback runs, so startSync repeats its checks.
     */
    public synchronized void startSyncIfReady(boolean uploadOnStart) {
        PairLogger.log("mtest", "syncsdk aaaaaaaassss addsync 1");
        if (!realmListening && !TextUtils.isEmpty(settings.getTeamId()) && !settings.getCloudSyncPause() && !settings.getCloudSyncClose() && MyApplication.hasgetrealmfirst){
            RealmManager.getInstance().getRealmInUI(settings.getTeamId(), AppName.TinyScan, new Realm.Callback() {
                        @Override
                        public void onSuccess(Realm realm) {
                            startSync(realm, uploadOnStart);
                        }
                    });
        }
    }

    /**
     * Opens the gate and stores a fresh task; the Timer is created and the task scheduled only
     * when no timer exists. It first runs at once and then 15 s after each previous tick.
     */
    public void startTimer() {
        uploadPending = true;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Example: an upload started at 0 s that takes 40 s keeps the flag false, so the
                // ticks at 15 s and 30 s skip and the one at 45 s starts the next upload.
                if (uploadPending) {
                    uploadPending = false;
                    uploadIfNeeded();
                }
            }
        };
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(timerTask, 0, 15 * 1000);
        }
    }

    /**
     * Delegates to the database helper's assignUidToRecords for the current user; no field of this
     * class changes.
     */
    public void clearSyncState() {
        dbHelper.assignUidToRecords(settings.getUserId());
    }

    /**
     * Requires a user id and a team id, with sync neither paused nor closed; otherwise it reopens
     * the gate at once so the next tick checks again.
     */
    public void uploadIfNeeded() {
        if (!TextUtils.isEmpty(settings.getUserId()) && !TextUtils.isEmpty(settings.getTeamId()) && !settings.getCloudSyncPause() && !settings.getCloudSyncClose()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Pending records are uploaded before local images are pushed, on a fresh
                    // thread so the timer thread returns immediately.
                    dbHelper.uploadPendingRecords(settings.getUserId());
                    pushLocalChanges();
                    uploadPending = true;
                }
            }).start();
        } else {
            uploadPending = true;
        }
    }

    public boolean isRealmListening() {
        return realmListening;
    }

    /**
     * Only a true flag has an effect: it drops the mapper, so the next registration fetches one
     * from the sync client again, and stops the timer. stopSync passes false, so there it does
     * nothing.
     */
    public void resetMapper(boolean flag){
        if(flag){
            mapper = null;
            stopTimer();
        }
    }

    /**
     * Detaches every Realm listener and clears realmListening so a later start can attach them
     * again. The mapper, its listeners and the timer stay in place; reset does the full teardown.
     */
    public void stopSync() {
        resetMapper(false);
        realmListening = false;
        if (folderResults != null) {
            folderResults.removeAllChangeListeners();
            folderResults = null;
        }
        if (docResults != null) {
            docResults.removeAllChangeListeners();
            docResults = null;
        }
        if (pageResults != null) {
            pageResults.removeAllChangeListeners();
            pageResults = null;
        }
        if (tagResults != null) {
            tagResults.removeAllChangeListeners();
            tagResults = null;
        }
        if (signResults != null) {
            signResults.removeAllChangeListeners();
            signResults = null;
        }
        if (watermarkResults != null) {
            watermarkResults.removeAllChangeListeners();
            watermarkResults = null;
        }
    }

    /** After logout: listeners off, the mapper dropped and the timer stopped. */
    public void reset() {
        stopSync();
        resetMapper(true);
    }

    /**
     * Both references are nulled so the next startTimer builds a new Timer, since a cancelled one
     * cannot be reused.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void setCallback(SyncCallback callback){
        this.callback = callback;
    }

    /**
     * Unlike uploadIfNeeded, this does not check the team id. With a user id set and sync neither
     * paused nor closed, it uploads local data, tells the callback and starts the timer; otherwise
     * it does nothing.
     */
    public void uploadAll(boolean uploadOnStart) {
        if (!TextUtils.isEmpty(settings.getUserId()) && !settings.getCloudSyncPause() && !settings.getCloudSyncClose()) {
            localFileHelper.uploadLocalData(settings.getUserId(), uploadOnStart);
            // The field is read into a local once, so a concurrent setCallback(null) between the
            // check and the call cannot cause a NullPointerException.
            SyncCallback cb = this.callback;
            if(cb!=null){
                cb.onUploadStarted(true);
            }
            // startTimer replaces timerTask, which is how the initial-upload thread in startSync
            // sees that the timer has taken over the gate.
            startTimer();

        }
    }
}
