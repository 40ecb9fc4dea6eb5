/*
 * Renders one MediaCard per list index, turning a card click into an id callback and a focus
 * change into a MediaItem callback.
 */
package com.welsarex.tv.ui.home

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.welsarex.tv.core.presentation.MediaCard
import com.welsarex.tv.domain.model.MediaItem

/** Body of each card in [HomeRow]'s list. */
internal class HomeRowItem(
    private val items: List<MediaItem>,
    private val onMediaClick: (String) -> Unit,
    private val onFocusItem: (MediaItem) -> Unit,
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: TvLazyListItemScope,
        index: Int,
    ) {
        // Indexes straight into items, so the index must be below items.size or this throws.
        val item = items[index]
        MediaCard(
            item = item,
            onClick = { onMediaClick(item.id) },
            onFocusChanged = { onFocusItem(item) },
        )
    }
}
