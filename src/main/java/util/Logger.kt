/*
 * Writes debug-level logs under the name of the given LogTag.
 */
package util

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: LogTag, message: String) {
        Log.d(tag.name, message)
    }
}
