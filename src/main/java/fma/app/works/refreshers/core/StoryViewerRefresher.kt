/*
 * Refreshes story viewer data for one user by collecting story IDs and handing them to
 * StoryViewerRefresherCore. Explicit IDs are used directly. Otherwise, live stories come from the
 * story feed, or from the reels tray if the feed fails. These are merged with stored stories that
 * still need a viewer refresh.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.works.refreshers.util.RefreshPrefs
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object StoryViewerRefresher {

suspend fun refreshStoryViewers(pk: Long, isThirty:Boolean, specificStoryIds: List<String>) {

    // The refresh time is stamped before any lookup, so it is recorded even when every fetch fails
    // or nothing is run.
    RefreshPrefs.get().setLastRefreshTimeForId(RefreshPrefs.RefresherEnum.STORYVIEW, pk)

    var storyFromDbOrApi: List<StoryRefresherData>

    // Explicit IDs skip the API and database, start with a viewer count of 0, and always run with
    // forAppUser false, whatever isThirty is.
    if (specificStoryIds.isNotEmpty()) {

    storyFromDbOrApi = specificStoryIds.map { StoryRefresherData(id = it, viewerCount = 0) }

    StoryViewerRefresherCore(appUser = pk, forAppUser = false, stories = storyFromDbOrApi).run()

    return

    }



    try{

    // The failure callback resumes with an exception, which the catch below turns into the
    // reels-tray fallback.
    val UserStoryFeedOutput = suspendCoroutine<UserStoryFeedOutput> { cont ->
        App.getInstance().falconApiController.forUser(pk).getUserStories(
            success = { cont.resume(it.body()!!) },
            onFailure = { cont.resumeWithException(it) }
        )
    }

    storyFromDbOrApi = UserStoryFeedOutput.reel.items.map { 

        StoryRefresherData(

        id = it.id,

        viewerCount= it.viewer_count.toFloat().toInt()

        )

        }

        }catch (e:Throwable){

            // The story feed failed, so look the user's stories up in the reels tray
            try{

            val reelsTrayFeedResponseRootObject = suspendCoroutine<ReelsTrayFeedResponseRootObject> { cont ->
                App.getInstance().falconApiController.forUser(pk).getReelsTray(
                    { cont.resume(it.body()!!) },
                    { cont.resumeWithException(it) }
                )
            }

            // Takes the first tray entry whose user pk equals pk, treating a missing user as 0L;
            // no match gives an empty list.
            val userStoryOfPk = reelsTrayFeedResponseRootObject.tray.firstOrNull { it.user?.pk?:0L == pk }?.items?.

            map {

            StoryRefresherData(

            id = it.id,
            viewerCount = it.viewer_count.toFloat().toInt()

            )

            }?:kotlin.collections.emptyList()

            storyFromDbOrApi = userStoryOfPk

            }catch (e:Throwable){

                // With both lookups failed, only stored stories remain.
                storyFromDbOrApi = emptyList()

            }

        }

val storyFromDb = App.getInstance().mDb.userStoriesAUDao().viewerRefreshRequireds(pk).map {

StoryRefresherData(

id = it.storyIdWithPk,
viewerCount = it.viewCount

)

}

// Stories from the API first, then stored stories the API did not return
val combined = storyFromDbOrApi.toMutableList().also {

// Stored stories already returned by the API are dropped. For example, API [a,b] and stored [b,c]
// give [a,b,c], keeping b's API count.
it.addAll(storyFromDb.filterNot { db -> storyFromDbOrApi.any { it.id == db.id } })

}

// The core runs only when at least one story was found.
if (combined.isNotEmpty())

StoryViewerRefresherCore(appUser = pk, forAppUser = isThirty, stories = combined).run()
}

}
