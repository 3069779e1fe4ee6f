package app.watch.util

/** Whether the watch's platform measures heart rate: platform code 0 means a watch without the sensor. */
object HeartRateUtil {
    fun supportsHeartRate(platformCode: String): Boolean = platformCode.toIntOrNull()?.let { it != 0 } ?: false
}
