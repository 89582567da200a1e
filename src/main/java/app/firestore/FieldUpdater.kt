/*
 * Collects field names and values in call order and sends them as one Firestore update together
 * with a fresh updateTime. putField returns this instance cast to the caller's chosen subclass, so
 * typed with-methods can chain. documentReference must be set before commit; createBuilder does
 * this.
 */
package app.firestore

import com.google.android.gms.tasks.Task

open class FieldUpdater
{
    lateinit var documentReference: com.google.firebase.firestore.DocumentReference

    // Kept parallel to fieldValues, so index i in both lists is one field.
    private val fieldNames = mutableListOf<String>()
    private val fieldValues = mutableListOf<Any?>()

    fun <F : FieldUpdater> putField(name: String, value: Any?): F
    {
        fieldNames.add(name)
        fieldValues.add(value)
        @Suppress("UNCHECKED_CAST")
        return this as F
    }

    fun commit(callback: ((Exception?) -> Unit)?)
    {
        // With no fields and a callback, commit reports success without contacting Firestore.
        if (fieldNames.isEmpty() && callback != null) { callback(null); return }

        // flatten into name, value, name, value, ... as expected by update()
        val pairs = arrayOfNulls<Any>(fieldNames.count() * 2)
        // Example: fields a=1 then b=2 fill pairs as [a, 1, b, 2].
        fieldNames.indices.forEach {
            pairs[it * 2] = fieldNames[it]
            pairs[it * 2 + 1] = fieldValues[it]
        }

        // updateTime is always sent first, so an empty updater without a callback still writes it.
        documentReference.update("updateTime", System.currentTimeMillis(), *pairs)
            .addOnCompleteListener {
                // A null callback is allowed here; the result is then dropped.
                notifyTaskResult(callback, it)
            }
    }

    private fun notifyTaskResult(callback: ((Exception?) -> Unit)?, task: Task<*>)
    {
        if (task.isSuccessful) callback?.invoke(null)
        else if (task.isCanceled) callback?.invoke(Exception("Task is cancelled."))
        else if (task.exception != null) callback?.invoke(task.exception)
        else callback?.invoke(Exception("Unknown error."))
    }
}
