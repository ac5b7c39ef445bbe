/*
 * Checks that the regular and light Roboto Slab typefaces both load and are different objects.
 */
package app.utils

import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TypefaceProviderTest {

    @Test
    fun bothTypefacesLoadFromAssets() {
        assertNotSame(TypefaceProvider.getRobotoSlabRegularTypeface(), TypefaceProvider.getRobotoSlabLightTypeface())
    }
}
