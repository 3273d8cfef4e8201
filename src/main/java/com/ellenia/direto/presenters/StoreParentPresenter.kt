package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.fragments.MenuFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings

/**
 * Presenter of the store's screen: it follows the user (logged-in or guest tabs), the cart (its
 * badge), the store's promotions (their tab) and the store's last order (the status snackbar),
 * and loads the store itself (its name, theme and age alert).
 */
class StoreParentPresenter : SimplePresenter<StoreParentFragment>() {

    var user: User? = null
        private set

    val orderRepository by lazy { OrderRepository() }
    private val userRepository by lazy { UserRepository() }
    private val storeRepository by lazy { StoreRepository() }
    private val cartRepository by lazy { CartRepository() }
    private val promotionsRepository by lazy { PromotionsRepository() }

    /**
     * Gets the store's last order, now and on every change, for the status snackbar.
     */
    val observer = Observer<Order?> { order ->
        if (order != null) {
            withView { it.showLastOrder(order) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tabs, the cart badge and the last order follow the store's id, which a store opened
        // by its slug (the store an address found) has only once fetched: they wait for the store.
        reload(::observeStore)
    }

    private fun observeStore() {
        val storeId = AppSettings.instance.storeId

        userRepository.userLiveData().observe(this, Observer { user ->
            this.user = user
            withView {
                // A guest who logs in here gets the store's data again, as after a saved credential.
                if (it.loggedIn == false && user != null) reload()
                it.loggedIn = user != null
                // Rebuilds the tabs for a logged-in user or a guest.
                it.setPromotionVisible(it.mPromotionVisible)
                it.hideLoading()
            }
        })

        cartRepository.loadCart(storeId).observe(this, Observer { cart ->
            val count = cart?.items?.sumBy { it.item?.amount ?: 1 } ?: 0
            withView {
                it.mNumberOfItemsInCart = count
                it.updateCartBadge()
            }
        })

        orderRepository.ordersOf(storeId).register(observer)
    }

    /**
     * Loads the store, its promotions and its menu again (after a login, a deep link or a retry);
     * [onLoaded] runs once the store has answered.
     */
    fun reload(onLoaded: () -> Unit = {}) {
        withView(StoreThemeApplier)
        val storeEncoded = AppSettings.instance.storeEncoded
        if (!storeEncoded.isNullOrEmpty()) {
            storeRepository.fetchStore(storeEncoded) { store ->
                if (store != null) {
                    AppSettings.instance.storeId = store.storeId
                    withView {
                        it.storeName = store.name
                    }
                    withView(StoreThemeApplier)
                    // Stores that sell to adults only warn before the menu is used.
                    if (store.settingsFlag == true) {
                        withView(StoreAgeAlertShower)
                    }
                }
                onLoaded()
            }
        } else {
            onLoaded()
        }
        promotionsRepository.fetchPromotions { promotions ->
            val visible = promotions?.loyaltyProgram != null || promotions?.memberGetMember?.isActive() == true
            // Before the tabs are up (no user seen yet) the promotions tab waits for them.
            withView { if (it.loggedIn == null) it.mPromotionVisible = visible else it.setPromotionVisible(visible) }
        }
        withView { it.childFragmentManager.fragments.filterIsInstance<MenuFragment>().forEach { menu -> menu.viewModel.onLoadModels() } }
    }

    /**
     * The store's last order is no longer followed once the screen is gone.
     */
    override fun onDestroy() {
        OrderRepository.StoreOrders.unregister(observer)
        super.onDestroy()
    }

    /**
     * Forgets the logged-out user; the guest tabs follow from the user's live data.
     */
    fun clearSession() {
        user = null
        withView {
            it.loggedIn = false
            it.lastOrderSnackBar?.snackbar?.dismiss()
            it.lastOrderSnackBar = null
        }
    }

    fun selectTab(index: Int) {
        withView {
            it.requireView().findViewById<AHBottomNavigation>(com.ellenia.direto.R.id.storeParentTabBar).currentItem = index
        }
    }
}
