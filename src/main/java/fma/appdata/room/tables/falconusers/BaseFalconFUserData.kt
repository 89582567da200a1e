/*
 * Wraps BaseFalconUserData with the same six fields, and stamps both timestamps with the current
 * time unless the caller supplies them.
 */
package fma.appdata.room.tables.falconusers

import fma.appdata.room.tables.BaseFalconUserData

class BaseFalconFUserData(
    id: Long,
    username: String,
    fullName: String,
    profilePicUrl: String,
    createdAt: Long = System.currentTimeMillis(),
    updatedAt: Long = System.currentTimeMillis()
): BaseFalconUserData(id, username, fullName, profilePicUrl, createdAt, updatedAt)
