/*
 * Shows the start screen for users who are not logged in: a login button and a terms-and-privacy
 * line with tappable parts. Tapping login opens the login web view for a result. onActivityResult
 * reads its success flag and, on success, opens the home page. setupTerms turns the terms string
 * into plain text plus span records, then attaches a TermsClickableSpan to each clickable record.
 * That span's onClick picks the page to open by span id.
 */
package fma.app.activities.publicpage

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.homepagev2.HomePageV2Activity
import app.util.GeneralUtil
import app.util.IntentLauncher
import app.util.SelectableClickableSpan
import app.util.SpanParser
import app.util.SpannableStringData
import app.util.SpannableStringType
import app.util.TouchableSpanMovementMethod

class PublicPageActivity : BaseActivity() {
    private lateinit var loginButton: Button
    private lateinit var tvTerms: TextView

    class TermsClickableSpan(
            private val data: SpannableStringData,
            private val activity: PublicPageActivity,
            colorText: Int, colorPressedForeground: Int, colorBackground: Int, colorPressedBackground: Int
    ) : SelectableClickableSpan(colorText, colorPressedForeground, colorBackground, colorPressedBackground, true) {

        override fun onClick(widget: View) {
            // Span id 1 opens the terms of service and 2 the privacy policy; any other id does
            // nothing.
            if (data.spanId == 1) {
                IntentLauncher.openTermsOfService(activity)
            } else if (data.spanId == 2) {
                IntentLauncher.openPrivacyPolicy(activity)
            }
        }
    }

    private fun onLoginClick(view: View) {
        startActivityForResult(Intent(applicationContext, FalconLoginWebViewActivity::class.java), FalconLoginWebViewActivity.requestCodeLogin)
    }

    private fun setupTerms() {
        var text = getString(R.string.app_tems_privacy)
        val datas = mutableListOf<SpannableStringData>()
        // For each span type, extractSpan is called until it returns null. Each call yields a
        // record plus a new text that feeds the next call.
        for (type in SpannableStringType.values()) {
            var sp: Pair<String, SpannableStringData>?
            while (true) {
                sp = SpanParser.extractSpan(text, type)
                if (sp == null) break
                datas.add(sp.second)
                text = sp.first
            }
        }

        val sp = SpannableString(text)
        for (data in datas) {
            when (data.type) {
                SpannableStringType.CLICKABLE -> {
                    val colorText = ContextCompat.getColor(this, R.color.color_on_background)
                    val colorPressedForeground = ContextCompat.getColor(this, R.color.color_on_secondary)
                    val colorBackground = ContextCompat.getColor(this, R.color.color_background)
                    val colorPressedBackground = ContextCompat.getColor(this, R.color.color_surface)
                    val span = TermsClickableSpan(data, this, colorText, colorPressedForeground, colorBackground, colorPressedBackground)
                    // The record's indices are applied to the final text, so they must lie within
                    // it; setSpan throws on out-of-range indices.
                    sp.setSpan(span, data.startIndex, data.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                else -> {}
            }
        }
        // A movement method is needed for the TextView to pass touches on to its spans.
        tvTerms.movementMethod = TouchableSpanMovementMethod()
        tvTerms.text = sp
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replies without data or with another request code are ignored. resultCode is not
        // checked, so only the loginsuccess extra decides.
        if (data != null && requestCode == FalconLoginWebViewActivity.requestCodeLogin) {
            val loginSuccess = data.getBooleanExtra("loginsuccess", false)
            if (loginSuccess) {
                startActivity(Intent(applicationContext, HomePageV2Activity::class.java))
                // Finishing stops Back from returning to this screen after login.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_page)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // statusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
        loginButton = findViewById(R.id.connect_falcon)
        tvTerms = findViewById(R.id.terms)
        loginButton.text = getString(R.string.connect_falcon, GeneralUtil.getAppName())
        loginButton.setOnClickListener { onLoginClick(it) }
        // This must follow the findViewById calls, since setupTerms reads the lateinit tvTerms.
        setupTerms()
    }
}
