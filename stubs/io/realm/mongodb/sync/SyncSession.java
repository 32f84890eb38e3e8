// Stand-in for Realm's SyncSession (io.realm.mongodb.sync): with no sync service a session is
// never started, so it stays INACTIVE.
package io.realm.mongodb.sync;

public class SyncSession {
    SyncSession() {
    }

    public State getState() {
        return State.INACTIVE;
    }

    public enum State {
        INACTIVE
    }
}
