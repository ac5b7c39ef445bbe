/*
 * Reports the app's package name from the shared application context, and its version name from
 * BuildConfig.
 */
package app.utils

import com.velsazo.zadkine.mbo.BuildConfig

object AppInfoUtils : AppContextUtils() {
    @JvmStatic
    fun getPackageName(): String = context().packageName

    /**
     * The installed version name.
     */
    @JvmStatic
    fun getAppVersion(): String = BuildConfig.VERSION_NAME
}
