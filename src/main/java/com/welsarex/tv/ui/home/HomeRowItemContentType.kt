/*
 * Adapts a MediaItem content-type function to index-based lookup by reading items at each index.
 */
package com.welsarex.tv.ui.home

import com.welsarex.tv.domain.model.MediaItem

internal class HomeRowItemContentType(
    private val contentType: (MediaItem) -> Any?,
    private val items: List<MediaItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
