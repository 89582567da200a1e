/*
 * Shows five line charts of the current user's general statistics over time. onCreate sets the
 * layout, then passes the repository's current-user LiveData through switchMap into a database
 * query, so each user change moves to that user's stats stream. populateCharts turns every emitted
 * list into one Entry series per metric. The chart views are found lazily and must not be touched
 * before setContentView.
 */
package fma.app.activities.graphs

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import com.github.mikephil.charting.data.Entry
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.LineChartContainer
import fma.app.customview.TooltipImageButton
import fma.app.enums.ToolbarMode
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StatisticsGeneralAU

class GraphsActivity : BaseActivity() {
    private val followersChart: LineChartContainer by lazyFindView(R.id.ch_followers)
    private val followingsChart: LineChartContainer by lazyFindView(R.id.ch_followings)
    private val likersChart: LineChartContainer by lazyFindView(R.id.ch_likers)
    private val commentsChart: LineChartContainer by lazyFindView(R.id.ch_comments)
    private val mediaChart: LineChartContainer by lazyFindView(R.id.ch_media)

    override fun toolbarMode(): ToolbarMode = ToolbarMode.TITLE

    /**
     * A null user is queried with pk 0L, so switchMap always gets a LiveData back and never
     * receives null.
     */
    private fun loadStatsData(users: AppUsers?): LiveData<List<StatisticsGeneralAU>> = App.getInstance().mDb.statisticsGeneralAUDao().statsData(users?.pk ?: 0L)

    private fun populateCharts(list: List<StatisticsGeneralAU>) {
        // Each series keeps the list's order and length, with creationTime as x and the metric as
        // y, both converted to Float for Entry. An empty list gives an empty series on every
        // chart.
        val follower = list.map { Entry(it.creationTime.toFloat(), it.followerCount.toFloat()) }
        val following = list.map { Entry(it.creationTime.toFloat(), it.followingCount.toFloat()) }
        val mediaCount = list.map { Entry(it.creationTime.toFloat(), it.mediaCount.toFloat()) }
        val likeTotal = list.map { Entry(it.creationTime.toFloat(), it.likeTotal.toFloat()) }
        val commentTotal = list.map { Entry(it.creationTime.toFloat(), it.commentTotal.toFloat()) }
        followersChart.setChartData(follower)
        followingsChart.setChartData(following)
        mediaChart.setChartData(mediaCount)
        likersChart.setChartData(likeTotal)
        commentsChart.setChartData(commentTotal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_graphs)
        findViewById<Toolbar>(toolbarMode().toolbarId).findViewById<TooltipImageButton>(R.id.tooltip_ib).setInfoId("graphsV2")
        title = getString(R.string.graphs)
        // switchMap drops the previous user's query when a new user arrives, so the charts never
        // mix two users' rows. Using the activity as lifecycle owner stops updates once it is
        // destroyed.
        App.getInstance().dataRepository.currentUserLiveData.switchMap { loadStatsData(it) }.observe(this) { populateCharts(it) }
    }
}
