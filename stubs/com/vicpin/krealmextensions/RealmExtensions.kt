// Stand-in for krealmextensions (com.vicpin.krealmextensions, not served by Maven Central): Kotlin
// extension functions on the stored classes that run queries and transactions on the default Realm.
// Java calls them through RealmExtensionsKt.
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.Sort

private fun <T : RealmObject> T.where(query: RealmQuery<T>.() -> Unit): RealmQuery<T> =
    Realm.getDefaultInstance().where(javaClass).apply(query)

fun <T : RealmObject> T.queryAll(): List<T> = query {}

fun <T : RealmObject> T.query(query: RealmQuery<T>.() -> Unit): List<T> = where(query).findAll()

fun <T : RealmObject> T.querySorted(fieldName: String, order: Sort, query: RealmQuery<T>.() -> Unit): List<T> =
    where(query).sort(fieldName, order).findAll()

fun <T : RealmObject> T.queryFirst(query: RealmQuery<T>.() -> Unit): T? = where(query).findFirst()

fun <T : RealmObject> T.save() {
    Realm.getDefaultInstance().executeTransaction { it.insertOrUpdate(this) }
}

fun <T : RealmObject> T.delete(query: RealmQuery<T>.() -> Unit) {
    Realm.getDefaultInstance().executeTransaction { where(query).findAll().deleteAllFromRealm() }
}

fun <T : RealmObject> T.deleteAll() {
    Realm.getDefaultInstance().executeTransaction { it.delete(javaClass) }
}
