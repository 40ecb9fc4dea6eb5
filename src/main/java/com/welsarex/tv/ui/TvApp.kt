package com.welsarex.tv.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

/**
 * Minimal TV root composable.
 */
@Composable
fun TvApp() {
  // Fills the whole TV screen so the surface background covers everything behind the text.
  Surface(modifier = Modifier.fillMaxSize()) {
    Text(text = "WelsaRex‑TV")
  }
}
