/*
 * Checks that the debug build gets the debug username and password pair as its demo credentials.
 */
package app.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DemoCredentialsProviderTest {

    @Test
    fun debugFlavorGetsTheDebugPair() {
        val credentials = DemoCredentialsProvider.getDemoCredentials()
        assertEquals(listOf("demo.debug", "demo-debug"), listOf(credentials.username, credentials.password))
    }
}
