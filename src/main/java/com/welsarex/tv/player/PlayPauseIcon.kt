/*
 * Draws a 40 dp white icon inside a Box. The icon's image follows the shared playing flag, so it
 * recomposes whenever that state changes.
 */
package com.welsarex.tv.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon

@Composable
internal fun BoxScope.PlayPauseIcon(isPlayingState: MutableState<Boolean>) {
    // Reading the value here subscribes this composable to the state: it shows Close while the
    // flag is true and PlayArrow while it is false.
    val playIcon = if (isPlayingState.value) Icons.Filled.Close else Icons.Filled.PlayArrow

    Icon(
        imageVector = playIcon,
        contentDescription = "Play/Pause",
        modifier = Modifier.size(40.dp),
        tint = Color.White,
    )
}
