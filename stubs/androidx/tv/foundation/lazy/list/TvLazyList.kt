// Stand-in for androidx.tv:tv-foundation (not served by any registry here): the TV lazy lists the app
// calls, handed on to Compose foundation's lazy lists.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

typealias TvLazyListScope = LazyListScope
typealias TvLazyListItemScope = LazyItemScope

@Composable
fun TvLazyColumn(modifier: Modifier = Modifier, content: TvLazyListScope.() -> Unit) =
    LazyColumn(modifier = modifier, content = content)

/**
 * Unlike tv-foundation's lists, which keep focused items at pivot offsets, these plain foundation
 * lists use default scrolling.
 */
@Composable
fun TvLazyRow(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: TvLazyListScope.() -> Unit,
) = LazyRow(modifier = modifier, contentPadding = contentPadding, content = content)

inline fun <T> TvLazyListScope.items(
    items: List<T>,
    crossinline itemContent: @Composable TvLazyListItemScope.(item: T) -> Unit,
) = items(items.size) { itemContent(items[it]) }

inline fun <T> TvLazyListScope.itemsIndexed(
    items: List<T>,
    crossinline itemContent: @Composable TvLazyListItemScope.(index: Int, item: T) -> Unit,
) = items(items.size) { itemContent(it, items[it]) }
