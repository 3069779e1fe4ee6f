package app.sync

/** Holds the one listener of the sync progress (MainActivity's, while it is shown). */
class SyncProgressNotifier private constructor() {
    var progressListener: SyncProgressCallback? = null

    fun setSyncProgressListener(listener: SyncProgressCallback) {
        progressListener = listener
    }

    companion object {
        val instance = SyncProgressNotifier()
    }
}
