package fma.app.works.refreshers.core

import android.os.Bundle
import app.falcon.App
import app.util.AppUtil
import kotlinx.coroutines.delay
import retro.falconapi.errors.FalconError
import retro.falconapi.errors.InvalidQueryHashError
import retro.falconapi.errors.RequestLimitError
import retro.falconapi.errors.RequestLimitWebError

/**
 * An invalid query hash is logged and flagged but still falls through to the retry rules below; a
 * web request limit fails the list at once.
 */
internal suspend fun <REFR: Any, MEMLIST: Any, PAGINGOUTPUT, DB: Any> BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>.pagingListErrorHandler(e: FalconError, tag: String) {
    if (e is InvalidQueryHashError) {
        val bm = Bundle().apply {
            putString("totalType", getPagingCursor())
        }
        App.getInstance().firebaseAnalytics.logEvent("invalid_hash_event", bm)

        AppUtil.setRefreshFlag(appUserPk)
    }

    if (e is RequestLimitWebError) {
        val bm = Bundle().apply {
            putString("totalType", activeUser.followerCount?.toString() ?: "-1")
        }
        App.getInstance().firebaseAnalytics.logEvent("request_limit_web", bm)

        AppUtil.setRefreshFlag(appUserPk)
        failList()
        return
    }

    // Once the list has failed, no further retry is scheduled.
    if (isFailedOf()) {
        return
    }

    if (e.isLoginRequired) {
        failList()
        return
    }

    // Request-limit retries use their own counter against requestLimitRetries, separate from the
    // general counter below.
    if (e is RequestLimitError) {
        if (currentCountOf < requestLimitRetries) {
            currentCountOf++
            delay(delayMillis)
            callDoPaging(tag)
        } else {
            failList()
        }
        return
    } // end if RequestLimitError

    // Any other error retries after delayMillis while getCurrentPage() is below maxErrors, so at
    // most maxErrors retries.
    if (getCurrentPage() < maxErrors) {
        setCurrentPage(getCurrentPage() + 1)
        delay(delayMillis)
        callDoPaging(tag)
        return
    } else {
        failList()
        return
    }
}
