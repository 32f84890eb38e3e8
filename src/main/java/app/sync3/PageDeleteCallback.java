/*
 * HTTP callback that LocalSyncCallback passes to deleteCloudData when a loose page is flagged
 * deleted. It holds that LocalSyncCallback instance.
 */
package app.sync3;

import com.quatetro.phplogin.login.CHttpManager;

class PageDeleteCallback implements CHttpManager.CHttpCallBack {
    private final LocalSyncCallback localSyncCallback;
    PageDeleteCallback(LocalSyncCallback localSyncCallback ){
        this.localSyncCallback = localSyncCallback;
    }
    @Override
    public void onSuccess(Object obj) {

    }
    @Override
    public void onFailure(String msg) {

    }
}
