/*
 * Count paired with an fUserPk and appUserPk, returned by mostLiker.
 */
package fma.appdata.room.dao

data class MostLikerData(
    val count: Int,
    val fUserPk: Long,
    val appUserPk: Long
)
