/*
 * Handles a failed paging request on a BaseRefresherCore. Depending on the error, it logs
 * analytics, flags a remote refresh, stops, or waits and pages again, with one counter for rate
 * limits and another for other errors.
 */
package fma.app.works.refreshers.core

import retro.falconapi.models.output.BaseFalconOutput

import android.os.Bundle
import app.falcon.App
import app.util.GeneralUtil
import kotlinx.coroutines.delay
import retro.falconapi.errors.FalconError
import retro.falconapi.errors.InvalidQueryHashError
import retro.falconapi.errors.RequestLimitError
import retro.falconapi.errors.RequestLimitWebError

internal suspend fun <REFR : RefreshJob, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB> BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>.pagingListErrorHandler(e: FalconError, tag: String) {
    // Invalid-hash errors are only logged and flagged here. They still fall through to the retry
    // checks below.
    if (e is InvalidQueryHashError) {
        val bm = Bundle().apply {
            putString("totalType", getPagingCursor())
        }
        App.getInstance().mFirebaseAnalytics.logEvent("invalid_hash_event", bm)

        GeneralUtil.setRemoteRefresh(true)
    }

    // Web request limits end paging at once, with no retry.
    if (e is RequestLimitWebError) {
        val bm = Bundle().apply {
            putString("totalType", getActiveUser().followerCount?.toString() ?: "-1")
        }
        App.getInstance().mFirebaseAnalytics.logEvent("request_limit_web", bm)

        GeneralUtil.setRemoteRefresh(true)
        handleError(tag, e)
        return
    }

    if (isFailed()) {
        return
    }

    if (e.isLoginRequired()) {
        handleError(tag, e)
        return
    }

    if (e is RequestLimitError) {
        // For example, with getMaxRetries() of 3, three limit errors are retried and the fourth
        // goes to handleError.
        if (currentCount < getMaxRetries()) {
            currentCount++
            delay(getDelayMillis())
            // The retry re-enters doPaging, so a later failure returns here with the counter
            // already raised.
            doPaging(tag)
        } else {
            handleError(tag, e)
        }
        return
    } // end if RequestLimitError

    // Other errors use the current page value as their retry counter until it reaches
    // getMaxErrors().
    if (getCurrentPage() < getMaxErrors()) {
        setCurrentPage(getCurrentPage() + 1)
        delay(getDelayMillis())
        doPaging(tag)
        return
    } else {
        handleError(tag, e)
        return
    }
}
