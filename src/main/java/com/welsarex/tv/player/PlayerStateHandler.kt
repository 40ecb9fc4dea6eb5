/*
 * Supplies a shared callback for PlayerState values that ignores every state.
 */
package com.welsarex.tv.player

internal data object PlayerStateHandler : (PlayerState) -> Unit {
    override fun invoke(state: PlayerState) {}
}
