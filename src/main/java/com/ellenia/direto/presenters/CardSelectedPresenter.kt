/*
 * Drives the online card payment screen. It tints the screen with the store's brand colour, shows
 * the installment controls only when the store enables splitting, offers the stored delivery
 * address as the billing address, and sets a single installment from the cart total. User actions
 * then update selectedCard. validateCard checks the expiry date, and finishOrder either submits
 * the form data or asks for a complete billing address. selectedCard is lateinit and must be
 * assigned before onCreate's observers fire, because several of them write to it.
 */
package com.ellenia.direto.presenters

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.drawables
import com.ellenia.direto.extensions.observeChanges
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.marieMarieBakery.R
import java.util.Calendar

class CardSelectedPresenter : SimplePresenter<CardSelectedFragment>() {

    /**
     * Reading or writing this before assignment throws UninitializedPropertyAccessException,
     * including from setCardInstallment and AddressObserver.
     */
    lateinit var selectedCard: Card
    var billingAddress: Address? = null
    private var deliveryAddress: Address? = null
    private var installment: Splitting? = null
    private val componentLazy = lazy { PaymentPresenterComponent() }
    private val storeRepository = lazy { StoreRepository() }
    private val addressRepository = lazy { AddressRepository() }
    private val appPreferences: Lazy<AppPreferences> = lazy { AppPreferences.getInstance() }
    /**
     * AddressObserver reads this to pick the checkbox label: true gives
     * billing_address_is_different_of_delivery, false gives do_not_use_last_address.
     */
    var useDeliveryAddressForBilling: Boolean = true

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        storeRepository.value.getStore(AppSettings.instance.storeId).observeChanges { store ->
            if (store != null) {
                // A null splittingConfig or a null enabled flag counts as false, which hides the
                // installment group.
                val isInstallmentPayStoreAsSplittingAllowed = (store.splittingConfig?.enabled) ?: false
                withView { fragment ->
                    val brandColor = store.settings.color

                    // Colours are applied only while the fragment has a context, but the
                    // installment group's visibility is set either way.
                    fragment.context?.let { context ->
                        val white = ContextCompat.getColor(context, R.color.white)
                        // Color.parseColor throws IllegalArgumentException if the store colour
                        // string cannot be parsed.
                        val brandColorInt = Color.parseColor(brandColor)
                        StatusBarColor.setColor(fragment.activity, brandColorInt, true)

                        fragment.requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar).setBackgroundColor(brandColorInt)
                        fragment.requireView().findViewById<ImageView>(com.ellenia.direto.R.id.chevronIcon).tint(brandColorInt)
                        fragment.requireView().findViewById<DeliveryTextView>(com.ellenia.direto.R.id.title).drawables()
                            .setColorFilter(PorterDuffColorFilter(brandColorInt, PorterDuff.Mode.SRC_IN))
                        fragment.requireView().findViewById<ConstraintLayout>(com.ellenia.direto.R.id.selectedInstallment).tintBackground(white)
                    }

                    if (!isInstallmentPayStoreAsSplittingAllowed) {
                        fragment.requireView().findViewById<Group>(com.ellenia.direto.R.id.intallmentGroup).visibility = View.GONE
                    } else {
                        fragment.requireView().findViewById<Group>(com.ellenia.direto.R.id.intallmentGroup).visibility = View.VISIBLE
                    }
                }
            }
        }

        // Inside apply, this is the Long read from preferences and is used as the address id.
        // this@CardSelectedPresenter is the lifecycle owner for the observer.
        appPreferences.value.getLong("store_id").apply {
            addressRepository.value.getAddress(this).observe(this@CardSelectedPresenter, AddressObserver())
        }

        paymentComponent.observeCartDetails {
            // Builds a one-split installment from the cart total. For example, a total of 50.0
            // gives Splitting(1, 50.0, 50.0, 0.0, 0.0). It is stored and copied onto the card
            // before the view is updated.
            val cartDetailsSplitting = Splitting(1, it.total, it.total, 0.0, 0.0)
            installment = cartDetailsSplitting
            setCardInstallment(cartDetailsSplitting)
            withView(onCreateCartDetailsAction(it, cartDetailsSplitting))
        }

        paymentComponent.trackEvent("select_online_payment")
    }

    fun setCardInstallment(installment: Splitting) {
        // Copies the split count and rate onto the card, so the card always carries the last
        // installment chosen.
        selectedCard.installments = installment.split
        selectedCard.installmentRate = installment.splitRate
        withView(setCardInstallmentAction(installment))
    }

    fun setCardBillingAddress(address: Address) {
        selectedCard.billingAddress = address
    }

    fun onBillingAddressCheckboxChange(checked: Boolean) {
        if (checked) {
            withView(billingAddressCheckedAction)
        } else {
            // When the box is unchecked, billing reverts to the delivery address, which is null if
            // none has been loaded yet.
            selectedCard.billingAddress = deliveryAddress
            withView { it.showBillingAddress(deliveryAddress?.formattedAddress) }
        }
    }

    fun validateCard() {
        val year = (selectedCard.expiryYear ?: 0)
        // A missing year or month becomes 0. Year 0 is always below the current year, so a card
        // without a date is reported as expired.
        val month = (selectedCard.expiryMonth ?: 0)

        // check if date is expired
        if (Calendar.getInstance().get(Calendar.YEAR) <= year
            && (Calendar.getInstance().get(Calendar.YEAR) != year
                    || Calendar.getInstance().get(Calendar.MONTH) + 1 <= month)
        ) {
            // This branch is reached when the expiry year is later than the current year, or is
            // the same year with an expiry month no earlier than the current one. Calendar.MONTH
            // is 0-based, hence the +1. In month 6 of year Y, Y/6 and Y+1/1 pass but Y/5 fails.
            finishOrder(selectedCard)
        } else {
            val errorMessage = app.resources.getString(R.string.expired_expiry_date)
            withView(showErrorAction(SpannableString(errorMessage)))
            withView(validateCardAction)
        }
    }

    fun finishOrder(card: Card) {
        // A null billing address counts as complete, so only a non-null address whose isComplete()
        // is false triggers the address step.
        val isComplete = card.billingAddress?.isComplete() ?: true
        // paymentOrder is passed only in the incomplete-address branch, while the complete branch
        // sends formData.
        val paymentOrder = PaymentOrder().apply {
            this.card = card
            paymentType = 1
            voucher = null
            setPaymentMethod("online")
        }
        val formData = OnlinePaymentFormData(card, true, null)
        if (isComplete) {
            withView(finishOrderAction(formData))
        } else {
            // The incomplete address is kept in the public billingAddress property while the
            // address step runs.
            billingAddress = card.billingAddress
            withView(finishOrderWithAddressAction(paymentOrder))
        }
    }

    /**
     * Created on first access, which happens in onCreate when the cart details observer is
     * registered.
     */
    val paymentComponent: PaymentPresenterComponent
        get() = componentLazy.value

    // Keeps the delivery address and offers it as the billing address once the view is available
    private inner class AddressObserver : Observer<Address> {

        /**
         * deliveryAddress is replaced on every emission, including null. A later unchecked
         * checkbox therefore copies whatever value arrived last.
         */
        override fun onChanged(t: Address?) {
            deliveryAddress = t
            withView { fragment ->
                val address = deliveryAddress
                val notUsingDeliveryAddress = !useDeliveryAddressForBilling

                // A null address or a null formattedAddress leaves the checkbox, title and card
                // untouched.
                if (address != null) {
                    val formattedAddress = address.formattedAddress
                    if (formattedAddress != null) {
                        val buttonText =
                            if (notUsingDeliveryAddress) fragment.getString(R.string.do_not_use_last_address) else fragment.getString(
                                R.string.billing_address_is_different_of_delivery
                            )
                        fragment.requireView().findViewById<CheckBox>(com.ellenia.direto.R.id.billingAddressCheckbox).text = buttonText
                        fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.billingAddressTitle).visibility = View.GONE
                        fragment.requireView().findViewById<CheckBox>(com.ellenia.direto.R.id.billingAddressCheckbox).visibility = View.VISIBLE

                        // Delivery is the default billing address, so selectedCard must already be
                        // assigned when this runs.
                        fragment.presenter.setCardBillingAddress(address)
                        fragment.showBillingAddress(formattedAddress)
                    }
                }
            }
        }
    }
}
