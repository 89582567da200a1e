package fma.app.models

import androidx.annotation.Keep

/**
 * The account pks whose requests are logged, as remote config serves them.
 */
@Keep
data class RemotePksToLog(
    val pks: List<Long> = listOf()
)
