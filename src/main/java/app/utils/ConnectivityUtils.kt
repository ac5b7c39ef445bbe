/*
 * Keeps a LiveData and a StateFlow of the online state. Both are seeded from isOnline when the
 * object is first used and updated by a default-network callback registered in init. isOnline
 * reads the active network from ConnectivityManager on each call.
 */
package app.utils

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device is online, from ConnectivityManager; the LiveData and StateFlow follow its
 * network callbacks.
 */
object ConnectivityUtils : AppContextUtils() {
    private val manager get() = context().getSystemService(ConnectivityManager::class.java)!!
    /**
     * These run on first use and call context(), so AppContextUtils.init must have run before this
     * object is touched.
     */
    private val status = MutableLiveData(isOnline())
    private val availability = MutableStateFlow(isOnline())

    init {
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = update()

            override fun onLost(network: Network) = update()
        })
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isOnline(): Boolean = manager.activeNetworkInfo?.isConnected == true

    @JvmStatic
    fun networkStatus(): LiveData<Boolean> = status

    @JvmStatic
    fun internetAvailability(): StateFlow<Boolean> {
        // Reads the state again on each call, so callers get a current value even when no callback
        // has fired.
        availability.value = isOnline()
        return availability
    }

    private fun update() {
        val online = isOnline()
        availability.value = online
        // postValue lets the callback's thread update the LiveData, which changes on the main
        // thread; the StateFlow is set directly.
        status.postValue(online)
    }
}
