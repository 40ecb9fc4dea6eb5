package com.welsarex.tv.ui.search

import com.welsarex.tv.domain.model.MediaItem

/**
 * Immutable snapshot for the search screen. error is reset by the next successful search.
 */
data class SearchState(
    val isLoading: Boolean = false,
    val results: List<MediaItem> = emptyList(),
    val error: String? = null
)
