/*
 * Process-wide holder for one Bitmap that can be stored, fetched and freed.
 */
package app.util;

import android.graphics.Bitmap;

public class BitmapCache {


    public static BitmapCache instance;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static BitmapCache getInstance() {
        if(BitmapCache.instance == null) {
            BitmapCache.instance = new BitmapCache();
        }
        return BitmapCache.instance;
    }

    private Bitmap bitmap;
    private boolean enabled = true;
    private String key = null;
    private byte[] data = null;

    /**
     * Frees the pixel memory only if the bitmap is still live, then drops both references, so
     * getBitmap returns null afterwards.
     */
    public void recycle() {
        if(this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        this.data = null;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void clear() {
        recycle();
    }
}
