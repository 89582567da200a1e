/*
 * Lists the toolbar modes a screen can use, each with a toolbar view ID.
 */
package fma.app.enums

import androidx.annotation.IdRes
import fma.app.R

/**
 * No entry passes an ID, so every mode resolves to R.id.toolbar.
 */
enum class ToolbarMode (@IdRes val toolbarId:Int = R.id.toolbar)
{
    CURRENT_USER,
    TITLE,
    WEB_VIEW,
    SEARCH_FALCON_LIST,
    NONE
}
