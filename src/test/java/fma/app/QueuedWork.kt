package fma.app

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import app.falcon.App
import app.util.AppUtil
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's WorkManager runs the work it queues (sign-in, account switch and screen refreshes) on
 * its own threads, while the network client answers on the main looper. These wait, turning the
 * main looper, until that work has ended, so that a test's own steps don't race it.
 */
object QueuedWork {
    private val unfinished = listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)

    /** Work other than the periodic schedule that has not ended yet. */
    fun pending(): List<WorkInfo> = WorkManager.getInstance(App.getInstance())
        .getWorkInfos(WorkQuery.Builder.fromStates(unfinished).build()).get()
        .filter { "TAG_PERIODIC" !in it.tags }

    /** Waits until every queued one-time work has ended, then forgets the ended work. */
    fun finish() {
        assertTrue("queued work did not end in time: ${pending().map { it.state to it.tags }}", waitFor(3000) { pending().isEmpty() })
        WorkManager.getInstance(App.getInstance()).pruneWork().result.get()
    }

    /**
     * Gives the running work a while to end (a cancelled refresh would go on writing), then cancels
     * all work and forgets it.
     */
    fun cancel() {
        waitFor(200) { pending().none { it.state == WorkInfo.State.RUNNING } }
        WorkManager.getInstance(App.getInstance()).cancelAllWork().result.get()
        finish()
    }

    /** The like and comment counts that the liker and commenter refreshes compare against outlive the tables a test clears. */
    fun forgetPostCounts() {
        AppUtil.prefs.edit().apply { AppUtil.prefs.all.keys.filter { it.startsWith("likerrr") || it.startsWith("commenterrr") }.forEach { remove(it) } }.commit()
    }

    /** True once the condition holds; the sandbox's clock is not the wall clock (the looper and app code move it), so tries are counted. */
    private fun waitFor(tries: Int, condition: () -> Boolean): Boolean {
        var left = tries
        while (!condition() && left-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return condition()
    }
}
