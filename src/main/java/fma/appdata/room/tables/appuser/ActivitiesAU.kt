/*
 * Holds one activity tied to pk and fUserPk. The data fields default to empty strings, randomId
 * defaults to GeneralUtil.randomString(10), and only updateTime can change.
 */
package fma.appdata.room.tables.appuser

import fma.app.enums.ActivityTypes
import app.util.GeneralUtil

open class ActivitiesAU(
    val pk: Long,
    val fUserPk: Long,
    val activityType: ActivityTypes,
    val data1: String = "",

    val data2: String = "",
    val data3: String = "",
    val randomId: String = GeneralUtil.randomString(10),
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)
