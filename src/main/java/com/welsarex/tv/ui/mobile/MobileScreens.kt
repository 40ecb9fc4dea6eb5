/*
 * Turns the TV screens' callbacks into phone route navigation, or passes them on unchanged. The
 * detail and player wrappers also install a back handler that calls the caller's onBack.
 */
package com.welsarex.tv.ui.mobile

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.welsarex.tv.ui.details.DetailsScreen
import com.welsarex.tv.ui.home.HomeScreen
import com.welsarex.tv.ui.player.PlayerScreen
import com.welsarex.tv.ui.search.SearchScreen

/** The phone's screens host the TV screens, navigating through the phone's controller. */
@Composable
fun MobileAppHomeContent(navController: NavHostController) {
    // Routes take the forms "details/{id}", "search" and "settings"; the graph must declare
    // matching routes.
    HomeScreen(
        onNavigateToDetails = { mediaId -> navController.navigate("details/$mediaId") },
        onNavigateToSearch = { navController.navigate("search") },
        onNavigateToSettings = { navController.navigate("settings") }
    )
}

@Composable
fun MobileAppSearchContent(navController: NavHostController) {
    SearchScreen(onMediaClick = { mediaId -> navController.navigate("details/$mediaId") })
}

@Composable
fun MobileDetailsScreen(mediaId: String, onEpisodePlay: (String) -> Unit, onBack: () -> Unit) {
    // While this screen is composed, system back calls onBack instead of the default pop.
    BackHandler(onBack = onBack)
    DetailsScreen(mediaId = mediaId, onPlayEpisode = onEpisodePlay)
}

@Composable
fun MobilePlayerScreen(episodeId: String, onEpisodeChanged: (String) -> Unit, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    PlayerScreen(episodeId = episodeId, onNextEpisode = onEpisodeChanged)
}
