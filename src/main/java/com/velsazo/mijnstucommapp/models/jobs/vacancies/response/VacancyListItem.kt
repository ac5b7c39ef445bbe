/*
 * Serializable job list row: id, title, company name and location, each with a default.
 */
package com.velsazo.mijnstucommapp.models.jobs.vacancies.response

import java.io.Serializable

data class VacancyListItem(
    val id: Int = 0,
    val title: String? = null,
    val companyName: String? = null,
    val location: String? = null,
) : Serializable
