/*
 * Resolves string resources through the application context's resources.
 */
package app.utils

object ResourceUtils : AppContextUtils() {
    @JvmStatic
    fun getString(resId: Int): String = resources().getString(resId)
}
