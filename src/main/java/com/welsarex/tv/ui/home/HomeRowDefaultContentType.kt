/*
 * Maps any item to null, giving every lazy-list entry the same content type.
 */
package com.welsarex.tv.ui.home

internal object HomeRowDefaultContentType : (Any) -> Nothing? {
    override fun invoke(
        item: Any,
    ): Nothing? = null
}
