package myanalytics.app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.android.installreferrer.api.InstallReferrerClient
import myanalytics.app.models.IRDataModel
import java.net.URLDecoder

/**
 * The analytics' own preferences: first init time, the install referrer (IR) data once fetched,
 * and the purchase transactions already logged.
 */
class SocAnalyticsPref private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("soc_analytics", Context.MODE_PRIVATE)

    init {
        // The first init time is stored once, on the first start.
        if (!prefs.contains(FIRST_INIT_TIME)) {
            prefs.edit().putLong(FIRST_INIT_TIME, System.currentTimeMillis()).apply()
        }
    }

    fun getFirstInitTime(): Long = prefs.getLong(FIRST_INIT_TIME, 0L)

    /**
     * The referrer is asked for until it is saved or has failed once.
     */
    fun needsToInitializeIR(): Boolean = !prefs.getBoolean(IR_DONE, false)

    /**
     * Reads the referrer string (utm_source=..&utm_medium=..) from the connected client and
     * stores its campaign fields. Throws when the client cannot give it.
     */
    fun IRSave(referrerClient: InstallReferrerClient) {
        val referrer = referrerClient.installReferrer.installReferrer ?: ""
        val params = referrer.split("&").mapNotNull {
            val kv = it.split("=", limit = 2)
            if (kv.size == 2) kv[0] to URLDecoder.decode(kv[1], "UTF-8") else null
        }.toMap()
        prefs.edit()
            .putString(IR_SOURCE, params["utm_source"])
            .putString(IR_MEDIUM, params["utm_medium"])
            .putString(IR_CAMPAIGN, params["utm_campaign"])
            .putString(IR_CONTENT, params["utm_content"])
            .putString(IR_TERM, params["utm_term"])
            .putBoolean(IR_SAVED, true)
            .putBoolean(IR_DONE, true)
            .apply()
        referrerClient.endConnection()
    }

    fun IRFailed() {
        prefs.edit().putBoolean(IR_DONE, true).apply()
    }

    /**
     * Null until a referrer was saved.
     */
    fun getIRData(): IRDataModel? {
        if (!prefs.getBoolean(IR_SAVED, false)) return null
        return IRDataModel(
            prefs.getString(IR_SOURCE, null),
            prefs.getString(IR_MEDIUM, null),
            prefs.getString(IR_CAMPAIGN, null),
            prefs.getString(IR_CONTENT, null),
            prefs.getString(IR_TERM, null)
        )
    }

    fun isTransactionLogged(transactionId: String): Boolean =
        prefs.getBoolean(TRANSACTION_PREFIX + transactionId, false)

    fun transactionLogged(transactionId: String) {
        prefs.edit().putBoolean(TRANSACTION_PREFIX + transactionId, true).apply()
    }

    companion object {
        private const val FIRST_INIT_TIME = "first_init_time"
        private const val IR_DONE = "ir_done"
        private const val IR_SAVED = "ir_saved"
        private const val IR_SOURCE = "ir_source"
        private const val IR_MEDIUM = "ir_medium"
        private const val IR_CAMPAIGN = "ir_campaign"
        private const val IR_CONTENT = "ir_content"
        private const val IR_TERM = "ir_term"
        private const val TRANSACTION_PREFIX = "transaction_"

        @Volatile
        private var instance: SocAnalyticsPref? = null

        fun getInstance(context: Context): SocAnalyticsPref =
            instance ?: synchronized(this) {
                instance ?: SocAnalyticsPref(context.applicationContext ?: context).also { instance = it }
            }
    }
}
