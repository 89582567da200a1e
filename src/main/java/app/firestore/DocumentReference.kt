/*
 * Wraps one Firestore document for whole-object writes and field-level updates. documentReference
 * must be assigned before any method runs; DocumentCollection.getDocument does this. setAsync
 * stamps updateTime on the object and writes it, merging by default. If a callback is given, it
 * gets null on success or an Exception otherwise. createBuilder passes the same document reference
 * to an updater made by the subclass.
 */
package app.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.SetOptions

abstract class DocumentReference<T: BaseDocument, F: FieldUpdater>
{
    lateinit var documentReference: com.google.firebase.firestore.DocumentReference

    fun setAsync(obj: BaseDocument, options: SetOptions = SetOptions.merge(), callback: ((Exception?) -> Unit)?)
    {
        // The caller's own object is stamped, so its updateTime changes even when the write later
        // fails.
        obj.updateTime = System.currentTimeMillis()
        setWithCallback(obj, options, callback)
    }

    private fun setWithCallback(obj: Any, options: SetOptions, callback: ((Exception?) -> Unit)?)
    {
        val result = documentReference.set(obj, options)

        // Without a callback the write still runs, but its outcome is never observed.
        if (callback != null) result.addOnCompleteListener {
            notifyTaskResult(callback, it)
        }
    }

    private fun notifyTaskResult(callback: (Exception?) -> Unit, task: Task<*>)
    {
        // The order matters: a cancelled task is reported before any stored exception is checked.
        if (task.isSuccessful) callback(null)
        else if (task.isCanceled) callback(Exception("Task is cancelled."))
        else if (task.exception != null) callback(task.exception)
        else callback(Exception("Unknown error."))
    }

    fun createBuilder(): F
    {
        val fieldUpdater = newBuilder()
        fieldUpdater.documentReference = documentReference
        return fieldUpdater
    }

    protected abstract fun newBuilder(): F

    class ResultDoesNotExistException : Exception("Result does not exist.")
}
