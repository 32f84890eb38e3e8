package app.listener;

/**
 * Told that the page at a position is to be deleted.
 */
public interface OnPageDeleteListener {
    void onItemDelete(int position);
}
