/*
 * Runs the second step of address entry. The address and a complete-form flag come from the
 * fragment arguments and fill the street, number, neighborhood and complement fields. On
 * confirmation, the typed values are copied into the address. On the complete form with Play
 * Services available, a map screen opens first, and the address it returns as request 2 is
 * submitted. Otherwise the address goes straight to AddressSecondStepPresenter. Loading, errors
 * and the chosen address are forwarded to the parent fragment through AddressSecondStepParent.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.showKeyboard
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.AddressSecondStepPresenter
import com.ellenia.direto.presenters.AddressSecondStepPresenter.Companion.submitPresenterAddress
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.NoOpsAddressSecondStepParent
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.maps.MapsInitializer
import kotlinx.android.synthetic.main.fragment_address_second_step.*
import rx.Observable
import rx.functions.Func1
import timber.log.Timber

class AddressSecondStepFragment : BasePresenterFragment() {

    /**
     * onCreateView loads this from the arguments only while it is null, so the copy written by
     * confirmAddress is not replaced by the original argument when the view is recreated.
     */
    var mAddress: Address? = null
    /**
     * Re-read from the arguments in every onCreateView, but setupViews may switch it to true when
     * street or neighborhood is missing.
     */
    var mShowCompleteForm = false

    /**
     * Read from PARAM_FROM and defaults to empty. When it is empty, navigate sends its event
     * without a "from" parameter.
     */
    private var from: String = ""
    var fromValue: String = ""


    /**
     * Returns the parent fragment when it implements AddressSecondStepParent. Otherwise it logs an
     * error and returns a new NoOpsAddressSecondStepParent on each call, so callbacks reach a
     * no-op parent instead of failing.
     */
    fun getStepParent(): AddressSecondStepParent {
        val parent = parentFragment

        if (parent is AddressSecondStepParent) {
            return parent
        } else {
            Timber.e(Throwable(), "Not instance of AddressSecondStepParent")
            return NoOpsAddressSecondStepParent()
        }
    }

    override fun createPresenter(): BasePresenter {
        return AddressSecondStepPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments ?: Bundle()

        if (mAddress == null) mAddress = args.getParcelable("address")
        mShowCompleteForm = args.getBoolean("show_complete_form")

        this.from = args.getString(AddressParentFragment.PARAM_FROM, "")

        return inflater.inflate(R.layout.fragment_address_second_step, container, false)
    }

    fun navigate(action: String) {
        // Logs an "address" event for the given action and attaches the source only when one was
        // supplied.
        if (from.isNotEmpty()) {
            analytics().logEvent("address", action, mapOf("from" to from))
        } else {
            analytics().logEvent("address", action)
        }
    }

    override fun setupViews() {

        back_button.setTextColor(AppSettings.instance.color)

        val address = mAddress
        // Forces the complete form when street or neighborhood is null or blank. Example: street
        // "Rua A" with a null neighborhood gives null from the safe-call chain, and null != false
        // is true, so both inputs are shown.
        if (!mShowCompleteForm && (address?.street?.isBlank() != false || address?.neighborhood?.isBlank() != false)) {
            mShowCompleteForm = true
        }

        // Builds the summary line from zip code, street, neighborhood and city. The !! requires an
        // address to have been supplied through the arguments.
        typed_zip_code.text = TextHelper.join(address!!.zipCode, address.street, address.neighborhood, address.city)

        typed_city.text = address.city

        neighborhood.setText(address.neighborhood)
        street.setText(address.street)
        number.setText(address.number)
        complement.setText(address.complement)

        address_number_label.setColorFilter(AppSettings.instance.color)


        // The complete form shows the street and neighborhood inputs and starts on street. The
        // short form hides them, shows the known street and city read-only, and starts on number.
        if (mShowCompleteForm) {
            neighborhood_wrapper.setVisibility(View.VISIBLE)
            street_wrapper.setVisibility(View.VISIBLE)
            typed_street.setVisibility(View.VISIBLE)
            typed_street.setText(address.city)
            typed_city.setVisibility(View.GONE)

            // Initializes the maps library ahead of the map screen
            Observable.just(true)
                .map(Func1<Boolean, Unit> { MapsInitializer.initialize(DeliveryApplication.getInstance()) })
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe()


            // Moving focus forward from number goes to neighborhood, so the keyboard's next action
            // reaches the visible neighborhood input.
            number.nextFocusForwardId = neighborhood.id
            street.requestFocus()
            activity?.showKeyboard(street)
        } else {
            neighborhood_wrapper.setVisibility(View.GONE)
            street_wrapper.setVisibility(View.GONE)
            typed_street.setText(address.street)
            typed_street.setVisibility(View.VISIBLE)
            typed_city.setText(address.city)
            typed_city.setVisibility(View.VISIBLE)
            number.requestFocus()
            activity?.showKeyboard(number)
        }

        confirm_address_button.setOnClickListener {
            confirmAddress()
        }

        back_button.setOnClickListener {
            getStepParent().closeSecondStep()
        }


        // The Done key on complement confirms the same way as the button. Other actions return
        // false, so their default handling still runs.
        complement.setOnEditorActionListener({ view, actionId, keyEvent ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    confirmAddress()
                    true
                }
                else -> false
            }
        })


        back_button.setTextColor(AppSettings.instance.color)

        confirm_address_button.tintBackground(AppSettings.instance.color)
    }

    /**
     * Disables every input and the confirm button while the parent shows loading, so the address
     * cannot be edited or submitted twice. hideLoading reverses each step.
     */
    override fun showLoading() {
        getStepParent().showLoading()

        number.setEnabled(false)
        complement.setEnabled(false)
        neighborhood.setEnabled(false)
        street.setEnabled(false)

        confirm_address_button.setEnabled(false)
    }

    override fun hideLoading() {
        getStepParent().hideLoading()

        number.setEnabled(true)
        complement.setEnabled(true)
        neighborhood.setEnabled(true)
        street.setEnabled(true)

        confirm_address_button.setEnabled(true)
    }

    override fun showError(error: String?) {
        getStepParent().showError(error)
    }

    /**
     * Clears the form's field errors before it is validated again.
     */
    fun clearErrors() {
        dD.error = null
        street_wrapper.error = null
        neighborhood_wrapper.error = null
    }

    /**
     * Request code 2 matches the map screen started in confirmAddress. Only a successful result
     * carrying an "address" extra is submitted, with the flag set to true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 2 &&
                data != null) {
            val dialog = data.getParcelableExtra<Address>("address")
            if (dialog != null) {
                (presenter as AddressSecondStepPresenter).submitAddress(dialog, true)
            }
        }
    }

    /**
     * Hands the resolved address and its optional store list, null by default, to the step parent.
     */
    fun showAddress(address: Address, stores: List<Store>? = null) {
        getStepParent().onAddressSelected(address, stores)
    }

    /**
     * Copies the four editable fields into a new Address and keeps every other property of the
     * current one. The result is stored back in mAddress before any branch runs.
     */
    private fun confirmAddress() {
        mAddress = mAddress!!.copy(
            neighborhood = neighborhood.text.toString(),
            street = street.text.toString(),
            number = number.text.toString(),
            complement = complement.text.toString()
        )

        val application = DeliveryApplication.getInstance()
        val playServicesAvailable = application.isPlayServicesAvailable()
        // On the complete form the address is pinned on the map first (its result is request 2);
        // without Play Services that is only logged and the address is submitted as typed.
        if (mShowCompleteForm && !playServicesAvailable) {
            Timber.w(Throwable(), "Not showing Map screen because Google Play Services is not available")
        } else if (mShowCompleteForm) {
            // Returning here defers submission until the map screen reports back through
            // onActivityResult. Without this return, the typed address would be submitted before
            // the user places it on the map.
            return startActivityForResult(IntentsFactory.createAddressMapIntent(context, mAddress), 2)
        }
        (presenter as AddressSecondStepPresenter).submitPresenterAddress(mAddress!!)
    }


    companion object {

        /**
         * Writes the address and flag into the caller's bundle and instantiates the fragment by
         * class name. Extra entries such as PARAM_FROM therefore reach onCreateView along with
         * them.
         */
        fun newInstance(context: Context, address: Address, showCompleteForm: Boolean, otherParams: Bundle): Fragment {

            otherParams.putParcelable("address", address)
            otherParams.putBoolean("show_complete_form", showCompleteForm)

            return instantiate(context, AddressSecondStepFragment::class.java.name, otherParams)
        }
    }
}
