package com.velsazo.mijnstucommapp

import android.app.Application
import app.utils.AppContextUtils
import app.utils.DarkModeHelper
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage

open class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The storage keeps the first context it gets; a new Application (one per Robolectric
        // test) must not inherit the previous one's preferences.
        SharedPreferencesLocalStorage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SharedPreferencesLocalStorage.setInstanceWithContext(this)
        AppContextUtils.init(this)
        DarkModeHelper.applySavedTheme()
    }
}
