/*
 * Serializable student card with nested barcode and logo records; every field is nullable, so a
 * card may lack any part.
 */
package com.velsazo.mijnstucommapp.models.user

import java.io.Serializable

data class StudentCard(
    val name: String? = null,
    val studentNumber: String? = null,
    val school: String? = null,
    val validUntil: String? = null,
    val photo: String? = null,
    val logo: StudentCardLogo? = null,
    val studentBarcode: StudentBarcode? = null,
) : Serializable

/**
 * Barcode type and value are kept as plain strings.
 */
data class StudentBarcode(
    val type: String? = null,
    val value: String? = null,
) : Serializable

data class StudentCardLogo(
    val type: String? = null,
    val data: String? = null,
) : Serializable
