// Stand-in for Realm Java's io.realm.RealmMigration: called when a configuration with a newer schema
// version opens a store that holds data of an older one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
