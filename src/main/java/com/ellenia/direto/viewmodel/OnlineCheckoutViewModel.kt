/*
 * Runs an online payment for one PaymentOrder and turns its outcomes into screen events. onCreate
 * takes the order from the saved bundle. startOnlineCheckout stores that order and hands it to the
 * presenter component with the location and this object, which serves as the dialog-maker
 * interface. The overridden callbacks either open another screen through intentForResultEvent or
 * post an ErrorInfo on errorLiveData. The stored order is what gets sent again after the
 * extra-info screen returns or after a delivery fee change is accepted.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.helpers.LocationHelper
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import java.util.LinkedHashMap

class OnlineCheckoutViewModel : BaseViewModel(), CheckoutDialogMakerInterface {

    /**
     * The component is built only on the first read of `component`, so it is shared by every
     * checkout attempt of this view model.
     */
    private val presenterComponentLazy = lazy { PaymentPresenterComponent() }
    /**
     * Null until startOnlineCheckout runs; onActivityResult and updateDeliveryFee need it to send
     * the same order again.
     */
    private var order: PaymentOrder? = null

    val errorLiveData = MutableLiveData<ErrorInfo>()

    val component: PaymentPresenterComponent
        get() = presenterComponentLazy.value

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)

        val order = savedInstanceState?.getParcelable<PaymentOrder>(ORDER)
        if (order != null) {
            startOnlineCheckout(order)
        } else {
            // An empty map makes showOnlinePaymentError fill in every default text.
            showOnlinePaymentError(LinkedHashMap())
        }
    }

    override fun showMissingFields(missingFields: List<MissingField>) {
        val intent = IntentsFactory.createAdditionalUserInfoIntent(app, missingFields)
        // The ADDITIONAL_INFO request code is what sends the return of that screen back into
        // onActivityResult.
        intentForResultEvent.value = IntentForResult(intent = intent, code = ADDITIONAL_INFO)
    }

    override fun openOrderIntent(orderId: Long) {
        // Without a stored store key no screen is opened and no event is posted.
        val encoded = AppSettings.instance.storeEncoded ?: return
        val intent = IntentsFactory.createOrderCheckoutDoneIntent(app, orderId, encoded)
        intentForResultEvent.value = IntentForResult(intent = intent, code = ORDER_ID_RESULT)
    }

    /**
     * The caller's map is changed in place. A non-empty title or description is kept, and each
     * missing one gets a default; "accept" is always replaced. showCancel lets the user turn down
     * the new fee.
     */
    override fun showFeeChangedError(errorMap: MutableMap<String, CharSequence>) =
            errorLiveData.postValue(ErrorInfo(errorMap.apply {
                put("title", get("title").takeUnless { it.isNullOrEmpty() } ?: app.resources.getString(R.string.delivery_fee_has_changed))
                put("description", get("description").takeUnless { it.isNullOrEmpty() } ?: app.resources.getString(R.string.generic_delivery_fee_has_changed_description))
                put("accept", app.resources.getString(R.string.apply_fee))
            }, showCancel = true))

    /**
     * postValue lets this run off the main thread; observers get the ErrorInfo on the main thread.
     */
    override fun showOnlinePaymentError(errorMap: MutableMap<String, CharSequence>) =
            errorLiveData.postValue(ErrorInfo(errorMap.apply {
                put("title", get("title").takeUnless { it.isNullOrEmpty() } ?: app.resources.getString(R.string.generic_online_payment_error))
                put("description", get("description").takeUnless { it.isNullOrEmpty() } ?: app.resources.getString(R.string.generic_online_payment_error_description))
                put("accept", app.resources.getString(R.string.ok))
            }))

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)

        when (requestCode) {
            ADDITIONAL_INFO -> {
                val order = this.order

                // The stored order goes through the whole checkout again, starting with a new
                // location lookup.
                if (order != null)
                    startOnlineCheckout(order)
                else
                    showOnlinePaymentError(LinkedHashMap())
            }
        }
    }

    private fun startOnlineCheckout(order: PaymentOrder) {
        this.order = order

        // The checkout starts once the current location is known
        LocationHelper.getLocation { location ->
            component.checkout(order, location, this)
        }
    }

    /**
     * The user takes the new delivery fee: the cart's address gets it and the same order is sent
     * again.
     */
    fun updateDeliveryFee() {
        val order = this.order
        if (order == null) {
            showOnlinePaymentError(LinkedHashMap())
            return
        }
        component.updateDeliveryFee { startOnlineCheckout(order) }
    }

    /**
     * textFields carries the keys "title", "description" and "accept", all filled by the two error
     * methods.
     */
    data class ErrorInfo(val textFields: Map<String, CharSequence>, val showCancel: Boolean = false)

    companion object {
        private const val ORDER = "payment_order"
        /**
         * Request codes attached to intentForResultEvent; only ADDITIONAL_INFO is matched in
         * onActivityResult.
         */
        private const val ORDER_ID_RESULT = 350
        private const val ADDITIONAL_INFO = 351
    }
}
