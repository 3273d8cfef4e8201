/*
 * Drives the payment method step of checkout. It watches the cart, store and error live data,
 * fetches the store's payment methods once and caches them, and hands each screen change to
 * withView as an action on the fragment. Selecting a method fills paymentOrder, and a method that
 * needs change opens a change input whose text reaches setChangeValue. finishOrder checks the
 * order, and for change methods the change amount, before locking the screen and passing the order
 * to the component. changeRequiredById is built when the methods arrive and feeds that last check,
 * and onDestroy clears the selection and the order.
 */
package com.ellenia.direto.presenters

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.R as BaseR
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.ChangeInputWatcher
import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.MoneyInput
import com.ellenia.marieMarieBakery.R

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import rx.Observable
import rx.Subscription

import timber.log.Timber

// Disables the list and the finish button and shows a progress dialog while the order is sent
private val finishOrderInitAction: PaymentMethodsFragment.() -> Unit = {
    requireView().findViewById<RecyclerView>(BaseR.id.recyclerView).isEnabled = false
    requireView().findViewById<Button>(BaseR.id.finishOrderBtn).isEnabled = false
    if (!requireActivity().isFinishing && progressDialog == null) {
        // The null check keeps repeated finish taps from opening a second dialog while one is
        // already held by the fragment.
        progressDialog = ProgressDialog.show(
            requireActivity(),
            resources.getString(R.string.loading),
            resources.getString(R.string.sending_order),
            true,
            false
        )
        progressDialog!!.show()
    }
}

class PaymentMethodsPresenter : SimplePresenter<PaymentMethodsFragment>(), CheckoutDialogMakerInterface {
    private var storeSubscription: Subscription? = null
    private var paymentMethodsSubscription: Subscription? = null
    /**
     * Last value of the no change toggle, kept so that selecting a change method again copies it
     * back into paymentOrder.
     */
    private var noChangeNeed = false
    /**
     * Cached webservice response; once set, loadPaymentMethods replays it instead of fetching
     * again.
     */
    private var paymentMethodsResponse: PaymentMethodsResponse? = null
    private var paymentMethods: List<PaymentMethod>? = null
    /**
     * Order filled by the selection callbacks; onDestroy replaces it with a fresh one.
     */
    private var paymentOrder = PaymentOrder()

    /**
     * Maps each payment method id to whether it needs change, with null stored as false;
     * finishOrder checks the change amount only for ids mapped to true.
     */
    private val changeRequiredById = mutableMapOf<Long, Boolean>()

    /**
     * Built only on the first read of component.
     */
    private val componentLazy = lazy { DaggerPaymentPresenterComponent.builder()
        .build()
    }

    private val cartRepositoryLazy = lazy {
        CartRepository()
    }
    private val addressRepositoryLazy = lazy {
        AddressRepository()
    }

    val component: PaymentPresenterComponent
        get() = componentLazy.value



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cartRepositoryLazy.value
            .loadCart(AppSettings.instance.storeId)
            .observe(this, Observer {
                withView(cartChangedAction(it))
            })
        // A non-null store is saved on the component before loadPaymentMethods runs, because
        // onGotResponse reads the offline discount from component.store; a null store only shows
        // the generic error.
        component.storeLiveData.observe(this, Observer {
            if (it != null) {
                component.store = it
                loadPaymentMethods()

                setupAddressListener(it)
                withView(storeAction(it.settings.paymentInfo))
                return@Observer
            }

            withView { showMessage(this@PaymentMethodsPresenter.context.getString(R.string.generic_error)) }
        })

        component.errorsLiveData.observe(this, Observer {
            withView(errorsAction(it))
        })

        component.trackEvent("select_offline_payment")
    }

    private fun setupAddressListener(store: Store) {
        addressRepositoryLazy.value.getAddress(store.storeId).observe(this, AddressObserver(this))
    }

    /**
     * These interface callbacks each forward their arguments to a matching fragment action through
     * withView.
     */
    override fun showMissingFields(missingFields: List<MissingField>) {
        withView(missingFieldsAction(missingFields))
    }

    override fun showFeeChangedError(errorMap : MutableMap<String, CharSequence>) {
        withView(feeMismatchAction(errorMap))
    }

    override fun showOnlinePaymentError(errorMap : MutableMap<String, CharSequence>){
        withView(errorAction(errorMap))
    }

    override fun openOrderIntent(paymentMethodId: Long) {
        withView(checkoutDoneAction(paymentMethodId))
    }

    /**
     * Uses the brand setting as the webservice address and does nothing when it is null. The first
     * call fetches and keeps the subscription so onDestroy can cancel it; later calls replay the
     * cached response.
     */
    private fun loadPaymentMethods() {
        val webservicesUrl = AppSettings.instance.brand
            ?: return

        if (paymentMethodsResponse == null) {
            withView(loadingAction)
            paymentMethodsSubscription = DeliveryApplication.getInstance().webservices
                .paymentMethods(webservicesUrl, AppSettings.instance.storeEncoded)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(PaymentMethodsSubscriber(this))
        } else {
            onGotResponse(paymentMethodsResponse)
        }
    }

    override fun onDestroy() {
        paymentMethodsSubscription?.let {
            it.unsubscribe()
            paymentMethodsSubscription = null
        }

        storeSubscription?.let {
            it.unsubscribe()
            storeSubscription = null
        }

        // True when the list is null or non-empty; each method's selected flag is cleared before
        // the list is dropped.
        if (paymentMethods?.isEmpty() != true) {
            paymentMethods?.forEach { it.selected = false }
            paymentMethods = null
        }

        paymentOrder = PaymentOrder()

        super.onDestroy()
    }

    fun onSelectPaymentMethod(id: Long?, name: String, requiresChange: Boolean) {
        withView(selectedMethodAction(id))
        paymentOrder.paymentMethodId = id
        paymentOrder.paymentMethodName = name
        // For a method that needs change, the remembered toggle goes into the order and the change
        // input is shown with the total and discount from the component.
        if (requiresChange) {
            paymentOrder.noChangeNeeded = noChangeNeed
            withView {
                val total = component.getTotal(true)
                val discount = component.getDiscount(true)
                requireView().findViewById<TextView>(BaseR.id.totalValue).text = total.formatPrice()
                requireView().findViewById<TextView>(BaseR.id.discountValue).text = discount.formatPrice()
                val changeGroup = requireView().findViewById<Group>(BaseR.id.changeGroup)
                changeGroup.visibility = View.VISIBLE
                requireView().findViewById<MoneyInput>(BaseR.id.change).requestFocus()
                // The hint shows zero in the currency named by the currency resource, formatted
                // for the default locale.
                val currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
                    currency = Currency.getInstance(activity!!.getString(R.string.currency))
                }
                requireView().findViewById<MoneyInput>(BaseR.id.change).hint = currencyFormat.format(0.0)
                requireView().findViewById<MoneyInput>(BaseR.id.change).addTextChangedListener(ChangeInputWatcher(this))
                // Text left in the field from an earlier selection is stored again, because
                // choosing a method without change set paymentOrder.change to 0.0.
                if (requireView().findViewById<MoneyInput>(BaseR.id.change).text?.isNotBlank() == true) {
                    (presenter as PaymentMethodsPresenter).setChangeValue(requireView().findViewById<MoneyInput>(BaseR.id.change).rawText)
                }
            }
        } else {
            // A null noChangeNeeded keeps the change check in finishOrder off for this order.
            paymentOrder.noChangeNeeded = null
            paymentOrder.change = 0.0
            withView(hideChangeInputAction(this))
        }
    }

    fun onToggleNoChangeNeed(needChange: Boolean) {
        paymentOrder.noChangeNeeded = needChange
        noChangeNeed = needChange

        withView(toggleNoChangeNeedAction(needChange))
    }

    /**
     * Only an input that is exactly one non-digit character is cleared: "-" becomes "", which
     * parses to null. Any other text that is not a plain number, such as "5,00", is kept and also
     * parses to null.
     */
    fun setChangeValue(stringChange: String) {
        val raw = stringChange.replace("^[^\\d]$".toRegex(), "")
        val parsed = raw.toDoubleOrNull()

        paymentOrder.change = parsed
    }

    fun finishOrder() {
        if (!ValidationUtil.isValidPaymentOrder(paymentOrder)) {
            withView {
                showMessage(this@PaymentMethodsPresenter.context.getString(R.string.should_select_payment_method))
            }
            return
        }

        // The change is checked only when the chosen method needs change and noChangeNeeded is
        // false; a null noChangeNeeded skips the check. A null method id finds no entry in the
        // map, so it is not checked either.
        if (changeRequiredById[paymentOrder.paymentMethodId] == true
            && paymentOrder.noChangeNeeded == false
            && !ValidationUtil.isValidChange(component.getTotal(true), paymentOrder.change)) {
            withView {
                showMessage(this@PaymentMethodsPresenter.context.getString(R.string.invalid_change))
            }
            return
        }

        // The screen is locked only after both checks pass, so a rejected order leaves the list
        // and button usable.
        withView(finishOrderInitAction)

        component.sendOrder(paymentOrder, FinishOrderSubscriber(this))
    }

    internal fun onGotResponse(response: PaymentMethodsResponse?) {
        // A missing body, data or form list counts as no methods; the response is then not cached,
        // so the next loadPaymentMethods call fetches again.
        if (response?.data?.payment_forms == null) {
            Timber.w(Throwable(), "Got no payment methods from webservice")
            withView(noPaymentMethodsAction(this))
            return
        }

        this.paymentMethodsResponse = response

        response?.data?.let {
            it.payment_forms?.let {
                val paymentMethods = it.toMutableList()

                // With an offline discount above zero the methods are sorted by
                // descendingComparator, otherwise by ascendingComparator; a list of one or no
                // methods is left as it is.
                val offlineDiscountPercent = component.store?.settings?.offlineDiscount ?: 0.0
                if (offlineDiscountPercent > 0) {
                    if (paymentMethods.size > 1) {
                        paymentMethods.sortWith(descendingComparator)
                    }
                } else {
                    if (paymentMethods.size > 1) {
                        paymentMethods.sortWith(ascendingComparator)
                    }
                }

                this.paymentMethods = paymentMethods

                withView {
                    // The adapter gets the same discount percent, 0.0 when the store or its
                    // settings are missing.
                    val offlineDiscountPercent = component.store?.settings?.offlineDiscount ?: 0.0
                    setAdapterInfo(paymentMethods, offlineDiscountPercent)
                }
                // Each method's requiresChange is recorded by id, with null stored as false, for
                // the check in finishOrder.
                Observable.from(paymentMethods)
                    .subscribe(object: OnNextSubscriber<PaymentMethod>() {
                        override fun onNext(t: PaymentMethod) {
                            changeRequiredById[t.id.toLong()] = t.requiresChange ?: false
                        }
                    })
            }
        }
    }
}
