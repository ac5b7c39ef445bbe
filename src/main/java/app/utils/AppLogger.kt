/*
 * Writes errors and exceptions to the Android log under one tag: logError at error level,
 * logException at warning level.
 */
package app.utils

import android.util.Log

object AppLogger {
    private const val TAG = "AppLogger"

    @JvmStatic
    fun logError(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }

    @JvmStatic
    fun logException(message: String, throwable: Throwable) {
        Log.w(TAG, message, throwable)
    }
}
