package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.obrevio.data.MediaItem;
import com.obrevio.utiltools.BitmapTools;

import java.util.List;

/**
 * BitmapTools under the names the page screens use.
 */
public abstract class ImageUtils extends BitmapTools {

    public static int getExifOrientation(String path) {
        return getExifRotation(path);
    }

    public static List<Integer> convertPoints(int width, int height, int outWidth, int outHeight, List<Integer> points, int cameraOrientation, int displayOrientation) {
        return rotatePointList(width, height, outWidth, outHeight, points, cameraOrientation, displayOrientation);
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return loadRotatedBitmap(context, path);
    }

    public static Bitmap loadThumbnail(String path, int reqWidth, int reqHeight) {
        return decodeSampledFile(path, reqWidth, reqHeight);
    }

    public static Bitmap processBitmap(Bitmap bitmap) {
        return scaleToMaxSize(bitmap);
    }

    /** A small copy for corner detection. */
    public static Bitmap scaleForDetection(Bitmap bitmap) {
        return shrinkTo250(bitmap);
    }

    /** Front and back of a card (type 1) or passport (type 2) on one picture. */
    public static Bitmap mergeCardBitmap(Context context, int sizeId, MediaItem front, MediaItem back, int type) {
        return createMergedBitmap(context, sizeId, front, back, type);
    }
}
