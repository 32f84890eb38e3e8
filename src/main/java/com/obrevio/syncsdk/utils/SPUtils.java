/*
 * Keeps the sync settings in the private SharedPreferences file "syncsdk", reached through one
 * instance that getInstance creates on first use. Each setter writes with commit, which blocks
 * until the value is stored. The server version and the download flag are kept per user by
 * prefixing their keys with the stored user ID, so setUserID must be called before them.
 */
package com.obrevio.syncsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp工具类的使用
 */
public class SPUtils {

    /**
     * Created once; later getInstance calls return it and ignore the context they pass.
     */
    private static SPUtils spUtils;
    /**
     * 存储配置信息的SharedPreferences
     */
    private SharedPreferences sp;
    String deviceId;
    String partitionKey;

    long serverVersion;
    long clientIdentVersion;

    /**
     * @param context 上下文
     */
    public SPUtils(Context context) {
        // With a null context no file is opened and sp stays null.
        if (context == null) {
            return;
        }
        sp = context.getSharedPreferences("syncsdk", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        if (spUtils == null) {
            // Holding the application context keeps a short-lived context, such as an activity,
            // from being retained.
            spUtils = new SPUtils(context.getApplicationContext());
        }
        return spUtils;
    }

    public void setToken(String token) {
        sp.edit().putString("token", token).commit();
    }

    public void setUserID(String userID) {
        sp.edit().putString("userID", userID).commit();

    }

    public void setServerVersion(long serverVersion) {
        String userID = getUserID();
        // Example: for user "u1" the value is stored under "u1serverVersion".
        sp.edit().putLong(userID + "serverVersion", serverVersion).commit();

    }

    public void setDeviceId(String deviceId) {
        sp.edit().putString("deviceId", deviceId).commit();

    }

    public void setPartitionKey(String partitionKey) {
        sp.edit().putString("partitionKey", partitionKey).commit();

    }

    public void setClientIdentVersion(long clientIdentVersion) {
        sp.edit().putLong("clientIdentVersion", clientIdentVersion).commit();

    }

    public void setDownloadOld(boolean isdownload) {
        String userID = getUserID();
        sp.edit().putBoolean(userID + "downloadold", isdownload).commit();
    }

    public void setTableinfos(String tableinfos) {
        sp.edit().putString("tableinfos", tableinfos).commit();
    }

    public String getTableinfos() {
        return sp.getString("tableinfos", "");
    }


    public String getToken() {
        return sp.getString("token", "");
    }

    public String getUserID() {
        return sp.getString("userID", "");
    }

    public long getServerVersion() {
        String userID = getUserID();
        // Defaults to 1 when nothing is stored for this user.
        return sp.getLong(userID + "serverVersion", 1);

    }

    public String getDeviceId() {
        return sp.getString("deviceId", "");

    }

    public String getPartitionKey() {
        return sp.getString("partitionKey", "");

    }

    public long getClientIdentVersion() {
        return sp.getLong("clientIdentVersion", 1);

    }

    public boolean getDownloadOld() {
        String userID = getUserID();
        // Defaults to false for a user with no stored flag.
        return sp.getBoolean(userID + "downloadold", false);
    }


}
