/*
 * A process-wide singleton caches one ApiClient. The base URL comes from the environment type when
 * the client is first built, so an environment change only applies after reset. Both methods
 * synchronize on the holder, so two threads can't build two clients.
 */
package providers

import app.utils.ResourceUtils
import app.utils.TestEnvironment
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import com.velsazo.zadkine.mbo.R
import network.ApiClient

/**
 * Holds the backend client of the stored environment; reset() rebuilds it after a switch.
 */
class ProviderHolder private constructor() {
    private var client: ApiClient? = null

    @Synchronized
    fun apiClient(): ApiClient = client ?: ApiClient(baseUrl(TestEnvironment.getEnvironmentType())) {
        SharedPreferencesLocalStorage.getInstance()?.accessToken
    }.also { client = it }

    @Synchronized
    fun reset() {
        client = null
    }

    private fun baseUrl(environment: Int): String = ResourceUtils.getString(
        when (environment) {
            0 -> R.string.base_url_test
            1 -> R.string.base_url_acc
            else -> R.string.base_url_prod
        }
    )

    companion object {
        private val instance = ProviderHolder()

        @JvmStatic
        fun getInstance(): ProviderHolder = instance
    }
}
