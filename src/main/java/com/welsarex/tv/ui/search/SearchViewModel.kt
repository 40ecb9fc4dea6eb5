/*
 * Runs debounced searches against the media provider and publishes every outcome as a SearchState
 * through a read-only StateFlow. A newer call cancels any pending search, so a query replaced
 * within the 500 ms wait never reaches the provider.
 */
package com.welsarex.tv.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsarex.tv.domain.provider.MediaProvider
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchViewModel @Inject constructor(
    private val provider: MediaProvider
) : ViewModel() {

    private val _state = MutableStateFlow(SearchState())
    val state: StateFlow<SearchState> = _state.asStateFlow()

    private var searchJob: Job? = null

    fun search(query: String) {
        // Cancelling comes before the blank check, so a pending search is also stopped when the
        // query is cleared, and its results cannot land after the clear.
        searchJob?.cancel()
        
        if (query.isBlank()) {
            // A blank query empties the results but leaves any earlier error in place.
            _state.update { it.copy(results = emptyList(), isLoading = false) }
            return
        }

        searchJob = viewModelScope.launch {
            // The loading flag is set before the delay, so it already shows during the debounce
            // wait.
            _state.update { it.copy(isLoading = true) }
            
            // Debounce: Vent kort inden vi sender requesten
            delay(500)
            
            val result = provider.search(query)
            // Results are replaced only on success, so a failure keeps the previous list; a success
            // clears an earlier error.
            result.onSuccess { items ->
                _state.update { it.copy(isLoading = false, results = items, error = null) }
            }.onFailure { error ->
                _state.update { it.copy(isLoading = false, error = error.message) }
            }
        }
    }
}
