/*
 * Supplies a shared callback that accepts a Boolean and does nothing.
 */
package com.welsarex.tv.player

internal data object BooleanNoOp : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
