package com.tellatra.baoswatch.bean

import io.realm.RealmObject

/** A phone contact kept for the watch's contact list; contactPhoto is the phone's photo id. */
open class ContactBean(
    var contactName: String? = null,
    var contactPhone: String? = null,
    var contactPhoto: String? = null
) : RealmObject()
