package app.utils

import android.content.Context
import android.content.res.Resources

/**
 * Base of the util objects: the application context, set once at start.
 */
abstract class AppContextUtils {

    fun context(): Context = appContext

    fun resources(): Resources = context().resources

    fun logError(message: String, throwable: Throwable) {
        AppLogger.logError(message, throwable)
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext
        }
    }
}
