// Stand-in for the Firebase Analytics Kotlin parameters builder (the -ktx artifact isn't served and
// Google's servers can't be had here): collects event parameters into a Bundle. Called members only.
package com.google.firebase.analytics.ktx

import android.os.Bundle

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)

    fun param(key: String, value: Double) = bundle.putDouble(key, value)

    fun param(key: String, value: Array<Bundle>) = bundle.putParcelableArray(key, value)
}
