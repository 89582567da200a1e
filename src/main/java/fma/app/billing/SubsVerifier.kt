/*
 * Decides which Play purchases need server verification, and applies verification results that
 * arrive as a JSON message. Both public entry points do their work inside the callback of
 * AppUtil.getNtpTime, and the long that callback supplies becomes the timestamp l1 used for every
 * cache check and stored time. checkPurchases filters purchases through
 * SubscriptionStore.shouldVerify and sends the ones that pass to
 * CallablesServices.verifySubscriptions. handleRemoteMessage parses a
 * SubscriptionNotificationModel, saves each token's status and time in SubscriptionStore, and then
 * reacts to tokens that failed. sanitizeToken builds the key for every token, so the stored state
 * and these lookups use the same keys.
 */
package fma.app.billing

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri

import com.android.billingclient.api.Purchase

import app.falcon.App
import fma.app.R
import fma.app.callables.CallablesServices
import fma.app.notification.NotificationHelper
import app.util.AppUtil
import app.util.GeneralUtil

class SubsVerifier {

    companion object {
        /**
         * Purchases that pass are sent together in one verifySubscriptions call, and no call is
         * made when none pass.
         */
        private fun processPurchases(purchases: List<Purchase>, l1: Long) {
            val chosenPurchases: MutableList<Purchase> = ArrayList()
            for (p in purchases) {
                if (SubscriptionStore.shouldVerify(
                        sanitizeToken(
                            p.purchaseToken
                        ), l1
                    )
                ) {
                    chosenPurchases.add(p)
                }
            }
            if (chosenPurchases.isNotEmpty()) {
                CallablesServices.verifySubscriptions(chosenPurchases)
            }
        }

        private fun handleNotification(remoteMessage: String, l1: Long) {
            val subscriptions = GeneralUtil.gson.fromJson(
                remoteMessage,
                SubscriptionNotificationModel::class.java
            ).tokens
            // Both flags start true and can only become false. Any token whose status is not 1
            // clears locallyValid, and any token with status 2, 6 or 7 clears totallyValid. Every
            // token is saved before either flag is acted on.
            var locallyValid = true
            var totallyValid = true
            for (tokenInfo in subscriptions) {
                locallyValid = locallyValid && tokenInfo.isValid()
                totallyValid = totallyValid && !tokenInfo.isTotallyInValid()
                SubscriptionStore.saveVerification(
                    sanitizeToken(tokenInfo.purchaseToken),
                    tokenInfo.validation,
                    l1,
                )
                val eventData = tokenInfo.purchaseEventData
                eventData?.let {
                    App.getInstance().logSubscriptionPurchase(it)
                }
            }
            // Runs once per message, even when the token list is empty.
            App.getInstance().onSubscriptionsVerified()
            // Pro status is recomputed from the billing client's SKUs and set with postValue,
            // which LiveData accepts from any thread.
            if (!locallyValid) {
                App.getInstance().dataRepository.proStatusLiveData.postValue(SubscriptionStore.hasSubscriptionSkus())

            }
            // The notification's tap opens this app's Play Store web listing.
            if (!totallyValid) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(("https://play.google.com/store/apps/details?id=" + AppUtil.getAppPackageName()))
                val pendingResult = PendingIntent.getActivity(
                    App.getInstance(),
                    0, intent, 0
                )
                NotificationHelper.showNotificationWithIntent(
                    404,
                    R.drawable.notification_alert,
                    R.string.warning_header,
                    App.getInstance().getString(R.string.check_your_app_source),
                    pendingResult,
                )
            }
        }

        fun checkPurchases(purchases: List<Purchase>) {
            AppUtil.getNtpTime { l1 -> processPurchases(purchases, l1) }
        }

        /**
         * Null, empty and whitespace-only tokens all map to one placeholder, so they share the
         * same preference keys.
         */
        fun sanitizeToken(s: String?): String {
            return if (s == null || s.isBlank()) "invalid_token" else s
        }

        fun handleRemoteMessage(remoteMessage: String) {
            AppUtil.getNtpTime { l1 -> handleNotification(remoteMessage, l1) }
        }
    }
}
