/*
 * Holds the settings screen's state: the stream language, stored in SharedPreferences under
 * pref_language, and the FirebaseAuth account's email with the last sign-in error. The state
 * starts from the stored preference and the current user. Each action first writes to preferences
 * or FirebaseAuth, then updates the flow. Login and register share one launcher that awaits the
 * Firebase task.
 */
package com.welsarex.tv.ui.settings

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * language is "dub" or "sub", as RealMediaProvider reads pref_language; email is the signed-in
 * account's, null when signed out.
 */
data class SettingsState(
    val language: String = "dub",
    val email: String? = null,
    val error: String? = null
)

class SettingsViewModel @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : ViewModel() {
    private val auth = FirebaseAuth.getInstance()

    /**
     * A missing or null stored value falls back to "dub", the same default as SettingsState.
     */
    private val _state = MutableStateFlow(
        SettingsState(
            language = sharedPreferences.getString("pref_language", "dub") ?: "dub",
            email = auth.currentUser?.email
        )
    )
    val state: StateFlow<SettingsState> = _state.asStateFlow()

    fun setLanguage(language: String) {
        // apply() writes in the background, and the state updates at once without waiting for it.
        sharedPreferences.edit().putString("pref_language", language).apply()
        _state.update { it.copy(language = language) }
    }

    fun login(email: String, password: String) = signIn { auth.signInWithEmailAndPassword(email.trim(), password).await() }

    fun register(email: String, password: String) = signIn { auth.createUserWithEmailAndPassword(email.trim(), password).await() }

    fun signOut() {
        auth.signOut()
        _state.update { it.copy(email = null, error = null) }
    }

    /**
     * On success the email is read back from currentUser rather than the typed text, and any
     * earlier error is cleared. On failure the email stays as it was and error gets the
     * exception's message, or a fixed text when it has none.
     */
    private fun signIn(request: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                request()
                _state.update { it.copy(email = auth.currentUser?.email, error = null) }
            } catch (e: Exception) {
                _state.update { it.copy(error = e.message ?: "Sign-in failed") }
            }
        }
    }
}
