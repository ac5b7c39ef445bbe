package repository

import androidx.lifecycle.LiveData
import com.google.gson.reflect.TypeToken
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import com.velsazo.mijnstucommapp.models.timetable.Subscription
import network.DataResult
import network.requestLiveData
import providers.ProviderHolder

/**
 * The timetable subscriptions, and the hash of the last ones seen.
 */
class TimetableRepository {
    private fun storage() = SharedPreferencesLocalStorage.getInstance()

    fun subscriptions(): LiveData<DataResult<ArrayList<Subscription>>> = requestLiveData {
        ProviderHolder.getInstance().apiClient()
            .get<ArrayList<Subscription>>("timetable/subscriptions", object : TypeToken<ArrayList<Subscription>>() {}.type)
    }

    fun hasChanged(hash: Int): Boolean = storage().timetableSubscriptionsHashcode != hash

    /**
     * Drops the cached answers, so the timetable of changed subscriptions is fetched again.
     */
    fun clear() {
        storage().cacheDateRefresh()
    }

    fun save(hash: Int) {
        storage().setTimetableSubscriptionsHashcode(hash)
    }
}
