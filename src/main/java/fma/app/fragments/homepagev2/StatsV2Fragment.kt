/*
 * Opens the post heat-map screen or the graphs screen from two insight buttons. Each listener
 * starts its activity with an explicit Intent built from requireContext(), so the fragment must
 * still be attached when a button is tapped.
 */
package fma.app.fragments.homepagev2

import android.content.Intent
import android.view.View
import fma.app.R
import fma.app.activities.graphs.GraphsActivity
import fma.app.activities.heatmap.PostHeatMapActivity
import fma.app.customview.InsightLargeButton
import fma.app.fragments.BaseFragment

class StatsV2Fragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_stats_v2

    private val whenToPostButton : InsightLargeButton by findViewByIdLazy(R.id.ilb_when_to_post)
    private val graphsButton : InsightLargeButton by findViewByIdLazy(R.id.ilb_graphs)

    override fun setupViews() {
        whenToPostButton.setOnClickListener { openPostHeatMap(it) }
        graphsButton.setOnClickListener { openGraphs(it) }
    }

    private fun openPostHeatMap(view: View) {
        startActivity(Intent(requireContext(), PostHeatMapActivity::class.java))
    }
    private fun openGraphs(view: View) {
        startActivity(Intent(requireContext(), GraphsActivity::class.java))
    }
}
