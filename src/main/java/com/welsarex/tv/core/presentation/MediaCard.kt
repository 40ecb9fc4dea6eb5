/*
 * Draws a fixed-width card whose highlight follows its own focus state. It reports focus gains to
 * the caller, forwards clicks, and loads the poster asynchronously from the item's URL.
 */
package com.welsarex.tv.core.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.welsarex.tv.domain.model.MediaItem

/**
 * An item's poster and title; focusable and clickable. onFocusChanged runs when the card gains
 * focus.
 */
@Composable
fun MediaCard(
    item: MediaItem,
    onClick: () -> Unit,
    onFocusChanged: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Per-card focus flag, kept across recompositions, that only drives the highlight background.
    var isFocused by remember { mutableStateOf(false) }
    // Order matters here. onFocusChanged must sit before clickable to observe the focus node that
    // clickable adds. background comes before padding so the highlight also covers the 4dp
    // padding.
    Column(
        modifier = modifier
            .width(160.dp)
            .background(if (isFocused) Color.White.copy(alpha = 0.25f) else Color.Transparent)
            .onFocusChanged {
                isFocused = it.isFocused
                // Fires only on a gain, not on a loss, so the caller gets one call each time the
                // card becomes focused.
                if (it.isFocused) onFocusChanged()
            }
            .clickable(onClick = onClick)
            .padding(4.dp)
    ) {
        // Fills the inner width (160dp minus 4dp padding on each side, so 152dp) at a fixed 220dp
        // height, cropped. The dark gray background shows while the image loads, or if it never
        // does.
        AsyncImage(
            model = item.posterUrl,
            contentDescription = item.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().height(220.dp).background(Color.DarkGray)
        )
        Text(text = item.title, modifier = Modifier.padding(top = 4.dp))
    }
}
