/*
 * Turns a stored theme choice into AppCompat's default night mode, and later reports whether dark
 * colors are actually in effect. isDarkModeActive reads back the mode that applySavedTheme set, so
 * its answer follows whatever was last applied. When the dark-mode config is disabled, light mode
 * is forced regardless of the stored preference.
 */
package app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.PowerManager
import androidx.appcompat.app.AppCompatDelegate
import com.velsazo.mijnstucommapp.data.config.ConfigProviderDarkMode
import com.velsazo.zadkine.mbo.R
import preferences.PreferencesStore

object DarkModeHelper : AppContextUtils() {

    /**
     * key is the string that applyThemeMode compares with the stored preference, and labelResId is
     * the string resource for the option's label.
     */
    enum class ThemeOption(val value: Int, val key: String, val labelResId: Int) {
        LIGHT_THEME(0, "light_theme", R.string.settings_dark_mode_dialog_light),
        DARK_THEME(1, "dark_theme", R.string.settings_dark_mode_dialog_dark),
        AUTO_BATTERY(2, "auto_battery", R.string.settings_dark_mode_dialog_battery),
        FOLLOW_SYSTEM(3, "follow_system", R.string.settings_dark_mode_dialog_system)
    }

    /**
     *  Used to configure the system representation of dark mode.
     */
    private fun applyThemeMode( whichOption: String? ) {
        // Any key not listed, including a null preference when nothing was saved, falls through to
        // light mode.
        when ( whichOption ) {
            ThemeOption.FOLLOW_SYSTEM.key   -> AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM )
            ThemeOption.AUTO_BATTERY.key    -> AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY )
            ThemeOption.LIGHT_THEME.key     -> AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_NO )
            ThemeOption.DARK_THEME.key      -> AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_YES )
            else -> AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_NO )
        }
    }

    @JvmStatic
    fun applySavedTheme() {
        if ( ConfigProviderDarkMode().isEnabled ) {
            // This may be null if the user never picked a theme; applyThemeMode then applies light
            // mode.
            val themeToApply = PreferencesStore.getString( "dark_mode_theme_type" )
            applyThemeMode( whichOption = themeToApply )
        } else {
            applyThemeMode( whichOption = ThemeOption.LIGHT_THEME.key )
        }
    }


    /**
     *  Used to configure the app representation of dark mode.
     */
    @SuppressLint("SwitchIntDef")
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isDarkModeActive(): Boolean {

        // First, determine the default night mode of the app
        return when ( AppCompatDelegate.getDefaultNightMode() ) {
            AppCompatDelegate.MODE_NIGHT_NO           -> false
            AppCompatDelegate.MODE_NIGHT_YES          -> true
            // In auto-battery mode, dark is reported exactly when power saver is on, whatever the
            // system theme says.
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> {
                val powerManager = context().getSystemService( Context.POWER_SERVICE ) as PowerManager
                powerManager.isPowerSaveMode
            }
            // The configuration's uiMode is masked down to its night bits, so other flags in
            // uiMode do not affect the result; for example, UI_MODE_NIGHT_YES gives true.
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                // Else, determine if it is truly active based on the night mode of the configuration
                when (resources().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO      -> false
                    Configuration.UI_MODE_NIGHT_YES     -> true
                    else                                -> false  // Default to false incase of "Configuration.UI_MODE_NIGHT_UNDEFINED"
                }
            }
            else -> { false }
        }
    }
}
