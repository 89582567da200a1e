/*
 * Promo banner that counts down the remaining promo time once per second and opens the buy dialog
 * when tapped. Nothing is shown until bindData is called: it inflates the layout, finds the child
 * views, renders the HTML header, starts the timer and wires up the clicks. Near the end of the
 * countdown, the timer asks InAppSKUConstants to re-check the yearly promo. Closing the banner
 * hides it and the setVisibility override keeps it hidden, while detaching it from the window
 * cancels the timer.
 */
package fma.app.customview

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.InAppSKUConstants
import app.util.BaseInjector
import java.util.concurrent.TimeUnit

/**
 * Countdown timer before promo price ends. Updates every second.
 */
class PromoCountDownBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var descriptionTextView: TextView
    private lateinit var countDownTextView: TextView
    private var timer: CountDownTimer? = null
    private lateinit var content: View
    /**
     * Set by the close button and never reset; setVisibility checks it to keep a closed banner
     * hidden.
     */
    private var closed = false
    private lateinit var closeButton: Button
    private lateinit var seeButton: Button
    private val baseActivityProvider = BaseInjector(context)
    private var data: PromoCountDownBannerData? = null

    /**
     * Formats the time as HH:MM:SS. Hours are not wrapped, so 3,725,000 ms shows as 01:02:05 and
     * 90,000,000 ms shows as 25:00:00.
     */
    private fun setRemainingText(remainingTimeInMillis: Long) {
        //format for UI showing
        val remainingText = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(remainingTimeInMillis),
            TimeUnit.MILLISECONDS.toMinutes(remainingTimeInMillis) % 60,
            TimeUnit.MILLISECONDS.toSeconds(remainingTimeInMillis) % 60
        )
        countDownTextView.text = remainingText

    }

    fun bindData(d: PromoCountDownBannerData) {
        data = d
        // Inflating with this view as root attaches the layout and returns the banner itself, so
        // the lookups below search the whole banner.
        content = inflate(context, R.layout.view_pro_countdown_banner, this)
        countDownTextView = content.findViewById(R.id.tv_remaining)
        descriptionTextView = content.findViewById(R.id.tv_desc)
        closeButton = content.findViewById(R.id.close)
        seeButton = content.findViewById(R.id.bt_see)
        // Set once before the timer starts, so the starting value is visible before the first tick
        // arrives.
        setRemainingText(d.remainingTimeInMillis)

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 on; older
        // versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionTextView.text = Html.fromHtml(d.headerText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            descriptionTextView.text = Html.fromHtml(d.headerText)
        }
        timer = object : CountDownTimer(d.remainingTimeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setRemainingText(millisUntilFinished)
                // Near the end of the countdown, re-check promo availability after a delay
                if (millisUntilFinished < 1100L) {
                    descriptionTextView.postDelayed({
                        InAppSKUConstants.checkIfYearlyPromoAvailable()
                    }, 2000L)
                }
            }

            // Nothing is drawn here, so the display keeps the value from the last tick.
            override fun onFinish() {
            }
        }
        timer?.start()

        closeButton.setOnClickListener {
            closed = true
            visibility = View.GONE
        }
        seeButton.setOnClickListener {
            baseActivity.showBuyProDialog()
        }
        // A tap anywhere on the banner, not only on the see button, opens the same buy dialog.
        setOnClickListener {
            baseActivity.showBuyProDialog()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops further ticks so the timer no longer updates a detached view; nothing restarts it
        // if the view is attached again.
        timer?.cancel()
    }

    override fun setVisibility(visibility: Int) {
        // Once the banner is closed, a request to make it VISIBLE becomes GONE, so outside code
        // cannot show it again.
        if (visibility == VISIBLE && closed) {
            super.setVisibility(GONE)
        } else {
            super.setVisibility(visibility)
        }
    }

    val baseActivity: BaseActivity get() = baseActivityProvider.resolveBaseActivity()
}
