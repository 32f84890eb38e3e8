/*
 * HTTP callback that PageItemRemover passes to deleteCloudData. It keeps a reference to that
 * remover.
 */
package app.sync3;

import com.quatetro.phplogin.login.CHttpManager;

class PageItemRemoverCallback implements CHttpManager.CHttpCallBack {
    private final PageItemRemover pageItemRemover;
    PageItemRemoverCallback(PageItemRemover pageItemRemover){
        this.pageItemRemover = pageItemRemover;
    }
    @Override
    public void onSuccess(Object obj) {

    }
    @Override
    public void onFailure(String msg) {

    }
}
