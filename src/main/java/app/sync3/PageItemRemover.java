/*
 * Deletes one page item, matched on _id and uid, from Realm and from the server, as a RealmManager
 * callback. onSuccess opens a synchronous transaction in which deletePageItems schedules
 * deletePageItemsAsync on an asynchronous transaction. It then closes the Realm if it is still
 * open. The asynchronous step gathers the matching ids, sends a FileType.page delete request, can
 * push a single deletion stub, and removes the rows locally.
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

class PageItemRemover implements RealmManager.RealmCallback {
    private final String id;
    private final String uid;
    /**
     * When true, a single stub built from the id argument and the current team id is passed to
     * cloudSyncManager.pushDelete.
     */
    private final boolean notifyRemoved;
    private final CloudSyncManager cloudSyncManager;

    PageItemRemover(CloudSyncManager cloudSyncManager, String id, String uid, boolean notifyRemoved){
        this.cloudSyncManager = cloudSyncManager;
        this.id = id;
        this.uid = uid;
        this.notifyRemoved = notifyRemoved;
    }
    @Override
    public void onSuccess(Realm realm) {
        realm.executeTransaction(tr -> {deletePageItems(id,uid,notifyRemoved,tr);
        });
        if (!realm.isClosed()) {
            realm.close();
        }

    }

    @Override
    public void onFailure(String msg) {

    }

    private void deletePageItemsAsync(String id, String uid, boolean notifyRemoved, Realm tr) {
        // Every row sharing this _id and uid pair is collected, and all of their ids go into one
        // server request.
        RealmResults<RlmPageItem> rPageItems = tr.where(RlmPageItem.class)
                .equalTo("_id", id).equalTo("uid", uid).findAll();
        if (rPageItems != null && rPageItems.size() > 0) {
            List<String> pageids = new ArrayList<>();
            for (int i = 0; i < rPageItems.size(); i++) {
                pageids.add(rPageItems.get(i).getId());
            }
            if (pageids.size() > 0) {
                try {
                    CHttpManager.getInstance().deleteCloudData(CloudSyncManager.getPrefs().getUserId(), CloudSyncManager.getPrefs().getLoginToken(), pageids, FileType.page, new PageItemRemoverCallback(this));
                } catch (Exception e) {
                }
            }
            if (notifyRemoved) {
                // The stub comes from the id argument rather than from the found rows, so it is
                // pushed once even when several rows match.
                RlmPageItem rlmPageItem = new RlmPageItem();
                rlmPageItem.setId(id);
                rlmPageItem.setTeamId(CloudSyncManager.getPrefs().getTeamId());
                cloudSyncManager.pushDelete(rlmPageItem);
            }
            // Rows are removed only after their ids are read; when no row matches, no request is
            // sent, nothing is pushed and nothing is removed.
            rPageItems.deleteAllFromRealm();
        }
    }

    // schedules the actual deletion in an async transaction
    private void deletePageItems(String id, String uid, boolean notifyRemoved, Realm realm) {
        realm.executeTransactionAsync(tr -> {deletePageItemsAsync(id,uid,notifyRemoved,tr);});
    }
}
