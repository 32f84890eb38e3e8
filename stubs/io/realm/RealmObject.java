// Stand-in for Realm's RealmObject (io.realm): the base of stored model classes. A stored copy
// knows its store and key, so it can delete itself.
package io.realm;

public abstract class RealmObject {
    transient RealmStore realmStore;
    transient Object realmKey;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("This object is not stored in a Realm.");
        }
        realmStore.delete(this);
    }
}
