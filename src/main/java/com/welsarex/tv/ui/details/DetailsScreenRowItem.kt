/*
 * Renders a media detail's episodes as a horizontal TV row of cards, passing the clicked episode's
 * id to the play callback.
 */
package com.welsarex.tv.ui.details

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import com.welsarex.tv.domain.model.MediaDetail

/**
 * Holds the detail and callback so a parent list item can render this row by invoking the instance
 * with its item scope.
 */
internal class DetailsScreenRowItem(
    private val detail: MediaDetail,
    private val onPlayClick: (String) -> Unit,
) {
    // Horizontal row of the detail's episodes.
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // The row is inset 40dp from the screen edges, and its scrolling content gets a further
        // 8dp at each end.
        TvLazyRow(
            modifier = Modifier.padding(horizontal = 40.dp),
            contentPadding = PaddingValues(horizontal = 8.dp),
            content = {
                items(
                    items = detail.episodes,
                    itemContent = { episode ->
                        EpisodeCard(title = episode.title, onClick = { onPlayClick(episode.id) })
                    },
                )
            },
        )
    }
}
