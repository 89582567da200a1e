/*
 * Binds AppContext documents to an updater whose with-methods each queue one named field and
 * return the updater, so calls chain before commit.
 */
package app.firestore.documents

import app.firestore.DocumentReference
import app.firestore.FieldUpdater

class AppContextReference : DocumentReference<AppContextDocument, AppContextReference.AppContextUpdater>()
{
    inner class AppContextUpdater : FieldUpdater()
    {
        fun withFalconUserAgent(value: String) = putField<AppContextUpdater>("falconUserAgent", value)

        /**
         * A null value is queued as well, so committing it stores null for the token.
         */
        fun withNotificationToken(value: String?) =
            putField<AppContextUpdater>("notificationToken", value)

        fun withSignedInFalconUsers(value: List<Long>) =
            putField<AppContextUpdater>("signedInFalconUsers", value)

        fun withVersionCode(value: Int) = putField<AppContextUpdater>("versionCode", value)
    }

    override fun newBuilder() = AppContextUpdater()
}
