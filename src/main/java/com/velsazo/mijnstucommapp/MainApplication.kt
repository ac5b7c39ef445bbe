/*
 * Sets up app-wide state at process start, in this order: local storage, then the app context,
 * then the saved theme.
 */
package com.velsazo.mijnstucommapp

import android.app.Application
import app.utils.AppContextUtils
import app.utils.DarkModeHelper
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage

open class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SharedPreferencesLocalStorage.setInstanceWithContext(this)
        AppContextUtils.init(this)
        DarkModeHelper.applySavedTheme()
    }
}
