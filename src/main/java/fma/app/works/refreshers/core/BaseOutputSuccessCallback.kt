/*
 * Resumes a waiting coroutine with the response body viewed as BaseFalconOutput, or with
 * UnknownFalconError when the body is null, so one success callback can serve any call whose
 * output has that base type.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.UnknownFalconError
import retro.falconapi.models.output.BaseFalconOutput
import retrofit2.Response

internal class BaseOutputSuccessCallback(
    private val refresher: BaseRefresherCore<*, *, *, *>,
    private val cont: Continuation<Any?>
) : (Response<*>) -> Unit {

    override fun invoke(it: Response<*>) {

        val output: BaseFalconOutput? = it.body() as BaseFalconOutput?

        if(output == null) cont.resumeWithException(UnknownFalconError())
        else cont.resume(output)
    }

}
