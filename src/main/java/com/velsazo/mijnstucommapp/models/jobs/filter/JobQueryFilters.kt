package com.velsazo.mijnstucommapp.models.jobs.filter

import distance.DistanceUnit

/**
 * The job search filters; stored as JSON and sent with each jobs request.
 */
data class JobQueryFilters(
    val query: String? = null,
    val selectedOption: Int = 0,
    val distanceUnit: DistanceUnit = DistanceUnit.KILOMETERS,
    val latLng: LatLng? = null,
    val locationName: String? = null,
    val filterCategories: List<VacancyFilterCategory> = listOf(),
)

/**
 * Sets the selected range of the slider category named [sectionTitle]; other categories stay.
 */
fun JobQueryFilters.updateSliderFilterOptions(sectionTitle: String, min: Float, max: Float): JobQueryFilters =
    copy(filterCategories = filterCategories.map {
        if (it.title == sectionTitle) it.copy(selectedMin = min, selectedMax = max) else it
    })

/**
 * Sets the selected option of the multi-select category named [sectionTitle]; other categories stay.
 */
fun JobQueryFilters.updateMultiSelectFilterOptions(sectionTitle: String, selectedOption: Int): JobQueryFilters =
    copy(filterCategories = filterCategories.map {
        if (it.title == sectionTitle) it.copy(selectedOption = selectedOption) else it
    })
