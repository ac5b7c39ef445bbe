/*
 * Each getter runs cached on a background thread through requestLiveData, giving LOADING and then
 * the parsed list or an ERROR. The raw JSON is kept as text per request path, so the cache key
 * includes query parameters such as the timetable's day count.
 */
package repository

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.velsazo.mijnstucommapp.models.news.News
import com.velsazo.mijnstucommapp.models.registration.EnrollmentProgress
import com.velsazo.mijnstucommapp.models.results.Result
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import com.velsazo.mijnstucommapp.models.timetable.TimetableEvent
import network.DataResult
import network.requestLiveData
import providers.ProviderHolder
import java.lang.reflect.Type

/**
 * The dashboard's data. Answers are cached under "cache_" keys; refresh = true skips the cache.
 */
class DashboardRepository {
    private val gson = Gson()

    fun getNews(refresh: Boolean): LiveData<DataResult<List<News>>> =
        cached("news", refresh, object : TypeToken<List<News>>() {}.type)

    fun getResults(refresh: Boolean): LiveData<DataResult<List<Result>>> =
        cached("results", refresh, object : TypeToken<List<Result>>() {}.type)

    fun getEnrollmentProgress(refresh: Boolean): LiveData<DataResult<List<EnrollmentProgress>>> =
        cached("enrollment-progress", refresh, object : TypeToken<List<EnrollmentProgress>>() {}.type)

    fun getTimetable(days: Int, refresh: Boolean): LiveData<DataResult<List<TimetableEvent>>> =
        cached("timetable/events?days=$days", refresh, object : TypeToken<List<TimetableEvent>>() {}.type)

    fun clearCache() {
        SharedPreferencesLocalStorage.getInstance().cacheDateRefresh()
    }

    private fun <T> cached(path: String, refresh: Boolean, type: Type): LiveData<DataResult<T>> = requestLiveData {
        val storage = SharedPreferencesLocalStorage.getInstance()
        // With refresh the stored JSON is ignored, and when getCache gives null the backend is
        // called. A failing call throws before storeCache, so the old cache stays and the result
        // is ERROR.
        val json = storage.getCache(path).takeUnless { refresh }
            ?: ProviderHolder.getInstance().apiClient().get<JsonElement>(path, JsonElement::class.java).toString()
                .also { storage.storeCache(path, it) }
        gson.fromJson<T>(json, type)
    }

    companion object {
        @JvmStatic
        fun create(): DashboardRepository = DashboardRepository()
    }
}
