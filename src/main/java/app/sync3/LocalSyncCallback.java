/*
 * Moves locally changed records from the scanner database into Realm and on to the cloud sync
 * queue. When RealmManager supplies a Realm, onSuccess runs syncLocalChanges in one transaction
 * and then closes the Realm. The lists are handled in a fixed order: signs, watermarks, tags,
 * folders, loose pages, and finally docs together with their own pages. For each item, a deletion
 * flag removes the matching Realm rows. Otherwise EntityConverter builds a Realm record, which is
 * inserted and pushed when no stored row exists, or diffed, pushed and merged when one does. The
 * new sync state is then written back through dbHelper.
 */
package app.sync3;

import android.text.TextUtils;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.SignDao;
import com.obrevio.entity.TagDao;
import com.obrevio.entity.ScanSettings;
import com.obrevio.login.loginbean.RlmDoc;
import com.obrevio.login.loginbean.RlmFolder;
import com.obrevio.login.loginbean.RlmPageItem;
import com.obrevio.login.loginbean.RlmSign;
import com.obrevio.login.loginbean.RlmTag;
import com.obrevio.login.loginbean.RlmWatermark;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.FileType;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

class LocalSyncCallback implements RealmManager.RealmCallback {

    /**
     * Each list holds rows read from the scanner database; a syncstate or delete_time value on
     * each row decides which branch handles it below.
     */
    private final ArrayList<SignDao> signs;
    /**
     * Scanner database that receives the sync state and reachmax values written back after each
     * item is handled, and that answers the cloud storage quota check.
     */
    private final ScannerDBHelper dbHelper;
    private final ArrayList<ScanSettings> watermarks;
    private final ArrayList<TagDao> tags;
    private final ArrayList<DocSetting> folders;
    private final ArrayList<Page> pages;
    private final ArrayList<DocSetting> docs;
    private final CloudSyncManager cloudSyncManager;


    LocalSyncCallback(CloudSyncManager cloudSyncManager, ArrayList<SignDao> signs, ScannerDBHelper dbHelper, ArrayList<ScanSettings> watermarks, ArrayList<TagDao> tags, ArrayList<DocSetting> folders, ArrayList<Page> pages, ArrayList<DocSetting> docs){
        this.cloudSyncManager = cloudSyncManager;
        this.signs = signs;
        this.dbHelper = dbHelper;
        this.watermarks = watermarks;
        this.tags = tags;
        this.folders = folders;
        this.pages = pages;
        this.docs = docs;
    }

    @Override
    public void onSuccess(Realm realm) {
        // All Realm inserts and deletions commit together in this synchronous transaction; the
        // server delete requests and dbHelper updates made inside it are not Realm operations and
        // are not undone with it.
        realm.executeTransaction(tr -> {
            syncLocalChanges(signs,dbHelper,watermarks,tags,folders,pages,docs,tr);
        });
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public void onFailure(String msg) {

    }

    private void syncLocalChanges(ArrayList<SignDao> signs, ScannerDBHelper dbHelper, ArrayList<ScanSettings> watermarks, ArrayList<TagDao> tags, ArrayList<DocSetting> folders, ArrayList<Page> pages, ArrayList<DocSetting> docs, Realm tr) {
        // Signs use syncstate 2 as the deletion flag: rows matching _id and uid have their ids
        // sent to the server as FileType.sign deletions and are then removed from Realm.
        for (int i = 0; i < signs.size(); i++){
            if(signs.get(i).getSyncstate() == 2){
                RealmResults<RlmSign> deletesigns = tr.where(RlmSign.class).equalTo("_id",signs.get(i).get_id()).equalTo("uid",signs.get(i).getUid()).findAll();
                if(deletesigns != null && deletesigns.size() > 0){
                    List<String> signids = new ArrayList<>();
                    for (int j=0;j<deletesigns.size();j++){
                        signids.add(deletesigns.get(j).getId());
                    }
                    if(signids.size()>0){
                        try {
                            // Any exception from the request is caught here, so the local deletion
                            // below still runs.
                            CHttpManager.getInstance().deleteCloudData(CloudSyncManager.getPrefs().getUserId(), CloudSyncManager.getPrefs().getLoginToken(),signids, FileType.sign,new SignDeleteCallback(this));
                        } catch (Exception e) {
                        }
                    }
                    deletesigns.deleteAllFromRealm();
                }
            }else if(signs.get(i).getSyncstate() == 1 && (signs.get(i).getType() == 0 || signs.get(i).getType() == 1 || signs.get(i).getType()== 3)){
                continue;
            }else{
                // Conversion stamps the current team id read from the shared prefs.
                RlmSign rlmSign = EntityConverter.toRlmSign(signs.get(i), CloudSyncManager.getPrefs().getTeamId());
                RlmSign rsign = tr.where(RlmSign.class).equalTo("_id", rlmSign.getId()).equalTo("uid", rlmSign.getUid()).findFirst();
                // A stored row with an empty uid counts as missing, so insertOrUpdate overwrites
                // it and the whole record is pushed with the flag false.
                if (rsign == null || TextUtils.isEmpty(rsign.getUid())){
                    tr.insertOrUpdate(rlmSign);
                    cloudSyncManager.pushUpdate(rlmSign, false);
                }else{
                    // For an existing row, only the differences found by
                    // EntityConverter.signChanges are pushed with the flag true, and
                    // CloudSyncManager.callMergeSign then receives both the local and the stored
                    // sign.
                    cloudSyncManager.pushUpdate(EntityConverter.signChanges(rlmSign, rsign), true);
                    CloudSyncManager.callMergeSign(cloudSyncManager,rlmSign, rsign);
                }
                // Sync state 0 is written back on both the insert path and the merge path.
                dbHelper.updateSignSyncState(signs.get(i).get_id(),0);
            }

        }


        // Watermarks follow the sign pattern, with two differences: a deletion only removes the
        // Realm rows and sends no server request, and no state is skipped.
        for (int i =0;i<watermarks.size();i++){
            if(watermarks.get(i).getSyncstate() == 2){
                RealmResults<RlmWatermark> deletewatermarks = tr.where(RlmWatermark.class).equalTo("_id",watermarks.get(i).get_id()).equalTo("uid",watermarks.get(i).getUid()).findAll();
                if(deletewatermarks != null && deletewatermarks.size() > 0){
                    deletewatermarks.deleteAllFromRealm();
                }
            }else{
                RlmWatermark rlmWatermark = EntityConverter.toRlmWatermark(watermarks.get(i), CloudSyncManager.getPrefs().getTeamId());
                RlmWatermark watermark =tr.where(RlmWatermark.class).equalTo("_id", rlmWatermark.getId()).equalTo("uid", rlmWatermark.getUid()).findFirst();
                if (watermark == null || TextUtils.isEmpty(watermark.getUid())){
                    tr.insertOrUpdate(rlmWatermark);
                    cloudSyncManager.pushUpdate(rlmWatermark, false);
                }else{
                    cloudSyncManager.pushUpdate(EntityConverter.watermarkChanges(rlmWatermark, watermark), true);
                    CloudSyncManager.callMergeWatermark(cloudSyncManager,rlmWatermark, watermark);
                }
                dbHelper.updateWatermarkSyncState(watermarks.get(i).get_id(),0);
            }
        }


        // Tags use the same delete and upsert handling as watermarks.
        for (int i =0;i<tags.size();i++){
            if (tags.get(i).getSyncstate() == 2){
                RealmResults<RlmTag> deletetags = tr.where(RlmTag.class).equalTo("_id",tags.get(i).get_id()).equalTo("uid",tags.get(i).getUid()).findAll();
                if(deletetags != null && deletetags.size() > 0){
                    deletetags.deleteAllFromRealm();
                }
            }else{
                RlmTag rlmTag = EntityConverter.toRlmTag(tags.get(i), CloudSyncManager.getPrefs().getTeamId());
                RlmTag tag = tr.where(RlmTag.class).equalTo("_id", rlmTag.getId()).equalTo("uid", rlmTag.getUid()).findFirst();
                if (tag ==  null || TextUtils.isEmpty(tag.getUid())){
                    tr.insertOrUpdate(rlmTag);
                    cloudSyncManager.pushUpdate(rlmTag, false);
                }else{
                    cloudSyncManager.pushUpdate(EntityConverter.tagChanges(rlmTag, tag), true);
                    CloudSyncManager.callMergeTag(cloudSyncManager,rlmTag, tag);
                }
                dbHelper.updateTagSyncState(tags.get(i).get_id(),0);
            }
        }


        // Folders use delete_time == 2 rather than syncstate as their deletion flag, and a
        // deletion removes only the Realm rows.
        for (int i = 0; i < folders.size(); i++){
            if(folders.get(i).getDelete_time() == 2){
                RealmResults<RlmFolder> deletefolders = tr.where(RlmFolder.class).equalTo("_id",folders.get(i).get_id()).equalTo("uid",folders.get(i).getUid()).findAll();
                if(deletefolders != null && deletefolders.size()>0){
                    deletefolders.deleteAllFromRealm();
                }
            }else{
                RlmFolder rlmFolder = EntityConverter.toRlmFolder(folders.get(i), CloudSyncManager.getPrefs().getTeamId());
                RlmFolder folder = tr.where(RlmFolder.class).equalTo("_id", rlmFolder.getId()).equalTo("uid", rlmFolder.getUid()).findFirst();
                if (folder == null || TextUtils.isEmpty(folder.getUid())){
                    tr.insertOrUpdate(rlmFolder);
                    cloudSyncManager.pushUpdate(rlmFolder, false);
                }else{
                    cloudSyncManager.pushUpdate(EntityConverter.folderChanges(rlmFolder, folder), true);
                    CloudSyncManager.callMergeFolder(cloudSyncManager,rlmFolder, folder);
                }
                dbHelper.updateFolderSyncState(folders.get(i).get_id(),0);
            }
        }

        // For loose pages, deletion mirrors the sign case: the ids go to the server as
        // FileType.page with a PageDeleteCallback, and the rows are then removed locally.
        for (int i = 0; i < pages.size(); i++){
            Page page = pages.get(i);
            if(page.getDelete_time() == 2){
                RealmResults<RlmPageItem> deletepageitems = tr.where(RlmPageItem.class).equalTo("_id",page.get_id()).equalTo("uid",page.getUid()).findAll();
                if(deletepageitems != null && deletepageitems.size() > 0){
                    List<String> pageids = new ArrayList<>();
                    for(int j=0;j<deletepageitems.size();j++){
                        pageids.add(deletepageitems.get(j).getId());
                    }
                    if(pageids.size()>0){
                        try {
                            CHttpManager.getInstance().deleteCloudData(CloudSyncManager.getPrefs().getUserId(), CloudSyncManager.getPrefs().getLoginToken(), pageids, FileType.page, new PageDeleteCallback(this));
                        } catch (Exception e) {
                        }
                    }

                    deletepageitems.deleteAllFromRealm();
                }
            }else{
                RlmPageItem rlmpageItem = EntityConverter.toRlmPageItem(pages.get(i), CloudSyncManager.getPrefs().getTeamId());
                RlmPageItem pageItem = tr.where(RlmPageItem.class).equalTo("_id", rlmpageItem.getId()).equalTo("uid", rlmpageItem.getUid()).findFirst();
                // A page whose converted record has no page resources is skipped entirely,
                // including the sync state update.
                if(rlmpageItem.getPageResources() != null){
                    if (pageItem==null || TextUtils.isEmpty(pageItem.getUid())){
                        tr.insertOrUpdate(rlmpageItem);
                        cloudSyncManager.pushUpdate(rlmpageItem, false);
                    }else{
                        cloudSyncManager.pushUpdate(EntityConverter.pageItemChanges(rlmpageItem, pageItem), true);
                        CloudSyncManager.callMergePageItem(cloudSyncManager,rlmpageItem, pageItem);
                    }
                    // Only pages in sync state 2 or 6 are reset to 0; a pushed page in any other
                    // state keeps its current state.
                    if(pages.get(i).getSyncstate() == 2 || pages.get(i).getSyncstate() == 6){
                        dbHelper.updatePageSyncState(pages.get(i).get_id(),0);
                    }
                }
            }
        }


        // For docs, delete_time == 2 removes only the Realm rows, and reachmax 1 skips a doc that
        // an earlier run flagged while storage was full.
        for (int i = 0; i < docs.size(); i++){
            if(docs.get(i).getDelete_time() == 2){
                RealmResults<RlmDoc> deletedocs = tr.where(RlmDoc.class).equalTo("_id",docs.get(i).get_id()).equalTo("uid",docs.get(i).getUid()).findAll();
                if(deletedocs != null && deletedocs.size() > 0){
                    deletedocs.deleteAllFromRealm();

                }
            }else if (docs.get(i).getReachmax() == 1){
                continue;
            }else{
                // The doc's pages go into the conversion and are also handled one by one below.
                RlmDoc rlmDoc = EntityConverter.toRlmDoc(docs.get(i), CloudSyncManager.getPrefs().getTeamId(),docs.get(i).getPages());
                RlmDoc doc = tr.where(RlmDoc.class).equalTo("_id", rlmDoc.getId()).equalTo("uid", rlmDoc.getUid()).findFirst();
                // Quota is checked once per doc. When storage is full, none of the doc's pages are
                // touched and the doc's sync state is left unchanged.
                boolean isoverquota = dbHelper.isCloudStorageFull();
                if(!isoverquota){
                    ArrayList<Page> docPages = docs.get(i).getPages();
                    if(docPages != null && docPages.size()>0){
                        for(int j =0 ; j<docPages.size();j++){
                            Page page = docPages.get(j);
                            // A deleted page is removed from the server, using a
                            // DocPageDeleteCallback, and from Realm, just as for loose pages.
                            if(page.getDelete_time() == 2){
                                RealmResults<RlmPageItem> deletepageitems = tr.where(RlmPageItem.class).equalTo("_id",page.get_id()).equalTo("uid",page.getUid()).findAll();
                                if(deletepageitems != null && deletepageitems.size() > 0){
                                    List<String> pageids = new ArrayList<>();
                                    for(int k=0;k<deletepageitems.size();k++){
                                        pageids.add(deletepageitems.get(k).getId());
                                    }
                                    if(pageids.size()>0){
                                        try {
                                            CHttpManager.getInstance().deleteCloudData(CloudSyncManager.getPrefs().getUserId(), CloudSyncManager.getPrefs().getLoginToken(), pageids, FileType.page, new DocPageDeleteCallback(this));
                                        } catch (Exception e) {
                                        }
                                    }
                                    deletepageitems.deleteAllFromRealm();
                                }
                            }else{
                                RlmPageItem rlmpageItem = EntityConverter.toRlmPageItem(page, CloudSyncManager.getPrefs().getTeamId());
                                if(rlmpageItem.getPageResources() != null){
                                    RlmPageItem pageitem =tr.where(RlmPageItem.class).equalTo("_id",rlmpageItem.getId()).equalTo("uid", rlmpageItem.getUid()).findFirst();
                                    if (pageitem == null || TextUtils.isEmpty(pageitem.getUid())){
                                        tr.insertOrUpdate(rlmpageItem);
                                        cloudSyncManager.pushUpdate(rlmpageItem, false);
                                    }else{
                                        cloudSyncManager.pushUpdate(EntityConverter.pageItemChanges(rlmpageItem, pageitem), true);
                                        CloudSyncManager.callMergePageItem(cloudSyncManager,rlmpageItem, pageitem);
                                    }
                                }
                                // Every non-deleted page of the doc is set to sync state 4, even
                                // one with no page resources that was not pushed.
                                dbHelper.updatePageSyncState(page.get_id(),4);
                            }
                        }
                    }
                }
                // For a missing doc, or a stored one with an empty uid, the over-quota case sets
                // reachmax to 1 so the reachmax check above skips the doc next time. Otherwise the
                // doc is inserted, pushed in full and reachmax is cleared to 0.
                if (doc == null || TextUtils.isEmpty(doc.getUid())){
                    // over quota: the doc is only flagged locally, not uploaded
                    if(isoverquota){
                        dbHelper.updateReachMax(rlmDoc.getId(),1);
                    }else{
                        tr.insertOrUpdate(rlmDoc);
                        cloudSyncManager.pushUpdate(rlmDoc, false);
                        dbHelper.updateReachMax(rlmDoc.getId(),0);
                    }

                }else{
                    // An existing doc is diffed, pushed and merged whether or not storage is full.
                    cloudSyncManager.pushUpdate(EntityConverter.docChanges(rlmDoc, doc), true);
                    CloudSyncManager.callMergeDoc(cloudSyncManager,rlmDoc, doc);
                }
                // Sync states 1 to 4 are reset to 0 only when under quota; for example, a doc in
                // state 3 while storage is full stays in state 3.
                if ((docs.get(i).getSyncstate() == 1 || docs.get(i).getSyncstate() == 2 || docs.get(i).getSyncstate() == 3 || docs.get(i).getSyncstate() == 4) && !isoverquota){
                    dbHelper.updateDocSyncState(docs.get(i).get_id(),0);
                }

            }
        }
    }
}
