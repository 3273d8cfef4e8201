/*
 * Runs a tabbed address picker: it builds the tab fragments (current location, zip code, street,
 * and optionally saved addresses) and puts them in a ViewPager. The tabs hand the chosen address
 * back through the AddressParentInterface callbacks. Options read from the arguments in
 * onCreateView decide whether the saved-addresses tab exists, whether a selection opens the store
 * screen or returns a result to the calling activity, and which origin is sent with analytics
 * events. Views are looked up through a per-id cache that is dropped in onDestroyView. Back
 * presses first close a tab's second step before falling back to the base behaviour.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.invert
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.AddressParentPresenter
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import java.io.Serializable
import java.util.HashMap
import kotlin.Lazy
import com.ellenia.direto.R as DiretoR

class AddressParentFragment : BasePresenterFragment(), AddressParentInterface {

    /**
     * When true, the MY_ADDRESSES tab is never built and the logged-in jump to page 3 is skipped.
     */
    private var hideMyAddress: Boolean = false
    /**
     * Created on first use in findChildView and cleared in onDestroyView, so views from a
     * destroyed hierarchy are not handed out again.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var redirectToStore = false
    /**
     * Origin sent with analytics events; when empty, events are logged without a "from" parameter.
     */
    private var from = ""
    /**
     * Maps a tab key to its page position; filled in setupViews, read by selectZipCodeTab and
     * inverted to turn page selections into analytics actions.
     */
    private val tabIndices: MutableMap<String, Int> = mutableMapOf()
    /**
     * Created on first access, using the activity's fragment manager rather than this fragment's
     * child manager.
     */
    private val viewPagerAdapter: Lazy<ViewPagerAdapter> =
            lazy { ViewPagerAdapter(appCompatActivity.supportFragmentManager) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // With no arguments, an empty bundle makes every option fall back to its default.
        val arguments = arguments ?: Bundle()
        redirectToStore = arguments.getBoolean(redirectToStoreKey, false)
        hideMyAddress = arguments.getBoolean(hideMyAddressKey, false)
        from = arguments.getString(PARAM_FROM, "")
        return inflater.inflate(R.layout.fragment_parent_address, container, false)
    }

    override fun createPresenter(): AddressParentPresenter {
        return AddressParentPresenter()
    }

    /**
     * Falls back to page 0 when no ZIP_CODE position has been recorded yet, for example before
     * setupViews has run.
     */
    override fun selectZipCodeTab() {
        findChildView(DiretoR.id.viewpager)?.apply {
            this as ViewPager
            currentItem = tabIndices["ZIP_CODE"] ?: 0
        }
    }

    /**
     * Either restarts into the store screen or returns the address to the caller; which path runs
     * depends on redirectToStore and a stored storeEncoded value.
     */
    override fun onAddressSelected(address: Address, storeInRegion: List<Store>?) {
        // The redirect path needs both the flag and a non-empty storeEncoded; otherwise the result
        // path runs.
        if (redirectToStore && !AppSettings.instance.storeEncoded.isNullOrEmpty()) {
            val storeEncoded = AppSettings.instance.storeEncoded ?: return
            val intent =
                    IntentsFactory
                            .createStoreWithDefaultAddressIntent(context, storeEncoded, address)
            // The store value is saved under "last_store_encoded" before the store screen is
            // launched.
            AppPreferences.getInstance().setString("last_store_encoded", storeEncoded)
            // NEW_TASK together with CLEAR_TASK makes the store screen the root of a fresh task,
            // so Back cannot return to this picker.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity?.startActivity(intent)
        } else {
            // The caller reads the address under resultAddressKey; the stores extra is only
            // present when a list was supplied, so callers must handle it being missing.
            val intent = Intent()
            intent.putExtra(resultAddressKey, address)
            if (storeInRegion != null) {
                intent.putExtra(resultStoresKey, storeInRegion as Serializable)
            }
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * A null message shows an empty snackbar anchored to the coordinator layout.
     */
    override fun showError(message: String?) {
        Snackbar.make(findChildView(DiretoR.id.coordinator) as CoordinatorLayout, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    /**
     * Returns true when the press was consumed by closing a second step.
     */
    override fun onBackPressed(): Boolean {
        var secondStepFragment: Fragment? = null
        // Looks in the current page's child fragment manager for a fragment in
        // second_step_container; an IllegalStateException leaves secondStepFragment null.
        try {
            secondStepFragment =
                    viewPagerAdapter.value.getFragment(
                                    (findChildView(DiretoR.id.viewpager) as ViewPager)
                                            .currentItem
                            )
                            .childFragmentManager
                            .findFragmentById(R.id.second_step_container)
        } catch (ex: IllegalStateException) {
            // treated as no second step being shown
        }
        // The press counts as consumed even if the page fragment does not implement
        // AddressSecondStepParent, in which case nothing is closed.
        if (secondStepFragment != null) {
            (viewPagerAdapter.value
                            .getFragment((findChildView(DiretoR.id.viewpager) as ViewPager).currentItem)
                                as? AddressSecondStepParent)
                    ?.closeSecondStep()
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Logs an "address" event with the given action, adding the origin only when one was passed
     * in.
     */
    private fun navigateToAddress(action: String) {
        if (from.isNotEmpty()){
            analytics().logEvent("address", action, mutableMapOf("from" to from))
        }else{
            analytics().logEvent("address", action)
        }
    }

    /**
     * The title comes from the titleKey argument, or the default selection title when that
     * argument is absent.
     */
    override fun setupViews() {
        val toolbar = findChildView(DiretoR.id.toolbar)
        toolbar as Toolbar
        toolbar.title =
                arguments?.getString(
                        titleKey,
                        resources.getString(R.string.addresses_selection_title)
                )

        (findChildView(DiretoR.id.toolbar) as Toolbar).setBackgroundColor(
                AppSettings.instance.color
        )

        // Tints the status bar with the same app color used for the toolbar and tabs.
        val statusBarColor = StatusBarColor
        statusBarColor.setColor(
                appCompatActivity as Activity,
                AppSettings.instance.color,
                true)

        // Makes the toolbar the action bar with an up arrow; tapping it is routed to the
        // activity's back handling.
        appCompatActivity.setSupportActionBar(findChildView(DiretoR.id.toolbar) as Toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (findChildView(DiretoR.id.toolbar) as Toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        // Tabs and pages are only built while a context is available; without one, the pager stays
        // empty.
        context?.let {
            (findChildView(DiretoR.id.tabs) as TabLayout).setBackgroundColor(AppSettings.instance.color)
            (findChildView(DiretoR.id.tabs) as TabLayout).setupWithViewPager((findChildView(DiretoR.id.viewpager) as ViewPager))
            (findChildView(DiretoR.id.tabs) as TabLayout).setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                            it,
                            R.color.white
                    )
            )

            val supportFragmentManager = appCompatActivity.supportFragmentManager
            val arguments = arguments

            // Each tab fragment is created through the fragment factory and gets the same
            // arguments bundle, so options such as ignore_delivery_area reach every tab.
            val currentLocationFragment =
                    supportFragmentManager.fragmentFactory.instantiate(
                            it.classLoader,
                            MyLocationFragment::class.java.name
                    )
            if (arguments != null) {
                currentLocationFragment.arguments = arguments
            }

            val zipCodeFragment =
                    supportFragmentManager.fragmentFactory.instantiate(
                            it.classLoader,
                            ZipCodeFragment::class.java.name
                    )
            if (arguments != null) {
                zipCodeFragment.arguments = arguments
            }

            val myStreetFragment =
                    supportFragmentManager.fragmentFactory.instantiate(
                            it.classLoader,
                            MyStreetFragment::class.java.name
                    )
            if (arguments != null) {
                myStreetFragment.arguments = arguments
            }

            (currentLocationFragment as AddressInterface).setParent(this)
            (zipCodeFragment as AddressInterface).setParent(this)
            (myStreetFragment as AddressInterface).setParent(this)

            // mutableMapOf keeps insertion order, so the pages are MY_LOCATION 0, ZIP_CODE 1,
            // MY_STREET 2 and, if added, MY_ADDRESSES 3.
            val fragments =
                    mutableMapOf<String, androidx.core.util.Pair<Fragment, String>>(
                            "MY_LOCATION" to
                                    androidx.core.util.Pair(
                                            currentLocationFragment,
                                            resources.getString(R.string.tab_my_location)
                                    ),
                            "ZIP_CODE" to
                                    androidx.core.util.Pair(
                                            zipCodeFragment,
                                            resources.getString(R.string.tab_zip_code)
                                    ),
                            "MY_STREET" to
                                    androidx.core.util.Pair(
                                            myStreetFragment,
                                            resources.getString(R.string.tab_my_street)
                                    )
                    )

            // The saved-addresses tab is added last, which puts it at position 3.
            if (!hideMyAddress) {
                val myAddressesFragment =
                        supportFragmentManager.fragmentFactory.instantiate(
                                it.classLoader,
                                MyAddressesFragment::class.java.name
                        )
                if (arguments != null) {
                    myAddressesFragment.arguments = arguments
                }
                (myAddressesFragment as AddressInterface).setParent(this)
                fragments +=
                        ("MY_ADDRESSES" to
                                androidx.core.util.Pair(
                                        myAddressesFragment,
                                        resources.getString(R.string.tab_my_addresses)
                                ))
            }
            // Positions follow the map's key order: the third key, MY_STREET, is recorded as 2.
            var index = 0
            fragments.keys.forEach { key ->
                fragments[key]?.let {
                    if (it.first != null && it.second != null) {
                        tabIndices[key] = index
                        // Tab titles are upper-cased before they are added to the adapter.
                        getViewPagerAdapter().addFragment(
                                it.first!!,
                                it.second!!.toUpperCase()
                        )
                    }
                }
                index++
            }
            (findChildView(DiretoR.id.viewpager) as ViewPager?)?.let {
                // Each page selection is mapped back to its key through the inverted tabIndices,
                // then to an analytics action; an unknown page logs an empty action. The keyboard
                // is hidden on every switch.
                RxViewPager.pageSelections(it).subscribe { pageSelected ->
                    val action = when(tabIndices.invert()[pageSelected]){
                        "ZIP_CODE" -> "view_zip_tab"
                        "MY_LOCATION" -> "view_gps_tab"
                        "MY_ADDRESSES" -> "view_saved_tab"
                        "MY_STREET" -> "view_street_tab"
                        else -> ""
                    }
                    navigateToAddress(action)
                    activity?.hideKeyboard()
                }
            }
            (findChildView(DiretoR.id.viewpager) as ViewPager?)?.adapter = getViewPagerAdapter()
            // Logged-in users start on page 3, the saved-addresses tab, but only when that tab was
            // built.
            if (!hideMyAddress) {
                if (UserRepository.isLoggedIn()) {
                    (findChildView(DiretoR.id.viewpager) as ViewPager?)?.currentItem = 3
                }
            }
        }
    }

    /**
     * No work is needed when the tabs are shown.
     */
    override fun onTabsShown() {

    }

    /**
     * No work is needed when the tabs are hidden.
     */
    override fun onTabsHidden() {

    }

    /**
     * Forces the lazy adapter, so every caller gets the same instance.
     */
    private fun getViewPagerAdapter(): ViewPagerAdapter {
        return viewPagerAdapter.value
    }

    /**
     * Returns null while there is no root view. A lookup that finds nothing is stored as null and
     * is searched again on the next call.
     */
    override fun findChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cachedView: View? = viewCache?.get(id)
        if (cachedView == null) {
            val root = view ?: return null
            cachedView = root.findViewById(id)
            viewCache?.put(id, cachedView)
        }
        return cachedView
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The cache is cleared after the base teardown, so a recreated view hierarchy is searched
     * afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Argument and result keys shared with callers; each getter returns the matching constant.
     */
    companion object {

        const val resultAddressKey = "resultAddress"
        const val resultStoresKey = "resultStores"
        const val hideMyAddressKey = "hide_my_address"
        const val ignoreDeliveryAreaKey = "ignore_delivery_area"
        const val redirectToStoreKey = "redirect_to_store"
        const val titleKey = "title"
        const val schedulingKey = "scheduling"
        const val PARAM_FROM = "from"

        fun getResultAddressKey() = resultAddressKey

        fun getResultStoresKey() = resultStoresKey

        fun getHideMyAddressKey() = hideMyAddressKey

        fun getIgnoreDeliveryAreaKey() = ignoreDeliveryAreaKey

        fun getRedirectToStoreKey() = redirectToStoreKey

        fun getTitleKey() = titleKey

        fun getSchedulingKey() = schedulingKey

        fun getFromKey() = PARAM_FROM

    }
}
