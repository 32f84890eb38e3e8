package app.util;

import android.graphics.Bitmap;

import com.obrevio.utiltools.BitmapTools;

/**
 * BitmapTools under the names the camera screens use.
 */
public abstract class BitmapUtils extends BitmapTools {

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledFile(path, reqWidth, reqHeight);
    }

    /** Brings a captured photo within the size the filters work on. */
    public static Bitmap normalizeBitmap(Bitmap bitmap) {
        return scaleToMaxSize(bitmap);
    }

    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return scaleToMaxSize(bitmap);
    }
}
