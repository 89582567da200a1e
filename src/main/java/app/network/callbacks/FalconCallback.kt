/*
 * Adapts a Retrofit Callback into a success lambda, an optional failure lambda and an optional
 * ResponseListener. A network throwable and a non-2xx response both become a FalconError through
 * ErrorParser. Each outcome goes to the listener first and then to the matching lambda.
 */
package app.network.callbacks

import app.network.api.ResponseListener
import retro.falconapi.errors.ErrorParser
import retro.falconapi.errors.FalconError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FalconCallback<T>(private val success: (Response<T>) -> Unit, private val failureHandler: ((FalconError) -> Unit)?, private val startTime: Long, private val listener: ResponseListener?) : Callback<T>{
    override fun onFailure(call: Call<T>, t: Throwable) {
        val error = ErrorParser.fromThrowable(t)
        listener?.onError(error, startTime, call.request())
        failureHandler?.invoke(error)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Only 2xx codes count as success, and any other code goes down the error path.
        if(response.isSuccessful){
            // The body can be null, for example on a 204, so listeners get Any?.
            listener?.onSuccess(response.body(), startTime, call.request())
            success(response)
        }else{
            val error = ErrorParser.fromResponse(response.errorBody(), response.code())
            listener?.onError(error, startTime, call.request())
            failureHandler?.invoke(error)
        }
    }
}
