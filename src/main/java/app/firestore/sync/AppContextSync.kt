package app.firestore.sync

import app.falcon.App
import app.firestore.documents.AppContextDocument
import app.firestore.documents.AppContextReference
import fma.app.BuildConfig
import retro.falconapi.models.output.singletons.UserAgent

/**
 * Keeps this device's AppContext document (keyed by the device id hash) up to date.
 */
object AppContextSync {

    fun getAppContextDocument(): AppContextReference =
        App.getInstance().fireStoreController.getAppContextCollection()
            .getDocument(App.getInstance().dataRepository.appContextData.deviceIdHash.toString())

    /**
     * Writes the device, app version, user agent and signed-in accounts; a failed write is dropped.
     */
    @JvmStatic
    fun updateAppContext() {
        val contextData = App.getInstance().dataRepository.appContextData
        val document = AppContextDocument().apply {
            deviceId = contextData.deviceId
            deviceIdHashString = contextData.deviceIdHash.toString()
            versionCode = BuildConfig.VERSION_CODE
            falconUserAgent = UserAgent.getInstance().toString()
            signedInFalconUsers = App.getInstance().dataRepository.allUserPks
        }
        getAppContextDocument().setAsync(document, callback = null)
    }

    fun updateSignedInUsers(pks: List<Long>) {
        getAppContextDocument().createBuilder().withSignedInFalconUsers(pks).commit(null)
    }
}
