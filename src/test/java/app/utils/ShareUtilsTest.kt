/*
 * Checks the launcher icon's public content URI and that querying it returns a row with a positive
 * size. Also checks the Play Store URL built from the package name.
 */
package app.utils

import android.provider.OpenableColumns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShareUtilsTest {

    @Test
    fun launcherIconUriAndPlayUrl() {
        val uri = ShareUtils.createPublicLauncherIconUri()
        assertEquals("content://com.velsazo.zadkine.mbo.utils.provider/pictures/acmeapp_launcher_icon.png", uri.toString())
        RuntimeEnvironment.getApplication().contentResolver.query(uri, null, null, null, null)!!.use {
            // moveToFirst is false on an empty cursor, so a missing file fails the test.
            assertTrue(it.moveToFirst() && it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)) > 0)
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.velsazo.zadkine.mbo", ShareUtils.getGooglePlayUrl())
    }
}
