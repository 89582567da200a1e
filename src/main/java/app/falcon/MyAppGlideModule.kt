/*
 * Configures how Glide fetches images over HTTP. When a proxy is set, it builds an OkHttp client
 * that routes through that proxy and adds proxy credentials, long timeouts, no retry on connection
 * failure and a user-agent interceptor. It then swaps Glide's GlideUrl-to-InputStream loader for
 * one backed by that client. Otherwise it keeps the superclass's default registration.
 */
package app.falcon

import android.content.Context
import app.network.interceptors.UserAgentInterceptor
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class MyAppGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // A blank proxy host means no proxy is used
        val proxy =
            if ("".isBlank()) null else Proxy(
                Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved("", "".toInt())
            )
        if (proxy != null) {
            val client = OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.SECONDS)
                .proxy(proxy)
                .proxyAuthenticator(ProxyAuthInterceptor())
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(500, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(UserAgentInterceptor())
                .build()
            val factory: OkHttpUrlLoader.Factory =
                OkHttpUrlLoader.Factory(client)
            // replace removes the existing GlideUrl loaders rather than adding a new one next to
            // them, so every image URL goes through the proxied client.
            glide.registry.replace(GlideUrl::class.java, InputStream::class.java, factory)
        } else {
            super.registerComponents(context, glide, registry)
        }

    }

    // Adds basic proxy credentials when a proxy user is configured
    class ProxyAuthInterceptor : Authenticator {
        /**
         * OkHttp calls this when the proxy answers with an authentication challenge. Returning a
         * copy of the request with a Proxy-Authorization header makes OkHttp retry it with basic
         * credentials.
         */
        override fun authenticate(route: Route?, response: Response): Request? {
            if (!"".isBlank()) {
                val credential = Credentials.basic("", "")
                return response.request.newBuilder().header("Proxy-Authorization", credential)
                    .build()
            }
            return response.request
        }
    }
}
