package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    /**
     * Number of views the wrapped {@link android.graphics.Bitmap} is currently associated with.
     */
    private int holdCount = 0;

    /**
     * Simple flag indicating whether the wrapped {@link android.graphics.Bitmap} can be
     * recycled as soon as {@link #holdCount} reaches zero.
     */
    private boolean recyclable;

    /**
     * Number of Views waiting to associate with wrapped {@link android.graphics.Bitmap}.
     */
    private int pendingCount = 0;


    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Recycle {@link #getBitmap()} if unused and flag recyclable.
     */
    private synchronized void recycleIfUnused() {
        // Recycles only when no view holds or awaits the bitmap, it is flagged recyclable, and it
        // is not yet recycled.
        if (this.holdCount <= 0 && this.pendingCount <= 0
                && this.recyclable && this.hasLiveBitmap()) {

            this.getBitmap().recycle();
        }
    }

    /**
     * Check if wrapped {@link android.graphics.Bitmap} is valid and hasn't been recycled.
     */
    private synchronized boolean hasLiveBitmap() {
        final Bitmap bitmap = this.getBitmap();
        return bitmap != null && !bitmap.isRecycled();

    }

    /**
     * Calls must be paired: extra false calls drive holdCount negative, which still counts as
     * unused.
     */
    public void setInUse(boolean inUse) {
        synchronized (this) {
            if (inUse) {
                this.holdCount++;
            } else {
                this.holdCount--;
            }
        }

        // Runs after the counter update, outside the block; recycleIfUnused takes the same lock
        // itself.
        this.recycleIfUnused();
    }
}
