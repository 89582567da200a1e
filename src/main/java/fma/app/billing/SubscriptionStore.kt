/*
 * Keeps per-token verification state and the list of valid SKUs in a private SharedPreferences
 * file, and shows the restore dialog. For each token it stores an ask time, a verification time
 * and a status code under keys ending in the sanitized token. When a key is absent these read as
 * 0, 0 and -1. shouldVerify combines them with the current time to decide whether SubsVerifier
 * sends the token again, and saveVerification and saveAskTime write them. The status also decides
 * needsRestore and the wording of the restore dialog.
 */
package fma.app.billing

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences

import androidx.appcompat.app.AlertDialog

import com.android.billingclient.api.Purchase

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.callables.CallablesServices
import fma.app.billing.client.BillingClientLifecycle
import app.util.AppRemoteConfig

object SubscriptionStore {
    /**
     * Opened on first access to the object, so App.getInstance() must already return the
     * application by then.
     */
    private val prefs: SharedPreferences =
        App.getInstance().getSharedPreferences("SubsUtil", Context.MODE_PRIVATE)

    /**
     * Only the positive button starts a restore; the negative button does nothing. The list is the
     * one captured when the dialog was built.
     */
    private fun onRestoreConfirmed(purchaseList: List<Purchase>, di: DialogInterface?, i: Int) {
        when (i) {
            DialogInterface.BUTTON_POSITIVE -> CallablesServices.restoreSubscriptions(purchaseList)
        }
    }

    private fun getAskTime(s: String): Long {
        val sanitized = SubsVerifier.sanitizeToken(s)
        return prefs.getLong("setLatestSubscriptionVerificationAskTimeasdasd$sanitized", 0L)
    }

    private fun getValidationStatus(s: String): Int {
        val sanitized = SubsVerifier.sanitizeToken(s)
        return prefs.getInt("LatestSubscriptionVerificationasdasd_valid_$sanitized", -1)
    }

    private fun getLastVerificationTime(s: String): Long {
        val sanitized = SubsVerifier.sanitizeToken(s)
        return prefs.getLong("LatestSubscriptionVerificationasdasd_$sanitized", 0L)
    }

    /**
     * Purchases are read once when the dialog opens. The second message is used if any purchase
     * has stored status 3.
     */
    fun showRestoreDialog(baseActivity: BaseActivity) {
        val s = App.getInstance().billingClientLifecycle

        val list = s.getPurchaseList()
        val listener = DialogInterface.OnClickListener { d, i ->
            SubscriptionStore.onRestoreConfirmed(
                list,
                d,
                i
            )
        }
        var existInvalidTokens = false
        for (purchase in list) {
            if (SubscriptionStore.needsRestore(
                    purchase.purchaseToken
                )
            ) {
                existInvalidTokens = true
                break
            }
        }
        val message = if (!existInvalidTokens) baseActivity.getString(R.string.restore_subs_message) else
            baseActivity.getString(R.string.restore_subs_message_1)
        AlertDialog.Builder(baseActivity)
            .setMessage(message)
            .setPositiveButton(R.string.restore, listener)
            .setNegativeButton(R.string.cancel, listener)
            .setCancelable(true)
            .show()
    }

    fun getValidSkus(): List<String> {
        val tmp = prefs.getString("LatestValidSkus", "") ?: ""
        // An empty stored string splits into one blank entry, and the filter drops it, so having
        // no saved SKUs gives an empty list.
        return tmp.split(",").filter { !it.isBlank() }
    }

    /**
     * Two remote-config windows are used here, and a value of 0 turns a window off. The ask-time
     * window must have passed. Then the token also qualifies only if it has no stored status or
     * its verification window has passed. Example: with a call cache of 60, l1 = 10000 and an ask
     * time of 9950, the gap is 50, which is not over 60, so the result is false whatever the
     * status. With an ask time of 9000, no stored status makes it true.
     */
    fun shouldVerify(s: String?, l1: Long): Boolean {
        val t = SubsVerifier.sanitizeToken(s)
        val k = getValidationStatus(t)
        val v = getLastVerificationTime(t)
        val q = if (AppRemoteConfig.getVerificationCallCache() == 0L) true else
            (l1 - getAskTime(t) > AppRemoteConfig.getVerificationCallCache())
        val p = if (AppRemoteConfig.getVerificationCache() == 0L) true else
            (l1 - v > AppRemoteConfig.getVerificationCache())
        return q && (k == -1 || AppRemoteConfig.getVerificationCache() == 0L || p)
    }

    fun needsRestore(s: String?): Boolean {
        val t = SubsVerifier.sanitizeToken(s)
        return getValidationStatus(t) == 3
    }


    fun isUnverified(s: String?): Boolean {
        val t = SubsVerifier.sanitizeToken(s)
        return getValidationStatus(t) == -1 || getValidationStatus(t) == 1
    }

    /**
     * An empty purchase list returns false at once. Otherwise the result is true if any SKU from
     * InAppSKUConstants.allSubsSkus() is among the purchased SKUs.
     */
    fun hasSubscriptionSkus(): Boolean {
        val billingClientLifecycle = App.getInstance().billingClientLifecycle

        val purchases = billingClientLifecycle.getPurchasedSkus()
        if (purchases.isEmpty()) {
            return false
        }
        var exists = false
        for (x in InAppSKUConstants.allSubsSkus()) {
            if (purchases.contains(x)) {
                exists = true
                break
            }
        }
        return exists
    }

    /**
     * Joins the SKUs into one comma-separated string that getValidSkus splits back. For example,
     * [a, b] becomes "a,b".
     */
    fun saveValidSkus(skus: List<String>) {
        var tmp = ""
        for (x in skus) {
            tmp = "$tmp$x${if (x != skus[skus.size - 1]) "," else ""}"
        }
        val editor = prefs.edit()
        editor.putString("LatestValidSkus", tmp)
        editor.apply()
    }

    /**
     * The time and the status are written in one apply. A null l1 makes !! throw a
     * NullPointerException before anything is written.
     */
    fun saveVerification(token: String, i: Int, l1: Long?) {
        val s = SubsVerifier.sanitizeToken(token)
        val editor: SharedPreferences.Editor =
            prefs.edit()
        editor.putLong("LatestSubscriptionVerificationasdasd_$s", l1!!)
        editor.putInt("LatestSubscriptionVerificationasdasd_valid_$s", i)
        editor.apply()
    }

    /**
     * This is the ask time that shouldVerify checks against the call-cache window.
     */
    fun saveAskTime(token: String, l1: Long?) {
        val s = SubsVerifier.sanitizeToken(token)
        val editor: android.content.SharedPreferences.Editor =
            prefs.edit()
        editor.putLong("setLatestSubscriptionVerificationAskTimeasdasd$s", l1!!)
        editor.apply()
    }

    /**
     * Exceptions from starting the billing flow are printed and swallowed, so the caller gets no
     * sign of failure.
     */
    fun launchBilling(sku: String, activity: BaseActivity, billingClientLifecycle: BillingClientLifecycle) {
        try {
            App.getInstance().billingClientLifecycle.launchBillingFlow(activity, sku)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
