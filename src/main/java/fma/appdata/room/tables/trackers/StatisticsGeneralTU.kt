/*
 * Builds a tracker-side statistics row by forwarding its six numeric values and all other
 * arguments unchanged to StatisticsGeneralAU, only defaulting the random id and both timestamps.
 */
package fma.appdata.room.tables.trackers

import app.util.GeneralUtil
import fma.appdata.room.tables.appuser.StatisticsGeneralAU

class StatisticsGeneralTU(
    pk: Long,
    FUserPk: Long,
    value1: Long,
    value2: Long,
    value3: Long,
    value4: Long,
    value5: Long,
    value6: Long,
    randomId: String = GeneralUtil.randomString(10),
    creationTime: Long = System.currentTimeMillis(),
    updateTime: Long = System.currentTimeMillis()
) : StatisticsGeneralAU(
    pk,
    FUserPk,
    value1,
    value2,
    value3,
    value4,
    value5,
    value6,
    randomId,
    creationTime,
    updateTime
)
