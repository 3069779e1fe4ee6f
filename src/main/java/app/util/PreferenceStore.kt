package app.util

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.watch.core.util.system.AppHolder

/**
 * The app's settings, kept in the application's default SharedPreferences (the Application comes
 * from [AppHolder], set first thing in AppApplciation.onCreate). Kotlin calls the members on the
 * class (`PreferenceStore.getInt(...)`), Java through `PreferenceStore.Companion`.
 */
class PreferenceStore {

    companion object {

        private val prefs: SharedPreferences
            get() = PreferenceManager.getDefaultSharedPreferences(AppHolder.application)

        /** Stores a Boolean, Int, Long, Float or String under its own type; null removes the key. */
        fun put(key: String, value: Any?) {
            val editor = prefs.edit()
            when (value) {
                null -> editor.remove(key)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is String -> editor.putString(key, value)
                else -> throw IllegalArgumentException("Unsupported preference type for $key: ${value.javaClass.name}")
            }
            editor.apply()
        }

        fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

        fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

        fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

        fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

        fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

        fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

        fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

        fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

        fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

        fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue
    }
}
