package com.ellenia.direto.viewmodel.data

/**
 * The rows of the pizza flavors screen: the search and filter row, the section titles (savory,
 * sweet) and the flavors.
 */
sealed class PizzaItemData {

    /**
     * filterType is one of PizzaItemsViewModel's FILTER_* values; filters are the names offered by
     * the filter spinner, null when the pizza has only one kind of flavor.
     */
    data class Search(val query: String, val filterType: Int, val filters: List<String>?) : PizzaItemData()

    data class Category(val title: String) : PizzaItemData()

    /**
     * selected marks a flavor already chosen for the pizza; a tap on its row goes to the parent,
     * which chooses it or takes it off.
     */
    data class Item(val item: com.ellenia.direto.model.entity.Item, val selected: Boolean) : PizzaItemData()
}
