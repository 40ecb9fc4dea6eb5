/*
 * Models the player screen's state as exactly one of three cases: loading, a list of stream
 * sources, or an error message.
 */
package com.welsarex.tv.ui.player

import com.welsarex.tv.domain.model.StreamSource

sealed class PlayerUiState {
    object Loading : PlayerUiState()
    data class Success(val sources: List<StreamSource>) : PlayerUiState()
    data class Error(val message: String) : PlayerUiState()
}
