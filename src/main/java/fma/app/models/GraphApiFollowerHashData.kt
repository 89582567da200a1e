/*
 * Carries settings for finding a hash: a default value, a script bundle URL, a regex whose first
 * group captures it, and two flags.
 */
package fma.app.models

import androidx.annotation.Keep

@Keep
data class GraphApiFollowerHashData(
    val hash: String?="5aefa9893005572d237da5068082d8d5",
    val hashJsUrl: String? = "https://www.instagram.com/static/bundles/es6/Consumer.js/e46c92a235a6.js",
    val jsRegex: String?="'edge_followed_by'.*'__esModule',\\{value:!0\\}\\);const\\st=\"(.*)\",n=.*\\n",
    val jsFromFirebase: Boolean = false,
    val useWebApi: Boolean = true

)
