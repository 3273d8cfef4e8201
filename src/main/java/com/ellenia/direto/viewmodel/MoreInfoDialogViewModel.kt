/*
 * Drives a store info dialog. onCreate sets loading flags, then chains three steps: the store
 * load, the saved-address load and a contact-channel web request. Only after all three return does
 * it fill the address, fee, time frame and contact LiveData and switch the visibility flags.
 * Companion functions take the ViewModel as an argument and write to its fields; private has*
 * booleans collect results during that pass and are published together by updateVisibility, which
 * runs last. Tapping the address reads the cart's scheduled time and emits an address-selection
 * intent with request code 550, whose result is saved and reported through addressSaved.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.toServerDate
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.marieMarieBakery.R

class MoreInfoDialogViewModel: BaseViewModel() {
    private val storeRepository by lazy { StoreRepository() }
    private val addressRepository by lazy { AddressRepository() }
    private val cartRepository by lazy { CartRepository() }
    /**
     * takeout and the three contact strings are plain fields rather than LiveData, so views read
     * them on demand; the contact strings stay empty when a channel is missing.
     */
    var takeout = false
    var whatsAppNumber = ""
    var phoneNumber = ""
    var emailAddress = ""
    val feeText = MutableLiveData<String>()
    val addressText = MutableLiveData<String>()
    val timeText = MutableLiveData<String?>()
    val notesText = MutableLiveData<String?>()
    val addressSaved = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val addressValid = MutableLiveData<Boolean>()
    val timeFrameValid = MutableLiveData<Boolean>()
    val loaded = MutableLiveData<Boolean>()
    val contactsValid = MutableLiveData<Boolean>()
    val feeHidden = MutableLiveData<Boolean>()
    val hasWhatsApp = MutableLiveData<Boolean>()
    val hasPhone = MutableLiveData<Boolean>()
    val hasEmail = MutableLiveData<Boolean>()
    val hasWhatsAppAndPhone = MutableLiveData<Boolean>()
    val hasPhoneAndEmail = MutableLiveData<Boolean>()
    /**
     * Staging flags set by updateAddressText, updateTimeFrame and updateContacts, then copied into
     * the matching *Valid LiveData by updateVisibility.
     */
    private var hasAddress = false
    private var hasTimeFrame = false
    private var hasContacts = false

    companion object {
        fun onAddressClick(viewModel: MoreInfoDialogViewModel) {
            viewModel.openAddress()
        }

        fun setTakeout(viewModel: MoreInfoDialogViewModel, takeout: Boolean) {
            viewModel.takeout = takeout
        }

        fun removeAddress(viewModel: MoreInfoDialogViewModel) {
            viewModel.analytics().logEvent("address", "select_takeout", mapOf(Pair("from", "more_info")))
            viewModel.analytics().logEvent("address", "done", mapOf(Pair("from", "more_info")))
            // Saving an Address with takeout = 1 records takeout as the choice. addressSaved is
            // set right after the call with no callback, unlike the onGotAddress path.
            viewModel.addressRepository.saveAddress(Address(takeout = 1), AppSettings.instance.storeId)
            viewModel.addressSaved.value = true
        }

        fun updateTimeFrame(viewModel: MoreInfoDialogViewModel, clear: Boolean, start: Int, end: Int) {
            // When clear is true, timeText keeps its previous value and only hasTimeFrame drops,
            // which hides the row through timeFrameValid.
            if (clear) {
                viewModel.hasTimeFrame = false
                return
            }
            viewModel.timeText.value = TimeFrame(start, end).describe()
            viewModel.hasTimeFrame = true
        }

        private fun updateAddressText(viewModel: MoreInfoDialogViewModel, addressText: String?, isTakeout: Boolean) {
            // Takeout always counts as having no address, even when text is present. In both
            // no-address cases the addressText LiveData keeps its old value.
            if (addressText.isNullOrEmpty() || isTakeout) {
                viewModel.hasAddress = false
                return
            }
            viewModel.addressText.value = addressText
            viewModel.hasAddress = true
        }

        fun updateFeeText(
            viewModel: MoreInfoDialogViewModel,
            text: String,
            hasCheapestFee: Boolean,
            cheapestDeliveryFee: Double?,
            address: Address?) {
            // A non-empty precomputed text is published as is, and feeHidden is left unchanged.
            if (text.isNotEmpty()) {
                viewModel.feeText.value = text
                return
            }

            // A reliable cheapest fee with no address gives "starting at" that fee. An address
            // gives free, a FIXED price, a percentage, or the no-delivery message. With neither,
            // the text is empty, which hides the fee.
            val newFeeText = if (hasCheapestFee && cheapestDeliveryFee != null && address == null) {
                BaseViewModel.app.getString(R.string.starting_at_x, cheapestDeliveryFee.formatPrice())
            } else if (address != null) {
                when {
                    address.isFreeDelivery() -> {
                        BaseViewModel.app.getString(R.string.free)
                    }
                    address.deliveryFee != null -> {
                        address.deliveryFee?.let { fee ->
                            if (fee.type == "FIXED") {
                                fee.value.formatPrice()
                            } else {
                                BaseViewModel.app.getString(R.string.starting_at_y,
                                    TextHelper.formatPercentage(BaseViewModel.app, fee.percent))
                            }
                        } ?: return
                    }
                    else -> {
                        BaseViewModel.app.getString(R.string.we_do_not_deliver_in_this_address)
                    }
                }
            } else {
                ""
            }

            if (newFeeText.isNotEmpty()) {
                viewModel.feeText.value = newFeeText
                viewModel.feeHidden.value = false
            } else {
                viewModel.feeHidden.value = true
            }
        }

        /**
         * observeOnce takes a single emission; the first address in the list, or null for a null
         * or empty list, reaches the callback.
         */
        private fun loadUserAddress(viewModel: MoreInfoDialogViewModel, callback: (Address?) -> Unit) {
            viewModel.addressRepository.getAddresses(AppSettings.instance.storeId)
                .observeOnce(viewModel.onLoadUserAddress(callback))
        }

        /**
         * Each channel type is taken from its first matching entry, skipping null entries.
         * hasContacts is true when any of the four types is present, even a Notes entry alone.
         * hasWhatsAppAndPhone is true when WhatsApp exists together with a phone or an email.
         * Example: WhatsApp plus Email gives hasWhatsAppAndPhone true and hasPhoneAndEmail false.
         * On an empty list or no matches, only hasContacts changes.
         */
        fun updateContacts(viewModel: MoreInfoDialogViewModel, contacts: List<ContactChannel?>?) {
            if (!contacts.isNullOrEmpty()) {
                val whatsAppContact = contacts.firstOrNull { it?.type == ContactChannel.ContactType.WhatsApp }
                val phoneContact = contacts.firstOrNull { it?.type == ContactChannel.ContactType.Phone }
                val emailContact = contacts.firstOrNull { it?.type == ContactChannel.ContactType.Email }
                val notesContact = contacts.firstOrNull { it?.type == ContactChannel.ContactType.Notes }
                if (notesContact == null && emailContact == null && phoneContact == null && whatsAppContact == null) {
                    viewModel.hasContacts = false
                    return
                }
                viewModel.hasContacts = true
                viewModel.whatsAppNumber = whatsAppContact?.value ?: ""
                viewModel.phoneNumber = phoneContact?.value ?: ""
                viewModel.emailAddress = emailContact?.value ?: ""
                viewModel.hasWhatsApp.value = whatsAppContact != null
                viewModel.hasPhone.value = phoneContact != null
                viewModel.hasEmail.value = emailContact != null
                viewModel.hasWhatsAppAndPhone.value = whatsAppContact != null && (phoneContact != null || emailContact != null)
                viewModel.hasPhoneAndEmail.value = phoneContact != null && emailContact != null
                viewModel.notesText.value = notesContact?.value
            } else {
                viewModel.hasContacts = false
            }
        }

        /**
         * Publishes all staged flags in one pass and ends the loading state; it is called only as
         * the last step of loadInfo.
         */
        private fun updateVisibility(viewModel: MoreInfoDialogViewModel) {
            viewModel.loading.value = false
            viewModel.addressValid.value = viewModel.hasAddress
            viewModel.timeFrameValid.value = viewModel.hasTimeFrame
            viewModel.loaded.value = true
            viewModel.contactsValid.value = viewModel.hasContacts
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        // 550 is the request code used when opening the address selection
        if (requestCode == 550 && data != null) {
            val address = data.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)
            address?.let { addressToSave ->
                addressRepository.saveAddress(addressToSave, AppSettings.instance.storeId,
                    onGotAddress(this))
            }
        }
    }

    private fun onGotAddress(viewModel: MoreInfoDialogViewModel): (Address?) -> Unit {
        return {
            viewModel.addressSaved.value = true
        }
    }

    private fun openAddress() {
        // The cart is read once so that its scheduled time, converted with toServerDate, travels
        // with the intent; a null cart or time sends a null date.
        loadCart(callback = { cart ->
            val date = cart?.scheduledTime?.toServerDate()
            intentForResultEvent.value =
                IntentForResult(
                    IntentsFactory.createAddressSelectionIntent(app, date, "more_info"),
                    550)
        })
    }

    private fun loadCart(callback: (Cart?) -> Unit) {
        val cartLiveData = cartRepository.get(AppSettings.instance.storeId)
        cartLiveData.observeOnce(onLoadCart(callback))
    }

    private fun onLoadCart(callback: (Cart?) -> Unit): (Cart?) -> Unit {
        return { cart ->
            callback(cart)
        }
    }

    /**
     * Every flag is reset before loading so the dialog starts in its loading state; the callbacks
     * are built here but run only once a store arrives.
     */
    override fun onCreate(activity: Activity, intent: Bundle?) {
        loading.value = true
        addressValid.value = false
        timeFrameValid.value = false
        loaded.value = false
        contactsValid.value = false
        loadStore(
            callback = onLoadModels(
                viewModel = this,
                callback = loadInfo(this)))
    }

    private fun loadStore(callback: (Store?) -> Unit) {
        storeRepository.getStores().observeOnce(onLoadStore(callback))
    }

    fun onRequestContactChannels(callback: (List<ContactChannel>?) -> Unit) {
        // Without an encoded store this returns without calling the callback.
        val storeEncoded = AppSettings.instance.storeEncoded ?: return
        // A request error is passed on as a null list, so loadInfo still runs and treats it as
        // having no contacts.
        app.webservices.contactChannels(AppSettings.instance.brand, storeEncoded, null)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ contacts -> callback(contacts) },
                { callback(null) })
    }

    /**
     * Only the first store is used; a null or empty list yields null, which onLoadModels ignores.
     */
    private fun onLoadStore(callback: (Store?) -> Unit): (List<Store>?) -> Unit {
        return { stores ->
            callback(stores?.getOrNull(0))
        }
    }

    private fun onLoadUserAddress(callback: (Address?) -> Unit): (List<Address>?) -> Unit {
        return { addresses ->
            callback(addresses?.getOrNull(0))
        }
    }

    private fun loadInfo(viewModel: MoreInfoDialogViewModel): (Store, Address?, List<ContactChannel>?) -> Unit {
        // The saved address text is used first, then the store's address unless hideAddress is
        // true. Example: with no saved address and hideAddress true, the text is null and
        // hasAddress stays false.
        return { store, address, contacts ->
            updateAddressText(viewModel,
                address?.address ?: store.address.takeIf { store.hideAddress != true }?.address,
                address?.takeout == 1)
            // The cheapest fee counts only when reliableCheapestDeliveryFee is exactly true.
            updateFeeText(viewModel,
                address?.deliveryFee?.description ?: "", store.reliableCheapestDeliveryFee == true, store.cheapestDeliveryFee, address)
            // The time frame is cleared only when the store has a next close time and the address
            // is takeout. Each bound falls back from the address, to the store, to 0. Example:
            // timeMin null and minWaitingTime 30 gives start 30.
            updateTimeFrame(viewModel,
                store.getNextCloseTime() != null && address?.takeout == 1,
                address?.timeMin ?: store.minWaitingTime ?: 0,
                address?.timeMax ?: store.maxWaitingTime ?: 0)
            updateContacts(viewModel, contacts)
            updateVisibility(viewModel)
        }
    }

    // Loads the user's address and the store's contact channels before showing the info
    private fun onLoadModels(
        viewModel: MoreInfoDialogViewModel,
        callback: (Store, Address?, List<ContactChannel>?) -> Unit): (Store?) -> Unit {
        // A null store stops the chain. The address load finishes before the contact request
        // starts, and loadInfo runs only after both.
        return { store ->
            if (store != null) {
                loadUserAddress(viewModel) { address ->
                    viewModel.onRequestContactChannels { contacts ->
                        callback(store, address, contacts)
                    }
                }
            }
        }
    }
}
