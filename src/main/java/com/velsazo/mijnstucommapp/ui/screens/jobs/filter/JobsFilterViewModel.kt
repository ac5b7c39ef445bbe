/*
 * Holds the job-search filter state for a filter screen and keeps it in step with a
 * TalentFilterRepository. On creation it launches a fetch of vacancy categories, seeds the filters
 * from the repository's stored copy, and then writes filter values back to the repository as they
 * change. Each setter replaces the whole JobQueryFilters value with an updated copy, so collectors
 * see one new emission per change. hasLocation is derived from the filters, and vacancies reports
 * the loading, success or placeholder state of the category fetch.
 */
package com.velsazo.mijnstucommapp.ui.screens.jobs.filter

import androidx.lifecycle.viewModelScope
import com.velsazo.mijnstucommapp.models.enums.Status
import com.velsazo.mijnstucommapp.models.jobs.filter.JobQueryFilters
import com.velsazo.mijnstucommapp.models.jobs.filter.SelectedLocation
import com.velsazo.mijnstucommapp.models.jobs.filter.VacancyFilterCategory
import com.velsazo.mijnstucommapp.models.jobs.filter.updateMultiSelectFilterOptions
import com.velsazo.mijnstucommapp.models.jobs.filter.updateSliderFilterOptions
import com.velsazo.zadkine.mbo.R
import distance.DistanceUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import repository.TalentFilterRepository
import app.ui.shared.BaseViewModel
import app.ui.shared.UiState
import app.utils.ResourceUtils

class JobsFilterViewModel(
    private val repository: TalentFilterRepository = TalentFilterRepository(),
) : BaseViewModel() {
    /**
     * Starts with default filters, but init replaces it with the stored filters before any caller
     * can read it.
     */
    private val _filters = MutableStateFlow(JobQueryFilters())
    val filters: StateFlow<JobQueryFilters> = _filters

    private val _categories = MutableStateFlow<List<VacancyFilterCategory>>(listOf())
    val categories: StateFlow<List<VacancyFilterCategory>> = _categories

    private val _vacancies = MutableStateFlow(UiState<Any?>(UiState.ViewState.LOADING))
    val vacancies: StateFlow<UiState<Any?>> = _vacancies

    private val _isCleared = MutableStateFlow(false)
    val isCleared: StateFlow<Boolean> = _isCleared

    /**
     * The category fetch is launched before the stored filters are read; when it succeeds, it
     * overwrites _filters again with the stored filters plus the fetched categories.
     */
    init {
        loadVacancyFilters()
        _filters.value = repository.getFilters()

        observeFilters()
    }

    /**
     * True only when locationName is neither null nor empty and differs from the localized
     * unknown-location string, so null, "" and that string all give false; the flow starts as
     * false and is collected eagerly.
     */
    val hasLocation: StateFlow<Boolean> =
        filters
            .map { filters ->
                filters.locationName.isNullOrEmpty().not() &&
                    (filters.locationName == ResourceUtils.getString(R.string.location_unknown)).not()
            }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Persists every filter change in the repository.
    private fun observeFilters() {
        viewModelScope.launch {
            // A StateFlow delivers its current value first and skips values equal to the previous
            // one, so the seeded filters are saved once and later saves happen only on real
            // changes.
            filters.collect { updatedFilters ->
                repository.saveFilters(updatedFilters)
            }
        }
    }

    private fun loadVacancyFilters() {
        viewModelScope.launch {
            repository.fetchVacancyCategories().collectLatest { state ->
                /* Show loading. */
                if (state.status == Status.LOADING) _vacancies.value = UiState(UiState.ViewState.LOADING)

                /* Handle success. */
                if (state.isSuccess()) {
                    // Update categories and filters using copy with default args
                    val categories = state.data ?: listOf()
                    _categories.value = categories

                    // Start from the stored filters and attach the fetched categories.
                    _filters.value =
                        repository.getFilters().copy(
                            filterCategories = categories,
                        )
                    _vacancies.value = UiState(UiState.ViewState.SUCCESS)
                }

                /* Handle error. */
                if (state.isError()) {
                    // Any error shows the same placeholder text, whatever the cause.
                    _vacancies.value =
                        UiState(
                            UiState.ViewState.SHOW_PLACEHOLDER,
                            UiState.PlaceHolder("Network error"),
                        )
                }
            }
        }
    }

    fun resetFilters() {
        // Keeps the fetched categories so the filter sections stay available, while every other
        // field returns to its JobQueryFilters default.
        _filters.value = JobQueryFilters(filterCategories = categories.value)
    }

    fun setDistanceUnit(distanceUnit: DistanceUnit) {
        _filters.value =
            _filters.value.copy(distanceUnit = distanceUnit)
    }

    fun setQuery(query: CharSequence) {
        _filters.value =
            _filters.value.copy(query = query.toString())
    }

    fun setSelectedOption(index: Int) {
        _filters.value =
            _filters.value.copy(selectedOption = index)
    }

    fun applySliderFilter(
        sectionTitle: String,
        min: Float,
        max: Float,
    ) {
        // The extension returns a new filters value with the min and max applied to the section
        // titled sectionTitle.
        _filters.value = _filters.value.updateSliderFilterOptions(sectionTitle, min, max)
    }

    fun applyMultiSelectFilter(
        sectionTitle: String,
        selectedOption: Int,
    ) {
        _filters.value = _filters.value.updateMultiSelectFilterOptions(sectionTitle, selectedOption)
    }

    fun onUserLocationFound(location: SelectedLocation) {
        viewModelScope.launch {
            // Coordinates and city are set in one copy, so hasLocation and the saved filters never
            // see one without the other.
            _filters.value =
                _filters.value.copy(
                    latLng = location.latLng,
                    locationName = location.city,
                )
        }
    }

    /**
     * Sets the flag that observers of isCleared watch; the method is public, so it can also be
     * called directly.
     */
    public override fun onCleared() {
        _isCleared.value = true
    }
}
