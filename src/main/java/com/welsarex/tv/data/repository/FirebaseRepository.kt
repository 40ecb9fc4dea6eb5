/*
 * Each call resolves the user's collection path afresh, then writes, deletes or reads documents
 * one at a time, awaiting each task. The document ID mirrors the Room primary key.
 */
package com.welsarex.tv.data.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.welsarex.tv.data.local.entity.FavoriteEntity
import com.welsarex.tv.data.local.entity.WatchProgressEntity
import javax.inject.Inject
import kotlinx.coroutines.tasks.await

/**
 * Keeps the signed-in user's watch progress and favorites under users/{uid} in the cloud store.
 * Signed out, nothing is sent and nothing is read.
 */
class FirebaseRepository @Inject constructor() {
    /**
     * Obtained at construction, so the default Firebase app must already be initialized when Hilt
     * builds this class.
     */
    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Returns null when no user is signed in. The uid is looked up on every call, so signing in or
     * out takes effect on the next call.
     */
    private fun userCollection(name: String): CollectionReference? =
        auth.currentUser?.let { firestore.collection("users").document(it.uid).collection(name) }

    suspend fun syncWatchProgressToCloud(progress: List<WatchProgressEntity>) {
        val collection = userCollection("watch_progress") ?: return
        // Writes one document at a time and overwrites whole documents. The first failure throws
        // out of the loop and leaves the earlier documents written.
        progress.forEach { collection.document(it.animeId).set(it).await() }
    }

    suspend fun syncFavoritesToCloud(favorites: List<FavoriteEntity>) {
        val collection = userCollection("favorites") ?: return
        favorites.forEach { collection.document(it.mediaId).set(it).await() }
    }

    suspend fun removeFavoriteFromCloud(favorite: FavoriteEntity) {
        // The null-safe chain makes this a no-op when signed out.
        userCollection("favorites")?.document(favorite.mediaId)?.delete()?.await()
    }

    suspend fun fetchCloudWatchProgress(): List<WatchProgressEntity> {
        val collection = userCollection("watch_progress") ?: return emptyList()
        // Returns the cloud rows only; nothing is written to Room here.
        return collection.get().await().documents.mapNotNull { it.toObject(WatchProgressEntity::class.java) }
    }
}
