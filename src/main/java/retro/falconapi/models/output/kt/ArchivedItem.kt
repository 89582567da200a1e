package retro.falconapi.models.output.kt

/**
 * One archived day: id is passed to the reels media call, media_count counts its stories.
 */
data class ArchivedItem(
    val id: String,
    val media_count: Int
)
