package app.sync3;

/**
 * Told by CloudSyncManager once the changed fields of a record are written and pushed.
 */
public interface SyncCallback2 {
    void onComplete();
}
