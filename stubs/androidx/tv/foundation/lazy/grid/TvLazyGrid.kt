// Stand-in for androidx.tv:tv-foundation (not served by any registry here): the TV lazy grid the app
// calls, handed on to Compose foundation's lazy grid.
package androidx.tv.foundation.lazy.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object TvGridCells {
    fun Fixed(count: Int): GridCells = GridCells.Fixed(count)
}

/**
 * Hands on to foundation's plain grid, which scrolls to focused items without the pivot offsets
 * tv-foundation's grid keeps.
 */
@Composable
fun TvLazyVerticalGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: LazyGridScope.() -> Unit,
) = LazyVerticalGrid(
    columns = columns,
    modifier = modifier,
    verticalArrangement = verticalArrangement,
    horizontalArrangement = horizontalArrangement,
    content = content,
)

inline fun <T> LazyGridScope.items(
    items: List<T>,
    crossinline itemContent: @Composable LazyGridItemScope.(item: T) -> Unit,
) = items(items.size) { itemContent(items[it]) }
