// Stand-in for Realm Java's io.realm.RealmObject (the native library can't run here): the base of the
// stored classes; the in-memory store keeps the objects themselves.
package io.realm;

public abstract class RealmObject {
}
