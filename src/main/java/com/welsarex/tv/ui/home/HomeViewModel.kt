/*
 * Loads the home screen feed and publishes it through a StateFlow of HomeState. It first copies
 * cloud watch progress into the local progress table, and a failed sync does not stop the feed. It
 * then joins the provider's feed with the stored progress, putting a "Continue Watching" row first
 * whenever any progress exists.
 */
package com.welsarex.tv.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsarex.tv.data.local.dao.WatchProgressDao
import com.welsarex.tv.data.repository.FirebaseRepository
import com.welsarex.tv.domain.model.MediaItem
import com.welsarex.tv.domain.model.MediaRow
import com.welsarex.tv.domain.provider.MediaProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val provider: MediaProvider,
    private val watchProgressDao: WatchProgressDao,
    private val firebaseRepository: FirebaseRepository
) : ViewModel() {

    /**
     * Only this class writes to it; the UI reads it through state.
     */
    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state.asStateFlow()

    fun loadFeed() {
        viewModelScope.launch {
            // Loading is raised before the cloud sync, so it also covers the sync time.
            _state.update { it.copy(isLoading = true) }
            
            // Pull cloud watch progress into the local database before loading the feed
            try {
                val cloudProgress = firebaseRepository.fetchCloudWatchProgress()
                // Inserts finish before combine starts collecting, so stored progress already
                // holds the cloud entries when the feed is built.
                cloudProgress.forEach { watchProgressDao.insertProgress(it) }
            } catch (e: Exception) {
                e.printStackTrace() // Sync failures don't block the feed.
            }
            
            // Emits only after both sources have emitted once, then again on each later emission
            // of either. A progress change rebuilds the rows with the latest feed result, and
            // .catch records errors thrown upstream or in this block.
            combine(
                provider.getHomeFeed(),
                watchProgressDao.getAllProgress()
            ) { feedResult, progressList ->
                if (feedResult.isSuccess) {
                    val newRows = mutableListOf<MediaRow>()
                    // Example: 2 progress entries and 3 feed rows give 4 rows, with Continue
                    // Watching at index 0.
                    if (progressList.isNotEmpty()) {
                        val continueWatchingRow = MediaRow(
                            title = "Continue Watching",
                            items = progressList.map { progress ->
                                MediaItem(
                                    id = progress.animeId,
                                    title = progress.animeTitle,
                                    posterUrl = progress.coverUrl
                                )
                            }
                        )
                        newRows.add(continueWatchingRow)
                    }
                    // Reached only on success, so getOrThrow returns the rows here.
                    val repoRows = feedResult.getOrThrow()
                    newRows.addAll(repoRows)

                    _state.update { it.copy(isLoading = false, rows = newRows) }
                }
                // On failure, rows from an earlier emission stay in state.
                feedResult.exceptionOrNull()?.let { error ->
                    _state.update { it.copy(isLoading = false, error = error.message) }
                }
                // The value is discarded by collect {}, so the state updates above are the only
                // output.
                feedResult
            }
            .catch { e -> _state.update { it.copy(isLoading = false, error = e.message) } }
            .collect {}
        }
    }
}
