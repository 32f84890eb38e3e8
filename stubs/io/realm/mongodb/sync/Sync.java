// Stand-in for Realm's sync manager (io.realm.mongodb.sync.Sync): the maker's sync service is not
// rebuilt here, so no session ever connects and the Realms stay local.
package io.realm.mongodb.sync;

public class Sync {
    /** There is no connection to restore. */
    public void reconnect() {
    }

    public SyncSession getSession(SyncConfiguration configuration) {
        return new SyncSession();
    }
}
