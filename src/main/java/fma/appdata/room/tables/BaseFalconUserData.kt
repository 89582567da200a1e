/*
 * Open base record for users, where pk and creation time are fixed while name, picture and update
 * time can change.
 */
package fma.appdata.room.tables

open class BaseFalconUserData(
    val pk: Long,
    var username: String,
    var fullName: String,
    var profilePicUrl: String,
    val creationTimeB: Long = System.currentTimeMillis(),
    var updateTimeB: Long = System.currentTimeMillis()
)
