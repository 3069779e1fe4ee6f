// Stand-in for Realm Java's io.realm.Realm (its native library runs only on Android): one in-memory
// object store per Application (one per process; Robolectric makes one per test), holding the saved objects by class, in insertion order.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static Context application;
    private static RealmConfiguration defaultConfiguration;
    /** Schema version of the data held. */
    static long version;
    static Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            tables = new HashMap<>();
            version = 0;
            defaultConfiguration = null;
        }
        if (defaultConfiguration == null) {
            setDefaultConfiguration(new RealmConfiguration.Builder().build());
        }
    }

    /** A newer schema version than that of the data held runs the configuration's migration. */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        long old = version;
        boolean empty = true;
        for (List<RealmObject> table : tables.values()) {
            empty &= table.isEmpty();
        }
        if (!empty && old < configuration.schemaVersion && configuration.migration != null) {
            configuration.migration.migrate(new DynamicRealm(new Realm()), old, configuration.schemaVersion);
        }
        version = configuration.schemaVersion;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Runs the transaction under the store's lock; an exception leaves the store as it was. */
    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            Map<Class<?>, List<RealmObject>> before = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                before.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                tables = before;
                throw e;
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores the object. The same object is not added twice, and an object whose @PrimaryKey value is
     * already stored takes the place of the stored one.
     */
    public void insertOrUpdate(RealmObject object) {
        synchronized (Realm.class) {
            List<RealmObject> table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                RealmObject o = table.get(i);
                if (o == object || key != null && Objects.equals(value(key, o), value(key, object))) {
                    table.set(i, object);
                    return;
                }
            }
            table.add(object);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static Object value(Field field, Object o) {
        try {
            return field.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (Realm.class) {
            table(clazz).clear();
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        synchronized (Realm.class) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    public void close() {
    }
}
