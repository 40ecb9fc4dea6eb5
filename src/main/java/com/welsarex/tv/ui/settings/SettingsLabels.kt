/*
 * Holds fixed-text composable label slots as object fields. The dub, sub, sign-out, login and
 * register labels use the TV material Text with a RowScope receiver. The email and password labels
 * use the Material3 Text.
 */
package com.welsarex.tv.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text
import androidx.compose.material3.Text as MaterialText

object SettingsLabels {
    /**
     * The RowScope receiver fits button-style content slots. The plain email and password
     * labels fit text fields.
     */
    internal val dubLabel: @Composable RowScope.() -> Unit = {
        Text(text = "English (Dub)")
    }

    internal val subLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Japanese (Sub)")
    }

    internal val signOutLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Sign Out")
    }

    /**
     * Unlike the RowScope labels, this one uses the Material3 Text, imported as MaterialText, and
     * sets its color to white explicitly.
     */
    internal val emailLabel: @Composable () -> Unit = {
        MaterialText(text = "Email", color = Color.White)
    }

    internal val passwordLabel: @Composable () -> Unit = {
        MaterialText(text = "Password", color = Color.White)
    }

    internal val loginLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Login")
    }

    internal val registerLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Register")
    }
}
