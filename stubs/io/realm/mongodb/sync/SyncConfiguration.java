// Stand-in for Realm's SyncConfiguration (io.realm.mongodb.sync): a Realm configuration named
// after the user and partition. With no sync service its Realm is a local in-memory one.
package io.realm.mongodb.sync;

import io.realm.RealmConfiguration;
import io.realm.mongodb.User;

public class SyncConfiguration extends RealmConfiguration {
    private SyncConfiguration(RealmConfiguration.Builder builder) {
        super(builder.build());
    }

    public static class Builder {
        private final RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        public Builder(User user, String partition) {
            builder.name("sync-" + user.getId() + "-" + partition + ".realm");
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** There is no remote data to wait for. */
        public Builder waitForInitialRemoteData() {
            return this;
        }

        public SyncConfiguration build() {
            return new SyncConfiguration(builder);
        }
    }
}
