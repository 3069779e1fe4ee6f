package com.tellatra.baoswatch.bean

/** A phone notification to forward to the watch. */
class NotificationDate(val packageName: String?, val tag: String?, val title: String?, val content: String?) {
    override fun toString() = "NotificationDate($packageName, $tag, $title, $content)"
}
