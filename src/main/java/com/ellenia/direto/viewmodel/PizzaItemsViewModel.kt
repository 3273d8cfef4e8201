/*
 * Drives a pizza flavor-picking screen. It loads a pizza for an item that comes either from a
 * stored uid or from a passed Item, and marks the stored sub-items as already chosen. It then
 * publishes a searchable, sectioned list along with the flavor count, a message and a price
 * through LiveData. onCreate calls loadItem, and loadItem's repository result flows through
 * updatePizza into setPizza and buildItemList. Later, search, filter and onItemClicked rebuild the
 * list through refreshItems, using the shared pizza, query and filterType. The price is recomputed
 * by an observer on flavorCount, so every change to the count reprices the pizza.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.normalize
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.PizzaSetting
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.repositories.ItemRepository
import com.ellenia.direto.repositories.PizzaRepository
import com.ellenia.direto.viewmodel.data.PizzaItemData
import com.ellenia.marieMarieBakery.R

class PizzaItemsViewModel : BaseViewModel() {

    enum class State {
        Success,
        MinFlavorsReached,
        MaxFlavorsReached
    }

    val state = MutableLiveData<State>()
    val message = MutableLiveData<String>()
    val chooseFlavorsMessage = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val totalPrice = MutableLiveData<Double>()
    val items = MutableLiveData<List<PizzaItemData>>()
    /** Finishes the screen with RESULT_OK and this intent: the pizza went to the cart. */
    val resultEvent = MutableLiveData<Intent>()

    val contentVisible = MutableLiveData<Boolean>()
    val emptyVisible = MutableLiveData<Boolean>()
    val loadingVisible = MutableLiveData<Boolean>()

    val canChooseFlavors = MutableLiveData<Boolean>()
    var flavorCount = MutableLiveData<Int>()

    var query: String = ""
    var filterType: Int = FILTER_ALL
    var currentItems: List<PizzaItemData> = ArrayList()
    var itemWithProperties: ItemWithProperties? = null
    var pizza: Pizza? = null
    private var selectedItem: Item? = null

    val pizzaRepository by lazy { PizzaRepository() }
    private val itemRepository by lazy { ItemRepository() }

    /**
     * Any RESULT_OK from a child activity is passed on as an empty intent through resultEvent, so
     * this screen finishes as well.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            resultEvent.postValue(Intent())
        }
    }

    override fun onCreate(activity: Activity, arguments: Bundle?) {
        super.onCreate(activity, arguments)

        // A nonzero uid loads a stored item whose sub-items seed the chosen flavors in setPizza.
        // Otherwise the Item parcel from the arguments is used and itemWithProperties stays null,
        // so no flavor starts out chosen.
        val uid = arguments?.getLong("pizza_uid") ?: 0L
        if (uid != 0L) {
            itemRepository.getItemByUid(uid).observeOnce { item ->
                itemWithProperties = item
                val cartItem = item?.toItem()
                // setPizza runs before the repository load so the description and flavor message
                // show at once; updatePizza calls it again with the loaded pizza.
                setPizza(Pizza(cartItem))
                loadItem(cartItem?.id)
            }
        } else {
            selectedItem = arguments?.getParcelable("item")
            setPizza(Pizza(selectedItem))
            loadItem(selectedItem?.id)
        }
    }

    private fun loadItem(itemId: Long?) {
        val id = itemId ?: 0L
        // A null id and a 0 id both show the empty state without any repository call.
        if (id == 0L) {
            showEmptyState()
            return
        }

        loadingVisible.postValue(true)

        pizzaRepository.getPizza(id).observeOnce {
            if (it != null) {
                updatePizza(it)
            } else {
                showEmptyState()
            }
        }
    }

    private fun updatePizza(pizza: Pizza) {
        emptyVisible.postValue(false)
        contentVisible.postValue(true)
        loadingVisible.postValue(false)
        // setPizza must come before buildItemList, because createSearchData and buildSection read
        // this.pizza for the filters and for what is selected.
        setPizza(pizza)
        currentItems = buildItemList(pizza)
        items.value = currentItems
        flavorCount.postValue(this.pizza?.selectedItems?.size ?: 0)
    }

    // Named apart from the pizza property's setter, which has the same JVM signature.
    @JvmName("applyPizza")
    private fun setPizza(pizza: Pizza) {
        val pizzaSetting = pizza.item?.pizzaSetting
        // Without a pizza setting, one flavor is allowed. This value is captured once for the
        // observer below, while onItemClicked reads the limit again on each click.
        val maxFlavors = pizzaSetting?.maxAmountFlavors ?: 1

        this.pizza = pizza
        pizza.item?.amount = 1
        // The selection is rebuilt from scratch. Only savory and sweet items whose id appears in
        // itemWithProperties' subItems are kept, and each takes that sub-item's amount. When
        // itemWithProperties is null, both filters yield empty lists.
        pizza.selectedItems = mutableListOf()
        val pizzaItems = pizza.selectedItems!!

        val temp = pizza.savory?.filter { item ->
            itemWithProperties?.subItems?.any { it.id == item.id } ?: false
        }
        temp?.forEach { item ->
            item.amount = itemWithProperties?.subItems?.find { it.id == item.id }?.amount
        }
        pizzaItems.addAll(temp ?: emptyList())

        val sweetItems = pizza.sweet?.filter { item ->
            itemWithProperties?.subItems?.any { it.id == item.id } ?: false
        }
        sweetItems?.forEach { item ->
            item.amount = itemWithProperties?.subItems?.find { it.id == item.id }?.amount
        }
        pizza.selectedItems?.addAll(sweetItems ?: emptyList())

        chooseFlavorsMessage.value = app.resources.getQuantityString(R.plurals.choose_x_to_y_flavors, maxFlavors, maxFlavors)
        description.value = pizza.item?.name
        canChooseFlavors.postValue(pizza.item?.pizzaSetting != null)
        flavorCount.value = pizza.selectedItems?.size

        // Each flavorCount change recomputes state, the "x/y" message and totalPrice from the
        // pizza's current selectedItems. A count of zero sets state to null rather than Success.
        flavorCount.observeForever {
            if (it != null) {
                state.value = if (it > 0) State.Success else null
                message.value = app.getString(R.string.x_slash_y, it, maxFlavors)

                // Price of the chosen flavors, according to the pizza's calculation type
                val chosenItems = pizza.selectedItems
                // Average example: if calculatePrice gives 30 and 40 with amounts 1 and 1, the
                // result is 70 / 2 = 35. Sum gives 70, and Max gives the larger numeric_price. No
                // chosen flavors gives 0.
                val flavorPrice = if (!chosenItems.isNullOrEmpty()) {
                    when (pizza.item?.pizzaSetting?.calculationType()) {
                        PizzaSetting.CalculationType.Average -> {
                            val totalPrice = chosenItems.sumByDouble { it.calculatePrice() }
                            val totalAmount = chosenItems.sumByDouble { it.amount?.toDouble() ?: 1.0 }
                            totalPrice / totalAmount
                        }
                        // Max and Min read numeric_price directly, not calculatePrice, so a
                        // flavor's amount does not affect them; a missing price counts as 0.
                        PizzaSetting.CalculationType.Max -> chosenItems.map { it.numeric_price ?: 0.0 }.max() ?: 0.0
                        PizzaSetting.CalculationType.Min -> chosenItems.map { it.numeric_price ?: 0.0 }.min() ?: 0.0
                        PizzaSetting.CalculationType.Sum -> chosenItems.sumByDouble { it.calculatePrice() }
                        else -> 0.0
                    }
                } else 0.0

                // The item amount was set to 1 in setPizza. For example, (35 flavor + 10 base) × 1
                // = 45.
                val calculatedPrice = (flavorPrice + pizza.calculateBasePrice()) * (pizza.item?.amount?.toDouble() ?: 1.0)
                totalPrice.value = calculatedPrice
            }
        }
    }

    /**
     * The search header always comes first, then the savory and/or sweet sections allowed by
     * filterType. A section with no matching items is left out entirely, including its category
     * header.
     */
    fun buildItemList(pizza: Pizza): List<PizzaItemData> {
        val list = mutableListOf<PizzaItemData>()

        list += createSearchData()

        if (filterType == FILTER_ALL || filterType == FILTER_SAVORY) {
            val items = pizza.savory
            if (items != null) {
                list += buildSection(items, app.getString(R.string.savory_pizzas))
            }
        }

        if (filterType == FILTER_ALL || filterType == FILTER_SWEET) {
            val items = pizza.sweet
            if (items != null) {
                list += buildSection(items, app.getString(R.string.sweet_pizzas))
            }
        }

        return list
    }

    fun createSearchData() : PizzaItemData.Search {
        val filters: List<String>?
        if (pizza?.hasSavory() == true && pizza?.hasSweet() == true) {
            filters = listOf(
                    app.getString(R.string.all_pizzas),
                    app.getString(R.string.savory_pizzas),
                    app.getString(R.string.sweet_pizzas)
            )
        } else {
            filters = null
        }
        return PizzaItemData.Search(query, filterType, filters)
    }

    private fun buildSection(list: List<Item>, typeText: String): List<PizzaItemData> {
        // Filter hidden items
        val shownToUser = list.filterNot { it.status == "HIDDEN" }.filter { matchesQuery(it) }

        if (shownToUser.isEmpty()) {
            return listOf()
        }

        val section = mutableListOf<PizzaItemData>(PizzaItemData.Category(typeText))

        for (item in shownToUser) {
            // Selection is matched by id, so a chosen copy still marks the loaded item with the
            // same id.
            val selected = pizza?.selectedItems?.find { pizzaItem ->
                pizzaItem.id == item.id
            } != null

            section += PizzaItemData.Item(item, selected)
        }

        return section
    }

    private fun showEmptyState() {
        emptyVisible.postValue(true)
        contentVisible.postValue(false)
        loadingVisible.postValue(false)
    }

    /**
     * A flavor matches when its name or description holds every word typed.
     */
    private fun matchesQuery(item: Item): Boolean {
        // For example, "  ham  cheese" splits into "ham" and "cheese". A blank query gives no
        // words, and all over an empty list is true, so every item matches. Both the query and the
        // item text are normalized before comparing.
        val words = query.normalize().split(" ").filter { it.isNotBlank() }
        return words.all { word ->
            item.name.normalize().contains(word) || item.description.orEmpty().normalize().contains(word)
        }
    }

    fun search(text: String) {
        // Unchanged text returns early, so the list is not rebuilt.
        if (text == query) return
        query = text
        refreshItems()
    }

    /** position is the filter spinner's: all, savory, sweet (the FILTER_* values). */
    fun filter(position: Int) {
        if (position == filterType) return
        filterType = position
        refreshItems()
    }

    private fun refreshItems() {
        // Does nothing before a pizza has been set.
        val p = pizza ?: return
        currentItems = buildItemList(p)
        items.value = currentItems
    }

    /**
     * Chooses a flavor or takes it off. Past the pizza's most flavors the choice is refused and
     * the screen says so.
     */
    fun onItemClicked(item: Item) {
        val p = pizza ?: return
        // A missing list is created and stored on the pizza, so later reads see the same list.
        val selected = p.selectedItems ?: mutableListOf<Item>().also { p.selectedItems = it }
        val chosen = selected.find { it.id == item.id }
        if (chosen != null) {
            selected.remove(chosen)
        } else {
            val maxFlavors = p.item?.pizzaSetting?.maxAmountFlavors ?: 1
            // With a limit of 2 and two flavors chosen, a third click sets MaxFlavorsReached and
            // leaves the selection and list untouched. Removing a flavor is never blocked.
            if (selected.size >= maxFlavors) {
                state.value = State.MaxFlavorsReached
                return
            }
            // A new flavor starts at amount 1, which the Average calculation counts in its
            // divisor.
            item.amount = 1
            selected.add(item)
        }
        // Setting flavorCount fires the price observer before the list is rebuilt.
        flavorCount.value = selected.size
        refreshItems()
    }

    companion object {
        /**
         * These values double as the filter spinner positions passed to filter.
         */
        const val FILTER_ALL = 0
        const val FILTER_SAVORY = 1
        const val FILTER_SWEET = 2
    }

}
