/*
 * Reads and writes the job filters in local storage synchronously. The filter categories come from
 * the backend's vacancy-filters path as a flow of LOADING, then the result. The stored filters are
 * the same ones JobsRepository posts with each jobs request.
 */
package repository

import com.google.gson.reflect.TypeToken
import com.velsazo.mijnstucommapp.models.jobs.filter.JobQueryFilters
import com.velsazo.mijnstucommapp.models.jobs.filter.VacancyFilterCategory
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import kotlinx.coroutines.flow.Flow
import network.DataResult
import network.requestFlow
import providers.ProviderHolder

/**
 * The stored job filters and the filter categories that the backend offers.
 */
class TalentFilterRepository {
    /**
     * Looked up on every call rather than kept in a field.
     */
    private fun storage() = SharedPreferencesLocalStorage.getInstance()

    fun getFilters(): JobQueryFilters = storage().jobQueryFilters

    fun saveFilters(filters: JobQueryFilters) {
        storage().storeJobQueryFilters(filters)
    }

    fun fetchVacancyCategories(): Flow<DataResult<List<VacancyFilterCategory>>> = requestFlow {
        ProviderHolder.getInstance().apiClient()
            .get<List<VacancyFilterCategory>>("vacancy-filters", object : TypeToken<List<VacancyFilterCategory>>() {}.type)
    }
}
