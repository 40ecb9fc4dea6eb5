/*
 * Builds the mobile navigation graph as a function object: calling it with a NavGraphBuilder
 * registers each route's composable. The held NavHostController is shared by all screens, which
 * navigate through route strings. The details and player routes read a path argument and pass
 * callbacks that push or pop entries.
 */
package com.welsarex.tv.ui.mobile

import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * Navigation graph for the mobile UI.
 *
 * Registers the Home, Search and Settings routes plus the routes
 * for anime details and the video player.
 */
class MobileNavGraph(
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {

    /**
     * Because the class implements (NavGraphBuilder) -> Unit, an instance can be passed anywhere
     * that function type is accepted.
     */
    override fun invoke(navHost: NavGraphBuilder) {
        navHost.composable("home") {
            MobileAppHomeContent(navController = navController)
        }

        navHost.composable("search") {
            MobileAppSearchContent(navController = navController)
        }

        navHost.composable("settings") {
            Text(
                text = "Settings",
                fontSize = 28.sp,
            )
        }

        // For "details/42", mediaId is "42"; if the argument is absent, the composable returns
        // early and the entry renders nothing.
        navHost.composable("details/{mediaId}") { navBackStackEntry ->
            val mediaId = navBackStackEntry.arguments?.getString("mediaId") ?: return@composable
            // Playing an episode pushes a player entry above details, so the player's back pop
            // returns here.
            MobileDetailsScreen(
                mediaId = mediaId,
                onEpisodePlay = { episodeId ->
                    navController.navigate("player/$episodeId")
                },
                onBack = { navController.popBackStack() },
            )
        }

        // The episode argument follows the same early-return rule as details.
        navHost.composable("player/{episodeId}") { navBackStackEntry ->
            val episodeId = navBackStackEntry.arguments?.getString("episodeId") ?: return@composable
            MobilePlayerScreen(
                episodeId = episodeId,
                // Replaces the current player entry instead of stacking a new one
                onEpisodeChanged = { newEpisodeId ->
                    navController.popBackStack()
                    navController.navigate("player/$newEpisodeId")
                },
                onBack = { navController.popBackStack() },
            )
        }
    }
}
