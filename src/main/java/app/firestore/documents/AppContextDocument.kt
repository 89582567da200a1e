/*
 * Holds the per-device app state; lateinit fields must be set before writing, and
 * notificationToken may stay null.
 */
package app.firestore.documents

import app.firestore.BaseDocument

class AppContextDocument : BaseDocument()
{
    lateinit var deviceId: String
    lateinit var deviceIdHashString: String
    var versionCode: Int = 0
    var firstVersionCode: Int = 0
    lateinit var falconUserAgent: String
    lateinit var signedInFalconUsers: List<Long>

    var notificationToken: String? = null
}
