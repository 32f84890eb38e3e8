/*
 * Produces device identifiers: a pseudo ID hashed from build properties, the Android ID, a
 * Widevine device ID and a stored ID. Each lookup that can fail or return nothing falls back to
 * getPsuedoUniqueID. getUniqueID keeps one ID in PhpSPUtils under LOCAL_DRM_VALUE. On first use,
 * getSSAID fills that key, and later calls just read it back.
 */
package com.quatetro.phplogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class IDUtils {
    public static final String LOCAL_DRM_VALUE = "local_drm_value";

    public static String getPsuedoUniqueID() {
        // Builds "35" plus one digit per build field, the field's length mod 10. For example, a
        // BRAND of "samsung" (7 chars) adds "7". The result is nine characters in all.
        String m_szDevIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;

        String serial = null;
        try {
            // SERIAL is read by reflection; any failure, including a null value, throws into the
            // catch below.
            serial = Build.class.getField("SERIAL").get((Object) null).toString();

            // The two int hash codes are widened to long, sign-extended when negative, and become
            // the UUID's high and low halves.
            return (new UUID((long) m_szDevIDShort.hashCode(), (long) serial.hashCode())).toString();
        } catch (Exception e) {
            // Without a serial, the short ID's hash fills both halves, so the result depends only
            // on build fields.
            return (new UUID((long) m_szDevIDShort.hashCode(), (long) m_szDevIDShort.hashCode())).toString();
        }
    }

    /**
     * @return device name, like "Xiaomi Redmi Note 7"
     */
    public static String getDeviceBrand() {
        return Build.BRAND + ' ' + Build.MODEL;
    }

    /**
     * @return device custom name set by the user
     */
    public static String getDeviceName(Context context) {
        // Settings.Global.getString returns null when the user has set no device name.
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    /**
     * @return Android ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        try {
            // Reads the ANDROID_ID key through Settings.System. A null or empty value falls back
            // to the pseudo ID, and so does any Exception or Error, through the catch.
            String uniqueID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(uniqueID)) {
                uniqueID = getPsuedoUniqueID();
            }
            return uniqueID;
        } catch (Exception | Error e) {
        }

        return getPsuedoUniqueID();
    }

    /**
     * Stores the SSAID; if it is null, a pseudo unique ID is stored instead
     */
    public static void getSSAID(Context context) {
        try {
            String ssaid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Only null switches to the pseudo ID here; an empty string is stored as is.
            // getUniqueID treats empty as missing, so it would call this again on its next call.
            if (ssaid == null){
                String uniqueID = getPsuedoUniqueID();
                PhpSPUtils.getInstance(context).putString(LOCAL_DRM_VALUE, uniqueID);
                return;
            }
            PhpSPUtils.getInstance(context).putString(LOCAL_DRM_VALUE, ssaid);
        } catch (Exception | Error e) {
            String uniqueID = getPsuedoUniqueID();
            PhpSPUtils.getInstance(context).putString(LOCAL_DRM_VALUE, uniqueID);
        }
    }

    public static String getUniqueID(Context context) {
        // Empty, the default for a missing key, means no ID has been stored yet.
        String uniqueID = PhpSPUtils.getInstance(context).getString(LOCAL_DRM_VALUE);
        if (TextUtils.isEmpty(uniqueID)) {
            getSSAID(context);
        }
        // Read again after getSSAID. apply() updates the in-memory preferences at once, so the new
        // value is visible here before it reaches disk.
        uniqueID = PhpSPUtils.getInstance(context).getString(LOCAL_DRM_VALUE);
        return uniqueID;
    }

    /**
     * @return Widevine device ID, or a pseudo unique ID if it is not available
     */
    public static String getWidevineID(Context context) {
        try {
            UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);

            // The scheme UUID is handed to MediaDrm. If the device lacks that scheme, the
            // constructor throws and the outer catch returns the pseudo ID.
            MediaDrm wvDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] widevineId;
            try {
                widevineId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            } finally {
                // The finally block releases the MediaDrm even when the property read throws.
                wvDrm.release();
            }
            String widevine_id = null;

            if (widevineId == null) {
                widevine_id = getPsuedoUniqueID();
            } else {
                StringBuilder sb = new StringBuilder();
                for (byte b : widevineId) {
                    // Each byte becomes two lowercase hex digits, with negatives shown as
                    // unsigned: byte -1 gives "ff" and byte 10 gives "0a".
                    sb.append(String.format("%02x", b));
                }
                widevine_id = sb.toString();
            }
            return widevine_id;
        } catch (Exception | Error e) {
        }
        return getPsuedoUniqueID();
    }
}
