/*
 * Keeps one details screen's state: loadDetails fetches the item through the provider while a
 * child coroutine keeps isFavorite in step with the local favorites table. toggleFavorite reads
 * that state to add or remove the item both locally and in the cloud, and does nothing until
 * loadDetails has stored a detail.
 */
package com.welsarex.tv.ui.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsarex.tv.data.local.dao.FavoriteDao
import com.welsarex.tv.data.local.entity.FavoriteEntity
import com.welsarex.tv.data.repository.FirebaseRepository
import com.welsarex.tv.domain.provider.MediaProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DetailsViewModel
@Inject
constructor(
  private val provider: MediaProvider,
  private val favoriteDao: FavoriteDao,
  private val firebaseRepository: FirebaseRepository,
) : ViewModel() {

  private val _state = MutableStateFlow(DetailsState())
  val state: StateFlow<DetailsState> = _state.asStateFlow()

  fun loadDetails(mediaId: String) {
    viewModelScope.launch {
      // Only isLoading changes here; detail and error keep their earlier values until the fetch
      // ends.
      _state.update { it.copy(isLoading = true) }

      // Observe favorite status
      launch {
        // Child coroutine, so this collection runs alongside the fetch below instead of blocking
        // it.
        favoriteDao.isFavorite(mediaId).collect { isFav ->
          _state.update { it.copy(isFavorite = isFav) }
        }
      }

      // On failure, error takes the exception message, which may be null.
      provider.getDetails(mediaId).onSuccess { detail ->
        _state.update { it.copy(isLoading = false, detail = detail) }
      }.onFailure { error ->
        _state.update { it.copy(isLoading = false, error = error.message) }
      }
    }
  }

  fun toggleFavorite(mediaId: String) {
    viewModelScope.launch {
      val detail = _state.value.detail ?: return@launch
      val isFav = _state.value.isFavorite
      val entity =
        FavoriteEntity(mediaId, detail.title, detail.posterUrl, System.currentTimeMillis())
      if (!isFav) {
        favoriteDao.insertFavorite(entity)
        firebaseRepository.syncFavoritesToCloud(listOf(entity))
      } else {
        favoriteDao.deleteFavorite(mediaId)
        firebaseRepository.removeFavoriteFromCloud(entity)
      }
    }
  }
}
