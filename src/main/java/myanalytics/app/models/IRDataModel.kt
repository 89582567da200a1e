package myanalytics.app.models

/**
 * The campaign fields of the install referrer (its utm_* parameters).
 */
data class IRDataModel(
    val source: String?,
    val medium: String?,
    val campaign: String?,
    val utmContent: String?,
    val utmTerm: String?
)
