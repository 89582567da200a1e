package retro.falconapi.models.output.kt

import retro.falconapi.models.output.BaseFalconOutput

/**
 * Answer of the archive day shells call: one item per archived day.
 */
data class ArchivedItemsRootObject(
    val items: List<ArchivedItem>
) : BaseFalconOutput()
