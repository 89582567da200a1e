/*
 * A Toolbar that inflates its own layout in init and shows a URL in one text view. The scheme and
 * the rest of the URL are given two different colours through HTML font tags.
 */
package fma.app.customview

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import fma.app.R

class WebviewToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Toolbar(context, attrs, defStyleAttr) {

    private lateinit var contentView: View
    private lateinit var urlView: TextView

    init {
        initViews()
    }

    fun setUrl(url: String) {
        urlView.text = formatUrl(url)
    }

    private fun formatUrl(url: String): Spanned {
        var urlContent = try {
            var parts = url.split("//", limit = 2)
            var schemePart = parts[0] + "//"
            "<font color=\"#3D9970\">" +
                    schemePart + "</font><font color=\"#454553\">" +
                    parts[1] + "</font>"
        } catch (e: Throwable){
            "<font color=\"#454553\">" + url + "</font>"
        }

        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
             Html.fromHtml(urlContent, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(urlContent)
        }
    }

    private fun initViews() {
        // urlView must be found here, before any call to setUrl; inflate attaches the layout to
        // this toolbar and returns the toolbar itself.
        contentView = inflate(context, R.layout.toolbar_webview, this)
        urlView = contentView.findViewById(R.id.tv_url)
    }




}
