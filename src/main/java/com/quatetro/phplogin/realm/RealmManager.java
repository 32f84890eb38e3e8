/*
 * Wraps the Realm database and the MongoDB Realm app service behind one shared manager. It picks
 * an app id from the app name and test mode, and builds a single App from it. Users log in and out
 * through that App, and it calls server functions that move images as Base64 text. It also builds
 * one local Realm configuration with a schema migration and opens Realms from it on the caller's
 * thread or asynchronously. The App, its configuration, the sync configuration, the local
 * configuration and a cached UI Realm all live in static fields shared by every caller, and
 * ResetRealm clears part of them.
 */
package com.quatetro.phplogin.realm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quatetro.phplogin.PhpSPUtils;
import com.quatetro.phplogin.bean.LocalImageData;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.PhpHttpMode;

import io.realm.DynamicRealm;
import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.mongodb.App;
import io.realm.mongodb.AppConfiguration;
import io.realm.mongodb.Credentials;
import io.realm.mongodb.User;
import io.realm.mongodb.sync.SyncConfiguration;
import io.realm.mongodb.sync.SyncSession;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.bson.BsonString;

public class RealmManager {
    /**
     * Created lazily by getInstance; ResetRealm sets it back to null, so the next getInstance call
     * builds a fresh manager without a Context until initRealmManager runs again.
     */
    private static RealmManager instance = null;

    // cloud realm
    private static RealmConfiguration config = null;
    /**
     * Sync configuration built on the first getRealmConfig call; its user and partition stay fixed
     * until ResetRealm clears it.
     */
    private static SyncConfiguration configuration = null;
    /**
     * Realm opened by getRealmInUI and handed out again while it stays open; ResetRealm closes and
     * clears it.
     */
    private static Realm defaultRealm = null;
    /**
     * Built on the first getRealmApp call and never cleared in this class, not even by ResetRealm.
     */
    private static App realmApp = null;
    private static AppConfiguration appConfiguration = null;

    /**
     * Rewritten on every getRealmApp call, but only the value in place on the first call goes into
     * appConfiguration.
     */
    private static String appID = "";

    public static String NOT_LOGIN_ERROR = "user not login";

    /**
     * Set by initRealmManager and read only by ResetRealm, which needs it to reach the shared
     * preferences.
     */
    private Context context;

    public static RealmManager getInstance() {
        if (instance == null) {
            instance = new RealmManager();
        }
        return instance;
    }

    public void initRealmManager(Context context){
        this.context = context;
    }

    /**
     * Asks the sync client of the given App to reconnect its sessions now.
     */
    public void reconnectRealm(App app){
        app.getSync().reconnect();
    }

    /**
     * Looks up the sync session for this exact configuration, so it must be the configuration the
     * Realm was opened with.
     */
    public SyncSession.State showSyncSessionState(App app, SyncConfiguration syncConfig){
        SyncSession session = app.getSync().getSession(syncConfig);

        return session.getState();
    }

    public void registerRealmAsync(AppName appName, String userName, String password, RegisterUserCallback callback){
        callback.onSuccess();
    }

    /**
     * Non-blocking email and password login: the App answers on its own callback, and success
     * hands over the logged-in User while failure passes the raw error.
     */
    public void loginRealmAsync(AppName appName, String email, String realmPass, LoginUserCallback callback){
        Credentials emailPasswordCredentials = Credentials.emailPassword(email, realmPass);
        getRealmApp(appName).loginAsync(emailPasswordCredentials, (result) -> {
            if (result.isSuccess()){
                User user = result.get();
                callback.onSuccess(user);
            } else {
                callback.onFailure(result.getError());
            }
        });
    }

    /**
     * Blocking form of loginRealmAsync: it waits for the server and throws on failure instead of
     * using a callback, so it belongs on a background thread.
     */
    public User loginRealm(AppName appName, String email, String realmPass) {
        Credentials emailPasswordCredentials = Credentials.emailPassword(email, realmPass);
        User user;
        App app = getRealmApp(appName);
        user = app.login(emailPasswordCredentials);
        return user;
    }


    /**
     * Logs in with anonymous credentials and reports through the same callback type as the email
     * login, logging the outcome under the AUTH tag.
     */
    public void RealmAnonymousLogin(AppName appName, String email, LoginUserCallback callback) {
        Credentials anonymousCredentials = Credentials.anonymous();
        AtomicReference<User> user = new AtomicReference<>();
        getRealmApp(appName).loginAsync(anonymousCredentials, (result) -> {
            if (result.isSuccess()) {
                Log.v("AUTH", "Successfully authenticated anonymously.");
                callback.onSuccess(result.get());
            } else {
                callback.onFailure(result.getError());
                Log.e("AUTH", result.getError().toString());
            }
        });
    }

    /**
     * Logs out whichever user the App currently holds; the failure branch passes only the error
     * message text.
     */
    public void logOutRealm(App app, LogOutCallback callback) {
        User user = app.currentUser();
        user.logOutAsync(result -> {
            if (result.isSuccess()) {
                callback.onSuccess();
            } else {
                callback.onFailure(result.getError().getErrorMessage());
            }
        });
    }

    /**
     * Only the first call builds the sync configuration, using the App's current user and the
     * given partition. Later calls return it unchanged whatever arguments they pass.
     */
    public SyncConfiguration getRealmConfig(AppName appName, String partition){
        if (configuration == null) {
            User user = getRealmUser(appName);
            // waitForInitialRemoteData makes the first open of this Realm wait until the server's
            // data has downloaded.
            configuration = new SyncConfiguration.Builder(user, partition)
                    .allowQueriesOnUiThread(true)
                    .allowWritesOnUiThread(true)
                    .waitForInitialRemoteData()
                    .build();
            // Removes any local file for this configuration right after it is built, so the first
            // open starts from the remote data.
            Realm.deleteRealm(configuration);
        }
        return configuration;
    }

    /**
     * Builds the local Realm configuration once, under the instance lock, and returns the same
     * object afterwards.
     */
    public synchronized RealmConfiguration RealmConfiguration(){
        if (config == null) {
            // The file is named myrealm.realm at schema version 3; opening a file with a lower
            // version runs the migration below.
            config = new RealmConfiguration.Builder().name("myrealm.realm")
                    .schemaVersion(3).migration(new RealmMigration() {
                        @Override
                        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                            RealmSchema schema = realm.getSchema();
                            // Steps run in sequence: a file at version 1 gets doc_footer, then
                            // oldVersion becomes 2 so it also gets doc_numbering; a file at
                            // version 2 gets only doc_numbering.
                            if (oldVersion == 1) {
                                RealmObjectSchema docSchema = schema.get("RlmDoc");
                                if (docSchema != null) {
                                    docSchema.addField("doc_footer", String.class);
                                }
                                oldVersion++;
                            }
                            if (oldVersion == 2) {
                                RealmObjectSchema docSchema = schema.get("RlmDoc");
                                if (docSchema != null) {
                                    docSchema.addField("doc_numbering", String.class);
                                }
                            }
                        }

                        @Override
                        public boolean equals(Object obj) {
                            // Realm compares configurations when a file is opened again. Treating
                            // every instance of this migration class as equal keeps those
                            // comparisons from failing on a new anonymous instance.
                            return obj != null && obj.getClass().equals(getClass());
                        }

                        @Override
                        public int hashCode() {
                            // Matches equals: every instance hashes the same because equality
                            // depends only on the class.
                            return getClass().hashCode();
                        }
                    })
                    .allowWritesOnUiThread(true)
                    .allowQueriesOnUiThread(true)
                    .build();
        }
        return config;
    }

    /**
     * Opens the local Realm synchronously on the calling thread. The returned Realm belongs to
     * that thread, and the caller must close it.
     */
    public Realm getRealmInThread(String partition, AppName appName){
        return Realm.getInstance(RealmConfiguration());
    }

    public interface RealmCallback {
        void onSuccess(Realm realm);

        void onFailure(String msg);
    }

    /**
     * Opens the local Realm synchronously and passes it straight to onSuccess on the calling
     * thread.
     */
    public void getRealmInThreadWithLogin(String partition, AppName appName, RealmCallback callback){
        callback.onSuccess(Realm.getInstance(RealmConfiguration()));
    }

    /**
     * Hands back the cached Realm while it is open. Otherwise it opens one asynchronously, stores
     * it in defaultRealm and then reports it.
     */
    public void getRealmInUI(String partition, AppName appName, Realm.Callback callback){
        if (defaultRealm == null || defaultRealm.isClosed()) {
            // The asynchronous open delivers its result on the calling thread's looper, so this
            // branch needs a looper thread such as the UI thread.
            Realm.getInstanceAsync(RealmConfiguration(), new Realm.Callback() {
                @Override
                public void onSuccess(Realm realm) {
                    defaultRealm = realm;
                    callback.onSuccess(defaultRealm);
                }

                @Override
                public void onError(Throwable exception) {
                    callback.onError(exception);
                }
            });
        } else {
            callback.onSuccess(defaultRealm);
        }
    }

    /**
     * Returns the App's current user, which is null when nobody is logged in.
     */
    public User getRealmUser(AppName appName) {
        App app = getRealmApp(appName);
        return app.currentUser();
    }

    /**
     * Chooses an app id from the app name, with separate tables for test mode and normal mode. The
     * configuration and App are built only on the first call, and every call returns that same
     * App.
     */
    public App getRealmApp(AppName appName) {
        if (PhpHttpMode.getInstance().isTESTMODE()) {
            switch (appName) {
                case Expense:
                    appID = "YOUR_EXPENSE_TEST_APP_ID";
                    break;
                case CheckBook:
                    appID = "YOUR_CHECKBOOK_TEST_APP_ID";
                    break;
                case InvoiceNow:
                    appID = "YOUR_INVOICENOW_TEST_APP_ID";
                    break;
                case TinyScan:
                    appID = "YOUR_TINYSCAN_TEST_APP_ID";

                    break;
                case HoursKeeper:
                    appID = "YOUR_HOURSKEEPER_TEST_APP_ID";

                    break;
                case MonthlyCycles:
                    appID = "YOUR_MONTHLYCYCLES_TEST_APP_ID";
                    break;
                case PocketSchedule:
                    appID = "YOUR_POCKETSCHEDULE_TEST_APP_ID";
                    break;
                case BabyLog:
                    appID = "YOUR_BABYLOG_TEST_APP_ID";
                    break;
                case Famcal:
                    appID = "YOUR_FAMCAL_APP_ID";
                    break;
                // Names not listed leave appID at whatever the previous call set.
                default:
                    break;
            }
        } else {
            switch (appName) {
                case Expense:
                    appID = "YOUR_EXPENSE_APP_ID";
                    break;
                case CheckBook:
                    appID = "YOUR_CHECKBOOK_APP_ID";

                    break;
                case InvoiceNow:
                    appID = "YOUR_INVOICENOW_APP_ID";

                    break;
                case TinyScan:
                    appID = "YOUR_TINYSCAN_APP_ID";

                    break;
                case HoursKeeper:
                    appID = "YOUR_HOURSKEEPER_APP_ID";

                    break;
                case MonthlyCycles:
                    appID = "YOUR_MONTHLYCYCLES_APP_ID";
                    break;
                case PocketSchedule:
                    appID = "YOUR_POCKETSCHEDULE_APP_ID";
                    break;
                case BabyLog:
                    appID = "YOUR_BABYLOG_APP_ID";
                    break;
                case Famcal:
                    appID = "YOUR_FAMCAL_APP_ID";
                    break;
                default:
                    break;
            }
        }
        // Only the first call reaches this builder, so the appID chosen then is the one the App
        // keeps.
        if (appConfiguration == null) {
            appConfiguration = new AppConfiguration.Builder(appID)
                    .appName("10.18.0")
                    .build();
        }
        if (realmApp == null) {
            realmApp = new App(appConfiguration);
        }
        return realmApp;
    }

    /**
     * Calls the server function downloadFile with the file name and expects a BsonString holding
     * Base64 data. That data is decoded and written through base64ToFile.
     */
    public void downloadImageWithName(App app, String fileName, String destinationFolder, DownloadImageCallBack callback) {
        User user = app.currentUser();
        // The server function receives exactly one argument, the file name.
        List<String> args = Arrays.asList(fileName);

        if (user != null) {
            user.getFunctions()
                    .callFunctionAsync("downloadFile", args, BsonString.class, result -> {
                        if (result.isSuccess()) {
                            BsonString encodeStr = result.get();
                            String base64Str = encodeStr.getValue();
                            // destinationFolder is used as the output file path, so it must name a
                            // file, not a directory. That path reaches onSuccess once written;
                            // a failed write reaches onFailure.
                            String path = base64ToFile(base64Str, destinationFolder);
                            if (path != null) {
                                callback.onSuccess(path);
                            } else {
                                callback.onFailure("Download Failed");
                            }
                        } else {
                            callback.onFailure(result.getError().getErrorMessage());
                        }
                    });
        } else {
            // Without a logged-in user no server call is made and the callback fails at once with
            // the same message as a failed write.
            callback.onFailure("Download Failed");
        }
    }

    public interface DownloadImageCallBack {
        void onSuccess(String folder);

        void onFailure(String msg);
    }

    /**
     * Calls the server function uploadFile with three string arguments in this order: Base64 data,
     * image name, image type.
     */
    public void uploadImage(App app, LocalImageData imageData, UploadImageCallback callback) {
        User user = app.currentUser();
        List<String> args = Arrays.asList(imageData.getImageData(), imageData.getImageName(), imageData.getImageType());

        if (user != null) {
            user.getFunctions()
                    .callFunctionAsync("uploadFile", args, String.class, result -> {
                        // The string the function returns is ignored; success needs only a result
                        // without an error.
                        if (result.isSuccess()) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(result.getError().getErrorMessage());
                        }
                    });
        } else {
            // With no logged-in user the request is never sent.
            callback.onFailure("Upload Failed");
        }
    }

    public interface UploadImageCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * convert image to base64
     *
     * @param imagePath image path
     * @return base64 encode
     */
    public String imageToBase64(String imagePath) {
        // An empty or null path returns null before any file access.
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        String result = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imagePath);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            // NO_WRAP produces a single line of Base64 with no line breaks, the same flag
            // base64ToFile uses to decode.
            result = Base64.encodeToString(bytes, Base64.NO_WRAP);

        } catch (Exception e) {
            // Any failure, including a missing file, leaves result null, which is what the caller
            // gets back.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * convert base64 to images
     *
     * @param base64 data
     * @param path   image path
     */
    public String base64ToFile(String base64, String path) {
        // Decodes without catching, so Base64 text that does not parse makes Base64.decode throw
        // before any file is opened.
        byte[] data = Base64.decode(base64, Base64.NO_WRAP);
        for (int i = 0; i < data.length; i++) {
            if (data[i] < 0) {
                //调整异常数据
                data[i] += 256;
            }
        }
        OutputStream outputstream = null;
        try {
            // FileOutputStream truncates an existing file at this path or creates a new one, so
            // earlier content is replaced.
            outputstream = new FileOutputStream(path);
            outputstream.write(data);
            outputstream.flush();
            // Closed here on success and again in finally; the finally close covers the case where
            // write or flush throws first.
            outputstream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null is returned above when opening or writing the file failed.
        return path;
    }

    /**
     * Writes the given bytes unchanged in meaning to imagePath, with the same null-on-failure rule
     * as the Base64 overload. The loop works on the caller's array itself, since data is the same
     * reference.
     */
    public String base64ToFile(byte[] bytes, String imagePath) {

        byte[] data = bytes;
        for (int i = 0; i < data.length; i++) {
            if (data[i] < 0) {
                //调整异常数据
                data[i] += 256;
            }
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imagePath);
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    public interface RegisterUserCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public interface LogOutCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public interface LoginUserCallback {
        void onSuccess(User user);

        void onFailure(Throwable error);
    }

    /**
     * Creates one empty object of the given model class inside an asynchronous write transaction.
     * The callbacks run on the thread that owns the Realm passed in.
     */
    public void createTableWithClass(Realm realm, Class tableName, CreateTableCallback callback) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The Realm used here is the background one the transaction hands in, not the
                // outer Realm.
                realm.createObject(tableName);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                // Passes the cause of the error rather than the error itself, so onFailure can
                // receive null when the error has no cause.
                callback.onFailure(e.getCause());
            }
        });
    }

    public interface CreateTableCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }

    /**
     * Each Range array carries start index and length pairs from an OrderedCollectionChangeSet,
     * grouped by insertion, change or deletion.
     */
    public interface RealmChangeCallback {

        void onInsert(OrderedCollectionChangeSet.Range[] range);

        void onUpdate(OrderedCollectionChangeSet.Range[] range);

        void onDelete(OrderedCollectionChangeSet.Range[] range);
    }

    /**
     * Resets the session state. It needs initRealmManager to have supplied a Context, because the
     * first step writes to shared preferences through it.
     */
    public void ResetRealm() {
        // Stores an empty user id in the preferences.
        PhpSPUtils.getInstance(context).putString(PhpSPUtils.PHP_USER_UID, "");
        if (defaultRealm !=null && !defaultRealm.isClosed()){
            // Listeners are removed before close so that none stays attached to the Realm being
            // closed.
            defaultRealm.removeAllChangeListeners();
            defaultRealm.close();
        }
        defaultRealm=null;
        // Dropping the instance and the sync configuration makes the next getInstance and
        // getRealmConfig build fresh ones. The local configuration, App and app configuration stay
        // as they were.
        instance = null;
        configuration = null;
    }
}
