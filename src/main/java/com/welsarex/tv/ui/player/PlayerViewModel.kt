/*
 * Loads an episode's stream sources into a state flow the player screen observes, and records
 * playback progress locally and in the cloud. loadStreamSources keeps one job at a time; each call
 * cancels the earlier job, publishes Loading, then Success or Error from the provider's Result.
 * saveProgress works on its own: it builds a progress entity, writes it through the DAO, then
 * syncs it through FirebaseRepository, each save in its own coroutine.
 */
package com.welsarex.tv.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsarex.tv.data.local.dao.WatchProgressDao
import com.welsarex.tv.data.local.entity.WatchProgressEntity
import com.welsarex.tv.data.repository.FirebaseRepository
import com.welsarex.tv.domain.provider.MediaProvider
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class PlayerViewModel @Inject constructor(
    private val provider: MediaProvider,
    private val watchProgressDao: WatchProgressDao,
    private val firebaseRepository: FirebaseRepository,
    @Named("VideoClient") val okHttpClient: OkHttpClient
) : ViewModel() {

    private val _uiState = MutableStateFlow<PlayerUiState>(PlayerUiState.Loading)
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    /**
     * Holds the running load so the next call can cancel it; null before the first load.
     */
    private var loadJob: Job? = null

    fun loadStreamSources(episodeId: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Resets to Loading on each call, and the previous call's job is cancelled and writes
            // nothing more, so a new episode never shows the previous episode's sources or error.
            _uiState.value = PlayerUiState.Loading
            try {
                val result = provider.getStreamSources(episodeId)
                // Stops here if a newer call cancelled this job while the provider was working, so
                // a stale result is never published.
                ensureActive()
                if (result.isSuccess) {
                    val sources = result.getOrThrow()
                    // An empty list from a successful call becomes an error, so Success always
                    // carries at least one source.
                    if (sources.isNotEmpty()) {
                        _uiState.value = PlayerUiState.Success(sources)
                    } else {
                        _uiState.value = PlayerUiState.Error("No streams found")
                    }
                } else {
                    _uiState.value = PlayerUiState.Error(result.exceptionOrNull()?.message ?: "Unknown error")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.value = PlayerUiState.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun saveProgress(mediaId: String, epNum: Int, currentPosition: Long, duration: Long) {
        // Saves nothing unless both values are positive, e.g. position 0 with duration 1500
        // returns here.
        if (duration <= 0 || currentPosition <= 0) return
        
        viewModelScope.launch {
            try {
                val entity = WatchProgressEntity(
                    animeId = mediaId,
                    episodeId = "$mediaId|$epNum",
                    animeTitle = "Unknown Anime",
                    episodeTitle = "Episode $epNum",
                    coverUrl = "https://wp.youtube-anime.com/aln.youtube-anime.com/images/covers/$mediaId.jpg",
                    currentPositionMs = currentPosition,
                    totalDurationMs = duration,
                    lastWatchedTimestamp = System.currentTimeMillis()
                )
                watchProgressDao.insertProgress(entity)
                // Cloud sync runs only after the local insert completes; if either step throws,
                // the error is printed and uiState is left unchanged.
                firebaseRepository.syncWatchProgressToCloud(listOf(entity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
