/*
 * Shared base for the app's screens: once a subclass's onCreate has set the content view,
 * onPostCreate wires keyboard hiding on the root coordinator, then the toolbar chosen by
 * toolbarMode, then the back button. Subclasses pick a toolbar variant by overriding toolbarMode,
 * and setTitle, setupToolbar and getToolbar all find the toolbar through that mode's id. An
 * activity-scoped AppUsersViewModel drives the progress overlay on rootView and, in current-user
 * mode, the profile toolbar. It also gates the buy-pro dialog on billing state, requests
 * permissions and logs six lifecycle callbacks to Crashlytics.
 */
package fma.app.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.falcon.App
import fma.app.R
import fma.app.billing.SubscriptionStore
import fma.app.customview.ProfileToolbar
import fma.app.enums.BuyProDialogType
import fma.app.enums.ToolbarMode
import fma.app.fragments.dialogs.buypro.BuyProDialogFragment
import fma.app.viewmodels.AppUsersViewModel
import fma.appdata.room.tables.appuser.AppUsers
import fma.repository.DataRepository
import app.util.GeneralUtil
import app.util.KeyboardUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics

open class BaseActivity : AppCompatActivity() {

    /**
     * Filled on the first successful read of rootView and reused after that.
     */
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Last pro dialog shown from this screen; isBuyProDialogShown reports whether it is non-null,
     * and clearBuyProDialog resets it.
     */
    private var buyProDialog: BuyProDialogFragment? = null
    // Set once a refresh for a tracked user is queued from this screen.
    var isRefreshing = false


    private fun setupBackButton() {
        val backButton = findViewById<View>(R.id.back_button)
        // Layouts with no back_button view get null here, and no listener is set.
        backButton?.setOnClickListener(::onBackButtonClick)
    }

    /**
     * Created lazily on first use and scoped to this activity, so it survives configuration
     * changes.
     */
    val viewModel by viewModels<AppUsersViewModel>()

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }

    /**
     * Hands rootView to the view model, which decides when the progress overlay goes away; delayed
     * is passed through unchanged.
     */
    fun dismissProgressInActivity(delayed: Boolean = false) {
        viewModel.updateProgress(rootView, delayed)
    }

    /**
     * In TITLE mode the text goes into the toolbar's own tv_title, because setupToolbar turns off
     * the action bar title; super still stores it, so later reads of title return it.
     */
    override fun setTitle(title: CharSequence?) {
        if (toolbarMode() == ToolbarMode.TITLE) {
            val toolbar = findViewById<Toolbar>(toolbarMode().toolbarId)
            val tvTitle = toolbar.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = title
        }
        super.setTitle(title)
    }


    // Style the toolbar as necessary
    fun setupToolbar() {
        val mode = toolbarMode()
        if (mode == ToolbarMode.NONE) {
            return
        }
        // The action bar title is hidden because each mode shows its own content inside the
        // toolbar.
        val toolbar = findViewById<Toolbar>(mode.toolbarId)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        if (mode == ToolbarMode.CURRENT_USER) {
            // With this activity as owner, every change of the current user re-renders the profile
            // toolbar until the activity is destroyed.
            viewModel.currentAppUserLiveData.observe(this) { appUser: AppUsers? ->
                updateToolbarUser(
                    toolbar,
                    appUser
                )
            }
        } else if (mode == ToolbarMode.WEB_VIEW) {
            if (supportActionBar != null) {
                // BlendModeColorFilter exists only from API 29; older devices get the PorterDuff
                // overload, and both tint the navigation icon grayer.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (toolbar.navigationIcon != null){
                        toolbar.navigationIcon!!.colorFilter = BlendModeColorFilter(
                            ContextCompat.getColor(this, R.color.grayer),
                            BlendMode.SRC_ATOP
                        )
                    }
                } else {
                    if (toolbar.navigationIcon != null){
                        toolbar.navigationIcon!!.setColorFilter(
                            ContextCompat.getColor(this, R.color.grayer),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                }
            }

        } else if (mode == ToolbarMode.TITLE) {
            if (supportActionBar != null) {
                // Copies the title known so far (the label or one set earlier in onCreate) into
                // tv_title.
                toolbar.findViewById<TextView>(R.id.tv_title).text = title
            }
        } else if (mode == ToolbarMode.SEARCH_FALCON_LIST) {
            // Nothing to set up for this mode
        }
    }

    private fun updateToolbarUser(toolbar: Toolbar, appUser: AppUsers?) {
        // A null user leaves the toolbar unchanged, and so does a toolbar that is not a
        // ProfileToolbar.
        appUser?.let {
            (toolbar as? ProfileToolbar)?.setAppUser(it, true)
        }
    }

    fun hideProgress() {
        dismissProgressInActivity()
    }

    // Style the design layout as necessary
    override fun onPostCreate(savedInstanceState: Bundle?) {
        // This runs after the subclass's onCreate has set the layout, so rootView and the toolbar
        // can be found; rootView throws if the layout has no coordinatorView.
        KeyboardUtil.setupTouchToHideKeyboard(rootView, this)
        setupToolbar()
        setupBackButton()
        super.onPostCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code starts the rating manager; every other result only reaches super.
        if (requestCode == 1230) {
            App.getInstance().socRateManager.run(this)
        }
    }

    // Finds the view lazily on first access
    fun <ViewT : View> lazyFindView(@IdRes idRes: Int): Lazy<ViewT> {
        // NONE skips locking, so the value must be read on the main thread; a read before the
        // layout is set keeps that early lookup for good.
        return lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewT>(idRes) }
    }

    val rootView: ViewGroup
        get() {
            if (coordinatorLayout == null) {
                coordinatorLayout = findViewById(R.id.coordinatorView)
            }
            // Lookups repeat until the view is found; after that the cached instance is returned
            // even if the content view is replaced.
            return coordinatorLayout ?: throw IllegalStateException("Need coordinator as top layout")
        }

    /**
     * Subclasses override this to pick a toolbar; with NONE, setupToolbar returns at once.
     */
    protected open fun toolbarMode(): ToolbarMode {
        return ToolbarMode.NONE
    }

    /**
     * Returns true only if the permission is already granted; otherwise it starts the system
     * request and returns false, and the caller gets the answer in onRequestPermissionsResult
     * under the same requestCode.
     */
    fun ensurePermission(permission: String, requestCode: Int): Boolean {
        return if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            false
        } else {
            true
        }
    }

    protected fun <T : Toolbar> getToolbar(): T {
        val toolbarId = toolbarMode().toolbarId
        // T must match the toolbar class inflated under the mode's id, because the result is cast
        // without a check.
        return findViewById(toolbarId)
    }

    fun showBuyProDialog(
        type: BuyProDialogType? = null,
        onDimissListener: DialogInterface.OnDismissListener? = null
    ) {
        // 1. Check sku details exist
        val skuDetailsMap = DataRepository.productSkuDetailsLiveData.value
        // Missing product details start a reload, but the dialog does not wait for it and can open
        // before the details arrive.
        if (skuDetailsMap.isNullOrEmpty()) {
            App.getInstance().billingClientLifecycle.loadSkuDetails()
        }

        // 2. Check that we don't have any subscriptions already
        if (!SubscriptionStore.hasSubscriptionSkus()) {
            // 3. If it is all good, create and show
            buyProDialog?.dismiss()
            // An earlier dialog is dismissed first, so only one is tracked; when a subscription is
            // already recorded, none of this runs.
            buyProDialog = BuyProDialogFragment.newInstance(type)
            buyProDialog?.showDialog(this)
            // The listener is attached to the instance that was just shown.
            onDimissListener?.let(buyProDialog!!::setOnDismissListener)
        }
    }

    fun isBuyProDialogShown(): Boolean {
        // Stays true after the dialog is dismissed, until clearBuyProDialog is called.
        return buyProDialog != null
    }

    open fun clearBuyProDialog() {
        buyProDialog = null
    }

    // Publishes the subscription state as billing last reported it, e.g. after the pro dialog closes.
    fun refreshProStatus() {
        // postValue lets this run from any thread; observers get the value on the main thread.
        App.getInstance().dataRepository.proStatusLiveData.postValue(SubscriptionStore.hasSubscriptionSkus())
    }

    fun showBasicMessageDialog(@StringRes text: Int, buttonTitle: String? = null) {
        showBasicMessageDialog(getString(text), buttonTitle)
    }

    fun showBasicMessageDialog(text: String, buttonTitle: String? = null) {
        GeneralUtil.showDialog(text, this, buttonTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // canonicalName of the runtime class names the concrete subclass, which gives each screen
        // its own trail in crash logs.
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} created")
    }

    override fun onStart() {
        super.onStart()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} started")
    }

    override fun onResume() {
        super.onResume()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} resumed")
    }

    override fun onPause() {
        super.onPause()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} paused")
    }

    override fun onStop() {
        super.onStop()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} stopped")
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} destroyed")
    }

    fun hideSystemUi() {
        window.decorView.apply {
            // Assigning replaces all other visibility flags on the decor view with only
            // FULLSCREEN.
            systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    fun attachViewModelToLayout() {
        // Reads rootView, so it must run after the content view is set.
        viewModel.showProgressNested(rootView)
    }

    companion object
}
