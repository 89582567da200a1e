package socrate.core

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import app.util.IntentLauncher
import fma.app.R
import fma.app.activities.BaseActivity
import java.util.concurrent.TimeUnit

/**
 * The rate-us manager. Each create() is one session (one app start). run(activity) asks the user
 * to rate the app once startFromDays have passed since the first session and startFromSessions
 * sessions were counted, then again at most every coolDownFromDays until the user agrees.
 */
class RefreshScheduler private constructor(
    private val contextProvider: () -> Context,
    var startFromDays: Int,
    var startFromSessions: Int,
    var coolDownFromDays: Int
) {

    private val prefs: SharedPreferences by lazy {
        contextProvider().getSharedPreferences("socrate_rate", Context.MODE_PRIVATE)
    }

    private fun countSession() {
        val editor = prefs.edit()
        if (!prefs.contains(FIRST_SESSION_TIME)) {
            editor.putLong(FIRST_SESSION_TIME, System.currentTimeMillis())
        }
        editor.putInt(SESSIONS, prefs.getInt(SESSIONS, 0) + 1)
        editor.apply()
    }

    private fun isDue(): Boolean {
        val now = System.currentTimeMillis()
        return !prefs.getBoolean(RATED, false) &&
                prefs.getInt(SESSIONS, 0) >= startFromSessions &&
                now - prefs.getLong(FIRST_SESSION_TIME, now) >= TimeUnit.DAYS.toMillis(startFromDays.toLong()) &&
                now - prefs.getLong(LAST_PROMPT_TIME, 0L) >= TimeUnit.DAYS.toMillis(coolDownFromDays.toLong())
    }

    /**
     * Shows the prompt when it is due; "yes" opens the store page and ends the prompts.
     */
    fun run(activity: BaseActivity) {
        if (activity.isFinishing || !isDue()) return
        prefs.edit().putLong(LAST_PROMPT_TIME, System.currentTimeMillis()).apply()
        AlertDialog.Builder(activity)
            .setMessage(R.string.rate)
            .setPositiveButton(R.string.yes) { _, _ ->
                prefs.edit().putBoolean(RATED, true).apply()
                IntentLauncher.openAppStore(activity, null)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    companion object {
        private const val FIRST_SESSION_TIME = "first_session_time"
        private const val SESSIONS = "sessions"
        private const val LAST_PROMPT_TIME = "last_prompt_time"
        private const val RATED = "rated"

        fun create(
            contextProvider: () -> Context,
            startFromDays: Int,
            startFromSessions: Int,
            coolDownFromDays: Int
        ): RefreshScheduler =
            RefreshScheduler(contextProvider, startFromDays, startFromSessions, coolDownFromDays)
                .also { it.countSession() }
    }
}
