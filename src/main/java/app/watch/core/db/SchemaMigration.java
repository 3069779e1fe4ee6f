package app.watch.core.db;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * The store's migration up to schema 6 ("oplayer.realm"). The store keeps the objects themselves, so a
 * field that a newer schema adds reads as its default on older objects: nothing has to move.
 */
public class SchemaMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i("SchemaMigration", "schema " + oldVersion + " -> " + newVersion);
    }
}
