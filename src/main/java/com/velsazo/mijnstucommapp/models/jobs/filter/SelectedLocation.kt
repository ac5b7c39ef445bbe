/*
 * SelectedLocation holds optional coordinates and a city; LatLng defaults both coordinates to
 * zero.
 */
package com.velsazo.mijnstucommapp.models.jobs.filter

data class SelectedLocation(
    val latLng: LatLng? = null,
    val city: String? = null,
)

data class LatLng(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
