/*
 * Builds the home column: a hero banner for the focused item, then one HomeRow per row in the home
 * state. Row focus writes into focusedItem, which the banner reads, so focusing a card updates the
 * banner and its details click.
 */
package com.welsarex.tv.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.welsarex.tv.domain.model.MediaItem

/** Body of [HomeScreen]'s TvLazyColumn. */
internal class HomeScreenListContent(
    private val onMediaClick: (String) -> Unit,
    private val focusedItem: MutableState<MediaItem?>,
    private val homeState: State<HomeState>,
) : (TvLazyListScope) -> Unit {
    override fun invoke(tvLazyColumn: TvLazyListScope) {
        tvLazyColumn.item {
            HeroBanner(
                item = focusedItem.value,
                onDetailsClick = {
                    focusedItem.value?.let { onMediaClick(it.id) }
                },
            )
        }

        // Reads homeState once per invocation, so rows reflects the state at that moment.
        val rows = homeState.value.rows
        // Every row gets a null content type, so all rows share one reuse type.
        tvLazyColumn.items(
            count = rows.size,
            key = null,
            contentType = { index: Int -> HomeRowDefaultContentType(rows[index]) },
            itemContent = { index: Int ->
                HomeRow(
                    row = rows[index],
                    onMediaClick = onMediaClick,
                    onFocusItem = { item ->
                        focusedItem.value = item
                    },
                )
            },
        )
    }
}
