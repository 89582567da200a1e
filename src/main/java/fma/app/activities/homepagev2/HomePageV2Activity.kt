/*
 * Runs the tabbed home screen and the overlays shown on top of it: an info banner, a countdown
 * promo banner and a relogin-or-logout dialog. Most state arrives through LiveData: the app user
 * list, the current user, the logged-out pks, subscription status and promo parameters, each
 * observed with this activity as lifecycle owner. onCreate must set up the tabs and tab listener
 * before setupViewPager runs, because the pager reads the tab count and attaches that listener.
 * onPostCreate then handles any deep link, prepares the promo banner and starts refresh checks,
 * while onActivityResult reacts to the login web view's results.
 */
package fma.app.activities.homepagev2

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.SkuDetails
import com.google.android.material.tabs.TabLayout
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.publicpage.SplashActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.billing.InAppSKUConstants
import fma.app.billing.SubscriptionStore
import fma.app.customview.PromoCountDownBannerData
import fma.app.customview.PromoCountDownBannerView
import fma.app.enums.FalconListItem
import fma.app.enums.PageDeepLinks
import fma.app.enums.ToolbarMode
import fma.app.fragments.dialogs.buypro.BuyProDialogFragment
import fma.app.models.PromoParamsAbstract
import fma.app.models.UserListFilterModel
import app.util.RemoteConfigParam
import app.util.TabColorListener
import fma.app.util.extensions.setSlowScroller
import fma.app.viewmodels.AccountListViewModel
import fma.app.viewmodels.HomePageOverlayViewModel
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.appdata.room.tables.appuser.AppUsers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomePageV2Activity : BaseActivity() {
    override fun toolbarMode(): ToolbarMode = ToolbarMode.NONE

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: HomePageV2TabBarLayout
    private lateinit var adapter: HomePageV2PagerAdapter
    private lateinit var tabSelectedListener: TabColorListener

    /**
     * Most recently built relogin-or-logout dialog; it is dismissed before a replacement is built,
     * or when the current user is no longer in the logged-out list.
     */
    private var dialog: AlertDialog? = null

    private val homeViewModel by viewModels<HomePageOverlayViewModel>()
    private val accountListViewModel by viewModels<AccountListViewModel>()


    private lateinit var lyInfoHome: RelativeLayout

    private lateinit var tvInfoHome: AppCompatTextView
    private lateinit var ivInfoHomeClose: AppCompatImageView
    private lateinit var promoBanner: PromoCountDownBannerView

    /**
     * Routes results from FalconLoginWebViewActivity by request code, and most branches act only
     * on RESULT_OK. For relogin, any other result hands the same relogin request code back to
     * reloginOrLogout instead of being ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FalconLoginWebViewActivity.requestCodeAddAccount && resultCode == RESULT_OK) {
            accountListViewModel.emitAdd()
        } else if (requestCode == FalconLoginWebViewActivity.requestCodeLogin && resultCode == RESULT_OK) {
            homeViewModel.openHomePage(this)
        } else if (requestCode == FalconLoginWebViewActivity.requestCodeRemoveAccount && resultCode == RESULT_OK) {
            if (data != null) {
                // The "pk" extra defaults to 0, so a missing extra and a zero pk are both treated
                // as no account, and nothing is removed or emitted.
                if (data.getLongExtra("pk", 0) != 0L) {
                    viewModel.removeUser(data.getLongExtra("pk", 0))
                    accountListViewModel.emitChange()
                }
            }
        } else if (requestCode == FalconLoginWebViewActivity.requestCodeRelogin) {
            if (resultCode == RESULT_OK) {
                homeViewModel.openHomePage(this)
            } else {
                viewModel.reloginOrLogout(this, FalconLoginWebViewActivity.requestCodeRelogin)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page_v2)

        lyInfoHome = findViewById(R.id.ly_info_home)
        tvInfoHome = findViewById(R.id.tv_info_home)
        ivInfoHomeClose = findViewById(R.id.iv_info_home_close)

        promoBanner = findViewById(R.id.promoBanner)

        viewPager = findViewById(R.id.pager)
        tabLayout = findViewById(R.id.tabLayout)


        // Must run before setupViewPager, which sizes the adapter from getTabCount().
        // tabSelectedListener is lateinit, so it also has to be assigned before setupViewPager
        // attaches it.
        tabLayout.setupTabs()
        tabSelectedListener = TabColorListener(viewPager, true, R.color.color_on_secondary)

        setupViewPager()
        bindInfoClickListeners()

        // When the app users map to an empty or null pk list, no account is left, and the user is
        // sent back to the splash screen.
        viewModel.appUsersLiveData.observe(
            this
        ) { redirectToSplashIfEmpty(App.getInstance().dataRepository.toPkList(it)) }

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Each current-user emission re-registers the logged-out observer so that the list is
        // checked against the new user.
        App.getInstance().dataRepository.currentUserLiveData.observe(
            this,
            Observer<AppUsers?> { users: AppUsers? ->
                onUsersLoaded(
                    users
                )
            })
        handleDeepLink()
        preparePromoBanner()
        RefreshWorkerLauncher.checkRefreshesForAppOpen()
    }

    private fun onUsersLoaded(users: AppUsers?) {
        val repository = App.getInstance().dataRepository
        // Removing first stops the same observer from stacking. Observing again makes LiveData
        // deliver its latest value to the observer, so onUserListChanged runs against the current
        // user right away.
        repository.loggedOutPksLiveData.removeObserver(userListObserver)
        repository.loggedOutPksLiveData.observe(this, userListObserver)
    }

    private fun preparePromoBanner() {

        val repo = App.getInstance().dataRepository
        // A true value hides the promo banner even if the promo observer below has just shown it.
        repo.subscriptionEndedLiveData.observe(this) {
            if (it == true) {
                promoBanner.visibility = View.GONE
            }
        }

        // Does nothing until subscription SKU details are loaded, and a later promo emission is
        // needed to try again.
        InAppSKUConstants.isYearlyPromotionAvailable().observe(this, Observer {
            val skuDetails =
                App.getInstance().dataRepository.subscriptionSkuDetailsLiveData.value
                    ?: return@Observer

            // The banner is hidden when there are no promo params, a subscription is already
            // held, showBanner is off, or the params are dummy. A banner already showing is left
            // as it is and not rebound.
            if (it == null || SubscriptionStore
                    .hasSubscriptionSkus() || !it.showBanner || it.isDummy()
            ) {
                promoBanner.visibility = View.GONE
                return@Observer
            }
            // Only a GONE banner is bound, so a VISIBLE or INVISIBLE banner keeps its current
            // countdown.
            if (promoBanner.visibility != View.GONE) {
                return@Observer
            }
            // Both the promo SKU and its original-price SKU need details, because the discount
            // text compares the two. If either is missing, the banner is left as it is.
            val defaultMonthlyDetails = skuDetails[InAppSKUConstants.yearlySkuOriginal]
            val monthlyDetails = skuDetails[InAppSKUConstants.yearlySku]

            if (monthlyDetails == null || defaultMonthlyDetails == null) {
                return@Observer
            }
            // The remaining time and text are computed off the main thread, and the views are
            // changed only inside runOnUiThread. it!! cannot throw here, because the null case
            // returned above.
            GlobalScope.launch {
                val remainingTime = it.calculateRemainingTime()
                val bannerText = buildPromoText(it!!, monthlyDetails, defaultMonthlyDetails)
                val data = PromoCountDownBannerData(
                    remainingTime,
                    bannerText
                )
                runOnUiThread {
                    promoBanner.bindData(
                        data
                    )
                    promoBanner.visibility = View.VISIBLE
                    promoBanner.bringToFront()
                }
            }
        })
        // Two delayed re-checks of promo availability, posted on the banner's handler; any result
        // reaches the banner through the observer above.
        promoBanner.postDelayed({ this.checkYearlyPromoAfterOneSecond() }, 1000L)
        promoBanner.postDelayed({ this.checkYearlyPromoAfterThreeSeconds() }, 3000L)
    }

    /**
     * Kept as a single property instance so onUsersLoaded can remove and re-add this exact
     * observer.
     */
    private val userListObserver = Observer { users: List<Long> ->
        onUserListChanged(
            users
        )
    }

    /**
     * Shows the relogin dialog only when the current user's pk is in the logged-out list. The pk
     * != 0 guard stops a missing current user (pk 0) from matching. Example: list [42, 7] with
     * current pk 42 rebuilds the dialog, while current pk 5 just dismisses it.
     */
    private fun onUserListChanged(users: List<Long>) {
        val currentUser = App.getInstance().dataRepository.currentUserLiveData.value
        val pk = currentUser?.pk ?: 0
        if (users.contains(pk) && pk != 0L) {
            dialog?.dismiss()
            dialog = viewModel.buildReloginOrLogoutDialog(
                this@HomePageV2Activity,
                FalconLoginWebViewActivity.requestCodeRelogin,
                pk
            )
        } else {
            dialog?.dismiss()
        }
    }

    private fun redirectToSplashIfEmpty(users: List<Long>?) {
        if (users == null || users.isEmpty()) {
            val intent = Intent(App.getInstance(), SplashActivity::class.java)
            // The intent is started from the application context, so NEW_TASK is required, and
            // CLEAR_TASK removes this activity and the rest of its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    private fun checkYearlyPromoAfterOneSecond() {
        // The posted callback can fire after finish() has been called, so the check is skipped
        // then.
        if (isFinishing) {
            return
        }
        InAppSKUConstants.checkIfYearlyPromoAvailable()
    }

    private fun checkYearlyPromoAfterThreeSeconds() {
        if (isFinishing) {
            return
        }
        // Same guarded re-check as the one-second callback; this second attempt runs at three
        // seconds.
        InAppSKUConstants.checkIfYearlyPromoAvailable()
    }

    private fun handleDeepLink() {

        val intent: Intent = getIntent()
        val extraString: String? = intent.getStringExtra(PageDeepLinks.getIntentExtraName())

        // The most-likers link opens the user list filtered for the current user, with "openPro"
        // set. Both promo links open the buy-pro dialog directly.
        if (extraString == PageDeepLinks.MOST_LIKER_WITH_PRO_OPEN.value) {
            val intent = Intent(this, UserListNwActivity::class.java)
            intent.putExtra(
                "type", UserListFilterModel.getFromFalconListItem(
                    FalconListItem.MOST_LIKERS,
                    App.getInstance().dataRepository.currentUserLiveData.value!!.pk
                )
            )
            intent.putExtra("openPro", true)
            startActivity(intent)
        } else if (extraString == PageDeepLinks.PROMO_WITH_PRO_OPEN.value || extraString == PageDeepLinks.PROMO_GENERAL_WITH_PRO_OPEN.value) {
            showBuyProDialog()
        } else if (RemoteConfigParam.ShowSubscriptionPageOnAppOpenParam.value.toDouble() > 0.0001) {
            if (Math.random() < RemoteConfigParam.ShowSubscriptionPageOnAppOpenParam.value.toDouble()) {
                showBuyProDialog()
            }
        }
    }

    private fun setupViewPager() {
        // The adapter gets one page per tab, and TabLayoutOnPageChangeListener moves the selected
        // tab as pages are swiped.
        adapter = HomePageV2PagerAdapter(supportFragmentManager, tabLayout.getTabCount())
        viewPager.setAdapter(adapter)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // Removing before adding keeps tabSelectedListener registered once.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)

        viewPager.setSlowScroller()
        // Keeps two pages on each side of the current page alive, and the pager opens on the
        // second page (index 1) instead of the first.
        viewPager.setOffscreenPageLimit(2)
        viewPager.setCurrentItem(1)
    }

    private fun bindInfoClickListeners() {
        // Shows or hides the info banner from the view model's overlay flag. A tap on the banner
        // opens the view model's URL, and the close icon dismisses the overlay.
        homeViewModel.overlayVisible.observe(this) { show ->
            if (show) {
                showInfoBanner()
            } else {
                hideInfoBanner()
            }
        }

        lyInfoHome.setOnClickListener {
            homeViewModel.openUrl(this@HomePageV2Activity)
        }

        ivInfoHomeClose.setOnClickListener {
            homeViewModel.dismissOverlay()
        }
    }

    private fun showInfoBanner() {
        // Color.parseColor throws on a malformed color string, and that is swallowed, so the
        // banner still shows with its existing background tint.
        try {
            val bgColor = homeViewModel.overlayBackgroundColor
            if (!bgColor.isNullOrBlank()) {
                lyInfoHome.setBackgroundTintList(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            bgColor
                        )
                    )
                )
            }
        } catch (ignore: Throwable) {
        }

        lyInfoHome.visibility = View.VISIBLE
        tvInfoHome.text = homeViewModel.overlayText
        lyInfoHome.bringToFront()
    }

    private fun hideInfoBanner() {
        if (lyInfoHome.visibility == View.VISIBLE) {
            // Slides the banner right by its own width over 300 ms. A TranslateAnimation moves
            // only the drawing, not the layout, so GONE is set in onAnimationEnd to actually
            // remove the banner.
            val transition = TranslateAnimation(
                0f,
                lyInfoHome.getWidth().toFloat(), 0f, 0f
            )
            transition.setDuration(300)
            transition.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    lyInfoHome.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            lyInfoHome.startAnimation(transition)
        } else {
            // Without the animation, an INVISIBLE banner is also set to GONE.
            lyInfoHome.visibility = View.GONE
        }
    }

    /**
     * Builds the promo banner text in one of three ways. With both SKU details and a blank
     * ppa.bannerText, a computed discount rate fills countdown_text_banner, with "%" passed as a
     * separate argument. With a non-blank bannerText, buildDiscountText uses it as a template,
     * with ppa.timeInHours() passed as the months argument. With either SKU missing,
     * ppa.discountDefault fills the same string resource.
     */
    private fun buildPromoText(
        ppa: PromoParamsAbstract,
        monthlyDetails: SkuDetails?,
        defaultMonthlyDetails: SkuDetails?
    ): String {
        val bannerText: String
        val bannerPerText: String?

        if (monthlyDetails != null && defaultMonthlyDetails != null) {
            bannerPerText = ppa.bannerText
            if (bannerPerText.isNullOrBlank()) {
                val discount = BuyProDialogFragment.findDiscountRate(
                    monthlyDetails,
                    defaultMonthlyDetails
                )
                bannerText = getString(
                    R.string.countdown_text_banner,
                    discount,
                    "%"
                )
            } else {
                val months: Int = ppa.timeInHours()
                bannerText = BuyProDialogFragment.buildDiscountText(
                    ppa.bannerText,
                    monthlyDetails,
                    defaultMonthlyDetails,
                    months
                )
            }
        } else {
            bannerText = getString(
                R.string.countdown_text_banner,
                ppa.discountDefault,
                "%"
            )
        }
        return bannerText
    }
}
