package com.welsarex.tv.ui.home

/** Empty callback for [HomeScreen]. */
internal object HomeScreenEmptyAction : () -> Unit {
    /**
     * Does nothing; a shared object stands in for an empty callback.
     */
    override fun invoke() = Unit
}
