package com.welsarex.tv.ui.home

/** Empty callback for [Sidebar]. */
internal object SidebarEmptyAction : () -> Unit {
    /**
     * Does nothing; a shared object stands in for an empty callback.
     */
    override fun invoke() = Unit
}
