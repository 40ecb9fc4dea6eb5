package com.welsarex.tv.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.tv.material3.Surface

/**
 * TV root composable: hosts the TV navigation graph.
 */
@Composable
fun TvApp() {
  // Fills the whole TV screen so the surface background covers everything behind the screens.
  Surface(modifier = Modifier.fillMaxSize(), content = tvAppContent)
}
