package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.ItemFilter
import com.google.gson.annotations.SerializedName

/**
 * The store's menu: the featured items and the categories.
 */
class CategoriesList(
    @SerializedName("featured_items")
    var featuredItems: FeaturedItems?,
    @SerializedName("categories")
    var categories: List<Category>?
) {

    /**
     * The menu with only the items offered for that way of ordering, in featured items and in
     * every category.
     */
    fun filtered(filter: ItemFilter.FilterType): CategoriesList = CategoriesList(
        featuredItems?.let { FeaturedItems(it.title, it.items?.filter { item -> item.hasFilter(filter) }) },
        categories?.map { it.copy(items = it.items?.filter { item -> item.hasFilter(filter) }) }
    )

    /**
     * Not a data class, so filtered() rebuilds it by hand. Categories are copied with their id,
     * name and description kept.
     */
    class FeaturedItems(
        @SerializedName("title")
        var title: String?,
        @SerializedName("items")
        var items: List<Item>?
    )
}
