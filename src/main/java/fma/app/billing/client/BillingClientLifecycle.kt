package fma.app.billing.client

import android.content.Context
import android.util.Log
import app.falcon.App
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import fma.app.activities.BaseActivity
import fma.app.billing.InAppSKUConstants
import fma.app.billing.SubsVerifier
import fma.app.billing.SubscriptionStore

/**
 * Holds the one Play Billing connection: sku details go to the repository, owned purchases are kept
 * here and decide the pro state through SubscriptionStore.hasSubscriptionSkus().
 */
class BillingClientLifecycle private constructor(context: Context) : PurchasesUpdatedListener,
    BillingClientStateListener {

    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    // Only purchases Play reports as owned; empty until it does.
    @Volatile
    private var purchases: List<Purchase> = emptyList()

    private fun connect() {
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Without the store (BILLING_UNAVAILABLE and the like) nothing is loaded, so nothing is
        // owned and no prices are known.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "billing setup: ${billingResult.responseCode} ${billingResult.debugMessage}")
            return
        }
        querySkuDetails()
        queryPurchases()
    }

    override fun onBillingServiceDisconnected() {
        Log.w(TAG, "billing service disconnected")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            onPurchases(list)
            // A subscription bought from the pro page closes it.
            if (list.any { p -> p.skus.any { it in InAppSKUConstants.allSubsSkus() } }) {
                App.getInstance().dataRepository.subscriptionEndedLiveData.postValue(true)
            }
        }
    }

    private fun queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, list ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) onPurchases(list)
        }
    }

    private fun onPurchases(list: List<Purchase>) {
        purchases = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        App.getInstance().dataRepository.proStatusLiveData.postValue(SubscriptionStore.hasSubscriptionSkus())
        if (purchases.isNotEmpty()) SubsVerifier.checkPurchases(purchases)
    }

    /**
     * Asks the store for the subscription and donation prices now; without a connection there is
     * nothing to ask (loadSkuDetails connects first).
     */
    fun querySkuDetails() {
        if (!billingClient.isReady) return
        querySkuDetails(BillingClient.SkuType.SUBS, InAppSKUConstants.allSubsSkus()) {
            App.getInstance().dataRepository.subscriptionSkuDetailsLiveData.postValue(it)
        }
        querySkuDetails(BillingClient.SkuType.INAPP, InAppSKUConstants.allDonateSkus()) {
            App.getInstance().dataRepository.productSkuDetailsLiveData.postValue(it)
        }
    }

    private fun querySkuDetails(type: String, skus: List<String>, onResult: (MutableMap<String, SkuDetails?>) -> Unit) {
        val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build()
        billingClient.querySkuDetailsAsync(params) { billingResult, list ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                onResult(list.associateByTo(mutableMapOf<String, SkuDetails?>()) { it.sku })
            }
        }
    }

    /**
     * Loads the prices, connecting to the store first when not connected.
     */
    fun loadSkuDetails() {
        if (billingClient.isReady) querySkuDetails() else connect()
    }

    fun getPurchaseList(): List<Purchase> = purchases

    fun getPurchasedSkus(): List<String> = purchases.flatMap { it.skus }

    /**
     * Starts the store's purchase flow for sku. Without its details from the store (no connection,
     * no such product) there is nothing to buy, and this throws.
     */
    fun launchBillingFlow(activity: BaseActivity, sku: String) {
        val dataRepository = App.getInstance().dataRepository
        val skuDetails = dataRepository.subscriptionSkuDetailsLiveData.value?.get(sku)
            ?: dataRepository.productSkuDetailsLiveData.value?.get(sku)
            ?: throw IllegalStateException("Billing unavailable: no details for $sku")
        val result = billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        )
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            throw IllegalStateException("Billing flow for $sku: ${result.responseCode} ${result.debugMessage}")
        }
    }

    companion object {
        private const val TAG = "BillingClientLifecycle"

        @Volatile
        private var instance: BillingClientLifecycle? = null

        /**
         * The first call creates the client and starts connecting to the store.
         */
        fun getInstance(): BillingClientLifecycle? = instance ?: synchronized(this) {
            instance ?: BillingClientLifecycle(App.getInstance()).also {
                instance = it
                it.connect()
            }
        }
    }
}
