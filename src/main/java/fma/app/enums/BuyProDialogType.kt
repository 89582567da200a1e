/*
 * Names each place a buy-pro dialog can be opened from, pairing a numeric code with a short
 * lowercase type name. Codes run from 0 to 20 without gaps, so each value equals its constant's
 * declaration position.
 */
package fma.app.enums

enum class BuyProDialogType(val value:Int, val typeName:String) {
    ACTIVITY_LIST(0, "activitylist"),
    USER_LIST(1, "userlist"),
    STORY_ORDER(2, "storyorder"),
    POST_ORDER(3, "postorder"),
    STORY_VIEW(4, "storyview"),
    ACC_GRAPH(5, "accountgraph"),
    STORY_INSIGHT(6, "storyinsight"),
    POST_INSIGHT(7, "postinsight"),
    USER_PROFILE(8,"userprofile"),
    ADD_ACCOUNT(9,"addaccount"),
    ACTIVITY_LIST_TRACKING(10,"activitylisttracking"),
    TRACK_ADD(11,"trackadd"),
    PROFILE_MEDIA_COUNT(12,"fprofilemediacount"),
    TRACKER_GRAPH(13,"trackgraph"),
    USER_LIST_ADMIRER(14,"ulsecretadmirers"),
    USER_LIST_GHOST(15,"ulghost"),
    USER_LIST_LIKER(16,"ullikers"),
    USER_LIST_COMMENTER(17,"ulcommenters"),
    USER_LIST_VIEWER(18,"ulviewers"),
    AL_BLOCKERS(19,"acblockers"),
    AL_PROFILE_VIEWER(20,"acprofileviewer")
}
