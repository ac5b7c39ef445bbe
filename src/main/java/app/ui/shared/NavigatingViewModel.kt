package app.ui.shared

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.utils.ConnectivityUtils
import app.utils.DarkModeHelper
import base.SingleLiveEvent
import kotlinx.coroutines.flow.StateFlow

/**
 * The Kotlin part of [BaseViewModel]: navigation with named, defaulted arguments, connectivity
 * and the theme.
 */
abstract class NavigatingViewModel : ViewModel() {
    @JvmField
    val navigationBundle = SingleLiveEvent<Bundle>()

    @JvmField
    val networkStatus: LiveData<Boolean> = ConnectivityUtils.networkStatus()

    /**
     * Asks the screen to follow [action], passing whether it is opened from the navigation menu
     * and one optional argument.
     */
    fun navigate(action: Int, navigatedViaBottomBar: Boolean = false, navArgName: String? = null, navArgValue: Any? = null) {
        val bundle = bundleOf("navigation_screen" to action, "navigatedViaBottomBar" to navigatedViaBottomBar)
        if (navArgName != null) {
            bundle.putAll(bundleOf(navArgName to navArgValue))
        }
        navigationBundle.value = bundle
    }

    fun internetAvailability(): StateFlow<Boolean> = ConnectivityUtils.internetAvailability()

    fun isOffline(): Boolean = !ConnectivityUtils.isOnline()

    fun isNightMode(): Boolean = DarkModeHelper.isDarkModeActive()
}
