/*
 * Sends analytics events to a remote endpoint and, in one overload, to Firebase as well. init must
 * run first: it stores the Activity, package name and version string that every later send reads.
 * Each send builds one JSON record, adds any records that earlier sends left in preferences, and
 * posts them all in one request on a shared background thread. A response with sign equal to 1
 * clears that stored list; any other outcome stores the merged list for the next send, and the
 * result reaches the caller's CallBack on the main thread.
 */
package com.obrevio.orderverify.event;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.orderverify.IDUtils;
import com.obrevio.orderverify.PreferenceUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quatetro.phplogin.login.AppName;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBehaviorManager {
    /**
     * Set only by init; while it is null, the networked overload returns at once without calling
     * the callback.
     */
    private Activity context;
    private String domainUrl = "https://events-test.example/";// test
    private String recordUrl = "sqlRecord/addUserRecord.php";

    private static UserBehaviorManager instance;
    /**
     * Static and single-threaded, so queued sends run in the order they were submitted and never
     * interleave their read and rewrite of the stored backlog.
     */
    private static final Executor EVENT_EXECUTOR = Executors.newSingleThreadExecutor();
    private FirebaseAnalytics firebaseAnalytics;
    private String packageName;

    private String appVersion;

    /**
     * Field names of each uploaded record.
     */
    private static final String CREATE_TIME_STAMP = "create_timestamp";
    private static final String KEY_CHAIN = "keychain";
    private static final String EVENT_NAME = "event_name";
    private static final String APP_VERSION = "app_version";
    private static final String PARAMETERS = "parameters";
    private static final String APP_NAME_KEY = "app_name";
    private static final String RECORDS_KEY = "records";
    /**
     * Response field read to decide success; only the integer 1 counts.
     */
    private String RESULT_KEY = "sign";
    private String ERROR_KEY = "error";
    /**
     * Preference key holding the unsent records as one JSON array string.
     */
    private static final String LOCAL_EVENT_KEY = "local_event_key";

    /**
     * 对外接口。
     */
    public void init(Activity context) {
        this.context = context;
        packageName = context.getApplicationInfo().packageName;
        // For example, versionName "2.1" and version code 21 give "2.1/21"; a null versionName
        // yields "null/21".
        appVersion = getAppVersionName(context) + "/" + getAppVersionCode(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // The returned ID is not kept here; each record calls getUniqueID again.
        IDUtils.getUniqueID(context);
    }

    public interface CallBack {
        void onSuccess(String code);
        void onFailed(String msg);
    }

    /**
     * Lazily creates the shared instance; init must still be called on it before sending.
     */
    public static UserBehaviorManager getInstance() {
        if (instance == null) {
            synchronized (UserBehaviorManager.class) {
                if (instance == null) {
                    instance = new UserBehaviorManager();
                }
            }
        }
        return instance;
    }

    public void logEventRealTimeWithName(String eventName, final String userId, Map<String, String> eventLists, final CallBack callBack) {
        if (context == null) return;
        // All calls share one single-thread executor so that the blocking network call runs
        // off the main thread, one call at a time. The Handler brings the callbacks back to the main thread.
        Executor executor = EVENT_EXECUTOR; // 共用一个线程
        final Handler handler = new Handler(Looper.getMainLooper());
        // Taken in seconds on the calling thread, so the record carries the time of logging rather
        // than the time the queued task runs.
        final long currentTimestamp = System.currentTimeMillis() / 1000L;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String failedString = "";
                try {
                    OkHttpClient client = new OkHttpClient();
                    JSONObject paramsObject = new JSONObject();
                    // A null or empty map gives an empty parameters object.
                    if (eventLists != null && eventLists.size() > 0) {
                        for (Map.Entry<String, String> entry : eventLists.entrySet()) {
                            paramsObject.put(entry.getKey(), entry.getValue());
                        }
                    }
                    JSONArray jsonArray = new JSONArray();  // 创建一个JSON数组
                    JSONObject logObject = new JSONObject();
                    logObject.put(EVENT_NAME, eventName);
                    logObject.put(KEY_CHAIN, userId);
                    logObject.put("device_id", IDUtils.getUniqueID(context));
                    logObject.put(APP_VERSION, appVersion);
                    logObject.put(CREATE_TIME_STAMP, String.valueOf(currentTimestamp));
                    logObject.put(PARAMETERS, paramsObject);
                    jsonArray.put(logObject);
                    // Stored records go after the new one: two stored records give a three-element
                    // array with the new record first.
                    String localStr = getFailedLog();
                    if (!TextUtils.isEmpty(localStr)) {
                        JSONArray localArray = new JSONArray(localStr);
                        for (int i = 0; i < localArray.length(); i++) {
                            jsonArray.put(localArray.getJSONObject(i));
                        }
                    }
                    // Captured after merging, so a failed upload stores the new record together
                    // with the earlier backlog, replacing what was stored.
                    failedString = jsonArray.toString();
                    JSONObject payloadObject = new JSONObject();
                    payloadObject.put(RECORDS_KEY, jsonArray);
                    payloadObject.put(APP_NAME_KEY, packageName);
                    // Payload shape is {"records":[...],"app_name":packageName}.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(payloadObject));
                    Request request = new Request.Builder().url(domainUrl + recordUrl).post(body).build();
                    Response response = client.newCall(request).execute();
                    if (response != null) {
                        String result = response.body().string();
                        JSONObject resultObject = new JSONObject(result);
                        // A missing sign or any other value falls through to the failure path; a
                        // non-numeric sign makes getInt throw, which lands in the catch.
                        if (resultObject.has(RESULT_KEY) && resultObject.getInt(RESULT_KEY) == 1) {
                            // All stored records were part of this request, so the backlog is
                            // cleared only on this confirmed success.
                            clearAllLogs();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess("Success");
                                }
                            });
                            // Returns so the failure handling below is skipped.
                            return;
                        }
                    }
                    saveFailedLog(failedString);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed("failed");
                        }
                    });
                } catch (Exception e) {
                    // Stores failedString as it stands when the exception is thrown; if the merged
                    // array was already built, it is kept for the next send.
                    saveFailedLog(failedString);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed("failed");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The app's own form: the state the app reports with each event goes in as parameters
     * beside the caller's, and the event also goes to Firebase.
     */
    public void logEventRealTimeWithName(AppName appName, String eventName, String isset, boolean iswifi, String wifitype,
                                         String userId, boolean isPermiumplan, boolean isToday, boolean firstOpen,
                                         Map params, final CallBack callBack) {
        // Raw map entries are turned into strings with String.valueOf, so a null key or value
        // becomes "null".
        Map<String, String> eventLists = new HashMap<>();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                eventLists.put(String.valueOf(((Map.Entry) entry).getKey()), String.valueOf(((Map.Entry) entry).getValue()));
            }
        }
        // These go in after the caller's entries, so they replace any caller entry with the same
        // key; a caller "ispremium" of "x" is overwritten.
        eventLists.put(APP_NAME_KEY, appName.name());
        eventLists.put("isset", String.valueOf(isset));
        eventLists.put("iswifi", String.valueOf(iswifi));
        eventLists.put("wifitype", String.valueOf(wifitype));
        eventLists.put("ispremium", String.valueOf(isPermiumplan));
        eventLists.put("istoday", String.valueOf(isToday));
        eventLists.put("firstopen", String.valueOf(firstOpen));
        // Before init no Firebase event is logged, and the networked call below also returns at
        // its own context check.
        if (context != null) {
            logFirebaseEvent(eventName, eventLists);
        }
        logEventRealTimeWithName(eventName, userId, eventLists, callBack);
    }

    private void clearAllLogs() {
        // An empty string counts as no backlog at the TextUtils.isEmpty check in the send path.
        PreferenceUtil.getInstance(context).putString(LOCAL_EVENT_KEY, "");
    }

    private void saveFailedLog(String logJson) {
        // Does nothing before init.
        if (context == null) return;
        PreferenceUtil.getInstance(context).putString(LOCAL_EVENT_KEY, logJson);
    }

    private String getFailedLog() {
        return PreferenceUtil.getInstance(context).getString(LOCAL_EVENT_KEY);
    }

    /**
     * Each entry becomes a string parameter of the Firebase event bundle.
     */
    private void logFirebaseEvent(String eventName, Map<String, String> eventLists) {
        Bundle bundle = new Bundle();
        if (eventLists != null && eventLists.size() > 0) {
            for (Map.Entry<String, String> entry : eventLists.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        // Fetches the Firebase instance again if init did not set it.
        if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * 获取项目版本号
     */
    public static long getAppVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read, which also holds versionCodeMajor in its
            // upper 32 bits; older releases only offer the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    public static String getAppVersionName(Context context) {
        // Stays empty if the package lookup fails.
        String appVersionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionName;
    }
}
