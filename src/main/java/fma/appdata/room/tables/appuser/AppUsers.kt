/*
 * Stores one profile snapshot per account in Room, keyed by pk, filled from a FalconUserFullOutput
 * either by building a new row through the companion factory or by overwriting an existing row
 * with updateFalconUserFullOutput. Both paths copy the same profile fields. Only the update path
 * refreshes updateTime and seeds a blank signature username. Engagement rate is computed on demand
 * from popularityInfo.likes_per and followerCount, not stored.
 */
package fma.appdata.room.tables.appuser

import androidx.room.Entity
import androidx.room.PrimaryKey
import fma.appdata.room.models.PopularityDataRM
import fma.appdata.room.models.SignatureDataRM
import java.math.BigDecimal
import retro.falconapi.models.output.FalconUserFullOutput

@Entity(tableName = "app_users")
open class AppUsers @JvmOverloads constructor(
    @PrimaryKey
    val pk: Long,

    var username: String? = null,
    var fullName: String? = null,
    var followerCount: Long? = null,
    var followingCount: Long? = null,
    var hdProfilePic: String? = null,
    var mediaCount: Long? = null,
    var isPrivate: Boolean? = null,
    var isVerified: Boolean? = null,
    var profilePicId: String? = null,
    var profilePicUrl: String? = null,
    var biography: String? = null,

    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis(),

    var signatureData: SignatureDataRM = SignatureDataRM("", ""),
    var popularityInfo: PopularityDataRM = PopularityDataRM(),
) {

    /**
     * Uses the HD picture when one was found and otherwise falls back to the standard URL, so it
     * is null only when both are null.
     */
    val bestProfilePicUrl: String? get() {
        return hdProfilePic ?: profilePicUrl
    }

    /**
     * @return engagement rate percent or 0.0 if bad or not computed data
     */
    fun getEngagementRate(): Double {
        val followerCount = followerCount ?: return 0.0
        // Non-positive followers would make the division meaningless. BigDecimal compareTo is used
        // because equals also compares scale, so 0.00 would not match ZERO.
        if (followerCount <= 0L || popularityInfo.likes_per.compareTo(BigDecimal.ZERO) == 0) return 0.0

        // For example, likes_per 250 with 10000 followers gives 250 * 100 / 10000 = 2.5 percent.
        val res = ((popularityInfo.likes_per.toDouble() * 100) / followerCount.toDouble())
        return if (res < 0.0) 0.0 else res
    }

    /**
     * A row counts as consistent only with a nonzero pk, a follower count and a full name present.
     */
    fun checkConsistent(): Boolean {
        return 0L != pk && followerCount != null && fullName != null
    }

    fun updateFalconUserFullOutput(user: FalconUserFullOutput): AppUsers {
        username = user.username
        fullName = user.full_name
        followerCount = user.follower_count
        followingCount = user.following_count
        hdProfilePic = user.findHdProfilePicUrl()
        mediaCount = user.media_count
        isPrivate = user.is_private
        isVerified = user.is_verified
        profilePicId = user.profile_pic_id
        profilePicUrl = user.profile_pic_url
        biography = user.biography
        updateTime = System.currentTimeMillis()

        // An existing signature username is kept, and only a blank one is filled from the fresh
        // username, with an empty second value.
        if (signatureData.username.isBlank()) {
            signatureData = SignatureDataRM(user.username, "")
        }

        return this
    }

    companion object {
        @JvmStatic
        fun fromFalconUserFullOutput(user: FalconUserFullOutput): AppUsers {
            // The arguments are positional in constructor order, so timestamps start at now while
            // signatureData and popularityInfo keep their defaults.
            return AppUsers(
                user.pk.toLong(),
                user.username,
                user.full_name,
                user.follower_count,
                user.following_count,
                user.findHdProfilePicUrl(),
                user.media_count,
                user.is_private,
                user.is_verified,
                user.profile_pic_id,
                user.profile_pic_url,
                user.biography,
            )
        }
    }
}
