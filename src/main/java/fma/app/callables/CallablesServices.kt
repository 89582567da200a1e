/*
 * Sends subscription purchases and app queries to Firebase callable functions. For restore and
 * verify, the public entry point skips empty lists and fetches NTP time. It then builds a
 * PurchaseInputContainer holding each purchase's sanitized token and first SKU, adds the FCM token
 * when one is available, and fires the callable without observing its result. The suspend methods
 * await their callable, turn the returned data into a typed output through Gson, and return a
 * default when the result is null or anything throws.
 */
package fma.app.callables

import app.falcon.App
import fma.app.billing.SubscriptionStore
import fma.app.billing.SubsVerifier
import fma.app.callables.input.AnalyticsEventCheckInput
import fma.app.callables.input.DeviceCheckInput
import fma.app.callables.input.PurchaseInputContainer
import fma.app.callables.input.PurchaseInputData
import fma.app.callables.output.AnalyticsEventCheckOutput
import fma.app.callables.output.DeviceCheckOutput
import fma.app.callables.output.GraphQLHashOutput
import app.util.AppUtil
import app.util.GeneralUtil
import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

class CallablesServices {
    companion object {
        private fun sendRestoreCall(purchases: List<Purchase>, date: Long?) {
            val list = mutableListOf<PurchaseInputData>()
            purchases.forEach {
                list.add(
                    PurchaseInputData(
                        SubsVerifier.sanitizeToken(it.purchaseToken),
                        it.skus.firstOrNull()
                    )
                )
            }
            val hashData = PurchaseInputContainer(list)
            // The callable is invoked inside the listener whether or not the token fetch
            // succeeded; the notification token is set only when the fetch succeeded with a
            // non-null result.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { onTokens ->
                if (onTokens.isSuccessful && onTokens.result != null) {
                    hashData.setNotificationToken(onTokens.result!!)
                }
                App.getInstance().firebaseFunctions
                    .getHttpsCallable("subsVerify-subsRestoreCall").call(hashData.manualMap())
            }
        }

        /**
         * Unlike the restore path, this first records an ask time for each sanitized token via
         * SubscriptionStore, using the NTP date, which may be null, before building the same
         * payload.
         */
        private fun sendVerifyCall(purchases: List<Purchase>, date: Long?) {
            val list = mutableListOf<PurchaseInputData>()
            purchases.forEach {
                //log time for this purchase
                SubscriptionStore.saveAskTime(
                    SubsVerifier.sanitizeToken(it.purchaseToken),
                    date
                )

                list.add(
                    PurchaseInputData(
                        SubsVerifier.sanitizeToken(it.purchaseToken),
                        it.skus.firstOrNull()
                    )
                )
            }
            val hashData = PurchaseInputContainer(list)
            FirebaseMessaging.getInstance().token.addOnCompleteListener { onTokens ->
                if (onTokens.isSuccessful && onTokens.result != null) {
                    hashData.setNotificationToken(onTokens.result!!)
                }
                App.getInstance().firebaseFunctions
                    .getHttpsCallable("subsVerify-subsVerificationCall").call(hashData.manualMap())
            }
        }

        suspend fun callAnalyticEventLogged(eventId: String?): Boolean {
            // A null or blank id is reported as already saved, and no network call is made.
            if (eventId.isNullOrBlank()) return true
            return try {
                val result = App.getInstance().firebaseFunctions
                    .getHttpsCallable("analytics-analyticsEventCheckCallV2")
                    .call(
                        AnalyticsEventCheckInput(eventId).manualMap()
                    )
                    .await()
                // Serializing result.data to JSON and parsing it back maps the untyped callable
                // response onto AnalyticsEventCheckOutput. A null response or a missing eventSaved
                // yields true.
                GeneralUtil.gson.fromJson(
                    GeneralUtil.gson.toJson(result.data),
                    AnalyticsEventCheckOutput::class.java
                )?.eventSaved ?: true
            } catch (e: Throwable) {
                // Any failure, including network or parse errors, also reports true, so callers
                // cannot tell failure from success.
                true
            }
        }

        suspend fun callDeviceCheck(): Long {
            return try {
                val result = App.getInstance().firebaseFunctions
                    .getHttpsCallable("analytics-deviceCheckCall")
                    .call(
                        DeviceCheckInput().manualMap()
                    )
                    .await()
                // If the server returns no creationTime, or the call throws, the current real
                // timestamp from GeneralUtil is used instead.
                GeneralUtil.gson.fromJson(
                    GeneralUtil.gson.toJson(result.data),
                    DeviceCheckOutput::class.java
                )?.creationTime
                    ?: GeneralUtil.getRealTimeStampSync()
            } catch (e: Throwable) {
                GeneralUtil.getRealTimeStampSync()
            }
        }

        /**
         * Sends the same DeviceCheckInput payload as the device check. An empty string means no
         * hash was obtained, whether the response was null or the call failed.
         */
        suspend fun callGraphApiFollowersHash(): String {
            return try {
                val result = App.getInstance().firebaseFunctions
                    .getHttpsCallable("graph-followerHashCall")
                    .call(
                        DeviceCheckInput().manualMap()
                    )
                    .await()
                GeneralUtil.gson.fromJson(
                    GeneralUtil.gson.toJson(result.data),
                    GraphQLHashOutput::class.java
                )?.hash ?: ""
            } catch (e: Throwable) {
                ""
            }
        }

        fun restoreSubscriptions(purchases: List<Purchase>) {
            if (purchases.isNotEmpty()) {
                // The callback receives the NTP time as it, which may be null, and passes it on as
                // the date.
                AppUtil.getNtpTime {
                    sendRestoreCall(purchases, it)
                }
            }
        }

        fun verifySubscriptions(purchases: List<Purchase>) {
            if (purchases.isNotEmpty()) {
                AppUtil.getNtpTime {
                    sendVerifyCall(purchases, it)
                }
            }
        }
    }
}
