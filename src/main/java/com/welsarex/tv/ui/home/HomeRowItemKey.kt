/*
 * Turns a MediaItem key function into an index-based key by looking up items at that index.
 */
package com.welsarex.tv.ui.home

import com.welsarex.tv.domain.model.MediaItem

internal class HomeRowItemKey(
    private val key: (MediaItem) -> Any,
    private val items: List<MediaItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
