// Stand-in for Realm Java's io.realm.RealmConfiguration: the store's name, key, schema version and
// migration.
package io.realm;

public class RealmConfiguration {
    final String name;
    final byte[] encryptionKey;
    final long schemaVersion;
    final RealmMigration migration;

    RealmConfiguration(Builder b) {
        name = b.name;
        encryptionKey = b.encryptionKey;
        schemaVersion = b.schemaVersion;
        migration = b.migration;
    }

    public String getRealmFileName() {
        return name;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        String name = "default.realm";
        byte[] encryptionKey;
        long schemaVersion;
        RealmMigration migration;

        /**
         * Accepts any name, null or empty included, where Realm's Builder.name throws
         * IllegalArgumentException on a null or empty file name.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes");
            }
            this.encryptionKey = key;
            return this;
        }

        /**
         * Accepts a negative version, where Realm throws IllegalArgumentException for any version
         * below 0.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
