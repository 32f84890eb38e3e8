package app.sync2;

/**
 * Told by SyncManager when synced records changed the local data and when an upload of all local
 * data starts.
 */
public interface SyncCallback {
    void onDataChanged(boolean changed);

    void onUploadStarted(boolean started);
}
