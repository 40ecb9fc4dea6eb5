/*
 * Names the four playback phases a player can report.
 */
package com.welsarex.tv.player

enum class PlayerState {
    IDLE,
    BUFFERING,
    READY,
    ENDED
}
