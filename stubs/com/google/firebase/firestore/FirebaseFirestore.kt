// Stand-in for Cloud Firestore (not served by any registry here): the members the app calls, with
// documents kept in this process's memory as JSON trees.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonElement

private val gson = Gson()

class FirebaseFirestore private constructor() {
    internal val documents = java.util.concurrent.ConcurrentHashMap<String, JsonElement>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(private val store: FirebaseFirestore, private val path: String) {
    fun document(documentPath: String) = DocumentReference(store, "$path/$documentPath")

    /** The documents directly in this collection, not those of its subcollections. */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(
        store.documents.filterKeys { it.substringBeforeLast('/') == path }.values.map(::DocumentSnapshot)
    ))
}

class DocumentReference internal constructor(private val store: FirebaseFirestore, private val path: String) {
    fun collection(collectionPath: String) = CollectionReference(store, "$path/$collectionPath")

    fun set(data: Any): Task<Void> {
        store.documents[path] = gson.toJsonTree(data)
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        store.documents.remove(path)
        return Tasks.forResult(null)
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentSnapshot internal constructor(private val data: JsonElement) {
    /**
     * Gson fills the object here, so a class without a no-argument constructor still loads, which
     * Firestore would reject.
     */
    fun <T> toObject(valueType: Class<T>): T? = gson.fromJson(data, valueType)
}
