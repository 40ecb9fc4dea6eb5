/*
 * Picks the whole UI once, at creation, from the device's UI mode. A television gets TvApp.
 * Anything else gets a Material surface with a NavHost whose routes come from MobileNavGraph. Both
 * branches sit inside the same dark Material theme.
 */
package com.welsarex.tv

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.welsarex.tv.ui.TvApp
import com.welsarex.tv.ui.mobile.MobileNavGraph
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows the TV app on a television and the phone app's navigation graph everywhere else.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As an infix call, `and` binds tighter than `==`, so only the masked type bits are
        // compared and night-mode and other bits in uiMode are dropped. The value is read once per
        // onCreate, so the branch stays fixed for this activity instance.
        val isTv = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK ==
            Configuration.UI_MODE_TYPE_TELEVISION
        setContent {
            MaterialTheme(colorScheme = darkColorScheme()) {
                if (isTv) {
                    TvApp()
                } else {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        // Remembered inside the Surface so the same controller, and its back
                        // stack, survives recomposition.
                        val navController = rememberNavController()
                        // MobileNavGraph gets the controller its screens navigate with. NavHost
                        // requires the graph it builds to contain a "home" route, or startup
                        // fails.
                        NavHost(navController = navController, startDestination = "home", builder = MobileNavGraph(navController))
                    }
                }
            }
        }
    }
}
