/*
 * Seeks the player 10,000 ms ahead of its current position when invoked.
 */
package com.welsarex.tv.player

import androidx.media3.exoplayer.ExoPlayer

internal class SeekForwardAction(private val exoPlayer: ExoPlayer) : () -> Unit {
    override fun invoke() {
        exoPlayer.seekTo(exoPlayer.currentPosition + 10_000)
    }
}
