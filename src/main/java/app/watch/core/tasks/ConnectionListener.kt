package app.watch.core.tasks

import android.app.Service

/** The service that keeps the watch's link, left where the link's helpers find it. */
class ConnectionListener(val service: Service)
