/*
 * Deletes one sign, matched on _id and uid, as a RealmManager callback. When a Realm is supplied,
 * onSuccess runs deleteSigns in a synchronous transaction and then closes the Realm if it is still
 * open. deleteSigns sends the matching ids to the server as FileType.sign deletions and can push
 * an id-only stub through cloudSyncManager.pushDelete. It then removes the rows from Realm.
 */
package app.sync3;

import com.obrevio.login.loginbean.RlmSign;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.FileType;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

class SignRemover implements RealmManager.RealmCallback {
    private final String id;
    private final String uid;
    /**
     * When true, one stub carrying the id argument and the current team id is pushed, however many
     * rows matched.
     */
    private final boolean notifyRemoved;
    private final CloudSyncManager cloudSyncManager;

    SignRemover(CloudSyncManager cloudSyncManager, String id, String uid, boolean notifyRemoved){
        this.cloudSyncManager = cloudSyncManager;
        this.id = id;
        this.uid = uid;
        this.notifyRemoved = notifyRemoved;
    }
    @Override
    public void onSuccess(Realm realm) {
        realm.executeTransaction(tr -> {
            deleteSigns(id,uid,notifyRemoved,tr);
        });
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public void onFailure(String msg) {

    }

    private void deleteSigns(String id, String uid, boolean notifyRemoved, Realm tr) {
        RealmResults<RlmSign> rSigns = tr.where(RlmSign.class).equalTo("_id", id)
                .equalTo("uid", uid).findAll();
        // When nothing matches, no request is sent, nothing is pushed and nothing is removed.
        if (rSigns != null && rSigns.size() > 0) {
            List<String> signids = new ArrayList<>();
            for (int i=0;i<rSigns.size();i++){
                signids.add(rSigns.get(i).getId());
            }
            if(signids.size()>0){
                try {
                    CHttpManager.getInstance().deleteCloudData(CloudSyncManager.getPrefs().getUserId(), CloudSyncManager.getPrefs().getLoginToken(), signids, FileType.sign, new SignRemoverCallback(this));
                } catch (Exception e) {
                }
            }
            if (notifyRemoved) {
                // The stub is a fresh unmanaged object, so it is independent of the managed rows
                // deleted just after.
                RlmSign rlmSign = new RlmSign();
                rlmSign.setId(id);
                rlmSign.setTeamId(CloudSyncManager.getPrefs().getTeamId());
                cloudSyncManager.pushDelete(rlmSign);
            }
            // Removal follows the server request and the optional push, and it runs even if the
            // request threw.
            rSigns.deleteAllFromRealm();
        }
    }

}
