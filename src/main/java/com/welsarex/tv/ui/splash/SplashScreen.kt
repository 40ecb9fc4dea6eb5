/*
 * Shows the app name centred for 1.5 seconds, then calls onComplete.
 */
package com.welsarex.tv.ui.splash

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.welsarex.tv.R
import kotlinx.coroutines.delay

/** The app's name for a moment, then onComplete. */
@Composable
fun SplashScreen(onComplete: () -> Unit) {
    // Keyed on Unit, the effect starts once per entry into composition, so recomposing does not
    // restart the timer. Leaving composition first cancels it, and onComplete is then not called.
    LaunchedEffect(Unit) {
        delay(1_500)
        onComplete()
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = stringResource(R.string.app_name), style = MaterialTheme.typography.displayMedium)
    }
}
