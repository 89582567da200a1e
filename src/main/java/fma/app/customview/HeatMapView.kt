/*
 * Draws an 8-by-7 heat map of post likes and can save it to the gallery as a JPEG. Rows are
 * three-hour slots of the day and columns are weekdays starting Monday. Construction inflates the
 * layout and builds the label row, the label column and the cells, then loads the current user's
 * post times and like counts off the main thread. refresh puts each post in a bucket by local hour
 * slot and weekday and sums the likes. It then sets an alpha scale from the smallest positive sum
 * and the largest sum, shades the cells, and publishes the first busiest slot through
 * bestTimeText.
 */
package fma.app.customview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import app.util.BaseInjector
import app.util.GeneralUtil
import fma.appdata.room.dao.PostTimeAndLike
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class HeatMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val baseActivityContainer: BaseInjector = BaseInjector(context)
    private lateinit var contentView: ViewGroup
    /**
     * Indexed [hour slot][day]. They are created up front so initViews can place them and refresh
     * can later shade the same instances.
     */
    private val cellViews: Array<Array<View>> = Array(8) { Array(7) { View(context) } }
    /**
     * Summed likes per [hour slot][day], parallel to cellViews; refresh adds into it and never
     * clears it.
     */
    private val likeCounts: Array<Array<Long>> = Array(8) { Array(7) { 0L } }
    private val rowCount = 8
    private val columnCount = 7
    private var minLikes: Long = 0
    private var maxLikes: Long = 0
    private lateinit var gridLayout: LinearLayout
    private lateinit var downloadButton: Button
    private var cellHeight: Int = GeneralUtil.dpToPx(66)
    private val labelHeight = GeneralUtil.dpToPx(25)
    private val cellMargin = GeneralUtil.dpToPx(12)
    /**
     * Index 0 labels the corner cell, which is hidden; index i labels grid row i, which shows
     * cellViews[i - 1].
     */
    private val dayLabels = arrayOf("00.00", "00.00\n-\n03.00", "03.00\n-\n06.00", "06.00\n-\n09.00", "09.00\n-\n12.00", 
        "12.00\n-\n15.00", "15.00\n-\n18.00", "18.00\n-\n21.00", "21.00\n-\n00.00")
    /**
     * Linear map from a like sum to an opacity step between 1 and maxAlpha, set in refresh.
     */
    private var scale: Float = 0f
    private var offset: Float = 0f
    /**
     * Number of opacity steps, so a cell's alpha ends up as a multiple of 1/maxAlpha.
     */
    private var maxAlpha: Int = 10
    /**
     * Posted rather than set, so findBestTime works from any thread.
     */
    val bestTimeText = MutableLiveData<String>()

    init {
        initViews(context, attrs, defStyleAttr)
    }

    fun getBaseActivity(): BaseActivity {
        return baseActivityContainer.resolveBaseActivity()
    }

    /**
     * Scans the earliest slot first and Monday first within it, and reports only the first cell
     * equal to maxLikes; if every sum is 0 that is Monday 00.00-03.00. The % 24 makes slot 7 read
     * 21.00-00.00.
     */
    private fun findBestTime() {
        for (hourIndex in likeCounts.indices) {
            val nextHour = hourIndex + 1
            for (dayIndex in likeCounts[hourIndex].indices) {
                if (likeCounts[hourIndex][dayIndex] == maxLikes) {
                    val timeSlotText =
                        "${getDayName(dayIndex)}, ${DecimalFormat("00").format((hourIndex * 3) % 24)}.00-${DecimalFormat("00").format((nextHour * 3) % 24)}.00"
                    bestTimeText.postValue(timeSlotText)
                    return
                }
            }
        }
    }

    private fun getDayName(dayIndex: Int): String {
        val day = when (dayIndex) {
            0 -> R.string.monday
            1 -> R.string.tuesday
            2 -> R.string.wednesday
            3 -> R.string.thursday
            4 -> R.string.friday
            5 -> R.string.saturday
            6 -> R.string.sunday
            else -> 0
        }
        return getBaseActivity().getString(day)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        contentView = View.inflate(context, R.layout.view_heat_map, this) as ViewGroup
        gridLayout = contentView.findViewById(R.id.ly_grid)
        downloadButton = contentView.findViewById(R.id.iv_download)

        // Grid
        val horizontalMargins = (2 + columnCount) * cellMargin
        // Width left for one cell after a 60dp allowance and nine margins, split over seven
        // columns; cells are made twice as tall as this.
        val graphWidth = (GeneralUtil.getScreenWidth() - GeneralUtil.dpToPx(60) - horizontalMargins) / columnCount
        cellHeight = 2 * graphWidth
        for (i in 0 until rowCount + 1) {
            val rowLayout = LinearLayout(context)
            rowLayout.layoutParams =
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (i > 0) cellHeight else labelHeight)
            // applies to this view, not to the row
            orientation = HORIZONTAL
            (rowLayout.layoutParams as LayoutParams).topMargin = cellMargin

            for (j in 0 until columnCount + 1) {
                // Row 0 and column 0 hold labels; every other position takes cellViews[i - 1][j -
                // 1].
                if (i == 0 || j == 0) {
                    val labelTextView = AppCompatTextView(context)
                    // Header labels get zero width and weight 1 like the cells so each sits over
                    // its column; row labels wrap their text.
                    val labelWidth = (if (i == 0 && j > 0) 0 else LayoutParams.WRAP_CONTENT)
                    val rowHeight = if (i == 0) labelHeight else cellHeight
                    labelTextView.layoutParams = LayoutParams(labelWidth, rowHeight).apply {
                        if (i == 0 && j > 0) {
                            weight = 1f
                        }
                        this.gravity = Gravity.CENTER
                        marginEnd = cellMargin / if (i == 0) 2 else 1
                        if (j == 0) {
                            this.marginStart = cellMargin / 2
                        }
                    }
                    labelTextView.gravity = Gravity.CENTER
                    // Row labels come from dayLabels; header labels are the first three characters
                    // of the localized day name.
                    labelTextView.text = when {
                        i > 0 -> dayLabels[i]
                        j == 0 -> dayLabels[0]
                        else -> getDayName(j - 1).substring(0, 3)
                    }

                    if (i == 0 && j == 0) {
                        // The corner label stays in the layout, so the header row keeps the label
                        // column's width, but it is not drawn.
                        labelTextView.visibility = INVISIBLE
                    }

                    val textAppearance =
                        if (i == 0 && j > 0) R.style.TextAppearance_MyTheme_Headline3 else R.style.TextAppearance_MyTheme_Headline2

                    // The single-argument setTextAppearance exists only from API 23, so older
                    // devices use the Context overload.
                    if (Build.VERSION.SDK_INT < 23) {
                        labelTextView.setTextAppearance(context, textAppearance)
                    } else {
                        labelTextView.setTextAppearance(textAppearance)
                    }

                    rowLayout.addView(labelTextView)
                } else {
                    val cellView = cellViews[i - 1][j - 1]
                    cellView.layoutParams = LayoutParams(0, cellHeight)
                    (cellView.layoutParams as LayoutParams).apply {
                        weight = 1f
                        marginEnd = cellMargin
                    }
                    // Same faint alpha that refresh gives empty cells, so the grid looks empty
                    // until data arrives.
                    cellView.alpha = 0.02f
                    cellView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_secondary))
                    rowLayout.addView(cellView)
                }
            }

            gridLayout.addView(rowLayout)
        }

        // Data
        GlobalScope.launch {
            // Runs on GlobalScope's background dispatcher; -1 is passed as the user key when no
            // current user is loaded.
            val data = App.getInstance().mDb.userPostsAUDao()
                .getPostTimesAndLikes(getBaseActivity().viewModel.currentAppUserLiveData.value?.pk ?: -1L)
            // refresh changes view alpha, so it is moved to the UI thread.
            getBaseActivity().runOnUiThread { 
                refresh(data)
            }
        }

        // Download click
        downloadButton.setOnClickListener {
            // SDK >= 29 doesn't need WRITE_EXTERNAL_STORAGE
            if (Build.VERSION.SDK_INT < 29
                && !getBaseActivity().ensurePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 112)
            ) {
                // Stops here when ensurePermission returns false; request code 112 is passed along
                // with the permission.
                return@setOnClickListener
            }
            try {
                val bitmap =
                    GeneralUtil.getBitmapFromView(contentView)
                // A null bitmap throws here, and that, like any save failure, lands in the catch
                // and shows the retry dialog.
                val data = GeneralUtil.toJpegByte(bitmap!!)
                GeneralUtil.saveToGallery(
                    getBaseActivity(), data, "jpg",
                    getBaseActivity().getString(R.string.post_heat_map)
                )
            } catch (e: Throwable) {
                getBaseActivity().showBasicMessageDialog(R.string.try_again)
            }
        }
    }

    private fun refresh(data: List<PostTimeAndLike>) {
        // takenAt is in seconds; each post adds its likes to the cell for its local hour slot and
        // weekday.
        data.forEach { likeCounts[getHourSlot(it.takenAt)][getDayIndex(it.takenAt)] += it.likeCount }

        // Zero cells are left out of the minimum so empty slots don't stretch the scale; they get
        // their own alpha below.
        minLikes = likeCounts.flatMap { it.toList() }.filter { it > 0 }.minOrNull() ?: 0
        maxLikes = likeCounts.flatMap { it.toList() }.maxOrNull() ?: 0
        findBestTime()
        // Widening a zero range keeps the division below finite. For example, if all non-empty
        // sums are 50, min becomes 40, scale 0.9 and offset -35, so 50 maps to step 10.
        if (minLikes == maxLikes) {
            minLikes -= 10
        }

        // Maps minLikes to step 1 and maxLikes to step maxAlpha. For example, min 10 and max 100
        // give scale 0.1 and offset 0, so 10 likes show alpha 0.1 and 100 show 1.0.
        scale = (maxAlpha - 1f) / (maxLikes - minLikes)
        offset = 1f - scale * minLikes
        for (row in 0 until rowCount) {
            for (column in 0 until columnCount) {
                val cellView = cellViews[row][column]
                val likes: Long = likeCounts[row][column]
                if (likes == 0L) {
                    cellView.alpha = 0.02f
                } else {
                    val opacity = (scale * likes + offset).roundToInt()
                    cellView.alpha = (opacity) / (1f * maxAlpha)
                }
            }
        }
    }

    /**
     * 0 - Monday, 6 - Sunday
     */
    private fun getDayIndex(time: Long): Int {
        val calendar = Calendar.getInstance(Locale.getDefault())
        // Seconds to milliseconds; the calendar uses the default time zone.
        calendar.timeInMillis = time * 1000
        val weekDayWithSundayAsStart = calendar[Calendar.DAY_OF_WEEK] // day according to Sunday - 1, Saturday - 7
        // Shifts Sunday=1..Saturday=7 to Monday=0..Sunday=6: Monday 2 gives 0, Sunday 1 gives
        // (1+5)%7 = 6.
        val weekDayWithMondayAsStart = (weekDayWithSundayAsStart + 7 - 2) % 7
        return weekDayWithMondayAsStart
    }

    /**
     * 0 - 00.00-03.00, 1 - 03.00-06.00, .. 7 - 21.00-00.00
     */
    private fun getHourSlot(time: Long): Int {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = time * 1000
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        // Integer division sorts hours into eight slots, e.g. hour 14 gives 4 (12.00-15.00).
        return currentHour / 3
    }
}
