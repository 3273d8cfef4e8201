/*
 * Drives a store's menu screen: it resolves which store to show, loads that store's menu and side
 * data, and publishes everything through LiveData fields for the screen to observe. onCreate
 * registers local broadcast receivers and reads the launch extras. It then takes the store from
 * the bundle, from the local repository, or from neither, and in every case reaches onLoadModels.
 * Once the store is fetched, onLoadModels requests the header, notification count, user message,
 * promotions and categories. The cart, promotions and user message LiveData are watched with
 * observeForever, and onCleared removes those observers and unregisters the receivers.
 * onActivityResult routes screen results by request code to the category, schedule, address or
 * add-to-cart handling.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.isValid
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.parseSchedule
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.toFormatted
import com.ellenia.direto.extensions.toServerDate
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.ItemFilter
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.NotificationsCount
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.CategoryRepository
import com.ellenia.direto.repositories.NotificationRepository
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserMessageRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.viewmodel.data.MenuAlertData
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.marieMarieBakery.R
import java.util.Calendar

/**
 * Open so a subclass can override buildMenu; onActivityResult also checks for SearchMenuViewModel
 * to close the search after an item is added.
 */
open class MenuViewModel : BaseViewModel() {

    /**
     * Launch extras held until they are used once: page is cleared in applyStoreSettings, and
     * categoryId and itemId are cleared after the first category load, so a reload does not repeat
     * them.
     */
    private var page: String? = null
    private var itemId: Long? = null
    private var categoryId: Long? = null

    /**
     * Comes from the server count, then is lowered by badge broadcasts and clamped at zero in
     * updateBadge.
     */
    private var unreadCount: Int = 0

    private val promotionsRepository: PromotionsRepository by lazy {
        PromotionsRepository()
    }
    private val notificationsRepository: NotificationRepository by lazy {
        NotificationRepository()
    }
    private val userMessageRepository: UserMessageRepository by lazy {
        UserMessageRepository()
    }
    private val categoryRepository: CategoryRepository by lazy {
        CategoryRepository()
    }
    private val storeRepository: StoreRepository by lazy {
        StoreRepository()
    }
    val cartRepository: CartRepository by lazy {
        CartRepository()
    }
    private val addressRepository: AddressRepository by lazy {
        AddressRepository()
    }

    /**
     * These observers are registered with observeForever, so references are kept for onCleared to
     * remove them. A non-null value also stops the minimum-order, promotions and user-message
     * setups from registering a second observer.
     */
    private var minOrderObserver: Observer<in Cart>? = null
    private var emptyCartObserver: Observer<in Cart>? = null
    private var promotionsObserver: Observer<in Promotions>? = null
    private var userMessageObserver: Observer<in UserMessage>? = null

    /**
     * The last unfiltered category list; filterCategories always filters from this copy, so
     * successive filters do not stack.
     */
    var categories: CategoriesList? = null
    /**
     * Set in viewItem and read when the item screen returns with request code 101, to name the
     * item in the toast.
     */
    private var addedItemName: String? = null

    /**
     * Flat list in display order: each category entry is followed by its items.
     */
    val menuItems = MutableLiveData<List<MenuData>>()
    val alert = MutableLiveData<MenuAlertData>()
    val header = MutableLiveData<MenuData.Header>()

    val storeUnavailable = MutableLiveData<Boolean>()

    val loading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()

    val toastMessage = MutableLiveData<String>()

    val showProgress = MutableLiveData<Boolean>()

    val hasNotifications = MutableLiveData<Boolean>()

    val userMessage = MutableLiveData<UserMessage>()

    val showContent = MutableLiveData<Boolean>()

    val loaded = MutableLiveData<Boolean>()
    val selectedCategoryId = MutableLiveData<Long>()
    val selectedItem = MutableLiveData<Item>()
    val footerBackgroundColor = MutableLiveData<Int>()
    val footerTextColor = MutableLiveData<Int>()
    val footerText = MutableLiveData<CharSequence>()
    val footerVisible = MutableLiveData<Boolean>()
    /**
     * Posted true when the store has a positive free-delivery minimum and false otherwise; it does
     * not follow the cart subtotal.
     */
    val minOrderReached = MutableLiveData<Boolean>()

    /**
     * True when the cart is null or has a null item list.
     */
    val cartEmpty = MutableLiveData<Boolean>()

    val loadingVisible = MutableLiveData<Boolean>()

    /** The header's promotions callout asks to open the loyalty program or member-get-member. */
    val openLoyaltyProgram = MutableLiveData<Boolean>()
    val openMemberGetMember = MutableLiveData<Boolean>()

    /** Finishes the screen with RESULT_OK and this intent (the menu search). */
    val resultEvent = MutableLiveData<Intent>()

    /**
     * Lazy, so the store id is read on first access; later storeId changes in applyStoreSettings
     * do not switch this LiveData to another store.
     */
    val _cartLiveData: LiveData<Cart> by lazy {
        cartRepository.get(AppSettings.instance.storeId)
    }

    private val _promotionsLiveData: LiveData<Promotions> by lazy {
        promotionsRepository.getPromotions(AppSettings.instance.storeId)
    }

    private val _userMessageLiveData: LiveData<UserMessage> by lazy {
        userMessageRepository.getUserMessage()
    }

    /**
     * Receivers are registered before any store loading, so alerts sent while the menu loads are
     * not missed.
     */
    public override fun onCreate(activity: Activity, data: Bundle?) {
        loadingVisible.postValue(true)

        // The voucher and error receivers unregister themselves on their first broadcast, so each
        // alert shows at most once per screen; onCleared unregisters them again.
        LocalBroadcastManager.getInstance(app).registerReceiver(
            voucherAppliedReceiver, IntentFilter().apply {
                addAction("VoucherWasAppliedBroadcast")
            })

        LocalBroadcastManager.getInstance(app).registerReceiver(
            errorFeedbackReceiver, IntentFilter().apply {
                addAction("ErrorFeedbackBroadcast")
            })

        LocalBroadcastManager.getInstance(app).registerReceiver(
            badgeReceiver, IntentFilter().apply {
                addAction(FlutterHelper.ChannelMethods.UpdateBadge.channelName)
            })

        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(
            rewardReceiver, IntentFilter().apply {
                addAction(FlutterHelper.ChannelMethods.RedeemPrize.channelName)
            })

        val pageValue = data?.getString("page")

        // page is kept only when non-empty; its only handled value is "about", used in
        // applyStoreSettings.
        if (!pageValue.isNullOrEmpty()) {
            page = data?.getString("page")
        }

        // getLong returns 0 for a missing key, so only a positive id is kept; with a null bundle
        // the elvis gives 0 and nothing is stored.
        if (data?.getLong("item_id") ?: 0L > 0) {
            itemId = data?.getLong("item_id")
        }

        if (data?.getLong("category_id") ?: 0L > 0) {
            categoryId = data?.getLong("category_id")
        }

        // A parcelled store is applied at once. A bundle without "active_store" yields 0 rather
        // than the saved store id, because only a null bundle falls back to AppSettings, and 0
        // goes to the else branch.
        val store = data?.getParcelable<Store?>("store")

        val fromStoreId = data?.getLong("active_store") ?: AppSettings.instance.storeId

        when {
            store != null -> {
                applyStoreSettings(store)
                onLoadModels()
            }
            fromStoreId != 0L -> {
                // onLoadModels runs even when no local store is found, so the server fetch still
                // happens with whatever slug is already saved.
                storeRepository.getStore(fromStoreId).observeOnce {
                    it?.let {
                        applyStoreSettings(it)
                    }
                    onLoadModels()
                }
            }
            else -> onLoadModels()
        }

        // Registered forever on the cart LiveData and removed in onCleared.
        emptyCartObserver = object : Observer<Cart> {
            override fun onChanged(t: Cart?) {
                cartEmpty.value = t?.items == null
            }
        }.also { _cartLiveData.observeForever(it) }
    }

    /**
     * Writes the store's slug and id into the shared AppSettings, which onLoadModels,
     * requestCategories and loadNotifications read. It can run twice per launch, once from
     * onCreate and again after fetchStore, and the guards below keep that repeat harmless.
     */
    private fun applyStoreSettings(store: Store) {
        if (store.encodedName.isNotEmpty()) {
            AppSettings.instance.storeEncoded = store.encodedName
        }

        if (store.storeId.isValid()) {
            AppSettings.instance.storeId = store.storeId
        }

        // On the second call, the minOrderObserver check stops a duplicate cart observer.
        observeFreeDeliveryMinimum(store)

        // The about page is opened only once, because page is cleared right after the intent is
        // posted.
        if (!page.isNullOrEmpty() && page == "about") {
            intentEvent.postValue(IntentsFactory.createAboutUsIntent(app))
            page = null
        }
    }

    /**
     * Request 101 comes from viewItem and 102 from changeOrderType; 100 carries a chosen category
     * and 103 a schedule plus address.
     */
    public override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            100 -> {
                if (resultCode != Activity.RESULT_OK) return

                // getLongExtra gives 0 when the key is missing; the id is posted only when isValid
                // accepts it, and the screen then scrolls to it.
                val to = data?.getLongExtra("resultCategory", 0L)
                if (to.isValid()) selectedCategoryId.postValue(to)
            }
            103 -> {
                val address = data?.getParcelableExtra<Address?>("resultAddress")
                val dateData = data?.getStringExtra("resultSchedule")

                if (resultCode == Activity.RESULT_OK) {
                    onGotScheduleAndAddress(dateData, address)
                }
            }

            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    toastMessage.value = app.getString(R.string.added_to_cart, addedItemName)
                    addedItemName = null

                    // In the search subclass, a successful add also ends the search with an empty
                    // OK result.
                    if (this is SearchMenuViewModel) {
                        val intent = Intent()
                        resultEvent.value = intent
                    }
                }
            }

            102 -> {
                // The address is saved only when the result is OK and an address was returned.
                val address = data?.getParcelableExtra<Address?>(AddressParentFragment.resultAddressKey)
                if (resultCode == Activity.RESULT_OK && address != null) {
                    saveAddress(address)
                }
            }
        }
    }

    /**
     * The schedule is written to the cart first, and the address is saved only in the completion
     * callback, so the address save comes after the schedule update.
     */
    private fun onGotScheduleAndAddress(schedule: String?, address: Address?) {
        onGotSchedule(schedule) {
            address?.let { saveAddress(it) }
        }
    }

    // An unparseable schedule is stored as 0 (no scheduled time)
    private fun onGotSchedule(schedule: String?, onFinished: () -> Unit) {
        // Both branches call onFinished once the cart update completes.
        val date = Calendar.getInstance().parseSchedule(schedule)
        if (date == null) {
            cartRepository.updateSchedule(AppSettings.instance.storeId, 0L) { onFinished() }
        } else {
            cartRepository.updateSchedule(AppSettings.instance.storeId, date.timeInMillis) { onFinished() }
        }
    }

    /**
     * The forever-observers would otherwise keep this ViewModel referenced by the cart, promotions
     * and message LiveData. Unregistering a receiver that already removed itself does nothing in
     * LocalBroadcastManager.
     */
    public override fun onCleared() {
        minOrderObserver?.apply {
            _cartLiveData.removeObserver(this)
        }

        emptyCartObserver?.apply {
            _cartLiveData.removeObserver(this)
        }

        promotionsObserver?.apply {
            _promotionsLiveData.removeObserver(this)
        }

        userMessageObserver?.apply {
            _userMessageLiveData.removeObserver(this)
        }

        LocalBroadcastManager.getInstance(app).unregisterReceiver(voucherAppliedReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(errorFeedbackReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(badgeReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(rewardReceiver)
    }

    private fun saveAddress(address: Address) {
        addressRepository.saveAddress(address, AppSettings.instance.storeId)
    }

    /**
     * A null minimum counts as 0. For example, with a minimum of 50 each cart change re-renders
     * the footer from the subtotal; with 0 the observer is removed and cleared so a later positive
     * minimum can register again.
     */
    private fun observeFreeDeliveryMinimum(store: Store) {
        val amount = store.settings.freeDeliveryMinimum ?: 0.0
        if (amount > 0) {
            if (minOrderObserver != null) return
            minOrderReached.postValue(true)
            minOrderObserver = object : Observer<Cart> {
                override fun onChanged(t: Cart?) {
                    manageFreeDeliveryFooter(amount, t?.subtotal ?: 0.0)
                }
            }.also { _cartLiveData.observeForever(it) }
        } else {
            minOrderReached.postValue(false)
            minOrderObserver?.apply {
                _cartLiveData.removeObserver(this)
            }
            minOrderObserver = null
        }
    }

    /**
     * Returns without doing anything when no store slug is saved. On success the header is posted
     * first without promotions, and requestPromotions replaces it once promotions arrive; a null
     * store only raises storeUnavailable.
     */
    fun onLoadModels() {
        val storeSlug = AppSettings.instance.storeEncoded ?: return
        storeRepository.fetchStore(storeSlug) {
            if (it != null) {
                applyStoreSettings(it)
                header.postValue(MenuData.Header(it))
                loadNotifications()
                requestUserMessage()
                requestPromotions(it)
                requestCategories()
            } else {
                storeUnavailable.postValue(true)
            }
        }
    }

    /**
     * A response with null data is ignored, so the menu and pending selections stay as they were.
     */
    private fun requestCategories() {
        val storeSlug = AppSettings.instance.storeEncoded ?: return
        categoryRepository.getCategories(storeSlug, object : OnNextSubscriber<BaseResponse<CategoriesList>>() {
            override fun onNext(t: BaseResponse<CategoriesList>) {
                val data = t.data ?: return
                categories = data
                buildMenu(data)

                // The launch category is posted once and then cleared.
                categoryId?.let {
                    selectedCategoryId.postValue(it)
                    categoryId = null
                }
                // An item from the launch extras is opened once, the same way.
                itemId?.let { id ->
                    selectedItem.postValue(data.categories?.flatMap { it.items.orEmpty() }?.firstOrNull { it.id == id })
                    itemId = null
                }
            }
        })
    }

    /**
     * Stops cart updates from reaching the footer. minOrderObserver keeps its value, so a later
     * observeFreeDeliveryMinimum returns early and does not register it again.
     */
    fun markLoaded() {
        minOrderObserver?.apply {
            _cartLiveData.removeObserver(this)
        }

        loaded.postValue(true)
    }

    /**
     * Featured items come first under a category with id 0, then each category that has items;
     * empty categories are skipped and a null id becomes 0. For example, 2 featured items,
     * category A with 3 items and an empty B give 1+2+1+3 = 7 entries.
     */
    protected open fun buildMenu(categoriesList: CategoriesList) {
        val menuItems = ArrayList<MenuData>()

        val featured = categoriesList.featuredItems
        val categoryList = categoriesList.categories ?: emptyList()

        val featuredItems = featured?.items
        val featuredList = featured?.items
        val featuredTitle = featured?.title

        if (!featuredItems.isNullOrEmpty()) {
            val thisCat = MenuData.Category(0L, featuredTitle.orEmpty())
            menuItems.add(thisCat)
            featuredList?.forEach {
                menuItems += MenuData.MenuItem(it)
            }
        }

        categoryList.forEach {
            val menuList = it.items.orEmpty()
            if (menuList.isNotEmpty()) {
                val cat = MenuData.Category(it.id ?: 0L, it.name.orEmpty(), it.description)
                menuItems.add(cat)

                menuList.forEach {
                    menuItems += MenuData.MenuItem(it)
                }
            }
        }

        // postValue, so this can be called from the repository's callback thread.
        this@MenuViewModel.menuItems.postValue(menuItems)
    }

    /**
     * Only the first call registers; later store fetches reuse the same observer and LiveData.
     */
    private fun requestUserMessage() {
        if (userMessageObserver == null) {
            userMessageObserver = object : Observer<UserMessage> {
                override fun onChanged(t: UserMessage?) {
                    this@MenuViewModel.userMessage.value = t
                }
            }.also { _userMessageLiveData.observeForever(it) }
        }
    }

    /**
     * Only the first call registers, so every promotions change rebuilds the header with the store
     * captured on that first call.
     */
    private fun requestPromotions(store: Store) {
        if (promotionsObserver == null) {
            promotionsObserver = object : Observer<Promotions> {
                override fun onChanged(t: Promotions?) {
                    header.value = MenuData.Header(store, t)
                }
            }.also { _promotionsLiveData.observeForever(it) }
        }
    }

    /**
     * A featured item logs a second event. The item name is remembered for the toast after request
     * 101, and the third argument tells the item screen whether the item has a pizza setting.
     */
    fun viewItem(item: Item) {
        analytics().logEvent("menu", "view_item")

        if (item.getFeaturedItemEnum() != null) {
            analytics().logEvent("item", "view_featured_item")
        }

        addedItemName = item.name
        val intent = IntentsFactory.createItemIntent(app, item, item.pizzaSetting != null)
        intentForResultEvent.postValue(IntentForResult(intent, 101, R.anim.bottom_up))
    }

    /**
     * A missing unread count counts as 0, and a failed request hides the badge; a response with
     * null data leaves the badge unchanged.
     */
    private fun loadNotifications() {
        val storeSlug = AppSettings.instance.storeEncoded ?: return
        notificationsRepository.getNotificationsCount(storeSlug, object : OnNextSubscriber<BaseResponse<NotificationsCount>>() {
            override fun onNext(t: BaseResponse<NotificationsCount>) {
                val data = t.data ?: return
                unreadCount = data.unread ?: 0
                hasNotifications.postValue(unreadCount > 0)
            }

            override fun onError(e: Throwable) {
                hasNotifications.postValue(false)
            }
        })
    }

    /**
     * One-shot: it unregisters itself before showing the alert.
     */
    private val voucherAppliedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(this)
            showVoucherAlert(intent)
        }
    }

    private val errorFeedbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(this)
            showErrorAlert(intent)
        }
    }

    /**
     * Stays registered for the screen's whole life, because badge updates can arrive repeatedly.
     */
    private val badgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            updateBadge(intent)
        }
    }

    private val rewardReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            showRewardAlert()
        }
    }

    private fun showRewardAlert() {
        val alertTitle = app.getString(R.string.reward_applied)
        val alertSubtitle = app.getString(R.string.reward_applied_to_your_cart)
        alert.value = MenuAlertData(alertTitle, alertSubtitle, AppSettings.instance.color)
    }

    /**
     * With 3 unread and 5 read, the count goes to -2 and is clamped to 0, which hides the badge. A
     * null intent reloads the count from the server instead.
     */
    private fun updateBadge(intent: Intent?) {
        if (intent != null) {
            val quantity = intent.getIntExtra(FlutterHelper.BroadcastParams.ReadNotifications.key, 0)

            unreadCount -= quantity

            if (unreadCount < 0) unreadCount = 0
            hasNotifications.postValue(unreadCount > 0)

        } else {
            loadNotifications()
        }
    }

    /**
     * No alert is shown unless the intent has a voucher with a description.
     */
    private fun showVoucherAlert(intent: Intent?) {
        intent?.getParcelableExtra<Voucher?>("VoucherParam")?.apply {
            description?.also { voucherDescription ->
                val alertTitle = app.getString(R.string.discount_was_applied_to_your_cart, voucherDescription)
                val alertSubtitle = app.getString(R.string.close_your_order_to_use_it)
                alert.value = MenuAlertData(alertTitle, alertSubtitle, AppSettings.instance.color)
            }
        }
    }

    /**
     * Falls back to the generic error title and always uses the warning red, unlike the other
     * alerts, which use the store color.
     */
    private fun showErrorAlert(intent: Intent?) {
        val alertTitle = intent?.getStringExtra("MessageParam")
                ?: app.getString(R.string.generic_error)
        val alertSubtitle = app.getString(R.string.please_try_again_later)
        alert.value = MenuAlertData(alertTitle, alertSubtitle, ContextCompat.getColor(app, R.color.red_warning))
    }

    /**
     * Does nothing until categories have loaded.
     */
    fun filterCategories(filter: ItemFilter.FilterType) {
        categories?.let {
            buildMenu(it.filtered(filter))
        }
    }

    // Shows how much is missing for free delivery, or a short "attained" notice once the cart reaches it
    private fun manageFreeDeliveryFooter(target: Double, current: Double) {
        // A subtotal of 0 shows the full minimum; a subtotal below the target shows the remainder.
        // For example, a target of 50 and a subtotal of 30 show 20 remaining, and a subtotal of 50
        // or more counts as attained.
        if (current == 0.0 || current - target < 0) {
            val state = (if (current == 0.0) {
                app.getString(R.string.free_delivery_minimum_order, target.formatPrice())
            } else {
                app.getString(R.string.free_delivery_remaining_value, (target - current).formatPrice())
            }).toFormatted()

            footerBackgroundColor.value = ContextCompat.getColor(app, R.color.white)
            footerTextColor.value = ContextCompat.getColor(app, R.color.black)
            footerText.value = state
            footerVisible.value = true
        } else {
            footerBackgroundColor.value = ContextCompat.getColor(app, R.color.light_green)
            footerTextColor.value = ContextCompat.getColor(app, R.color.white)
            val state = app.getString(R.string.free_delivery_attained).toFormatted()
            footerText.value = state

            // The attained notice shows for three seconds; then the footer slides away and cart
            // updates stop reaching it.
            Handler().postDelayed({ markLoaded() }, 3000)
            // The footer is shown here before the delayed markLoaded stops further footer updates.
            footerVisible.value = true
        }
    }

    /**
     * The header's address line: asks for the delivery address (or takeout), with the cart's
     * schedule so the address is checked for that date.
     */
    fun changeOrderType() {
        // Reads the cart once through a fresh LiveData for the current store id; a cart without a
        // scheduled time passes a null date. The chosen address comes back as request 102 and is
        // saved in onActivityResult.
        cartRepository.get(AppSettings.instance.storeId).observeOnce { cart ->
            val date = cart?.scheduledTime?.toServerDate()
            intentForResultEvent.value =
                IntentForResult(IntentsFactory.createAddressSelectionIntent(app, date, "menu_header"), 102)
        }
    }

    /**
     * A category picked among the search results goes back to the menu, which scrolls to it.
     */
    fun selectCategory(categoryId: Long) {
        // The key matches the one read for request 100, so the menu receiving this result scrolls
        // to the category.
        resultEvent.value = Intent().putExtra("resultCategory", categoryId)
    }

    companion object
}
