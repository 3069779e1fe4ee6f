/*
 * Reacts to configuration changes by putting the app's chosen locale back into the resources and
 * into the default Locale.
 */
package app.watch.core.util.system

import android.content.ComponentCallbacks
import android.content.res.Configuration
import helper.common.compat.res.config.ConfigurationHelper
import java.util.Locale

/** Keeps the app's own language when the phone's configuration changes (e.g. its language). */
class ConfigChangeListener : ComponentCallbacks {

    @Suppress("DEPRECATION")
    override fun onConfigurationChanged(newConfig: Configuration) {
        val app = AppHolder.application
        val locale = LocaleHelper.getLocale(app)
        // This only acts on a mismatch, so other changes leave the resources untouched.
        if (ConfigurationHelper.getLocale(newConfig) != locale) {
            val resources = app.resources
            // A copy of the new configuration, so the locale is the only value that differs.
            val configuration = Configuration(newConfig)
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            // This keeps Locale-based formatting in step with the resources.
            Locale.setDefault(locale)
        }
    }

    /**
     * There is nothing to release.
     */
    override fun onLowMemory() {
    }
}
