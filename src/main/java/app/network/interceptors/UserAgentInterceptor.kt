/*
 * An OkHttp interceptor that stamps a fixed set of headers on every request before passing it on
 * down the chain.
 */
package app.network.interceptors

import app.falcon2.AppConfig
import okhttp3.Interceptor
import okhttp3.Response
import retro.falconapi.models.output.singletons.UserAgent

class UserAgentInterceptor : Interceptor
{
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // header() replaces any existing value with the same name, so these headers override
        // per-call ones. The user-agent value is read from the UserAgent singleton on each
        // request.
        val build = request.newBuilder()
                .header(AppConfig.userAgentHeader, UserAgent.getInstance().toString())
                .header("Cookie2", "\$Version=1")
                .header("Accept", "*/*")
                .header("Connection", "close")
                .header("Accept-Language", "en-US")
        request = build.build()
        return chain.proceed(request)
    }
}
