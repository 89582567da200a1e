/*
 * Wraps FalconUsers documents with an updater that can queue privateUserInfo and the nested
 * userInfo.
 */
package app.firestore.documents

import app.firestore.DocumentReference
import app.firestore.FieldUpdater

class FalconUserReference : DocumentReference<FalconUserDocument, FalconUserReference.FalconUserUpdater>()
{
    inner class FalconUserUpdater : FieldUpdater()
    {
        fun withPrivateUserInfo(value: Any?) = putField<FalconUserUpdater>("privateUserInfo", value)
        /**
         * The whole UserInfo replaces the stored field, so null counts inside it are written as
         * null.
         */
        fun withUserInfo(value: FalconUserDocument.UserInfo) = putField<FalconUserUpdater>("userInfo", value)
    }

    override fun newBuilder() = FalconUserUpdater()
}
