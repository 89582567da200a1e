package fma.app.models

import androidx.annotation.Keep

/**
 * A model is consistent only with a non-blank title and explanation, plus at least one of url or
 * defImageAsset.
 */
@Keep
data class ProDialogContentModel constructor(
    val title: String,
    val explanation: String,
    val url: String,
    /**
     * Single page id this page is listed under; see also [pageIdList].
     */
    val pageId: String?=null,
    /**
     * Page ids this page is listed under; see also [pageId].
     */
    val pageIdList: List<String> = emptyList(),
    val defImageAsset: String
) {
    /**
     * @return whether this object has all the properties necessary for valid functionality, and
     * is well-populated in fact.
     */
    fun isConsistent():Boolean=title.isNotBlank() && explanation.isNotBlank()
            && (url.isNotBlank() || defImageAsset.isNotBlank())
}
