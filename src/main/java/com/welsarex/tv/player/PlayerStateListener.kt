/*
 * Mirrors player events into Compose state. It records the duration once playback becomes ready
 * and copies each change in playing status into the shared flag.
 */
package com.welsarex.tv.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerStateListener(
    private val exoPlayer: ExoPlayer,
    private val durationState: MutableLongState,
    private val isPlayingState: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            // The player can report an unknown duration as a negative value, which is clamped to 0
            // here.
            durationState.longValue = exoPlayer.duration.coerceAtLeast(0L)
        }
    }

    override fun onIsPlayingChanged(isPlayingValue: Boolean) {
        isPlayingState.value = isPlayingValue
    }
}
