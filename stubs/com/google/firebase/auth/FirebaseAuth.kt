// Stand-in for Firebase Authentication (a sign-in service, not served by any registry here): the
// members the app calls, with accounts kept in this process's memory.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String, val email: String?)

interface AuthResult {
    val user: FirebaseUser?
}

class FirebaseAuth private constructor() {
    private val accounts = mutableMapOf<String, Pair<String, FirebaseUser>>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = when {
        // Blank input gives a failed task here, whereas Firebase throws IllegalArgumentException
        // from the call itself.
        email.isBlank() || password.isBlank() -> Tasks.forException(IllegalArgumentException("Email and password are required"))
        // These are plain Exceptions, not Firebase's collision or weak-password exception types,
        // and the email's format is not checked.
        email in accounts -> Tasks.forException(Exception("An account with this email already exists"))
        password.length < 6 -> Tasks.forException(Exception("Password needs at least 6 characters"))
        else -> {
            accounts[email] = password to FirebaseUser(UUID.randomUUID().toString(), email)
            signInWithEmailAndPassword(email, password)
        }
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email.isBlank() || password.isBlank()) return Tasks.forException(IllegalArgumentException("Email and password are required"))
        val account = accounts[email]
        if (account == null || account.first != password) {
            return Tasks.forException(Exception("Wrong email or password"))
        }
        val user = account.second
        currentUser = user
        return Tasks.forResult(object : AuthResult {
            override val user = user
        })
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
