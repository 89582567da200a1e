/*
 * Builds WorkManager one-time requests for the refresh workers and enqueues each under a unique
 * name with the KEEP policy, so a repeat call is dropped while work of the same name is still
 * unfinished. Each enqueue function packs UI and foreground flags, a pk list from resolvePkList
 * and an optional fPk into the input Data, tags the request through addTags, then enqueues it. A
 * pk of -1 stands for every stored user pk. The post list refresh can chain liker and commenter
 * requests after itself. checkRefreshesForAppOpen reads remote config on a coroutine and triggers
 * each refresher that reports a refresh as due.
 */
package fma.app.works.launcher

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import app.falcon.App
import app.util.GeneralUtil
import app.util.RemoteConfigParam
import fma.app.works.refreshers.worker.ArchivedStoryRefreshWorker
import fma.app.works.refreshers.worker.CommenterRefreshWorker
import fma.app.works.refreshers.worker.FollowListRefreshWorker
import fma.app.works.refreshers.worker.LikersRefreshWorker
import fma.app.works.refreshers.worker.PostListRefreshWorker
import fma.app.works.refreshers.worker.StoryViewerRefreshWorker
import fma.app.works.refreshers.worker.StoryViewerWorkerDataContainer

import fma.app.works.refreshers.util.RefreshPrefs.RefresherEnum

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RefreshWorkerLauncher {
    /**
     * Always adds the base tag, adds UI and FOREGROUND variants when those flags are set, and adds
     * pk and fPk as plain string tags when they are not negative. For example, tag
     * TAG_REFRESH_LIKER with pk 42, fPk 0 and forUi true gives the tags TAG_REFRESH_LIKER,
     * TAG_REFRESH_LIKERUI, "42" and "0". A pk of -1 (all users) adds no pk tag.
     */
    private fun addTags(
            builder: OneTimeWorkRequest.Builder,
            forUi: Boolean,
            foreground: Boolean,
            tag: String,
            pk: Long,
            fPk: Long
    ) {
        builder.addTag(tag)
        if (forUi) {
            builder.addTag("${tag}UI")
        }
        if (foreground) {
            builder.addTag("${tag}FOREGROUND")
        }
        if (pk >= 0L) {
            builder.addTag(pk.toString())
        }
        if (fPk >= 0L) {
            builder.addTag(fPk.toString())
        }
    }

    /**
     * fPk is passed to addTags as 0, so every archived story request also carries the tag "0".
     */
    private fun buildArchivedStoryRequest(pk: Long, forUi: Boolean, foreground: Boolean, onlyNew: Boolean): OneTimeWorkRequest {
        val pairs = arrayOf("KEY_FORUI" to forUi, "KEY_FOREGROUND" to foreground, "KEY_PK_LIST" to resolvePkList(pk), "KEY_ONLY_NEW" to onlyNew)
        val input = workDataOf(*pairs)
        val builder = OneTimeWorkRequest.Builder(ArchivedStoryRefreshWorker::class.java).setInputData(input)
        addTags(builder, forUi, foreground, "TAG_REFRESH_ARCHIVED_STORY", pk, 0L)
        return builder.build()
    }

    private fun buildCommenterRequest(pk: Long, forUi: Boolean, foreground: Boolean, postCount: Int, fPk: Long): OneTimeWorkRequest {
        val pkList = resolvePkList(pk)
        val pairs =
                arrayOf(
                        "KEY_FORUI" to forUi,
                        "KEY_FOREGROUND" to foreground,
                        "KEY_PK_LIST" to pkList,
                        "KEY_POST_COUNT" to postCount,
                        "KEY_FPK_LIST" to if (fPk == 0L) null else arrayOf(fPk))
        val input = workDataOf(*pairs)
        val builder =
                OneTimeWorkRequest.Builder(CommenterRefreshWorker::class.java)
                        .setInputData(input)
        addTags(builder, forUi, foreground, "TAG_REFRESH_COMMENTER", pk, fPk)
        return builder.build()
    }

    fun enqueueCommenter(
            pk: Long,
            forUi: Boolean = false,
            foreground: Boolean = false,
            postCount: Int = 5,
            fPk: Long = 0L
    ) {
        val buildCommenterRequest = buildCommenterRequest(pk, forUi, foreground, postCount, fPk)
        // The name depends only on pk and fPk, so pk 42 with fPk 0 gives
        // "TAG_REFRESH_COMMENTER42_0". A second call for the same pair while the first is
        // unfinished is ignored under KEEP, even if postCount differs.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("TAG_REFRESH_COMMENTER${pk}_$fPk", ExistingWorkPolicy.KEEP, buildCommenterRequest)
    }

    private fun buildLikerRequest(pk: Long, forUi: Boolean, foreground: Boolean, postCount: Int, fPk: Long): OneTimeWorkRequest {
        val pairs = arrayOf(
            "KEY_FORUI" to forUi,
            "KEY_FOREGROUND" to foreground,
            "KEY_PK_LIST" to resolvePkList(pk),
            "KEY_POST_COUNT" to postCount,
            "KEY_FPK_LIST" to if (fPk == 0L) null else arrayOf(fPk)
        )
        val input = workDataOf(*pairs)
        val builder = OneTimeWorkRequest.Builder(LikersRefreshWorker::class.java).setInputData(input)
        addTags(builder, forUi, foreground, "TAG_REFRESH_LIKER", pk, fPk)
        return builder.build()
    }

    fun enqueueLiker(
            pk: Long,
            forUi: Boolean = false,
            foreground: Boolean = false,
            postCount: Int = 5,
            fPk: Long = 0L
    ) {
        val buildLikerRequest = buildLikerRequest(pk, forUi, foreground, postCount, fPk)
        // The same KEEP rule applies here, keyed as "TAG_REFRESH_LIKER{pk}_{fPk}".
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("TAG_REFRESH_LIKER${pk}_$fPk", ExistingWorkPolicy.KEEP, buildLikerRequest)
    }

    private fun buildStoryViewerRequest(
        container: StoryViewerWorkerDataContainer,
        forUi: Boolean,
        foreground: Boolean
    ): OneTimeWorkRequest {
        val pairs = arrayOf(
            "KEY_FORUI" to forUi,
            "KEY_FOREGROUND" to foreground,
            "KEY_DATA" to GeneralUtil.gson.toJson(container)
        )
        val input = workDataOf(*pairs)
        val builder = OneTimeWorkRequest.Builder(StoryViewerRefreshWorker::class.java).setInputData(input)
        // Only the first container entry's pk becomes a tag. An empty list gives 0, though
        // enqueueStoryViewer returns early before an empty list gets here.
        addTags(builder, forUi, foreground, "TAG_REFRESH_STORY_VIEWER", if (container.list.isNotEmpty()) container.list[0].pk else 0L, 0L)
        return builder.build()
    }

    fun checkRefreshesForAppOpen() {
        val value = RemoteConfigParam.AppOpenRefreshCheckParam.value
        if (value.enabled) {
            // Runs on a GlobalScope coroutine, off the caller's thread, because it resolves all
            // pks and queries the database. No scope cancels it.
            GlobalScope.launch {
                // -1 expands to every stored user pk.
                val pkList = resolvePkList(-1L)
                for (pk in pkList) {
                    for (refresherEnum in RefresherEnum.values()) {
                        // TRACKER is never refreshed as itself. Its config entry only gates the
                        // per-tracked-user checks of POST and LIST below.
                        if (refresherEnum == RefresherEnum.TRACKER) {
                            // Tracked users get their post and follow list refreshes checked one by one
                            val tracker =
                                value.list.firstOrNull { it.id == refresherEnum.id }
                            if (tracker != null && tracker.enabled) {
                                val trackerUsersDao = App.getInstance().mDb.trackersDao()
                                // The lookup is limited to the current pk, and each tracked user
                                // is checked under its own pk and fUserPk pair.
                                for (trackerUser in trackerUsersDao.trackerListForPks(listOf(pk))) {
                                    val postRefresh =
                                        value.isRefreshRequired(
                                            RefresherEnum.POST,
                                            trackerUser.pk,
                                            trackerUser.fUserPk
                                        )
                                    // A null result means no refresh is due. Otherwise data1 to
                                    // data3 are passed positionally to refresh.
                                    if (postRefresh != null) {
                                        RefresherEnum.POST.refresh(
                                            pk,
                                            trackerUser.fUserPk,
                                            postRefresh.data1,
                                            postRefresh.data2,
                                            postRefresh.data3
                                        )
                                    }
                                    val listRefresh =
                                        value.isRefreshRequired(
                                            RefresherEnum.LIST,
                                            trackerUser.pk,
                                            trackerUser.fUserPk
                                        )
                                    if (listRefresh != null) {
                                        RefresherEnum.LIST.refresh(
                                            pk,
                                            trackerUser.fUserPk,
                                            listRefresh.data1,
                                            listRefresh.data2,
                                            listRefresh.data3
                                        )
                                    }
                                }
                            }
                        } else {
                            val appOpenRefresh =
                                value.isRefreshRequired(refresherEnum, pk)
                            // For non-tracker refreshers, data1, data2 and data3 map to count,
                            // page and offset.
                            if (appOpenRefresh != null) {
                                refresherEnum.refresh(
                                    pk,
                                    count = appOpenRefresh.data1,
                                    page = appOpenRefresh.data2,
                                    offset = appOpenRefresh.data3
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only -1 is the all-users sentinel. Any other value, including 0, becomes a one-element
     * array.
     */
    fun resolvePkList(pk: Long): Array<Long> =
            if (pk == -1L) App.getInstance().dataRepository.allUserPks.toTypedArray() else arrayOf(pk)

    fun enqueueArchivedStory(pk: Long, forUi: Boolean, foreground: Boolean, onlyNew: Boolean) {
        val buildArchivedStoryRequest =
                buildArchivedStoryRequest(pk, forUi, foreground, onlyNew)
        // Unlike the other unique names, this one is keyed by pk alone.
        WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork("TAG_REFRESH_ARCHIVED_STORY${pk}", ExistingWorkPolicy.KEEP, buildArchivedStoryRequest)
    }

    /**
     * likerPostCount and commenterPostCount are not put into the post list input. They only decide
     * which follow-up requests are chained and how many posts each one covers.
     */
    fun enqueuePostList(
            pk: Long,
            forUi: Boolean = false,
            foreground: Boolean = false,
            postCount: Int = 200,
            likerPostCount: Int = 0,
            commenterPostCount: Int = 0,
            fPk: Long = 0L
    ) {
        val pairs =
                arrayOf(
                        "KEY_FORUI" to forUi,
                        "KEY_FOREGROUND" to foreground,
                        "KEY_PK_LIST" to resolvePkList(pk),
                        "KEY_POST_COUNT" to postCount,
                        "KEY_FPK_LIST" to if (fPk == 0L) null else arrayOf(fPk))

        val input = workDataOf(*pairs)
        val builder = OneTimeWorkRequest.Builder(PostListRefreshWorker::class.java).setInputData(input)

        addTags(builder, forUi, foreground, "TAG_REFRESH_POST", pk, fPk)

        val postListRequest = builder.build()

        // With neither count positive, no chain is built and the post list request runs alone.
        if (likerPostCount > 0 || commenterPostCount > 0) {
            val workRequests = ArrayList<OneTimeWorkRequest>()

            // Each follow-up receives its own count as postCount, for example likerPostCount 10
            // gives the liker request KEY_POST_COUNT 10.
            if (likerPostCount > 0) workRequests.add(buildLikerRequest(pk, forUi, foreground, likerPostCount, fPk))
            if (commenterPostCount > 0) workRequests.add(buildCommenterRequest(pk, forUi, foreground, commenterPostCount, fPk))

            val workManager = WorkManager.getInstance(App.getInstance())
            val name = "TAG_REFRESH_POST${pk}_$fPk"
            val policy = ExistingWorkPolicy.KEEP

            // Start the chain with the post list request and continue with the liker and commenter requests.
            workManager.beginUniqueWork(name, policy, postListRequest).then(workRequests).enqueue()
        } else {
            // If no continuation, just enqueue a single work request.
            WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("TAG_REFRESH_POST${pk}_$fPk", ExistingWorkPolicy.KEEP, postListRequest)
        }
    }

    fun enqueueStoryViewerForPk(pk: Long, forUi: Boolean, foreground: Boolean) {
        // fromPks receives the resolved list, so -1 builds one request covering every stored user.
        enqueueStoryViewer(StoryViewerWorkerDataContainer.fromPks(resolvePkList(pk)), forUi, foreground)
    }

    fun enqueueStoryViewer(data: StoryViewerWorkerDataContainer, forUi: Boolean, foreground: Boolean) {
        // Returning here on a null or empty list keeps buildStoryViewerRequest from reading
        // list[0] and avoids enqueueing work with nothing to refresh.
        if (data.list.isNullOrEmpty()) {
            return
        }

        val buildStoryViewerRequest = buildStoryViewerRequest(data, forUi, foreground)
        val workManager = WorkManager.getInstance(App.getInstance())
        // The pks are sorted before forming the name, so the same set in any order maps to one
        // unique work. For example, pks [7, 3] give "TAG_REFRESH_STORY_VIEWER[3, 7]".
        val map = data.list.map { it.pk }
        val sorted = map.sortedBy { it }
        workManager.enqueueUniqueWork("TAG_REFRESH_STORY_VIEWER$sorted", ExistingWorkPolicy.KEEP, buildStoryViewerRequest)
    }

    fun enqueueFollowList(
            pk: Long,
            forUi: Boolean = false,
            foreground: Boolean = false,
            fPk: Long = 0L
    ) {
        // In this request the UI flag is stored under KEY_UI, while the other builders use
        // KEY_FORUI.
        val pairs =
                arrayOf(
                        "KEY_UI" to forUi,
                        "KEY_FOREGROUND" to foreground,
                        "KEY_PK_LIST" to resolvePkList(pk),
                        "KEY_FPK_LIST" to if (fPk == 0L) null else arrayOf(fPk))
        val input = workDataOf(*pairs)
        val builder = OneTimeWorkRequest.Builder(FollowListRefreshWorker::class.java).setInputData(input)
        addTags(builder, forUi, foreground, "TAG_REFRESH_LIST", pk, fPk)
        val request = builder.build()
        val workManager = WorkManager.getInstance(App.getInstance())
        // For example, pk 42 with fPk 0 gives "TAG_REFRESH_LIST42_0", and KEEP drops repeats while
        // that work is unfinished.
        val uniqueName = "TAG_REFRESH_LIST$pk" + "_" + "$fPk"
        workManager.enqueueUniqueWork(uniqueName, ExistingWorkPolicy.KEEP, request)
    }
}
