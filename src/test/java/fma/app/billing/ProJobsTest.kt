/*
 * Drives the pro actions of the settings screen under Robolectric and checks each outcome against
 * SubscriptionStore, which every test reads to confirm no subscription SKUs were granted. Each
 * test builds a fresh SettingsActivity, reaches a control through the pro page's fragment or a
 * settings row found by its header text, and turns the main looper so posted work runs before
 * asserting. The verify test needs no screen and calls SubsVerifier directly, then polls the
 * store.
 */
package fma.app.billing

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.falcon.App
import app.util.RemoteConfigParam
import com.android.billingclient.api.Purchase
import fma.app.R
import fma.app.activities.settings.SettingsActivity
import fma.app.customview.SettingsListItemView
import fma.app.fragments.dialogs.buypro.BuyProDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The pro jobs from a settings screen: open the pro page, subscribe, restore, verify, manage. Play
 * Billing is unavailable here, so every user stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class ProJobsTest {

    /**
     * Runs only tasks already due on the main looper; it does not move the clock, so delayed tasks
     * need idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun settings(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * The fragment is looked up by tag only after the looper turns, so the cast fails if the page
     * was not added under that tag.
     */
    private fun openProPage(activity: SettingsActivity): BuyProDialogFragment {
        activity.showBuyProDialog()
        idle()
        return activity.supportFragmentManager.findFragmentByTag("BuyProDialogFragment") as BuyProDialogFragment
    }

    /**
     * Depth-first search that returns the first SettingsListItemView whose header text equals the
     * label exactly, or null when no row matches.
     */
    private fun findRow(view: View, label: String): SettingsListItemView? {
        if (view is SettingsListItemView &&
            view.findViewById<TextView>(R.id.tv_text_header).text.toString() == label) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRow(view.getChildAt(i), label)?.let { return it }
        return null
    }

    @Test
    fun proPageOpensForNonSubscribersWithTheCloseButtonAfterItsDelay() {
        val activity = settings()
        assertFalse(SubscriptionStore.hasSubscriptionSkus())
        val page = openProPage(activity)
        assertTrue(page.isAdded)
        assertTrue(activity.isBuyProDialogShown())

        // Moves the clock one millisecond past the remote-config delay, so a close button shown
        // after that delay is visible; a 3000 ms delay idles 3001 ms.
        shadowOf(Looper.getMainLooper()).idleFor(
            Duration.ofMillis(RemoteConfigParam.SubscriptionPageCloseButtonDelayParam.value + 1)
        )
        assertEquals(View.VISIBLE, page.rootView.findViewById<View>(R.id.close).visibility)
        assertTrue(page.isCancelable)
    }

    @Test
    fun subscribingWithoutBillingLeavesThePageOpenAndTheUserUnpaid() {
        val activity = settings()
        val page = openProPage(activity)
        page.rootView.findViewById<View>(R.id.continue_bt).performClick()
        idle()
        assertTrue(page.isAdded)
        assertTrue(App.getInstance().billingClientLifecycle.getPurchasedSkus().isEmpty())
        assertFalse(SubscriptionStore.hasSubscriptionSkus())
        // A null next activity shows the tap opened no other screen, such as a store page.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun restoreAsksFirstAndRestoresNothingOwned() {
        val activity = settings()
        findRow(activity.window.decorView, activity.getString(R.string.restore_subs))!!
            .findViewById<View>(R.id.main_content).performClick()
        idle()
        // Takes the most recently shown dialog and assumes the restore confirmation is an
        // AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            activity.getString(R.string.restore_subs_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(SubscriptionStore.hasSubscriptionSkus())
    }

    @Test
    fun verifyingAPurchaseGetsAnUnverifiedAnswerAndKeepsTheUserUnpaid() {
        // The purchase token "tok-v" is the key that shouldVerify and isUnverified look up in the
        // store.
        val purchase = Purchase(
            """{"orderId":"o1","packageName":"fma.app","productId":"fma_pro_month_v2","purchaseTime":1,"purchaseState":0,"purchaseToken":"tok-v"}""",
            "sig"
        )
        // Precondition: the token has no recent verify time, so checkPurchases will send a call
        // for it.
        assertTrue(SubscriptionStore.shouldVerify("tok-v", System.currentTimeMillis()))
        SubsVerifier.checkPurchases(listOf(purchase))
        // Once the verify call is sent its time is saved, and the token waits out the call cache.
        val end = System.currentTimeMillis() + 30_000
        while (SubscriptionStore.shouldVerify("tok-v", System.currentTimeMillis())) {
            if (System.currentTimeMillis() > end) throw AssertionError("verification was never asked")
            idle()
            Thread.sleep(50)
        }
        // After the call, the token is marked unverified and still grants no subscription SKUs.
        assertTrue(SubscriptionStore.isUnverified("tok-v"))
        assertFalse(SubscriptionStore.hasSubscriptionSkus())
    }

    @Test
    fun manageSubscriptionOpensTheStoreSubscriptionsPage() {
        val activity = settings()
        findRow(activity.window.decorView, activity.getString(R.string.manage_subs))!!
            .findViewById<View>(R.id.main_content).performClick()
        // No looper turn is needed here; the next started activity is read straight after the
        // click.
        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull(intent)
        assertEquals("https://play.google.com/store/account/subscriptions", intent.data.toString())
    }
}
