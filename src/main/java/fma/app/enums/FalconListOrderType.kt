package fma.app.enums

/**
 * Types of order for any kind of falcon list
 */
enum class FalconListOrderType(val value: Int) {
    /**
     * Order list depending on Following Status
     */
    FOLLOWING(1), FOLLOWER(2),
    /**
     * Order list depending on number of Likes supplied from user
     */
    LIKER(3),
    /**
     * Order list depending on number of Story Views supplied from user
     */
    VIEWER(4),
    /**
     * Order list depending on number of Comments supplied from user
     */
    COMMENTER(5)
}
