package app.listener;

/**
 * Told that the row at a position is to be deleted.
 */
public interface DeleteListener {
    void onDelete(int position);
}
