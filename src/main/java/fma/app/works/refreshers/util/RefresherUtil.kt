/*
 * Scores how popular an account is from an aggregate row of post statistics and its follower and
 * following counts. Five ratios are each kept at or below 1, averaged, and scaled to a percentage.
 * computePopularity returns the figures as two-decimal BigDecimals. buildPopularityRows turns them
 * into label and value string pairs for display. findPopularity loads any missing inputs from the
 * Room database, stores integer percentage rates on the user row and inserts that row back into
 * the table it came from.
 */
package fma.app.works.refreshers.util

import app.falcon.App
import fma.app.R
import app.util.GeneralUtil
import fma.appdata.room.models.PopularityDataRM
import fma.appdata.room.models.PopularityInfo
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.falconusers.FalconUsers
import java.math.BigDecimal
import java.math.RoundingMode

object RefresherUtil {
    fun computePopularity(popularityAnalysis: PostPopularityAnalysisAU, followers: Long, following: Long): PopularityInfo {
        // A null maxTakenAt means there is no post data, so the empty PopularityInfo is returned.
        // When maxTakenAt is set, minTakenAt is asserted non-null.
        if (popularityAnalysis.maxTakenAt != null) {
            val minTakenAt = popularityAnalysis.minTakenAt!!
            // minTakenAt is in seconds and is scaled to milliseconds before whole days are
            // counted. A first post 10 hours old gives 0, which becomes 1 so that later divisions
            // by daysPassed never divide by zero.
            val daysPassed = ((System.currentTimeMillis() - minTakenAt * 1000) / 86400000).toInt().let { if (it == 0) 1 else it }
            val totalLikes = popularityAnalysis.likeTotal?.toLong() ?: 0L
            val totalComments = popularityAnalysis.commentTotal?.toLong() ?: 0L
            // Despite the name, this is the total post count; the monthly rate is derived later as
            // postCount * 30 / daysPassed, so 15 posts over 30 days gives 15.00.
            val postPerMonth = popularityAnalysis.postCount
            // 900 followers and 100 following give 0.9; if both counts are zero the result is NaN.
            val followRatio = followers.toDouble() / (followers + following)
            // 500 likes plus 100 comments with 1000 followers gives 600 / 1000 / 10 = 0.06.
            var engRate = (totalComments.toDouble() + totalLikes.toDouble()) / followers.toDouble() / 10
            if (engRate > 1) engRate = 1.0
            val likesPerPost = (totalLikes.toDouble() / postPerMonth.toDouble())
            // 50 likes per post with 1000 followers gives 0.05 * 10 = 0.5; this value is capped
            // only inside the popularity sum.
            val likeRate = likesPerPost / followers.toDouble() * 10
            // Average of the five ratios, each capped at 1, as a percentage
            val popularity = (((if ((postPerMonth.toDouble() / (daysPassed).toDouble()) * 2 > 1) 1.0 else ((postPerMonth.toDouble() / (daysPassed).toDouble()) * 2)) + (if (followers.toDouble() / 5000 > 1) 1.0 else (followers.toDouble() / 5000)) + ((if (likeRate > 1) 1.0 else likeRate)) + engRate + followRatio) * 100 / 5).toInt()
            // BigDecimal(Double) throws for NaN or infinity, for example with zero followers or
            // zero posts, so those fields fall back to ZERO. The posts-per-month value stays
            // finite because daysPassed is never zero, and popularity is an Int.
            return PopularityInfo(
                postPerMonth.toLong(),
                totalLikes,
                try { BigDecimal(likesPerPost).setScale(2, RoundingMode.HALF_EVEN) } catch (e: Throwable) { BigDecimal.ZERO },
                totalComments,
                try { BigDecimal(totalComments.toDouble() / postPerMonth).setScale(2, RoundingMode.HALF_EVEN) } catch (e: Throwable) { BigDecimal.ZERO },
                BigDecimal(postPerMonth.toDouble() * 30 / daysPassed).setScale(2, RoundingMode.HALF_EVEN),
                try { BigDecimal(engRate * 100).setScale(2, RoundingMode.HALF_EVEN) } catch (e: Throwable) { BigDecimal.ZERO },
                try { BigDecimal(followRatio * 100).setScale(2, RoundingMode.HALF_EVEN) } catch (e: Throwable) { BigDecimal.ZERO },
                BigDecimal(popularity).setScale(2, RoundingMode.HALF_EVEN)
            )
        }
        return PopularityInfo()
    }

    suspend fun findPopularity(au: PostPopularityAnalysisAU?, users: AppUsers?, pk: Long, falconPk: Long) {
        // The app user's own tables are used when no other user's pk is given
        val isApp: Boolean = falconPk == 0L || falconPk == pk

        // Values passed by the caller take precedence; the database is queried only for a null
        // argument, by pk in the app-user tables or by falconPk in the other tables.
        val popularityAnalysis: PostPopularityAnalysisAU? = au ?: if (isApp) App.getInstance().mDb.userPostsAUDao().popularityInfo(pk) else App.getInstance().mDb.userPostsFUDao().popularityInfo(falconPk)
        val user: AppUsers? = users ?: if (isApp) App.getInstance().mDb.appUserDao().getAppUserWithPk(pk) else App.getInstance().mDb.falconUserDao().getAppUserWithPk(falconPk)

        // If the user, the analysis or maxTakenAt is missing, the method returns without writing
        // anything.
        if (user != null && popularityAnalysis != null && popularityAnalysis.maxTakenAt != null) {
            val minTakenAt = popularityAnalysis.minTakenAt!!
            // The follower and following counts are asserted non-null here.
            val followers = user.followerCount!!.toLong()
            val following = user.followingCount!!.toLong()

            val daysPassed = ((System.currentTimeMillis() - minTakenAt * 1000) / 86400000).toInt().let { if (it == 0) 1 else it }
            val totalLikes = popularityAnalysis.likeTotal?.toLong() ?: 0L
            val totalComments = popularityAnalysis.commentTotal?.toLong() ?: 0L
            val postPerMonth = popularityAnalysis.postCount
            val followRatio = followers.toDouble() / (followers + following)
            var engRate = (totalComments.toDouble() + totalLikes.toDouble()) / followers.toDouble() / 10
            if (engRate > 1) engRate = 1.0
            val likesPerPost = (totalLikes.toDouble() / postPerMonth.toDouble())
            var likeRate = likesPerPost / followers.toDouble() * 10
            // Unlike computePopularity, likeRate is capped before use, so likeRateRate never
            // exceeds 100.
            if (likeRate > 1) likeRate = 1.0
            val followerRatio = if (followers.toDouble() / 5000 > 1) 1.0 else (followers.toDouble() / 5000)
            val postPerMonthRatio = if ((postPerMonth.toDouble() / (daysPassed).toDouble()) * 2 > 1) 1.0 else ((postPerMonth.toDouble() / (daysPassed).toDouble()) * 2)
            // For example, post ratio 1, follower ratio 0.2 (1000 followers), like rate 0.5,
            // engagement 0.06 and follow ratio 0.9 sum to 2.66, which gives 53.2 and truncates to
            // 53.
            val popularity = ((postPerMonthRatio + followerRatio + likeRate + engRate + followRatio) * 100 / 5).toInt()
            // toInt truncates, so 0.069 becomes 6.
            val engagementRate = (engRate * 100).toInt()
            val likeRateRate = (likeRate * 100).toInt()
            val followerBasedRate = (followRatio * 100).toInt()
            val followerRatioRate = (followerRatio * 100).toInt()
            val postPerMonthBasedRate = (postPerMonthRatio * 100).toInt()

            user.popularityInfo = PopularityDataRM(
                popularity,
                engagementRate,
                likeRateRate,
                followerBasedRate,
                followerRatioRate,
                postPerMonthBasedRate,
                BigDecimal(likesPerPost).setScale(2, RoundingMode.HALF_EVEN),
                BigDecimal(totalComments.toDouble() / postPerMonth).setScale(2, RoundingMode.HALF_EVEN),
                BigDecimal(((postPerMonth.toDouble() * 30) / daysPassed)).setScale(2, RoundingMode.HALF_EVEN)
            )
            // updateTime is stamped in wall-clock milliseconds just before the row is saved.
            user.updateTime = System.currentTimeMillis()
            // The row goes back to the table it was read from. In the other-user case it is cast
            // to FalconUsers, so a caller-supplied user must be a FalconUsers there.
            if (isApp) App.getInstance().mDb.appUserDao().insertUsers(arrayOf(user))
            else App.getInstance().mDb.falconUserDao().insertUsers(arrayOf(user as FalconUsers))
        }
    }

    fun buildPopularityRows(
        au: PostPopularityAnalysisAU?,
        followers: Long,
        following: Long,
        posts: Long
    ): List<Pair<String, String>> {
        // A null analysis yields the default PopularityInfo, so every row is still built.
        val info = if (au != null) {
            computePopularity(au, followers, following)
        } else {
            PopularityInfo()
        }
        val a = App.getInstance()
        // The posts row uses the posts argument rather than the analysis count. Popularity,
        // engagement and follower ratio are wrapped in the popular_s format string.
        return listOf(
            a.getString(R.string.posts) to GeneralUtil.formatCount(posts),
            a.getString(R.string.popularity) to a.getString(R.string.popular_s, GeneralUtil.formatDecimal(info.popularity)),
            a.getString(R.string.total_likes) to GeneralUtil.formatCount(info.totalLikes),
            a.getString(R.string.like_per_post) to GeneralUtil.formatDecimal(info.likesPerPost),
            a.getString(R.string.total_comments) to GeneralUtil.formatCount(info.totalComments),
            a.getString(R.string.comment_per_post) to GeneralUtil.formatDecimal(info.commentsPerPost),
            a.getString(R.string.posts_per_month) to GeneralUtil.formatDecimal(info.postPerMonth),
            a.getString(R.string.eng_rate) to a.getString(R.string.popular_s, GeneralUtil.formatDecimal(info.engagement)),
            a.getString(R.string.follower_ratio) to a.getString(R.string.popular_s, GeneralUtil.formatDecimal(info.followerRatio)),
        )
    }
}
