package app.watch.core.util.system

import android.content.Context
import android.content.res.Resources
import android.preference.PreferenceManager
import helper.common.compat.res.config.ConfigurationHelper
import java.util.Locale

/** The language the app shows. */
object LocaleHelper {
    /** Preference key of the language chosen in the app, as a language tag ("en", "zh-CN" …). */
    const val LANGUAGE = "LANGUAGE"

    /** The chosen language, or the phone's own when none was chosen. */
    fun getLocale(context: Context): Locale {
        val tag = PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE, null)
        return if (tag.isNullOrEmpty()) {
            ConfigurationHelper.getLocale(Resources.getSystem().configuration)
        } else {
            Locale.forLanguageTag(tag)
        }
    }
}
