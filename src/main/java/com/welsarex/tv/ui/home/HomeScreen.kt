/*
 * Lays out the TV home: a fixed sidebar on the left and, to its right, either a status text or a
 * lazy column built by HomeScreenListContent. The list content receives a shared focusedItem
 * state, and the sidebar's selection is kept in screen state. The feed is requested from the view
 * model when the screen enters composition.
 */
package com.welsarex.tv.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.welsarex.tv.domain.model.MediaItem
import com.welsarex.tv.domain.model.MediaRow

@Composable
fun HomeScreen(
    onNavigateToDetails: (String) -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // Kept as a State rather than unwrapped, so HomeScreenListContent can read the latest value
    // itself.
    val homeState = viewModel.state.collectAsState()
    // Null until the list content sets it; shared with that content.
    val focusedItem = remember { mutableStateOf<MediaItem?>(null) }
    // Starts at "Home" and must match a sidebar label for that entry to count as selected.
    val selectedDrawerItem = remember { mutableStateOf("Home") }
    // The Unit key means one load per entry into composition, not one per recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadFeed()
    }

    Row(modifier = Modifier.fillMaxSize()) {
        Sidebar(
            selectedItem = selectedDrawerItem.value,
            onItemSelected = HomeScreenDrawerSelectionHandler(selectedDrawerItem),
            onHomeClick = HomeScreenEmptyAction,
            onSearchClick = onNavigateToSearch,
            onSettingsClick = onNavigateToSettings
        )
        val state = homeState.value
        // Order decides ties. With no rows, an error beats loading. With any rows, the list shows
        // even if an error is set or a load is pending. No rows, no error and not loading also
        // yields an empty list.
        when {
            state.rows.isEmpty() && state.error != null -> Text(text = "Error: ${state.error}", modifier = Modifier.padding(48.dp))
            state.rows.isEmpty() && state.isLoading -> Text(text = "Loading...", modifier = Modifier.padding(48.dp))
            else -> TvLazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = HomeScreenListContent(onNavigateToDetails, focusedItem, homeState)
            )
        }
    }
}

/** Navigation down the left edge; each entry is selected before its action runs. */
@Composable
fun Sidebar(
    selectedItem: String,
    onItemSelected: (String) -> Unit,
    onSearchClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onHomeClick: () -> Unit = SidebarEmptyAction
) {
    // Fixed 160dp column over a 40% black tint.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(160.dp)
            .background(Color.Black.copy(alpha = 0.4f))
            .padding(vertical = 32.dp)
    ) {
        // Labels double as selection keys, and the selection is recorded before the action runs.
        // The selected flag lives only in semantics; no visual style changes with it here.
        listOf("Home" to onHomeClick, "Search" to onSearchClick, "Settings" to onSettingsClick).forEach { (label, action) ->
            Button(
                onClick = {
                    onItemSelected(label)
                    action()
                },
                modifier = Modifier
                    .padding(8.dp)
                    .semantics { selected = selectedItem == label }
            ) {
                Text(text = label)
            }
        }
    }
}

/** The focused item's backdrop, title and description, with a button to its details. */
@Composable
fun HeroBanner(item: MediaItem?, onDetailsClick: () -> Unit) {
    // The 300dp box is kept even with no item, so the rows below do not shift when one first
    // arrives.
    Box(modifier = Modifier.fillMaxWidth().height(300.dp)) {
        if (item == null) return@Box
        // Falls back to the poster when there is no backdrop.
        AsyncImage(
            model = item.backdropUrl ?: item.posterUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        Column(modifier = Modifier.padding(40.dp)) {
            Text(text = item.title, style = MaterialTheme.typography.displaySmall)
            item.description?.let { Text(text = it, modifier = Modifier.padding(vertical = 8.dp)) }
            Button(onClick = onDetailsClick) {
                Text(text = "Details")
            }
        }
    }
}

/** One titled row of cards. */
@Composable
fun HomeRow(row: MediaRow, onMediaClick: (String) -> Unit, onFocusItem: (MediaItem) -> Unit) {
    Column(modifier = Modifier.padding(vertical = 12.dp)) {
        Text(text = row.title, modifier = Modifier.padding(horizontal = 40.dp), style = MaterialTheme.typography.titleLarge)
        val items = row.items
        // Lazy lists need keys that are unique within the list, so two items with the same id in
        // one row would fail. contentType comes from HomeRowItemContentType.
        TvLazyRow(contentPadding = PaddingValues(horizontal = 32.dp)) {
            // HomeRowItem returns content that is invoked with this item scope and the index.
            items(
                count = items.size,
                key = HomeRowItemKey({ it.id }, items),
                contentType = HomeRowItemContentType(HomeRowDefaultContentType, items),
                itemContent = { index -> HomeRowItem(items, onMediaClick, onFocusItem)(this, index) }
            )
        }
    }
}
