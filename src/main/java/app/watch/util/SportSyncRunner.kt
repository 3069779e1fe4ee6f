package app.watch.util

import android.os.Handler
import android.os.HandlerThread

/** Runs the sport syncs off the main thread, one after the other. */
class SportSyncRunner private constructor() {

    val tasks = Tasks()

    class Tasks {
        private val handler by lazy { Handler(HandlerThread("SportSyncRunner").apply { start() }.looper) }

        /** Queues [task]; [name] says what it does, for the log. */
        fun post(name: String, task: Runnable) {
            app.util.AppLogger.log("任务 $name")
            handler.post(task)
        }
    }

    companion object {
        val instance = SportSyncRunner()
    }
}
