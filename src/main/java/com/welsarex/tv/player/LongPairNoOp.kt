/*
 * Supplies a shared callback that takes two Long values and ignores both.
 */
package com.welsarex.tv.player

internal data object LongPairNoOp : (Long, Long) -> Unit {
    override fun invoke(first: Long, second: Long) {}
}
