/*
 * Shows five line charts of a tracked user's follower, following, media, like and comment counts
 * over time, fed by a database LiveData query. newInstance stores the content data as a JSON
 * string in the arguments, and setupViews parses it back before binding the chart views. Each
 * emission of the pro status LiveData reloads the stats query, and each emission of that query
 * redraws all five charts through updateCharts.
 */
package fma.app.fragments.homepage.tracking.user.usercontent

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.github.mikephil.charting.data.Entry
import app.falcon.App
import fma.app.R
import fma.app.customview.LineChartContainer
import fma.app.enums.BuyProDialogType
import fma.app.fragments.BaseFragment
import fma.app.fragments.homepage.tracking.user.TrackingMainContentData
import app.util.GeneralKTUtil
import fma.appdata.room.tables.trackers.StatisticsGeneralTU

class TrackingUserChartsFragment : BaseFragment() {

    /**
     * Set only in setupViews from the JSON argument; because it is lateinit, reading it before
     * then throws.
     */
    lateinit var trackingMainContentData: TrackingMainContentData

    private lateinit var followersChart: LineChartContainer
    private lateinit var followingsChart: LineChartContainer
    private lateinit var likesChart: LineChartContainer
    private lateinit var commentsChart: LineChartContainer
    private lateinit var mediaChart: LineChartContainer

    /**
     * The stats LiveData currently observed, kept so loadStats can detach it before observing a
     * new query; null until the first load.
     */
    private var latestLive: LiveData<List<StatisticsGeneralTU>>? = null

    companion object {
        fun newInstance(data: TrackingMainContentData): TrackingUserChartsFragment {
            val fragment = TrackingUserChartsFragment()
            val bundle = Bundle()
            val gson = GeneralKTUtil.gson
            // The data goes in as a JSON String, which is Serializable; setupViews reads it back
            // with getString under the same key.
            bundle.putSerializable("data", gson.toJson(data))
            fragment.arguments = bundle
            return fragment
        }
    }

    private val statsObserver = Observer<List<StatisticsGeneralTU>> {
        updateCharts(it)
    }

    private fun updateCharts(it: List<StatisticsGeneralTU>) {

        // Each row becomes one point per chart with its creation time as x, so a row with
        // creationTime 100 and followerCount 250 gives Entry(100f, 250f).
        val followerChartData =
            it.map { Entry(it.creationTime.toFloat(), it.followerCount.toFloat()) }
        val followingChartData =
            it.map { Entry(it.creationTime.toFloat(), it.followingCount.toFloat()) }
        val mediaChartData = it.map { Entry(it.creationTime.toFloat(), it.mediaCount.toFloat()) }
        val likeChartData = it.map { Entry(it.creationTime.toFloat(), it.likeTotal.toFloat()) }
        val commentChartData = it.map { Entry(it.creationTime.toFloat(), it.commentTotal.toFloat()) }

        val dialogType = BuyProDialogType.TRACKER_GRAPH
        followersChart.setChartData(followerChartData, dialogType)
        followingsChart.setChartData(followingChartData, dialogType)
        mediaChart.setChartData(mediaChartData, dialogType)
        likesChart.setChartData(likeChartData, dialogType)
        commentsChart.setChartData(commentChartData, dialogType)

    }

    private fun loadStats(userPk: Long, trackerPk: Long) {
        // A user pk of 0 loads nothing and leaves any earlier observation in place.
        if (userPk != 0L) {
            // Removing the old observers stops a previous query from also redrawing the charts.
            latestLive?.removeObservers(this)

            val liveData = App.getInstance()
                .mDb
                .trackersDao()
                .statsData(userPk, trackerPk)
            latestLive = liveData
            liveData.observe(this, statsObserver)


        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onProStatusChanged(status: Boolean?) {
        // The status value is ignored; any change simply re-runs the query for the same user and
        // tracker.
        loadStats(trackingMainContentData.pk, trackingMainContentData.trackerPk)
    }

    override fun setupViews() {

        val arg = arguments?.getString("data")
        val gson = GeneralKTUtil.gson
        trackingMainContentData = gson.fromJson(arg, TrackingMainContentData::class.java)

        followersChart = rootView.findViewById(R.id.ch_followers)
        followingsChart = rootView.findViewById(R.id.ch_followings)
        likesChart = rootView.findViewById(R.id.ch_likers)
        commentsChart = rootView.findViewById(R.id.ch_comments)
        mediaChart = rootView.findViewById(R.id.ch_media)

        // Stats are only loaded from here, so the charts stay empty until this LiveData emits.
        App.getInstance()
            .dataRepository
            .proStatusLiveData
            .observe(this) {
                onProStatusChanged(it)
            }

    }

    override fun getLayoutResId(): Int {

        return R.layout.fragment_tracking_user_charts
    }
}
