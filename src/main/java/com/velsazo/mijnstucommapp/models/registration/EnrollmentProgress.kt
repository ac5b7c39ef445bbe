/*
 * Serializable enrollment step with title, status text and an integer progress.
 */
package com.velsazo.mijnstucommapp.models.registration

import java.io.Serializable

data class EnrollmentProgress(
    val id: Int = 0,
    val title: String? = null,
    val status: String? = null,
    val progress: Int = 0,
) : Serializable
