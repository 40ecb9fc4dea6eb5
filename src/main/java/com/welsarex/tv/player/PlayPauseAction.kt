/*
 * Toggles playback when invoked: it pauses a playing player, otherwise starts it, and then inverts
 * the shared playing flag.
 */
package com.welsarex.tv.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class PlayPauseAction(
    private val exoPlayer: ExoPlayer,
    private val isPlayingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play()
        isPlayingState.value = !isPlayingState.value
    }
}
