/*
 * Shows a full-screen TV player for one episode: it asks the view model to load stream sources for
 * the episode id, then shows loading text, an error message, or the player with a quality picker,
 * depending on the view model's UI state. On success, the chosen source index, the quality overlay
 * flag and the controller visibility are held in remembered Compose state. The player's callbacks
 * change these flags, pass the derived next-episode id to the caller, and report playback progress
 * back to the view model under the parsed media id and episode number.
 */
package com.welsarex.tv.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import com.welsarex.tv.player.VideoPlayer

/**
 * Recomposes on every emission of the view model's state flow; the player, the overlay and the
 * progress saving are all driven from that state and the local flags below.
 */
@Composable
fun PlayerScreen(
    episodeId: String, // Format: "anime_slug|ep_number"
    viewModel: PlayerViewModel = hiltViewModel(),
    onNextEpisode: (String) -> Unit = {}
) {
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on episodeId, so loading restarts when the caller switches episode; recompositions
    // with the same id do not reload.
    LaunchedEffect(episodeId) {
        viewModel.loadStreamSources(episodeId)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        when (val state = uiState) {
            is PlayerUiState.Loading -> {
                Text("Loading stream...", color = Color.White)
            }
            is PlayerUiState.Success -> {
                // Keep track of selected source index
                val selectedSourceIndex = remember { mutableIntStateOf(0) }
                // These are remembered inside the Success branch, so they are dropped if the state
                // leaves Success, and the selection starts again at index 0 when Success returns.
                val showQualitySelector = remember { mutableStateOf(false) }
                val isControllerVisible = remember { mutableStateOf(false) }

                // getOrNull covers an empty source list: index 0 then gives null and the "No
                // playable stream found" text is shown instead of the player.
                val currentSource = state.sources.getOrNull(selectedSourceIndex.intValue)

                // For example, "show-a|12" gives mediaId "show-a", epNum 12 and next id
                // "show-a|13"; "show-a" alone gives epNum 1 and next id "show-a|2".
                val parts = episodeId.split("|")
                val mediaId = parts.getOrNull(0) ?: ""
                val epNum = parts.getOrNull(1)?.toIntOrNull() ?: 1

                // Id of the following episode, passed to the next-episode callback
                val nextEpId = "$mediaId|${epNum + 1}"

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    if (currentSource != null) {
                        // Null headers are passed as an empty map; both quality callbacks open the
                        // same overlay, and each progress report is saved under the parsed mediaId
                        // and epNum.
                        VideoPlayer(
                            videoUrl = currentSource.url,
                            headers = currentSource.headers ?: emptyMap(),
                            okHttpClient = viewModel.okHttpClient,
                            onQualityClick = { showQualitySelector.value = true },
                            onNextEpisode = { onNextEpisode(nextEpId) },
                            onShowQuality = { showQualitySelector.value = true },
                            onControllerVisibilityChanged = { visible ->
                                isControllerVisible.value = visible
                            },
                            onProgressUpdate = { currentPos, totalDur ->
                                viewModel.saveProgress(
                                    mediaId = mediaId,
                                    epNum = epNum,
                                    currentPosition = currentPos,
                                    duration = totalDur
                                )
                            }
                        )
                    } else {
                        Text(
                            text = "No playable stream found",
                            color = Color.White,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }

                    // Top bar: visible when the player controller is visible
                    AnimatedVisibility(
                        visible = isControllerVisible.value && !showQualitySelector.value,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 32.dp, end = 32.dp)
                    ) {
                        // Appears only while the controller is visible and the overlay is closed,
                        // so it hides as soon as the overlay opens.
                        Button(onClick = { showQualitySelector.value = true }) {
                            Text("Quality")
                        }
                    }

                    // Quality selector overlay
                    if (showQualitySelector.value) {
                        // Drawn after the player and the button in the same Box, so it covers them
                        // with an 80% black scrim.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black.copy(alpha = 0.8f)),
                            contentAlignment = Alignment.Center
                        ) {
                            TvLazyColumn(modifier = Modifier.width(300.dp)) {
                                item { Text("Select Quality", color = Color.White) }
                                // Choosing an entry stores its index, which changes currentSource
                                // and the url given to VideoPlayer on the next recomposition, and
                                // closes the overlay.
                                itemsIndexed(state.sources) { index, source ->
                                    Button(
                                        onClick = {
                                            selectedSourceIndex.intValue = index
                                            showQualitySelector.value = false
                                        },
                                        modifier = Modifier.padding(vertical = 8.dp)
                                    ) {
                                        // The selected source is shown in cyan, all others in
                                        // white.
                                        Text(
                                            text = source.title,
                                            color = if (selectedSourceIndex.intValue == index) Color.Cyan else Color.White
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is PlayerUiState.Error -> {
                // Shows the message carried by the error state; any other state type falls through
                // to the empty else branch and draws nothing.
                Text("Error: ${state.message}", color = Color.White)
            }
            else -> {}
        }
    }
}
