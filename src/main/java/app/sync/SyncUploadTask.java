/*
 * One upload or download job run on SyncTaskManager's pool, identified by type, destination path
 * and sequence. call() picks the transfer by type and sends it through CHttpManager. Its callback
 * sets MyApplication.syncfailed on failure, forwards the outcome to the caller's callback, then
 * runs onTaskFinished. onTaskFinished removes the task's key, posts progress and, for the first
 * sync, posts the overall result.
 */
package app.sync;

import app.util.EventPoster;

import android.util.Log;

import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.utiltools.BitmapTools;
import com.quatetro.phplogin.login.CHttpManager;

import java.util.concurrent.Callable;

public class SyncUploadTask  implements Callable {
    public int type;//1 上传文件 3下载文件
    public String sourcePath;
    public String fileName;
    public long sequence;
    public String path;

    private CHttpManager.CHttpCallBack callback;


    public SyncUploadTask(int type, String destPath, long seq, String sourcePath, String fileName, CHttpManager.CHttpCallBack callback){
        this.type = type;
        this.path = destPath;
        this.sourcePath = sourcePath;
        this.fileName = fileName;
        this.sequence = seq;
        this.callback = callback;
    }

    /**
     * Runs under the same lock as SyncTaskManager.enqueue. The removed key must match the
     * type+path+sequence key that enqueue built, or it stays in pendingKeys.
     */
    private void onTaskFinished(){
        synchronized (SyncTaskManager.pendingKeys) {

        SyncTaskManager.pendingKeys.remove(this.type+this.path+this.sequence);
        // Only the task that empties pendingKeys during the first sync posts the result, which is
        // true unless some task set syncfailed. Both flags are reset, so the result posts once
        // until firstsync is set again.
        if(MyApplication.firstsync&&SyncTaskManager.pendingKeys.size()==0){
            MyApplication.firstsync=false;
            if(MyApplication.syncfailed) {
                EventPoster.postSyncResult(false);
            }else {
                EventPoster.postSyncResult(true);
            }
            MyApplication.syncfailed=false;
        }
        // Share of the batch already finished: with 4 submitted and 1 pending, 3/4*100 = 75.
        int percent = (int) ((double)(SyncTaskManager.submittedKeys.size() - SyncTaskManager.pendingKeys.size())/SyncTaskManager.submittedKeys.size()*100);
        Log.v("mtest","aaaaaaaaaevent size "+SyncTaskManager.submittedKeys.size()+"  "+SyncTaskManager.pendingKeys.size()+" "+percent);
        // Cleared only after the percentage is computed, so the last task posts 100 and the next
        // batch counts from zero.
        if(SyncTaskManager.pendingKeys.size() == 0){
            SyncTaskManager.submittedKeys.clear();
        }
        EventPoster.postSyncPrecent(""+percent);
        }
    }

    @Override
    public Object call() {
        if(this.type == 1){
            // Thumbnails are re-encoded with BitmapTools.compressToJpegBytes before upload; every
            // other path sends the file's bytes as read.
            if(this.path.endsWith("_thumb.jpg")){

                CHttpManager.getInstance().uploadFile(this.path, BitmapTools.compressToJpegBytes(this.sourcePath), this.fileName, new CHttpManager.CHttpCallBack() {
                    @Override
                    public void onFailure(String message) {
                        MyApplication.syncfailed=true;
                        if(callback != null) {
                            callback.onFailure(message);
                        }
                        onTaskFinished();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if(callback != null) {
                            callback.onSuccess(object);
                        }
                        onTaskFinished();
                    }
                });

            } else {
                CHttpManager.getInstance().uploadFile(this.path, BitmapTools.readFileBytes(this.sourcePath), this.fileName, new CHttpManager.CHttpCallBack() {
                    @Override
                    public void onFailure(String message) {
                        MyApplication.syncfailed=true;
                        if(callback != null) {
                            callback.onFailure(message);
                        }
                        onTaskFinished();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if(callback != null) {
                            callback.onSuccess(object);
                        }
                        onTaskFinished();
                    }
                });
            }
        } else if(this.type==3){
            Log.v("mtest"," aaaaaaaassss download page "+this.path);

            // Download goes from path to fileName, with the same failure flag, forwarding and
            // finish steps as upload.
            CHttpManager.getInstance().downloadFile(this.path, this.fileName,new CHttpManager.CHttpCallBack() {
                @Override
                public void onFailure(String message) {
                    Log.v("mtest"," aaaaaaaassss  realm download pagesource failed"+message.toString());
                    MyApplication.syncfailed=true;
                    if(callback != null) {
                        callback.onFailure(message);
                    }
                    onTaskFinished();
                }

                @Override
                public void onSuccess(Object object) {
                    Log.v("mtest"," aaaaaaaassss  realm download pagesource success" +path);
                    if(callback != null) {
                        callback.onSuccess(object);
                    }
                    onTaskFinished();
                }
            });
        }
        // The Future gets the type and path concatenated, not the transfer outcome, which reaches
        // only the callbacks.
        return  type+path;
    }
}
