/*
 * Checks that BluetoothLocationUtils follows the Robolectric shadows. Bluetooth enabled, the GPS
 * provider enabled and coarse location permission all read true, then all false. An unsupported
 * adapter reads as disabled.
 */
package app.utils

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter

@RunWith(RobolectricTestRunner::class)
class BluetoothLocationUtilsTest {

    @Test
    fun deviceChecksFollowAdapterProviderAndPermission() {
        val app = RuntimeEnvironment.getApplication()
        // A lambda, so each call reads the shadows' current state.
        val checks = { BluetoothLocationUtils.run { listOf(isBluetoothEnabled(), isGpsEnabled(), hasCoarseLocationPermission()) } }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        assertEquals(listOf(true, true, true), checks())
        // Even an enabled adapter counts as off when the device reports no Bluetooth support.
        // Support is turned back on before the second half.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        assertFalse(BluetoothLocationUtils.isBluetoothEnabled())
        ShadowBluetoothAdapter.setIsBluetoothSupported(true)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION)
        assertEquals(listOf(false, false, false), checks())
    }
}
