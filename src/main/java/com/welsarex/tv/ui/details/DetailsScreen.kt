/*
 * Renders one show's details from the view model's state and asks it to load when mediaId changes.
 * Until detail exists, a single text shows either the error or a loading message. After that, a
 * lazy column lays out the backdrop, the poster with title, description and a favorite toggle, an
 * "Episodes" heading, and the episode content built by DetailsScreenRowItem.
 */
package com.welsarex.tv.ui.details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage

@Composable
fun DetailsScreen(
    mediaId: String,
    onPlayEpisode: (String) -> Unit,
    viewModel: DetailsViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    // Keyed on mediaId, so navigating to another show reloads; re-entering composition loads again
    // too.
    LaunchedEffect(mediaId) {
        viewModel.loadDetails(mediaId)
    }

    val detail = state.detail
    // Detail wins over error: once detail is set, any error is not shown. With no detail and the
    // error "timeout", the text reads "Error: timeout".
    if (detail == null) {
        Text(text = state.error?.let { "Error: $it" } ?: "Loading...", modifier = Modifier.padding(48.dp))
        return
    }
    TvLazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            AsyncImage(
                model = detail.backdropUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(240.dp)
            )
        }
        item {
            Row(modifier = Modifier.padding(40.dp)) {
                AsyncImage(model = detail.posterUrl, contentDescription = detail.title, modifier = Modifier.width(160.dp))
                Column(modifier = Modifier.padding(start = 24.dp)) {
                    Text(text = detail.title, style = MaterialTheme.typography.displaySmall)
                    Text(text = detail.description, modifier = Modifier.padding(vertical = 12.dp))
                    // Toggles by the mediaId argument, and the label follows state.isFavorite from
                    // the view model.
                    Button(onClick = { viewModel.toggleFavorite(mediaId) }) {
                        Text(text = if (state.isFavorite) "Remove from Favorites" else "Add to Favorites")
                    }
                }
            }
        }
        item {
            Text(text = "Episodes", modifier = Modifier.padding(horizontal = 40.dp, vertical = 8.dp))
        }
        item {
            // DetailsScreenRowItem returns content, which is invoked here with this item's lazy
            // scope.
            DetailsScreenRowItem(detail, onPlayEpisode)(this)
        }
    }
}

/**
 * A padded button showing one episode's title.
 */
@Composable
fun EpisodeCard(title: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.padding(8.dp)) {
        Text(text = title)
    }
}
