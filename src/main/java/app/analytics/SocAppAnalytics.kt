/*
 * Records install-referrer campaign data and logs purchase events to Firebase Analytics through
 * one shared instance. getOrCreate builds that instance on its first call and runs initialize,
 * which loads the prefs store. When the prefs call for it, initialize also connects to the
 * referrer service, saves its data, logs campaign events and passes the stored data to the
 * optional listener. logPurchaseEvent drops transactions that are already recorded or not newer
 * than the prefs' first-init time. It then checks the rest in a coroutine, derives trial, convert
 * and renew flags, logs the chosen events and marks the transaction as logged.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import myanalytics.app.models.IRDataModel
import myanalytics.app.prefs.SocAnalyticsPref

class SocAppAnalytics private constructor(
    private val contextProvider: () -> Context,
    val analytics : FirebaseAnalytics,
    val irListener: ((IRDataModel?) -> Unit)?,
    private val eventLoggedChecker: EventLoggedChecker
) {

    /**
     * Set in initialize; every method except the companion's reads it, so it must be assigned
     * before any of them runs.
     */
    private lateinit var socPrefs: SocAnalyticsPref
    private lateinit var referrerClient: InstallReferrerClient

    /**
     * Holds the single shared instance; only the first getOrCreate call creates it.
     */
    companion object{
        private var instance : SocAppAnalytics? = null
         fun getOrCreate(
            contextProvider: () -> Context,
            mFirebaseAnalytics: FirebaseAnalytics,
            irListener: ((IRDataModel?) -> Unit)? = null,
            checkEventLoggedProvider: EventLoggedChecker = object : EventLoggedChecker {
                // Default checker reports every transaction as already logged.
                override suspend fun isEventLogged(transactionId: String): Boolean = true
            },
        ): SocAppAnalytics {
            // Later calls return the existing instance and ignore all their arguments, including a
            // new listener or checker.
            if (instance == null){
                instance = SocAppAnalytics(
                    contextProvider = contextProvider,
                    analytics = mFirebaseAnalytics,
                    irListener = irListener,
                    eventLoggedChecker = checkEventLoggedProvider
                )
                // Runs right after construction so that socPrefs is assigned before the instance
                // is returned.
                instance!!.initialize()
            }
            return instance!!
        }

    }

    /**
     * Needs the context twice, once for the prefs store and once for the referrer client builder.
     */
    private fun initialize() {
        socPrefs = SocAnalyticsPref.getInstance(contextProvider.invoke())
        referrerClient = InstallReferrerClient.newBuilder(contextProvider.invoke()).build()

        // The prefs decide whether referrer data is still needed, so the connection is attempted
        // only while that flag holds.
        if (socPrefs.needsToInitializeIR()) {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        // Saves the referrer data first, because logCampaignDetails and the
                        // listener both read it back from the prefs.
                        0 -> {
                            try {
                                socPrefs.IRSave(referrerClient)
                                logCampaignDetails()
                                irListener?.invoke(getIrData())
                            } catch (t: Throwable) {
                                // Any exception from saving, logging or the listener is recorded
                                // as a referrer failure.
                                socPrefs.IRFailed()
                            }
                        }

                        // Codes 1 and 2 record a failure; any other code leaves the prefs
                        // unchanged, and the connection is still ended.
                        1 -> socPrefs.IRFailed()
                        2 -> socPrefs.IRFailed()
                    }
                    referrerClient.endConnection()
                }

                // A disconnect also counts as a failure and closes the client.
                override fun onInstallReferrerServiceDisconnected() {
                    socPrefs.IRFailed()
                    referrerClient.endConnection()
                }
            })
        }
    }

    /**
     * Sends one parameter bundle as both a campaign_details event and the standard app-open event.
     */
    private fun logCampaignDetails() {
        val irData: IRDataModel? = getIrData()
        // Logs nothing when the prefs hold no referrer data.
        if (irData != null) {
            val params = Bundle()
            params.putString("source", irData.source)
            params.putString("medium", irData.medium)
            params.putString("campaign", irData.campaign)
            params.putString("term", irData.utmTerm)
            params.putString("content", irData.utmContent)

            analytics.logEvent("campaign_details", params)
            analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params)
        }
    }

     fun getIrData(): IRDataModel? {
        return socPrefs.getIRData()
    }


    /**
     * logFirebase is a bit mask; the default 15 enables all four events, and 5 would log only
     * purchase and convert.
     */
    fun logPurchaseEvent(
        purchaseTimeMs: Long,
        transactionId: String,
        currency: String,
        value: Double,
        itemSku: String,
        itemName: String,
        purchaseType: Int?,
        paymentState: Int,
        previousPaymentState: Int,
        isFreeTrialActive: Boolean,
        isRenew: Boolean,
        itemCategory: String,
        itemVariant: String,
        itemBrand: String,
        tax: Double = 0.0,
        shipping: Double = 0.0,
        affiliation: String = "Google Store",
        logItemId: Boolean = false,
        logFirebase: Int = 1 + 2 + 4 + 8
    ) {
        // These checks run before the coroutine starts, so skipped transactions never reach the
        // checker.
        if (socPrefs.isTransactionLogged(transactionId)) return
        if (purchaseTimeMs <= socPrefs.getFirstInitTime()) return
        GlobalScope.launch {
            // When the checker reports the transaction as already logged, it is stored as logged
            // locally and no event is sent.
            if (eventLoggedChecker.isEventLogged(transactionId)) {
                socPrefs.transactionLogged(transactionId)
                return@launch
            }
            // A null purchaseType counts as non-sandbox; sandbox purchases get a "_test" suffix on
            // every event name.
            val isSandbox = purchaseType?.let { purchaseType == 0 } ?: false
            // The number after the last ".." plus one; with no ".." the default "-1" gives 0, and
            // "abc..0" gives 1.
            val orderIdPart = transactionId.substringAfterLast("..", "-1").toInt() + 1
            val isPositiveException = paymentState == 1
            // Price and value are sent as 0.0 unless paymentState is 1.
            val safePrice = if (isPositiveException) value else 0.0

            // A trial start needs an id without a ".." suffix, an active trial and paymentState 2.
            val isTrialStart =
                isFreeTrialActive && orderIdPart == 0 && paymentState == 2
            // A convert needs the first suffix "..0", paymentState 1 and a previous state of 2.
            val isConvert = isPositiveException && orderIdPart == 1 &&
                previousPaymentState == 2
            // Renewal is excluded when the same purchase already qualifies as a convert.
            val isRenewal = !isConvert && isPositiveException && isRenew

            // logFirebase bits: 1 purchase, 2 trial start, 4 convert, 8 renew
            if (logFirebase > 0) {
                // Describes a single item of quantity 1, priced with safePrice.
                val item = Bundle().apply {
                    putString(
                        FirebaseAnalytics.Param.ITEM_ID,
                        itemSku
                    )
                    putString(
                        FirebaseAnalytics.Param.ITEM_NAME,
                        itemName
                    )
                    putString(
                        FirebaseAnalytics.Param.ITEM_CATEGORY,
                        itemCategory
                    )
                    putString(
                        FirebaseAnalytics.Param.ITEM_VARIANT,
                        itemVariant
                    )
                    putString(
                        FirebaseAnalytics.Param.ITEM_BRAND,
                        itemBrand
                    )
                    putLong(FirebaseAnalytics.Param.QUANTITY, 1L)
                    putDouble(FirebaseAnalytics.Param.PRICE, safePrice)
                }

                val firebaseEventParams = ParametersBuilder().apply {
                    param(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
                    param(FirebaseAnalytics.Param.AFFILIATION, affiliation)
                    param(FirebaseAnalytics.Param.CURRENCY, currency)
                    param(FirebaseAnalytics.Param.VALUE, safePrice)
                    param(FirebaseAnalytics.Param.TAX, tax)
                    param(FirebaseAnalytics.Param.SHIPPING, shipping)
                    // Item id and name are copied to the top-level parameters only when logItemId
                    // is set.
                    if (logItemId) {
                        param(
                            FirebaseAnalytics.Param.ITEM_ID,
                            itemSku
                        )
                        param(
                            FirebaseAnalytics.Param.ITEM_NAME,
                            itemName
                        )
                    }
                    param(FirebaseAnalytics.Param.ITEMS, arrayOf(item))
                }

                // All four events share the same parameter bundle; each bit and its own flag must
                // both match.
                if (logFirebase and 1 == 1)
                    analytics.logEvent(
                        "purchase" + if (isSandbox) "_test" else "",
                        firebaseEventParams.bundle
                    )

                if (logFirebase and 2 == 2 && isTrialStart)
                    analytics.logEvent(
                        "purchase_start_free_trial" + if (isSandbox) "_test" else "",
                        firebaseEventParams.bundle
                    )

                if (logFirebase and 4 == 4 && isConvert)
                    analytics.logEvent(
                        "purchase_convert" + if (isSandbox) "_test" else "",
                        firebaseEventParams.bundle
                    )

                if (logFirebase and 8 == 8 && isRenewal)
                    analytics.logEvent(
                        "purchase_renew" + if (isSandbox) "_test" else "",
                        firebaseEventParams.bundle
                    )
            }

            // Runs even when logFirebase is 0, so a transaction is marked as logged whether or not
            // any event was sent.
            socPrefs.transactionLogged(transactionId)
        }
    }


}
