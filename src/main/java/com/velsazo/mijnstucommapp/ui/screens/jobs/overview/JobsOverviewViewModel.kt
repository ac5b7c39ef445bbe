package com.velsazo.mijnstucommapp.ui.screens.jobs.overview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velsazo.mijnstucommapp.data.config.ConfigProviderJobs
import repository.JobsRepository
import com.velsazo.mijnstucommapp.models.jobs.vacancies.response.VacancyListItem
import com.velsazo.mijnstucommapp.models.talent.Match
import jobs.EmptyStateError
import jobs.VacancyPage
import com.velsazo.zadkine.mbo.R
import app.ui.shared.BaseViewModel
import app.ui.shared.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for managing the logic and data for job opportunities overview.
 *
 * @property configProvider The config provider for fetching job-related configurations.
 * @property jobsRepository The repository for job data operations.
 */
class JobsOverviewViewModel(
    private val configProvider: ConfigProviderJobs = ConfigProviderJobs(),
    private val jobsRepository: JobsRepository = JobsRepository(),
) : BaseViewModel() {

    /**
     * Flag to indicate if another page is currently being loaded.
     */
    private var loadingMore: Boolean = false

    /**
     * LiveData holding list of matched talents
     */
    private val matches: MutableLiveData<List<Match>> = MutableLiveData()

    /**
     * Main UI state for the job opportunities page.
     */
    private val mutablePageState = MutableStateFlow(UiState<VacancyPage>(UiState.ViewState.LOADING))
    /**
     * Read-only view of the page state; only this ViewModel writes to it.
     */
    val pageState: StateFlow<UiState<VacancyPage>> = mutablePageState

    /**
     * Whether the featured jobs section should be shown.
     */
    private val featuredJobsEnabled: Boolean = configProvider.showFeaturedJobsSection()

    init {
        // Jobs are also fetched on every onStart and refresh. Each call starts its own collection
        // in viewModelScope.
        fetchJobs()
        observeInternetAvailability()
    }

    /**
     * Observes internet availability and shows a placeholder if there is no internet.
     */
    private fun observeInternetAvailability() {
        viewModelScope.launch {
            // Only the loss of connectivity changes the state. When the connection returns, the
            // placeholder stays until retry or refresh fetches again.
            internetAvailability().collectLatest { isAvailable ->
                if (!isAvailable) {
                    mutablePageState.value = UiState(
                        state = UiState.ViewState.SHOW_PLACEHOLDER,
                        placeHolder = UiState.PlaceHolder(EmptyStateError.NO_INTERNET.name)
                    )
                }
            }
        }
    }

    /**
     * Fetches jobs from the repository and updates the UI state.
     */
    private fun fetchJobs() {
        viewModelScope.launch {
            jobsRepository
                .getJobs(featuredJobsEnabled)
                .collectLatest { jobsDto ->
                    if (jobsDto.isSuccessful) {
                        // Determine if there is data to show
                        val hasData = jobsDto.jobs?.isNotEmpty() == true || jobsDto.featuredJobs?.isNotEmpty() == true
                        // An empty result still stores the page data, but the view shows the "no
                        // results for these filters" placeholder instead of the lists.
                        mutablePageState.value = UiState(
                            state = if (hasData) UiState.ViewState.SUCCESS else UiState.ViewState.SHOW_PLACEHOLDER,
                            placeHolder = if (!hasData) UiState.PlaceHolder(EmptyStateError.NO_DATA_FOUND_BASED_ON_FILTERS.name) else null,
                            data = VacancyPage(
                                isFeaturedJobEnabled = featuredJobsEnabled,
                                featuredJobs = jobsDto.featuredJobs,
                                jobs = jobsDto.jobs,
                                currentPage = jobsDto.paginationCurrentPage,
                                totalPages = jobsDto.paginationTotalPages,
                            )
                        )
                    }
                    // Checked separately from isSuccessful. The placeholder depends on
                    // connectivity at the moment of the error: no internet, or otherwise a server
                    // issue.
                    if (jobsDto.containsError) {
                        mutablePageState.value = UiState(
                            state = UiState.ViewState.SHOW_PLACEHOLDER,
                            placeHolder = UiState.PlaceHolder(
                                if (internetAvailability().value) EmptyStateError.SERVER_ISSUE.name
                                else EmptyStateError.NO_INTERNET.name
                            )
                        )
                    }
                }
        }
    }

    /**
     * Fetches jobs by page and appends them to the current list.
     *
     * @param page The page number to fetch.
     */
    private fun fetchJobsByPage(page: Int) {
        // Set before launching so a second call arriving before the coroutine starts is already
        // rejected by loadNextPage.
        loadingMore = true
        viewModelScope.launch {
            jobsRepository
                .getJobsByPage(page)
                .collectLatest { jobsDto ->
                    if (jobsDto.isSuccessful) {
                        val currentPageData = pageState.value.data
                        // New jobs are appended after the existing ones. For example, 20 loaded
                        // plus 20 fetched gives 40. A missing list on either side counts as empty.
                        val updatedJobs = (currentPageData?.jobs ?: emptyList()) + (jobsDto.jobs ?: emptyList())
                        // If no page data exists yet, data stays null and the appended jobs are
                        // dropped.
                        mutablePageState.value = pageState.value.copy(
                            data = currentPageData?.copy(
                                jobs = updatedJobs,
                                currentPage = jobsDto.paginationCurrentPage,
                                totalPages = jobsDto.paginationTotalPages
                            )
                        )
                    }
                    // The flag follows the latest emission's isLoading, so a failed or finished
                    // page emission releases it as well as a successful one.
                    loadingMore = jobsDto.isLoading
                }
        }
    }

    /**
     * Formats the subtitle for a vacancy item.
     *
     * @param vacancy The vacancy list item.
     * @return The formatted subtitle string.
     */
    fun getVacancySubtitle(vacancy: VacancyListItem): String {
        return "${vacancy.companyName} | ${vacancy.location}"
    }

    /**
     * Loads the next page of jobs if available and not already loading.
     */
    fun loadNextPage() {
        val data = pageState.value.data
        // Only one page request may run at a time, and only while pages remain. With currentPage 2
        // of totalPages 5, this requests page 3; at 5 of 5 nothing happens.
        if (data != null && data.currentPage < data.totalPages && !loadingMore) {
            fetchJobsByPage(data.currentPage + 1)
        }
    }

    /**
     * Retries fetching jobs.
     */
    fun retry() {
        // Resets to LOADING first, so a previous placeholder is not shown while the new request
        // runs.
        mutablePageState.value = UiState(UiState.ViewState.LOADING)
        fetchJobs()
    }

    /**
     * Handles click on a vacancy item.
     *
     * @param vacancy The vacancy list item that was clicked.
     */
    fun onVacancyClick(vacancy: VacancyListItem) {
        // The detail screen must read the job id under this same "JobId" argument name.
        navigate(
            action = R.id.action_JobsOverview_to_JobsDetail,
            navArgName = "JobId",
            navArgValue = vacancy.id,
        )
    }

    /**
     * Called when the fragment or screen is started.
     */
    override fun onStart() {
        fetchJobs()
    }

    /**
     * Called when a data refresh is requested.
     */
    override fun onRefresh() {
        refreshFlag.value = false
        fetchJobs()
    }

    /**
     * Returns the appropriate search animation resource based on the theme.
     *
     * @return The resource ID for the animation.
     */
    fun getSearchAnimationRes(): Int {
        return if (isNightMode())
            R.raw.night_seach_animation
        else
            R.raw.search_animation
    }

    /**
     * Returns the LiveData containing the list of matched talents.
     *
     * @return The LiveData matches.
     */
    fun getMatches(): MutableLiveData<List<Match>> {
        // Returns the mutable instance itself, so callers can also set its value.
        return this.matches
    }

    /**
     * Returns a StateFlow with the placeholder description resource ID based on the current error state.
     *
     * @return StateFlow emitting the string resource ID for the placeholder description, or 0 if no placeholder is needed.
     */
    fun getPlaceholderDescriptionResId(): StateFlow<Int> {
        // Every call builds a new StateFlow that starts collecting eagerly in viewModelScope. 0
        // means no placeholder text applies.
        return pageState
            .map { state ->
                when (state.placeHolder?.name) {
                    EmptyStateError.NO_DATA_FOUND.name -> {
                        R.string.job_overview_empty_state_no_jobs_found
                    }
                    // Specific message when user uses filters
                    EmptyStateError.NO_DATA_FOUND_BASED_ON_FILTERS.name -> {
                        R.string.job_overview_empty_state_no_jobs_found_based_on_filters
                    }
                    EmptyStateError.SERVER_ISSUE.name -> {
                        R.string.job_overview_empty_state_server_issue
                    }
                    EmptyStateError.NO_INTERNET.name -> {
                        R.string.job_overview_empty_state_no_internet
                    }
                    else -> {
                        0
                    }
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = 0
            )
    }
}
