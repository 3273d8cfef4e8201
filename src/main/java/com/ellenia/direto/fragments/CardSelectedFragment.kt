/*
 * Pays online with a saved card. The presenter is created with the card from the activity's
 * intent, and the fragment collects installments and a billing address by starting other screens
 * for a result and handing what comes back to the presenter. The billing checkbox, when checked,
 * means an address other than the delivery address. The finish button asks the presenter to
 * validate the card and stays disabled until the screen resumes. A successful online checkout
 * closes this screen with RESULT_OK as well.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.ToolbarConfig
import com.ellenia.direto.extensions.setupNavigation
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.presenters.CardSelectedPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R

/**
 * Paying online with a saved card (the "card" extra): the installments, the billing address (the
 * delivery address or another) and the button that goes on to the online checkout.
 */
class CardSelectedFragment : BasePresenterFragment() {

    /**
     * The cart's total, for the installments screen.
     */
    var cartTotal = 0.0

    /**
     * The card extra is put on the presenter as it is created; with no extra, selectedCard keeps
     * the presenter's own starting value.
     */
    override fun createPresenter(): BasePresenter {
        return CardSelectedPresenter().also { presenter ->
            activity?.intent?.getParcelableExtra<Card>("card")?.let { presenter.selectedCard = it }
        }
    }

    override val presenter: CardSelectedPresenter
        get() = basePresenter as CardSelectedPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card_selected, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).setupNavigation(ToolbarConfig(getString(R.string.payment_methods)) { activity?.onBackPressed() })

        view.findViewById<ConstraintLayout>(R.id.selectedInstallment).setOnClickListener { openInstallments() }

        view.findViewById<CheckBox>(R.id.billingAddressCheckbox).setOnCheckedChangeListener { _, checked ->
            presenter.useDeliveryAddressForBilling = !checked
            presenter.onBillingAddressCheckboxChange(checked)
        }

        val finishButton = view.findViewById<Button>(R.id.finishButton)
        finishButton.tint(AppSettings.instance.color)
        finishButton.setOnClickListener {
            // Disabled at once so a second tap cannot validate twice; onResume enables it again
            // when any started screen returns.
            it.isEnabled = false
            presenter.validateCard()
        }
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<Button>(R.id.finishButton)?.isEnabled = true
    }

    fun showBillingAddress(address: String?) {
        val billingAddress = view?.findViewById<TextView>(R.id.billingAddress) ?: return
        billingAddress.text = address
        // Null or empty hides the line, so no blank row is left when there is no billing address.
        billingAddress.visibility = if (address.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun openBillingAddressPicker() {
        startActivityForResult(IntentsFactory.createBillingAddressIntent(activity), BILLING_ADDRESS_REQUEST)
    }

    private fun openInstallments() {
        val context = context ?: return
        // cartTotal is 0.0 unless it was set before the tap; the selected card's brand goes along
        // with it.
        val intent = IntentsFactory.createInstallmentsIntent(context, true, cartTotal, presenter.selectedCard.brand)
        startActivityForResult(intent, INSTALLMENTS_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A result without the installment extra is ignored whatever its code, and an extra
            // without RESULT_OK is ignored as well.
            INSTALLMENTS_REQUEST -> data?.getParcelableExtra<Splitting>("installment")?.let {
                if (resultCode == Activity.RESULT_OK) presenter.setCardInstallment(it)
            }
            BILLING_ADDRESS_REQUEST -> {
                val address = data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)
                // The address is applied and shown only when both RESULT_OK and an address came
                // back.
                if (resultCode == Activity.RESULT_OK && address != null) {
                    presenter.setCardBillingAddress(address)
                    showBillingAddress(address.formattedAddress)
                } else if (presenter.useDeliveryAddressForBilling.not()) {
                    // No other address chosen: the delivery address stays the billing address.
                    view?.findViewById<CheckBox>(R.id.billingAddressCheckbox)?.isChecked = false
                }
            }
            // The order is placed (or given up) on the checkout screen: back to the cart.
            ONLINE_CHECKOUT_REQUEST -> if (resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    companion object {
        /**
         * Public, unlike the other two codes, and handled here like them.
         */
        const val ONLINE_CHECKOUT_REQUEST = 155
        private const val INSTALLMENTS_REQUEST = 154
        private const val BILLING_ADDRESS_REQUEST = 152
    }
}
