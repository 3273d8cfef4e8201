package com.ellenia.direto.holders

import com.ellenia.direto.adapters.ProfileAdapter
import rx.functions.Action1

/**
 * A tap on a saved address of the profile: its options (use it, rename, remove).
 */
internal class AddressCellAction(private val item: ProfileAdapter.ProfileItems?) : Action1<Unit> {
    override fun call(unit: Unit) {
        // Without an item or an address wrapper, the tap does nothing.
        val address = item?.address ?: return
        // Only a row that holds an address reacts.
        address.address?.let { address.selectAddress(it) }
    }
}

/**
 * A long press on a saved address opens the same options as a tap.
 */
internal class AddressCellLongAction(private val item: ProfileAdapter.ProfileItems?) : Action1<Unit> {
    /**
     * Same steps as the tap, so both gestures behave alike.
     */
    override fun call(unit: Unit) {
        val address = item?.address ?: return
        address.address?.let { address.selectAddress(it) }
    }
}

/**
 * A tap on the "add new address" row opens the address picker.
 */
internal class AddAddressCellAction(private val item: ProfileAdapter.ProfileItems?) : Action1<Unit> {
    override fun call(unit: Unit) {
        // Does nothing when the row has no add callback.
        item?.address?.addNewAddress?.invoke()
    }
}
