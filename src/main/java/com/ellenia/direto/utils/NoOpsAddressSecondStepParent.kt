package com.ellenia.direto.utils

import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store

/**
 * Stands in for a missing second-step parent: every call is dropped.
 */
class NoOpsAddressSecondStepParent : AddressSecondStepParent {

    /**
     * Lets callers use a parent without null checks. Nothing is shown, and a selected address goes
     * nowhere.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(error: String?) {
    }

    override fun onAddressSelected(address: Address, stores: List<Store>?) {
    }

    override fun closeSecondStep() {
    }
}
