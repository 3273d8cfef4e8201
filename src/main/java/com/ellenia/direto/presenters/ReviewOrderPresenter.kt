/*
 * Runs the cart review screen: it watches the store, user, invoice and promotions data, and each
 * user emission starts loading the cart for the current store id. Each cart then fills the
 * fragment with items, totals, address, schedule, invoice and installment text. Each cart emission
 * is pushed into a BehaviorSubject so that whenCartIsLoaded can hold work until a cart exists, and
 * whenStoreIsLoaded does the same with the store LiveData. A voucher, a loyalty reward and a
 * member-get-member reward exclude one another: applying one removes the other two, first on the
 * in-memory cart and then through CartRepository. Local broadcast receivers registered in onCreate
 * and unregistered in onDestroy apply vouchers, drop-offs and rewards, and the checkout methods
 * lead from the finish button through the login, voucher and address checks to the payment screen.
 */
package com.ellenia.direto.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.toArrayList
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.toServerDate
import com.ellenia.direto.fragments.ItemDeletedCallback
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Invoice
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.MemberGetMember
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.model.entity.Reward
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.CartWithItems.Companion.getDeliveryFeeFor
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.DropOffResponse
import com.ellenia.direto.model.wrapper.SimulateSplitting
import com.ellenia.direto.model.wrapper.VoucherWrapper
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.BusinessHourRepository
import com.ellenia.direto.repositories.CardRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.InvoiceRepository
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UpsellItemRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.marieMarieBakery.R
import rx.Subscriber
import rx.Subscription
import rx.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.Calendar

/**
 * Keeps the screen's state between callbacks: the last cart and store seen, the loyalty and
 * member-get-member programs kept by the promotions observer, and the flags the checkout flow
 * reads.
 */
class ReviewOrderPresenter : SimplePresenter<ReviewOrderFragment>() {

    var isLoyaltyFlagUnused = false

    /**
     * searchLoyalty sets this the first time it finds an active loyalty program for a user who is
     * not logged in. The next call then goes on to the address check instead of stopping again.
     */
    var loyaltyChecked = false

    var isDropOffActive = false

    var cartSubscription: Subscription? = null

    /**
     * searchLoyalty clears this right before it checks the address.
     */
    var isAddressCheckPending = false

    /**
     * Set by the store observer and by whenStoreIsLoaded. While it is null, onSetUpCart returns
     * early and the pickup and schedule checks report false.
     */
    var store: Store? = null

    /**
     * Replaced on every non-null cart emission. The voucher, reward and address methods below
     * change its nested cart in place first, and only then make the matching repository call.
     */
    var cart: CartWithItems? = null

    /**
     * The latest voucher request. onDestroy unsubscribes it, so a response that arrives later is
     * not delivered to the view.
     */
    private var voucherSubscription: Subscription? = null

    private var memberGetMember: MemberGetMember? = null

    /**
     * Filled from the business hour repository or restored from the "business_hour" bundle key.
     * hasOpenBusinessHour treats null as having no hours.
     */
    var mBusinessHour: ArrayList<BusinessHour>? = null

    /**
     * Holds the program only while the user's progress in it is active. loadLoyaltyProgram looks
     * up rewards by id among its available rewards.
     */
    private var loyaltyProgram: LoyaltyProgram? = null

    /**
     * The cart's paymentTotal as of the last onSetUpCart. It is the amount sent to the splitting
     * simulation.
     */
    private var orderTotal = 0.0

    private var user: User? = null

    /**
     * Cached after the first successful upsell request. While it is non-empty, onResume filters it
     * against the cart instead of asking again.
     */
    private var upsellItems: List<Item>? = null

    private var hasLoadedCart = false

    /**
     * The last value from the invoice repository, which may be null. refreshInvoice shows it only
     * when the store has invoices enabled.
     */
    private var invoice: Invoice? = null

    /**
     * Read once when the presenter is built. continueCheckout reads it again, and searchLoyalty
     * depends on it.
     */
    var isLoggedIn = UserRepository.isLoggedIn()

    /**
     * A BehaviorSubject replays its latest cart to each new subscriber. whenCartIsLoaded therefore
     * runs at once when a cart has already arrived, and otherwise waits for the first one.
     */
    private var cartSubject: BehaviorSubject<CartWithItems> = BehaviorSubject.create()

    private val mInvoiceRepository by lazy { InvoiceRepository() }
    private val mBusinessHourRepository by lazy { BusinessHourRepository() }
    private val mUpsellItemRepository by lazy { UpsellItemRepository() }
    val cartRepository by lazy { CartRepository() }
    private val cardRepository by lazy { CardRepository() }
    private val userRepository by lazy { UserRepository() }
    val addressRepository by lazy { AddressRepository() }
    private val promotionsRepository by lazy { PromotionsRepository() }
    /**
     * One LiveData, created on first access and shared by setupStoreObserver, whenStoreIsLoaded
     * and onDropoffResponse, so all of them see the same store emissions.
     */
    private val storeLiveData: LiveData<Store> by lazy { StoreRepository().loadStore() }

    private val voucherBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The code may be null. loadVoucher then re-applies the cart's current voucher, or
            // removes it when the cart has none.
            loadVoucher(intent?.extras?.getString(FlutterHelper.BroadcastParams.VoucherCode.key))
        }
    }

    private val dropOffBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Bundle.getLong returns 0 for a missing key, and loadDropOff ignores ids of 0 or
            // below. A broadcast without an id therefore only scrolls the screen.
            val dropOffId: Long? = intent?.extras?.getLong(FlutterHelper.BroadcastParams.DropOffId.key)

            loadDropOff(dropOffId)

            withView { scrollToTop() }
        }
    }

    private val rewardBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            // A broadcast without a RewardInfo extra is ignored.
            val rewardInfo = intent?.extras?.getParcelable<RewardInfo>(FlutterHelper.BroadcastParams.Reward.key) ?: return

            // Any unknown promotionType becomes None. applyPromotion answers None only by hiding
            // the benefit loading.
            val promotion = when (rewardInfo.promotionType) {
                RewardInfo.Promotion.Loyalty.value -> RewardInfo.Promotion.Loyalty
                RewardInfo.Promotion.MemberGetMember.value -> RewardInfo.Promotion.MemberGetMember
                RewardInfo.Promotion.Voucher.value -> RewardInfo.Promotion.Voucher
                else -> RewardInfo.Promotion.None
            }

            applyPromotion(promotion, rewardInfo.rewardId, rewardInfo.voucherCode)
        }
    }

    /**
     * Keeps the loyalty program only while the user's progress in it is active, and the
     * member-get-member program only while it is active. Otherwise it clears the field and removes
     * that reward from the cart. setUpPromotions then re-applies whichever benefit the cart still
     * carries.
     */
    private val promotionsObserver = Observer<Promotions> { promotions ->

        val loyaltyProgram = promotions?.loyaltyProgram

        val memberGetMember = promotions?.memberGetMember

        if (loyaltyProgram?.userProgress?.active == true) {
            this.loyaltyProgram = loyaltyProgram
        } else {
            this.loyaltyProgram = null

            removeAppliedLoyaltyProgram(AppSettings.instance.storeId)
        }

        if (memberGetMember != null && memberGetMember.isActive()) {
            this.memberGetMember = memberGetMember
        } else {
            this.memberGetMember = null

            removeAppliedMemberGetMember(AppSettings.instance.storeId)
        }

        setUpPromotions()
    }

    fun hasOpenBusinessHour(): Boolean {
        // True when at least one hour has isOpen == true. A null or empty list gives false.
        return (mBusinessHour ?: ArrayList()).filter { it.isOpen == true }.any()
    }

    fun isPickupEnabled(): Boolean = store?.isTakeoutOpen() == true

    private fun isScheduleEnabled(): Boolean = store?.isSettingsOptionEnabled() == true

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The user observer is what starts the cart observer, so no cart loads until the user
        // LiveData emits.
        setupPromotionsObserver()
        setupStoreObserver()
        setupUserObserver()
        setupInvoiceObserver()

        val voucherFilter = IntentFilter()
        voucherFilter.addAction(FlutterHelper.ChannelMethods.ApplyVoucher.channelName)
        // The receivers are registered with the application-wide LocalBroadcastManager. onDestroy
        // unregisters each of the three.
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(voucherBroadcastReceiver, voucherFilter)

        val dropOffFilter = IntentFilter()
        dropOffFilter.addAction(FlutterHelper.ChannelMethods.ApplyCartDropOff.channelName)
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(dropOffBroadcastReceiver, dropOffFilter)

        val rewardFilter = IntentFilter()
        rewardFilter.addAction(FlutterHelper.ChannelMethods.RedeemReward.channelName)
        // One receiver handles both the reward action and the prize action; the RewardInfo extra
        // tells them apart.
        rewardFilter.addAction(FlutterHelper.ChannelMethods.RedeemPrize.channelName)
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(rewardBroadcastReceiver, rewardFilter)
    }

    override fun onResume() {
        super.onResume()

        // An empty or missing cart gets no upsell section.
        if (cart?.items.isNullOrEmpty()) return

        val cart = this.cart ?: return

        val upsellItems = this.upsellItems

        // Once upsell items are cached, only those whose id matches no cart item are shown. For
        // example, cached [A, B] with A already in the cart shows [B].
        if (upsellItems != null && upsellItems.isNotEmpty()) {

            // upsell items that are not in the cart yet
            val notInCart = upsellItems.filter { upsellItem ->
                cart.items?.any { it.item != null && it.item?.id == upsellItem.id } != true
            }

            withView { showUpsellItems(notInCart) }
            return
        }

        val storeEncodedName = AppSettings.instance.storeEncoded ?: return

        // Only the ids of lines that have an item with a non-null id are sent with the request.
        val cartItemsIds = cart.items
            ?.asSequence()
            ?.map { it.item }
            ?.filter { it != null }
            ?.mapNotNull { it!!.id }
            ?.toList()

        if (cartItemsIds != null) {
            // Only a Success result is cached and shown; any other result leaves the section
            // unchanged.
            mUpsellItemRepository.requestUpsellItems(storeEncodedName, cartItemsIds).observe(this, Observer { result ->
                if (result is UpsellItemRepository.Result.Success) {
                    this.upsellItems = result.items

                    withView { showUpsellItems(result.items) }
                }
            })
        }
    }

    override fun onRestoreInstanceState(bundle: Bundle?) {
        super.onRestoreInstanceState(bundle)

        // Restores the hours saved under "business_hour", so hasOpenBusinessHour can answer before
        // the repository emits again.
        if (bundle != null && bundle.containsKey("business_hour")) {
            mBusinessHour = bundle.getParcelableArrayList("business_hour")
        }
    }

    override fun onDestroy() {

        // Stops the pending voucher request, so its callbacks no longer reach the view.
        voucherSubscription?.unsubscribe()

        voucherSubscription = null

        LocalBroadcastManager.getInstance(app).unregisterReceiver(voucherBroadcastReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(dropOffBroadcastReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(rewardBroadcastReceiver)

        super.onDestroy()
    }

    fun applyPromotion(applied: RewardInfo.Promotion, rewardId: Long? = null, voucherCode: String? = null) {

        // The loading is shown first. The Voucher branch hides it through requestVoucher's
        // callbacks, and None hides it right away.
        withView { showBenefitLoading() }

        // Each branch removes the other two benefits before loading the chosen one. The removals
        // wait in whenCartIsLoaded until a cart exists.
        when (applied) {
            RewardInfo.Promotion.Loyalty -> {
                removeAppliedVoucher(AppSettings.instance.storeId)
                removeAppliedMemberGetMember(AppSettings.instance.storeId)
                loadLoyaltyProgram(rewardId)
            }
            RewardInfo.Promotion.MemberGetMember -> {
                removeAppliedVoucher(AppSettings.instance.storeId)
                removeAppliedLoyaltyProgram(AppSettings.instance.storeId)
                applyMemberGetMember()
            }
            RewardInfo.Promotion.Voucher -> {
                removeAppliedMemberGetMember(AppSettings.instance.storeId)
                removeAppliedLoyaltyProgram(AppSettings.instance.storeId)
                loadVoucher(voucherCode)
            }
            else -> withView { hideBenefitLoading() }
        }
    }

    /**
     * With an id, it uses the matching reward from the loyalty program. Without one, it re-applies
     * the loyalty reward the cart already carries. If neither is found, nothing is applied.
     */
    private fun loadLoyaltyProgram(rewardId: Long?) {
        whenCartIsLoaded {
            val reward = if (rewardId != null) {
                loyaltyProgram?.availableRewards?.firstOrNull { it.id == rewardId }
            } else {
                cart?.cart?.loyaltyReward
            }

            if (reward != null) applyLoyaltyProgram(reward)
        }
    }

    private fun applyMemberGetMember() {

        val storeId = AppSettings.instance.storeId

        // Without a member-get-member reward, nothing is applied and the method returns without
        // waiting for the cart.
        val reward = memberGetMember?.reward ?: return

        val appliedReward = cart?.cart?.loyaltyReward

        // A reward that is already applied with the same id is only shown again, with no
        // repository call.
        if (appliedReward != null && appliedReward.isApplied == true && appliedReward.id == reward.id) {

            val discountText = cart?.discountText ?: ""
            val description = appliedReward.getDescription() ?: ""
            val title = appliedReward.labelText ?: ""

            val isFreeShipping = reward.getRewardType() == Reward.RewardType.FreeShipping

            withView { showMemberGetMemberApplied(isFreeShipping, title, description, discountText) }
            return
        }

        // The in-memory cart is marked applied before the repository call. The view is updated in
        // the callback with the cart's discountText as it stands then.
        cart?.cart?.memberGetMemberReward = reward.copy(isApplied = true)

        cartRepository.applyMemberGetMember(storeId, reward) {

            val discountText = cart?.discountText ?: ""

            val isFreeShipping = reward.getRewardType() == Reward.RewardType.FreeShipping

            withView { showMemberGetMemberApplied(isFreeShipping, reward.labelText ?: "", reward.getDescription() ?: "", discountText) }
        }
    }

    fun removeAppliedPromotion() {

        // Measured before the removals. It tells the view whether either program is still active
        // after the applied benefit is gone.
        val hasPromotions = loyaltyProgram?.userProgress?.active == true || memberGetMember?.isActive() == true

        removeAppliedVoucher(AppSettings.instance.storeId)
        removeAppliedMemberGetMember(AppSettings.instance.storeId)
        removeAppliedLoyaltyProgram(AppSettings.instance.storeId)

        withView(RemoveAppliedPromotionAction(hasPromotions))
    }

    fun loadDropOff(dropOffId: Long?) {

        // Does nothing without an encoded store name or with an id of 0 or below.
        val storeEncodedName = AppSettings.instance.storeEncoded ?: return

        if (dropOffId == null || dropOffId <= 0L) return

        // The four observers are set up again before the drop-off is requested.
        setupPromotionsObserver()
        setupStoreObserver()
        setupUserObserver()
        setupInvoiceObserver()

        // The loading is shown on subscribe and hidden on terminate, which covers both the success
        // path and the error path.
        DeliveryApplication.getInstance().webservices
            .getCartDropOffById(AppSettings.instance.brand, storeEncodedName, dropOffId)
            .compose(DefaultSchedulers.applySchedulers())
            .doOnSubscribe { withView { showLoading() } }
            .doOnTerminate { withView { hideLoading() } }
            .subscribe({ response: DropOffResponse ->
                onDropoffResponse(response)
            }, {
                // On failure the view gets a not-found action that carries a LoadDropOffStep for
                // this presenter and the error.
                withView(ShowCartNotFoundAction(LoadDropOffStep(this), it))
            })
    }

    fun trackEvent(action: String, category: String = "cart") {

        // Nothing is logged without a cart. A missing free delivery minimum counts as 0.0 in the
        // total and fee.
        val cart = this.cart ?: return

        val freeDeliveryMinimum = store?.settings?.freeDeliveryMinimum ?: 0.0

        analytics().logEvent(category, action, mapOf(
            "order_total" to cart.getTotalWithDelivery(freeDeliveryMinimum),
            "order_subtotal" to cart.subtotal,
            "order_discount" to cart.discount,
            "order_delivery_fee" to cart.getDeliveryFee(freeDeliveryMinimum),
            "order_amount" to cart.items?.size
        ))
    }

    fun setUpPromotions() {
        // The order is voucher, then loyalty reward, then member-get-member reward. For example, a
        // cart carrying both a voucher and a loyalty reward gets the voucher applied, and that
        // applyPromotion call removes the loyalty reward. With none of the three, every benefit is
        // removed.
        whenCartIsLoaded {

            val hasVoucher = cart?.cart?.voucher != null

            val hasLoyaltyReward = cart?.cart?.hasLoyaltyReward() ?: false

            val hasMemberGetMemberReward = cart?.cart?.hasMemberGetMemberReward() ?: false

            when {
                hasVoucher -> applyPromotion(RewardInfo.Promotion.Voucher)
                hasLoyaltyReward -> applyPromotion(RewardInfo.Promotion.Loyalty)
                hasMemberGetMemberReward -> applyPromotion(RewardInfo.Promotion.MemberGetMember)
                else -> removeAppliedPromotion()
            }
        }
    }

    private fun setupStoreObserver() {
        // For each non-null store, it loads business hours when an encoded store name exists,
        // refreshes the schedule option and refreshes the invoice visibility.
        storeLiveData.observe(this, Observer { store ->
            if (store != null) {
                this.store = store

                AppSettings.instance.storeEncoded?.let { requestBusinessHours(it) }

                setupScheduleOption()

                refreshInvoice()
            }
        })
    }

    private fun setupInvoiceObserver() {
        // A null invoice is stored as well, and refreshInvoice passes it to the view as is.
        mInvoiceRepository.invoice().observe(this, Observer { invoice ->
            this.invoice = invoice

            refreshInvoice()
        })
    }

    private fun setupPromotionsObserver() {
        promotionsRepository.getPromotions(AppSettings.instance.storeId).observe(this, promotionsObserver)
    }

    fun searchLoyalty() {
        // On the first call with an active loyalty program and a logged-out user, it only sets
        // loyaltyChecked and stops. Every other case clears the pending flag and goes on to the
        // address check.
        promotionsRepository.fetchPromotions { promotions: Promotions? ->

            val loyaltyProgram = promotions?.loyaltyProgram

            if (loyaltyProgram?.userProgress?.active == true && !isLoggedIn && !loyaltyChecked) {
                loyaltyChecked = true
            } else {
                isAddressCheckPending = false

                checkAddressAndGoToPayments()
            }
        }
    }

    private fun checkAddressAndGoToPayments() {
        // Waits for the store. A cart without an address shows the no-address state; otherwise it
        // goes to payment.
        whenStoreIsLoaded {
            if (cart?.cart?.address == null) {
                withView { showNoAddress() }
            } else {
                withView { goToPayment() }
            }
        }
    }

    private fun setupUserObserver() {
        // Runs for every emission, null included, and each one calls setupCartObserver for the
        // current store id.
        userRepository.userLiveData().observe(this, Observer { user ->
            this.user = user

            setupCartObserver(AppSettings.instance.storeId)
        })
    }

    private fun loadVoucher(voucherCode: String?) {
        // Three cases: with no code, the cart's current voucher is applied again. With a code, the
        // server is asked for that voucher. With neither a code nor a current voucher, the voucher
        // is removed.
        whenCartIsLoaded {

            val appliedVoucher = cart?.cart?.voucher

            if (voucherCode.isNullOrEmpty() && appliedVoucher != null) {
                applyVoucher(appliedVoucher)
            } else if (!voucherCode.isNullOrEmpty()) {

                val itemIds = cart?.items2OrderItems?.mapNotNull { it.id } ?: emptyList()

                val scheduledDate = scheduledCalendar()?.toServerDate()

                // The subtotal is sent as its string form; for example 25.5 is sent as "25.5".
                val subtotal = cart?.subtotal.toString()

                requestVoucher(voucherCode, subtotal, scheduledDate, itemIds)
            } else {
                removeAppliedVoucher(AppSettings.instance.storeId)
            }
        }
    }

    private fun applyVoucher(voucher: Voucher) {

        val storeId = AppSettings.instance.storeId

        val appliedVoucher = cart?.cart?.voucher

        // The same code already applied is only checked again against the cart. Its isValid is
        // updated in place and it is shown again, with no repository call.
        if (appliedVoucher != null && appliedVoucher.isApplied() && appliedVoucher.code == voucher.code) {

            val description = appliedVoucher.description()
            val discountText = cart?.discountText ?: ""
            val title = appliedVoucher.title()
            val isFreeShipping = appliedVoucher.isFreeShipping

            val isValid = cart?.isVoucherApplicable(appliedVoucher) ?: false

            cart?.cart?.voucher?.isValid = isValid

            withView { showVoucherApplied(isFreeShipping, title, description, discountText) }
            return
        }

        val isValid = cart?.isVoucherApplicable(voucher) ?: false

        val isFirstVoucher = appliedVoucher == null

        // The new voucher replaces the cart's voucher in memory whether or not it applies. isValid
        // carries the result of the check.
        cart?.cart?.voucher = voucher.copy(isValid = isValid)

        // A voucher that applies is saved through applyVoucher and shown as applied once the
        // repository calls back.
        if (isValid) {
            cartRepository.applyVoucher(storeId, voucher) {

                val description = voucher.description()
                val discountText = cart?.discountText ?: ""
                val title = voucher.title()
                val isFreeShipping = voucher.isFreeShipping

                withView { showVoucherApplied(isFreeShipping, title, description, discountText) }
            }
            return
        }

        // A voucher that does not apply is still saved with addVoucher when the cart had none
        // before; the not-applied message is shown after the save.
        if (isFirstVoucher) {
            cartRepository.addVoucher(storeId, voucher) {

                val title = voucher.title()
                val message = voucher.message ?: ""

                withView { showRewardNotApplied(title, message) }
            }
            return
        }

        // The cart already had a different voucher: nothing is saved, and only the not-applied
        // message is shown.
        val title = voucher.title()
        val message = voucher.message ?: ""

        withView { showRewardNotApplied(title, message) }
    }

    private fun removeAppliedLoyaltyProgram(storeId: Long) {
        // This and the two removals below wait for a cart. Each clears the field in memory and
        // then asks the repository to remove it for the given store.
        whenCartIsLoaded {
            cart?.cart?.loyaltyReward = null

            cartRepository.removeLoyalty(storeId)
        }
    }

    private fun removeAppliedMemberGetMember(storeId: Long) {
        whenCartIsLoaded {
            cart?.cart?.memberGetMemberReward = null

            cartRepository.removeMemberGetMember(storeId)
        }
    }

    private fun removeAppliedVoucher(storeId: Long) {
        whenCartIsLoaded {
            cart?.cart?.voucher = null

            cartRepository.removeVoucher(storeId)
        }
    }

    fun findCartItem(id: Long?): ItemWithProperties? {
        // Matches on the item's uid, not on its id. A null id therefore matches the first line
        // whose item uid is null, or a line with no item.
        return cart?.items?.firstOrNull { it.item?.uid == id }
    }

    fun onSetUpCart() {

        // Needs the cart, its nested cart and the store; if any of them is missing, nothing is
        // updated.
        val cart = this.cart ?: return

        val cartInfo = cart.cart ?: return

        val store = this.store ?: return

        val isTakeAway = cart.cart?.address?.isTakeAway() == true

        val useMinimumOrderForTakeAway = store.settings.useMinimumOrderForTakeAway

        val minimumOrderValue = store.minimumOrder ?: 0.0

        // When the take-away minimum is null or not above zero and useMinimumOrderForTakeAway is
        // on, the delivery minimum is used instead. Examples: take-away 0 with the flag on and
        // minimum 30 gives 30; take-away 0 with the flag off gives 0; take-away 15 gives 15.
        val takeAwayMinimumOrder = if (!((store.takeoutMinimumOrder ?: 0.0) > 0.0) && useMinimumOrderForTakeAway) {
            minimumOrderValue
        } else {
            store.takeoutMinimumOrder ?: 0.0
        }

        val minimumOrder = if (isTakeAway) takeAwayMinimumOrder else minimumOrderValue

        val freeDeliveryMinimum = store.settings.freeDeliveryMinimum ?: 0.0

        val hasFreeDelivery = cart.isFreeDelivery(freeDeliveryMinimum)

        val subtotal = cart.subtotal

        val total = cart.getTotalWithDelivery(freeDeliveryMinimum)

        val deliveryFee = cart.getDeliveryFeeFor()

        val observation = cartInfo.observation

        // Take-away wins over free delivery, which wins over the formatted fee. A take-away cart
        // shows the pick-up text even when delivery would be free.
        val deliveryFeeText = when {
            isTakeAway -> app.getString(R.string.pick_up_at_the_store)
            hasFreeDelivery -> app.getString(R.string.free)
            else -> deliveryFee.formatPrice()
        }

        // The view's total comes from getTotalWithDelivery, while orderTotal comes from
        // paymentTotal and is what the splitting simulation receives.
        orderTotal = cart.paymentTotal()

        withView(SetUpCartViewAction(observation ?: "", total, subtotal, minimumOrder, freeDeliveryMinimum, deliveryFeeText))

        // the cart's values are in: the finish button leaves its loading state
        withView { onLoadingFinished() }

        // Installments are hidden first and shown again only when the store's splitting is enabled
        // and the simulation answers.
        withView { hideSplitting() }

        val splittingConfig = store.splittingConfig

        if (splittingConfig?.enabled == true) {

            withView { showSplittingLoading() }

            cardRepository.simulateSplitting(orderTotal, "", true, object : OnNextSubscriber<BaseResponse<SimulateSplitting>>() {
                override fun onNext(response: BaseResponse<SimulateSplitting>) {

                    val splittings = response.data?.splittings ?: return

                    // Each splitting returned is one installment option, so their count is the
                    // highest number of installments. For example, six entries give the text with
                    // "6" in bold green.
                    val maxNumberOfInstallments = splittings.size

                    // With fewer than two options, the text invites splitting from twice the
                    // minimum installment value instead. For example, a minimum of 20.0 gives 40.0
                    // formatted as a price. Without a minimum, nothing is shown.
                    if (maxNumberOfInstallments < 2) {

                        val minimumInstallmentValue = store.splittingConfig?.minimumInstallmentValue ?: return

                        val valueToSplit = minimumInstallmentValue * 2.0

                        val splitThePayment = app.getString(R.string.split_the_payment)

                        val coloredText = splitThePayment.colored(AppSettings.instance.color)

                        val inOrdersFrom = app.getString(R.string._in_orders_from_x, valueToSplit.formatPrice())

                        val text = TextUtils.concat(coloredText, inOrdersFrom)

                        withView { showInstallment(text) }
                        return
                    }

                    val payYourOrder = app.getString(R.string.pay_your_order_in_up_to_)

                    val times = app.getString(R.string.x_times, maxNumberOfInstallments)

                    val highlightedTimes = times.bold().colored(ContextCompat.getColor(app, R.color.green))

                    val onTheCard = app.getString(R.string._on_the_card)

                    val text = TextUtils.concat(payYourOrder, highlightedTimes, onTheCard)

                    withView { showInstallment(text) }
                }

                override fun onError(e: Throwable) {
                    // A failed simulation hides the installment section.
                    withView { hideSplitting() }
                }
            })
        }
    }

    fun saveAddress(address: Address) {
        // The address is saved only once a store has loaded.
        whenStoreIsLoaded {
            addressRepository.saveAddress(address, AppSettings.instance.storeId)
        }
    }

    fun whenStoreIsLoaded(function: () -> Unit) {
        // Each call adds its own observer. A store that was already emitted is delivered to it
        // once the owner is active. The observer also updates the store field, and a null store is
        // ignored while it keeps waiting.
        storeLiveData.observe(this, object : Observer<Store> {
            override fun onChanged(store: Store?) {
                if (store != null) {
                    this@ReviewOrderPresenter.store = store

                    function()

                    // runs only once for the first loaded store
                    storeLiveData.removeObserver(this)
                }
            }
        })
    }

    fun whenCartIsLoaded(function: () -> Unit) {
        // first() takes one cart and then ends the subscription, so the function runs once. An
        // error is swallowed without a call.
        cartSubject.filter { it != null }.first().subscribe({ function() }, { })
    }

    fun onChangeInvoiceDocument(document: String, needsInvoice: Boolean) {

        // Without an invoice the document is cleared. For example, ("123", false) gives Invoice(0,
        // "") and ("123", true) gives Invoice(1, "123").
        val invoiceDocument = if (!needsInvoice) "" else document

        val invoice = Invoice(if (needsInvoice) 1 else 0, invoiceDocument)

        // The view is updated before the invoice is saved in the repository.
        withView { setInvoice(invoice) }

        mInvoiceRepository.insertOrUpdate(invoice)
    }

    fun scheduledCalendar(): Calendar? {
        return cart?.cart?.scheduledTime
    }

    private fun onDropoffResponse(response: DropOffResponse) {

        // Only a Success status with at least one drop-off item shows items; every other case ends
        // in DropOffErrorAction.
        if (response.statusType == BaseResponseOld.Status.Success) {

            val dropOffItems = response.data?.dropOffItems

            if (!dropOffItems.isNullOrEmpty()) {

                withView { showLoading() }

                // The items are shown only after the store LiveData has delivered a value through
                // observeOnce, and the loading stays up until then.
                storeLiveData.observeOnce { _: Store? ->
                    withView {
                        hideLoading()
                        showDropOffItems(dropOffItems)
                    }
                }
                return
            }
        }

        withView(DropOffErrorAction(this))
    }

    private fun requestBusinessHours(storeEncodedName: String) {
        mBusinessHourRepository.businessHours().observe(this, Observer { businessHours ->
            if (businessHours != null) setBusinessHours(businessHours)
        })
    }

    private fun refreshInvoice() {

        // Without a store nothing changes. With invoiceEnabled the invoice is shown, even when it
        // is null; otherwise the section is hidden.
        val store = this.store ?: return

        if (store.settings?.invoiceEnabled == true) {
            withView { showInvoice(invoice) }
            return
        }

        withView { hideInvoice() }
    }

    private fun setupCartObserver(storeId: Long) {
        cartRepository.loadCart(storeId).observe(this, Observer { cartWithItems ->
            if (cartWithItems != null) {
                // The field is set and the subject emits before onGotCart runs. Functions waiting
                // in whenCartIsLoaded run during onNext, and they read this.cart, so the new cart
                // must already be in place.
                cart = cartWithItems

                hasLoadedCart = true

                cartSubject.onNext(cartWithItems)

                onGotCart(cartWithItems)
            }
        })
    }

    private fun setBusinessHours(businessHours: List<BusinessHour>) {

        // Kept as an ArrayList, the type that onRestoreInstanceState reads back from the bundle.
        mBusinessHour = businessHours.toArrayList()

        withView { setBusinessHours(businessHours) }
    }

    private fun onLoadAddress(address: Address?) {

        // The cart's address is replaced in memory even when it is null.
        cart?.cart?.address = address

        val scheduledDate = cart?.cart?.scheduledTime?.toServerDate()

        if (address != null) {

            if (!address.isTakeAway()) {

                val lastUpdate = address.lastUpdate

                // delivery info is refreshed when older than five minutes
                if (lastUpdate == null || System.currentTimeMillis() - lastUpdate > 300000L || address.deliveryInfo == null) {
                    addressRepository.updateDeliveryInfo(address, AppSettings.instance.storeId, scheduledDate) {
                        onSetUpCart()
                    }
                }
            }

            // The take-away address is shown only after the store has loaded; a delivery address
            // is shown right away.
            if (address.isTakeAway()) {
                whenStoreIsLoaded {
                    withView { showTakeAwayAddress(address) }
                }
            } else {
                withView { showDeliveryAddress(address) }
            }

            // The cart is also set up once a cart exists, so with a refresh under way onSetUpCart
            // can run twice.
            whenCartIsLoaded {
                onSetUpCart()
            }
            return
        }

        // A null address shows the no-address state without setting the cart up.
        withView { showNoAddress() }
    }

    private fun onGotCart(cartWithItems: CartWithItems) {

        // The old lines are cleared at once, while the new ones wait for the store.
        withView { clearCartItems() }

        val items = cartWithItems.items ?: emptyList()

        // The order is lines, then totals, then the schedule option, then the address. The address
        // step can set the cart up again once its delivery info is refreshed.
        whenStoreIsLoaded {

            withView { setCartItems(items) }

            onSetUpCart()

            setupScheduleOption()

            onLoadAddress(cart?.cart?.address)
        }
    }

    private fun setupScheduleOption() {

        // Scheduling wins over pickup. A scheduled cart shows its relative day; an unscheduled one
        // shows the option to schedule. When neither scheduling nor pickup is enabled, the
        // change-schedule control is hidden.
        if (isScheduleEnabled()) {

            val cartInfo = cart?.cart

            if (cartInfo != null && cartInfo.isScheduled()) {

                val scheduledDate = DateHelper.formatRelativeDay(cart?.cart?.scheduledTo)

                withView { showScheduledDelivery(scheduledDate) }
                return
            }

            withView(ReviewOrderScheduleOptionAction)
            return
        }

        if (isPickupEnabled()) {

            val cartInfo = cart?.cart

            if (cartInfo != null && cartInfo.isScheduled()) {

                val scheduledDate = DateHelper.formatRelativeDay(cart?.cart?.scheduledTo)

                withView { showScheduledPickUp(scheduledDate) }
                return
            }

            withView { showPickUpScheduleOption() }
            return
        }

        withView { hideChangeSchedule() }
    }

    private fun requestVoucher(code: String, subtotal: String, scheduledDate: String?, itemIds: List<Long>) {

        // Without an encoded store name, no request is made.
        val storeEncodedName = AppSettings.instance.storeEncoded ?: return

        val observable = DeliveryApplication.getInstance().webservices
            .voucherCode(AppSettings.instance.brand, storeEncodedName, code, subtotal, itemIds, scheduledDate)
            .compose(DefaultSchedulers.applySchedulers())

        // The benefit loading is hidden on both the success path and the error path. Only an error
        // shows the voucher error; a failed status is left to onVoucherResponse.
        voucherSubscription = observable.subscribe(object : Subscriber<BaseResponse<VoucherWrapper>>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                withView {
                    hideBenefitLoading()
                    showVoucherError()
                }
            }

            override fun onNext(response: BaseResponse<VoucherWrapper>) {
                withView { hideBenefitLoading() }

                onVoucherResponse(response)
            }
        })
    }

    private fun applyLoyaltyProgram(reward: Reward) {

        val storeId = AppSettings.instance.storeId

        val appliedReward = cart?.cart?.loyaltyReward

        // Progressive programs are shown differently by the view, so the type is read before
        // either branch.
        val isProgressive = loyaltyProgram?.loyaltyType == LoyaltyProgram.LoyaltyType.Progressive

        // A reward that is already applied with the same id is only shown again. Otherwise it is
        // marked applied in memory, saved, and shown in the repository's callback.
        if (appliedReward != null && appliedReward.isApplied == true && appliedReward.id == reward.id) {

            val discountText = cart?.discountText ?: ""
            val description = appliedReward.getDescription() ?: ""
            val title = appliedReward.labelText ?: ""

            val isFreeShipping = reward.getRewardType() == Reward.RewardType.FreeShipping

            withView { showLoyaltyProgramApplied(isProgressive, isFreeShipping, title, description, discountText) }
            return
        }

        cart?.cart?.loyaltyReward = reward.copy(isApplied = true)

        cartRepository.applyLoyalty(storeId, reward) {

            val discountText = cart?.discountText ?: ""

            val isFreeShipping = reward.getRewardType() == Reward.RewardType.FreeShipping

            withView { showLoyaltyProgramApplied(isProgressive, isFreeShipping, reward.labelText ?: "", reward.getDescription() ?: "", discountText) }
        }
    }

    private fun onVoucherResponse(response: BaseResponse<VoucherWrapper>) {

        val data = response.data

        // Only a Success status is tracked and applied. Any other status ends here, with the
        // loading already hidden.
        if (response.statusType == BaseResponse.Status.Success) {

            trackEvent("voucher_successfully_added")

            data?.voucher?.let { applyVoucher(it) }
        }
    }

    private fun hasScheduledDate(): Boolean {
        // A missing scheduledTo and 0 both mean not scheduled, matching the 0L that
        // onSelectOrderNow stores.
        return (cart?.cart?.scheduledTo ?: 0L) > 0L
    }

    private fun isVoucherInvalid(): Boolean {

        // Without a voucher the cart is not treated as invalid.
        val voucher = cart?.cart?.voucher ?: return false

        val hasNoDiscount = (cart?.discount ?: 0.0) <= 0.0

        // && binds tighter than ||: the voucher is invalid when it is not applied, or when it is a
        // discount voucher and the cart has no discount. For example, an applied discount voucher
        // on a cart with discount 0.0 gives true.
        return !voucher.isApplied() || voucher.isDiscount() && hasNoDiscount
    }

    /**
     * Set while an item of the cart is open for editing (the fragment's request 204).
     */
    var isEditingItem = false

    /**
     * Fetches the store again; its observer then sets the cart up with it.
     */
    fun loadStore() {
        val storeEncoded = AppSettings.instance.storeEncoded ?: return
        StoreRepository().fetchStore(storeEncoded) { }
    }

    /**
     * The cart's values again (after an item was edited), once both the cart and the store are
     * there.
     */
    fun safeUpdateTotal() {
        whenCartIsLoaded { whenStoreIsLoaded { onSetUpCart() } }
    }

    /**
     * Asks the backend again for the address's fee (back from the payment screens, where it may
     * have changed) and sets the cart up with it.
     */
    fun refreshDeliveryFee() {
        val address = cart?.cart?.address ?: return
        if (address.isTakeAway()) return
        addressRepository.updateDeliveryInfo(address, AppSettings.instance.storeId, scheduledCalendar()?.toServerDate()) {
            onSetUpCart()
        }
    }

    fun getCartTotal(callback: (Double) -> Unit) {
        // Waits for the cart; a null cart reports 0.0.
        whenCartIsLoaded { callback(cart?.paymentTotal() ?: 0.0) }
    }

    /**
     * What the rewards and vouchers screen needs of the cart to tell which benefits apply: the
     * store, subtotal, total, items and scheduled date.
     */
    fun getInfoForRedeemRewards(callback: (HashMap<String, Any?>) -> Unit) {
        whenCartIsLoaded {
            val cart = this.cart
            callback(hashMapOf(
                "store_id" to AppSettings.instance.storeId,
                "subtotal" to (cart?.subtotal ?: 0.0),
                "total" to (cart?.paymentTotal() ?: 0.0),
                "item_ids" to ArrayList(cart?.items2OrderItems?.mapNotNull { it.id } ?: emptyList()),
                "scheduled_date" to scheduledCalendar()?.toServerDate()
            ))
        }
    }

    /**
     * Takes the line out of the cart; the callback tells whether it was there to take out.
     */
    fun onDeleteItem(cartItem: ItemWithProperties, callback: (Boolean) -> Unit) {
        val uid = cartItem.item?.uid
        if (uid == null) {
            callback(false)
            return
        }
        // The callback reports true only when the repository's removal calls back. The snackbar
        // below is shown without waiting for it.
        cartRepository.removeItem(AppSettings.instance.storeId, uid) { callback(true) }
        // the "removed" snackbar, whose undo puts the line back
        withView { ItemDeletedCallback(this, cartItem)(false) }
    }

    fun undoDeleteItem(cartItem: ItemWithProperties) {
        // A line that cannot be turned back into an Item is not restored.
        val item = cartItem.toItem() ?: return
        cartRepository.addItem(AppSettings.instance.storeId, item)
    }

    fun addDropOffItems(items: List<Item>) {
        LoadDropOffStep(this).addItems(items)
    }

    fun addScheduled(storeId: Long, calendar: Calendar) {
        // The schedule is saved in milliseconds, and the schedule option is refreshed after the
        // save.
        cartRepository.updateSchedule(storeId, calendar.timeInMillis) { setupScheduleOption() }
    }

    fun onSelectOrderNow(storeId: Long) {
        withView { clearScheduledDescription() }
        // 0L stores no schedule, which hasScheduledDate reads as not scheduled.
        cartRepository.updateSchedule(storeId, 0L) { setupScheduleOption() }
    }

    /**
     * The finish button: a closed store asks for a schedule first; otherwise the payment screen
     * is picked (online when the store takes it) and, after the login if needed, the checkout
     * goes on.
     */
    fun onAboutToGoToPayment(paymentPreference: ReviewOrderFragment.PaymentPreference) {
        whenStoreIsLoaded {
            val store = this.store ?: return@whenStoreIsLoaded
            // For example, a store that cannot deliver now and a cart with scheduledTo 0 open the
            // pre-schedule dialog instead of the payment flow.
            if (!store.isDeliverableNow() && !hasScheduledDate()) {
                withView(PreScheduleDialogAction)
                return@whenStoreIsLoaded
            }
            withView {
                // An explicit preference is kept. NotSet becomes Online when the store has online
                // payment and OnDelivery otherwise.
                mPaymentPreference = when {
                    paymentPreference != ReviewOrderFragment.PaymentPreference.NotSet -> paymentPreference
                    store.onlinePaymentAvailable == true -> ReviewOrderFragment.PaymentPreference.Online
                    else -> ReviewOrderFragment.PaymentPreference.OnDelivery
                }
                checkLoginAndProceed()
            }
        }
    }

    /**
     * With the user logged in: a voucher that does not apply is pointed out, an address is asked
     * for if the cart has none, and a delivery address is checked again (CheckAddressStep) before
     * payment.
     */
    fun continueCheckout() {
        // Read again here, because the value taken at construction is what searchLoyalty and the
        // later steps would otherwise see.
        isLoggedIn = UserRepository.isLoggedIn()
        whenCartIsLoaded {
            val address = cart?.cart?.address
            // The voucher check comes first, so an invalid voucher is pointed out even when the
            // cart has no address.
            when {
                isVoucherInvalid() -> withView(ShowVoucherNotAppliedSheetAction)
                address == null -> withView { showNeedAddressModal(true, "cart") }
                address.isTakeAway() -> checkAddressAndGoToPayments()
                else -> CheckAddressStep(this, address).start()
            }
        }
    }

    internal fun goToPaymentWithCheckedAddress() {
        // Goes on from an address that has already been checked; it still waits for the store and
        // still sends a cart without an address to the no-address state.
        checkAddressAndGoToPayments()
    }

    companion object
}
