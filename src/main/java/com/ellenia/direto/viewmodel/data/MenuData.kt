package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.model.entity.PromotionsCallout
import com.ellenia.direto.model.entity.Store

/**
 * The rows of the menu and of the menu search: the store header, the user message, category
 * titles, items, section titles and the empty state.
 */
sealed class MenuData {

    /**
     * The store header, with the promotions once they are loaded; the callout is the promotions'.
     */
    data class Header(val store: Store, val promotions: Promotions? = null) : MenuData() {
        /**
         * This is read on each access, so it follows the promotions this header holds; it is null
         * until they load.
         */
        val callout: PromotionsCallout?
            get() = promotions?.callout
    }

    data class UserMessage(val message: com.ellenia.direto.model.UserMessage) : MenuData()

    /**
     * A category title. A selectable category (a search result) sends the user back to it on the
     * menu; one that only heads the items under it does nothing when tapped.
     */
    data class Category(
        val id: Long,
        val name: String,
        val description: String? = null,
        val selectable: Boolean = false
    ) : MenuData() {
        companion object {
            /**
             * copy keeps id, name and description, so a menu category can be reused as a
             * selectable search result.
             */
            fun copyOf(category: Category, selectable: Boolean): Category =
                category.copy(selectable = selectable)
        }
    }

    data class MenuItem(val item: Item) : MenuData()

    data class SessionTitle(val title: String) : MenuData()

    /**
     * This is not a data class, so two empty views are never equal.
     */
    class EmptyView : MenuData()
}
