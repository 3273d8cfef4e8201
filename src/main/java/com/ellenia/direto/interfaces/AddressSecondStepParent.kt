package com.ellenia.direto.interfaces

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store

/**
 * The tab that shows the address second step (number and complement) as a child fragment.
 */
interface AddressSecondStepParent {

    /**
     * The second step shows its loading and errors through these calls to the hosting tab.
     */
    fun showLoading()

    fun hideLoading()

    /**
     * error may be null.
     */
    fun showError(error: String?)

    /**
     * The second step confirmed the address.
     */
    fun onAddressSelected(address: Address, stores: List<Store>?)

    /**
     * Leaves the second step and shows the tab's first step again.
     */
    fun closeSecondStep()
}
