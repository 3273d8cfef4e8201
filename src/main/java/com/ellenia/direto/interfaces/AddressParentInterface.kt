package com.ellenia.direto.interfaces

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store

/**
 * The address picker that hosts the address tabs.
 */
interface AddressParentInterface {

    /**
     * An address was chosen in a tab, with the stores that deliver to it when known.
     */
    fun onAddressSelected(address: Address, stores: List<Store>?)

    /**
     * Switches the picker to its zip code tab.
     */
    fun selectZipCodeTab()

    /**
     * Told when the tab bar appears; onTabsHidden when it goes.
     */
    fun onTabsShown()

    fun onTabsHidden()
}
