package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties

/**
 * The options step of a pizza: the pizza with its chosen flavors comes in "param_pizza", and the
 * cart line it edits, if any, in "param_edit_item".
 */
class PizzaOptionsViewModel : OptionsViewModel() {

    val name = MutableLiveData<String>()

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        // Without a pizza in the arguments nothing is bound and the name stays unset.
        val pizza = savedInstanceState?.getParcelable<Pizza>("param_pizza") ?: return
        editedItem = savedInstanceState.getParcelable<ItemWithProperties>("param_edit_item")
        // editedItem is read before this check, so it is set even when the pizza has no item.
        val pizzaItem = pizza.item ?: return
        val flavors = pizza.selectedItems.orEmpty()
        // The chosen flavors are the pizza's sub-items, priced by its pizza setting.
        pizzaItem.items = flavors.toMutableList()
        // An edited line keeps its uid and the options chosen before.
        editedItem?.item?.let { line ->
            pizzaItem.uid = line.uid
            // The properties are copied into a new list, so the screen's later changes don't touch
            // the edited line's list.
            editedItem?.properties?.let { pizzaItem.properties = it.toMutableList() }
        }
        name.value = pizzaItem.name
        bindItem(pizzaItem, flavors, editedItem?.item?.comments)
    }
}
