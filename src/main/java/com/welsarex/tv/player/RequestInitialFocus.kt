/*
 * Moves focus to the given requester and can be called from within a coroutine scope.
 */
package com.welsarex.tv.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.requestInitialFocus(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
