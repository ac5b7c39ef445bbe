/*
 * Each page request posts the stored job filters to the jobs path with the page number and the
 * featured flag. The resulting states are mapped onto JobsDto: loading, the backend's page, or an
 * error flag.
 */
package repository

import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import jobs.JobsDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import network.requestFlow
import providers.ProviderHolder

/**
 * Pages of jobs, asked for with the stored job filters.
 */
class JobsRepository {
    fun getJobs(featured: Boolean): Flow<JobsDto> = jobsPage(1, featured)

    fun getJobsByPage(page: Int): Flow<JobsDto> = jobsPage(page, false)

    private fun jobsPage(page: Int, featured: Boolean): Flow<JobsDto> = requestFlow {
        ProviderHolder.getInstance().apiClient().post<JobsDto>(
            "jobs?page=$page&featured=$featured",
            JobsDto::class.java,
            SharedPreferencesLocalStorage.getInstance().jobQueryFilters,
        )
    }.map { result ->
        when {
            result.loading() -> JobsDto(isLoading = true)
            // A successful but empty answer becomes a default JobsDto, page 1 of 1 with no lists.
            result.isSuccess() -> result.data ?: JobsDto()
            else -> JobsDto(containsError = true)
        }
    }
}
