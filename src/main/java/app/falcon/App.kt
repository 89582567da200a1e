/*
 * Runs at process start to build the app-wide services (database, Firebase clients, repository,
 * video proxy cache, API client registry, billing, analytics, rating scheduler) and exposes them
 * through fields that only this class can assign. onCreate starts a Remote Config fetch. Its
 * result flows through onRemoteConfigFetched, an activate() call when the fetch succeeds, and then
 * setupAppState, which applies the config to topics, rate-us thresholds, image preloads and SKU
 * queries. setupAppState reads socRateManager, billingClientLifecycle and firebaseMessaging, which
 * onCreate assigns only after the fetch has started. Subscription code calls
 * logSubscriptionPurchase and onSubscriptionsVerified to turn billing data into analytics events
 * and the pro flag.
 */
package app.falcon

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.multidex.MultiDexApplication
import com.bumptech.glide.Glide
import com.danikula.videocache.HttpProxyCacheServer
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.android.gms.security.ProviderInstaller
import app.falcon2.ClientRegistry
import fma.app.BuildConfig
import fma.app.R
import fma.app.billing.InAppSKUConstants
import fma.app.billing.SubsEventData
import fma.app.billing.SubscriptionStore
import fma.app.billing.client.BillingClientLifecycle
import app.firestore.FirestoreProvider
import fma.app.notification.NotificationHelper
import app.util.AppRemoteConfig
import app.util.GeneralUtil
import app.util.RemoteConfigParam
import app.util.GeneralKTUtil.toNightModeValue
import app.util.VideoCacheUtil
import fma.app.works.launcher.PeriodicWorkScheduler
import fma.app.works.refreshers.util.RefreshPrefs
import fma.appdata.room.AppDatabase
import fma.app.callables.CallablesServices
import app.network.logging.RequestErrorLogger
import fma.repository.DataRepository
import app.analytics.EventLoggedChecker
import app.analytics.SocAppAnalytics
import socrate.core.RefreshScheduler
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale

class App : MultiDexApplication(), Configuration.Provider {

    /**
     * Wall-clock milliseconds taken when this instance is constructed, before onCreate runs.
     */
    val startTime = System.currentTimeMillis()

    @Volatile
    lateinit var mDb: AppDatabase
        private set
    /**
     * Assigned in onCreate; getWorkManagerConfiguration reads it, so it throws
     * UninitializedPropertyAccessException if called before then.
     */
    lateinit var executors: AppExecutors
        private set
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    lateinit var firebaseFunctions: FirebaseFunctions
        private set
    lateinit var fireStoreController: FirestoreProvider
        private set
    private lateinit var firebaseMessaging: FirebaseMessaging
    lateinit var dataRepository: DataRepository
        private set
    lateinit var falconApiController: ClientRegistry
        private set
    lateinit var proxyCacheServer: HttpProxyCacheServer
        private set

    /**
     * Created in onCreate with thresholds 3 days, 10 sessions and 2 days cooldown; setupAppState
     * later overwrites all three from Remote Config.
     */
    lateinit var socRateManager: RefreshScheduler
        private set
    lateinit var socAppAnalytics: SocAppAnalytics
        private set
    lateinit var billingClientLifecycle: BillingClientLifecycle
        private set

    /**
     * Each topic is subscribed on its own and is marked shown only when its task succeeds. A
     * failed task or a thrown exception leaves that topic unmarked, and the loop still moves on to
     * the next topic.
     */
    private fun subscribeTopics() {
        AppRemoteConfig.getTopicsToSub().forEach {
            try {
                firebaseMessaging.subscribeToTopic(it).addOnCompleteListener { task ->
                    if (task.isSuccessful) GeneralUtil.setTopicShown(it)
                }
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Asks Play services to update the security provider in the background. Both callbacks ignore
     * the outcome and any throwable is swallowed, so startup continues either way.
     */
    private fun initAds() {
        try {
            ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
                override fun onProviderInstallFailed(i: Int, intent: Intent?) {}
                override fun onProviderInstalled() {}
            })
        } catch (ignore: Throwable) {
        }
    }

    /**
     * The whole body sits in one try, so an exception at any step skips every later step without a
     * trace.
     */
    private fun setupAppState() {
        try {
            // Clearing the flag makes the next launch's fetch use the 3600-second cache age
            // instead of 0. For example, a launch with the flag set fetches fresh, and the launch
            // after that does not.
            GeneralUtil.setRemoteRefresh(false)
            GeneralUtil.scheduleFirstDayNotification()
            subscribeTopics()
            // The three remote values replace the 3/10/2 defaults that onCreate gave
            // socRateManager.
            AppRemoteConfig.getRateUsConfigs().let { (startFromDays, startFromSessions, coolDownFromDays) ->
                socRateManager.startFromDays = startFromDays
                socRateManager.startFromSessions = startFromSessions
                socRateManager.coolDownFromDays = coolDownFromDays
            }
            AppRemoteConfig.getProDialogContent().list.forEach {
                // Downloads each image into Glide's cache without showing it; the returned future
                // is not awaited.
                Glide.with(this).downloadOnly().load(it.url).submit()
            }
            // SKU details are queried only when the purchase config lists extra SKUs; a null or
            // empty list skips the query.
            if (!(RemoteConfigParam.InAppPurchaseSkusParam.value as InAppSKUConstants.InAppPurchaseSkus)
                    .extraSkus.isNullOrEmpty()
            ) {
                billingClientLifecycle.querySkuDetails()
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Both branches end in setupAppState, so it runs whatever the task's outcome. Only when p()
     * reports true does mFirebaseRemoteConfig.activate() run first.
     */
    private fun onRemoteConfigFetched(app: App, task: Task<*>?) {
        if (task?.isSuccessful == true) {
            app.mFirebaseRemoteConfig.activate().addOnCompleteListener { app.onRemoteConfigActivated(app, it) }
        } else {
            app.setupAppState()
        }
    }

    private fun onRemoteConfigActivated(app: App, task: Task<*>) {
        app.setupAppState()
    }

    /**
     * WorkManager calls this when it initializes on demand; work runs on the app's cached executor
     * and logs from INFO upward.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setExecutor(executors.getCachedExecutor())
            .setMinimumLoggingLevel(Log.INFO)
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so the `{ instance }` providers handed to ClientRegistry, SocAppAnalytics and
        // RefreshScheduler resolve to this object.
        instance = this
        initAds()
        executors = AppExecutors()

        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        this.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig
            .setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(if (GeneralUtil.getRemoteConfigLastAppVersionCode() != BuildConfig.VERSION_CODE) 0L else 3600L)
                    .build()
            )
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The completion listener is queued on the main thread, so it cannot run before this
        // onCreate returns and the later fields are assigned.
        mFirebaseRemoteConfig.fetch(if (GeneralUtil.isRemoteRefresh()) 0L else 3600L)
            .addOnCompleteListener { this.onRemoteConfigFetched(this, it) }
        this.firebaseFunctions = FirebaseFunctions.getInstance()

        RefreshPrefs.getOrCreate(this)
        mDb = AppDatabase.getDatabase(this)
        fireStoreController = FirestoreProvider()
        dataRepository = DataRepository
        GeneralUtil.getNtpTime(null)
        // Video proxy cache capped at 100 MB on disk, with file names produced by the encoded-path
        // generator.
        proxyCacheServer = HttpProxyCacheServer.Builder(this)
            .cacheDirectory(VideoCacheUtil.getCacheDir(this))
            .maxCacheSize(100 * 1024 * 1024L) // 100 MB
            .fileNameGenerator(VideoCacheUtil.EncodedPathFileNameGenerator())
            .build()
        // Quoted hyphens are literal; the date format uses the device's default locale.
        GeneralUtil.dateFormat = SimpleDateFormat("yyyy'-'MM'-'dd HH:mm:ss", Locale.getDefault())
        FirebaseCrashlytics.getInstance().setUserId(dataRepository.appContextData.deviceIdHash.toString())
        // The stored version code only moves upward; a lower value is replaced by the current
        // build's code.
        if (GeneralUtil.getVersionCodeApp() < BuildConfig.VERSION_CODE) {
            GeneralUtil.getVersionCodeApp()
            GeneralUtil.setVersionCodeApp(BuildConfig.VERSION_CODE)
        }
        falconApiController = ClientRegistry.initialize({ instance }, RequestErrorLogger())
        firebaseMessaging = FirebaseMessaging.getInstance()

        NotificationHelper.createNotificationChannels()
        // The !! throws NullPointerException if getInstance returns null, which stops onCreate
        // here.
        billingClientLifecycle = BillingClientLifecycle.getInstance()!!
        socAppAnalytics = SocAppAnalytics.getOrCreate(
            contextProvider = { instance },
            mFirebaseAnalytics = mFirebaseAnalytics,
            checkEventLoggedProvider = object : EventLoggedChecker {
                // The "already logged" check for a transaction is delegated to a server callable,
                // suspending until it answers.
                override suspend fun isEventLogged(transactionId: String): Boolean {
                    return CallablesServices.callAnalyticEventLogged(transactionId)
                }
            }
        )
        socRateManager = RefreshScheduler.create(
            { instance },
            startFromDays = 3,
            startFromSessions = 10,
            coolDownFromDays = 2
        )
        PeriodicWorkScheduler.reschedulePeriodicWork()
        AppCompatDelegate.setDefaultNightMode(GeneralUtil.getDarkLightMode().toNightModeValue())
    }

    // The pro state follows what billing reports, re-read after each verification.
    fun onSubscriptionsVerified() {
        // postValue lets verification finish on any thread; observers receive the flag on the main
        // thread.
        dataRepository.proStatusLiveData.postValue(SubscriptionStore.hasSubscriptionSkus())
    }

    // Intentionally empty.
    fun release() {
    }

    fun logSubscriptionPurchase(eventData: SubsEventData) {
        // Micros are scaled exactly to units, then floored to two decimals. For example, 4990000 gives
        // 4.99.
        val x = BigDecimal(eventData.priceMicros).movePointLeft(6)
            .setScale(2, RoundingMode.FLOOR).toDouble()
        // True only when the cached SKU details for this sku have a non-empty freeTrialPeriod;
        // missing details count as false.
        val isTrialPeriod =
            !dataRepository.subscriptionSkuDetailsLiveData.value?.get(eventData.sku)?.freeTrialPeriod.isNullOrEmpty()
        // Only notification type 2 counts as a new subscription.
        val isNewSubscription = eventData.latestNotificationType == 2
        // A null lastPaymentState is sent as -1. logItemId is true when the parameter's integer
        // value is positive.
        socAppAnalytics.logPurchaseEvent(
            eventData.purchaseTime,
            eventData.orderId,
            eventData.priceCode,
            x,
            eventData.sku,
            eventData.sku,
            eventData.purchaseType,
            eventData.paymentState,
            eventData.lastPaymentState ?: -1,
            isTrialPeriod,
            isNewSubscription,
            "gpsubs",
            "sub",
            "gp",
            logItemId = RemoteConfigParam.FbLogItemIdParam.value > 0,
            logFirebase = RemoteConfigParam.LogFirebasePurchasesParam.value
        )
    }

    companion object {
        /**
         * Starts as a directly constructed App and is replaced with the real application object in
         * onCreate.
         */
        private var instance: App = App()
        fun getInstance(): App = instance
    }
}
