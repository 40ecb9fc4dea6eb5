/*
 * Detail for one title; unlike MediaItem, description and backdropUrl are non-null, and the
 * Episode list is included.
 */
package com.welsarex.tv.domain.model

data class MediaDetail(
    val id: String,
    val title: String,
    val description: String,
    val posterUrl: String,
    val backdropUrl: String,
    val genres: List<String>,
    val episodes: List<Episode>
)
