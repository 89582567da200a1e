/*
 * Describes each tracked activity kind: the string code it is stored under, whether it shows on
 * the home page and main screen, its header, second header and explanation string resources, and
 * whether it needs pro. Each constant can query its own new-activity count for an account.
 * PROFILE_VIEWERS and BLOCKED_BY also get remote-configured extra explanation text and optional
 * bold styling.
 */
package fma.app.enums

import app.falcon.App
import app.util.RemoteConfigParam
import fma.app.R
import fma.appdata.room.dao.getNewActivityCount

/**
 * The defaults leave a constant off both home and main screens, with 0 for every string resource
 * and proNeeded true, which is exactly how UNVIEWED_BY is set up.
 */
enum class ActivityTypes(val value: String, val showInHomePage:Boolean = false, val showMain:Boolean=false, val textHeader:Int = 0, val textHeader2:Int = 0, val textExplanation:Int = 0, val proNeeded:Boolean = true) {

    /**
     *
    "UNFOLLOWED" -> 6
    "UNFOLLOWED_BY" -> 3
    "BLOCKED_BY" -> 2
    "PROFILE_VIEWERS" -> 1
    "COMMENTED_BY" -> 10
    "UNCOMMENTED_BY" -> 9
    "LIKED_BY" -> 8
    "UNLIKED_BY" -> 7
    "FOLLOWED_BY" -> 4
    "FOLLOWED" -> 5
    "VIEWED_BY" -> 11
    "UNVIEWED_BY" -> 12
     */

    //profile
    PROFILE_VIEWERS("1", showInHomePage = true, showMain = true, textHeader = R.string.profile_viewers, textHeader2 = R.string.profile_viewers_exp,textExplanation = R.string.profile_viewers_text, proNeeded = true),
    BLOCKED_BY("2", showInHomePage = true, showMain = true, textHeader = R.string.blockers, textHeader2 = R.string.blockers_exp, textExplanation = R.string.blockers_text, proNeeded = true),
    //media
    UNFOLLOWED_BY("3",showInHomePage = true,showMain = true, textHeader = R.string.new_unfollows, textHeader2 = R.string.new_unfollows_exp, textExplanation = R.string.new_unfollows_text, proNeeded = true),
    VIEWED_BY("11", showInHomePage = true, showMain = true, textHeader = R.string.viewed_by, textHeader2 = R.string.viewed_by_exp, textExplanation = R.string.viewed_by_text, proNeeded = true),
    /**
     * From here on showMain keeps its false default, so only the four constants above are flagged
     * for the main screen.
     */
    LIKED_BY("8", showInHomePage = true, textHeader = R.string.liked_by, textHeader2 = R.string.liked_by_exp, textExplanation = R.string.liked_by_text, proNeeded = true),
    UNLIKED_BY("7", showInHomePage = true, textHeader = R.string.unliked_by, textHeader2 = R.string.unliked_by_exp, textExplanation = R.string.unliked_by_text, proNeeded = true),
    COMMENTED_BY("10", showInHomePage = true, textHeader = R.string.commented_by, textHeader2 = R.string.commented_by_exp, textExplanation = R.string.commented_by_text, proNeeded = true),
    UNCOMMENTED_BY("9", showInHomePage = true, textHeader = R.string.uncommented_by, textHeader2 = R.string.uncommented_by_exp, textExplanation = R.string.uncommented_by_text, proNeeded = true),
    //relationship
    FOLLOWED_BY("4", showInHomePage = true, textHeader = R.string.new_followed_by, textHeader2 = R.string.new_followed_by_exp, textExplanation = R.string.new_followed_by_text, proNeeded = true),
    /**
     * FOLLOWED and UNFOLLOWED set showInHomePage to false explicitly; with UNVIEWED_BY they are
     * the only constants kept off the home page.
     */
    FOLLOWED("5", showInHomePage = false, textHeader = R.string.followed, textHeader2 = R.string.new_follow_exp, textExplanation = R.string.new_follow_text, proNeeded = true),
    UNFOLLOWED("6", showInHomePage = false, textHeader = R.string.unfollowed, textHeader2 = R.string.new_unfollow_exp, textExplanation = R.string.new_unfollow_text, proNeeded = true),

    //other
    UNVIEWED_BY("12");

    /**
     * The default account is read from the app's current user at each call, not once. The
     * activities DAO is then queried with that account id and this constant.
     */
    fun getLiveCountData(activeAccountId: Long = App.getInstance().dataRepository.appContextData.currentUser) = App.getInstance().mDb.activitiesAUDao().getNewActivityCount(activeAccountId, this)

    /**
     * Only PROFILE_VIEWERS and BLOCKED_BY have extra text, each read from its own field of the
     * remote-config explanations value on every call. Every other constant returns an empty
     * string.
     */
    fun extraExplanation():String{
        return if(this == PROFILE_VIEWERS){
            RemoteConfigParam.ActivityExplanationsParam.value.profileViewer
        }else if(this == BLOCKED_BY){
            RemoteConfigParam.ActivityExplanationsParam.value.blocker
        }else{
            ""
        }
    }

    /**
     * Returns true only for those same two constants, and only while the remote-config bold param
     * is at least 1; for example, a value of 0 turns bold off for both.
     */
    fun needsBold():Boolean{
        return (this == PROFILE_VIEWERS || this == BLOCKED_BY) && RemoteConfigParam.ProfileBlockerBoldParam.value >= 1
    }
}
