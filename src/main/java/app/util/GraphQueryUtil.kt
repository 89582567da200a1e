/*
 * Resolves the followers query hash from remote config, trying sources in order until one is not
 * blank: the callable service when jsFromFirebase is set, then the first regex group found in
 * downloaded JavaScript, then the configured static hash. With useWebApi off it returns an empty
 * string.
 */
package app.util

import fma.app.callables.CallablesServices
import java.net.URL

object GraphQueryUtil {

    suspend fun getQueryHashForFollowers(): String {
        var hash = ""
        RemoteConfigParam.GraphApiFollowerHashDataParam.value.let { hashData ->
            if (!hashData.useWebApi) return ""
            if (hashData.jsFromFirebase) hash = CallablesServices.callGraphApiFollowersHash()
                .takeIf { !it.isNullOrBlank() } ?: hash

            if (hash.isBlank()) hash = hashData.jsRegex.takeIf { !it.isNullOrBlank() }
                ?.let Blc@{ regex ->
                    hashData.hashJsUrl.takeIf { !it.isNullOrBlank() }?.let { url ->
                        return@Blc runCatching {
                            // Any download, regex or missing-match failure yields "" so the next
                            // source is tried.
                            val js = URL(url).readBytes().toString(Charsets.UTF_8)
                            regex.toRegex().findAll(js).toList()[0].groupValues[1]
                        }.getOrDefault("")
                    }
                } ?: hash

            if (hash.isBlank()) hash =
                hashData.hash.takeIf { !it.isNullOrBlank() } ?: hash
        }
        return if (hash.isBlank()) "" else hash
    }
}
