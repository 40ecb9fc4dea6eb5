/*
 * Serves as the cleanup result of a Compose disposable effect. On dispose it first detaches the
 * state listener and then releases the player.
 */
package com.welsarex.tv.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerDisposable(
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerStateListener,
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
