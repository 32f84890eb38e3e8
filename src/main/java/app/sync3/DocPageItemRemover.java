/*
 * Deletes every stored page item of one document for one user, as a RealmManager callback. When a
 * Realm is supplied, onSuccess opens a synchronous transaction and then closes the Realm if it is
 * still open. Inside the transaction, deleteDocPageItems collects the matching page ids and asks
 * the server to delete them as pages. It can also queue id-only stubs through
 * cloudSyncManager.pushDeleteList before removing the rows locally.
 */
package app.sync3;

import com.obrevio.login.loginbean.RlmPageItem;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.FileType;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

class DocPageItemRemover implements RealmManager.RealmCallback {
    private final String docId;
    private final String uid;
    /**
     * When true, each matched page also yields a stub holding its id and the current team id, and
     * the stubs are passed together to cloudSyncManager.pushDeleteList.
     */
    private final boolean notifyRemoved;
    private final CloudSyncManager cloudSyncManager;

    DocPageItemRemover(CloudSyncManager cloudSyncManager, String docId, String uid, boolean notifyRemoved){
        this.cloudSyncManager = cloudSyncManager;
        this.docId = docId;
        this.uid = uid;
        this.notifyRemoved = notifyRemoved;
    }
    @Override
    public void onSuccess(Realm realm) {
        realm.executeTransaction(tr -> {deleteDocPageItems(docId,uid,notifyRemoved,tr);
        });
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public void onFailure(String msg) {

    }

    private void deleteDocPageItems(String docId, String uid,
                                    boolean notifyRemoved, Realm tr) {
        // The match is on doc_id, not _id, so every page of the document is selected; for example,
        // three pages stored under one doc_id for this uid give three ids and, if notifyRemoved is
        // true, three stubs.
        RealmResults<RlmPageItem> rPageItems = tr.where(RlmPageItem.class).equalTo("doc_id", docId)
                .equalTo("uid", uid).findAll();
        List<RlmPageItem> pageItems = new ArrayList<>();
        if (rPageItems != null && rPageItems.size() > 0) {
            List<String> pageids = new ArrayList<>();
            for (int i=0;i<rPageItems.size();i++){
                pageids.add(rPageItems.get(i).getId());
                if(notifyRemoved){
                    // The stub is a new unmanaged object carrying only the id and team id, so it
                    // can still be read after the managed rows are deleted further down.
                    RlmPageItem rlmPageItem = new RlmPageItem();
                    rlmPageItem.setId(rPageItems.get(i).getId());
                    rlmPageItem.setTeamId(CloudSyncManager.getPrefs().getTeamId());
                    pageItems.add(rlmPageItem);
                }
            }
            if(pageids.size()>0){
                try {
                    CHttpManager.getInstance().deleteCloudData(CloudSyncManager.getPrefs().getUserId(), CloudSyncManager.getPrefs().getLoginToken(), pageids, FileType.page, new DocPageItemRemoverCallback(this));
                } catch (Exception e) {
                }
            }
            if (notifyRemoved) {
                cloudSyncManager.pushDeleteList(pageItems);
            }
            // Local removal comes last because the ids and stubs above are read from these managed
            // results, and it runs whether or not the server request threw.
            rPageItems.deleteAllFromRealm();
        }
    }
}
