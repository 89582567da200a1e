/*
 * Shows a promo countdown banner. bindData inflates the layout, fills in the header and the HTML
 * description, and starts a one-second CountDownTimer that rewrites the remaining time as
 * hh:mm:ss. Close to the end of the countdown it schedules a check of yearly promo availability.
 * The close button sets isClosed, and the setVisibility override then keeps the view hidden.
 * bindData must run before the views are used, because the views and the timer are lateinit, and
 * the timer is cancelled when the view leaves the window.
 */
package fma.app.fragments.dialogs.buypro

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.InAppSKUConstants
import app.util.BaseInjector
import java.util.concurrent.TimeUnit

class ProDialogPromoCountDownView : LinearLayout {

    private val activityHolder: BaseInjector = BaseInjector(context)
    private lateinit var tvHeader: TextView
    private lateinit var tvCountDown: TextView
    private lateinit var tvExp: TextView
    private lateinit var btClose: ImageButton
    private lateinit var timer: CountDownTimer
    private lateinit var content: View
    private lateinit var data: ProDialogCountDownData
    private var isClosed: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    fun getBaseActivity(): BaseActivity {
        return activityHolder.resolveBaseActivity()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The timer exists only after bindData, so this check avoids touching an uninitialized
        // property when the view is detached without data.
        if (this::timer.isInitialized)
            timer.cancel()
    }

    private fun setRemainingText(ms:Long) {

        // Hours are not wrapped at 24. For example, 90,061,000 ms shows as 25:01:01.
        val hours: Long = TimeUnit.MILLISECONDS.toHours(ms)
        val mins: Long = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
        val secs: Long = TimeUnit.MILLISECONDS.toSeconds(ms) % 60

        val hms: String = String.format("%02d:%02d:%02d", hours, mins, secs)
        tvCountDown.text = context.getString(R.string.countdown_text_remaining, hms)
    }

    fun bindData(data: ProDialogCountDownData) {
        this.data = data
        // Inflating with this as the root attaches the layout to this LinearLayout, so each call
        // to bindData adds another copy.
        content = View.inflate(context,R.layout.view_pro_countdown,this)

        tvCountDown = content.findViewById(R.id.tv_remaining)
        tvHeader = content.findViewById(R.id.tv_header)
        tvExp = content.findViewById(R.id.tv_desc)
        btClose = content.findViewById(R.id.close)

        setRemainingText(data.remainingTimeInMillis)

        tvHeader.text = data.headerText
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvExp.text = Html.fromHtml(data.descText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            tvExp.text = Html.fromHtml(data.descText)
        }


        timer = object : CountDownTimer(data.remainingTimeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setRemainingText(millisUntilFinished)
                // With one-second ticks, only a tick in the last 1100 ms passes this test. The
                // yearly promo check is then posted to run 2 seconds later, after the count has
                // run out.
                if (millisUntilFinished < 1100) {
                    tvExp.postDelayed({
                        InAppSKUConstants.checkIfYearlyPromoAvailable()
                    }, 2000)
                }
            }

            override fun onFinish() {

            }
        }
        timer.start()

        btClose.setOnClickListener {
            // Setting isClosed makes any later request to show the view keep it GONE.
            isClosed = true
            visibility = View.GONE
        }
    }

    override fun setVisibility(visibility: Int) {
        // A VISIBLE request after close is turned into GONE. All other values pass through
        // unchanged.
        if (visibility == View.VISIBLE && isClosed)
            super.setVisibility(View.GONE)
        else
            super.setVisibility(visibility)
    }
}
