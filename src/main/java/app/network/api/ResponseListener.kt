/*
 * A sink for every call finished through FalconCallback, given the request and its start time.
 */
package app.network.api

import okhttp3.Request
import retro.falconapi.errors.FalconError

interface ResponseListener {
    fun onSuccess(data: Any?, startTime: Long, request: Request)
    fun onError(error: FalconError, startTime: Long, request: Request)
}
