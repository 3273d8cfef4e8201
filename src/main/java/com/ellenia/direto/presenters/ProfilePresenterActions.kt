/*
 * ProfilePresenter opens dialogs through the actions here, and the dialogs' buttons call back into
 * its static helpers (editAddress, onChangeAddress, onRemoveAddress, onChangePassword,
 * onChangePreferences). Those helpers start requests whose subscribers are built below. The
 * subscribers share state kept on the presenter: the backup copy of the user, the list of saved
 * addresses and the address repository. The address list must stay mutable, because the save and
 * remove subscribers change it in place.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.marieMarieBakery.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import rx.Subscriber

/*
 * The state actions, observers and subscribers of ProfilePresenter: each request's answer becomes
 * an action run on ProfileFragment (and its adapter) through setState.
 */

/**
 * Runs the action on the profile screen once its view exists.
 */
internal fun ProfilePresenter.setState(action: (ProfileFragment) -> Unit) {
    // This is a plain alias of withView. Whatever withView does while the fragment has no view
    // applies to every action in this file.
    withView(action)
}

/**
 * Null and empty backend messages both fall back to the generic error text. For example, a message
 * of "Invalid name" is shown as it is, while an empty message shows R.string.generic_error.
 */
private fun <T : BaseResponseOld> ProfilePresenter.messageOf(response: T): String =
    response.message?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.generic_error)

/**
 * The toolbar takes AppSettings.instance.color. If the fragment has no view or no toolbar, the
 * null-checked calls do nothing.
 */
internal fun applyStore(store: Store): (ProfileFragment) -> Unit = { fragment ->
    fragment.view?.findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)?.setBackgroundColor(AppSettings.instance.color)
}

/**
 * The logged user, as kept locally, fills the personal info rows; the copy the screen compares its
 * edits with follows it.
 */
internal fun setupUserObserver(presenter: ProfilePresenter) = Observer<User?> { user ->
    user ?: return@Observer
    // The backup object is updated field by field, not replaced, so any holder of that same object
    // sees the new values.
    val backup = ProfilePresenter.getUserBackup(presenter)
    backup.name = user.name
    backup.document = user.document
    backup.phone = user.phone
    backup.email = user.email
    // The adapter may still be null, in which case the rows are not reloaded. onSaveUserInfo is
    // passed so that edits made in those rows come back to the fragment.
    presenter.setState { it.adapter?.reloadUserInfo(user, it.onSaveUserInfo) }
}

/**
 * The address in use (the first one kept for the store) is marked "in use".
 */
internal fun setupAddressObserver(presenter: ProfilePresenter) = Observer<List<Address>?> { addresses ->
    val address = addresses?.firstOrNull() ?: return@Observer
    // The kept address is swapped for its entry in the user's list before the screen marks it.
    presenter.setState { it.setAddress(presenter.listed(address)) }
}

/**
 * The user's saved address the kept one is (the same id), as the list shows it: the kept copy also
 * carries what the store worked out for it (fee, times), so it never equals the listed one.
 */
private fun ProfilePresenter.listed(address: Address?): Address? {
    // An address without a user-address id is returned unchanged, and so is null. For example, a
    // kept address with id 7 comes back as the list entry with id 7, or as itself when no entry
    // has that id.
    val id = address?.userAddress?.id ?: return address
    // Entries of the list may be null; the null-checked id comparison just skips them.
    return ProfilePresenter.getAddresses(this).firstOrNull { it?.userAddress?.id == id } ?: address
}

internal fun loadUserSubscriber(presenter: ProfilePresenter) = object : Subscriber<LoginResponse>() {
    override fun onNext(response: LoginResponse) {
        // An answer without data or user changes nothing; onCompleted still hides the loading.
        val user = response.data?.user ?: return
        // A missing name is stored as an empty string. Document, phone and e-mail are passed as
        // they are, null included.
        ProfilePresenter.updateUser(presenter, user.name ?: "", user.document, user.phone, user.email)
    }

    override fun onCompleted() {
        // This runs only after a successful stream. On failure onError hides the loading instead,
        // since the two never both run.
        presenter.setState { it.hideLoading() }
    }

    override fun onError(e: Throwable) {
        presenter.setState {
            it.hideLoading()
            it.showMessage(presenter.context.getString(R.string.generic_network_error))
        }
    }
}

internal fun loadAddressesSubscriber(presenter: ProfilePresenter) = object : Subscriber<AddressesResponse>() {
    override fun onNext(response: AddressesResponse) {
        // A missing list becomes empty, and that empty list still replaces the stored one and
        // empties the adapter.
        val addresses = response.data?.addresses ?: emptyList()
        // The list is stored as a MutableList copy because saveAddressSubscriber and
        // onRemoveAddressSubscriber cast it back to MutableList and change it.
        ProfilePresenter.setAddresses(presenter, addresses.toMutableList())
        // The in-use address is read once from the LiveData's current value. If nothing has been
        // loaded yet this is null, and setAddress then gets null.
        val inUse = ProfilePresenter.getAddressRepository(presenter).getAddress(AppSettings.instance.storeId).value
        presenter.setState { fragment ->
            fragment.adapter?.reloadAddress(addresses, fragment.onSelectAddress, fragment.onAddNewAddress)
            // setAddresses ran before this action, so listed matches against the list just
            // received.
            fragment.setAddress(presenter.listed(inUse))
        }
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        presenter.setState { it.showMessage(presenter.context.getString(R.string.generic_network_error)) }
    }
}

internal fun loadOptionsAction(): (ProfileFragment) -> Unit = { it.adapter?.reloadOtherOptions() }

/**
 * Each card row gets fragment.onRemoveCard, so a removal starts from the fragment.
 */
internal fun loadCardsUpdate(cards: List<Card>): (ProfileFragment) -> Unit = { fragment ->
    fragment.adapter?.reloadCards(cards, fragment.onRemoveCard)
}

internal fun loadCardsCompleted(): (ProfileFragment) -> Unit = { it.hideLoading() }

internal fun removeCardAction(card: Card): (ProfileFragment) -> Unit = { it.adapter?.removeCard(card) }

/**
 * Falls back the same way as messageOf: an empty or null message shows the generic error.
 */
internal fun removeCardResponseAction(response: BasicResponse): (ProfileFragment) -> Unit = { fragment ->
    fragment.showMessage(response.message?.takeIf { it.isNotEmpty() } ?: fragment.getString(R.string.generic_error))
}

internal fun removeCardErrorAction(): (ProfileFragment) -> Unit = { fragment ->
    fragment.showMessage(fragment.getString(R.string.generic_network_error))
}

/**
 * The address picker opens for result 15; the address chosen comes back to onActivityResult.
 */
internal fun addNewAddressAction(): (ProfileFragment) -> Unit = { fragment ->
    fragment.startActivityForResult(IntentsFactory.createAddressIntentWithFlag(fragment.context, false, "profile"), 15)
}

/**
 * address is the one the user picked. savedAddress is used when the backend's answer carries no
 * address of its own.
 */
internal fun saveAddressSubscriber(presenter: ProfilePresenter, address: Address, savedAddress: Address) =
    object : Subscriber<AddressResponse>() {
        override fun onNext(response: AddressResponse) {
            // On a refused answer only the message is shown; neither the list nor the repository
            // changes.
            if (response.statusType != BaseResponseOld.Status.Success) {
                presenter.setState { it.showMessage(presenter.messageOf(response)) }
                return
            }
            // The address as the user's list now has it (with its id) becomes the one in use; the
            // list takes it at once, so the copies kept of it (fee refreshed) are listed as it.
            val saved = response.data?.address ?: savedAddress
            (ProfilePresenter.getAddresses(presenter) as MutableList<Address?>).add(saved)
            // The repository's callback may give null, and then the address the user picked is
            // shown as in use.
            ProfilePresenter.getAddressRepository(presenter).saveAddress(saved, AppSettings.instance.storeId) {
                presenter.setState(saveAddressResult(it ?: address))
            }
            // The list is asked for again after the local add, so the screen ends up with the
            // backend's version.
            ProfilePresenter.reloadAddresses(presenter)
        }

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            presenter.setState { it.showMessage(presenter.context.getString(R.string.generic_network_error)) }
        }
    }

internal fun saveAddressResult(address: Address?): (ProfileFragment) -> Unit = { it.setAddress(address) }

/**
 * A saved address: use it for the order, rename it or remove it.
 */
internal fun addressClickAction(presenter: ProfilePresenter, address: Address): (ProfileFragment) -> Unit = { fragment ->
    val context = fragment.requireContext()
    val options = arrayOf(
        context.getString(R.string.use_this_address),
        context.getString(R.string.edit),
        context.getString(R.string.remove)
    )
    AlertDialog.Builder(context)
        .setTitle(address.formattedAddress)
        .setItems(options) { dialog, which ->
            dialog.dismiss()
            // The index follows the options array: 0 uses the address, 1 edits it, and any other
            // index removes it.
            when (which) {
                0 -> presenter.saveAddress(address)
                1 -> ProfilePresenter.editAddress(presenter, address)
                else -> ProfilePresenter.removeAddress(presenter, address)
            }
        }
        .show()
}

/**
 * Renames an address: the dialog stays open until the backend takes the new name.
 */
internal fun editAddressAction(presenter: ProfilePresenter, address: Address): (ProfileFragment) -> Unit = { fragment ->
    val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_edit_address, null, false)
    view.findViewById<TextInputEditText>(com.ellenia.direto.R.id.address_name_text).setText(address.userAddress?.description)
    val dialog = AlertDialog.Builder(fragment.requireContext())
        .setTitle(R.string.edit)
        .setView(view)
        .setPositiveButton(R.string.ok, null)
        .setNegativeButton(R.string.cancel) { di, _ ->
            fragment.dismissInputDialog(view.findViewById(com.ellenia.direto.R.id.address_name_text), di)
        }
        .create()
    dialog.setOnShowListener {
        // The dialog's own positive-button handler dismisses the dialog on click. Replacing the
        // Button's listener after show keeps the dialog open until onChangeAddressResult closes
        // it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // The previous error is cleared before each new attempt, so a stale message does not
            // stay under the field.
            view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_name_text_input).error = null
            ProfilePresenter.onChangeAddress(presenter, view, dialog, address)
        }
    }
    dialog.show()
}

internal fun onChangeAddressSubscriber(presenter: ProfilePresenter, address: Address, encodedId: String,
                                       view: View, dialog: AlertDialog) =
    object : Subscriber<BasicResponse>() {
        // On success the dialog closes through the fragment. Otherwise the backend's reason
        // appears under the name field and the dialog stays open for another try.
        override fun onNext(response: BasicResponse) {
            if (response.statusType == BaseResponseOld.Status.Success) {
                presenter.setState(onChangeAddressResult(address, view, dialog))
            } else {
                view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_name_text_input).error = presenter.messageOf(response)
            }
        }

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            // A network failure is also shown under the field and leaves the dialog open.
            view.findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_name_text_input).error =
                presenter.context.getString(R.string.generic_network_error)
        }
    }

/**
 * The dialog is dismissed through the fragment together with the name field, and then the same
 * Address object is handed to addAddress.
 */
internal fun onChangeAddressResult(address: Address, view: View, dialog: AlertDialog): (ProfileFragment) -> Unit = { fragment ->
    fragment.dismissInputDialog(view.findViewById(com.ellenia.direto.R.id.address_name_text), dialog)
    fragment.addAddress(address)
}

/**
 * This only asks for confirmation; the removal request starts in onRemoveAddress when the user
 * confirms.
 */
internal fun removeAddressAction(presenter: ProfilePresenter, address: Address): (ProfileFragment) -> Unit = { fragment ->
    DialogBuilder(fragment.requireContext())
        .setMessage(address.formattedAddress)
        .setPositiveButton(R.string.remove, DialogInterface.OnClickListener { _, _ ->
            ProfilePresenter.onRemoveAddress(presenter, address)
        })
        .setNegativeButton(R.string.go_back, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })
        .show()
}

internal fun onRemoveAddressSubscriber(presenter: ProfilePresenter, encodedId: String, address: Address) =
    object : Subscriber<BasicResponse>() {
        override fun onNext(response: BasicResponse) {
            // On success the address is removed from the presenter's list by equals, and only then
            // from the screen. The cast holds because setAddresses stores a MutableList.
            if (response.statusType == BaseResponseOld.Status.Success) {
                (ProfilePresenter.getAddresses(presenter) as MutableList<Address?>).remove(address)
                presenter.setState(onRemoveAddressResult(address))
            } else {
                presenter.setState { it.showMessage(presenter.messageOf(response)) }
            }
        }

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            presenter.setState { it.showMessage(presenter.context.getString(R.string.generic_network_error)) }
        }
    }

internal fun onRemoveAddressResult(address: Address): (ProfileFragment) -> Unit = { it.removeAddress(address) }

/**
 * The row keeps the values the user typed and shows errorMessage under them.
 */
internal fun saveUserInfoErrorAction(errorMessage: String, presenter: ProfilePresenter,
                                     values: ProfileAdapter.UserInfoValues): (ProfileFragment) -> Unit = { fragment ->
    fragment.updateUserInfo(values, errorMessage)
}

/**
 * A field the backend took is kept locally too; a refused one shows the backend's reason under it.
 */
internal fun saveUserInfoSubscriber(presenter: ProfilePresenter, values: ProfileAdapter.UserInfoValues,
                                    source: Map<String, String?>) =
    object : Subscriber<BasicResponse>() {
        override fun onNext(response: BasicResponse) {
            // On success the user is stored locally from the fields of the backup copy, and the
            // row shows no error.
            if (response.statusType == BaseResponseOld.Status.Success) {
                val user = ProfilePresenter.getUserBackup(presenter)
                ProfilePresenter.updateUser(presenter, user.name ?: "", user.document, user.phone, user.email)
                presenter.setState { it.updateUserInfo(values, "") }
            } else {
                // The reason is shown first, and then the user is loaded again.
                presenter.setState { it.updateUserInfo(values, presenter.messageOf(response)) }
                // The backend still has the old value: the screen takes it back.
                ProfilePresenter.reloadUser(presenter)
            }
        }

        override fun onCompleted() {
        }

        // A network failure only shows the error; unlike a refused answer, the user is not
        // reloaded.
        override fun onError(e: Throwable) {
            presenter.setState { it.updateUserInfo(values, presenter.context.getString(R.string.generic_network_error)) }
        }
    }

/**
 * Asks the current password and the new one twice; the dialog stays open until the backend takes
 * the change.
 */
internal fun changePasswordAction(presenter: ProfilePresenter): (ProfileFragment) -> Unit = { fragment ->
    val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_change_password, null, false)
    val dialog = AlertDialog.Builder(fragment.requireContext())
        .setTitle(R.string.change_password)
        .setView(view)
        .setPositiveButton(R.string.ok, null)
        .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
        .create()
    dialog.setOnShowListener {
        // As with the address dialog, overriding the button after show keeps the dialog open. The
        // inflated view is passed on so that onChangePassword can read the three password fields.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            ProfilePresenter.onChangePassword(presenter, view, dialog)
        }
    }
    dialog.show()
}

internal fun onChangePasswordSubscriber(presenter: ProfilePresenter, view: View, dialog: AlertDialog) =
    object : Subscriber<BasicResponse>() {
        override fun onNext(response: BasicResponse) {
            // The dialog closes only on success. The backend's message is shown, or the
            // change_password string when the answer has no message.
            if (response.statusType == BaseResponseOld.Status.Success) {
                dialog.dismiss()
                presenter.setState { it.showMessage(response.message ?: it.getString(R.string.change_password)) }
            } else {
                showError(presenter.messageOf(response))
            }
        }

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            showError(presenter.context.getString(R.string.generic_network_error))
        }

        // The error is written straight into the dialog's error_message view rather than through
        // setState. The view is made visible because it may still be hidden.
        private fun showError(message: String) {
            view.findViewById<TextView>(com.ellenia.direto.R.id.error_message).apply {
                text = message
                visibility = View.VISIBLE
            }
        }
    }

/**
 * Only shows the loading; changeOptoutsSubscriber hides it when the request ends.
 */
internal fun changeOptoutsAction(): (ProfileFragment) -> Unit = { it.showLoading() }

internal fun changeOptoutsSubscriber(presenter: ProfilePresenter) = object : Subscriber<UserOptoutsResponse>() {
    override fun onNext(response: UserOptoutsResponse) {
        ProfilePresenter.showProfileOptOutOptions(presenter, response)
    }

    override fun onCompleted() {
        // Reached only after a successful answer; onError hides the loading itself.
        presenter.setState { it.hideLoading() }
    }

    override fun onError(e: Throwable) {
        presenter.setState {
            it.hideLoading()
            it.showMessage(presenter.context.getString(R.string.generic_network_error))
        }
    }
}

/**
 * The promotional e-mails opt-out, checked when the user has opted out.
 */
internal fun showProfileOptOutOptionsAction(presenter: ProfilePresenter, response: UserOptoutsResponse): (ProfileFragment) -> Unit = { fragment ->
    val checked = booleanArrayOf(response.data?.get("email") == true)
    AlertDialog.Builder(fragment.requireContext())
        .setTitle(R.string.promotional_emails)
        .setMultiChoiceItems(arrayOf(fragment.getString(R.string.opt_out_promotional_emails)), checked) { _, which, isChecked ->
            checked[which] = isChecked
        }
        .setPositiveButton(R.string.ok) { di, _ -> ProfilePresenter.onChangePreferences(presenter, di, checked) }
        .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
        .show()
}

internal fun onChangePreferencesSubscriber(presenter: ProfilePresenter, di: DialogInterface, zs: BooleanArray) =
    object : Subscriber<BasicResponse>() {
        override fun onNext(response: BasicResponse) {
            // The dialog closes on any answer, success or refusal, but stays open on a network
            // error. A successful answer shows no message.
            di.dismiss()
            if (response.statusType != BaseResponseOld.Status.Success) {
                presenter.setState { it.showMessage(presenter.messageOf(response)) }
            }
        }

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            presenter.setState { it.showMessage(presenter.context.getString(R.string.generic_network_error)) }
        }
    }

/**
 * Logout goes through the store screen, which also turns Smart Lock's automatic sign-in off.
 */
internal fun logoutAction(): (ProfileFragment) -> Unit = { fragment ->
    (fragment.activity as? LoginActivityInterface)?.disableAutoSignIn()
}

internal fun deleteAccountSubscriber(presenter: ProfilePresenter) = object : Subscriber<BasicResponse>() {
    override fun onNext(response: BasicResponse) {
        // The loading is hidden before either branch, so every answer clears it.
        presenter.setState { it.hideLoading() }
        if (response.statusType == BaseResponseOld.Status.Success) {
            // If the activity does not implement LoginActivityInterface, the safe cast gives null
            // and nothing more happens.
            presenter.setState(logoutAction())
        } else {
            presenter.setState { it.showMessage(presenter.messageOf(response)) }
        }
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        // Both calls sit in one action, so the loading is hidden and the message shown at the same
        // point.
        presenter.setState {
            it.hideLoading()
            it.showMessage(presenter.context.getString(R.string.generic_network_error))
        }
    }
}
