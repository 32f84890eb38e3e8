/*
 * Produces a device identifier and keeps it in the shared preferences, so later calls return the
 * same value. getUniqueID reads the stored value and, only when it is empty, calls getSSAID, which
 * stores the ANDROID_ID setting or, when that is null or reading it throws, a UUID built by
 * getPsuedoUniqueID.
 */
package com.obrevio.orderverify;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class IDUtils {
    public static final String LOCAL_DRM_VALUE = "local_drm_value";

    public static String getPsuedoUniqueID() { //获取一个系统的唯一识别ID
        // "35" followed by seven digits, each the length of one Build field mod 10; for example a
        // BOARD of "goldfish" (8 characters) contributes the digit 8.
        String str = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10);
        try {
            // The serial is read by reflection; any failure lands in the catch, which uses the
            // build string's hash for both halves, so that UUID depends only on the Build field
            // lengths.
            String serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(str.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(str.hashCode(), str.hashCode()).toString();
        }
    }

    public static void getSSAID(Activity activity) {//获取ANDROID_ID
        try {
            String mAppId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (mAppId == null) {
                String SSAID = getPsuedoUniqueID();
                PreferenceUtil.getInstance(activity).putString(LOCAL_DRM_VALUE, SSAID);
            } else {
                PreferenceUtil.getInstance(activity).putString(LOCAL_DRM_VALUE, mAppId);
            }

        } catch (Exception ex) {
            String SSAID = getPsuedoUniqueID();
            PreferenceUtil.getInstance(activity).putString(LOCAL_DRM_VALUE, SSAID);
        } catch (Error ecx) {
            String SSAID = getPsuedoUniqueID();
            PreferenceUtil.getInstance(activity).putString(LOCAL_DRM_VALUE, SSAID);
        }
    }

    public static String getUniqueID(Activity activity) {
        String localDrmValue = PreferenceUtil.getInstance(activity).getString(LOCAL_DRM_VALUE);
        if (TextUtils.isEmpty(localDrmValue)) {
            getSSAID(activity);
        }
        // Read again after getSSAID so the result is whatever was just stored.
        String mUserId = PreferenceUtil.getInstance(activity).getString(LOCAL_DRM_VALUE);
        return mUserId;

    }
}
