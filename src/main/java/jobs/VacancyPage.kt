/*
 * A page of vacancies and featured vacancies, with its page number out of the total.
 */
package jobs

import com.velsazo.mijnstucommapp.models.jobs.vacancies.response.VacancyListItem

data class VacancyPage(
    val isFeaturedJobEnabled: Boolean = false,
    val featuredJobs: List<VacancyListItem>? = null,
    val jobs: List<VacancyListItem>? = null,
    val currentPage: Int = 1,
    val totalPages: Int = 1,
)
