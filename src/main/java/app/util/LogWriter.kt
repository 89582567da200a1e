/*
 * Builds a LogDocument stamped with the device id and writes it to the logs collection
 * asynchronously. It returns the document without waiting for the write, and failures are only
 * reported to Crashlytics.
 */
package app.util

import app.falcon.App
import app.firestore.documents.LogDocument
import app.firestore.documents.LogType
import com.google.firebase.crashlytics.FirebaseCrashlytics

object LogWriter {
    @JvmStatic
    fun logDocument(type: LogType, pk: Long?, message: String, payload: Any?): LogDocument {
        // Same as saveLog with both data fields null.
        return saveLog(type, pk, message, payload, null, null)
    }

    @JvmStatic
    fun saveLog(
            type: LogType,
            pk: Long?,
            message: String,
            payload: Any? = null,
            data1: String? = null,
            data2: String? = null
    ): LogDocument {
        val doc = LogDocument()
        doc.type = type
        doc.deviceId = App.getInstance().dataRepository.appContextData.deviceId
        doc.pk = pk
        doc.message = message
        doc.payload = payload
        doc.data1 = data1
        doc.data2 = data2
        // The document id is doc.randomId; the callback wraps any non-null exception before
        // recording it.
        App.getInstance().fireStoreController.getLogsCollection().getDocument(doc.randomId).setAsync(doc) { ex ->
            ex?.let { FirebaseCrashlytics.getInstance().recordException(Exception("Cannot save log document.", it)) }
        }
        return doc

    }
}
