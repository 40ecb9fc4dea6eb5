/*
 * Builds the TV app's navigation graph as composable content for a BoxScope. It starts at the
 * splash route and maps each route string to a screen. One NavHostController is shared by every
 * destination, and screens move only by calling the lambdas passed to them. Typical flow: splash,
 * then home, then search or details, then player.
 */
package com.welsarex.tv.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.welsarex.tv.ui.details.DetailsScreen
import com.welsarex.tv.ui.home.HomeScreen
import com.welsarex.tv.ui.player.PlayerScreen
import com.welsarex.tv.ui.search.SearchScreen
import com.welsarex.tv.ui.settings.SettingsScreen
import com.welsarex.tv.ui.splash.SplashScreen

internal val tvAppContent: @Composable BoxScope.() -> Unit = @Composable {
    // rememberNavController keeps the same controller, and so the same back stack, across
    // recompositions.
    val navController: NavHostController = rememberNavController()
    NavHost(navController = navController, startDestination = "splash") {
        composable(route = "splash") {
            SplashScreen(onComplete = {
                navController.navigate(route = "home") {
                    // Drop the splash screen from the back stack
                    popUpTo(route = "splash") {
                        inclusive = true
                    }
                }
            })
        }
        composable(route = "home") {
            // Home and search both push details/<id>, so Back from details returns to whichever
            // screen opened it.
            HomeScreen(onNavigateToDetails = { mediaId ->
                navController.navigate(route = "details/${mediaId}")
            }, onNavigateToSearch = {
                navController.navigate(route = "search")
            }, onNavigateToSettings = {
                navController.navigate(route = "settings")
            })
        }
        composable(route = "settings") {
            SettingsScreen()
        }
        composable(route = "search") {
            SearchScreen(onMediaClick = { mediaId ->
                navController.navigate(route = "details/${mediaId}")
            })
        }
        composable(route = "details/{mediaId}") { backStackEntry ->
            val mediaId: String = backStackEntry.arguments?.getString("mediaId") ?: return@composable
            DetailsScreen(mediaId = mediaId, onPlayEpisode = { episodeId ->
                navController.navigate(route = "player/${episodeId}")
            })
        }
        composable(route = "player/{episodeId}") { backStackEntry ->
            val episodeId: String = backStackEntry.arguments?.getString("episodeId") ?: return@composable
            PlayerScreen(episodeId = episodeId, onNextEpisode = { nextEpId ->
                // Replace the current player instead of stacking a new one
                navController.popBackStack()
                navController.navigate(route = "player/${nextEpId}")
            })
        }
    }
}
