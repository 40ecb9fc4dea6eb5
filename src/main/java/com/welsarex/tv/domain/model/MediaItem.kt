/*
 * Summary of one title: id, title and posterUrl are required, other fields default to null, and
 * tags default to an empty list.
 */
package com.welsarex.tv.domain.model

data class MediaItem(
    val id: String,
    val title: String,
    val posterUrl: String,
    val backdropUrl: String? = null,
    val description: String? = null,
    val releaseYear: String? = null,
    val rating: String? = null,
    val tags: List<String> = emptyList()
)
