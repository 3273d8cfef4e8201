package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.toServerDate
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.helpers.BusinessHoursHelper
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.model.entity.Property
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.BusinessHourRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.direto.viewmodel.data.OptionsData

/**
 * The fewest options a property asks for; none when the backend gives no minimum.
 */
fun Property.minAux(): Int = min ?: 0

/**
 * The most options a property takes; with no maximum, all of its options.
 */
fun Property.maxAux(): Int = max ?: options?.size ?: 0

/**
 * Builds an item from its option groups (properties): keeps the options chosen in each, the
 * amount and the notes, prices it with Item.calculatePrice and adds it to the cart, or opens the
 * "can't add this item" sheet when the store can't take it now.
 *
 * The rows list is handed to the adapter once per item and then changed in place; changedIndices
 * names the rows to rebind.
 */
abstract class OptionsViewModel : BaseViewModel() {

    /**
     * Always holds the same rows instance; it is emitted again only when bindItem rebuilds it.
     */
    val optionsList = MutableLiveData<List<OptionsData>>()
    /**
     * Indices into rows, valid until the next bindItem.
     */
    val changedIndices = MutableLiveData<List<Int>>()
    /** The row the list scrolls to: the first property still short of its minimum. */
    val amountChanged = MutableLiveData<Int>()
    val amount = MutableLiveData<Int>()
    val totalPrice = MutableLiveData<Double>()
    /**
     * The property's id as a string key, "0" when the id is null; the sortBy functions find the
     * property by the same key.
     */
    val sortPropertyRequest = MutableLiveData<String>()
    val itemError = MutableLiveData<ItemErrorData.ViewModel>()
    val notes = MutableLiveData<String>()
    /** Finishes the screen; a non-null intent is sent back as RESULT_OK (the item was added). */
    val resultEvent = MutableLiveData<Intent?>()

    /** True when the item has option groups to choose from. */
    var available = false
        protected set

    protected val cartRepository by lazy { CartRepository() }
    private val storeRepository by lazy { StoreRepository() }
    private val addressRepository by lazy { AddressRepository() }
    private val businessHourRepository by lazy { BusinessHourRepository() }

    /** The item being built, with the amounts chosen on its properties' options. */
    protected var builtItem: Item? = null
    /** The cart line being edited, null for a new one. */
    protected var editedItem: ItemWithProperties? = null

    private val rows = ArrayList<OptionsData>()
    /**
     * Ids of properties that addToCart found short of their minimum. A null id counts as 0, so all
     * properties without an id share one flag.
     */
    private val propertiesWithError = HashSet<Long>()

    /**
     * Shows the item: its header, then each property with its options, then the notes. The chosen
     * amounts already on the options (an edited cart line) are kept.
     */
    protected fun bindItem(item: Item, flavors: List<Item>? = null, notesText: String? = null) {
        this.builtItem = item
        // A missing amount, or one below 1, becomes 1.
        if ((item.amount ?: 0) < 1) item.amount = 1
        amount.value = item.amount
        // A given notesText wins over item.comments, so notes typed before a re-sort survive.
        notes.value = notesText ?: item.comments

        available = item.properties.any { !it.options.isNullOrEmpty() }

        // Rebuilt from scratch: Header, then for each property with options a Divider, the
        // Property row and its options, then a Divider and Notes. Two properties with 2 and 3
        // options give 1 + 4 + 5 + 2 = 12 rows.
        rows.clear()
        rows += OptionsData.Header(OptionsData.HeaderItem(item, flavors))
        item.properties.filterNot { it.options.isNullOrEmpty() }.forEach { property ->
            rows += OptionsData.Divider()
            rows += propertyRow(property)
            // Option rows carry the property id, so onPropertyChanged can find them later.
            property.options?.forEach { rows += OptionsData.Option(it, property.id, selectType(property)) }
        }
        rows += OptionsData.Divider()
        rows += OptionsData.Notes(notes.value)

        optionsList.value = rows
        updatePrice()
    }

    private fun selectType(property: Property): OptionsData.PropertiesType = when {
        // With max 1 and min 1 exactly one option is chosen (radio); with max 1 otherwise, at most
        // one (checkbox); anything else takes amounts. A property with no max and a single option
        // also has max 1.
        property.maxAux() == 1 && property.minAux() == 1 -> OptionsData.PropertiesType.Radio
        property.maxAux() == 1 -> OptionsData.PropertiesType.Checkbox
        else -> OptionsData.PropertiesType.Multiple
    }

    private fun propertyRow(property: Property) = OptionsData.Property(
        property,
        count(property),
        property.minAux() > 0,
        propertiesWithError.contains(property.id ?: 0L)
    )

    /**
     * Sums amounts rather than options: one option taken twice plus another taken once counts 3.
     */
    private fun count(property: Property): Int = property.options?.sumBy { it.amount ?: 0 } ?: 0

    private fun findProperty(propertyId: Long?): Property? =
        builtItem?.properties?.firstOrNull { it.id == propertyId }

    private fun propertyKey(property: Property): String = (property.id ?: 0L).toString()

    fun getOptionQuantity(propertyId: Long?, optionId: Long?): Int? =
        findProperty(propertyId)?.options?.firstOrNull { it.id == optionId }?.amount

    /**
     * A tap on an option: a radio option becomes the only one chosen, a checkbox option is
     * switched on or off, a multiple option gets one more.
     */
    fun onOptionClicked(propertyId: Long?, optionId: Long?) {
        val property = findProperty(propertyId) ?: return
        val option = property.options?.firstOrNull { it.id == optionId } ?: return
        // Inactive options ignore taps.
        if (option.status != Option.Status.Active) return
        when (selectType(property)) {
            OptionsData.PropertiesType.Radio -> property.options?.forEach { it.amount = if (it === option) 1 else 0 }
            OptionsData.PropertiesType.Checkbox -> {
                // Checkbox types always have max 1. A chosen option is switched off, an empty
                // property takes this option, and a full one swaps its choice to it.
                if ((option.amount ?: 0) > 0) {
                    option.amount = 0
                } else if (count(property) < property.maxAux()) {
                    option.amount = 1
                } else if (property.maxAux() == 1) {
                    property.options?.forEach { it.amount = if (it === option) 1 else 0 }
                }
            }
            OptionsData.PropertiesType.Multiple -> increaseOption(propertyId, optionId)
        }
        onPropertyChanged(property)
    }

    fun increaseOption(propertyId: Long?, optionId: Long?) {
        val property = findProperty(propertyId) ?: return
        val option = property.options?.firstOrNull { it.id == optionId } ?: return
        // The total across the property's options never exceeds its max.
        if (option.status != Option.Status.Active || count(property) >= property.maxAux()) return
        option.amount = (option.amount ?: 0) + 1
        onPropertyChanged(property)
    }

    fun decreaseOption(propertyId: Long?, optionId: Long?) {
        val property = findProperty(propertyId) ?: return
        val option = property.options?.firstOrNull { it.id == optionId } ?: return
        // Amounts never go below 0.
        if ((option.amount ?: 0) <= 0) return
        option.amount = (option.amount ?: 0) - 1
        onPropertyChanged(property)
    }

    /**
     * Rebuilds the rows of one property (its title and options) and asks the list to rebind them.
     */
    private fun onPropertyChanged(property: Property) {
        // Errors are only cleared here; addToCart is what sets them.
        if (count(property) >= property.minAux()) propertiesWithError.remove(property.id ?: 0L)
        val changed = ArrayList<Int>()
        rows.forEachIndexed { index, row ->
            when {
                // The property row is matched by identity and replaced, because its count and
                // error flag are computed when it is built.
                row is OptionsData.Property && row.option === property -> {
                    rows[index] = propertyRow(property)
                    changed += index
                }
                // Option rows hold the same Option objects whose amounts changed, so they are only
                // rebound.
                row is OptionsData.Option && row.propertyId == property.id -> changed += index
            }
        }
        changedIndices.value = changed
        updatePrice()
    }

    /** The sort button of a property: the screen asks how to sort it. */
    fun onPropertyClicked(propertyId: Long?) {
        val property = findProperty(propertyId) ?: return
        sortPropertyRequest.value = propertyKey(property)
    }

    fun sortByDefault(property: String?) = sortOptions(property) { options ->
        val original = builtItem?.let { original -> originalOrder[original.id] }
        options.sortedBy { option -> original?.indexOf(option.id) ?: 0 }
    }

    fun sortByName(property: String?) = sortOptions(property) { options ->
        options.sortedBy { it.name.orEmpty().lowercase() }
    }

    fun sortByPrice(property: String?) = sortOptions(property) { options ->
        options.sortedBy { it.price ?: 0.0 }
    }

    /** The options' ids in the order the backend sent them, by item id, so Default can restore it. */
    private val originalOrder = HashMap<Long?, List<Long?>>()

    private fun sortOptions(key: String?, sort: (List<Option>) -> List<Option>) {
        val currentItem = builtItem ?: return
        // Taken before the first sort changes anything, or Default would restore an already sorted
        // order.
        if (!originalOrder.containsKey(currentItem.id)) {
            originalOrder[currentItem.id] = currentItem.properties.flatMap { it.options.orEmpty() }.map { it.id }
        }
        val property = currentItem.properties.firstOrNull { propertyKey(it) == key } ?: return
        // The property's options list is replaced, so the new order also goes into the cart.
        property.options = sort(property.options.orEmpty())
        // The whole list is rebuilt, passing on the current flavors and notes so neither is lost.
        bindItem(currentItem, (rows.firstOrNull() as? OptionsData.Header)?.item?.flavors, notes.value)
    }

    fun increaseAmount() {
        val currentItem = builtItem ?: return
        // No upper bound on the amount.
        currentItem.amount = (currentItem.amount ?: 1) + 1
        amount.value = currentItem.amount
        updatePrice()
    }

    fun decreaseAmount() {
        val currentItem = builtItem ?: return
        // The amount never goes below 1.
        if ((currentItem.amount ?: 1) <= 1) return
        currentItem.amount = (currentItem.amount ?: 1) - 1
        amount.value = currentItem.amount
        updatePrice()
    }

    protected open fun updatePrice() {
        // 0 when no item is built yet.
        totalPrice.value = builtItem?.calculatePrice() ?: 0.0
    }

    /**
     * Checks every property has its minimum, then whether the store can take the item now, and
     * adds it to the cart.
     */
    fun addToCart() {
        val currentItem = builtItem ?: return
        // Only properties with options can be short. For example, min 2 with one option taken once
        // is missing.
        val missing = currentItem.properties.filter { !it.options.isNullOrEmpty() && count(it) < it.minAux() }
        if (missing.isNotEmpty()) {
            missing.forEach { property ->
                propertiesWithError += property.id ?: 0L
                onPropertyChanged(property)
            }
            // The first missing property's row goes to amountChanged for scrolling; it is -1 if
            // that row is not found.
            val first = rows.indexOfFirst { it is OptionsData.Property && it.option === missing.first() }
            amountChanged.value = first
            return
        }

        val storeId = AppSettings.instance.storeId
        // Store, then cart, each on its first value only, before deciding.
        storeRepository.getStore(storeId).observeOnce { store ->
            cartRepository.get(storeId).observeOnce { cart ->
                val error = findItemError(currentItem, store, cart)
                when {
                    // The notes go into a copy's comments; builtItem keeps its own.
                    error == null -> saveToCart(currentItem.copy(comments = notes.value))
                    // The closed-store sheet says when the store opens again.
                    error.actionType == ItemErrorDialogViewModel.ActionType.SeeBusinessHours ->
                        businessHourRepository.businessHours().observeOnce { businessHours ->
                            itemError.value = error.copy(nextBusinessHour = BusinessHoursHelper.formatNextOpening(businessHours))
                        }
                    else -> itemError.value = error
                }
            }
        }
    }

    private fun findItemError(item: Item, store: Store?, cart: Cart?): ItemErrorData.ViewModel? {
        // Without a store no check applies and the item is added.
        store ?: return null
        val canSchedule = store.isSettingsOptionEnabled()
        val isScheduled = cart?.isScheduled() == true
        // The checks run in order and the first match wins: no address, closed and not scheduled,
        // open but not taking orders, then outside the item's availability.
        return when {
            cart?.address == null -> ItemErrorData.ViewModel(
                canSchedule,
                ItemErrorDialogViewModel.ActionType.SetAddress,
                hasTakeout = store.isTakeoutOpen(),
                storeIsOpen = store.isOpenNow == true,
                storeAddress = store.getFormattedAddress()
            )
            // Closed with no schedule: a store that takes scheduled orders offers scheduling;
            // otherwise addToCart adds the next opening to the business-hours sheet.
            store.isOpenNow != true && !isScheduled -> ItemErrorData.ViewModel(
                canSchedule,
                if (canSchedule) ItemErrorDialogViewModel.ActionType.SetSchedule else ItemErrorDialogViewModel.ActionType.SeeBusinessHours,
                storeIsOpen = false
            )
            // Open but not taking orders gets this sheet only when scheduling is possible;
            // otherwise the later checks apply.
            store.isOpenNow == true && !store.isCanOrder() && canSchedule && !isScheduled -> ItemErrorData.ViewModel(
                canSchedule,
                ItemErrorDialogViewModel.ActionType.SetSchedule,
                storeIsOpen = true
            )
            // Only an item with availability windows can be out of them.
            !item.itemsAvailability.isNullOrEmpty() && !item.isAvailableAt(cart.scheduledTime) -> ItemErrorData.ViewModel(
                canSchedule,
                ItemErrorDialogViewModel.ActionType.ItemUnavailable,
                itemMap = item.getAvailabilities(),
                availableAt = item.getAvailabilityText(),
                hasScheduling = isScheduled
            )
            else -> null
        }
    }

    /**
     * A new line goes in with its own uid; an edited line replaces the one it came from.
     */
    protected open fun saveToCart(builtItem: Item) {
        val storeId = AppSettings.instance.storeId
        val edited = editedItem
        // Only an edited line with a uid is replaced; anything else goes in as a new line.
        if (edited?.item?.uid != null) {
            val line = ItemWithProperties(builtItem, builtItem.items, builtItem.properties)
            // postValue works from whatever thread the repository calls back on.
            cartRepository.updateItem(storeId, line) { resultEvent.postValue(Intent()) }
        } else {
            cartRepository.addItem(storeId, builtItem) { resultEvent.postValue(Intent()) }
        }
    }

    /** Closes the screen without adding the item. */
    fun close() {
        // A null value finishes the screen without RESULT_OK.
        resultEvent.value = null
    }

    fun openAddress(from: String) {
        cartRepository.get(AppSettings.instance.storeId).observeOnce { cart ->
            val date = cart?.scheduledTime?.toServerDate()
            intentForResultEvent.value =
                IntentForResult(IntentsFactory.createAddressSelectionIntent(app, date, from), REQUEST_ADDRESS)
        }
    }

    fun setAddressAsTakeout() {
        // Takeout is saved as an address with takeout = 1.
        addressRepository.saveAddress(Address(takeout = 1), AppSettings.instance.storeId)
    }

    fun openBusinessHours(context: Context?) {
        context ?: return
        businessHourRepository.businessHours().observeOnce { businessHours ->
            DialogHelper.showStoreBusinessHoursDialog(context, businessHours.orEmpty(), "item") {
                intentForResultEvent.value =
                    IntentForResult(IntentsFactory.createSchedulerIntentDefault(app), REQUEST_SCHEDULE)
            }
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, result)
        // Only an address chosen with RESULT_OK is saved; a cancel changes nothing.
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            result?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)?.let {
                addressRepository.saveAddress(it, AppSettings.instance.storeId)
            }
        }
    }

    companion object {
        /**
         * These must not clash with other request codes sent through intentForResultEvent, such as
         * 452 for the item photo.
         */
        const val REQUEST_ADDRESS = 600
        const val REQUEST_SCHEDULE = 601
    }
}
