/*
 * Serializable buddy record; every field has a default, with id 0 and null texts.
 */
package com.velsazo.mijnstucommapp.models.buddy

import java.io.Serializable

data class Buddy(
    val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
) : Serializable
