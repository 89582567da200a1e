/*
 * Hands out typed wrappers for documents in one named Firestore collection. Each call builds a
 * fresh wrapper by reflection and binds it to the document with the given id.
 */
package app.firestore

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore

class DocumentCollection<T>(
    private val store: FirebaseFirestore,
    private val collectionName: String,
    private val cls: Class<T>
) where T : DocumentReference<*, *>
{
    private fun collectionReference(): CollectionReference = store.collection(collectionName)

    fun getDocument(id: String): T
    {
        if (id.isBlank()) throw IllegalStateException("Id cannot be blank.")
        // A slash would make the id a nested path rather than one document in this collection.
        if (id.contains('/')) throw IllegalStateException("Id cannot contains /")

        val d = collectionReference().document(id)
        // newInstance needs a public no-argument constructor on T, which the reference classes
        // shown here have.
        val newInstance = cls.newInstance()
        newInstance.documentReference = d
        return newInstance
    }
}
