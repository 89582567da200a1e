package fma.appdata.room

import app.falcon.App
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.FollowListsAU
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer as App opens it: an account and its followers written and read back through the DAOs. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun accountAndItsFollowersRoundTrip() = runBlocking {
        val db = App.getInstance().mDb
        db.appUserDao().insertUsers(listOf(AppUsers(1L, "me", "Me", followerCount = 4L)))
        val followers = listOf(20L, 5L, 12L, 8L)
        db.baseFalconUserDao().insertUsers(followers.map { BaseFalconUserData(it, "user$it", "User $it", "") })
        db.followListsAUDao().insertFollowList(followers.map { FollowListsAU(1L, it, followerRank = it.toInt()) })

        val account = db.appUserDao().getAppUserWithPk(1L)!!
        assertEquals("me", account.username)
        assertEquals(4L, account.followerCount)
        assertEquals("user12", db.baseFalconUserDao().getUser(12L)?.username)

        // keyset paging in ascending follower pk, after the last pk of the previous page
        assertEquals(listOf(5L, 8L, 12L), db.followListsAUDao().allListPagingManual(1L, 3, 0L).map { it.fUserPk })
        assertEquals(listOf(20L), db.followListsAUDao().allListPagingManual(1L, 3, 12L).map { it.fUserPk })
        assertNull(db.followListsAUDao().getUser(1L, 99L))
    }
}
