/*
 * Builds, on each call, the bottom-navigation tab table for a StoreParentFragment, keyed by the
 * same id string that each NavigationItemInfo carries. Each entry pairs a labelled icon item with
 * the value returned by the fragment's matching click method at build time. Invoking the function
 * again therefore repeats those calls and the string lookups.
 */
package com.ellenia.direto.fragments

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.ellenia.marieMarieBakery.R

/**
 * Implements the no-argument function type, so it can be passed wherever a supplier of this map is
 * expected. It holds the fragment only to read its strings, store name and click results.
 */
internal class NavigationItemsLambda(private val fragment: StoreParentFragment) : () -> Map<String, StoreParentFragment.NavigationItemInfo> {
    override fun invoke(): Map<String, StoreParentFragment.NavigationItemInfo> {
        // mapOf keeps insertion order, so iteration goes menu, my_orders, my_profile, promotions,
        // cart, authentication. Only menu and cart pass visible explicitly; the rest take the
        // constructor default. The menu label comes from storeNameOf() rather than a string
        // resource.
        return mapOf(
            "menu" to StoreParentFragment.NavigationItemInfo("menu", navigationItem = AHBottomNavigationItem(fragment.storeNameOf(), R.drawable.ic_home), getFragment = fragment.menuClick(), visible = true),
            "my_orders" to StoreParentFragment.NavigationItemInfo("my_orders", navigationItem = AHBottomNavigationItem(fragment.getString(R.string.side_menu_my_orders), R.drawable.ic_orders), getFragment = fragment.ordersClick()),
            "my_profile" to StoreParentFragment.NavigationItemInfo("my_profile", navigationItem = AHBottomNavigationItem(fragment.getString(R.string.side_menu_change_info), R.drawable.ic_person), getFragment = fragment.profileClick()),
            "promotions" to StoreParentFragment.NavigationItemInfo("promotions", navigationItem = AHBottomNavigationItem(fragment.getString(R.string.promotions_title), R.drawable.loyalty), getFragment = fragment.promotionsClick()),
            "cart" to StoreParentFragment.NavigationItemInfo("cart", navigationItem = AHBottomNavigationItem(fragment.getString(R.string.navigation_cart), R.drawable.ic_cart), getFragment = fragment.cartClick(), visible = true),
            "authentication" to StoreParentFragment.NavigationItemInfo("authentication", navigationItem = AHBottomNavigationItem(fragment.getString(R.string.log_in), R.drawable.ic_person), getFragment = fragment.authenticationClick())
        )
    }
}
