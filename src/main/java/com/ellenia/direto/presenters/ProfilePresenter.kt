/*
 * Runs the profile screen of a delivery app: it loads the user, their addresses, saved cards and
 * email opt-out settings from the web services and handles edits to each. Store and user data come
 * from repository LiveData tied to the presenter's lifecycle, and every change reaches the
 * fragment through setState with a state action built elsewhere. Each network call first needs
 * AppSettings.instance.storeEncoded, sends AppSettings.instance.brand with it and is composed with
 * DefaultSchedulers.applySchedulers(). The companion's static functions take the presenter as
 * `$this`, so the action and subscriber functions can reach its private state and reload methods.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.model.wrapper.UserCardsResponse
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.GenericMaskedInput
import com.ellenia.marieMarieBakery.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ProfilePresenter : SimplePresenter<ProfileFragment>() {
    @JvmField
    val webservices: Webservices
    /**
     * The load subscriptions are kept so that calling the same load again unsubscribes the one
     * still running. Account deletion, profile and address saves, card removal and address edits
     * keep no subscription, so no later call cancels them.
     */
    private var userSubscription: rx.Subscription? = null
    private var addressesSubscription: rx.Subscription? = null
    private var cardsSubscription: rx.Subscription? = null
    private var optoutsSubscription: rx.Subscription? = null
    private var preferencesSubscription: rx.Subscription? = null
    /**
     * Read by saveAddress to tell new addresses from known ones, and replaced only through
     * setAddresses. It starts empty, so until it is set every address counts as not in the list.
     */
    private var addresses: List<Address> = ArrayList()
    /**
     * Stays null until onCreate, so the store observer in onViewCreated is only attached if
     * onCreate ran first.
     */
    @JvmField
    var store: LiveData<Store>? = null
    /**
     * The repositories are created on first use, not when the presenter is built.
     */
    private val userRepository = lazy { UserRepository() }
    private val storeRepository = lazy { StoreRepository() }
    private val addressRepository = lazy { AddressRepository() }
    /**
     * Local copy of the user's fields. saveUserInfo compares new values against it to skip
     * unchanged fields, and updateUser overwrites all four fields at once.
     */
    private val userBackup = lazy { User() }

    private fun getUserRepository(): UserRepository {
        return this.userRepository.value as UserRepository
    }

    private fun getStoreRepository(): StoreRepository {
        return this.storeRepository.value as StoreRepository
    }

    private fun getAddressRepository(): AddressRepository {
        return this.addressRepository.value as AddressRepository
    }

    private fun getUserBackup(): User {
        return userBackup.value as User
    }

    /**
     * webservices is a val set here, so the presenter keeps one client for its whole lifetime.
     */
    init {
        DeliveryApplication.getInstance();
        this.webservices = DeliveryApplication.getWebservices()
    }

    /**
     * Each non-null store emission is passed through applyStore into setState. Null emissions are
     * ignored.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        store = getStoreRepository().storeDao().loadStore()
        store?.observe(this, Observer {
            it?.let {
                setState(applyStore(it))
            }
        })
    }

    /**
     * Two kinds of loading start here. LiveData observers feed cached user and address data, and
     * network requests fetch fresh data. The address LiveData is keyed by storeId, while the
     * requests use storeEncoded.
     */
    override fun onViewCreated(savedState: Bundle?) {
        getUserRepository().userLiveData().observe(this, setupUserObserver(this))
        getAddressRepository()
                .getAddresses(AppSettings.instance.storeId)
                .observe(this, setupAddressObserver(this))
        loadUser()
        loadAddresses()
        // Cards are fetched only when onlinePaymentAvailable is exactly true; null or false skips
        // them. Every store emission that passes this check starts a new card load, which cancels
        // the previous one.
        store?.observe(this, Observer {
            it?.let {
                if (it.onlinePaymentAvailable == true) {
                    loadCards()
                }
            }
        })
        // Runs on every view creation, right after the loads have started and without waiting for
        // them.
        setState(loadOptionsAction())
    }

    fun addNewAddress() {
        return setState(addNewAddressAction())
    }

    /**
     * If storeEncoded is null the method returns before the state change, so the user sees nothing
     * happen. Otherwise the state is set first, and any earlier opt-out request is cancelled
     * before the new one starts.
     */
    fun changeOptouts() {
        val encodedId = AppSettings.instance.storeEncoded ?: return
        setState(changeOptoutsAction())
        optoutsSubscription?.unsubscribe()
        val subscription = this.webservices.userOptouts(AppSettings.instance.brand,
                encodedId)
                .compose(DefaultSchedulers.applySchedulers())
        optoutsSubscription = subscription.subscribe(changeOptoutsSubscriber(this))
    }

    fun changePassword() {
        return setState(changePasswordAction(this))
    }

    fun logout() {
        return setState(logoutAction())
    }

    /**
     * Deletes the user's account at the backend; once it is gone the user is logged out.
     */
    fun deleteAccount() {
        // The event is logged before the storeEncoded check, so it is recorded even when no
        // request is sent.
        this.analytics().logEvent("profile", "delete_account")
        val encodedId = AppSettings.instance.storeEncoded ?: return
        // Loading is shown before the request. What happens on success or failure is left to
        // deleteAccountSubscriber.
        setState { it.showLoading() }
        val subscription = this.webservices.deleteUser(AppSettings.instance.brand, encodedId)
                .compose(DefaultSchedulers.applySchedulers())
        subscription.subscribe(deleteAccountSubscriber(this))
    }

    fun onAddressClick(address: Address) {
        return setState(addressClickAction(this, address))
    }

    fun saveUserInfo(values: ProfileAdapter.UserInfoValues) {
        val encodedId = AppSettings.instance.storeEncoded ?: return
        var hasChangedValue = false
        when(values.type) {
            ProfileAdapter.UserInfoTypes.NAME -> {
                hasChangedValue = getUserBackup().name != values.value
                if (hasChangedValue) {
                    // The backup is updated before validation runs. A value that then fails
                    // validation stays in the backup, so submitting it again counts as unchanged
                    // and exits at the next check.
                    getUserBackup().name = values.value
                }
            }
            ProfileAdapter.UserInfoTypes.DOCUMENT -> {
                hasChangedValue = getUserBackup().document != values.value
                if (hasChangedValue) {
                    getUserBackup().document = values.value
                }
            }
            ProfileAdapter.UserInfoTypes.EMAIL -> {
                hasChangedValue = getUserBackup().email != values.value
                if (hasChangedValue) {
                    getUserBackup().email = values.value
                }
            }
            ProfileAdapter.UserInfoTypes.PHONE -> {
                hasChangedValue = getUserBackup().phone != values.value
                if (hasChangedValue) {
                    getUserBackup().phone = values.value
                }
            }
        }
        if (!hasChangedValue) return

        val valueIsInvalid = when (values.type) {
            // A null value is validated as the empty string. It counts as changed only when the
            // backup field is non-null.
            ProfileAdapter.UserInfoTypes.NAME -> !ValidationUtil.isValidName(values.value ?: "")
            ProfileAdapter.UserInfoTypes.DOCUMENT -> !ValidationUtil.isValidDocument(values.value ?: "")
            ProfileAdapter.UserInfoTypes.EMAIL -> !ValidationUtil.isValidEmail(values.value ?: "")
            ProfileAdapter.UserInfoTypes.PHONE -> !ValidationUtil.isValidTelephone(values.value ?: "")
        }
        if (valueIsInvalid) {
            val errorMessage = when (values.type) {
                ProfileAdapter.UserInfoTypes.NAME -> context.getString(R.string.name_error)
                ProfileAdapter.UserInfoTypes.DOCUMENT -> context.getString(R.string.document_error)
                ProfileAdapter.UserInfoTypes.EMAIL -> context.getString(R.string.invalid_email)
                ProfileAdapter.UserInfoTypes.PHONE -> context.getString(R.string.invalid_telephone)
            }
            // The error action gets the message, the presenter and the rejected values, so it can
            // show the message against that field.
            setState(saveUserInfoErrorAction(errorMessage, this, values))
            return
        }
        // Server field names; the phone is sent as "tel1" although it is stored in phone.
        val source = when (values.type) {
            ProfileAdapter.UserInfoTypes.NAME -> mapOf("name" to values.value)
            ProfileAdapter.UserInfoTypes.PHONE -> mapOf("tel1" to values.value)
            ProfileAdapter.UserInfoTypes.DOCUMENT -> mapOf("document" to values.value)
            ProfileAdapter.UserInfoTypes.EMAIL -> mapOf("email" to values.value)
        }
        this.analytics().logEvent("profile", "change_user_info")
        val subscription = this.webservices.saveUserInfo(AppSettings.instance.brand,
                encodedId, source)
                .compose(DefaultSchedulers.applySchedulers())
        // The subscriber gets both the typed values and the exact map sent, so it can match the
        // response to the change.
        subscription.subscribe(saveUserInfoSubscriber(this, values, source))
    }

    /**
     * Equality with items in addresses decides the path. Because the loop does not break, the last
     * equal item is used. An address found in the list, or one not found but already marked saved,
     * goes through the repository. Only an address that is both absent and unsaved is posted to
     * the server.
     */
    fun saveAddress(address: Address) {
        val encodedId = AppSettings.instance.storeEncoded ?: return
        var savedAddress = address
        var isNew = true
        for (item in addresses) {
            if (item == address) {
                savedAddress = item
                isNew = false
            }
        }

        // Addresses not yet in the user's list are sent to the server, the rest go through the repository
        if (isNew && !savedAddress.isSaved()) {
            // The posted body wraps address.toParams() under the single key "address".
            val source = mapOf<String, Any?>("address" to address.toParams())
            val subscription = this.webservices.saveUserAddresses(AppSettings.instance.brand,
                    encodedId, source)
                    .compose(DefaultSchedulers.applySchedulers())
            subscription.subscribe(saveAddressSubscriber(this, address, savedAddress))
            return
        }
        // The callback result from the repository is turned into state with saveAddressResult.
        getAddressRepository().saveAddress(savedAddress, AppSettings.instance.storeId) {
            setState(saveAddressResult(it))
        }
    }

    /**
     * Any address request still running is cancelled first, so only the latest response reaches
     * loadAddressesSubscriber.
     */
    private fun loadAddresses() {
        val encodedId = AppSettings.instance.storeEncoded ?: return
        addressesSubscription?.unsubscribe()
        val subscription = this.webservices.userAddresses(AppSettings.instance.brand,
                encodedId)
                .compose(DefaultSchedulers.applySchedulers())
        addressesSubscription = subscription.subscribe(loadAddressesSubscriber(this))
    }

    /**
     * Internal, not private, so it can be called from the store observer and from reloadCards.
     */
    internal fun loadCards() {
        val encodedId = AppSettings.instance.storeEncoded ?: return
        cardsSubscription?.unsubscribe()
        val subscription = this.webservices.userCards(AppSettings.instance.brand, encodedId)
                .compose(DefaultSchedulers.applySchedulers())
        cardsSubscription = subscription.subscribe(object : OnNextSubscriber<UserCardsResponse>() {
            override fun onNext(response: UserCardsResponse) {
                // A response with no data, or with null cards, changes no state. onCompleted still
                // marks loading as finished.
                val cardsList = response.data ?: return
                cardsList.cards?.let {
                    setState(loadCardsUpdate(it))
                }
            }

            // In RxJava a stream ends with either onCompleted or onError, never both. After an
            // error, loadCardsCompleted is therefore never set.
            override fun onCompleted() {
                setState(loadCardsCompleted())
            }

            // Errors while loading cards are ignored
            override fun onError(e: Throwable) {}
        })
    }

    /**
     * Any earlier user request is cancelled first, so only the latest response reaches
     * loadUserSubscriber.
     */
    private fun loadUser() {
        val encodedId = AppSettings.instance.storeEncoded ?: return
        userSubscription?.unsubscribe()
        val subscription = this.webservices.userInfo(AppSettings.instance.brand, encodedId)
                .compose(DefaultSchedulers.applySchedulers())
        userSubscription = subscription.subscribe(loadUserSubscriber(this))
    }

    /**
     * removeCardAction is applied before the server answers. On a successful status nothing more
     * happens. On a failure status or an error, the state is updated and the cards are fetched
     * again. A card with a null id is sent as 0.
     */
    fun removeCard(card: Card) {
        this.analytics().logEvent("profile", "remove_card")
        val encodedId = AppSettings.instance.storeEncoded ?: return
        setState(removeCardAction(card))
        val subscription = this.webservices.deleteCard(AppSettings.instance.brand,
                encodedId, card.id ?: 0L)
                .compose(DefaultSchedulers.applySchedulers())
        subscription.subscribe(object : OnNextSubscriber<BasicResponse>() {
            override fun onNext(basicResponse: BasicResponse) {
                if (basicResponse.statusType != BaseResponseOld.Status.Success) {
                    setState(removeCardResponseAction(basicResponse))
                    loadCards()
                }
            }

            override fun onError(e: Throwable) {
                setState(removeCardErrorAction())
                loadCards()
            }
        })
    }

    companion object {

        @JvmStatic
        fun setAddresses(`$this`: ProfilePresenter, value: List<Address>) {
            `$this`.addresses = value
        }

        @JvmStatic
        fun reloadUser(`$this`: ProfilePresenter) {
            `$this`.loadUser()
        }

        @JvmStatic
        fun getUserBackup(`$this`: ProfilePresenter): User {
            return `$this`.getUserBackup()
        }

        @JvmStatic
        fun getAddressRepository(`$this`: ProfilePresenter): AddressRepository {
            return `$this`.getAddressRepository()
        }

        @JvmStatic
        fun getAddresses(`$this`: ProfilePresenter): List<Address?> {
            return `$this`.addresses
        }

        @JvmStatic
        fun reloadAddresses(`$this`: ProfilePresenter) {
            `$this`.loadAddresses()
        }

        @JvmStatic
        fun reloadCards(`$this`: ProfilePresenter) {
            `$this`.loadCards()
        }

        @JvmStatic
        fun showProfileOptOutOptions(`$this`: ProfilePresenter,
                                     response: UserOptoutsResponse) {
            `$this`.setState(showProfileOptOutOptionsAction(`$this`, response))
        }

        /**
         * Clears the previous errors, then checks the fields in order. Only the first failure is
         * shown: if the current password is too short and the confirmation also differs, only the
         * current-password error appears. When all checks pass, all three values are sent,
         * including the confirmation.
         */
        @JvmStatic
        fun onChangePassword(`$this`: ProfilePresenter, view: View, dialog: AlertDialog) {
            val encodedId = AppSettings.instance.storeEncoded ?: return

            view.findViewById<TextView>(com.ellenia.direto.R.id.error_message).setVisibility(View.GONE)
            view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.current_password_text_input).setError(null)
            view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.new_password_text_input).setError(null)
            view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.confirm_password_text_input).setError(null)

            val oldPassword = view.findViewById<GenericMaskedInput>(com.ellenia.direto.R.id.current_password_text).text.toString()
            val newPassword = view.findViewById<GenericMaskedInput>(com.ellenia.direto.R.id.new_password_text).text.toString()
            val newPasswordConfirmation = view.findViewById<GenericMaskedInput>(com.ellenia.direto.R.id.confirm_password_text).text.toString()

            when {
                !ValidationUtil.isValidPassword(oldPassword) -> view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.current_password_text_input)
                        .setError(`$this`.context.getString(R.string.short_password))
                !ValidationUtil.isValidPassword(newPassword) -> view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.new_password_text_input)
                        .setError(`$this`.context.getString(R.string.short_password))
                !ValidationUtil.passwordsMatch(newPassword, newPasswordConfirmation) -> view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.confirm_password_text_input)
                        .setError(`$this`.context.getString(R.string.invalid_repeat_password))
                else -> {
                    val source = mapOf<String, Any?>(
                            "current_password" to oldPassword,
                            "new_password" to newPassword,
                            "re_new_password" to newPasswordConfirmation
                    )

                    // The subscriber gets the view and dialog so it can report the result inside
                    // the dialog.
                    val subscription = `$this`.webservices.changePassword(AppSettings.instance.brand, encodedId, source)
                            .compose(DefaultSchedulers.applySchedulers())
                    subscription.subscribe(onChangePasswordSubscriber(`$this`, view, dialog))
                }
            }
        }

        @JvmStatic
        fun editAddress(`$this`: ProfilePresenter, address: Address) {
            `$this`.setState(editAddressAction(`$this`, address))
        }

        @JvmStatic
        fun removeAddress(`$this`: ProfilePresenter, address: Address) {
            `$this`.setState(removeAddressAction(`$this`, address))
        }

        @JvmStatic
        fun updateUser(`$this`: ProfilePresenter, name: String, document: String?, phone: String?, email: String?) {
            val user = `$this`.getUserBackup()
            user.name = name
            user.document = document
            user.phone = phone
            user.email = email
            `$this`.getUserRepository().updateUser(name, document, phone, email)
        }

        @JvmStatic
        fun onChangeAddress(`$this`: ProfilePresenter, view: View, dialog: AlertDialog, address: Address) {
            `$this`.analytics().logEvent("profile", "change_address")
            val encodedId = AppSettings.instance.storeEncoded ?: return

            // Only length zero is rejected, so a name made of spaces passes.
            if (view.findViewById<TextInputEditText>(com.ellenia.direto.R.id.address_name_text).text.toString().length == 0) {
                view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_name_text_input)
                        .setError(`$this`.context.getString(R.string.name_error))
                return
            }

            address.userAddress?.description = view.findViewById<TextInputEditText>(com.ellenia.direto.R.id.address_name_text).text.toString()
            val addressId = address.userAddress?.id

            if (addressId != null) {
                val source = mapOf<String, Any?>(
                        "description" to address.userAddress?.description,
                        "id" to addressId
                )
                val subscription = `$this`.webservices.editUserAddresses(AppSettings.instance.brand, encodedId, source)
                        .compose(DefaultSchedulers.applySchedulers())

                if (subscription.subscribe(onChangeAddressSubscriber(`$this`, address, encodedId, view, dialog)) != null) {
                    return
                }
            }
            `$this`.setState(onChangeAddressResult(address, view, dialog))
        }

        @JvmStatic
        fun onChangePreferences(`$this`: ProfilePresenter, di: DialogInterface, zs: BooleanArray) {
            val encodedId = AppSettings.instance.storeEncoded ?: return
            val source = mapOf<String, Any?>("email" to zs[0])

            `$this`.preferencesSubscription?.unsubscribe()
            val subscription = `$this`.webservices.userChangesOptouts(AppSettings.instance.brand, encodedId, source)
                    .compose(DefaultSchedulers.applySchedulers())
            `$this`.preferencesSubscription = subscription.subscribe(onChangePreferencesSubscriber(`$this`, di, zs))
        }

        @JvmStatic
        fun onRemoveAddress(`$this`: ProfilePresenter, address: Address) {
            `$this`.analytics().logEvent("profile", "remove_address")
            val encodedId = AppSettings.instance.storeEncoded ?: return
            val addressId = address.userAddress?.id

            if (addressId != null) {
                val source = mapOf<String, Any?>("id" to addressId)
                val subscription = `$this`.webservices.deleteUserAddresses(AppSettings.instance.brand,
                        encodedId, source)
                        .compose(DefaultSchedulers.applySchedulers())

                if (subscription.subscribe(onRemoveAddressSubscriber(`$this`, encodedId, address)) != null) {
                    return
                }
            }
            (`$this`.addresses as MutableList<Address>).remove(address)
            `$this`.setState(onRemoveAddressResult(address))
        }
    }
}
