// Stand-in for Realm's RealmSchema (io.realm): finds the schema of a stored class by its name.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** Null when the store holds no class of that name. */
    public RealmObjectSchema get(String className) {
        return store.findClass(className) == null ? null : new RealmObjectSchema();
    }
}
