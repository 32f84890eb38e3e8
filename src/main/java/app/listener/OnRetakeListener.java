package app.listener;

import com.obrevio.data.MediaItem;

/**
 * Told that a page was photographed again; fromDetail is true when the retake started from the
 * single page view.
 */
public interface OnRetakeListener {
    void onRetakePage(boolean fromDetail, int position, MediaItem capturePage);
}
