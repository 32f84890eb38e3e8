/*
 * Runs getCurrentAccount in doInBackground and reports the outcome in onPostExecute. The exception
 * field carries a failure from the worker thread to the main thread, and whenever it is set,
 * onFailure is called instead of onSuccess.
 */
package app.dropbox;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Reads the signed-in Dropbox account off the main thread and hands it, or the failure, to the
 * callback on the main thread.
 */
public class DropboxAccountTask extends AsyncTask<Void, Void, FullAccount> {

    public interface Callback {
        void onSuccess(FullAccount account);

        void onFailure(Exception e);
    }

    private final DbxClientV2 client;
    private final Callback callback;
    /**
     * Written on the worker thread and read in onPostExecute. Null means the call succeeded.
     */
    private Exception exception;

    public DropboxAccountTask(DbxClientV2 client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return client.users().getCurrentAccount();
        } catch (DbxException | RuntimeException e) {
            // Checked Dropbox errors and runtime failures both end in onFailure. Errors are not
            // caught.
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FullAccount account) {
        if (exception != null) {
            callback.onFailure(exception);
        } else {
            callback.onSuccess(account);
        }
    }
}
