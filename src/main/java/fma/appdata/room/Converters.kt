/*
 * Room type converters that store these types as plain columns. Dates become epoch milliseconds.
 * BigDecimal becomes Double, and a null BigDecimal never comes back as null. ActivityTypes and
 * LogTypeRM become their string field.
 */
package fma.appdata.room

import androidx.room.TypeConverter
import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.LogTypeRM
import java.math.BigDecimal
import java.util.Date

class Converters {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromTimestamp(l: Long?): Date? {
        return if (l == null) null else Date(l)
    }

    @TypeConverter
    fun bigDecimalToDouble(decimal: java.math.BigDecimal?): Double {
        // A null BigDecimal is stored as 0.0, so it reads back as BigDecimal.ZERO and not null.
        return decimal?.toDouble() ?: 0.0
    }

    @TypeConverter
    fun doubleToBigDecimal(d: Double?): java.math.BigDecimal {
        return d?.let { d.toBigDecimal() } ?: BigDecimal.ZERO
    }

    @TypeConverter
    fun activityTypeToString(types: ActivityTypes?): String? {
        return types?.value
    }

    @TypeConverter
    fun stringToActivityType(s: String?): ActivityTypes? {
        // Linear scan of the constants; a string that matches no constant's value decodes to null.
        return ActivityTypes.values().firstOrNull {
            it.value == s
        }
    }

    @TypeConverter
    fun logTypeToString(rm: LogTypeRM?): String? {
        return rm?.type
    }

    @TypeConverter
    fun stringToLogType(s: String?): LogTypeRM? {
        return LogTypeRM.values().firstOrNull {
            it.type==s
        }
    }
}
