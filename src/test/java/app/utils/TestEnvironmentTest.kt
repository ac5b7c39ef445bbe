/*
 * Checks that with the environment_type resource at 0 the stored environment decides, defaulting
 * to 2. Switching it changes the credentials and the backend base URL.
 */
package app.utils

import com.velsazo.zadkine.mbo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.ProviderHolder

@RunWith(RobolectricTestRunner::class)
class TestEnvironmentTest {

    private fun credentials() = TestEnvironment.getTestCredentials().run { listOf(accesstoken, username, password) }

    @Test
    fun storedEnvironmentDecidesWhenTheResourceIsZero() {
        assertEquals(0, RuntimeEnvironment.getApplication().resources.getInteger(R.integer.environment_type))
        assertEquals(2, TestEnvironment.getEnvironmentType())
        assertEquals(listOf("prod-token", "prod.student", "prod-password"), credentials())

        TestEnvironment.setTestEnvironment(1)
        assertEquals(1, TestEnvironment.getEnvironmentType())
        assertEquals(listOf("acc-token", "acc.student", "acc-password"), credentials())
        // Passes only if the cached client was built for environment 1, not for an environment
        // used earlier.
        assertEquals("http://localhost:8088/", ProviderHolder.getInstance().apiClient().baseUrl)

        TestEnvironment.setTestEnvironment(0)
        assertEquals(listOf("test-token", "test.student", "test-password"), credentials())
    }
}
