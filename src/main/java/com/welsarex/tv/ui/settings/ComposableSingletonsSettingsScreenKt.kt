package com.welsarex.tv.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text
import androidx.compose.material3.Text as MaterialText

/**
 * Fixed composable bodies with no captured state, each held as one shared instance instead of a
 * new lambda per use.
 */
object `ComposableSingletons$SettingsScreenKt` {
    /**
     * The RowScope receiver fits button-style content slots. The plain lambdas at 4 and 5 fit
     * text-field labels.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "English (Dub)")
    }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = "Japanese (Sub)")
    }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(text = "Sign Out")
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        MaterialText(text = "Email", color = Color.White)
    }

    internal val `lambda-5`: @Composable () -> Unit = {
        MaterialText(text = "Password", color = Color.White)
    }

    internal val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(text = "Login")
    }

    internal val `lambda-7`: @Composable RowScope.() -> Unit = {
        Text(text = "Register")
    }
}
