/*
 * Serializable timetable subscription with id and name, both with defaults.
 */
package com.velsazo.mijnstucommapp.models.timetable

import java.io.Serializable

data class Subscription(
    val id: Int = 0,
    val name: String? = null,
) : Serializable
