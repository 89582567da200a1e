/*
 * Resumes the app user's user-info request with the response body, which ends the blocker check
 * with no activity. A null body makes !! throw here before cont is resumed.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import retrofit2.Response

internal class UserInfoSuccessCallback(
    private val cont: Continuation<UserInfoContainerFalconOutput?>
) : (Response<UserInfoContainerFalconOutput>) -> Unit {

    override fun invoke(it: Response<UserInfoContainerFalconOutput>) {

        val output: UserInfoContainerFalconOutput = it.body()!!

        cont.resume(output)
    }

}
