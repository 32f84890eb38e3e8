/*
 * Keeps the signed-in team's Realm store and the cloud sync service in step for users, folders,
 * documents, pages, signs, tags and watermarks. Single-record writes look a record up by _id
 * inside a Realm transaction. They merge its non-null fields into the stored copy or insert it,
 * and can send an insert, update or delete request through OperationMapper. Batch methods run one
 * transaction per element on a thread realm and report whether every element succeeded.
 * getInstance fills the static prefs and application fields that the methods read, so it must run
 * first. onLoginSuccess stores the session, configures sync, opens the team realm and starts
 * purchase verification, which ends in picking the next screen.
 */
package app.sync3;

import app.convert.MissionSyncKt;
import app.sync2.SyncManager;
import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.JsonUtils;
import app.util.PairLogger;

import app.json.JsonObject2;

import app.sync3.SyncCallback2;
import app.convert.ValueCallback;

import app.util.BackupExtras;
import app.tools.ToastHelper;

import com.android.billingclient.api.PurchasesUpdatedListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.GuideSource;
import com.obrevio.entity.ScanSettings;
import com.obrevio.entity.SignDao;
import com.obrevio.entity.TagDao;
import com.obrevio.login.AboutYouActivity;
import com.obrevio.login.AccountDialogs;
import com.obrevio.login.loginbean.RlmDoc;
import com.obrevio.login.loginbean.RlmFolder;
import com.obrevio.login.loginbean.RlmPageItem;
import com.obrevio.login.loginbean.RlmSign;
import com.obrevio.login.loginbean.RlmTag;
import com.obrevio.login.loginbean.RlmUser;
import com.obrevio.login.loginbean.RlmWatermark;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.promo.GreenBudgeDetailActivity;
import com.obrevio.syncsdk.OperationMapper;
import com.obrevio.syncsdk.beans.OperationType;
import com.obrevio.syncsdk.httprequest.ObrevioConfiguration;
import com.obrevio.syncsdk.httprequest.ObrevioSync;
import com.obrevio.syncsdk.httprequest.OkHttpException;
import com.obrevio.syncsdk.httprequest.ResponseCallback;
import com.obrevio.syncsdk.request.UpdateRequest;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.IDUtils;
import com.quatetro.phplogin.bean.GiftsCode;
import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.FileType;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every realm opened here uses prefs.getTeamId() as its team key, so the team id stored in prefs
 * decides which store each call reads and writes.
 */
public class CloudSyncManager {
    /**
     * Created lazily by getInstance on its first call; later calls return the same object and
     * ignore the context they pass.
     */
    private static CloudSyncManager instance;

    /**
     * Static and filled only by getInstance; methods read it without a null check, so getInstance
     * must have run before any method is used, even on an instance made with the public
     * constructor.
     */
    private static AppPrefs prefs;

    /**
     * Application object, also filled by getInstance. clearLoginState, openTeamRealm,
     * createLocalUser and saveUser use it for realm listeners and popup flags.
     */
    private static MyApplication app;
    /**
     * Used for every OperationMapper push, for resources and for SharedPreferences. For the shared
     * instance it is whichever context the first getInstance caller passed.
     */
    private Context context;
    /**
     * Built in onLoginSuccess and reused by verifyOrdersThenLogin for the subscription check, so
     * it is null until a login has run.
     */
    private BillingClient billingClient;

    /**
     * Listener handed to the billing client and to OrderVerify; its callback body is empty, so
     * purchase updates reaching it change nothing here.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List purchases) {

        }
    };

    public CloudSyncManager(Context context) {
        this.context = context;
    }

    /**
     * Receives the summed file size of one uid's pages from computeTotalFileSize. It is called
     * from inside an async Realm transaction, so it runs on that background thread, not the UI
     * thread.
     */
    public interface TotalSizeCallback {
        void onTotal(double totalSize);
    }

    /**
     * Runs inside createLocalUser's transaction. A stored user with the same _id and uid and a
     * non-empty uid keeps its record: its device list is rebuilt, a patch is pushed only if the
     * list changed, and its settings are copied into prefs. Otherwise the given user is inserted,
     * an insert is pushed, and isNewUser is set so the caller knows to add the user listener.
     */
    private void insertOrMergeUser(RlmUser rlmUser, Context context, AtomicBoolean isNewUser, Realm realm) {
        RlmUser stored = realm.where(RlmUser.class).equalTo("_id", rlmUser.getId())
                .equalTo("uid", rlmUser.getUid()).findFirst();
        if (stored != null && !TextUtils.isEmpty(stored.getUid())) {
            PairLogger.log("mtest", "syncsdk insertuser have");
            // The local "sync closed" preference is stored as the inverse of the stored user's
            // sync flag.
            prefs.setCloudSyncClose(stored.getIsSyncCloud() != true);
            RealmList<String> commonDevices = stored.getCommonDevices();
            // realmList starts as a copy so the original commonDevices can be compared with the
            // rebuilt list afterwards.
            RealmList<String> realmList = new RealmList<>();
            // With no stored list, commonDevices becomes empty, and the rebuilt list ends up
            // holding only this device's payload.
            if (commonDevices == null) {
                commonDevices = new RealmList<>();
            } else {
                realmList.addAll(commonDevices);
                String uniqueID = IDUtils.getAndroidID(context);
                // Each entry is a JSON string. Entries whose device id equals this device's
                // Android ID are removed, and i steps back so the element that shifts into slot i
                // is not skipped. Entries without the key or with an empty id are kept.
                for (int i = 0; i < realmList.size(); i++) {
                    JsonObject2 jsonObject2 = JsonObject2.parse(realmList.get(i));
                    if (jsonObject2.containsKey(BackupExtras.DEVICE_ID)) {
                        String device_id = jsonObject2.getString(BackupExtras.DEVICE_ID);
                        if (!TextUtils.isEmpty(device_id)) {
                            if (device_id.equals(uniqueID)) {
                                realmList.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
            // This device's entry is appended after the removals, so it appears once, at the end.
            // For example [A, this, B] becomes [A, B, this].
            realmList.add(AccountDialogs.buildRegisterPayload(context));
            // When EntityConverter.listChanged reports a difference, a patch carrying only team
            // id, _id and the new device list is pushed as an update.
            if (EntityConverter.listChanged(commonDevices, realmList)) {
                RlmUser user = new RlmUser();
                user.setTeamId(rlmUser.getTeamId());
                user.setId(rlmUser.getId());
                user.setCommonDevices(realmList);
                pushUpdate(user, true);
            }
            // stored is a managed object, so this change and the prefs copy below are saved when
            // the surrounding transaction commits.
            stored.setCommonDevices(realmList);
            applyUserPrefs(context, stored);
        } else {
            // No usable stored user: the given record is written whole and announced to the cloud
            // as an insert.
            realm.insertOrUpdate(rlmUser);
            PairLogger.log("mtest", "syncsdk insertOrUpdate rlmUser " + JsonUtils.toJson(rlmUser));
            pushUpdate(rlmUser, false);
            isNewUser.set(true);
        }
    }

    /**
     * One element of upsertDocs, run in that element's own transaction. A stored doc with the same
     * _id and a non-empty uid gets the incoming non-null fields merged in; otherwise the incoming
     * doc is written whole. Matching ignores uid, and nothing is pushed to the cloud here.
     */
    private void upsertDocAt(List<RlmDoc> list, int index, Realm realm) {
        RlmDoc doc = list.get(index);
        RlmDoc existing = realm.where(RlmDoc.class).equalTo("_id", doc.getId()).findFirst();
        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
            mergeDoc(doc, existing);
        } else {
            realm.insertOrUpdate(doc);
        }
    }

    /**
     * Folder element of upsertFolders: merge into a stored folder found by _id with a non-empty
     * uid, else insert; no push.
     */
    private void upsertFolderAt(List<RlmFolder> list, int index, Realm realm) {
        RlmFolder folder = list.get(index);
        RlmFolder existing = realm.where(RlmFolder.class).equalTo("_id", folder.getId()).findFirst();
        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
            mergeFolder(folder, existing);
        } else {
            realm.insertOrUpdate(folder);
        }
    }

    /**
     * Page element of upsertPageItems: a stored page gets mergePageItem's patch rules, including
     * the blur and update-time handling; a new one is inserted whole.
     */
    private void upsertPageItemAt(List<RlmPageItem> list, int index, Realm realm) {
        RlmPageItem item = list.get(index);
        RlmPageItem existing = realm.where(RlmPageItem.class).equalTo("_id", item.getId()).findFirst();
        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
            mergePageItem(item, existing);
        } else {
            realm.insertOrUpdate(item);
        }
    }

    /**
     * Sign element of upsertSigns. Only the few fields mergeSign copies reach a stored sign, while
     * a new sign is inserted with all its fields.
     */
    private void upsertSignAt(List<RlmSign> list, int index, Realm realm) {
        RlmSign rlmSign = list.get(index);
        RlmSign existing = realm.where(RlmSign.class).equalTo("_id", rlmSign.getId()).findFirst();
        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
            mergeSign(rlmSign, existing);
        } else {
            realm.insertOrUpdate(rlmSign);
        }
    }

    /**
     * Tag element of upsertTags; a stored tag only gets its create time and name updated.
     */
    private void upsertTagAt(List<RlmTag> list, int index, Realm realm) {
        RlmTag rlmTag = list.get(index);
        RlmTag existing = realm.where(RlmTag.class).equalTo("_id", rlmTag.getId()).findFirst();
        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
            mergeTag(rlmTag, existing);
        } else {
            realm.insertOrUpdate(rlmTag);
        }
    }

    /**
     * Watermark element of upsertWatermarks; stored watermarks are patched by mergeWatermark, new
     * ones inserted.
     */
    private void upsertWatermarkAt(List<RlmWatermark> list, int index, Realm realm) {
        RlmWatermark rlmWatermark = list.get(index);
        RlmWatermark existing = realm.where(RlmWatermark.class).equalTo("_id", rlmWatermark.getId()).findFirst();
        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
            mergeWatermark(rlmWatermark, existing);
        } else {
            realm.insertOrUpdate(rlmWatermark);
        }
    }

    /**
     * Copies each non-null field of rlmDoc onto the managed stored doc, and null fields leave the
     * stored value alone, so a partial record works as a patch. stored is managed, so this must
     * run inside a write transaction.
     */
    private void mergeDoc(RlmDoc rlmDoc, RlmDoc stored) {
        if (rlmDoc.getCreateTime() != null) {
            stored.setCreateTime(rlmDoc.getCreateTime());
        }

        if (rlmDoc.getDeleteTime() != null) {
            stored.setDeleteTime(rlmDoc.getDeleteTime());
        }
        if (rlmDoc.getDocName() != null) {
            stored.setDocName(rlmDoc.getDocName());
        }
        if (rlmDoc.getFolder_id() != null) {
            // An empty folder id clears the folder link (stored as null); a null id leaves it
            // unchanged.
            if (rlmDoc.getFolder_id().equals("")) {
                stored.setFolder_id(null);
            } else {
                stored.setFolder_id(rlmDoc.getFolder_id());
            }
        }
        // When the incoming doc has no update time, a stored time is nudged by one either way at
        // random, e.g. 1700 becomes 1699 or 1701, so it differs from before. With no stored time
        // it becomes the current epoch seconds minus 30.
        if (rlmDoc.getUpdateTime() != null) {
            stored.setUpdateTime(rlmDoc.getUpdateTime());
        } else {
            if (stored.getUpdateTime() != null) {
                if ((int) (Math.random() * 2) == 0) {
                    stored.setUpdateTime(stored.getUpdateTime() - 1);
                } else {
                    stored.setUpdateTime(stored.getUpdateTime() + 1);
                }
            } else {
                stored.setUpdateTime(System.currentTimeMillis() / 1000 - 30);
            }

        }
        // Lists such as tags and resources are replaced whole, not merged element by element.
        if (rlmDoc.getTagList() != null) {
            stored.setTagList(rlmDoc.getTagList());
        }
        if (rlmDoc.getDocResources() != null) {
            stored.setDocResources(rlmDoc.getDocResources());
        }
        if (rlmDoc.getDocType() != null) {
            stored.setDocType(rlmDoc.getDocType());
        }
        if (rlmDoc.getPdfSharePwd() != null) {
            stored.setPdfSharePwd(rlmDoc.getPdfSharePwd());
        }
        if (rlmDoc.getWatermark() != null) {
            stored.setWatermark(rlmDoc.getWatermark());
        }
        if (rlmDoc.getUid() != null) {
            stored.setUid(rlmDoc.getUid());
        }
        if (rlmDoc.getDoc_footer() != null) {
            stored.setDoc_footer(rlmDoc.getDoc_footer());
        }
        if (rlmDoc.getDoc_numbering() != null) {
            stored.setDoc_numbering(rlmDoc.getDoc_numbering());
        }
    }

    /**
     * Same patch rule as mergeDoc for folders, but a missing update time leaves the stored time as
     * it is rather than nudging it.
     */
    private void mergeFolder(RlmFolder rlmFolder, RlmFolder stored) {
        if (rlmFolder.getCreateTime() != null) {
            stored.setCreateTime(rlmFolder.getCreateTime());
        }
        if (rlmFolder.getDeleteTime() != null) {
            stored.setDeleteTime(rlmFolder.getDeleteTime());
        }
        if (rlmFolder.getFolderName() != null) {
            stored.setFolderName(rlmFolder.getFolderName());
        }
        if (rlmFolder.getParentFolderId() != null) {
            // An empty parent id detaches the folder (stored as null); null leaves the parent
            // unchanged.
            if (rlmFolder.getParentFolderId().equals("")) {
                stored.setParentFolderId(null);
            } else {
                stored.setParentFolderId(rlmFolder.getParentFolderId());
            }
        }
        if (rlmFolder.getUpdateTime() != null) {
            stored.setUpdateTime(rlmFolder.getUpdateTime());
        }
        if (rlmFolder.getUid() != null) {
            stored.setUid(rlmFolder.getUid());
        }
    }

    /**
     * Patch-style merge for pages: non-null fields overwrite the stored page, null ones are
     * skipped, and the update-time fallback matches mergeDoc's.
     */
    private void mergePageItem(RlmPageItem rlmPageItem, RlmPageItem stored) {
        if (rlmPageItem.getBlurSize() != null) {
            stored.setBlurSize(rlmPageItem.getBlurSize());
        }
        // A filter value also recomputes blurSize, and that value replaces any blurSize copied
        // just above.
        if (rlmPageItem.getFilter_value() != null) {
            stored.setFilter_value(rlmPageItem.getFilter_value());
            // bucket is (value - 1) / 20 truncated to an int, and 0 for a value of 0. So 1..20
            // gives 0, 21..40 gives 1, 41..60 gives 2 and 61..80 gives 3. For example 45 gives 44
            // / 20 = 2.
            int bucket = 0;
            if (rlmPageItem.getFilter_value() != null && rlmPageItem.getFilter_value() != 0) {
                bucket = (int) ((rlmPageItem.getFilter_value() - 1) / 20);
            }
            int blurSize;
            // Buckets 0 to 3 map to blur sizes 4, 3, 2 and 1. Any other bucket, such as 4 for a
            // value of 90, gives 0.
            switch (bucket) {
                case 3: {
                    blurSize = 1;
                    break;
                }
                case 0:
                    blurSize = 4;
                    break;
                case 1:
                    blurSize = 3;
                    break;
                case 2:
                    blurSize = 2;
                    break;
                default:
                    blurSize = 0;
            }
            stored.setBlurSize(blurSize);
        }
        if (rlmPageItem.getCreateTime() != null) {
            stored.setCreateTime(rlmPageItem.getCreateTime());
        }
        if (rlmPageItem.getDeleteTime() != null) {
            stored.setDeleteTime(rlmPageItem.getDeleteTime());
        }
        if (rlmPageItem.getDocId() != null) {
            stored.setDocId(rlmPageItem.getDocId());
        }
        if (rlmPageItem.getExposure() != null) {
            stored.setExposure(rlmPageItem.getExposure());
        }
        if (rlmPageItem.getFileSize() != null) {
            stored.setFileSize(rlmPageItem.getFileSize());
        }
        if (rlmPageItem.getFilterType() != null) {
            stored.setFilterType(rlmPageItem.getFilterType());
        }
        if (rlmPageItem.getHeight() != null) {
            stored.setHeight(rlmPageItem.getHeight());
        }
        if (rlmPageItem.getIndex() != null) {
            stored.setIndex(rlmPageItem.getIndex());
        }
        if (rlmPageItem.getMarkedDataName() != null) {
            stored.setMarkedDataName(rlmPageItem.getMarkedDataName());
        }
        if (rlmPageItem.getMarkedSize() != null) {
            stored.setMarkedSize(rlmPageItem.getMarkedSize());
        }
        if (rlmPageItem.getOcrTxt() != null) {
            stored.setOcrTxt(rlmPageItem.getOcrTxt());
        }
        if (rlmPageItem.getPageName() != null) {
            stored.setPageName(rlmPageItem.getPageName());
        }
        if (rlmPageItem.getPageSize() != null) {
            stored.setPageSize(rlmPageItem.getPageSize());
        }
        if (rlmPageItem.getPageType() != null) {
            stored.setPageType(rlmPageItem.getPageType());
        }
        if (rlmPageItem.getPointA() != null) {
            stored.setPointA(rlmPageItem.getPointA());
        }
        if (rlmPageItem.getPointB() != null) {
            stored.setPointB(rlmPageItem.getPointB());
        }
        if (rlmPageItem.getPointC() != null) {
            stored.setPointC(rlmPageItem.getPointC());
        }
        if (rlmPageItem.getPointD() != null) {
            stored.setPointD(rlmPageItem.getPointD());
        }
        if (rlmPageItem.getSignList() != null) {
            stored.setSignList(rlmPageItem.getSignList());
        }
        if (rlmPageItem.getUid() != null) {
            stored.setUid(rlmPageItem.getUid());
        }
        if (rlmPageItem.getRotateAngleCover() != null) {
            stored.setRotateAngleCover(rlmPageItem.getRotateAngleCover());
        }
        if (rlmPageItem.getRotateAngle() != null) {
            stored.setRotateAngle(rlmPageItem.getRotateAngle());
        }
        // Same update-time rule as mergeDoc: take the incoming time, else shift the stored one by
        // one at random, else use the current seconds minus 30.
        if (rlmPageItem.getUpdateTime() != null) {
            stored.setUpdateTime(rlmPageItem.getUpdateTime());
        } else {
            if (stored.getUpdateTime() != null) {
                if ((int) (Math.random() * 2) == 0) {
                    stored.setUpdateTime(stored.getUpdateTime() - 1);
                } else {
                    stored.setUpdateTime(stored.getUpdateTime() + 1);
                }
            } else {
                stored.setUpdateTime(System.currentTimeMillis() / 1000 - 30);
            }
        }
        // Watermark and resource lists replace the stored lists whole.
        if (rlmPageItem.getWatermarkList() != null) {
            stored.setWatermarkList(rlmPageItem.getWatermarkList());
        }
        if (rlmPageItem.getPageResources() != null) {
            stored.setPageResources(rlmPageItem.getPageResources());
        }
        if (rlmPageItem.getWidth() != null) {
            stored.setWidth(rlmPageItem.getWidth());
        }
    }

    /**
     * Only create time, index, md5, hollow flag and type are copied; other fields of the incoming
     * sign are ignored when merging.
     */
    private void mergeSign(RlmSign rlmSign, RlmSign stored) {
        if (rlmSign.getCreateTime() != null) {
            stored.setCreateTime(rlmSign.getCreateTime());
        }
        if (rlmSign.getIndex() != null) {
            stored.setIndex(rlmSign.getIndex());
        }
        if (rlmSign.getMd5() != null) {
            stored.setMd5(rlmSign.getMd5());
        }
        if (rlmSign.getIsHollow() != null) {
            stored.setIsHollow(rlmSign.getIsHollow());
        }
        if (rlmSign.getType() != null) {
            stored.setType(rlmSign.getType());
        }
    }

    /**
     * Only create time and tag name are carried over to the stored tag.
     */
    private void mergeTag(RlmTag rlmTag, RlmTag stored) {
        if (rlmTag.getCreateTime() != null) {
            stored.setCreateTime(rlmTag.getCreateTime());
        }
        if (rlmTag.getTagName() != null) {
            stored.setTagName(rlmTag.getTagName());
        }
    }

    /**
     * Patch merge used by saveUser. For nickname, phone, receive email, region and realm uid, an
     * empty string clears the stored value to null while null leaves it; other fields copy any
     * non-null value.
     */
    private void mergeUser(RlmUser rlmUser, RlmUser stored) {
        if (rlmUser.getCommonDevices() != null) {
            stored.setCommonDevices(rlmUser.getCommonDevices());
        }
        if (rlmUser.getDefaultFilter() != null) {
            stored.setDefaultFilter(rlmUser.getDefaultFilter());
        }
        if (rlmUser.getDefaultPdfPageSize() != null) {
            stored.setDefaultPdfPageSize(rlmUser.getDefaultPdfPageSize());
        }
        if (rlmUser.getDefaultShareFormat() != null) {
            stored.setDefaultShareFormat(rlmUser.getDefaultShareFormat());
        }
        if (rlmUser.getIsSyncCloud() != null) {
            stored.setIsSyncCloud(rlmUser.getIsSyncCloud());
        }
        if (rlmUser.getNickname() != null) {
            if (rlmUser.getNickname().equals("")) {
                stored.setNickname(null);
            } else {
                stored.setNickname(rlmUser.getNickname());
            }
        }
        if (rlmUser.getOcrCount() != null) {
            stored.setOcrCount(rlmUser.getOcrCount());
        }
        if (rlmUser.getPhone() != null) {
            if (rlmUser.getPhone().equals("")) {
                stored.setPhone(null);
            } else {
                stored.setPhone(rlmUser.getPhone());
            }
        }
        if (rlmUser.getReceiveEmail() != null) {
            if (rlmUser.getReceiveEmail().equals("")) {
                stored.setReceiveEmail(null);
            } else {
                stored.setReceiveEmail(rlmUser.getReceiveEmail());
            }
        }
        if (rlmUser.getRegion() != null) {
            if (rlmUser.getRegion().equals("")) {
                stored.setRegion(null);
            } else {
                stored.setRegion(rlmUser.getRegion());
            }
        }
        if (rlmUser.getRealm_uid() != null) {
            if (rlmUser.getRealm_uid().equals("")) {
                stored.setRealm_uid(null);
            } else {
                stored.setRealm_uid(rlmUser.getRealm_uid());
            }
        }
    }

    /**
     * Copies the display fields of a watermark when present; id, uid and team id of the stored
     * record are untouched.
     */
    private void mergeWatermark(RlmWatermark rlmWatermark, RlmWatermark stored) {
        if (rlmWatermark.getCreateTime() != null) {
            stored.setCreateTime(rlmWatermark.getCreateTime());
        }
        if (rlmWatermark.getColorStr() != null) {
            stored.setColorStr(rlmWatermark.getColorStr());
        }
        if (rlmWatermark.getFontSize() != null) {
            stored.setFontSize(rlmWatermark.getFontSize());
        }
        if (rlmWatermark.getLineSpace() != null) {
            stored.setLineSpace(rlmWatermark.getLineSpace());
        }
        if (rlmWatermark.getText() != null) {
            stored.setText(rlmWatermark.getText());
        }
        if (rlmWatermark.getTransparency() != null) {
            stored.setTransparency(rlmWatermark.getTransparency());
        }
    }

    /**
     * One of three post-login destinations. It logs the email sign-in event and opens the profile
     * screen with uid, email and guideFrom. The current activity is registered with MyApplication
     * rather than finished. An activity that is already finishing gets nothing.
     */
    private void openAboutYou(Activity activity, String mongoUid, String email, String guideFrom) {
        if (activity.isFinishing()) {
            return;
        }
        AccountDialogs.logEvent(AnalyticsEvent.sign_success_email.name(), activity);
        Intent intent = new Intent(activity, AboutYouActivity.class);
        intent.putExtra(BackupExtras.UID, mongoUid);
        intent.putExtra(BackupExtras.EMAIL, email);
        intent.putExtra("guideFrom", guideFrom);
        MyApplication.addActivity(activity);
        activity.startActivity(intent);
    }

    /**
     * Destination when guideFrom equals GuideSource.greenScan's name. It clears MyApplication's
     * tracked activities, opens the detail screen and finishes the current activity.
     */
    private void openGreenBudgeDetail(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        MyApplication.clearActivity();
        Intent intent = new Intent(activity, GreenBudgeDetailActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Default destination: clears tracked activities and finishes the current activity unless its
     * simple class name is the main tab's, so the main tab screen stays open.
     */
    private void finishNonMainActivity(Activity activity) {
        if (!activity.isFinishing()) {
            MyApplication.clearActivity();
            String tempClass = ActivityMainTab.class.getSimpleName();
            String actClass = activity.getClass().getSimpleName();
            if (!tempClass.equals(actClass)) {
                activity.finish();
            }
        }
    }

    /**
     * Copies a cloud user record's settings into local prefs: filter, page size, sync flag and
     * receive email. A null record is ignored.
     */
    private void applyUserPrefs(Context context, RlmUser rlmUser) {
        if (rlmUser == null) {
            return;
        }
        Integer filter = rlmUser.getDefaultFilter();
        int processId;
        // Maps the cloud filter code to a local process id: 1→1, 2→3, 3→2, 4→0, 7→4, anything
        // else→2. This reverses the mapping in onLoginSuccess and createLocalUser, e.g. process id
        // 3 is saved as filter 2 and read back as 3.
        if (filter == 1) {
            processId = 1;
        } else if (filter == 2) {
            processId = 3;
        } else if (filter == 3) {
            processId = 2;
        } else if (filter == 4) {
            processId = 0;
        } else if (filter == 7) {
            processId = 4;
        } else {
            processId = 2;
        }
        prefs.setProcessId(processId);
        // The stored page size name is looked up in the page_size string array and its index
        // saved. A name not in the array leaves the pref unchanged; if several entries match, the
        // last index wins.
        String[] sizes = context.getResources().getStringArray(R.array.page_size);
        String currentSize = rlmUser.getDefaultPdfPageSize();
        if (!TextUtils.isEmpty(currentSize)) {
            for (int i = 0; i < sizes.length; i++) {
                if (currentSize.equals(sizes[i])) {
                    prefs.setPageSize(i);
                }
            }
        }
        prefs.setCloudSyncClose(rlmUser.getIsSyncCloud() != true);
        // The receive-email value is copied as is, including null.
        prefs.setEmail(rlmUser.getReceiveEmail());
    }

    /**
     * Lazily creates the shared instance and the static prefs and app fields. Each is filled once,
     * on the first call that finds it null, so the first context passed is the one kept.
     */
    public static CloudSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new CloudSyncManager(context);
        }
        if (prefs == null) {
            prefs = AppPrefs.getInstance(context);
        }
        if (app == null) {
            app = MyApplication.getInstance();
        }
        return instance;
    }

    /** Told when the account's cloud quota changed. */
    public interface QuotaListener {
        void onQuotaChanged();
    }

    private QuotaListener quotaListener;

    public QuotaListener getQuotaListener() {
        return quotaListener;
    }

    /** After logout: every login, purchase and sync flag back to its logged-out value. */
    public void reset() {
        // Delegates to clearLoginState; only prefs and application flags change, and realm
        // contents stay as they are.
        clearLoginState();
    }

    /**
     * Sums the synced pages' file sizes of the signed-in account and hands the total to the cloud
     * usage listener, which stores it and the full flags.
     */
    public void refreshCloudInfo() {
        // Does nothing unless AccountDialogs has a percent callback registered.
        AccountDialogs.PercentCallback listener = AccountDialogs.getInstance().getPercentCallback();
        if (listener == null) {
            return;
        }
        RealmManager.getInstance().getRealmInThreadWithLogin(prefs.getTeamId(), AppName.TinyScan,
                new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        double total = 0;
                        // Sums only pages whose uid is the logged-in uid, with a missing file size
                        // counted as 0; AppUtils.addPrecise is used for each addition instead of
                        // plain +.
                        for (RlmPageItem item : realm.where(RlmPageItem.class).equalTo("uid", prefs.getLoginUid()).findAll()) {
                            total = AppUtils.addPrecise(total, item.getFileSize() == null ? 0 : item.getFileSize());
                        }
                        // The realm is closed before the post, so only the plain double crosses to
                        // the listener.
                        realm.close();
                        double used = total;
                        // Posted to the main looper so the listener runs on the UI thread; used is
                        // an effectively final copy that the lambda can capture.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onPercent(used));
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    public void updatePageSize(String size, String uid) {
        // Forwards to setDefaultPdfPageSize, which acts only when both uid and a team id are set.
        setDefaultPdfPageSize(size, uid);
    }

    public void updateSyncMode(int filter, String uid) {
        // filter is the local code; setDefaultFilter translates it to the cloud code before
        // storing and pushing.
        setDefaultFilter(filter, uid);
    }

    /** A document deleted on this device: removed from the synced store and the delete pushed. */
    public void deleteDocRecord(String id, String uid) {
        // Forwards with update true, so the cloud delete is sent before the local delete.
        removeDocAndPush(id, uid);
    }

    public void deletePageRecord(String id, String uid) {
        // Forwards to deleteRecord, which removes with update true through PageItemRemover.
        deleteRecord(id, uid);
    }

    /**
     * The preferences filled by getInstance, for the helpers that work for this manager.
     */
    static AppPrefs getPrefs() {
        // Null until getInstance has run.
        return prefs;
    }

    /**
     * Package-private bridge that lets other classes in this package run the private mergeDoc with
     * the same patch rules; the same holds for the bridges below.
     */
    static void callMergeDoc(CloudSyncManager manager, RlmDoc local, RlmDoc stored) {
        manager.mergeDoc(local, stored);
    }

    static void callMergeFolder(CloudSyncManager manager, RlmFolder local, RlmFolder stored) {
        manager.mergeFolder(local, stored);
    }

    static void callMergePageItem(CloudSyncManager manager, RlmPageItem local, RlmPageItem stored) {
        manager.mergePageItem(local, stored);
    }

    static void callMergeSign(CloudSyncManager manager, RlmSign local, RlmSign stored) {
        manager.mergeSign(local, stored);
    }

    static void callMergeTag(CloudSyncManager manager, RlmTag local, RlmTag stored) {
        manager.mergeTag(local, stored);
    }

    static void callMergeWatermark(CloudSyncManager manager, RlmWatermark local, RlmWatermark stored) {
        manager.mergeWatermark(local, stored);
    }

    /**
     * Last stage of the login chain. It binds the collected order ids to the account and checks
     * cloud space. On failure it only dismisses the dialog and picks the next screen. On success
     * it first notifies the ready and item callbacks and sets hascheckaccount, then does the same.
     * The next screen is the profile screen when needAboutYou is set, the detail screen for the
     * greenScan guide, and otherwise the current activity is finished unless it is the main tab.
     */
    private void onLoginReady(Activity activity, ProgressDialog dialog, LoginUserBean bean,
                              List<String> orderIds, AppPrefs appPrefs, String guideFrom,
                              boolean needAboutYou, String email) {
        SubscriptionManager2.getInstance().bindAccountAndCheckCloud(orderIds,
                appPrefs, new SubscriptionManager2.BindAccountCallback() {
                    @Override
                    public void onFailure() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (needAboutYou) {
                            openAboutYou(activity, bean.getMongoUid(), email, guideFrom);
                        } else if (GuideSource.greenScan.name().equals(guideFrom)) {
                            openGreenBudgeDetail(activity);
                        } else {
                            finishNonMainActivity(activity);
                        }

                    }

                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        AccountDialogs.ReadyCallback readyCallback = AccountDialogs.getInstance().getReadyCallback();
                        if (readyCallback != null) {
                            readyCallback.onReady();
                        }

                        // Recorded so that openTeamRealm, if it finishes after this, knows the
                        // account check is done and can fire the item callbacks itself.
                        MyApplication.hascheckaccount = true;
                        List<AccountDialogs.ItemCallback> callbacks = AccountDialogs.getInstance().getItemCallbacks();
                        if (callbacks != null && callbacks.size() > 0) {
                            for (AccountDialogs.ItemCallback callback : callbacks) {
                                callback.onItem();
                            }
                        }

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (needAboutYou) {
                            openAboutYou(activity, bean.getMongoUid(), email, guideFrom);
                        } else if (GuideSource.greenScan.name().equals(guideFrom)) {
                            openGreenBudgeDetail(activity);
                        } else {
                            finishNonMainActivity(activity);
                        }
                    }
                });
    }

    /**
     * Second stage: verifies subscriptions for the uid with the billing client built in
     * onLoginSuccess. Every verified order id is added to SubscriptionManager2, then the full set
     * of known ids, including those added by the in-app stage, goes to onLoginReady. On error,
     * binding is skipped and the next screen is chosen at once.
     */
    private void verifyOrdersThenLogin(Activity activity, LoginUserBean bean, ProgressDialog dialog,
                                       String guideFrom, boolean needAboutYou, String email) {
        OrderVerify.getInstance(activity).verifyInSubs2(bean.getMongoUid(), billingClient,
                purchaseListener, new TaskCallback() {
                    @Override
                    public void onResult(VerifyResponse response) {
                        SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                        Set<String> set = SubscriptionManager2.getInstance().getOrderIds();
                        // Copied into a list because bindAccountAndCheckCloud takes a List while
                        // SubscriptionManager2 keeps a Set.
                        List<String> orderIds = new ArrayList<>();
                        for (String orderId : set) {
                            orderIds.add(orderId);
                        }
                        onLoginReady(activity, dialog, bean, orderIds, prefs, guideFrom, needAboutYou, email);
                    }

                    @Override
                    public void onError(String msg) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (needAboutYou) {
                            openAboutYou(activity, bean.getMongoUid(), email, guideFrom);
                        } else if (GuideSource.greenScan.name().equals(guideFrom)) {
                            openGreenBudgeDetail(activity);
                        } else {
                            finishNonMainActivity(activity);
                        }
                    }

                    @Override
                    public void onSuccess(Set responses) {
                        // The raw Set is cast, so every element must be a VerifyResponse.
                        for (VerifyResponse temp : (Set<VerifyResponse>) responses) {
                            SubscriptionManager2.getInstance().addOrderId(temp.getOrderId());
                        }
                        Set<String> set = SubscriptionManager2.getInstance().getOrderIds();
                        List<String> orderIds = new ArrayList<>();
                        for (String orderId : set) {
                            orderIds.add(orderId);
                        }
                        onLoginReady(activity, dialog, bean, orderIds, prefs, guideFrom, needAboutYou, email);
                    }
                });
    }

    /**
     * Writes incoming page records into the store without pushing anything. Each element gets its
     * own transaction, so a failure rolls back only that element and the loop continues. The
     * result is false if any element threw. The realm is opened on the calling thread and closed
     * at the end.
     */
    public boolean upsertPageItems(List<RlmPageItem> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            try {
                // index is a final copy of i because the lambda cannot capture the changing loop
                // variable.
                realm.executeTransaction(realm1 -> upsertPageItemAt(list, index, realm1));
            } catch (Exception e) {
                allSucceeded.set(false);
                PairLogger.log("mtest", "syncsdk change page error " + e.toString());
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        return allSucceeded.get();
    }

    public void saveSign(RlmSign sign) {
        // Saves the sign and pushes the change to the cloud.
        storeSign(sign, true);
    }

    /**
     * Upsert of one sign matched by _id and uid. For a stored sign, the diff from
     * EntityConverter.signChanges is pushed before mergeSign runs, so the diff still compares
     * against the old values. A new sign is inserted and pushed whole as an insert. With
     * writeCloud false the change stays local.
     */
    public void storeSign(RlmSign rlmSign, boolean writeCloud) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmSign,
                                writeCloud, realm1));
                        // Closed after the transaction. onFailure is empty, so when the realm
                        // cannot be obtained the write does not happen and the caller is not told.
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(RlmSign rlmSign,
                                                boolean writeCloud, Realm realm) {
                        RlmSign existing = realm.where(RlmSign.class).equalTo("_id", rlmSign.getId())
                                .equalTo("uid", rlmSign.getUid()).findFirst();
                        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
                            if (writeCloud) {
                                RlmSign updated = EntityConverter.signChanges(rlmSign, existing);
                                pushUpdate(updated, true);
                            }
                            mergeSign(rlmSign, existing);
                        } else {
                            realm.insertOrUpdate(rlmSign);
                            if (writeCloud) {
                                pushUpdate(rlmSign, false);
                            }
                        }
                    }
                });
    }

    /**
     * Applies a key/value map to a stored doc and pushes only those fields. docSet starts with
     * just team id and _id, and applyDocField writes each value both to the managed doc and to
     * docSet, so the update carries only the listed fields. The callback runs inside the
     * transaction, and not at all when the doc is missing or has an empty uid.
     */
    public void updateDocFields(Map<String, Object> fields, String docId, SyncCallback2 callback) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(docId, fields,
                                callback, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(String docId, Map<String, Object> fields, SyncCallback2 callback,
                                                Realm realm) {
                        RlmDoc rlmDoc = realm.where(RlmDoc.class).equalTo("_id", docId).findFirst();
                        if (rlmDoc != null && !TextUtils.isEmpty(rlmDoc.getUid())) {
                            RlmDoc docSet = new RlmDoc();
                            docSet.setTeamId(prefs.getTeamId());
                            docSet.setId(docId);
                            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                applyDocField(key, value, rlmDoc, docSet);
                            }
                            pushUpdate(docSet, true);
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    }

                });
    }

    /**
     * Same per-element transaction pattern as upsertPageItems, returning false if any sign threw,
     * but without logging the error.
     */
    public boolean upsertSigns(List<RlmSign> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            try {
                realm.executeTransaction(realm1 -> upsertSignAt(list, index, realm1));
            } catch (Exception e) {
                allSucceeded.set(false);
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        return allSucceeded.get();
    }

    /**
     * Page version of updateDocFields: pageindex, ocr_txt, doc_id and update_time are applied to
     * the stored page and the patch, other keys are ignored, and only the patch fields are pushed.
     */
    public void updatePageItemFields(Map<String, Object> fields, String pageItemId, SyncCallback2 callback) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(pageItemId, fields,
                                callback, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(String pageItemId, Map<String, Object> fields, SyncCallback2 callback,
                                                Realm realm) {
                        RlmPageItem rlmPageItem = realm.where(RlmPageItem.class).equalTo("_id", pageItemId).findFirst();
                        if (rlmPageItem != null && !TextUtils.isEmpty(rlmPageItem.getUid())) {
                            RlmPageItem itemSet = new RlmPageItem();
                            itemSet.setTeamId(prefs.getTeamId());
                            itemSet.setId(pageItemId);
                            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                applyPageItemField(key, value, rlmPageItem, itemSet);
                            }
                            pushUpdate(itemSet, true);
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    }

                });
    }

    public void saveTag(RlmTag tag) {
        // Saves the tag and pushes the change to the cloud.
        storeTag(tag, true);
    }

    /**
     * Sets the user's default filter on the UI-thread realm and pushes a patch with only that
     * field. Local to cloud code: 0→4, 1→1, 2→3, 3→2, 7→7, and any other value stores 0. Nothing
     * happens without both uid and team id. The realm obtained here is not closed.
     */
    public void setDefaultFilter(int filter, String uid) {
        String teamId = prefs.getTeamId();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(teamId)) {
            RealmManager.getInstance().getRealmInUI(teamId, AppName.TinyScan, new Realm.Callback() {
                @Override
                public void onSuccess(Realm realm) {
                    realm.executeTransaction(realm1 -> runTransaction(uid, filter, realm1));
                }

                private void runTransaction(String uid, int filter, Realm realm) {
                    // Looked up by _id only; a record with an empty uid counts as absent, and then
                    // nothing is changed or pushed.
                    RlmUser rlmUser = realm.where(RlmUser.class).equalTo("_id", uid).findFirst();
                    if (rlmUser != null && !TextUtils.isEmpty(rlmUser.getUid())) {
                        int defautlFilter = 0;
                        if (filter == 0) {
                            defautlFilter = 4;
                        } else if (filter == 1) {
                            defautlFilter = 1;
                        } else if (filter == 2) {
                            defautlFilter = 3;
                        } else if (filter == 3) {
                            defautlFilter = 2;
                        } else if (filter == 7) {
                            defautlFilter = 7;
                        }
                        rlmUser.setDefaultFilter(defautlFilter);
                        RlmUser patch = new RlmUser();
                        patch.setTeamId(prefs.getTeamId());
                        patch.setId(uid);
                        patch.setDefaultFilter(defautlFilter);
                        pushUpdate(patch, true);
                    }
                }
            });
        }
    }

    /**
     * Same flow as storeSign for tags: the diff is pushed before merging a stored tag, a new tag
     * is inserted and pushed as an insert, and writeCloud false keeps it local.
     */
    public void storeTag(RlmTag rlmTag, boolean writeCloud) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmTag, writeCloud, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(RlmTag rlmTag, boolean writeCloud, Realm realm) {
                        RlmTag existing = realm.where(RlmTag.class).equalTo("_id", rlmTag.getId())
                                .equalTo("uid", rlmTag.getUid()).findFirst();
                        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
                            if (writeCloud) {
                                RlmTag updated = EntityConverter.tagChanges(rlmTag, existing);
                                pushUpdate(updated, true);
                            }
                            mergeTag(rlmTag, existing);
                        } else {
                            realm.insertOrUpdate(rlmTag);
                            if (writeCloud) {
                                pushUpdate(rlmTag, false);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the page size name exactly as given and pushes a patch with only that field; it has
     * the same uid and team id guards and UI realm as setDefaultFilter.
     */
    public void setDefaultPdfPageSize(String size, String uid) {
        String teamId = prefs.getTeamId();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(teamId)) {
            RealmManager.getInstance().getRealmInUI(teamId, AppName.TinyScan, new Realm.Callback() {
                @Override
                public void onSuccess(Realm realm) {
                    realm.executeTransaction(realm1 -> runTransaction(uid, size, realm1));
                }

                private void runTransaction(String uid, String size, Realm realm) {
                    RlmUser rlmUser = realm.where(RlmUser.class).equalTo("_id", uid).findFirst();
                    if (rlmUser != null && !TextUtils.isEmpty(rlmUser.getUid())) {
                        rlmUser.setDefaultPdfPageSize(size);
                        RlmUser patch = new RlmUser();
                        patch.setTeamId(prefs.getTeamId());
                        patch.setId(uid);
                        patch.setDefaultPdfPageSize(size);
                        pushUpdate(patch, true);
                    }
                }
            });
        }
    }

    /**
     * Per-element upsert of tags with its own transaction each; false if any tag threw.
     */
    public boolean upsertTags(List<RlmTag> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            try {
                realm.executeTransaction(realm1 -> upsertTagAt(list, index, realm1));
            } catch (Exception e) {
                allSucceeded.set(false);
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        return allSucceeded.get();
    }

    /**
     * Uses the logged-in uid from prefs rather than a parameter. The email is written to the
     * stored user and pushed unchanged, with no empty-to-null translation.
     */
    public void setReceiveEmail(String email) {
        String uid = prefs.getLoginUid();
        String teamId = prefs.getTeamId();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(teamId)) {
            RealmManager.getInstance().getRealmInUI(teamId, AppName.TinyScan, new Realm.Callback() {
                @Override
                public void onSuccess(Realm realm) {
                    realm.executeTransaction(realm1 -> runTransaction(uid, email, realm1));
                }

                private void runTransaction(String uid, String email, Realm realm) {
                    RlmUser rlmUser = realm.where(RlmUser.class).equalTo("_id", uid).findFirst();
                    if (rlmUser != null && !TextUtils.isEmpty(rlmUser.getUid())) {
                        rlmUser.setReceiveEmail(email);
                        RlmUser patch = new RlmUser();
                        patch.setTeamId(prefs.getTeamId());
                        patch.setId(uid);
                        patch.setReceiveEmail(email);
                        pushUpdate(patch, true);
                    }
                }
            });
        }
    }

    public void saveWatermark(RlmWatermark watermark) {
        // Saves the watermark and pushes the change to the cloud.
        storeWatermark(watermark, true);
    }

    /**
     * Resets the session prefs (email, token, uid, team id, last login time), purchase, gift and
     * plan flags, and the application's premium and popup state. It also removes the app's realm
     * listener and clears the education and invite settings. Realm data is left in place; the next
     * login's team id decides which store is opened.
     */
    public void clearLoginState() {
        prefs.setLoginUserEmail("");
        prefs.setLoginToken("");
        prefs.setLoginUid("");
        prefs.setCloudSpace90Full(false);
        prefs.setCloudSpace100Full(false);
        prefs.setThirdLogin(false);
        prefs.setLastLoginTime(0L);
        prefs.setTeamId("");
        prefs.setHasGift(false);
        prefs.setBuyLevel03(false);
        prefs.setBuyLevel02(false);
        prefs.setBuyLevel01(false);
        prefs.setEduAccount(false);
        MyApplication.getInstance().setIsBuyCloudSpace(false);
        MyApplication.getInstance().setIspermiumplan(false);
        MyApplication.getInstance().setAdvOrChargeOrNormal(2);
        prefs.setGiftUser(false);
        prefs.setHasOrder(false);
        prefs.setIsPremiumPlan(false);
        app.removeRealmListener();
        app.setShowLittlePop100(false);
        app.setShowLittlePop(false);
        prefs.setIsSubFree(false);
        prefs.setNewIapGold(false);
        prefs.setOnlySpaceBuy(false);
        prefs.clearEduAndInviteSettings();
        SharedPreferences sp = context.getSharedPreferences("msp", Context.MODE_PRIVATE);
        // commit rather than apply, so the flag is written to disk before this method returns.
        sp.edit().putBoolean("GOOGLE_IAP", false).commit();
        prefs.setFreeSizeStr("");
        prefs.setComeDetails(0);
        prefs.setHasInFolder(false);
        prefs.setUserAge(0);
    }

    /**
     * Same flow as storeSign for watermarks: the diff is pushed before merging a stored one, a new
     * one is inserted and pushed as an insert.
     */
    public void storeWatermark(RlmWatermark rlmWatermark, boolean writeCloud) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmWatermark, writeCloud, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(RlmWatermark rlmWatermark, boolean writeCloud, Realm realm) {
                        RlmWatermark existing = realm.where(RlmWatermark.class).equalTo("_id", rlmWatermark.getId())
                                .equalTo("uid", rlmWatermark.getUid()).findFirst();
                        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
                            if (writeCloud) {
                                RlmWatermark updated = EntityConverter.watermarkChanges(rlmWatermark, existing);
                                pushUpdate(updated, true);
                            }
                            mergeWatermark(rlmWatermark, existing);
                        } else {
                            realm.insertOrUpdate(rlmWatermark);
                            if (writeCloud) {
                                pushUpdate(rlmWatermark, false);
                            }
                        }
                    }
                });
    }

    /**
     * Deletes every doc with this _id from the given realm, which must be in a transaction. It
     * returns an unmanaged stub (id, team id, type 3) for the caller to push, or null when nothing
     * matched. Unlike removeDoc it ignores uid and pushes nothing itself.
     */
    public RlmDoc deleteDocById(Realm realm, String docId) {
        RealmResults<RlmDoc> results = realm.where(RlmDoc.class).equalTo("_id", docId).findAll();
        if (results != null && results.size() > 0) {
            RlmDoc rlmDoc = new RlmDoc();
            rlmDoc.setId(docId);
            rlmDoc.setTeamId(prefs.getTeamId());
            rlmDoc.setType(3);
            results.deleteAllFromRealm();
            return rlmDoc;
        }
        return null;
    }

    /**
     * Per-element upsert of watermarks, each in its own transaction; false if any threw.
     */
    public boolean upsertWatermarks(List<RlmWatermark> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            try {
                realm.executeTransaction(realm1 -> upsertWatermarkAt(list, index, realm1));
            } catch (Exception e) {
                allSucceeded.set(false);
            }
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        return allSucceeded.get();
    }

    /**
     * Folder version of deleteFolderById's pattern: deletes all folders with this _id in the
     * caller's transaction and returns a type-3 stub, or null when none matched.
     */
    public RlmFolder deleteFolderById(Realm realm, String folderId) {
        RealmResults<RlmFolder> results = realm.where(RlmFolder.class).equalTo("_id", folderId).findAll();
        if (results != null && results.size() > 0) {
            results.deleteAllFromRealm();
            RlmFolder rlmFolder = new RlmFolder();
            rlmFolder.setId(folderId);
            rlmFolder.setTeamId(prefs.getTeamId());
            rlmFolder.setType(3);
            return rlmFolder;
        }
        return null;
    }

    /**
     * Handles a user record delivered by sync. The device list is rebuilt as in insertOrMergeUser,
     * but the patch uses the prefs team id and the new list is set on rlmUser itself, so a managed
     * rlmUser needs an open transaction. Prefs are then refreshed. Finally AccountDialogs' choice
     * and success callbacks fire, and the result callback gets filter, page size and email through
     * onResult, onError and onMessage in that order.
     */
    public void onUserSynced(Context context, RlmUser rlmUser) {
        prefs.setCloudSyncClose(rlmUser.getIsSyncCloud() != true);
        RealmList<String> commonDevices = rlmUser.getCommonDevices();
        RealmList<String> realmList = new RealmList<>();
        if (commonDevices == null) {
            commonDevices = new RealmList<>();
        } else {
            realmList.addAll(commonDevices);
            String uniqueID = IDUtils.getAndroidID(context);
            for (int i = 0; i < realmList.size(); i++) {
                JsonObject2 jsonObject2 = JsonObject2.parse(realmList.get(i));
                if (jsonObject2.containsKey(BackupExtras.DEVICE_ID)) {
                    String device_id = jsonObject2.getString(BackupExtras.DEVICE_ID);
                    if (!TextUtils.isEmpty(device_id)) {
                        if (device_id.equals(uniqueID)) {
                            realmList.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
        // Appended after this device's old entries are removed, so it appears once at the end of
        // the list.
        realmList.add(AccountDialogs.buildRegisterPayload(context));
        if (EntityConverter.listChanged(commonDevices, realmList)) {
            RlmUser user = new RlmUser();
            user.setTeamId(prefs.getTeamId());
            user.setId(rlmUser.getId());
            user.setCommonDevices(realmList);
            pushUpdate(user, true);
        }
        rlmUser.setCommonDevices(realmList);
        applyUserPrefs(context, rlmUser);
        AccountDialogs.ChoiceCallback choiceCallback = AccountDialogs.getInstance().getChoiceCallback();
        AccountDialogs.SuccessCallback successCallback = AccountDialogs.getInstance().getSuccessCallback();
        AccountDialogs.ResultCallback resultCallback = AccountDialogs.getInstance().getResultCallback();
        if (choiceCallback != null) {
            choiceCallback.onSecond();
        }
        if (successCallback != null) {
            successCallback.onSuccess();
        }
        if (resultCallback != null) {
            resultCallback.onResult(rlmUser.getDefaultFilter());
        }
        if (resultCallback != null) {
            resultCallback.onError(rlmUser.getDefaultPdfPageSize());
        }
        if (resultCallback != null) {
            resultCallback.onMessage(rlmUser.getReceiveEmail());
        }
    }

    /**
     * Deletes a managed page. It first asks CHttpManager to delete it in the cloud, ignoring the
     * result and swallowing exceptions, then removes it from the realm, which needs an open
     * transaction. The stub and id list are built first because the object can no longer be read
     * once deleted. Returns a type-3 stub, or null for a null item.
     */
    public RlmPageItem deletePageItem(RlmPageItem item) {
        if (item != null) {
            RlmPageItem itemRemove = new RlmPageItem();
            itemRemove.setId(item.getId());
            itemRemove.setTeamId(prefs.getTeamId());
            itemRemove.setType(3);
            List<String> ids = new ArrayList<>();
            ids.add(item.getId());
            try {
                CHttpManager.getInstance().deleteCloudData(prefs.getUserId(), prefs.getLoginToken(),
                        ids, FileType.page, new CHttpManager.CHttpCallBack() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onFailure(String error) {
                            }
                        });
            } catch (Exception e) {
            }
            item.deleteFromRealm();
            return itemRemove;
        }
        return null;
    }

    /**
     * Transactional helper that returns what to push. For a stored doc it returns the diff from
     * docChanges, marked type 2, taken before mergeDoc changes the stored copy. With no stored doc
     * the delta is inserted and returned as type 1. Because the type is set after the insert, only
     * the returned object carries it, not the stored record.
     */
    public RlmDoc mergeDocRecord(Realm realm, RlmDoc delta, RlmDoc existing) {
        if (existing != null) {
            RlmDoc patch = EntityConverter.docChanges(delta, existing);
            patch.setType(2);
            mergeDoc(delta, existing);
            return patch;
        } else {
            realm.insertOrUpdate(delta);
            delta.setType(1);
            return delta;
        }
    }

    /**
     * Folder version of mergeDocRecord, except that it finds the stored folder itself by _id and
     * treats one with an empty uid as absent.
     */
    public RlmFolder mergeFolderRecord(Realm realm, RlmFolder rlmFolder) {
        RlmFolder existing = realm.where(RlmFolder.class).equalTo("_id", rlmFolder.getId()).findFirst();
        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
            RlmFolder patch = EntityConverter.folderChanges(rlmFolder, existing);
            patch.setType(2);
            mergeFolder(rlmFolder, existing);
            return patch;
        } else {
            realm.insertOrUpdate(rlmFolder);
            rlmFolder.setType(1);
            return rlmFolder;
        }
    }

    /**
     * Page version of mergeDocRecord: a diff marked type 2 when existing is given, otherwise the
     * inserted delta marked type 1.
     */
    public RlmPageItem mergePageItemRecord(Realm realm, RlmPageItem delta, RlmPageItem existing) {
        if (existing != null) {
            RlmPageItem patch = EntityConverter.pageItemChanges(delta, existing);
            patch.setType(2);
            mergePageItem(delta, existing);
            return patch;
        } else {
            realm.insertOrUpdate(delta);
            delta.setType(1);
            return delta;
        }
    }

    /**
     * Sends one record as a delete request through a new OperationMapper; success and failure
     * callbacks are both empty.
     */
    public void pushDelete(Object record) {
        OperationMapper mapper = new OperationMapper(context);
        UpdateRequest request = new UpdateRequest();
        request.setOperationType(OperationType.delete);
        List<Object> list = new ArrayList<>();
        list.add(record);
        request.setDatas(list);
        mapper.insertOrUpdate(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(OkHttpException e) {

            }
        });
    }

    /**
     * Sends a whole list as one delete request; as with pushDelete, the response is not acted on.
     */
    public void pushDeleteList(List<?> list) {
        OperationMapper mapper = new OperationMapper(context);
        UpdateRequest request = new UpdateRequest();
        request.setOperationType(OperationType.delete);
        request.setDatas(list);
        mapper.insertOrUpdate(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(OkHttpException e) {

            }
        });
    }

    public void removeDocAndPush(String docId, String uid) {
        // Removes the doc and pushes the delete to the cloud.
        removeDoc(docId, uid, true);
    }

    /**
     * Deletes docs matching both _id and uid. With update true, a stub with only id and team id is
     * pushed as a delete before the local delete in the same transaction. No match means no push.
     */
    public void removeDoc(String rlmDocId, String uid, boolean update) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmDocId, uid, update, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(String rlmDocId, String uid, boolean update, Realm realm) {
                        RealmResults<RlmDoc> results = realm.where(RlmDoc.class).equalTo("_id", rlmDocId)
                                .equalTo("uid", uid).findAll();
                        if (results != null && results.size() > 0) {
                            if (update) {
                                RlmDoc rlmDoc = new RlmDoc();
                                rlmDoc.setId(rlmDocId);
                                rlmDoc.setTeamId(prefs.getTeamId());
                                pushDelete(rlmDoc);
                            }
                            PairLogger.log("mtest", "syncsdk deletedoc" + rlmDocId);
                            results.deleteAllFromRealm();
                        }
                    }
                });
    }

    /**
     * Local-only batch delete by _id with one transaction per element. An id with no match counts
     * as a failure just like an exception, so false means at least one element was missing or
     * threw.
     */
    public boolean deleteDocs(List<RlmDoc> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            try {
                realm.executeTransaction(realm1 -> {
                    RealmResults<RlmDoc> results = realm1.where(RlmDoc.class).equalTo("_id", list.get(index).getId()).findAll();
                    if (results != null && results.size() > 0) {
                        results.deleteAllFromRealm();
                    } else {
                        allSucceeded.set(false);
                    }
                });
            } catch (Exception e) {
                allSucceeded.set(false);
                PairLogger.log("mtest", "syncsdk change doc error " + e.toString());
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        return allSucceeded.get();
    }

    public void deleteFolder(String rlmFolderId, String uid) {
        // Removes the folder and pushes the delete to the cloud.
        removeFolder(rlmFolderId, uid, true);
    }

    /**
     * Same as removeDoc for folders: match by _id and uid, push a stub delete when update is true,
     * then delete locally.
     */
    public void removeFolder(String rlmFolderId, String uid, boolean update) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmFolderId, uid, update, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(String rlmFolderId, String uid, boolean update, Realm realm) {
                        RealmResults<RlmFolder> results = realm.where(RlmFolder.class).equalTo("_id", rlmFolderId)
                                .equalTo("uid", uid).findAll();
                        if (results != null && results.size() > 0) {
                            if (update) {
                                RlmFolder rlmFolder = new RlmFolder();
                                rlmFolder.setId(rlmFolderId);
                                rlmFolder.setTeamId(prefs.getTeamId());
                                pushDelete(rlmFolder);
                            }
                            results.deleteAllFromRealm();
                        }
                    }
                });
    }

    /**
     * Local batch delete of folders by _id; a missing id or an exception makes the result false.
     */
    public boolean deleteFolders(List<RlmFolder> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            try {
                realm.executeTransaction(realm1 -> {
                    RealmResults<RlmFolder> results = realm1.where(RlmFolder.class).equalTo("_id", list.get(index).getId()).findAll();
                    if (results != null && results.size() > 0) {
                        results.deleteAllFromRealm();
                    } else {
                        allSucceeded.set(false);
                    }
                });
            } catch (Exception e) {
                allSucceeded.set(false);
                PairLogger.log("mtest", "syncsdk change doc error " + e.toString());
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        return allSucceeded.get();
    }

    public void deleteRecord(String pageItemId, String rlmDocId) {
        // Removes with update true, so the cloud delete is sent as well.
        removeRecord(pageItemId, rlmDocId, true);
    }

    /**
     * The work is done by PageItemRemover once the realm is available. With update true a
     * cloud delete is also sent.
     */
    public void removeRecord(String pageItemId, String rlmDocId, boolean update) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan,
                new PageItemRemover(this, pageItemId, rlmDocId, update));
    }

    /**
     * The work is done by DocPageItemRemover once the realm is available.
     */
    public void removeRecordLocal(String pageItemId, String rlmDocId, boolean update) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan,
                new DocPageItemRemover(this, pageItemId, rlmDocId, update));
    }

    /**
     * Only update_time is handled: the Long value is set on the managed doc and on the patch, and
     * other keys fall through to the empty default. The value must be a Long, or the cast throws.
     */
    public void applyDocField(String key, Object clientValue, RlmDoc serverDoc, RlmDoc localDoc) {
        switch (key) {
            case "update_time":
                Long time = (Long) clientValue;
                serverDoc.setUpdateTime(time);
                localDoc.setUpdateTime(time);
                break;
            default:
        }
    }

    /**
     * Local batch delete of pages by _id; a missing id or an exception makes the result false.
     */
    public boolean deletePageItems(List<RlmPageItem> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            try {
                realm.executeTransaction(realm1 -> {
                    RealmResults<RlmPageItem> results = realm1.where(RlmPageItem.class).equalTo("_id", list.get(index).getId()).findAll();
                    if (results != null && results.size() > 0) {
                        results.deleteAllFromRealm();
                    } else {
                        allSucceeded.set(false);
                    }
                });
            } catch (Exception e) {
                allSucceeded.set(false);
                PairLogger.log("mtest", "syncsdk change doc error " + e.toString());
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        return allSucceeded.get();
    }

    /**
     * Each known key casts its value to the field's type (Integer for pageindex, String for
     * ocr_txt and doc_id, Long for update_time) and writes it to both objects; any other key is
     * ignored.
     */
    public void applyPageItemField(String key, Object clientValue, RlmPageItem serverItem, RlmPageItem item) {
        switch (key) {
            case "pageindex":
                Integer index = (Integer) clientValue;
                serverItem.setIndex(index);
                item.setIndex(index);
                break;
            case "ocr_txt":
                String ocrText = (String) clientValue;
                serverItem.setOcrTxt(ocrText);
                item.setOcrTxt(ocrText);
                break;
            case "doc_id":
                String docId = (String) clientValue;
                serverItem.setDocId(docId);
                item.setDocId(docId);
                break;
            case "update_time":
                Long time = (Long) clientValue;
                serverItem.setUpdateTime(time);
                item.setUpdateTime(time);
                break;
        }
    }

    public void deleteItem(String rlmSignId, String uid) {
        // Removes the sign with update true, so the cloud is told as well.
        removeItem(rlmSignId, uid, true);
    }

    public void removeItem(String rlmSignId, String uid, boolean update) {
        // Sign removal is done by SignRemover once the team realm is available, with the same id,
        // uid and update flag.
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan,
                new SignRemover(this, rlmSignId, uid, update));
    }

    /**
     * Local batch delete of signs by _id; a missing id or an exception makes the result false.
     */
    public boolean deleteSigns(List<RlmSign> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            try {
                realm.executeTransaction(realm1 -> {
                    RealmResults<RlmSign> results = realm1.where(RlmSign.class).equalTo("_id", list.get(index).getId()).findAll();
                    if (results != null && results.size() > 0) {
                        results.deleteAllFromRealm();
                    } else {
                        allSucceeded.set(false);
                    }
                });
            } catch (Exception e) {
                allSucceeded.set(false);
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        return allSucceeded.get();
    }

    public void deleteTag(String rlmTagId, String uid) {
        // Removes the tag and pushes the delete to the cloud.
        removeTag(rlmTagId, uid, true);
    }

    /**
     * Same as removeDoc for tags: match by _id and uid, push a stub delete when update is true,
     * then delete locally.
     */
    public void removeTag(String rlmTagId, String uid, boolean update) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmTagId, uid, update, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(String rlmTagId, String uid, boolean update, Realm realm) {
                        RealmResults<RlmTag> results = realm.where(RlmTag.class).equalTo("_id", rlmTagId)
                                .equalTo("uid", uid).findAll();
                        if (results != null && results.size() > 0) {
                            if (update) {
                                RlmTag rlmTag = new RlmTag();
                                rlmTag.setId(rlmTagId);
                                rlmTag.setTeamId(prefs.getTeamId());
                                pushDelete(rlmTag);
                            }
                            results.deleteAllFromRealm();
                        }
                    }
                });
    }

    public void syncAllRecords(ArrayList<DocSetting> folderList,
                               ArrayList<DocSetting> cloudDocs,
                               ArrayList<Page> rlmPageItems,
                               ArrayList<SignDao> signs,
                               ArrayList<ScanSettings> watermarks, ArrayList<TagDao> tagList,
                               ScannerDBHelper helper) {
        // The lists and the DB helper go to LocalSyncCallback, which does the work once the team
        // realm is available.
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan,
                new LocalSyncCallback(this, signs, helper, watermarks, tagList,
                        folderList, rlmPageItems, cloudDocs));
    }

    /**
     * Local batch delete of tags by _id; a missing id or an exception makes the result false.
     */
    public boolean deleteTags(List<RlmTag> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            try {
                realm.executeTransaction(realm1 -> {
                    RealmResults<RlmTag> results = realm1.where(RlmTag.class).equalTo("_id", list.get(index).getId()).findAll();
                    if (results != null && results.size() > 0) {
                        results.deleteAllFromRealm();
                    } else {
                        allSucceeded.set(false);
                    }
                });
            } catch (Exception e) {
                allSucceeded.set(false);
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        return allSucceeded.get();
    }

    /**
     * Opens the team's synced realm, starts sync on it and follows the user record; the flag
     * hasgetrealmfirst is set on both its success and error paths, and onError then runs. The
     * sign-in calls this, and so does the app's start, once per process, while a team id is stored.
     */
    public void openTeamRealm(Runnable onError) {
        RealmManager.getInstance().getRealmInUI(prefs.getTeamId(), AppName.TinyScan, new Realm.Callback() {
            @Override
            public void onSuccess(Realm realm) {
                // Sync is started on the realm before the application adds its user listener to
                // it.
                SyncManager.getInstance(context).startSync(realm, false);
                app.addUserThreadListener(realm);
                MyApplication.hasgetrealmfirst = true;
                // If the account check has already finished, the item callbacks fire here and both
                // check flags are cleared, so this pairing fires them only once. Otherwise
                // onLoginReady fires them later.
                MyApplication.hascheckrealm = true;
                List<AccountDialogs.ItemCallback> callbacks = AccountDialogs.getInstance().getItemCallbacks();
                if (callbacks != null && callbacks.size() > 0) {
                    if (MyApplication.hascheckaccount) {
                        for (AccountDialogs.ItemCallback callback : callbacks) {
                            callback.onItem();
                        }
                        MyApplication.hascheckrealm = false;
                        MyApplication.hascheckaccount = false;
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only hasgetrealmfirst is set on error; hascheckrealm keeps its previous value.
                MyApplication.hasgetrealmfirst = true;
                if (onError != null) {
                    onError.run();
                }
            }
        });
    }

    /**
     * Entry point after a sign-in. It builds an unmanaged user from local prefs, stores the
     * session in prefs and configures the sync SDK. It then opens the team realm, attaches convert
     * files and counters to the uid, and starts the purchase verification that ends in
     * onLoginReady and the next screen. Most steps are asynchronous and overlap, so the dialog may
     * be dismissed by whichever failure path runs first.
     */
    public void onLoginSuccess(Activity activity, LoginUserBean bean, ProgressDialog dialog,
                               String guideFrom, boolean needAboutYou, String email,
                               boolean isLastEmail) {
        String[] sizes = activity.getResources().getStringArray(R.array.page_size);
        ScannerDBHelper dbHelper = new ScannerDBHelper(activity);
        String registered = context.getResources().getString(R.string.account_registered);
        String nameEmpty = context.getResources().getString(R.string.name_empty);
        String emailEmpty = context.getResources().getString(R.string.email_empty);
        String passwordError = context.getResources().getString(R.string.password_for_guest_error);
        String teamId = bean.getTeamId();
        // The team id goes to MyApplication here and to prefs below; later realm calls read
        // prefs.getTeamId(), so prefs.setTeamId must happen before openTeamRealm.
        MyApplication.teamId = teamId;
        MyApplication.setLoginUserBean(bean);
        RlmUser rlmUser = new RlmUser();
        rlmUser.setUid(bean.getMongoUid());
        rlmUser.setTeamId(bean.getTeamId());
        rlmUser.setId(bean.getMongoUid());
        // The user record starts from this device's settings: sync on unless locally closed, the
        // chosen page size name and the receive email.
        rlmUser.setIsSyncCloud(prefs.getCloudSyncClose() != true);
        // getPageSize is an index into the page_size array, so a stored index outside it throws
        // here.
        String size = sizes[prefs.getPageSize()];
        rlmUser.setDefaultPdfPageSize("" + size);
        rlmUser.setReceiveEmail(prefs.getEmail());
        int processId = prefs.getProcessId();
        int defautlFilter;
        // Local process id to cloud filter: 0→4, 1→1, 2→3, 3→2, 4→7, anything else→3.
        // applyUserPrefs maps these back.
        if (processId == 0) {
            defautlFilter = 4;
        } else if (processId == 1) {
            defautlFilter = 1;
        } else if (processId == 2) {
            defautlFilter = 3;
        } else if (processId == 3) {
            defautlFilter = 2;
        } else if (processId == 4) {
            defautlFilter = 7;
        } else {
            defautlFilter = 3;
        }
        rlmUser.setDefaultFilter(defautlFilter);
        prefs.setLoginUserEmail(bean.getEmail());
        prefs.setCloudSyncTime(System.currentTimeMillis());
        prefs.setLoginToken(bean.getToken());
        prefs.setLoginUid(bean.getMongoUid());
        prefs.setLastLoginTime(System.currentTimeMillis());
        prefs.setTeamId(teamId);
        prefs.setUserId(bean.getMongoUid());
        prefs.setNewAddMedalTime(0);
        prefs.setNewMedalId(null);
        prefs.setShowAddMedal(true);
        // The configuration reads token, uid and team id back from prefs, so it has to come after
        // the prefs writes above.
        ObrevioConfiguration configuration = new ObrevioConfiguration();
        configuration.setToken(prefs.getLoginToken());
        configuration.setUid(prefs.getUserId());
        configuration.setPartitionKey(prefs.getTeamId());
        configuration.setDeviceId(IDUtils.getUniqueID(context));
        // The synced tables, which the sync mapper reads when it is created.
        ObrevioSync.getInstance(context).setClassInfos(java.util.Arrays.<Class>asList(RlmUser.class, RlmFolder.class,
                RlmDoc.class, RlmPageItem.class, RlmTag.class, RlmSign.class, RlmWatermark.class));
        ObrevioSync.getInstance(context).init(configuration);
        // The user listener is registered after init, once the SDK has its configuration.
        SyncManager.getInstance(context).registerUserListener();
        RealmList<String> commonDevices = rlmUser.getCommonDevices();
        if (commonDevices == null) {
            commonDevices = new RealmList<>();
        }
        // This device's login payload is added to the new record's device list.
        commonDevices.add(AccountDialogs.buildLoginPayload(activity));
        rlmUser.setCommonDevices(commonDevices);
        rlmUser.setDefaultShareFormat(0);
        // Cleared before openTeamRealm so it becomes true only when this login's realm attempt has
        // finished, on either path.
        MyApplication.hasgetrealmfirst = false;
        // On realm failure the dialog is closed and an alert toast shown; the purchase chain below
        // has already been started regardless.
        openTeamRealm(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastHelper.show(activity, activity.getResources().getString(R.string.new_login_alert4));
            }
        });
        // Local convert docs are tagged with the uid only when prefs hold a non-empty login uid.
        if (!TextUtils.isEmpty(prefs.getLoginUid())) {
            dbHelper.assignConvertDocsUid(prefs.getLoginUid());
        }
        // When convert access is granted the convert files are merged. If the convert folder is
        // hidden, it is shown again once the server lists at least one file for this device.
        MissionSyncKt.checkConvertAccess(context, prefs, new ValueCallback() {
            @Override
            public void onValue(Object value) {
                boolean canConvert = (boolean) value;
                if (canConvert) {
                    MissionSyncKt.mergeConvertFile(context, prefs);
                    if (prefs.getHideConvertFolder() == true) {
                        String deviceId = AccountDialogs.getUniqueDeviceId(context);
                        CHttpManager.getInstance().getConvertFileList(
                                prefs.getLoginUid(), prefs.getFiles(), deviceId, new CHttpManager.CHttpObjectCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ArrayList cloudfiles = (ArrayList) o;
                                        if (cloudfiles.size() > 0) {
                                            prefs.setHideConvertFolder(false);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        Log.e("mergeConvertDoc failed", error + "  ");
                                    }
                                });
                    }
                }
            }
        });

        SyncManager.getInstance(context).clearSyncState();
        // Binds the free plan only when no-limit is set and not yet bound. The bound flag is set
        // on success and reset on failure, so a later login tries again.
        if (prefs.getNoLimit() && !prefs.getHasBindNoLimit()) {
            CHttpManager.getInstance().bindFreeSub(bean.getToken(), bean.getMongoUid(), new CHttpManager.CHttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    String s = "bind no limit success";
                    Log.v("TAG", s);
                    prefs.setHasBindNoLimit(true);
                    AccountDialogs.logEvent("android_old_no_limit_bind_success", activity);
                }

                @Override
                public void onFailure(String error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    prefs.setHasBindNoLimit(false);
                }
            });
        }
        // Kept in the field because verifyOrdersThenLogin needs the same client for the
        // subscription stage.
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(context, purchaseListener);
        // First stage, one-time purchases. A single verified order id is added before moving on.
        // Both result paths continue to subscription verification, while an error goes straight to
        // the next screen.
        OrderVerify.getInstance(activity).verifyInAPP2(bean.getMongoUid(), billingClient, purchaseListener,
                new TaskCallback() {
                    @Override
                    public void onResult(VerifyResponse response) {
                        SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                        verifyOrdersThenLogin(activity, bean, dialog, guideFrom, needAboutYou, email);
                    }

                    @Override
                    public void onError(String msg) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (needAboutYou) {
                            openAboutYou(activity, bean.getMongoUid(), email, guideFrom);
                        } else if (GuideSource.greenScan.name().equals(guideFrom)) {
                            openGreenBudgeDetail(activity);
                        } else {
                            finishNonMainActivity(activity);
                        }
                    }

                    @Override
                    public void onSuccess(Set set) {
                        verifyOrdersThenLogin(activity, bean, dialog, guideFrom, needAboutYou, email);
                    }
                });
        String device = AccountDialogs.getUniqueDeviceId(activity);
        String appVersion = AppUtils.getAppVersionName(context);
        // A non-null result is treated as the questionnaire's base URL; null stores entry state 2
        // and nothing else.
        CHttpManager.getInstance().checkUserHasQuestionnaire(prefs.getLoginUid(), device,
                appVersion, "ration", new CHttpManager.CHttpCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            int navigationBarHeight = 0;
                            if (AppUtils.hasNavigationBar(context)) {
                                navigationBarHeight = AppUtils.pxToDp(context, AppUtils.getNavigationBarHeight(context));
                            }
                            // The URL gains navBarHeight in dp, or 0 without a navigation bar,
                            // then the email when a team id is set. urls is a one-element array so
                            // the nested callback can append to it.
                            String increase = object + "&navBarHeight=" + navigationBarHeight;
                            final String[] urls = {increase};
                            if (!TextUtils.isEmpty(prefs.getTeamId())) {
                                String email = prefs.getLoginUserEmail();
                                String param = "&email=" + email;
                                urls[0] = urls[0] + param;
                            }
                            CHttpManager.getInstance().getUserOrderInfo(prefs.getLoginUid(), null, new CHttpManager.CHttpCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    OrderInfo orderInfo = (OrderInfo) object;
                                    boolean subValid = false;
                                    boolean vipValid = false;
                                    // premium=1 when a subscription exists with sub_exp above 0.
                                    // Otherwise premium=2 when a subscription has sub_exp 0, or
                                    // when any unpaused gift code has show type vip. Else nothing
                                    // is added. For example, a subscription with sub_exp 0 and no
                                    // gifts gives premium=2.
                                    if (orderInfo.isSub()) {
                                        subValid = orderInfo.getSub_exp() > 0;
                                        vipValid = orderInfo.getSub_exp() == 0;
                                    }
                                    List<GiftsCode> gifts_code = orderInfo.getGifts_code();
                                    if (gifts_code != null && !gifts_code.isEmpty()) {
                                        for (GiftsCode temp : gifts_code) {
                                            String show_type = temp.getShow_type();
                                            boolean pause_status = temp.isPause_status();
                                            if ("vip".equals(show_type) && !pause_status) {
                                                vipValid = true;
                                            }
                                        }
                                    }

                                    if (subValid) {
                                        urls[0] = urls[0] + "&premium=1";
                                    } else {
                                        if (vipValid) {
                                            urls[0] = urls[0] + "&premium=2";
                                        }
                                    }
                                    // The URL and entry state 1 are stored on success and on
                                    // failure alike; failure just leaves out the premium part.
                                    prefs.setQuantitativeQuestionnaireUrl(urls[0]);
                                    prefs.setShowQuestionnaireStationaryEntry(1);
                                }

                                @Override
                                public void onFailure(String error) {
                                    prefs.setQuantitativeQuestionnaireUrl(urls[0]);
                                    prefs.setShowQuestionnaireStationaryEntry(1);
                                }
                            });
                        } else {
                            prefs.setShowQuestionnaireStationaryEntry(2);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });

        // Share counts and scan coins are assigned to the uid synchronously, after all the
        // asynchronous work above has been started.
        dbHelper.mergeShareCount(prefs.getLoginUid());
        dbHelper.assignScanCoinUid(prefs.getLoginUid());

    }

    public void deleteWatermark(String rlmWatermarkId, String uid) {
        // Removes the watermark and pushes the delete to the cloud.
        removeWatermark(rlmWatermarkId, uid, true);
    }

    /**
     * Same as removeDoc for watermarks: match by _id and uid, push a stub delete when update is
     * true, then delete locally.
     */
    public void removeWatermark(String rlmWatermarkId, String uid, boolean update) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmWatermarkId, uid, update, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(String rlmWatermarkId, String uid, boolean update, Realm realm) {
                        RealmResults<RlmWatermark> results = realm.where(RlmWatermark.class).equalTo("_id", rlmWatermarkId)
                                .equalTo("uid", uid).findAll();
                        if (results != null && results.size() > 0) {
                            if (update) {
                                RlmWatermark rlmWatermark = new RlmWatermark();
                                rlmWatermark.setId(rlmWatermarkId);
                                rlmWatermark.setTeamId(prefs.getTeamId());
                                pushDelete(rlmWatermark);
                            }
                            results.deleteAllFromRealm();
                        }

                    }
                });
    }

    /**
     * Local batch delete of watermarks by _id; a missing id or an exception makes the result
     * false.
     */
    public boolean deleteWatermarks(List<RlmWatermark> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            try {
                realm.executeTransaction(realm1 -> {
                    RealmResults<RlmWatermark> results = realm1.where(RlmWatermark.class).equalTo("_id", list.get(index).getId()).findAll();
                    if (results != null && results.size() > 0) {

                        results.deleteAllFromRealm();
                    } else {
                        allSucceeded.set(false);
                    }
                });
            } catch (Exception e) {
                allSucceeded.set(false);
            }
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        return allSucceeded.get();
    }

    /**
     * Sums page sizes for uid in an async transaction, refreshes prefs from the logged-in user and
     * hands the total to callback on that background thread. A given listener is attached to a
     * live query on the UI realm so it hears later page changes; that realm is not closed here, as
     * the listener needs it open.
     */
    public void computeTotalFileSize(Activity activity, String uid, TotalSizeCallback callback, OrderedRealmCollectionChangeListener listener) {
        RealmManager.getInstance().getRealmInUI(prefs.getTeamId(), AppName.TinyScan,
                new Realm.Callback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransactionAsync(realm1 -> runTransaction(uid, activity, callback, realm1));
                        if (listener != null) {
                            RealmResults<RlmPageItem> itemResults = realm.where(RlmPageItem.class).equalTo("uid", uid).findAll();
                            itemResults.addChangeListener(listener);
                        }
                    }

                    private void runTransaction(String uid, Activity activity, TotalSizeCallback callback,
                                                Realm realm) {
                        RealmResults<RlmPageItem> itemResults = realm.where(RlmPageItem.class).equalTo("uid", uid).findAll();
                        // Sizes are gathered first, then summed with addPrecise, with a null size
                        // counted as 0.0. For example 1.5, null and 2.25 give 3.75.
                        ArrayList<Double> sizeList = new ArrayList<>();
                        for (RlmPageItem item : itemResults) {
                            sizeList.add(item.getFileSize() == null ? 0.0 : item.getFileSize());
                        }
                        Double totalSize = 0.0;
                        for (Double size : sizeList) {
                            totalSize = AppUtils.addPrecise(totalSize, size);
                        }
                        // applyUserPrefs ignores a null user, so without a stored logged-in user
                        // the prefs are left alone and the total is still delivered.
                        RlmUser rlmUser = realm.where(RlmUser.class).equalTo("_id", prefs.getLoginUid()).findFirst();
                        applyUserPrefs(activity, rlmUser);
                        callback.onTotal(totalSize);
                    }
                });
    }

    /**
     * update false sends an insert and true an update; no create timestamp is set.
     */
    public void pushUpdate(Object record, boolean update) {
        PairLogger.log("mtest", "syncsdk insert update");
        pushUpdateWithTime(record, update, 0);
    }

    /**
     * A timeStamp of 0 means none, so the request's create time is set only for a non-zero value.
     * One record goes per request and the response is not acted on.
     */
    public void pushUpdateWithTime(Object record, boolean update, long timeStamp) {
        OperationMapper mapper = new OperationMapper(context);
        UpdateRequest request = new UpdateRequest();
        if (!update) {
            request.setOperationType(OperationType.insert);
        } else {
            request.setOperationType(OperationType.update);
        }
        if (timeStamp != 0) {
            request.setCreateTimeStampMs(timeStamp);
        }
        List<Object> list = new ArrayList<>();
        list.add(record);
        request.setDatas(list);
        mapper.insertOrUpdate(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(OkHttpException e) {

            }
        });
    }

    /**
     * Sends a whole list in one request, as an insert or an update by flag; syncPages uses it for
     * both of its lists.
     */
    public void pushUpdates(List<Object> list, boolean update) {
        OperationMapper mapper = new OperationMapper(context);
        UpdateRequest request = new UpdateRequest();
        if (!update) {
            request.setOperationType(OperationType.insert);
        } else {
            request.setOperationType(OperationType.update);
        }
        request.setDatas(list);
        mapper.insertOrUpdate(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(OkHttpException e) {

            }
        });
    }

    /**
     * Reconciles pages from the local DB with the realm in one transaction. Pages found in the
     * realm are merged when the local update time is newer and collected as update patches. Pages
     * the realm lacks are inserted and collected as inserts. Each list is pushed as one request at
     * the end. The pages list passed in is changed in place.
     */
    public void syncPages(String teamId, ArrayList<Page> pages, ScannerDBHelper dbHelper) {
        PairLogger.log("mtest", "syncsdk pagess1");
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(pages, dbHelper, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(ArrayList<Page> pages, ScannerDBHelper dbHelper, Realm realm) {
                        List<RlmPageItem> updatePages = new ArrayList<>();
                        List<RlmPageItem> insertPages = new ArrayList<>();
                        RealmResults<RlmPageItem> results = realm.where(RlmPageItem.class).findAll();
                        PairLogger.log("mtest", "syncsdk pagess2  " + pages.size());
                        // With no pages in the realm, matching is skipped, updatePageSyncState is
                        // not called, and every page is treated as new.
                        if (results != null && results.size() > 0) {
                            boolean changeDoc = false;
                            String changeDocId = "";
                            // Walks backwards so removing the page at i does not shift pages still
                            // to be visited.
                            for (int i = pages.size() - 1; i >= 0; i--) {
                                Page page = pages.get(i);
                                // Each page's sync state is set to 0 whether or not it matches a
                                // stored page.
                                dbHelper.updatePageSyncState(page.get_id(), 0);
                                for (RlmPageItem temp : results) {
                                    if (page.get_id().equals(temp.getId())) {
                                        // A page whose doc id differs from the stored one records
                                        // the stored (old) doc id. Only one is kept, the last one
                                        // met in this backward walk.
                                        if (!page.getDoc_id().equals(temp.getDocId())) {
                                            changeDoc = true;
                                            changeDocId = temp.getDocId();
                                        }
                                        // Only a strictly newer local time counts: stored 100 with
                                        // local 100 is skipped, local 101 is pushed. The diff is
                                        // taken before mergePageItem so it compares against the
                                        // old values.
                                        if (page.getUpdate_time() > temp.getUpdateTime()) {
                                            RlmPageItem rlmPageItem = EntityConverter.toRlmPageItem(page, prefs.getTeamId());
                                            RlmPageItem patch = EntityConverter.pageItemChanges(rlmPageItem, temp);
                                            updatePages.add(patch);
                                            mergePageItem(rlmPageItem, temp);
                                        }
                                        // Matched pages leave the list whatever their times, so
                                        // the pages left afterwards are the ones the realm lacks.
                                        pages.remove(i);
                                        break;
                                    }
                                }
                            }
                            //页面所属文档改变时，该文档的页也一并比较后push
                            if (changeDoc && !TextUtils.isEmpty(changeDocId)) {
                                // The old doc's pages from the local DB are appended and run
                                // through the same match-and-merge pass. Any of them the realm
                                // lacks stay in the list and are inserted below.
                                List<Page> addPages = dbHelper.getDocPages(changeDocId);
                                pages.addAll(addPages);
                                for (int i = pages.size() - 1; i >= 0; i--) {
                                    Page page = pages.get(i);
                                    for (RlmPageItem temp : results) {
                                        if (page.get_id().equals(temp.getId())) {
                                            if (page.getUpdate_time() > temp.getUpdateTime()) {
                                                RlmPageItem rlmPageItem = EntityConverter.toRlmPageItem(page, prefs.getTeamId());
                                                RlmPageItem patch = EntityConverter.pageItemChanges(rlmPageItem, temp);
                                                updatePages.add(patch);
                                                mergePageItem(rlmPageItem, temp);
                                            }
                                            pages.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        PairLogger.log("mtest", "syncsdk pagess3 " + pages.size());
                        // Remaining pages are converted, written to the realm and collected for a
                        // single insert push.
                        for (int i = 0; i < pages.size(); i++) {
                            RlmPageItem rlmPageItem = EntityConverter.toRlmPageItem(pages.get(i), prefs.getTeamId());
                            insertPages.add(rlmPageItem);
                            realm.insertOrUpdate(rlmPageItem);
                        }
                        if (insertPages.size() > 0) {
                            PairLogger.log("mtest", "syncsdk pagess4 " + JsonUtils.toJson(insertPages) + " ");
                            // Raw List casts let the RlmPageItem lists go to pushUpdates, which
                            // takes List<Object>.
                            pushUpdates((List) insertPages, false);
                        }
                        if (updatePages.size() > 0) {
                            PairLogger.log("mtest", "syncsdk pagess5 " + results.size() + "  " + JsonUtils.toJson(updatePages));
                            pushUpdates((List) updatePages, true);
                        }
                    }
                });
    }

    /**
     * Builds a user record from local prefs, using the same filter mapping as onLoginSuccess and a
     * register payload as the device entry. It stores the record synchronously on the calling
     * thread through insertOrMergeUser. If the user was new, the application's user realm listener
     * is added after the realm is closed.
     */
    public void createLocalUser(Context context) {
        ScannerDBHelper dbHelper = new ScannerDBHelper(context);
        RlmUser localUser = new RlmUser();
        localUser.setUid(prefs.getUserId());
        localUser.setTeamId(prefs.getTeamId());
        localUser.setId(prefs.getUserId());
        localUser.setIsSyncCloud(prefs.getCloudSyncClose() != true);

        String[] sizes = context.getResources().getStringArray(R.array.page_size);
        // getPageSize is used as an index into page_size, so an index outside the array throws.
        String size = sizes[prefs.getPageSize()];
        localUser.setDefaultPdfPageSize("" + size);
        localUser.setReceiveEmail(prefs.getEmail());
        int processId = prefs.getProcessId();
        int defautlFilter;
        if (processId == 0) {
            defautlFilter = 4;
        } else if (processId == 1) {
            defautlFilter = 1;
        } else if (processId == 2) {
            defautlFilter = 3;
        } else if (processId == 3) {
            defautlFilter = 2;
        } else if (processId == 4) {
            defautlFilter = 7;
        } else {
            defautlFilter = 3;
        }
        localUser.setDefaultFilter(defautlFilter);
        RealmList<String> commonDevices = localUser.getCommonDevices();
        if (commonDevices == null) {
            commonDevices = new RealmList<>();
        }
        commonDevices.add(AccountDialogs.buildRegisterPayload(context));
        localUser.setCommonDevices(commonDevices);
        localUser.setDefaultShareFormat(0);
        AtomicBoolean isNewUser = new AtomicBoolean(false);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        // executeTransaction is synchronous, so isNewUser holds its final value once it returns.
        realm.executeTransaction(realm1 -> insertOrMergeUser(localUser, context, isNewUser, realm1));
        if (!realm.isClosed()) {
            realm.close();
        }
        if (isNewUser.get()) {
            if (isNewUser.get()) {
                app.addUserRealmListener();
            }
        }

    }

    /**
     * Stores a user record from elsewhere, matched by _id and uid, without pushing. A stored user
     * is patched by mergeUser. Otherwise the record is inserted and marked new. For a new user,
     * after the realm is closed, onUserSynced rebuilds its device list and refreshes prefs and
     * callbacks, then the user listener is added.
     */
    public void saveUser(RlmUser rlmUser) {
        AtomicBoolean isNewUser = new AtomicBoolean(false);
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmUser, isNewUser, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                        if (isNewUser.get()) {
                            onUserSynced(context, rlmUser);
                            app.addUserRealmListener();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(RlmUser rlmUser, AtomicBoolean isNewUser, Realm realm) {
                        RlmUser stored = realm.where(RlmUser.class).equalTo("_id", rlmUser.getId())
                                .equalTo("uid", rlmUser.getUid()).findFirst();
                        if (stored != null && !TextUtils.isEmpty(stored.getUid())) {
                            PairLogger.log("mtest", "syncsdk change user  1");
                            mergeUser(rlmUser, stored);
                        } else {
                            PairLogger.log("mtest", "syncsdk change user  2" + Thread.currentThread());
                            try {
                                realm.insertOrUpdate(rlmUser);
                            } catch (Exception e) {

                            }
                            // Set even when insertOrUpdate threw, so the new-user steps still run
                            // afterwards.
                            isNewUser.set(true);
                        }
                    }
                });
    }

    public void saveDoc(RlmDoc rlmDoc) {
        // Saves the doc and pushes the change to the cloud.
        storeDoc(rlmDoc, true);
    }

    /**
     * Same upsert-and-push flow as storeSign, matched by _id and uid. The diff is pushed before
     * mergeDoc, whose update-time fallback then applies to the stored doc.
     */
    public void storeDoc(RlmDoc rlmDoc, boolean writeCloud) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmDoc, writeCloud, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(RlmDoc rlmDoc, boolean writeCloud, Realm realm) {
                        RlmDoc existing = realm.where(RlmDoc.class).equalTo("_id", rlmDoc.getId())
                                .equalTo("uid", rlmDoc.getUid()).findFirst();
                        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
                            if (writeCloud) {
                                RlmDoc updated = EntityConverter.docChanges(rlmDoc, existing);
                                pushUpdate(updated, true);
                            }
                            mergeDoc(rlmDoc, existing);
                        } else {
                            realm.insertOrUpdate(rlmDoc);
                            if (writeCloud) {
                                pushUpdate(rlmDoc, false);
                            }
                        }
                    }
                });
    }

    /**
     * Per-element upsert of docs, each in its own transaction, with errors logged; false if any
     * doc threw.
     */
    public boolean upsertDocs(List<RlmDoc> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            try {
                realm.executeTransaction(realm1 -> upsertDocAt(list, index, realm1));
            } catch (Exception e) {
                allSucceeded.set(false);
                PairLogger.log("mtest", "syncsdk change doc error " + e.toString());
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        return allSucceeded.get();
    }

    public void saveFolder(RlmFolder rlmFolder) {
        // Saves the folder and pushes the change to the cloud.
        storeFolder(rlmFolder, true);
    }

    /**
     * Same upsert-and-push flow as storeSign for folders. The diff is pushed before mergeFolder
     * updates the stored folder; a new folder is inserted and pushed as an insert.
     */
    public void storeFolder(RlmFolder rlmFolder, boolean writeCloud) {
        RealmManager.getInstance().getRealmInThreadWithLogin(
                prefs.getTeamId(), AppName.TinyScan, new RealmManager.RealmCallback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        realm.executeTransaction(realm1 -> runTransaction(rlmFolder, writeCloud, realm1));
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    private void runTransaction(RlmFolder rlmFolder, boolean writeCloud, Realm realm) {
                        RlmFolder existing = realm.where(RlmFolder.class).equalTo("_id", rlmFolder.getId())
                                .equalTo("uid", rlmFolder.getUid()).findFirst();
                        if (existing != null && !TextUtils.isEmpty(existing.getUid())) {
                            if (writeCloud) {
                                RlmFolder updated = EntityConverter.folderChanges(rlmFolder, existing);
                                pushUpdate(updated, true);
                            }
                            mergeFolder(rlmFolder, existing);
                        } else {
                            realm.insertOrUpdate(rlmFolder);
                            if (writeCloud) {
                                pushUpdate(rlmFolder, false);
                            }
                        }
                    }

                });
    }

    /**
     * Per-element upsert of folders, each in its own transaction, with errors logged; false if any
     * folder threw.
     */
    public boolean upsertFolders(List<RlmFolder> list) {
        AtomicBoolean allSucceeded = new AtomicBoolean(true);
        Realm realm = RealmManager.getInstance().getRealmInThread(prefs.getTeamId(), AppName.TinyScan);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            try {

                realm.executeTransaction(realm1 -> upsertFolderAt(list, index, realm1));
            } catch (Exception e) {
                allSucceeded.set(false);
                PairLogger.log("mtest", "syncsdk change folder error " + e.toString());
            }
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        return allSucceeded.get();
    }
}
