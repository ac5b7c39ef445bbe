/*
 * Robolectric tests for how the saved dark-mode choice becomes AppCompat's default night mode. The
 * dialog test picks dark in the theme dialog opened from the menu and resets the mode by hand. It
 * then reruns the application's onCreate and relaunches, expecting the choice back in the night
 * mode, the configuration's night bits, a detail item's icon colour and the checked option. The
 * other tests write the key straight into PreferencesStore, call DarkModeHelper.applySavedTheme
 * and read the resulting default night mode.
 */
package com.velsazo.mijnstucommapp.ui

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.PowerManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import app.ui.shared.GenericDetailItem
import app.utils.DarkModeHelper
import com.google.gson.JsonParser
import com.velsazo.mijnstucommapp.data.config.ConfigProvider
import com.velsazo.mijnstucommapp.data.config.ConfigProviderDarkMode
import com.velsazo.mijnstucommapp.ui.screens.theme.ThemeDialogFragment
import com.velsazo.zadkine.mbo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import preferences.PreferencesStore
import support.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class ThemeTest {

    /**
     * The dialog only exists after the main looper runs, and single() fails the test if none or
     * more than one is attached.
     */
    private fun openDialog(activity: MainActivity): ThemeDialogFragment {
        shadowOf(activity).clickMenuItem(R.id.menu_theme)
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.fragments.filterIsInstance<ThemeDialogFragment>().single()
    }

    @Test
    fun darkChosenInTheDialogLastsAcrossARestart() {
        openDialog(AppTestSupport.launch()).binding.optionDark.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Forcing MODE_NIGHT_NO before the rerun of onCreate means a later MODE_NIGHT_YES can only
        // come from the stored choice.
        AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO)
        RuntimeEnvironment.getApplication().onCreate()
        val restarted = AppTestSupport.launch()
        assertEquals(MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(UI_MODE_NIGHT_YES, restarted.resources.configuration.uiMode and UI_MODE_NIGHT_MASK)
        // With dark active, a new GenericDetailItem takes the icon colour of
        // ConfigProviderDarkMode.
        assertEquals(ConfigProviderDarkMode().getIconColor(), GenericDetailItem().iconColor)
        assertTrue(openDialog(restarted).binding.optionDark.isChecked)
    }

    private fun apply(key: String?): Int {
        PreferencesStore.putString("dark_mode_theme_type", key)
        DarkModeHelper.applySavedTheme()
        return AppCompatDelegate.getDefaultNightMode()
    }

    @Test
    @Config(qualifiers = "night")
    fun followSystemReadsTheNightMask() {
        apply("follow_system")
        assertTrue(DarkModeHelper.isDarkModeActive())
    }

    @Test
    fun savedChoiceRules() {
        assertEquals(MODE_NIGHT_YES, apply("dark_theme"))
        // A null key gives MODE_NIGHT_NO.
        assertEquals(MODE_NIGHT_NO, apply(null))

        // ConfigProvider's private static settings field is replaced by reflection with a config
        // whose darkMode is disabled, which turns dark_theme into MODE_NIGHT_NO. The finally block
        // sets the field to null even if the assertion fails.
        val settings = ConfigProvider::class.java.getDeclaredField("settings").apply { isAccessible = true }
        settings.set(null, JsonParser.parseString("""{"darkMode": {"enabled": false}}"""))
        try {
            assertEquals(MODE_NIGHT_NO, apply("dark_theme"))
        } finally {
            settings.set(null, null)
        }

        // Without the night qualifier, follow_system is not dark.
        assertFalse(apply("follow_system").let { DarkModeHelper.isDarkModeActive() })

        // auto_battery counts as dark only while the power manager reports power-save mode.
        apply("auto_battery")
        assertFalse(DarkModeHelper.isDarkModeActive())
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        assertTrue(DarkModeHelper.isDarkModeActive())
    }
}
