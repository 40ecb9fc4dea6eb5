package com.welsarex.tv.player

/**
 * Shared stateless callback that does nothing when invoked.
 */
internal data object NoOpAction4 : () -> Unit {
    override fun invoke() {}
}
