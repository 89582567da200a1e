/*
 * One token entry from a verification message. Its status defaults to -1, and the two checks give
 * SubsVerifier its validity flags.
 */
package fma.app.billing

import androidx.annotation.Keep

import fma.app.models.ProguardExemptObject

@Keep
class TokenInformation : ProguardExemptObject() {
    val purchaseToken = ""
    val validation: Int = -1
    var purchaseEventData: SubsEventData? = null
        private set

    fun isTotallyInValid() = validation == 2 || validation == 6 || validation == 7
    fun isValid() = validation == 1
}
