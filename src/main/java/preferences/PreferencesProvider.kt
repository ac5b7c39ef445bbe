/*
 * Opens the app's shared preferences file, named after the package plus _preferences, in private
 * mode.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

object PreferencesProvider {
    /**
     * The app's one preferences file.
     */
    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
