package fma.app.enums

/**
 * Account actions; each value string equals its constant name.
 */
enum class FalconAction(val value:String) {
    BLOCK("BLOCK"),
    UNBLOCK("UNBLOCK"),
    FOLLOW("FOLLOW"),
    UNFOLLOW("UNFOLLOW")
}
