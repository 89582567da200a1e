/*
 * Supplies a plain FieldUpdater as the builder for references that need no typed setters.
 */
package app.firestore

abstract class DefaultDocumentReference<T : BaseDocument> : DocumentReference<T, FieldUpdater>()
{
    override fun newBuilder(): FieldUpdater = FieldUpdater()
}
