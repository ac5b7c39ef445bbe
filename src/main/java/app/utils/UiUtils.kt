/*
 * Small view helpers over the application's resources and a given activity: system bar heights,
 * the loading view, the soft keyboard, toasts and window brightness. The helpers that take an
 * activity do nothing, or return null, when the activity or what they need from it is null.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.velsazo.zadkine.mbo.R

object UiUtils : AppContextUtils() {

    @JvmStatic
    fun getStatusBarHeight(): Int = systemDimension("status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(): Int = systemDimension("navigation_bar_height")

    private fun systemDimension(name: String): Int {
        // Looks the dimension up by name in the platform's resources. An id of 0 means the system
        // has none, and the height is then 0.
        val id = resources().getIdentifier(name, "dimen", "android")
        return if (id > 0) resources().getDimensionPixelSize(id) else 0
    }

    /**
     * Shows the activity's progress view.
     */
    @JvmStatic
    fun showLoading(activity: Activity?) {
        activity?.findViewById<View>(R.id.loading_view)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        // Without a focused view there is no window token, so the keyboard is left alone.
        val view = activity?.currentFocus ?: return
        activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getScreenBrightness(activity: Activity?): Float? = activity?.window?.attributes?.screenBrightness

    /**
     * A null brightness gives the window back the system's brightness.
     */
    @JvmStatic
    fun setScreenBrightness(brightness: Float?, activity: Activity?) {
        val window = activity?.window ?: return
        val attributes = window.attributes
        // BRIGHTNESS_OVERRIDE_NONE is the platform value for no override. Assigning the attributes
        // back is what makes the window apply the change.
        attributes.screenBrightness = brightness ?: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window.attributes = attributes
    }
}
