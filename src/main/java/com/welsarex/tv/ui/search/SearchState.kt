package com.welsarex.tv.ui.search

import com.welsarex.tv.domain.model.MediaItem

/**
 * Immutable snapshot for the search screen. A new search does not reset error.
 */
data class SearchState(
    val isLoading: Boolean = false,
    val results: List<MediaItem> = emptyList(),
    val error: String? = null
)
