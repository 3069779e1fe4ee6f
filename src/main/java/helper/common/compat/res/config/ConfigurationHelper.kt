/*
 * Reads a Configuration's locale across API levels: on API 24 and above, the first entry of the
 * locale list; below that, the single deprecated locale field.
 */
package helper.common.compat.res.config

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object ConfigurationHelper {
    /** The configuration's first locale. */
    @Suppress("DEPRECATION")
    fun getLocale(configuration: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= 24) configuration.locales[0] else configuration.locale
}
