// Stand-in for Realm's RealmObjectSchema (io.realm): the stand-in's objects take their fields from
// their Java classes, so a field added by a migration is there already and reads null until set.
package io.realm;

public class RealmObjectSchema {
    RealmObjectSchema() {
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }
}
