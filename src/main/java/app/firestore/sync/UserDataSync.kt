package app.firestore.sync

import app.falcon.App
import app.firestore.documents.FalconUserDocument

/**
 * Writes a signed-in account's public profile numbers to its FalconUsers document (keyed by pk).
 */
object UserDataSync {

    fun syncUser(pk: Long, userInfo: FalconUserDocument.UserInfo?) {
        val document = FalconUserDocument().apply {
            this.pk = pk
            this.userInfo = userInfo
        }
        App.getInstance().fireStoreController.getFalconUsersCollection()
            .getDocument(pk.toString())
            .setAsync(document, callback = null)
    }
}
