/*
 * References log documents, updated through the plain FieldUpdater from DefaultDocumentReference.
 */
package app.firestore.documents

import app.firestore.DefaultDocumentReference

class LogDocumentReference : DefaultDocumentReference<LogDocument>()
