/*
 * Hosts a heat map view and copies its bestTimeText LiveData into a text view. onCreate binds the
 * lateinit views before it subscribes, because setTimeText writes to tvTime and would throw if it
 * ran before tvTime was assigned.
 */
package fma.app.activities.heatmap

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.HeatMapView
import fma.app.customview.TooltipImageButton
import fma.app.enums.ToolbarMode

class PostHeatMapActivity : BaseActivity() {
    private lateinit var tvTime: TextView
    private lateinit var heatMapView: HeatMapView

    override fun toolbarMode(): ToolbarMode = ToolbarMode.TITLE

    private fun setTimeText(s: String) {
        tvTime.text = s
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_heat_map)
        title = getString(R.string.post_heat_header)
        findViewById<Toolbar>(toolbarMode().toolbarId).findViewById<TooltipImageButton>(R.id.tooltip_ib).setInfoId("whentopost")
        tvTime = findViewById(R.id.tv_time)
        heatMapView = findViewById(R.id.heat_map)
        // Updates arrive only while the activity's lifecycle is active.
        heatMapView.bestTimeText.observe(this) { setTimeText(it) }
    }
}
