package app.falcon2

import android.content.Context
import androidx.core.content.ContextCompat
import app.network.api.FalconApi
import app.network.api.ResponseListener
import app.network.api.WebApi
import app.network.callbacks.CookiePersistor
import app.network.interceptors.UserAgentInterceptor
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import fma.app.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Holds one FalconApi and one WebApi per account, each on an OkHttp client with that account's own
 * persistent cookie store. pk 0 is the anonymous client: a store with no account cookies.
 */
object ClientRegistry {
    private lateinit var appProvider: () -> Context
    private var listener: ResponseListener? = null

    private val cookiePersistors = HashMap<Long, CookiePersistor>()
    private val httpClients = HashMap<Long, OkHttpClient>()
    private val services = HashMap<Long, FalconApi>()
    private val otherServices = HashMap<Long, WebApi>()

    /**
     * Shared dispatcher and connection pool; each account gets a copy with its own cookie jar.
     */
    private val baseHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(UserAgentInterceptor()).build()
    }

    /**
     * The base URL comes from the system property falcon.baseUrl when set, else from the string
     * resource falcon_base_url.
     */
    fun initialize(appProvider: () -> Context, listener: ResponseListener): ClientRegistry {
        this.appProvider = appProvider
        this.listener = listener
        ApiConfig.baseUrl = System.getProperty("falcon.baseUrl")
            ?: appProvider().getString(R.string.falcon_base_url)
        return this
    }

    fun forUser(pk: Long): FalconUserClient = FalconUserClient(pk, listener)

    @Synchronized
    fun getCookiePersistor(pk: Long): CookiePersistor = cookiePersistors.getOrPut(pk) {
        CookiePersistor(appProvider().getSharedPreferences("cookies_$pk", Context.MODE_PRIVATE))
    }

    @Synchronized
    fun getService(pk: Long): FalconApi = services.getOrPut(pk) {
        buildRetrofit(ApiConfig.apiBaseUrl, pk).create(FalconApi::class.java)
    }

    @Synchronized
    fun getOtherService(pk: Long): WebApi = otherServices.getOrPut(pk) {
        buildRetrofit(ApiConfig.webBaseUrl, pk).create(WebApi::class.java)
    }

    private fun buildRetrofit(baseUrl: String, pk: Long): Retrofit {
        val httpClient = httpClients.getOrPut(pk) {
            baseHttpClient.newBuilder()
                .cookieJar(PersistentCookieJar(SetCookieCache(), getCookiePersistor(pk)))
                .build()
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            // Answers reach the callers on the main thread, where they touch views and LiveData.
            .callbackExecutor(ContextCompat.getMainExecutor(appProvider()))
            .addConverterFactory(SignedBodyConverterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * The signed String bodies of follow/unfollow/block/unblock are sent as they are, as a form
     * body, instead of being turned into a JSON string by Gson.
     */
    private object SignedBodyConverterFactory : Converter.Factory() {
        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? =
            if (type == String::class.java) {
                Converter<String, RequestBody> {
                    it.toRequestBody("application/x-www-form-urlencoded; charset=UTF-8".toMediaType())
                }
            } else null
    }
}
