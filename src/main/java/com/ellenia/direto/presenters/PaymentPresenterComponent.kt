package com.ellenia.direto.presenters

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.toServerDate
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.SendOrderResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.InvoiceRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.marieMarieBakery.R
import rx.Subscriber
import rx.Subscription
import java.util.LinkedHashMap

/**
 * What the payment screens share: the store and the cart of the current store, the totals to pay
 * (less the store's discount for paying offline) and placing the order on the backend, on
 * delivery (sendOrder) or online with a card (checkout).
 */
open class PaymentPresenterComponent {

    /**
     * Each repository is created on first use and then kept.
     */
    private val storeRepository by lazy { StoreRepository() }
    private val cartRepository by lazy { CartRepository() }
    private val addressRepository by lazy { AddressRepository() }
    private val invoiceRepository by lazy { InvoiceRepository() }

    /**
     * Lazy, so it is bound to the store id in AppSettings when first read. A later change of that
     * id is not followed here.
     */
    val storeLiveData: LiveData<Store> by lazy { storeRepository.getStore(AppSettings.instance.storeId) }

    /**
     * The store the order goes to; the screens set it once storeLiveData has it.
     */
    var store: Store? = null
        get() = field ?: storeLiveData.value

    /**
     * Messages for the screen when the order could not be sent at all.
     */
    val errorsLiveData = MutableLiveData<String>()

    /**
     * Not cached: every read calls loadCart with the store id current at that moment.
     */
    private val cartLiveData: LiveData<CartWithItems>
        get() = cartRepository.loadCart(AppSettings.instance.storeId)

    /**
     * Null until the cart LiveData has a value. Until then totals and discounts are 0.0 and
     * trackEvent logs nothing.
     */
    private val cart: CartWithItems?
        get() = cartLiveData.value

    /**
     * With no store or no minimum set, this is 0.0.
     */
    private val freeDeliveryMinimum: Double
        get() = store?.settings?.freeDeliveryMinimum ?: 0.0

    /**
     * With no store or no setting, this is 0.0, which means no offline discount.
     */
    private val offlineDiscountPercent: Double
        get() = store?.settings?.offlineDiscount ?: 0.0

    private val app get() = DeliveryApplication.getInstance()

    /**
     * Nothing is logged without a cart.
     */
    fun trackEvent(action: String, category: String = "checkout") {
        val cart = this.cart ?: return
        analytics().logEvent(category, action, mapOf(
            "order_total" to cart.getTotalWithDelivery(freeDeliveryMinimum),
            "order_subtotal" to cart.subtotal,
            "order_discount" to cart.discount,
            "order_delivery_fee" to cart.getDeliveryFee(freeDeliveryMinimum),
            "order_amount" to cart.items?.size
        ))
    }

    /**
     * The store's discount for paying on delivery or takeout, a percentage of the subtotal.
     */
    private fun offlineDiscount(cart: CartWithItems): Double =
        if (offlineDiscountPercent > 0.0) cart.subtotal * offlineDiscountPercent / 100.0 else 0.0

    /**
     * The cart's discount, plus the store's offline discount when paying offline.
     */
    fun getDiscount(offline: Boolean): Double {
        val cart = this.cart ?: return 0.0
        // For example, a cart discount of 5.00 on an 80.00 subtotal with a 10% offline discount
        // gives 5.00 + 8.00 = 13.00.
        return cart.discount + if (offline) offlineDiscount(cart) else 0.0
    }

    /**
     * What the user pays: the cart with its delivery fee, less the offline discount when paying
     * offline (never below zero).
     */
    fun getTotal(offline: Boolean): Double {
        val cart = this.cart ?: return 0.0
        // For example, 90.00 with delivery less 10% of an 80.00 subtotal is 82.00. A discount
        // larger than the total gives 0.0.
        val total = cart.getTotalWithDelivery(freeDeliveryMinimum) - if (offline) offlineDiscount(cart) else 0.0
        return Math.max(0.0, total)
    }

    /**
     * Reads the given store's own settings, not freeDeliveryMinimum. With no split config there is
     * no split and 1 installment.
     */
    private fun cartDetails(cart: CartWithItems, store: Store): CartDetails {
        val splittingConfig = store.splittingConfig
        return CartDetails(
            cart.getTotalWithDelivery(store.settings.freeDeliveryMinimum ?: 0.0),
            splittingConfig?.enabled == true,
            splittingConfig?.maxInstallments ?: 1,
            cart.cart?.address
        )
    }

    /**
     * A new mediator on each call. It holds a value only once both the cart and the store are
     * there.
     */
    private fun cartDetailsLiveData(): LiveData<CartDetails> = MediatorLiveData<CartDetails>().apply {
        // The store is read through the store property, so one set on the component wins over
        // storeLiveData.
        val update = {
            val cart = cartLiveData.value
            val store = this@PaymentPresenterComponent.store
            if (cart != null && store != null) value = cartDetails(cart, store)
        }
        // A change in either source recomputes the details.
        addSource(cartLiveData) { update() }
        addSource(storeLiveData) { update() }
    }

    /**
     * Calls back with the cart's details now and each time the cart or the store changes.
     */
    fun observeCartDetails(callback: (CartDetails) -> Unit) {
        // Observed without a lifecycle. The observer is kept, so the callback runs again on every
        // later change of the cart or the store.
        cartDetailsLiveData().observeForever(Observer { details -> if (details != null) callback(details) })
    }

    /**
     * Calls back once, with the cart's details as soon as both the cart and the store are there.
     */
    fun loadCartDetails(callback: (CartDetails) -> Unit) {
        val details = cartDetailsLiveData()
        details.observeForever(object : Observer<CartDetails> {
            override fun onChanged(value: CartDetails?) {
                if (value == null) return
                // Removed before the callback, so it fires only once, even if the callback itself
                // changes the cart or the store.
                details.removeObserver(this)
                callback(value)
            }
        })
    }

    /**
     * The order as the backend takes it: the cart's lines (item, amount, notes, chosen options
     * and pizza flavours), the address (or takeout), schedule, benefit, notes, invoice document
     * and payment.
     */
    fun orderParams(paymentOrder: PaymentOrder, location: Location? = null): Map<String, Any?> {
        // Everything reads the cart as it is now. With no cart, items is empty and most fields are
        // null.
        val cart = this.cart
        val cartInfo = cart?.cart
        val address = cartInfo?.address
        val invoice = invoiceRepository.invoice().value
        // A LinkedHashMap keeps the keys in this order. scheduled_to of 0 or less goes as null,
        // and address is null for takeout. total takes the offline discount when the payment has
        // no card.
        val params = linkedMapOf<String, Any?>(
            "items" to cart?.items?.mapNotNull { it.item?.let(::itemParams) }.orEmpty(),
            "takeout" to (address?.isTakeAway() == true),
            "address" to if (address != null && !address.isTakeAway()) address.toParams() else null,
            "scheduled_to" to cartInfo?.scheduledTo?.takeIf { it > 0L },
            "voucher_code" to cartInfo?.voucher?.code,
            "loyalty_reward_id" to cartInfo?.loyaltyReward?.id,
            "member_get_member_reward_id" to cartInfo?.memberGetMemberReward?.id,
            "observation" to cartInfo?.observation,
            "invoice_document" to invoice?.takeIf { it.type == 1 }?.document,
            "delivery_fee" to cart?.getDeliveryFee(freeDeliveryMinimum),
            "total" to getTotal(paymentOrder.card == null),
            "payment" to paymentOrder
        )
        // Added only when a location is given: checkout passes one, sendOrder does not.
        if (location != null) {
            params["latitude"] = location.latitude
            params["longitude"] = location.longitude
        }
        return params
    }

    /**
     * A missing amount counts as 1. Options with no amount or a zero amount are left out.
     */
    private fun itemParams(item: Item): Map<String, Any?> = linkedMapOf(
        "id" to item.id,
        "amount" to (item.amount ?: 1),
        "comments" to item.comments,
        "options" to item.properties.flatMap { property ->
            property.options.orEmpty().filter { (it.amount ?: 0) > 0 }.map { mapOf("id" to it.id, "amount" to it.amount) }
        },
        "items" to item.items.map { mapOf("id" to it.id, "amount" to (it.amount ?: 1)) }
    )

    /**
     * Sends the order to be paid on delivery or takeout; the subscriber gets the backend's answer.
     * Without a store there is nothing to send to, and the error goes to errorsLiveData.
     */
    fun sendOrder(paymentOrder: PaymentOrder, subscriber: Subscriber<SendOrderResponse>): Subscription? {
        val storeEncoded = AppSettings.instance.storeEncoded
        if (storeEncoded == null) {
            errorsLiveData.postValue(app.getString(R.string.generic_error))
            return null
        }
        return app.webservices
            .sendOrder(AppSettings.instance.brand, storeEncoded, orderParams(paymentOrder))
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(subscriber)
    }

    /**
     * Places the order paid online, from where the user is; the answer goes to dialogMaker: the
     * placed order, the user details still missing, a delivery fee that changed, or an error.
     */
    fun checkout(order: PaymentOrder, location: Location?, dialogMaker: CheckoutDialogMakerInterface): Subscription? {
        val storeEncoded = AppSettings.instance.storeEncoded
        if (storeEncoded == null) {
            // No store: the error map is empty, with no title or description.
            dialogMaker.showOnlinePaymentError(LinkedHashMap())
            return null
        }
        return app.webservices
            .sendOrder(AppSettings.instance.brand, storeEncoded, orderParams(order, location))
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(object : OnNextSubscriber<SendOrderResponse>() {
                override fun onNext(response: SendOrderResponse) {
                    val orderId = response.data?.orderId
                    when {
                        // A success without an order id is shown as an error, as in
                        // FinishOrderSubscriber.
                        response.statusType == BaseResponseOld.Status.Success && orderId != null -> {
                            clearCart()
                            dialogMaker.openOrderIntent(orderId)
                        }
                        response.code == SendOrderResponse.CODE_MISSING_FIELDS ->
                            dialogMaker.showMissingFields(response.data?.missingFields.orEmpty())
                        response.code == SendOrderResponse.CODE_DELIVERY_FEE_CHANGED ->
                            dialogMaker.showFeeChangedError(errorMap(response))
                        else -> dialogMaker.showOnlinePaymentError(errorMap(response))
                    }
                }

                // A failed request gives the same empty map as a missing store.
                override fun onError(e: Throwable) {
                    dialogMaker.showOnlinePaymentError(LinkedHashMap())
                }
            })
    }

    /**
     * The texts of a failed answer, by the keys the error sheets read: "title" and "description"
     * (the backend's message); for a changed fee the description names the new fee.
     */
    fun errorMap(response: SendOrderResponse): MutableMap<String, CharSequence> {
        val map = LinkedHashMap<String, CharSequence>()
        val newFee = response.data?.deliveryFee
        val previousFee = response.data?.previousDeliveryFee
        // The fee text needs both fees. Otherwise the backend's message is used if there is one,
        // and the map may stay empty.
        if (response.code == SendOrderResponse.CODE_DELIVERY_FEE_CHANGED && newFee != null && previousFee != null) {
            map["description"] = app.getString(R.string.delivery_fee_has_changed_to, previousFee.formatPrice(), newFee.formatPrice())
        } else {
            response.message?.let { map["description"] = it }
        }
        return map
    }

    /**
     * Takes the fee the backend now asks for the cart's address: its delivery info is asked
     * again and kept on the cart, so the next order goes with it.
     */
    fun updateDeliveryFee(callback: () -> Unit) {
        val address = cart?.cart?.address
        // Takeout or no address has no fee to refresh, so the callback runs at once.
        if (address == null || address.isTakeAway()) {
            callback()
            return
        }
        // With no schedule, null is passed.
        val scheduledDate = cart?.cart?.scheduledTime?.toServerDate()
        addressRepository.updateDeliveryInfo(address, AppSettings.instance.storeId, scheduledDate, callback)
    }

    /**
     * An order placed empties the cart of the store, keeping its address for the next one.
     */
    fun clearCart() {
        // Items, benefits, schedule and notes are cleared. The address stays on the cart for the
        // next order.
        cartRepository.update(AppSettings.instance.storeId) { cart ->
            cart.items = listOf()
            cart.cart?.apply {
                voucher = null
                loyaltyReward = null
                memberGetMemberReward = null
                scheduledTo = null
                observation = null
            }
        }
    }

}
