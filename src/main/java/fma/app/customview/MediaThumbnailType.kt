package fma.app.customview

/**
 * Type of media a thumbnail shows
 */
enum class MediaThumbnailType {
    /**
     * Declaration order fixes ordinal() and values(), so reordering changes both.
     */
    POST,
    STORY
}
