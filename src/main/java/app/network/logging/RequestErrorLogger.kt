/*
 * Logs request outcomes for selected users: on success or error it writes a REQUEST_ERROR log with
 * the request URL, but only when the remote-config PksToLogParam list holds the request's pk. An
 * error that requires login first reports the pk as logged out through the app's dataRepository,
 * whatever the remote list holds.
 */
package app.network.logging

import app.network.api.ResponseListener
import app.falcon.App
import app.firestore.documents.LogType
import fma.app.models.RemotePksToLog
import app.util.GeneralUtil
import app.util.LogWriter
import app.util.RemoteConfigParam
import okhttp3.Request
import retro.falconapi.errors.FalconError

class RequestErrorLogger : ResponseListener {

    override fun onSuccess(responseObject: Any?, pk: Long, request: Request) {
        if ((RemoteConfigParam.PksToLogParam.value as RemotePksToLog).pks.contains(pk)) {
            // runCatching swallows any failure from gson serialization or from saving, so logging
            // never throws back into the caller.
            runCatching {
                LogWriter.saveLog(
                    LogType.REQUEST_ERROR,
                    pk, GeneralUtil.gson.toJson(responseObject), data1 = request.url.toString()
                )
            }
        }
    }

    override fun onError(error: FalconError, pk: Long, request: Request) {
        if (error.isLoginRequired()) {
            App.getInstance().dataRepository.userLoggedOut(pk)
        }
        if ((RemoteConfigParam.PksToLogParam.value as RemotePksToLog).pks.contains(pk)) {
            runCatching {
                LogWriter.saveLog(
                    LogType.REQUEST_ERROR,
                    pk,
                    "${error::class.java.canonicalName}: ${error.falconErrorMessage ?: ""}",
                    data1 = request.url.toString()
                )
            }
        }
    }
}
