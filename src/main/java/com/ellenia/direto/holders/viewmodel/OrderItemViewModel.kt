package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.marieMarieBakery.R

/**
 * One item of the order: quantity, name, what was chosen for it and its price.
 */
class OrderItemViewModel(private val orderItem: OrderData.OrderItem) : BaseViewModel() {

    val quantity = MutableLiveData<String>()
    val name = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val price = MutableLiveData<String>()
    val descriptionVisible = MutableLiveData<Boolean>()

    init {
        val item = orderItem.item
        // A missing amount counts as 1.
        quantity.value = app.getString(R.string.x_times, (item.amount ?: 1).toString())
        name.value = item.name
        // The options chosen come as the item's description; the customer's notes as comments.
        val details = listOf(item.description, item.comments).filterNot { it.isNullOrBlank() }.joinToString("\n")
        // Blank parts are dropped, so with neither options nor notes the text is empty.
        description.value = details
        // Hidden exactly when no part had text.
        descriptionVisible.value = details.isNotEmpty()
        // The total formatted here comes first, then the backend's formatted total, then the
        // formatted unit price.
        price.value = item.total?.formatPrice() ?: item.formatted_total ?: item.formatted_price
    }
}
