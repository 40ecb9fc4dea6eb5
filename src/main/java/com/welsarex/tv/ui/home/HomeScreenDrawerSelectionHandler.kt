package com.welsarex.tv.ui.home

import androidx.compose.runtime.MutableState

/** Лямбда из [HomeScreen]: обновление state выбранного пункта drawer. */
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
