/*
 * A placeholder promotion that reports itself as dummy and returns -1 for both time values.
 */
package fma.app.models

import androidx.annotation.Keep

@Keep
class DummyPromoParams: PromoParamsAbstract() {
    override fun timeInHours(): Int = -1

    override suspend fun calculateRemainingTime(): Long = -1

    override fun isDummy(): Boolean = true
}
