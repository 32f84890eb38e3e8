/*
 * HTTP callback that SignRemover passes to deleteCloudData. It keeps a reference to that remover.
 */
package app.sync3;

import com.quatetro.phplogin.login.CHttpManager;

class SignRemoverCallback implements CHttpManager.CHttpCallBack {
    private final SignRemover signRemover;
    SignRemoverCallback(SignRemover signRemover){
        this.signRemover = signRemover;
    }
    @Override
    public void onSuccess(Object obj) {

    }
    @Override
    public void onFailure(String msg) {

    }
}
