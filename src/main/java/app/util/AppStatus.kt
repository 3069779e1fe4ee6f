package app.util

import android.util.Xml
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the app status the server publishes for this app (a defaults-map XML, as the remote config
 * defaults, with the key fbrc_status). Runs on the caller's (background) thread; returns the
 * status, or null when it cannot be read.
 */
fun fetchAppStatus(url: String): String? {
    return try {
        ApiClient.instance.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                null
            } else {
                val parser = Xml.newPullParser()
                parser.setInput(body.charStream())
                var tag: String? = null
                var key: String? = null
                var status: String? = null
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    when (parser.eventType) {
                        XmlPullParser.START_TAG -> tag = parser.name
                        XmlPullParser.END_TAG -> tag = null
                        XmlPullParser.TEXT -> when (tag) {
                            "key" -> key = parser.text
                            "value" -> if (key == "fbrc_status") status = parser.text
                        }
                    }
                }
                status.also { AppInfoHolder.instance.status = it }
            }
        }
    } catch (e: Exception) {
        android.util.Log.w("AppStatus", "app status $url: $e")
        null
    }
}
