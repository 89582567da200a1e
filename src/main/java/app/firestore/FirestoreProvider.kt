/*
 * Sets up the shared Firestore instance with local persistence turned off. It offers one
 * DocumentCollection factory per collection, and each factory pairs a collection name with its
 * reference class.
 */
package app.firestore

import app.firestore.documents.AppContextReference
import app.firestore.documents.FalconUserReference
import app.firestore.documents.LogDocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

class FirestoreProvider
{
    private val firestore: FirebaseFirestore

    init
    {
        val settings = FirebaseFirestoreSettings.Builder().setPersistenceEnabled(false).build()

        firestore = FirebaseFirestore.getInstance()
        // Firestore throws if settings change after the instance has been used, so this provider
        // must be created before other Firestore calls.
        firestore.firestoreSettings = settings
    }

    // Each call builds a new DocumentCollection; nothing is cached.
    fun getAppContextCollection() =
        DocumentCollection(firestore, "AppContext", AppContextReference::class.java)

    fun getFalconUsersCollection() =
        DocumentCollection(firestore, "FalconUsers", FalconUserReference::class.java)

    fun getLogsCollection() =
        DocumentCollection(firestore, "Logs", LogDocumentReference::class.java)
}
