/*
 * Defines the stored user document: a numeric pk, an untyped privateUserInfo and a nested profile
 * block.
 */
package app.firestore.documents

import app.firestore.BaseDocument
import java.io.Serializable

class FalconUserDocument : BaseDocument()
{
    var privateUserInfo: Any? = null
    var userInfo: UserInfo? = null
    var pk: Long = 0

    class UserInfo : Serializable
    {
        // The snake-case property names become the stored field names through Firestore's mapping.
        var hd_profile_pic_url_info: String? = null
        var biography: String? = null
        var follower_count: Long? = null
        var following_count: Long? = null
        var media_count: Long? = null
    }
}
