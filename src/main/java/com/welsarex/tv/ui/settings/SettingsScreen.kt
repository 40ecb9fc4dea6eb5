/*
 * Shows the audio language choice and account controls from the view model's state. Every button
 * calls straight into the view model, and the form fields live only in this composable. The
 * account section switches between a signed-in view and a sign-in form based on state.email, and
 * any error from state appears below both.
 */
package com.welsarex.tv.ui.settings

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

@Composable
fun SettingsScreen(viewModel: SettingsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    // Field text lives in local remembered state, so it is lost when the screen leaves
    // composition. Nothing is sent until a button is pressed.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    Column(modifier = Modifier.fillMaxSize().padding(48.dp)) {
        Text(text = "Settings", style = MaterialTheme.typography.displaySmall)
        Text(text = "Preferred audio", modifier = Modifier.padding(top = 24.dp, bottom = 8.dp))
        Row {
            // The "dub" and "sub" strings must match what setLanguage stores; any other stored
            // value leaves neither button selected.
            LanguageButton(selected = state.language == "dub", onClick = { viewModel.setLanguage("dub") }, content = SettingsLabels.dubLabel)
            LanguageButton(selected = state.language == "sub", onClick = { viewModel.setLanguage("sub") }, content = SettingsLabels.subLabel)
        }

        Text(text = "Account", modifier = Modifier.padding(top = 24.dp, bottom = 8.dp))
        // A local copy is needed because state is a delegated property, and smart casts do not
        // apply to its members.
        val signedInEmail = state.email
        if (signedInEmail != null) {
            Text(text = "Signed in as $signedInEmail")
            Button(onClick = viewModel::signOut, modifier = Modifier.padding(top = 8.dp), content = SettingsLabels.signOutLabel)
        } else {
            OutlinedTextField(value = email, onValueChange = { email = it }, label = SettingsLabels.emailLabel)
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = SettingsLabels.passwordLabel,
                visualTransformation = PasswordVisualTransformation()
            )
            Row(modifier = Modifier.padding(top = 8.dp)) {
                // The current field values go as typed, empty ones included; no checks happen
                // here.
                Button(onClick = { viewModel.login(email, password) }, content = SettingsLabels.loginLabel)
                Button(onClick = { viewModel.register(email, password) }, modifier = Modifier.padding(start = 8.dp), content = SettingsLabels.registerLabel)
            }
        }
        // Shown under either account branch.
        state.error?.let { Text(text = it, color = Color(0xFFFF8A80), modifier = Modifier.padding(top = 8.dp)) }
    }
}

/**
 * The 2dp border is always present and is transparent when unselected, so selecting does not
 * change the button's size. The selected flag is also exposed to accessibility.
 */
@Composable
private fun LanguageButton(selected: Boolean, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .padding(end = 8.dp)
            .semantics { this.selected = selected }
            .border(2.dp, if (selected) Color.Cyan else Color.Transparent),
        content = content
    )
}
