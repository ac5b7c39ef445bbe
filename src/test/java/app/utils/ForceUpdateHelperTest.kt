/*
 * Checks version comparison: parts compare as numbers, so 1.10 against 1.9.3 is true. A version
 * that doesn't parse never requires an update. The default ConfigProviderAppVersion requires none.
 */
package app.utils

import com.velsazo.mijnstucommapp.data.config.ConfigProviderAppVersion
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForceUpdateHelperTest {

    @Test
    fun updateRequiredNotRequiredOrUnparseable() {
        assertTrue(ForceUpdateHelper.isUpdateRequired("1.10", "1.9.3"))
        assertFalse(ForceUpdateHelper.isUpdateRequired("1.9", "1.10.0"))
        assertFalse(ForceUpdateHelper.isUpdateRequired("latest", "1.0.0"))
        assertFalse(ForceUpdateHelper.isAppUpdateRequired(ConfigProviderAppVersion()))
    }
}
