package app.sync

/** Hears how far a watch data sync has come: position of length. */
interface SyncProgressCallback {
    fun onPositionChanged(position: Int, length: Int)
}
