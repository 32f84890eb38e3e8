// Stand-in for Realm's AppConfiguration (io.realm.mongodb): the id of the app an App logs in to.
package io.realm.mongodb;

public class AppConfiguration {
    private final String appId;

    AppConfiguration(String appId) {
        this.appId = appId;
    }

    String getAppId() {
        return appId;
    }

    public static class Builder {
        private final String appId;

        public Builder(String appId) {
            this.appId = appId;
        }

        /** The client's name, which this stand-in does not send. */
        public Builder appName(String appName) {
            return this;
        }

        public AppConfiguration build() {
            return new AppConfiguration(appId);
        }
    }
}
