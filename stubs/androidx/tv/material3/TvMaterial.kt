// Stand-in for androidx.tv:tv-material (not served by any registry here): the members the app calls,
// handed on to Compose material3.
package androidx.tv.material3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.MaterialTheme as Material3Theme

/**
 * Colours and type come from the Compose material3 theme here, not from a separate tv-material
 * theme as in the library.
 */
object MaterialTheme {
    val colorScheme @Composable get() = Material3Theme.colorScheme
    val typography @Composable get() = Material3Theme.typography
}

@Composable
fun Surface(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) =
    androidx.compose.material3.Surface(modifier = modifier) { Box(content = content) }

/**
 * The style defaults to bodyLarge here, whereas tv-material's Text defaults to
 * LocalTextStyle.current.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = Material3Theme.typography.bodyLarge,
) = androidx.compose.material3.Text(text = text, modifier = modifier, color = color, style = style)

@Composable
fun Button(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) =
    androidx.compose.material3.Button(onClick = onClick, modifier = modifier, content = content)

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) =
    androidx.compose.material3.IconButton(onClick = onClick, modifier = modifier) { Box(content = content) }

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier, tint)
