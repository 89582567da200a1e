package com.google.firebase

import android.app.Application
import android.content.Intent
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fma.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The Firebase stand-ins on their own (a plain Application, so nothing of the app starts).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseStandInsTest {

    @Test
    fun remoteConfigServesTheAppDefaultsAndFetchActivateSucceed() {
        val rc = FirebaseRemoteConfig.getInstance()
        assertTrue(rc.setDefaultsAsync(R.xml.remote_config_defaults).isSuccessful)
        assertEquals("N", rc.getString("save_falcon_data"))
        assertEquals("", rc.getString("no_such_key"))
        assertTrue(rc.fetch(0L).isSuccessful)
        assertTrue(rc.activate().isSuccessful)
    }

    @Test
    fun messagingKeepsOneToken() {
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, FirebaseMessaging.getInstance().token.result)
        assertTrue(FirebaseMessaging.getInstance().subscribeToTopic("news").isSuccessful)
    }

    class RecordingService : FirebaseMessagingService() {
        override fun onMessageReceived(message: RemoteMessage) {
            received.add(message)
        }

        companion object {
            val received = LinkedBlockingQueue<RemoteMessage>()
        }
    }

    @Test
    fun aDataMessageReachesTheServiceAsAndroidDeliversIt() {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("refreshConfig", "1")
            .putExtra("gcm.notification.title", "T")
            .putExtra("gcm.notification.android_channel_id", "c")
        Robolectric.buildService(RecordingService::class.java, intent).create().startCommand(0, 1)
        val message = RecordingService.received.poll(10, TimeUnit.SECONDS)!!
        assertEquals(mapOf("refreshConfig" to "1"), message.data)
        assertEquals("T", message.notification!!.title)
        assertEquals("c", message.notification!!.channelId)
    }

    @Test
    fun functionsAnswerFromLocalStateAndPurchasesStayUnverified() {
        val functions = FirebaseFunctions.getInstance()
        fun call(name: String, data: Map<String, Any?>) =
            functions.getHttpsCallable(name).call(data).result.data as Map<*, *>

        assertEquals(false, call("analytics-analyticsEventCheckCallV2", mapOf("eventId" to "e1"))["eventSaved"])
        assertEquals(true, call("analytics-analyticsEventCheckCallV2", mapOf("eventId" to "e1"))["eventSaved"])
        val created = call("analytics-deviceCheckCall", mapOf())["creationTime"]
        assertEquals(created, call("analytics-deviceCheckCall", mapOf())["creationTime"])

        val verify = call(
            "subsVerify-subsVerificationCall",
            mapOf("purchases" to listOf(mapOf("purchaseToken" to "t1", "sku" to "s")))
        )
        val token = (verify["tokens"] as List<*>).single() as Map<*, *>
        assertEquals("t1", token["purchaseToken"])
        assertEquals(-1, token["validation"])
        assertFalse(functions.getHttpsCallable("nope").call(mapOf<String, Any>()).isSuccessful)
    }

    @Test
    fun firestoreUpdatesOnlyExistingDocuments() {
        val doc = FirebaseFirestore.getInstance().collection("Logs").document("d1")
        assertFalse(doc.update("a", 1).isSuccessful)
        assertTrue(doc.set(mapOf("a" to 0), SetOptions.merge()).isSuccessful)
        assertTrue(doc.update("a", 1, "b", "x").isSuccessful)
    }
}
