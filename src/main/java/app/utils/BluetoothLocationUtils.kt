/*
 * Reports device state for Bluetooth and location: whether the default adapter is on, whether the
 * GPS provider is enabled, and whether coarse location permission is granted, reading fresh system
 * state on each call through context().
 */
package app.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat

object BluetoothLocationUtils : AppContextUtils() {

    // Public functions

    @JvmStatic
    fun isBluetoothEnabled() : Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // A device without Bluetooth hardware yields a null adapter, which counts as disabled
        // instead of failing.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    @JvmStatic
    fun isGpsEnabled() : Boolean {
        val locationManager = context().getSystemService( Context.LOCATION_SERVICE ) as LocationManager
        return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER)
    }

    @JvmStatic
    fun hasCoarseLocationPermission() : Boolean {
        return ContextCompat.checkSelfPermission( context(), Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED
    }
}
