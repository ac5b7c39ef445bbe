package com.velsazo.mijnstucommapp.models.jobs.filter

/**
 * A filter section of the jobs search: a "slider" with a selected range between min and max, or a
 * "multi_select" list of options with the selected option index (-1 for none).
 */
data class VacancyFilterCategory(
    val title: String = "",
    val type: String = TYPE_SLIDER,
    val min: Float = 0f,
    val max: Float = 0f,
    val selectedMin: Float = 0f,
    val selectedMax: Float = 0f,
    val options: List<String> = listOf(),
    val selectedOption: Int = -1,
) {
    companion object {
        const val TYPE_SLIDER = "slider"
        const val TYPE_MULTI_SELECT = "multi_select"
    }
}
