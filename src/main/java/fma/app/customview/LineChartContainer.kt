/*
 * Card view that shows one time series in an MPAndroidChart line chart, with a title, a download
 * button and a blur overlay that hides the chart behind a purchase prompt. The init block inflates
 * the layout and sets up the chart. setType picks the chart kind and its title. setChartData loads
 * entries and decides on the blur. setType must run first, from the XML attribute or from code,
 * because type is lateinit and both setChartData and the download click read it. proType is set
 * only by setChartData, so the download click relies on it having run.
 */
package fma.app.customview

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.EntryXComparator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.enums.AccountChartTypes
import fma.app.enums.BuyProDialogType
import app.util.BaseInjector
import app.util.ChartMarkerView
import app.util.GeneralUtil
import app.util.AppUtil
import jp.wasabeef.blurry.Blurry
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class LineChartContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var contentView: View
    private lateinit var titleView: TextView
    private lateinit var downloadButton: Button
    private lateinit var chart: LineChart
    private lateinit var blurView: ImageView
    private lateinit var chartLayout: RelativeLayout
    /**
     * Declared before the init block, so Kotlin initializes it before initView runs; initView
     * reaches baseActivity when it sets the no-data text.
     */
    private val activityProvider: BaseInjector = BaseInjector(context)
    private lateinit var type: AccountChartTypes
    private lateinit var proType: BuyProDialogType

    /**
     * Not cached: every read asks activityProvider again.
     */
    val baseActivity: BaseActivity
        get() = activityProvider.resolveBaseActivity()

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // With a parent given, inflate attaches the layout to this view, and the views below are
        // looked up inside it.
        contentView = inflate(context, R.layout.custom_chart_container, this)
        setBackgroundResource(R.drawable.card_background_rippled)
        // Clips the chart and the blur image to the outline of the card background.
        clipToOutline = true
        titleView = contentView.findViewById(R.id.tv_title)
        downloadButton = contentView.findViewById(R.id.iv_download)
        blurView = contentView.findViewById(R.id.blurView)
        chartLayout = contentView.findViewById(R.id.ly_chart)
        chart = contentView.findViewById(R.id.chart)
        // Skipped when the view is built in code, so type stays unset until setType is called.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.LineChartContainer, 0, 0)
            // The styleable's first attribute is read as an ordinal into AccountChartTypes, and 0
            // is the default. titleView is already assigned here, which setType needs.
            setType(AccountChartTypes.values()[a.getInt(0, 0)])
            a.recycle()
        }
        downloadButton.setOnClickListener(this::onDownloadClick)
        chart.setPinchZoom(true)
        chart.setScaleYEnabled(true)

        // disable right y axis
        chart.axisRight.setEnabled(false)

        // disable legend
        chart.legend.setEnabled(false)

        // no data message
        chart.setNoDataText(baseActivity.getString(R.string.no_data))

        // Set value to Compact format
        chart.axisLeft.setValueFormatter(CompactValueFormatter())

        // Set date format of x axis
        chart.xAxis.setValueFormatter(DateAxisFormatter())

        // x axis position to bottom
        chart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)

        chart.axisLeft.setMinWidth(GeneralUtil.dpToPx(10).toFloat())

        // minimum axis-step (interval) is 1
        chart.axisLeft.setGranularity(1f)
        // X values are in minutes (see setChartData), so 24 * 60 = 1440 keeps x-axis labels at
        // least one day apart.
        chart.xAxis.setGranularity(24f * 60)

        chart.xAxis.setGranularityEnabled(true)
        chart.axisLeft.setGranularityEnabled(true)

        // remove description
        chart.description.setEnabled(false)

        // The marker view is drawn at the highlighted entry when the user touches the chart.
        val markerView =
            ChartMarkerView(context)
        markerView.setChartView(chart)
        chart.setDrawMarkers(true)
        chart.marker = markerView

        chart.xAxis.setDrawGridLines(false)
        chart.axisLeft.setDrawGridLines(false)
    }

    private fun onDownloadClick(view: View?) {
        // Gated charts open the purchase dialog instead of saving, using the proType from the last
        // setChartData call.
        if (type.proNeeded && !SubscriptionStore.hasSubscriptionSkus()) {
            baseActivity.showBuyProDialog(proType)
            return
        }

        // From Android Q on, the storage permission is skipped. Below that, saving happens only
        // when ensurePermission returns true.
        val gotPerm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || baseActivity.ensurePermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            112
        )
        if (gotPerm) {
            try {
                // Snapshots the chart as drawn and saves it as JPEG bytes under the localized name
                // of the chart type. Any failure, whether rendering, encoding or saving, ends in a
                // retry message.
                val b = chart.chartBitmap
                val array = GeneralUtil.toJpegByte(b)
                val name = baseActivity.getString(type.graphName)
                GeneralUtil.saveToGallery(baseActivity, array, "jpg", name)
            } catch (ex: Throwable) {
                baseActivity.showBasicMessageDialog(R.string.try_again)
            }
        }
    }

    /**
     * Receives the proType captured when the blur listener was set.
     */
    private fun onBlurClick(proType: BuyProDialogType, view: View?) {
        baseActivity.showBuyProDialog(proType)
    }

    /**
     * Expects x in epoch milliseconds. For example, 1,440,000 ms becomes x = 24 (minutes).
     */
    fun setChartData(valuesData: List<Entry>, proType: BuyProDialogType = BuyProDialogType.ACC_GRAPH) {
        this.proType = proType
        // x values are turned from milliseconds into minutes
        var values: List<Entry> = valuesData.map { it ->
            Entry(it.getX() / TimeUnit.MINUTES.toMillis(1), it.getY())
        }
        // Ascending x is needed both for the first/last span test below and for the chart's line
        // drawing.
        Collections.sort(values, EntryXComparator())

        // spans under 30 hours are shown as three points around noon of the day before the last value
        if (values.isNotEmpty() && values.last().getX().toLong() - values.first().getX().toLong() < TimeUnit.HOURS.toMinutes(30)) {
            val c = Calendar.getInstance()
            c.timeZone = TimeZone.getTimeZone("GMT")
            // Minutes are turned back into milliseconds so the calendar can round to a calendar
            // day in GMT rather than the device zone.
            c.timeInMillis = values.last().getX().toLong() * TimeUnit.MINUTES.toMillis(1)
            c.add(Calendar.DATE, -1)
            c.set(Calendar.HOUR_OF_DAY, 12)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            val timeMinutes = c.timeInMillis / TimeUnit.MINUTES.toMillis(1)
            values = listOf(
                Entry(
                    (timeMinutes - TimeUnit.HOURS.toMinutes(12)).toFloat(),
                    values[0].getY()
                ),
                Entry(
                    timeMinutes.toFloat(),
                    values[if (values.size > 1) 1 else 0].getY()
                ),
                Entry(
                    (timeMinutes + TimeUnit.HOURS.toMinutes(12)).toFloat(),
                    values[if (values.size > 2) 2 else if (values.size > 1) 1 else 0].getY()
                )
            )
        }

        // Reuses the existing data set so its styling stays. Both notify calls are needed so the
        // chart recalculates axis ranges for the new values.
        if (chart.data != null && (chart.data as LineData).getDataSetCount() > 0) {
            ((chart.data as LineData).getDataSetByIndex(0) as LineDataSet).setValues(values)
            (chart.data as LineData).notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()
        } else {
            // Used on the first call, when the chart has no data yet.
            val set1 = LineDataSet(values, "Dataset1")
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(ContextCompat.getColor(context, R.color.color_secondary))
            set1.setLineWidth(2f)
            set1.setDrawCircles(false)
            set1.setDrawValues(false)
            // The fill alpha is out of 255, so the area under the curve is drawn faint.
            set1.setFillAlpha(66)
            set1.setFillColor(ContextCompat.getColor(context, R.color.color_secondary))
            set1.setHighLightColor(ContextCompat.getColor(context, R.color.color_secondary))
            set1.setDrawHorizontalHighlightIndicator(false)
            set1.setDrawFilled(true)

            // create a data object with the data sets
            val data = LineData(listOf(set1))
            data.setValueTextColor(ContextCompat.getColor(context, R.color.color_on_surface))
            data.setValueTextSize(AppUtil.dpToSp(10f).toFloat())
            data.setHighlightEnabled(true)

            // set data
            chart.data = data
            chart.xAxis.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface))
            chart.axisLeft.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface))
            chart.invalidate()
        }

        // Evaluated on every call, so buying a subscription clears the blur at the next data load.
        if (type.proNeeded && !SubscriptionStore.hasSubscriptionSkus()) {
            blurView.visibility = VISIBLE
            // The chart is hidden while the blurred snapshot is produced 600 ms later. In finally
            // it is shown again whether blurring worked or not, and failures go to Crashlytics.
            chart.visibility = INVISIBLE
            contentView.postDelayed({
                try {
                    if (GeneralUtil.isDarkMode()) {
                        // In dark mode the blur gets a dark translucent tint.
                        Blurry.with(context).color(R.color.color_black_transparent)
                            .from(chart.chartBitmap).into(blurView)
                    } else {
                        Blurry.with(context).from(chart.chartBitmap)
                            .into(blurView)
                    }
                } catch (ex: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Cannot blur.", ex))
                } finally {
                    chart.visibility = VISIBLE
                }
            }, 600)
            // Tapping the blurred image opens the purchase dialog for this proType.
            blurView.setOnClickListener { v -> onBlurClick(proType, v) }
        } else {
            // GONE removes a blur left by an earlier call.
            blurView.visibility = GONE
        }
    }

    /**
     * Only sets the type and title; the blur state is decided again on the next setChartData.
     */
    fun setType(type: AccountChartTypes) {
        this.type = type
        titleView.setText(type.text)
    }

    /**
     * Sits after the property declarations so that activityProvider exists before initView uses
     * it.
     */
    init {
        initView(context, attrs, defStyleAttr)
    }
}
