/*
 * Records per-item last-refresh times in a preference store that saves with COMMIT, and starts
 * background refresh work by refresher type. The companion holds one RefreshPrefs instance:
 * getOrCreate must run with a Context before get can be called. Each RefresherEnum value builds a
 * key from its id, a pk and an extra value. getLastRefreshTimeForId and setLastRefreshTimeForId
 * read and write the refreshTimes property under that key, while refresh logs an analytics event
 * and then enqueues the matching worker.
 */
package fma.app.works.refreshers.util

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import dev.dorderen.android.spreferences.SPreferences
import app.falcon.App
import app.util.GeneralUtil
import fma.app.works.launcher.RefreshWorkerLauncher

@Keep
class RefreshPrefs private constructor(context: Context): SPreferences(context, "refreshPrefs", SPreferences.SaveMode.COMMIT) {
    companion object {
        private var instance: RefreshPrefs? = null
        fun get(): RefreshPrefs {
            // Throws until getOrCreate has run once.
            if (instance == null) throw IllegalStateException()
            return instance!!
        }

        fun getOrCreate(context: Context): RefreshPrefs {
            // Only the first Context is used; later calls return the existing instance and ignore
            // their argument.
            if (instance == null) instance = RefreshPrefs(context)
            return instance!!
        }
    }
    private val refreshTimes: SPreferences.BoundProperty<Long> by SPreferences.DelegateProvider(SPreferences.LongPreference())
    enum class RefresherEnum(val id: String) {
        ARCHIVED_STORY("arcstory"),
        COMMENTER("commenter"),
        LIKER("liker"),
        LIST("list"),
        POST("post"),
        STORYVIEW("storyview"),
        TRACKER("tracker")
        ;

        // For example, LIKER with pk 42 and the default extra gives "liker_42_0", so each type, pk
        // and extra combination keeps its own timestamp.
        fun getPrefIdFor(pk: Long, extra: Long = 0L) = id + '_' + pk + '_' + extra
        fun refresh(pk: Long, extra: Long = 0L, count: Int = 0, page: Int = 0, offset: Int = 0) {

            val analyticsBundle = Bundle()
            analyticsBundle.putString("reftype", id)
            // The flag is true only for a positive extra; zero and negative values report false.
            analyticsBundle.putBoolean("isTracker", extra > 0)
            App.getInstance().mFirebaseAnalytics.logEvent("appOpenRefresh", analyticsBundle)

            when (this) {
                ARCHIVED_STORY -> RefreshWorkerLauncher.enqueueArchivedStory(pk, forUi = false, foreground = false, onlyNew = true)
                COMMENTER -> RefreshWorkerLauncher.enqueueCommenter(pk, false, false, count, extra)
                LIKER -> RefreshWorkerLauncher.enqueueLiker(pk, false, false, count, extra)
                // POST reuses the generic arguments: count is the post count, page the liker post
                // count, offset the commenter post count and extra the fPk.
                POST -> RefreshWorkerLauncher.enqueuePostList(pk, forUi = false, foreground = false, postCount = count, likerPostCount = page, commenterPostCount = offset, fPk = extra)
                LIST -> RefreshWorkerLauncher.enqueueFollowList(pk, forUi = false, foreground = false, fPk = extra)
                STORYVIEW -> RefreshWorkerLauncher.enqueueStoryViewerForPk(pk, forUi = false, foreground = false)
                else -> {}
            }
        }
    }

    /**
     * Builds the key exactly as setLastRefreshTimeForId does, so the same type, pk and extra must
     * be passed to read back a stored time.
     */
    fun getLastRefreshTimeForId(type: RefresherEnum, pk: Long, extra: Long = 0L): Long = refreshTimes[type.getPrefIdFor(pk, extra)]

    suspend fun setLastRefreshTimeForId(re: RefresherEnum, pk: Long, extra: Long = 0L) {
        // The stored value is whatever GeneralUtil.getRealTimeStampSync returns.
        refreshTimes[re.getPrefIdFor(pk, extra)] = GeneralUtil.getRealTimeStampSync()
    }
}
