package fma.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import falconstub.FalconStubServer
import fma.app.activities.publicpage.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): starts the social network stand-in (stubs/falconstub) on
 * 127.0.0.1, then Android creates App, opens the launcher SplashActivity, and each activity the
 * app starts is opened in turn (results go back to the activity that asked), as the app's own
 * navigation leads; buttons named in start.tap (default "Skip") are tapped as a new user would.
 * Prints where it rests (activity and the texts on screen) and saves a screenshot to
 * target/start.png.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = FalconStubServer.start((System.getProperty("start.port") ?: "8080").toInt())
        println("SERVER: ${server.url}")
        val taps = (System.getProperty("start.tap") ?: "Skip").split(",").filter { it.isNotBlank() }
        val starters = ArrayList<Activity>()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var quiet = 0
        val deadline = System.currentTimeMillis() + (System.getProperty("start.seconds") ?: "60").toLong() * 1000
        while (quiet < 30 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val next: Intent? = shadowOf(activity).nextStartedActivity
            if (next?.component != null) {
                println("START -> ${next.component!!.className}")
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                starters.add(activity)
                activity = Robolectric.buildActivity(cls, next).setup().get()
                quiet = 0
            } else if (activity.isFinishing && starters.isNotEmpty()) {
                // back to the activity that started it, with its result
                val result = shadowOf(activity)
                val starter = starters.removeAt(starters.size - 1)
                shadowOf(starter).nextStartedActivityForResult?.let {
                    shadowOf(starter).receiveResult(it.intent, result.resultCode, result.resultIntent)
                }
                println("BACK -> ${starter.javaClass.name}")
                activity = starter
                quiet = 0
            } else if (quiet == 10 && tap(activity.window.decorView, taps)) {
                quiet = 0
            } else {
                quiet++
                Thread.sleep(100)
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("RESTS ON: ${activity.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) texts(dialog.window!!.decorView).forEach { println("  dialog: $it") }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("start.screenshot") ?: "target/start.png")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT: ${out.absolutePath}")
        server.stop()
    }

    /** Taps the first visible view whose text is one of the given words, as a user would. */
    private fun tap(view: View, words: List<String>): Boolean = when {
        view.visibility != View.VISIBLE -> false
        view is TextView && view.text.toString() in words && view.isClickable -> {
            println("TAP ${view.text}")
            view.performClick()
        }
        view is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), words) }
        else -> false
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
