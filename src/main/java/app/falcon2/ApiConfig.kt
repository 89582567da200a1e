package app.falcon2

/**
 * Client settings. SplashActivity sets the version and signing values from remote config;
 * ClientRegistry.initialize sets baseUrl, the one setting all service URLs derive from.
 */
object ApiConfig {
    @JvmStatic
    var apiVersion: String = ""

    @JvmStatic
    var sigKey: String = ""

    @JvmStatic
    var sigVersion: String = ""

    @JvmStatic
    var appVersionCode: String = ""

    /**
     * Ends with "/". The private API lives under "api/", the web API under "web/".
     */
    @JvmStatic
    var baseUrl: String = ""

    val apiBaseUrl: String get() = baseUrl + "api/"
    val webBaseUrl: String get() = baseUrl + "web/"
    val loginUrl: String get() = baseUrl + "accounts/login/"
}
