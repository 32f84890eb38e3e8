/*
 * Gives access to one Realm database. getRealmInThread opens it with a fixed configuration, and
 * insertOrUpdate writes one object to a caller-supplied Realm inside a transaction.
 */
package com.obrevio.syncsdk.db;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

public class RealmManager {
    private static RealmManager instance;
    private static Realm threadRealm;

    public static RealmManager getInstance() {
        if (instance == null)
            instance = new RealmManager();
        return instance;
    }

    public static <T extends RealmObject> void insertOrUpdate(Realm realm, T object) {
        // executeTransaction commits on success, and cancels and rethrows if the write throws.
        realm.executeTransaction(realm1 -> realm1.insertOrUpdate(object));
    }

    public Realm getRealmInThread() {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("myrealm.realm")
                .schemaVersion(1)
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build();

        // Every call rebuilds the configuration and replaces the process-wide default before
        // opening the Realm.
        Realm.setDefaultConfiguration(config);
        Realm realm = Realm.getDefaultInstance();
        return realm;
    }
}
