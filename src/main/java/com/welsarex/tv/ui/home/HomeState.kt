/*
 * Immutable snapshot of the home screen's loading flag, rows and error.
 */
package com.welsarex.tv.ui.home

import com.welsarex.tv.domain.model.MediaRow

data class HomeState(
    val isLoading: Boolean = false,
    val rows: List<MediaRow> = emptyList(),
    val error: String? = null
)
