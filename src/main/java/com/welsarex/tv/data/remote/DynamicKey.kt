package com.welsarex.tv.data.remote

/**
 * The API's current stream key, the epoch it belongs to, and how far the server's clock is ahead
 * of this device's (negative when behind), in milliseconds.
 */
data class DynamicKey(
    val key: String,
    val epoch: Long,
    val serverTimeOffset: Long
)
