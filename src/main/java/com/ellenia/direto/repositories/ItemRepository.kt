/*
 * Looks up one item of the current store's cart by its uid and follows the cart's changes.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.utils.AppSettings

/**
 * The items of the current store's cart.
 */
class ItemRepository {

    /**
     * The store is the one current at the call. The result is null while there is no cart or no
     * item has that uid.
     */
    fun getItemByUid(uid: Long): LiveData<ItemWithProperties> =
        Transformations.map(CartRepository().loadCart(AppSettings.instance.storeId)) { cart ->
            cart?.items?.firstOrNull { it.item?.uid == uid }
        }
}
