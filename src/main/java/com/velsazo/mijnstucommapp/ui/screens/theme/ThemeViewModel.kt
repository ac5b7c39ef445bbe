package com.velsazo.mijnstucommapp.ui.screens.theme

import app.ui.shared.BaseViewModel
import app.utils.DarkModeHelper
import app.utils.DarkModeHelper.ThemeOption
import preferences.PreferencesStore

/**
 * The theme choice: which option is saved, and saving and applying a picked one.
 */
class ThemeViewModel : BaseViewModel() {

    fun isSaved(option: ThemeOption): Boolean = option.key == PreferencesStore.getString(THEME_KEY)

    /**
     * Closes the dialog before applying, since applying may recreate the activity.
     */
    fun choose(option: ThemeOption) {
        PreferencesStore.putString(THEME_KEY, option.key)
        finishEvent.call()
        DarkModeHelper.applySavedTheme()
    }

    private companion object {
        const val THEME_KEY = "dark_mode_theme_type"
    }
}
