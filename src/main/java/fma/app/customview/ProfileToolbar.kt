/*
 * Implements a toolbar that inflates a profile header, with a name, a picture, a tooltip button
 * and a settings icon, and adds it as its only child. setAppUser stores the user, fills the name
 * and picture, and attaches the tap handlers. The settings icon opens a popup menu whose choices
 * are handled in onMenuItemClick. When the remote app-working flag equals "P", no handlers are
 * attached and every menu choice is ignored. The tooltip_id XML attribute sets the tooltip state
 * through setTooltipId.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import de.hdodenhof.circleimageview.CircleImageView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.settings.SettingsActivity
import fma.app.fragments.dialogs.AccountsDialogFragment
import app.util.AppRemoteConfig
import app.util.BaseInjector
import app.util.IntentLauncher
import fma.app.util.extensions.ImageLoader
import fma.app.viewmodels.AppUsersViewModel
import fma.appdata.room.tables.appuser.AppUsers

class ProfileToolbar(context: Context?, attrs: AttributeSet? = null) : Toolbar(context!!, attrs), PopupMenu.OnMenuItemClickListener {

    protected constructor() : this(null)

    private val activityHelper: BaseInjector
    /**
     * Resolved again through the injector on every read.
     */
    val baseActivity: BaseActivity get() = activityHelper.resolveBaseActivity()

    private lateinit var content: View
    private lateinit var rlProfile: RelativeLayout
    private lateinit var profilePic: CircleImageView
    private lateinit var mTitle: TextView
    private lateinit var tooltip: TooltipImageButton
    private lateinit var settings: ImageView

    init {
        activityHelper = BaseInjector(context!!)
        // Inflated with no parent, so the views are looked up on content and the layout is
        // attached explicitly by addView below.
        content = View.inflate(context, R.layout.view_profile_toolbar, null)

        // Profile info
        rlProfile = content.findViewById(R.id.toolbar_profile)
        mTitle = content.findViewById(R.id.tv_username)
        profilePic = content.findViewById(R.id.iv_profile_pic)
        tooltip = content.findViewById(R.id.ib_info)
        if (context != null && attrs !== null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ProfileToolbar, 0, 0)
            // A missing attribute becomes an empty string, which setTooltipId treats as blank and
            // ignores, so the layout's own tooltip visibility remains.
            setTooltipId(a.getString(R.styleable.ProfileToolbar_tooltip_id) ?: "")
            // The TypedArray must be recycled after its values are read.
            a.recycle()
        }

        // Items menu
        settings = content.findViewById(R.id.ib_settings)

        addView(content)
    }

    /**
     * refreshProfileViews and the relog menu title both read this, so setAppUser must run before
     * either of them.
     */
    private lateinit var appUser: AppUsers
    private var profileClickable: Boolean = false

    private fun refreshProfileViews() {
        rlProfile.visibility = View.VISIBLE
        mTitle.visibility = View.VISIBLE

        mTitle.text = appUser.username
        // The HD picture is preferred, profilePicUrl is used when it is null, and the user
        // drawable is the placeholder.
        val imageUrl = appUser.hdProfilePic ?: appUser.profilePicUrl
        ImageLoader.loadImageInActivity(baseActivity, imageUrl, profilePic, R.drawable.user)
        if (AppRemoteConfig.getAppWorking() != "P") {
            // Only when the caller allows it does tapping the profile open the accounts dialog.
            if (profileClickable) {
                rlProfile.setOnClickListener {
                    it.openAccountsDialog()
                }
            }
            settings.setOnClickListener {
                it.showSettingsMenu()
            }
        }
    }


    private val userIdsLiveData: Observer<List<Long>> = Observer { }

    fun setAppUser(appUser: AppUsers, profileClickable: Boolean) {
        this.appUser = appUser
        this.profileClickable = profileClickable
        refreshProfileViews()

        App.getInstance().run {
            // Removing the observer first lets setAppUser be called repeatedly. LiveData rejects
            // the same observer added again under a different owner.
            this.dataRepository.loggedOutPksLiveData.removeObserver(userIdsLiveData)
            this.dataRepository.loggedOutPksLiveData.observe(baseActivity, userIdsLiveData)
        }
    }

    private fun View.openAccountsDialog() {
        AccountsDialogFragment().showDialog(baseActivity)
    }

    private fun View.showSettingsMenu() {
        // The popup is anchored to the tapped settings icon, and the toolbar itself handles the
        // item clicks.
        val popup = PopupMenu(this@ProfileToolbar.context, this)
        popup.setOnMenuItemClickListener(this@ProfileToolbar)
        popup.menuInflater.inflate(R.menu.menu_settings, popup.menu)
        val relogItem = popup.menu.findItem(R.id.menu_relog)
        // Fills the relog item's format string with the current username.
        relogItem.title = String.format(content.resources.getString(R.string.relog_for), appUser.username)
        popup.show()
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        var used = true
        // This check runs before dispatch, so no menu action runs while the flag equals "P".
        if (AppRemoteConfig.getAppWorking() == "P") return false
        when (item!!.itemId) {
            R.id.menu_contact -> {
                val intent = IntentLauncher.createEmailIntent()
                baseActivity.startActivity(Intent.createChooser(intent, baseActivity.getString(R.string.send_email)))
            }
            R.id.menu_settings -> {
                val intent = Intent(baseActivity, SettingsActivity::class.java)
                baseActivity.startActivity(intent)
            }
            R.id.menu_relog -> {
                getViewModel(AppUsersViewModel::class.java).reloginOrLogout(baseActivity, FalconLoginWebViewActivity.requestCodeRelogin)

            }
            else -> used = false
        }
        // Returns true only for the contact, settings and relog items.
        return used
    }

    fun setTooltipId(id: String) {
        if (id.isBlank()) return
        // "none" hides the tooltip, while any other non-blank id shows it and passes the id on.
        if (id == "none") {
            tooltip.visibility = View.GONE
        } else {
            tooltip.visibility = View.VISIBLE
            tooltip.setInfoId(id)
        }
    }

    /**
     * Delegates to the injector, which resolves the ViewModel for the current activity.
     */
    fun <T : ViewModel> getViewModel(clazz: Class<T>): T = activityHelper.getViewModel(clazz)

}
