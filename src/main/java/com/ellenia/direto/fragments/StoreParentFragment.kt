/*
 * Hosts the store's tab screens in a ViewPager driven by a bottom navigation bar, and shows a
 * snack bar for the customer's last order. onCreate first copies store settings and any deep-link
 * values into the fragment's arguments and AppSettings, and only then calls super; the lazily
 * created tab fragments receive those same arguments. showAuthenticatedTabs or showGuestTabs
 * choose the tab names, and showNavigationItems writes each tab's index and visible flag into
 * navigationItems. The adapter lambdas, the badge methods, back handling and analytics all read
 * those two fields. onTabChanged keeps a history of tab names, and onBackPressed walks that
 * history backwards.
 */
package com.ellenia.direto.fragments

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.adapters.TabAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.getCategoryIdExtra
import com.ellenia.direto.extensions.getDropoffIdExtra
import com.ellenia.direto.extensions.getItemIdExtra
import com.ellenia.direto.extensions.getPageExtra
import com.ellenia.direto.extensions.getStoreEncodedExtra
import com.ellenia.direto.extensions.getUrlExtra
import com.ellenia.direto.extensions.getUtmSource
import com.ellenia.direto.extensions.getVoucherCodeExtra
import com.ellenia.direto.extensions.hasSameItems
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.isDeepLink
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.helpers.VersionHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.presenters.StoreParentPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.KeyboardUtilsCompat
import com.ellenia.direto.widgets.LastOrderSnackBar
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import com.rw.keyboardlistener.KeyboardUtils
import com.ellenia.direto.R
import com.ellenia.marieMarieBakery.R as AppR
import kotlinx.android.synthetic.main.fragment_store_parent.*
import java.util.Calendar
import java.util.LinkedList
import timber.log.Timber

/**
 * This class is a parent fragment that contains tab fragments. It also shows last order snack bar.
 */

class StoreParentFragment : BasePresenterFragment() {
    /**
     * Created on first read with this fragment's arguments. The first read must happen while an
     * activity is attached: with no activity the null result fails the cast to the non-null type.
     * The other tab fragments below follow the same pattern.
     */
    private val profileFragment: ProfileFragment by lazy {
        activity?.let { Fragment.instantiate(it, ProfileFragment::class.java.name, arguments) } as ProfileFragment
    }
    private val menuFragment: MenuFragment by lazy {
        activity?.let { Fragment.instantiate(it, MenuFragment::class.java.name, arguments) } as MenuFragment
    }
    private val lastOrdersFragment: LastOrdersFragment by lazy {
        activity?.let {
            Fragment.instantiate(
                    it,
                    LastOrdersFragment::class.java.name,
                    arguments
            )
        } as LastOrdersFragment
    }
    private val authenticationFragment: AuthenticationFragment by lazy {
        activity?.let {
            Fragment.instantiate(
                    it,
                    AuthenticationFragment::class.java.name,
                    arguments
            )
        } as AuthenticationFragment
    }
    /**
     * Built once and then shared by the adapter's getItem, onTabChanged and onBackPressed, all
     * through the cart entry's getFragment lambda.
     */
    private val reviewOrderFragment: ReviewOrderFragment by lazy {
        activity?.let {
            Fragment.instantiate(
                    it,
                    ReviewOrderFragment::class.java.name,
                    arguments
            )
        } as ReviewOrderFragment
    }

    /**
     * The getter passes the stored field and the home string to TextHelper.coalesce. Reading it
     * needs an attached context, because getString resolves a resource.
     */
    var storeName: String? = null
        get() = TextHelper.coalesce(field, getString(AppR.string.home))

    private val promotionsFragment: PromotionsFragment by lazy {
        activity?.let {
            Fragment.instantiate(
                it,
                PromotionsFragment::class.java.name,
                arguments
            )
        } as PromotionsFragment
    }

    /**
     * index and visible are rewritten on every tab rebuild. index is only meaningful while visible
     * is true: a hidden tab keeps the index it had the last time it was shown. Every entry in
     * navigationItems supplies its own getFragment, so the default lambda is not used there.
     */
    data class NavigationItemInfo(
            val name: String,
            var index: Int = 0,
            val navigationItem: AHBottomNavigationItem,
            val getFragment: () -> Fragment = { Fragment() },
            var visible: Boolean = false
    )

    /**
     * Holds six tabs, each keyed by the same string as its name. Map order does not decide tab
     * order; the index written by showNavigationItems does. The map is lazy, so it is built only
     * after the fragment is attached.
     */
    val navigationItems: Map<String, NavigationItemInfo> by lazy {
        mapOf(
                "menu" to NavigationItemInfo(
                        "menu",
                        navigationItem = AHBottomNavigationItem(AppR.string.ordering_nav_bar_menu, AppR.drawable.ic_menu, AppR.color.accent_material_light),
                        getFragment = { menuFragment }
                ),
                "my_orders" to NavigationItemInfo(
                        "my_orders",
                        navigationItem = AHBottomNavigationItem(AppR.string.ordering_nav_bar_orders, AppR.drawable.ic_my_orders, AppR.color.accent_material_light),
                        getFragment = { lastOrdersFragment }
                ),
                "cart" to NavigationItemInfo(
                        "cart",
                        navigationItem = AHBottomNavigationItem(AppR.string.ordering_nav_bar_cart, AppR.drawable.ic_cart, AppR.color.accent_material_light),
                        getFragment = { reviewOrderFragment }
                ),
                "authentication" to NavigationItemInfo(
                        "authentication",
                        navigationItem = AHBottomNavigationItem(AppR.string.ordering_nav_bar_login, AppR.drawable.ic_login, AppR.color.accent_material_light),
                        getFragment = { authenticationFragment }
                ),
                "my_profile" to NavigationItemInfo(
                        "my_profile",
                        navigationItem = AHBottomNavigationItem(AppR.string.ordering_nav_bar_profile, AppR.drawable.ic_profile, AppR.color.accent_material_light),
                        getFragment = { profileFragment }
                ),
                "promotions" to NavigationItemInfo(
                    "promotions",
                    navigationItem = AHBottomNavigationItem(
                        AppR.string.ordering_nav_bar_promotions,
                        AppR.drawable.ic_promotions,
                        AppR.color.accent_material_light),
                    getFragment = { promotionsFragment }
                )
        )
    }

    /**
     * The menu tab's title (the store's name) and each tab's fragment, for NavigationItemsLambda.
     */
    fun storeNameOf(): String = storeName ?: ""

    /**
     * Each of these returns a lambda rather than the fragment, so the lazy fragment is only built
     * when the lambda is invoked.
     */
    fun menuClick(): () -> Fragment = { menuFragment }

    fun ordersClick(): () -> Fragment = { lastOrdersFragment }

    fun profileClick(): () -> Fragment = { profileFragment }

    fun promotionsClick(): () -> Fragment = { promotionsFragment }

    fun cartClick(): () -> Fragment = { reviewOrderFragment }

    fun authenticationClick(): () -> Fragment = { authenticationFragment }

    /**
     * Read by updateCartBadge. Zero clears the cart badge, and any other value is shown as its
     * decimal text.
     */
    var mNumberOfItemsInCart: Int = 0
    /**
     * Decides whether "promotions" goes into either tab list. It is set through
     * setPromotionVisible, which also rebuilds the tabs.
     */
    var mPromotionVisible: Boolean = false

    /**
     * Created once, on the first call to showNavigationItems. Later rebuilds only notify it of
     * changes.
     */
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Pager position of the selected page, written by onTabChanged. showNavigationItems reuses it
     * to restore the page after a rebuild.
     */
    var currentTabSelected: Int = 0
    /**
     * Tab names with the most recent last. onTabChanged moves an existing name to the end instead
     * of adding it again, so a name appears at most once.
     */
    private val tabHistory = LinkedList<String>()

    var lastOrderSnackBar: LastOrderSnackBar? = null
    var alertDialog: AlertDialog? = null
    /**
     * Only true selects the authenticated tabs; null and false both select the guest tabs.
     */
    var loggedIn: Boolean? = null
    /**
     * A value above zero makes the cart tab selected after each tab rebuild and on every resume.
     */
    private var dropoffId: Long? = null
    private var keyboardVisible: Boolean = false
    /**
     * Last count shown on the promotions badge, so updatePromotionsBadge can skip repeated counts.
     */
    private var promotionsCount: Int = 0

    /**
     * Falls back to 0 only if the key is missing. The value may be a stale index of a hidden tab,
     * which is why updateCartBadge checks visible first.
     */
    private fun getCartTabIndex(): Int = navigationItems["cart"]?.index ?: 0

    private fun getMenuTabIndex(): Int = navigationItems["menu"]?.index ?: 0

    fun getPromotionsTabIndex(): Int = navigationItems["promotions"]?.index ?: 0

    /**
     * Rebuilds the pager and the bar so that exactly the tabs named in items are shown, in that
     * order.
     */
    private fun showNavigationItems(items: List<String>) {
        // The cart's position before indexes are rewritten, so its old badge can be cleared at the
        // old position.
        val previousIndex = getCartTabIndex()
        // Names of the tabs shown now, in tab order. For example, a guest with promotions gives
        // [menu, cart, promotions, authentication].
        val previousItems = navigationItems
            .filter { it.value.visible }
            .toList()
            .sortedBy { (_, navigationItem) ->
                navigationItem.index
            }
            .map {
                it.first
            }

        // When hasSameItems reports the lists match, nothing is rebuilt and the current page and
        // badges stay as they are.
        if (hasSameItems(previousItems, items)) {
            return
        }

        // An IndexOutOfBoundsException from the bar is ignored, as the catch expects when the bar
        // holds fewer items than the old cart position.
        try {
            storeParentTabBar.setNotification("", previousIndex)
        } catch (e: IndexOutOfBoundsException) {
            // ignore
        }

        // Every tab is hidden first, so tabs not named in items end up hidden. Their old index is
        // left in place.
        navigationItems.forEach {
            it.value.visible = false
        }

        // tabs missing from the map do not take an index
        var index = 0
        // Worked example: items [menu, cart, authentication] gives menu 0, cart 1 and
        // authentication 2, all visible.
        items.forEach { tabName ->
            navigationItems[tabName]?.let {
                it.index = index
                it.visible = true
                index++
            }
        }

        // Notifying first lets the pager drop pages whose getItemPosition is now POSITION_NONE.
        // Popping the back stacks throws IllegalStateException once the managers' state is saved;
        // that is logged and the rebuild goes on.
        val adapter = pagerAdapter
        if (adapter != null) {
            try {
                adapter.notifyDataSetChanged()
                (fragmentManager)?.popBackStackImmediate()
                childFragmentManager.popBackStackImmediate()
            } catch (ex: IllegalStateException) {
                Timber.e(ex, "")
            }
            // Runs whether or not the back-stack pops succeeded.
            adapter.notifyDataSetChanged()
        }

        if (pagerAdapter == null) {
            // The lambdas read navigationItems at call time, so later rebuilds take effect through
            // notifyDataSetChanged alone. getItem throws when no visible tab has the requested
            // position. getItemId hashes the tab name, and a position with no tab hashes null to
            // 0.
            pagerAdapter = TabAdapter(childFragmentManager,
                    getCount = {
                        navigationItems.filterValues { it.visible }.size
                    },
                    getItem = {
                        navigationItems.values.find { item -> item.visible && item.index == it }?.getFragment?.invoke()
                                ?: throw Exception("")
                    },
                    getItemPosition = {
                        val tabName = when (it) {
                            is ProfileFragment -> "my_profile"
                            is AuthenticationFragment -> "authentication"
                            is MenuFragment -> "menu"
                            is LastOrdersFragment -> "my_orders"
                            is ReviewOrderFragment -> "cart"
                            is PromotionsFragment -> "promotions"
                            else -> null
                        }
                        val item = navigationItems[tabName]
                        if (item?.visible == true) {
                            // A fragment is matched to its tab by type. A visible tab reports its
                            // current index, so its page moves; for example, the cart goes from 1
                            // to 2 when the guest tabs become the authenticated tabs.
                            item.index
                        } else {
                            // Hidden or unknown fragments report POSITION_NONE, so the pager
                            // removes their page.
                            PagerAdapter.POSITION_NONE
                        }
                    },
                    getItemId = { position ->
                        val tabName = navigationItems.entries.firstOrNull { it.value.visible && it.value.index == position }?.key
                        tabName.hashCode().toLong()
                    }
            )

            // The largest tab list has five tabs, so a limit of 5 on each side keeps every page
            // alive once it has been created.
            storeParentViewpager.offscreenPageLimit = 5
            storeParentViewpager.adapter = pagerAdapter
        }

        // the tab bar is emptied, then filled with the visible tabs in their order
        storeParentTabBar.removeAllItems()
        // The bar's items are all rebuilt below, so any badge it showed is gone until
        // updateCartBadge sets it again.
        storeParentTabBar.refresh()
        // The bar is filled in index order, so bar position n and pager position n refer to the
        // same tab.
        navigationItems
            .filter { it.value.visible }
            .toList()
            .sortedBy { (_, navigationItem) ->
                navigationItem.index
            }
            .forEach {
                storeParentTabBar.addItem(it.second.navigationItem)
            }

        // Restores the previously selected position without animation. ViewPager clamps a position
        // past the new last page to that last page.
        storeParentViewpager.setCurrentItem(
                currentTabSelected,
                false)

        // Re-applies the cart count, which removeAllItems cleared.
        updateCartBadge()
        // A positive drop-off id from a deep link or the arguments opens the cart after each
        // rebuild.
        if ((dropoffId ?: 0L) > 0L) {
            selectCartTab()
        }
    }

    /**
     * Uses the cart's current index, so it points at the right tab after the indexes change.
     */
    fun selectCartTab() {
        storeParentTabBar.currentItem = getCartTabIndex()
    }

    fun selectMenuTab() {
        storeParentTabBar.currentItem = getMenuTabIndex()
    }

    /**
     * Shows the cart count on the cart tab, for example 3 as "3", or clears the badge when the
     * count is 0.
     */
    fun updateCartBadge() {
        if (navigationItems["cart"]?.visible != true)
            return

        // The bar must already hold the cart's position. For example, cart index 2 needs at least
        // 3 items, which is not the case before the first rebuild.
        if (storeParentTabBar.itemsCount < getCartTabIndex() + 1)
            return

        if (mNumberOfItemsInCart == 0) {
            storeParentTabBar.setNotification("", getCartTabIndex())
            return
        } else {
            storeParentTabBar.setNotification(mNumberOfItemsInCart.toString(), getCartTabIndex())
        }
    }

    /**
     * Shows count on the promotions tab, or clears the badge when the count is 0 or less.
     */
    fun updatePromotionsBadge(count: Int) {
        if (navigationItems["promotions"]?.visible != true)
            return

        // Needs exactly five bar items. Among the two tab lists built here, only the authenticated
        // tabs with promotions reach five; a guest with promotions has four.
        if (storeParentTabBar.itemsCount != 5)
            return

        // Because promotionsCount starts at 0, a first call with 0 does nothing.
        if (promotionsCount == count)
            return

        promotionsCount = count

        if (promotionsCount > 0) {
            storeParentTabBar.setNotification(promotionsCount.toString(), getPromotionsTabIndex())
        } else {
            storeParentTabBar.setNotification("", getPromotionsTabIndex())
        }
    }

    /**
     * Fills in the arguments, AppSettings and dropoffId before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // After this line arguments is never null, so the putX calls below always store their
        // value.
        arguments = arguments ?: Bundle()
        // Missing key gives an empty string. A store-encoded value from a deep link can replace it
        // further down.
        var storeEncodedExtra: String? = arguments?.getString("store_encoded", "")
        val storeColor = arguments?.getString("store_color")
        // getLong gives 0 when the key is missing, and 0 is treated as "no store id" below.
        val storeId = arguments?.getLong("store_id")
        // Every value the link carries is copied into arguments, which the lazily built tab
        // fragments receive.
        if (isDeepLink(appCompatActivity.intent)) {
            // capture the deep-link signal
            val storeUrlExtra = getUrlExtra(appCompatActivity.intent)
            // A link URL opens a web view over this screen; the rest of onCreate still runs.
            if (!storeUrlExtra.isNullOrEmpty()) {
                activity?.startActivity(IntentsFactory.createToolbarWebViewIntent(context, storeUrlExtra, ""))
            }

            // The source is stored together with the time it was saved, in milliseconds.
            val utmSourceExtra = getUtmSource(appCompatActivity.intent)
            if (utmSourceExtra != null) {
                AppPreferences.getInstance().setString("utmz", utmSourceExtra)
                AppPreferences.getInstance().setLong("UTMZCreated", Calendar.getInstance().timeInMillis)
            }

            val storeEncodedUrlExtra = getStoreEncodedExtra(appCompatActivity.intent)
            // Without a store-encoded value, the voucher is saved (as an empty string when absent)
            // and the main activity is restarted on a cleared task.
            if (storeEncodedUrlExtra.isNullOrEmpty()) {
                val voucherExtra = getVoucherCodeExtra(appCompatActivity.intent)
                AppPreferences.getInstance().setString("VoucherCode", voucherExtra ?: "")

                val openMainActivity = Intent(context, MainActivity::class.java)
                openMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity?.startActivity(openMainActivity)
            }

            // Page, item id, category and voucher are each written only when the link carries
            // them, so existing argument values otherwise stay.
            getPageExtra(appCompatActivity.intent)?.let {
                arguments?.putString(
                        "page",
                        it
                )
            }

            getItemIdExtra(appCompatActivity.intent)?.let {
                arguments?.putLong(
                        "item_id",
                        it
                )
            }

            getCategoryIdExtra(appCompatActivity.intent)?.let {
                arguments?.putLong(
                        "category_id",
                        it
                )
            }

            getVoucherCodeExtra(appCompatActivity.intent)?.let {
                arguments?.putString(
                        "voucher_code",
                        it
                )
            }

            // Only a non-null link value replaces the argument's value. The result is written back
            // either way.
            val storeEncodedParam = getStoreEncodedExtra(appCompatActivity.intent)
            if (storeEncodedParam != null) {
                storeEncodedExtra = storeEncodedParam
            }
            arguments?.putString(
                "store_encoded",
                storeEncodedExtra
            )

            // A missing or non-numeric drop-off id becomes null here and is stored as 0.
            val dropoffIdParam = getDropoffIdExtra(appCompatActivity.intent)
            dropoffId = dropoffIdParam?.toLongOrNull()
            arguments?.putLong("dropoff_id", dropoffId ?: 0L)
            // the menu's view model reads the link's page, item and category from the activity
            arguments?.let { appCompatActivity.intent.putExtras(it) }

        } else if (appCompatActivity.intent?.hasExtra("dropoff_id") == true) {
            // if it is not a deeplink, check from within bundle
            dropoffId = arguments?.getLong("dropoff_id", 0L)
        }

        // A non-empty voucher from the preferences overwrites voucher_code, including a voucher
        // copied from the link above.
        val vouch = AppPreferences.getInstance().voucherCode
        if (vouch != null && vouch.isNotEmpty())
            arguments?.putString("voucher_code", vouch)


        // Only non-empty values are written, so an earlier store stays configured otherwise.
        if (!storeEncodedExtra.isNullOrEmpty()) {
            AppSettings.instance.storeEncoded = storeEncodedExtra
        }

        if (!storeColor.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse as a
            // color.
            AppSettings.instance.color = Color.parseColor(storeColor)
        }

        // A zero or missing id leaves the stored store id unchanged.
        if ((storeId ?: 0L) != 0L) {
            AppSettings.instance.storeId = storeId ?: return
        }

        // Runs only after the arguments and AppSettings have been updated.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.fragment_store_parent, container, false)
    }

    /**
     * Reselects the cart on each resume while a positive drop-off id is set.
     */
    override fun onResume() {
        super.onResume()
        if ((dropoffId ?: 0L) > 0L)
            selectCartTab()
    }

    /**
     * Also used as the anchor for the loyalty and last-order snack bars.
     */
    override fun getCoordinatorLayout(): View? {
        return storeParentCoordinator
    }

    /**
     * The loading view stays until hideLoading is called. The bar drives the pager and the pager
     * drives the bar, so both stay on the same position.
     */
    override fun setupViews() {
        showLoading()

        storeParentTabBar.defaultBackgroundColor = ContextCompat.getColor(activity!!, AppR.color.white)
        storeParentTabBar.isBehaviorTranslationEnabled = false
        storeParentTabBar.setNotificationAnimationDuration(600)
        storeParentTabBar.inactiveColor = ContextCompat.getColor(activity!!, AppR.color.bottom_navigation_inactive_color)
        // The accent is set equal to the inactive color, so with forced tint selected and
        // unselected icons get the same color.
        storeParentTabBar.accentColor = storeParentTabBar.inactiveColor
        storeParentTabBar.isForceTint = true
        storeParentTabBar.titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        // Switches pages without smooth scrolling. Returning true accepts the selection.
        storeParentTabBar.setOnTabSelectedListener { position, _ ->
                storeParentViewpager.setCurrentItem(position, false)
                true
            }

        // Clears only the top constraint of the dummy view, and only when VersionHelper allows it.
        if (VersionHelper.isSupported()) {
            val set = ConstraintSet()
            set.clone(outerLayout)
            set.clear(R.id.dummy, ConstraintSet.TOP)
            set.applyTo(outerLayout);
        }

        // setOnPageChangeListener replaces any earlier listener rather than adding one.
        storeParentViewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the bar in step when the page changes, records the tab in the history and
            // notifies the tab fragment.
            override fun onPageSelected(position: Int) {
                storeParentTabBar.currentItem = position
                onTabChanged(position)
                // Hide any keyboard
                activity?.let {
                    it.hideKeyboard()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Every selected page is logged through trackTabView.
        RxViewPager.pageSelections(storeParentViewpager).subscribe { trackTabView(it) }

        // Paired with the removal in onDestroyView, so the listener lives only as long as the
        // view.
        KeyboardUtilsCompat.addKeyboardToggleListener(activity!!, keyboardToggleListener)
    }

    override fun onDestroyView() {
        KeyboardUtilsCompat.removeKeyboardToggleListener(keyboardToggleListener)
        super.onDestroyView()
    }

    override fun createPresenter(): BasePresenter {
        return StoreParentPresenter()
    }

    /**
     * The cast holds because createPresenter always returns a StoreParentPresenter.
     */
    fun reload() {
        (presenter as StoreParentPresenter).reload()
    }

    /**
     * Rebuilds the tab list immediately; a null or false loggedIn gives the guest tabs.
     */
    fun setPromotionVisible(visible: Boolean) {
        this.mPromotionVisible = visible
        if (loggedIn == true) {
            showAuthenticatedTabs()
        } else {
            showGuestTabs()
        }
    }

    /**
     * Order: menu, my_orders, cart, promotions if visible, my_profile. That gives indexes 0 to 4
     * with promotions, or 0 to 3 without.
     */
    fun showAuthenticatedTabs() {
        val tabs = arrayListOf<String>()
        tabs.add("menu")
        tabs.add("my_orders")
        tabs.add("cart")
        if (mPromotionVisible)
            tabs.add("promotions")
        tabs.add("my_profile")

        if (mPromotionVisible) {
            // Runs before the rebuild, so the bar still holds the previous items during the
            // five-item check.
            updatePromotionsBadge(0)
        }
        showNavigationItems(tabs)
    }

    /**
     * Used when user is not logged
     */
    fun showGuestTabs() {
        // Order: menu, cart, promotions if visible, authentication.
        val tabs = arrayListOf<String>()
        tabs.add("menu")
        tabs.add("cart")
        if (mPromotionVisible)
            tabs.add("promotions")
        tabs.add("authentication")

        if (mPromotionVisible) {
            updatePromotionsBadge(0)
        }
        showNavigationItems(tabs)
    }

    /**
     * Returns false when the caller should handle back itself. Worked case: history [menu, cart,
     * my_orders] drops my_orders and selects cart. History [cart] selects menu. History [menu]
     * returns false. If the peeked tab is hidden, it is dropped and the loop repeats.
     */
    override fun onBackPressed(): Boolean {
        do {
            val fragment = navigationItems.entries.firstOrNull { it.value.visible && it.value.index == currentTabSelected }?.value?.getFragment?.invoke()
            // Tabs implementing NavigationTabInterface are told about each back press first.
            if (fragment is NavigationTabInterface) {
                fragment.onTabBackPressed()
            }

            if (tabHistory.size == 0) {
                return false
            } else if (tabHistory.size == 1) {
                return if (tabHistory.pollLast() == "menu") {
                    false
                } else {
                    selectTabByName(
                        "menu"
                    ) // Navigate to Menu tab
                    true
                }
            } else {
                tabHistory.pollLast()
            }
        } while (selectTabByName(tabHistory.peekLast()))
        return true
    }

    /**
     * Inverted sense for the loop in onBackPressed: it returns true when no visible tab has that
     * name, so the loop continues, and false after selecting it.
     */
    private fun selectTabByName(name: String?): Boolean {
        val item = navigationItems.entries
                .firstOrNull { it.value.visible && it.value.name == name } ?: return true

        storeParentTabBar.currentItem = item.value.index
        return false
    }

    /**
     * Example: with history [menu, cart], selecting menu gives [cart, menu].
     */
    private fun onTabChanged(currentTabSelected: Int) {
        this.currentTabSelected = currentTabSelected
        val name = navigationItems.entries
                .firstOrNull { it.value.visible && it.value.index == currentTabSelected }?.value?.name ?: "menu"
        val item = tabHistory.firstOrNull { it == name }
        if (item != null) {
            tabHistory.remove(item)
            tabHistory.add(item)
        } else {
            tabHistory.add(name)
        }

        val fragment = navigationItems.entries
                .firstOrNull { it.value.visible && it.value.index == currentTabSelected }?.value?.getFragment?.invoke()
        if (fragment is NavigationTabInterface) {
            fragment.onTabSelected()
        }
    }

    /**
     * Event categories differ from some tab names; for example, my_orders is logged as "orders"
     * and authentication as "auth".
     */
    private fun trackTabView(index: Int) {
        val name = navigationItems.entries
                .firstOrNull { it.value.visible && it.value.index == index }?.value?.name ?: "menu"
        when (name) {
            "menu" -> {
                analytics().logEvent("menu", "view")
            }
            "my_orders" -> {
                analytics().logEvent("orders", "view")
            }
            "cart" -> {
                analytics().logEvent("cart", "view")
            }
            "my_profile" -> {
                analytics().logEvent("profile", "view")
            }
            "authentication" -> {
                analytics().logEvent("auth", "view")
            }
            "promotions" -> {
                analytics().logEvent("promotions", "view")
            }
        }
    }

    override fun showLoading() {
        // INVISIBLE keeps the content's layout in place while the loading view covers it.
        storeParentContent.visibility = View.INVISIBLE
        storeParentLoading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        storeParentLoading.visibility = View.GONE
        storeParentContent.visibility = View.VISIBLE
    }

    override fun showError(message: String?) {
    }

    /**
     * Tells about the loyalty program over the tabs: the program's icon and a line of text.
     */
    fun showLoyaltyProgramSnackBar(data: com.ellenia.direto.viewmodel.data.LoyaltyProgramSnackBarData) {
        // Without a coordinator nothing is shown.
        val anchor = getCoordinatorLayout() ?: return
        val snackbar = Snackbar.make(anchor, data.description, Snackbar.LENGTH_LONG)
        // The icon goes at the start of the snack bar's text. If that text view is not found, the
        // snack bar is shown without it.
        snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
                ?.setCompoundDrawablesWithIntrinsicBounds(data.icon, 0, 0, 0)
        snackbar.show()
    }

    fun dismissSnackBar() {
        lastOrderSnackBar?.show()
    }

    /**
     * An existing snack bar is updated only when the order has an id and a takeout flag and the
     * snack bar is showing or the status is not closed. The update itself happens only when the
     * status or the order id changed. Otherwise a new snack bar is built.
     */
    fun showLastOrder(order: Order) {
        val snackBarCopy = lastOrderSnackBar
        if (snackBarCopy != null) {
            val orderId = order.id
            val takeout = order.isTakeout
            val orderStatusType = order.statusType
            val orderStatusLabel = order.statusLabel
            if (orderId != null
                    && takeout != null
                    && (snackBarCopy.snackbar.isShown || orderStatusType !in BasicOrder.closedStatuses)) {
                if (snackBarCopy.orderStatus != orderStatusType || snackBarCopy.orderId != orderId) {
                    snackBarCopy.orderId = orderId
                    snackBarCopy.isTakeout = takeout
                    snackBarCopy.orderStatus = orderStatusType
                    snackBarCopy.orderStatusText = orderStatusLabel
                    snackBarCopy.update()
                }
                return
            }
            return
        }

        // Without a context no snack bar is created.
        val context = context ?: return

        val openOrder: (Long) -> Unit = {
            openOrderStatusBar(it)
        }
        val orderId = order.id
        val takeout = order.isTakeout
        if (orderId != null && takeout != null) {
            val orderStatusType = order.statusType
            val orderStatusLabel = order.statusLabel
            // If there is no coordinator, the return leaves lastOrderSnackBar unset.
            lastOrderSnackBar =
                    LastOrderSnackBar(
                        context,
                        openOrder,
                        orderId,
                        takeout,
                        orderStatusType,
                        orderStatusLabel,
                        getCoordinatorLayout() ?: return
                    )
            // Pads the bottom of the pager by the snack bar's height while it is shown, so the
            // pages are not covered, and removes the padding on dismissal.
            lastOrderSnackBar?.addCallback(object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar?) {
                    val padding = sb?.view?.height ?: 0
                    animatePadding(storeParentViewpager, 0, padding)
                }
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    val padding = transientBottomBar?.view?.height ?: 0
                    // The pager may already be gone when the dismissal arrives, so the padding is
                    // then left alone.
                    animatePadding(storeParentViewpager ?: return, padding, 0)
                }
            })
            lastOrderSnackBar?.show()
        }
    }

    /**
     * Opens the order's screen for the current store, sliding up over the current screen.
     */
    private fun openOrderStatusBar(orderId: Long) {
        analytics().logEvent("orders", "status_bar_view")

        val intent = IntentsFactory.createOrderSingleIntent(activity, orderId, AppSettings.instance.storeEncoded, false)
        activity?.startActivity(intent)
        activity?.overridePendingTransition(AppR.anim.bottom_up, AppR.anim.hold)
    }

    companion object {
        /**
         * Only the bottom padding changes, over 100 ms; the other sides are read again on each
         * frame.
         */
        fun animatePadding(view: View, paddingBegin: Int, paddingEnd: Int) {
            val valueAnimator = ValueAnimator.ofInt(paddingBegin, paddingEnd)
            valueAnimator.duration = 100
            valueAnimator.addUpdateListener { animation ->
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, animation.animatedValue as Int)
            }
            valueAnimator.start()
        }
    }

    /**
     * The tab bar is hidden while the soft keyboard is up. The safe call skips the change once the
     * view is gone.
     */
    private val keyboardToggleListener = KeyboardUtils.SoftKeyboardToggleListener {
        keyboardVisible = it
        storeParentTabBar?.visibility = if (it) View.GONE else View.VISIBLE
    }
}
