/*
 * Snapshot of the details screen: loading flag, loaded item, favorite flag and error text.
 */
package com.welsarex.tv.ui.details

import com.welsarex.tv.domain.model.MediaDetail

data class DetailsState(
  val isLoading: Boolean = false,
  val detail: MediaDetail? = null,
  val isFavorite: Boolean = false,
  val error: String? = null,
)
