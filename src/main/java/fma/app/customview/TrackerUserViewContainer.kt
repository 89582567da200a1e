/*
 * Pairs a stored user record with a count as an immutable value.
 */
package fma.app.customview

import fma.appdata.room.tables.BaseFalconUserData

data class TrackerUserViewContainer(val userData: BaseFalconUserData, val count: Int)
