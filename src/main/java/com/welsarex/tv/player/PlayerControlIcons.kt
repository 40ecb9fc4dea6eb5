/*
 * Holds the player's icon-button contents as composable lambdas with a BoxScope receiver, the
 * shape IconButton's content slot takes, so VideoPlayer passes the same instances on every
 * recomposition.
 */
package com.welsarex.tv.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Icon

/**
 * Every icon is tinted white. Rewind and forward draw the same glyph and differ only in their
 * content descriptions.
 */
object PlayerControlIcons {
    internal val subtitlesAudioIcon: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Default.List, "Subtitles/Audio", tint = Color.White)
    }
    internal val volumeIcon: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Default.Notifications, "Volume", tint = Color.White)
    }
    internal val settingsIcon: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Default.Settings, "Settings", tint = Color.White)
    }
    internal val rewindIcon: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Default.Refresh, "Rewind 10s", tint = Color.White)
    }
    internal val forwardIcon: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Default.Refresh, "Forward 10s", tint = Color.White)
    }
}
