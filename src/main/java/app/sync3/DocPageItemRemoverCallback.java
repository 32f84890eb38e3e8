/*
 * HTTP callback that DocPageItemRemover passes to deleteCloudData for the page ids it removes. It
 * keeps a reference to that remover.
 */
package app.sync3;

import com.quatetro.phplogin.login.CHttpManager;

class DocPageItemRemoverCallback implements CHttpManager.CHttpCallBack {
    private final DocPageItemRemover docPageItemRemover;
    DocPageItemRemoverCallback(DocPageItemRemover docPageItemRemover){
        this.docPageItemRemover = docPageItemRemover;
    }

    @Override
    public void onSuccess(Object obj) {

    }
    @Override
    public void onFailure(String msg) {

    }
}
