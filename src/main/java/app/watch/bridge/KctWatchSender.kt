package app.watch.bridge

import app.watch.common.device.WatchSender

/** The sender of KCT watches ("DEVICE_FUNDO"): dials go as files. */
class KctWatchSender(connection: WatchConnection) : WatchSender(connection)
