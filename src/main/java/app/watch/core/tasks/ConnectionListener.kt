package app.watch.core.tasks

import android.app.Service

/** The service that keeps the watch's link, as BleService leaves it in ListenerHolder. */
class ConnectionListener(val service: Service)
