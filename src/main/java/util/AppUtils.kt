/*
 * Shows the version description from TestEnvironment as a toast, using the app context.
 */
package util

import app.utils.AppContextUtils
import app.utils.TestEnvironment
import app.utils.UiUtils

object AppUtils : AppContextUtils() {
    /**
     * Shows the app's version description.
     */
    @JvmStatic
    fun showInfo() {
        UiUtils.showToast(context(), TestEnvironment.getVersionDescription())
    }
}
