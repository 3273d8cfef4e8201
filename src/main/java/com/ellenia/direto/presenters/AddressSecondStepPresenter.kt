/*
 * Drives the second address step: it checks the form fields, marking each invalid one, then sends
 * the address to the web service and hands the response to AddressConfirmationSubscriber.
 * Arguments restored from the parent fragment set the flag and scheduling values sent with it, so
 * onRestoreInstanceState must run before a submit for them to apply. Only one request is kept in
 * flight at a time.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.direto.utils.ValidationUtil
import com.google.android.material.textfield.TextInputLayout
import rx.Observable
import rx.Subscription

class AddressSecondStepPresenter : SimplePresenter<AddressSecondStepFragment>() {

  private val storeRepository: StoreRepository by lazy { StoreRepository() }

  private var subscription: Subscription? = null
  private var cachedStore: CachedLiveData<BasicStore>? = null
  private var scheduling: String? = null

  private var addressFlag = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    cachedStore = CachedLiveData(storeRepository.basicStoreLiveData)
  }

  override fun onRestoreInstanceState(args: Bundle?) {
    super.onRestoreInstanceState(args)

    if (args == null) return

    // Sent to the setAddress endpoints as "1" when the delivery area should be ignored, else as
    // "0".
    addressFlag = if (args.getBoolean(AddressParentFragment.getIgnoreDeliveryAreaKey(), false)) {
      "1"
    } else {
      "0"
    }

    scheduling = args.getString(AddressParentFragment.getSchedulingKey())
  }

  private fun validateForm(address: Address): Boolean {
    // Old errors are cleared first, and every check below runs even after one fails, so all
    // invalid fields are marked at once.
    withView { it.clearErrors() }

    var isFormValid = true
    if (!ValidationUtil.isValidNumber(address.number)) {
      withView {
        val errorMessage = app.getString(com.ellenia.marieMarieBakery.R.string.invalid_number)
        val textInputLayout = it.requireView()
            .findViewById<TextInputLayout>(R.id.dD)
        textInputLayout.error = errorMessage
      }

      isFormValid = false
    }

    if (TextHelper.coalesce(address.street).trim().isEmpty()) {
      withView {
        val errorMessage = app.getString(com.ellenia.marieMarieBakery.R.string.invalid_street)
        val textInputLayout = it.requireView()
            .findViewById<TextInputLayout>(R.id.street_wrapper)
        textInputLayout.error = errorMessage
      }

      isFormValid = false
    }

    if (address.neighborhood?.trim().isNullOrEmpty()) {
      withView {
        val errorMessage = app.getString(com.ellenia.marieMarieBakery.R.string.invalid_neighborhood)
        val textInputLayout = it.requireView()
            .findViewById<TextInputLayout>(R.id.neighborhood_wrapper)
        textInputLayout.error = errorMessage
      }

      isFormValid = false
    }

    return isFormValid
  }

  fun submitAddress(address: Address, verifyStoreDelivery: Boolean) {
    if (validateForm(address)) {
      processAddressConfirmation(address, verifyStoreDelivery)
    }
  }

  private fun processAddressConfirmation(address: Address, verifyStoreDelivery: Boolean) {
    withView { it.activity.hideKeyboard() }

    // Cancels a request that is still running, so only the latest submit's response reaches the
    // subscriber.
    val s = subscription
    if (s != null && !s.isUnsubscribed) {
      s.unsubscribe()
    }

    // Fields are nested under "address". Coordinates are asked to refresh, and the scheduling
    // value is added only when it is non-empty.
    val params = address.toParams("address")
    params["refreshAddressCoords"] = 1
    if (scheduling?.isNotEmpty() == true) {
      params["scheduling"] = scheduling.orEmpty()
    }

    withView { it.showLoading() }
    val storeEncoded = AppSettings.instance.storeEncoded
    val webservices = app.webservices
    // A store is used only when its encoded id is non-empty and its numeric id is non-zero. A
    // verifying submit then goes to checkAddress with the plain fields, without the extras above,
    // and any other submit goes to the store's setAddress. With no store, the brand-level
    // setAddress is used.
    val addressResponseObservable: Observable<AddressResponse> = if (!storeEncoded.isNullOrEmpty() && AppSettings.instance.storeId != 0L) {
      val s1 = AppSettings.instance.storeEncoded
      s1 ?: return
      if (verifyStoreDelivery) {
        webservices.checkAddress(AppSettings.instance.brand, s1, address.toParams())
      } else {
        webservices.setAddress(AppSettings.instance.brand, s1, addressFlag, verifyStoreDelivery, params)
      }
    } else {
      webservices.setAddress(AppSettings.instance.brand, addressFlag, verifyStoreDelivery, params)
    }

    // Kept so that the next submit can cancel it.
    subscription = addressResponseObservable
        .compose(DefaultSchedulers.applySchedulers())
        .subscribe(
          AddressConfirmationSubscriber(
            this, address
          )
        )
  }

  companion object {

    /**
     * Submits without the store delivery check.
     */
    @JvmStatic
    fun AddressSecondStepPresenter.submitPresenterAddress(address: Address) {
      submitAddress(address, false)
    }
  }
}
