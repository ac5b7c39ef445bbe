package jobs

import com.velsazo.mijnstucommapp.models.jobs.vacancies.response.VacancyListItem

/**
 * One state of a jobs request: loading, an error, or the page that the backend answered.
 */
data class JobsDto(
    val isLoading: Boolean = false,
    val containsError: Boolean = false,
    val jobs: List<VacancyListItem>? = null,
    val featuredJobs: List<VacancyListItem>? = null,
    val paginationCurrentPage: Int = 1,
    val paginationTotalPages: Int = 1,
) {
    val isSuccessful: Boolean
        get() = !isLoading && !containsError
}
