package app.utils

import android.os.Bundle
import com.google.gson.Gson
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage

/**
 * Queues analytics events (name and parameters, as JSON) in local storage until they are sent.
 */
object Analytics {
    @JvmStatic
    fun logEvent(name: String, parameters: Bundle?) {
        val storage = SharedPreferencesLocalStorage.getInstance()
        val values = parameters?.keySet()?.associateWith { parameters.get(it)?.toString() }
        storage.saveEventQueue(storage.queuedEvents + Gson().toJson(mapOf("name" to name, "parameters" to values)))
    }
}
