package com.welsarex.tv.ui.home

import androidx.compose.runtime.MutableState

/** Stores the drawer item selected on [HomeScreen]. */
internal class HomeScreenDrawerSelectionHandler(
    private val selectedDrawerItem: MutableState<String>,
) : (String) -> Unit {
    /**
     * Writing the state value makes every reader of the selected drawer item recompose.
     */
    override fun invoke(it: String) {
        selectedDrawerItem.value = it
    }
}
