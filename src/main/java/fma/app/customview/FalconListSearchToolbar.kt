/*
 * Provides a toolbar whose search box, title and settings popup menu report user actions into a
 * shared UiStateViewModel. Both ViewModels come from BaseInjector, and because properties
 * initialise in declaration order, they exist before the init block calls setupViews. Typing posts
 * the query as titleText, closing the search clears it, and opening it is blocked with a buy-pro
 * dialog when no subscription SKUs are held. Popup menu choices post true to one of the view
 * model's visibility LiveData, and observed subtitleText changes are copied into the title.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import app.util.AppRemoteConfig
import app.util.BaseInjector
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.viewmodels.UiStateViewModel
import fma.app.viewmodels.UserListFilterViewModel

class FalconListSearchToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Toolbar(context, attrs, defStyle), PopupMenu.OnMenuItemClickListener {

    private lateinit var contentView: View
    private lateinit var titleView: TextView
    private lateinit var searchView: SearchView
    private lateinit var settingsButton: ImageView
    private val activityProvider = BaseInjector(context)

    /**
     * Read each time the popup opens, so setIsAppUser only affects popups shown afterwards; false
     * hides the refresh_viewers item.
     */
    private var isAppUser = true

    private val viewModel = obtainViewModel(UiStateViewModel::class.java)
    /**
     * Used only to choose the type of buy-pro dialog shown when search is opened without a
     * subscription.
     */
    private val viewModelFactory = obtainViewModel(UserListFilterViewModel::class.java)

    init {
        setupViews()
    }

    fun <T : ViewModel> obtainViewModel(modelClass: Class<T>): T =
        activityProvider.getViewModel(modelClass)

    private fun setupViews() {
        contentView = View.inflate(context, R.layout.toolbar_search, this)
        searchView = contentView.findViewById(R.id.search_view)
        titleView = contentView.findViewById(R.id.tv_title)
        settingsButton = contentView.findViewById(R.id.settings)
        settingsButton.setOnClickListener {
            val popup = PopupMenu(context, it)
            // Item clicks are handled by this toolbar itself through onMenuItemClick.
            popup.setOnMenuItemClickListener(this)
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.menu_search_list, popup.menu)
            if (!isAppUser)
                popup.menu.findItem(R.id.refresh_viewers).isVisible = false
            popup.show()
        }
        searchView.setOnCloseListener {
            titleView.visibility = VISIBLE
            viewModel.titleText.postValue("")
            // Returning false lets SearchView carry out its own close behaviour after the title is
            // restored.
            false
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // A null query is posted as an empty string, so observers never receive null from
                // here.
                viewModel.titleText.postValue(query ?: "")
                return true
            }
        })
        searchView.setOnSearchClickListener {
            if (SubscriptionStore.hasSubscriptionSkus().not()) {
                getBaseActivity().showBuyProDialog(viewModelFactory.getBuyProDialogType())
                // Collapses the search back to its icon, and the early return keeps the title
                // visible.
                searchView.isIconified = true
                return@setOnSearchClickListener
            }
            titleView.visibility = GONE
        }
        // Observed with the activity as lifecycle owner, so updates stop when that activity's
        // lifecycle ends.
        viewModel.subtitleText.observe(getBaseActivity()) {
            setTitle(it)
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // When the remote config value equals "P", no item is acted on and the click is reported
        // as unhandled.
        if (AppRemoteConfig.getAppWorking() == "P") return false

        // A null item throws here, and ids other than the three refresh entries return false.
        when (item!!.itemId) {
            R.id.refresh_commenters -> viewModel.errorVisible.postValue(true)
            R.id.refresh_viewers -> viewModel.emptyVisible.postValue(true)
            R.id.refresh_likers -> viewModel.progressVisible.postValue(true)
            else -> return false
        }
        return true
    }

    fun setIsAppUser(isAppUser: Boolean) {
        this.isAppUser = isAppUser
    }

    fun setTitle(title: String) {
        titleView.setText(title)
    }

    fun getBaseActivity(): BaseActivity = activityProvider.resolveBaseActivity()
}
