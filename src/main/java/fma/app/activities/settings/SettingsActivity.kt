/*
 * Shows the settings screen with a title-style toolbar, the settings layout and the settings
 * title.
 */
package fma.app.activities.settings

import android.os.Bundle
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ToolbarMode

class SettingsActivity : BaseActivity() {
    override fun toolbarMode() = ToolbarMode.TITLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setTitle(R.string.settings)
    }
}
