/*
 * Serializable timetable event: title, location, and start and end as strings.
 */
package com.velsazo.mijnstucommapp.models.timetable

import java.io.Serializable

data class TimetableEvent(
    val id: Int = 0,
    val title: String? = null,
    val location: String? = null,
    val start: String? = null,
    val end: String? = null,
) : Serializable
