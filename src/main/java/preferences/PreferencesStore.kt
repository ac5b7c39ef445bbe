package preferences

import app.utils.AppContextUtils

/**
 * Plain settings of the app, such as the chosen theme, in the app's preferences file.
 */
object PreferencesStore : AppContextUtils() {
    private fun preferences() = PreferencesProvider.getSharedPreferences(context())

    @JvmStatic
    fun getString(key: String): String? = preferences().getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String?) {
        preferences().edit().putString(key, value).apply()
    }
}
