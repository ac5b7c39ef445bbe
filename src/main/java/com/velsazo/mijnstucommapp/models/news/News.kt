/*
 * Serializable news item with id, title, content and date text.
 */
package com.velsazo.mijnstucommapp.models.news

import java.io.Serializable

data class News(
    val id: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val date: String? = null,
) : Serializable
