/*
 * Builds the detail screen of one order as adapter items, along with LiveData values for
 * visibility and margins. onCreate reads an order, an order id, a store key and two flags from the
 * bundle. It puts that store key into AppSettings for the life of the screen, then loads contact
 * channels, the loyalty program and the store, one after another. Only after those loads does it
 * show the order: a parcelled order is shown directly, and an id is fetched for a logged-in user
 * and fetched again on each status change. Anything else gets the empty state. populateOrder
 * writes the item list and visibilities from the order and the loaded data, and onRepeatOrder
 * copies the order's items into the cart.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.interfaces.BasicOrder.StatusType
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.CategoryRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.PaymentMethodUtil
import com.ellenia.direto.viewmodel.data.CommonAdapterItem
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.marieMarieBakery.R
import rx.functions.Action1

class OrderViewModel : BaseViewModel() {

    /**
     * These visibility fields hold View.VISIBLE or View.GONE; contentMarginTop holds pixels.
     */
    val repeatOrderVisibility = MutableLiveData<Int>()
    val backVisibility = MutableLiveData<Int>()
    val contentVisibility = MutableLiveData<Int>()
    val footerVisibility = MutableLiveData<Int>()
    val toolbarVisibility = MutableLiveData<Int>()
    val progressVisibility = MutableLiveData<Int>()
    val contentMarginTop = MutableLiveData<Int>()
    /**
     * A MediatorLiveData so that setOrderObserver can attach the repository's order source to it.
     * Its own value is the item list posted by populateOrder.
     */
    val orderItems = MediatorLiveData<List<CommonAdapterItem>>()

    var loyaltyProgramLiveData = MutableLiveData<LoyaltyProgram?>()
    var orderLiveData = MutableLiveData<CompleteOrder>()

    /**
     * Set once a repeated order's items are in the cart; the screen then closes with RESULT_OK.
     */
    val repeatOrderDone = MutableLiveData<Boolean>()

    private val orderRepositoryLazy = lazy { OrderRepository() }
    private val storeRepositoryLazy = lazy { StoreRepository() }

    val cartRepositoryLazy = lazy { CartRepository() }
    private val promotionsRepositoryLazy = lazy { PromotionsRepository() }
    /**
     * storeId is read at first access, which happens in getStore during onCreate.
     */
    private val storeLiveDataLazy = lazy { storeRepository.getStore(AppSettings.instance.storeId) }
    private var showRepeatOrder = false
    private var showBack = false
    /**
     * Recomputed on each populateOrder; repeatOrderVisibility depends on it.
     */
    private var isDone: Boolean = false

    private var cartTotal: Double? = null
    private var deliveryFee: Double? = null
    private var address: Address? = null
    private var loyaltyProgram: LoyaltyProgram? = null
    private var contactChannels: List<ContactChannel>? = null
    /**
     * Holds the store key that AppSettings had before onCreate, so onCleared can put it back.
     */
    private var accessToken: String? = null
    /**
     * The last status for which the loyalty program was fetched.
     */
    private var status: StatusType? = null

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        // The spinner stays up until populateOrder or resetVisibility hides it.
        progressVisibility.value = View.VISIBLE

        val orderId: Long?
        val order: CompleteOrder?
        val storeEncoded: String?

        if (savedInstanceState != null) {
            // getLong gives 0 for a missing key, and the check `> 0` below treats that as no id.
            orderId = savedInstanceState.getLong(ORDER_ID)
            order = savedInstanceState.getParcelable(ORDER)
            storeEncoded = savedInstanceState.getString(STORE_ENCODED)
            showBack = savedInstanceState.getBoolean(SHOW_BACK)
            showRepeatOrder = savedInstanceState.getBoolean(SHOW_REPEAT_ORDER)
        } else {
            orderId = null
            order = null
            storeEncoded = null
            showBack = false
            showRepeatOrder = false
        }

        accessToken = AppSettings.instance.storeEncoded
        // With a passed key "k", AppSettings uses "k" while this screen lives. With none, the
        // current value stays.
        AppSettings.instance.storeEncoded = storeEncoded ?: accessToken

        // Runs only after the store has loaded. A parcelled order wins over an id, and an id is
        // fetched only for a logged-in user.
        val loadExtras = {
            when {
                order != null -> populateOrder(order)
                (orderId ?: 0L) > 0 -> {
                    when {
                        UserRepository.isLoggedIn() -> {
                            setOrderObserver(orderId ?: 0L)
                        }
                        else -> {
                            resetVisibility()
                        }
                    }
                }
                else -> resetVisibility()
            }
        }

        // Each load starts in the callback of the one before it. So contactChannels and
        // loyaltyProgram are already set when populateOrder builds the list.
        val onLoadModels: (List<ContactChannel>?) -> Unit = { channels ->
            contactChannels = channels

            getLoyaltyProgram { program ->
                loyaltyProgram = program

                getStore { loadExtras.invoke() }
            }
        }

        // With no store key, getContactChannels returns without calling back, so nothing after it
        // runs and the spinner stays visible.
        getContactChannels(onLoadModels)
    }

    override fun onCleared() {
        super.onCleared()

        AppSettings.instance.storeEncoded = accessToken
    }

    private fun getContactChannels(callback: (List<ContactChannel>?) -> Unit) {
        val storeEncoded = AppSettings.instance.storeEncoded ?: return

        DeliveryApplication.getWebservices()
                .contactChannels(AppSettings.instance.brand, storeEncoded, "support")
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(Action1 { callback(it) }, Action1 { callback(null) })
    }

    private fun setOrderObserver(orderId: Long) {
        // Fetches once immediately, then again on every change of the observed order's status; the
        // fetch keeps the order it got, which comes back here with the status already seen.
        fetchAndShowCompleteOrder(orderId)

        // Local to this observer and starting as null, so the first emission that has a status
        // code triggers a fetch on top of the one just made.
        var seenStatus: String? = null
        orderItems.addSource(orderRepository.getOrder(orderId)) { order ->
            updateLoyaltyProgram(order?.statusType)
            if (order?.statusCode != seenStatus) {
                seenStatus = order?.statusCode
                fetchAndShowCompleteOrder(orderId)
            }
        }
    }

    private fun updateLoyaltyProgram(status: StatusType?) {
        // The same non-null status arriving again does not fetch again.
        if (status != null && status == this.status) {
            return
        }
        // The new status is stored and the program is fetched only while the previous status is
        // null, Waiting or Scheduled. With null→Waiting→Done→X, the fetch happens for Waiting and
        // Done but not for X.
        if (this.status == null || this.status == StatusType.Waiting || this.status == StatusType.Scheduled) {
            this.status = status
            promotionsRepository.fetchLoyaltyProgram { program ->
                loyaltyProgram = program
                loyaltyProgramLiveData.value = program
            }
        }
    }

    private fun getLoyaltyProgram(callback: (LoyaltyProgram?) -> Unit) {
        promotionsRepository.fetchLoyaltyProgram { callback(it) }
    }

    private fun getStore(callback: (Any?) -> Unit) {
        // onCreate ignores the store value; it only waits for the store to arrive.
        storeLiveDataLazy.value.observeOnce { callback(it) }
    }

    /**
     * The empty state: progress, content and toolbar are hidden, and the footer is shown.
     */
    private fun resetVisibility() {
        progressVisibility.postValue(View.GONE)
        backVisibility.value = View.GONE
        contentMarginTop.value = 0
        repeatOrderVisibility.value = View.GONE
        contentMarginTop.value = 0
        contentVisibility.postValue(View.GONE)
        toolbarVisibility.postValue(View.GONE)
        footerVisibility.postValue(View.VISIBLE)
    }

    private fun fetchAndShowCompleteOrder(orderId: Long) {
        orderRepository.fetch(orderId) { order ->
            if (order != null) populateOrder(order) else resetVisibility()
        }
    }

    private fun populateOrder(order: CompleteOrder) {
        orderLiveData.value = order
        // Only an order with isOriginal true that is Done counts; the repeat button depends on
        // this.
        isDone = order.isOriginal == true && order.statusType == StatusType.Done

        val items = orderItems

        val loyaltyProgram = order.loyaltyProgram
        // The first available reward of the order's own loyalty program, if there is one.
        val benefit =
                if (loyaltyProgram != null) loyaltyProgram.availableRewards?.firstOrNull() else null

        // The order of choice is the reward text, then the voucher label, then the program
        // description, then the promo voucher label. A voucher with a null label gives null and
        // does not fall through to the later ones.
        val promoString = benefit?.benefitValueString
                ?: if (order.voucher != null) {
                    order.voucher?.label
                } else if (order.loyaltyProgram != null) {
                    order.loyaltyProgram?.description
                } else if (order.promoVoucher != null) {
                    order.promoVoucher?.label
                } else {
                    null
                }

        // An order with no address, or with isCovered null, counts as covered.
        val hasAddress = order.address?.isCovered ?: true
        val isTakeout = order.isTakeout ?: false

        val itemList = mutableListOf<CommonAdapterItem>()

        itemList.add(OrderData.OrderStatus(
                order.statusType,
                order.dateString,
                order.address,
                deliveryFee,
                cartTotal,
                order.address?.deliveryFee?.label,
                order.isNoteEmpty,
                isTakeout,
                hasAddress
        ))

        itemList.add(OrderData.OrderTitle(app.getString(R.string.item_title)))
        itemList.add(OrderData.OrderId(order.id))

        order.items?.map { OrderData.OrderItem(it) }?.let { itemList.addAll(it) }

        val subtotal = order.subtotal ?: 0.0
        val discount = order.discount ?: 0.0
        // The order's fee comes first, then the address's fee amount, then 0.0.
        val deliveryFeeValue =
                order.deliveryFeeValue ?: order.address?.deliveryFee?.amount ?: 0.0

        // With quantity 3 and unitPrice 4.5 the total is 13.5. If unitPrice is null, or quantity
        // is null or 1, amountOrZero is used.
        val quantity = order.quantity ?: 1
        val total =
                if (quantity > 1) order.unitPrice?.let { quantity * it } ?: order.amountOrZero
                else order.amountOrZero

        val note = order.note
        val hasCashChange = (order.cashChange ?: 0.0) > 0.0

        itemList.add(
                OrderData.OrderFooter(
                        order.id,
                        subtotal,
                        discount,
                        deliveryFeeValue,
                        total,
                        note,
                        hasCashChange,
                        promoString
                )
        )

        // The name looked up from paymentCode comes first, then the order's own name, then an
        // empty string.
        val paymentMethodName =
                PaymentMethodUtil.getName(order.paymentCode) ?: order.paymentMethodName ?: ""
        val paymentTypeId = PaymentMethodUtil.getTypeId(order.paymentCode)

        itemList.add(
                OrderData.OrderPaymentMethod(
                        hasAddress,
                        isTakeout,
                        paymentMethodName,
                        paymentTypeId,
                        order.quantity,
                        order.cashChange,
                        order.unitPrice,
                        order.paymentDetail
                )
        )

        itemList.add(OrderData.OrderTitle(app.getString(R.string.delivery_address)))

        itemList.add(
                OrderData.OrderAddress(
                        order.address?.formattedAddress.orEmpty(),
                        hasAddress
                )
        )

        // The title and the channels item are added only for a non-empty list.
        contactChannels?.let { channels ->
            if (channels.isNotEmpty()) {
                itemList.add(
                        OrderData.OrderTitle(
                                app.getString(R.string.contact_channels_title)
                        )
                )

                itemList.add(OrderData.OrderContactChannels(channels))
            }
        }

        // This uses the program loaded in onCreate or updateLoyaltyProgram, not
        // order.loyaltyProgram.
        this.loyaltyProgram?.let {
            itemList.add(
                    OrderData.OrderTitle(
                            app.getString(R.string.promotions_title)
                    )
            )

            itemList.add(PromotionData.LoyaltyProgramData(it, false, order.toOrder()))

            // A null flag counts as enabled, so the six-hour item is added.
            if (it.disablePeriodSixHours != true) {
                itemList.add(OrderData.OrderPromotionPeriodSixHours())
            }
        }

        items.postValue(itemList)

        // Both flags set the same margin: 78 dp converted to pixels.
        if (showBack) {
            backVisibility.value = View.VISIBLE
            contentMarginTop.value = BACK_AND_REPEAT_ORDER_MARGIN.dpToPx()
        }

        if (showRepeatOrder && isDone) {
            repeatOrderVisibility.value = View.VISIBLE
            contentMarginTop.value = BACK_AND_REPEAT_ORDER_MARGIN.dpToPx()
        }

        // The content is shown and the progress, toolbar and footer are hidden.
        progressVisibility.postValue(View.GONE)
        contentVisibility.postValue(View.VISIBLE)
        toolbarVisibility.postValue(View.GONE)
        footerVisibility.postValue(View.GONE)
    }

    /**
     * Puts the items of the order shown back in the store's cart, each as the store's menu has it
     * now, with the order's amount, options and comments; an item no longer on the menu is left
     * out (request 500 of the order list then sends the user to the cart).
     */
    fun onRepeatOrder() {
        // Returns with no effect when there is no order, the order has no items, or there is no
        // store key.
        val items = orderLiveData.value?.items ?: return
        val storeId = AppSettings.instance.storeId
        val storeEncoded = AppSettings.instance.storeEncoded ?: return
        CategoryRepository().getCategories(storeEncoded, object : OnNextSubscriber<BaseResponse<CategoriesList>>() {
            override fun onNext(response: BaseResponse<CategoriesList>) {
                // All items of all categories are put into one list, which is searched by id.
                val menu = response.data?.categories.orEmpty().flatMap { it.items.orEmpty() }
                items.forEach { ordered ->
                    val item = menu.firstOrNull { it.id == ordered.id } ?: return@forEach
                    // Maps option id to the amount ordered, using options from every property; for
                    // a repeated id the last one wins.
                    val chosen = ordered.properties.flatMap { it.options.orEmpty() }.associate { it.id to it.amount }
                    val properties = item.properties.map { property ->
                        property.copy(options = property.options?.map { it.copy(amount = chosen[it.id] ?: 0) })
                    }
                    cartRepositoryLazy.value.addItem(storeId, item.copy(amount = ordered.amount, comments = ordered.comments, properties = properties.toMutableList()))
                }
                // This is set even when some items were skipped or none were added.
                repeatOrderDone.value = true
            }
        })
    }

    private val orderRepository: OrderRepository
        get() = orderRepositoryLazy.value
    private val storeRepository: StoreRepository
        get() = storeRepositoryLazy.value
    private val promotionsRepository: PromotionsRepository
        get() = promotionsRepositoryLazy.value

    companion object {
        /**
         * These are the bundle keys read in onCreate.
         */
        private const val ORDER_ID = "order_id"
        private const val ORDER = "order"
        private const val STORE_ENCODED = "store_encoded"
        private const val SHOW_BACK = "show_back"
        private const val SHOW_REPEAT_ORDER = "show_repeat_order"
        private const val BACK_AND_REPEAT_ORDER_MARGIN = 78
    }
}
