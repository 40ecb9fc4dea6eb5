/*
 * Renders a TV search page: a large text field and, below it, either a status message or a grid of
 * media cards. Each edit updates the local query and passes the full text to viewModel.search.
 * Loading and results come from the view model's state. A card click hands that item's id to
 * onMediaClick.
 */
package com.welsarex.tv.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.foundation.lazy.grid.items
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.welsarex.tv.core.presentation.MediaCard

@Composable
fun SearchScreen(
    onMediaClick: (String) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // Collecting the StateFlow recomposes the screen whenever the view model publishes new loading
    // or results values.
    val state by viewModel.state.collectAsState()
    // The query lives only in this composable; remember keeps it across recompositions but not
    // across configuration changes.
    var query by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(48.dp)
    ) {
        // Every change, including clearing the field to empty, is forwarded to search with the
        // whole current text.
        BasicTextField(
            value = query,
            onValueChange = { 
                query = it
                viewModel.search(it) 
            },
            textStyle = TextStyle(
                color = MaterialTheme.colorScheme.onBackground, 
                fontSize = MaterialTheme.typography.displaySmall.fontSize
            ),
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.padding(16.dp)) {
                    // The hint is drawn in the same Box as the editable text and only while the
                    // query is empty.
                    if (query.isEmpty()) Text(
                        "Search for anime, movies, series...",
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                        style = MaterialTheme.typography.displaySmall
                    )
                    // The field's editable text is shown only if the decoration box calls
                    // innerTextField.
                    innerTextField()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp)
        )

        // Loading takes priority. An empty query with no results falls through to the grid, which
        // then shows nothing.
        if (state.isLoading) {
            Text("Searching...", modifier = Modifier.padding(top = 32.dp))
        } else if (state.results.isEmpty() && query.isNotEmpty()) {
            Text("No results found for '$query'")
        } else {
            // Fixed(5) gives five equal columns, so 12 results lay out as rows of 5, 5 and 2.
            TvLazyVerticalGrid(
                columns = TvGridCells.Fixed(5),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                items(state.results) { item ->
                    MediaCard(
                        item = item, 
                        onClick = { onMediaClick(item.id) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
