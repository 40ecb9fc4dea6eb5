package com.welsarex.tv.player

/**
 * Shared stateless callback that does nothing when invoked.
 */
internal data object NoOpAction3 : () -> Unit {
    override fun invoke() {}
}
