/*
 * A titled group of MediaItem entries, kept in the order given.
 */
package com.welsarex.tv.domain.model

data class MediaRow(
    val title: String,
    val items: List<MediaItem>
)
