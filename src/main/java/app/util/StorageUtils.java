package app.util;

import android.content.Context;

import com.obrevio.utiltools.Util;

import java.util.Date;

/**
 * Storage checks of the capture screens: Util's, with the names these screens use.
 */
public abstract class StorageUtils extends Util {

    public static boolean hasExternalStorage() {
        return isExternalStorageMounted();
    }

    public static boolean isExternalStorageAvailable() {
        return isExternalStorageMounted();
    }

    /**
     * The name a new document gets: its scan date and time.
     */
    public static String getDefaultDocName(Context context, Date date) {
        return formatScanTime(context, date);
    }
}
