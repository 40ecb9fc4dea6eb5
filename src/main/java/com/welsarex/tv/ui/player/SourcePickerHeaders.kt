/*
 * Defines two composable header lambdas for a source picker, one run in a row scope and one in a
 * TV lazy list item scope.
 */
package com.welsarex.tv.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

val sourcePickerRowHeader: @Composable (RowScope.() -> Unit) = {
    Text("Select Language / Source")
}

/**
 * Adds 16 dp below the white title, separating it from what follows.
 */
val sourcePickerListHeader: @Composable (TvLazyListItemScope.() -> Unit) = {
    Text(
        "Select Audio/Source",
        modifier = Modifier.padding(bottom = 16.dp),
        color = Color.White
    )
}
