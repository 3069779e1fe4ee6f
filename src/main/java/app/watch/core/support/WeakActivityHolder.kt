package app.watch.core.support

import java.lang.ref.WeakReference

/** Holds an activity without keeping it alive. */
class WeakActivityHolder<T> {
    var reference: WeakReference<T> = WeakReference(null)
}
