/*
 * Builds menu search results from the full menu held in menuItems. buildMenu flattens the
 * categories into a list where each category header is followed by its items, and search filters
 * that list by every word of the query. Matching items appear under an items title, regrouped by
 * category, and matching categories appear under a categories title; an empty view is shown when
 * neither matches. A blank query lists all categories instead. Results go to menuItems2, so search
 * only finds something after menuItems has been filled.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.normalize
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.marieMarieBakery.R

class SearchMenuViewModel : MenuViewModel() {

    val loading2 = MutableLiveData<Boolean>()

    val menuItems2 = MutableLiveData<List<MenuData>>()

    /** The empty state's button: the search field is cleared. */
    @JvmField
    val searchReset = MutableLiveData<Boolean>()

    fun search(text: String) {

        if (text.isBlank()) {
            showCategories()
            return
        }

        // With no menu loaded yet, both filters see an empty list and the result is just the empty
        // view.
        val oldItems = menuItems.value ?: arrayListOf()
        val items = ArrayList<MenuData>()

        filterItems(oldItems, text).let {
            if (it.isNotEmpty()) {
                items.add(
                    MenuData.SessionTitle(
                        DeliveryApplication.getInstance().getString(R.string.items)
                    )
                )
                items.addAll(it)
            }
        }

        filterCategories(oldItems, text).let {
            if (it.isNotEmpty()) {
                items.add(
                    MenuData.SessionTitle(
                        DeliveryApplication.getInstance().getString(R.string.categories)
                    )
                )
                items.addAll(it)
            }
        }

        // The empty view is added only when both the item section and the category section came
        // out empty.
        if (items.isEmpty()) {
            items.add(MenuData.EmptyView())
        }

        menuItems2.value = items
    }

    // Items whose name or description contain every search word, grouped under their category
    private fun filterItems(items: List<MenuData>, text: String): List<MenuData> {

        // The query and the searched fields are both normalized. The query is split on single
        // spaces and blank pieces are dropped, so "choc  cake" gives ["choc", "cake"].
        val filters = text.normalize().split(" ").filter { it.isNotBlank() }
        val menuItems = items.filterIsInstance<MenuData.MenuItem>()
        val categories = items.filterIsInstance<MenuData.Category>()

        val filteredItems = menuItems.filter {
            // Every word must match, but each word may match either the name or the description.
            // For example, the name "Chocolate tart" with the description "layer cake" matches
            // "choc cake".
            filters.all { filter ->
                it.item.name.normalize().contains(filter) ||
                    (it.item.description.orEmpty()).normalize().contains(filter)
            }
        }

        val itemsByCategories = arrayListOf<MenuData>()
        // Items with a null categoryId are left out. distinct keeps categories in the order their
        // first matching item appears.
        filteredItems.mapNotNull {
            it.item.categoryId
        }.distinct().onEach { categoryId ->
            val category = categories.first { it.id == categoryId }

            // Category headers in the item section are copies made with false, while the category
            // section and showCategories use true.
            itemsByCategories.add(MenuData.Category.copyOf(category, false))

            itemsByCategories.addAll(
                filteredItems.filter {
                    it.item.categoryId == categoryId
                }
            )
        }

        return itemsByCategories
    }

    private fun filterCategories(items: List<MenuData>, text: String): List<MenuData> {

        val filters = text.normalize().split(" ").filter { it.isNotBlank() }
        val categories = items.filterIsInstance<MenuData.Category>()

        val filteredCategories = categories.filter {
            filters.all { filter ->
                it.name.normalize().contains(filter) ||
                    (it.description.orEmpty()).normalize().contains(filter)
            }
        }

        return filteredCategories.map {
            MenuData.Category.copyOf(it, true)
        }
    }

    private fun showCategories() {

        val oldItems = menuItems.value ?: arrayListOf()
        val categories = oldItems.filterIsInstance<MenuData.Category>().map {
            MenuData.Category.copyOf(it, true)
        }

        val items = ArrayList<MenuData>()
        items.add(
            MenuData.SessionTitle(
                DeliveryApplication.getInstance().getString(R.string.categories)
            )
        )
        items.addAll(categories)

        menuItems2.value = items
    }

    override fun buildMenu(categoriesList: CategoriesList) {

        val data = arrayListOf<MenuData>()

        // A null category list or a null item list is treated as empty.
        val categories = categoriesList.categories ?: emptyList()
        categories.forEach { category ->

            val items = category.items ?: emptyList()
            // Categories without items get no header, so they never show in search results or in
            // showCategories.
            if (items.isNotEmpty()) {

                data.add(
                    MenuData.Category(category.id ?: 0, category.name.orEmpty(), category.description)
                )
                data.addAll(items.map { MenuData.MenuItem(it) })
            }
        }

        // postValue applies the list later on the main thread, so menuItems.value may still hold
        // the old list right after this call.
        menuItems.postValue(data)
    }

    companion object
}
