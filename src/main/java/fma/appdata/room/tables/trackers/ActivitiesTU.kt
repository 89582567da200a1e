/*
 * Passes a tracker-side activity record straight to ActivitiesAU, only supplying defaults: empty
 * data strings, a fresh 10-character random id, and creation and update times taken at
 * construction.
 */
package fma.appdata.room.tables.trackers

import fma.app.enums.ActivityTypes
import app.util.GeneralUtil
import fma.appdata.room.tables.appuser.ActivitiesAU

class ActivitiesTU(
    pk: Long,
    FUserPk: Long,
    activityType: ActivityTypes,
    data1: String = "",
    data2: String = "",
    data3: String = "",
    randomId: String = GeneralUtil.randomString(10),
    creationTime: Long = System.currentTimeMillis(),
    updateTime: Long = System.currentTimeMillis()
) : ActivitiesAU(pk, FUserPk, activityType, data1, data2, data3, randomId, creationTime, updateTime)
