/*
 * Supplies a shared no-argument callback whose invocation has no effect.
 */
package com.welsarex.tv.player

internal data object NoOpAction : () -> Unit {
    override fun invoke() {}
}
