/*
 * Exposes one option row as LiveData: name, description or unavailable text, price with a leading
 * plus, availability, quantity, and which selection control applies. The init block fills
 * everything from the option entry. After that, updateQuantity pulls the current count from the
 * parent OptionsViewModel by property id and option id. quantityPair holds whether the quantity is
 * above zero and a second flag that starts true and becomes false once updateQuantity sets it.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.marieMarieBakery.R

class OptionViewModel(val option: OptionsData.Option, val optionsViewModel: OptionsViewModel?) :
    BaseViewModel() {
    var name = MutableLiveData<String>()
    var statusText = MutableLiveData<String>()
    var priceText = MutableLiveData<String>()
    var available = MutableLiveData<Boolean>()
    var quantityPair = MutableLiveData<Pair<Boolean, Boolean>>()
    var quantity = MutableLiveData<String>()
    var isRadio = MutableLiveData<Boolean>()
    var isCheckbox = MutableLiveData<Boolean>()
    var isMultiple = MutableLiveData<Boolean>()

    init {
        val isActive = option.option.status == Option.Status.Active
        name.value = option.option.name
        statusText.value = if (isActive) option.option.description else app.getString(R.string.unavailable)
        priceText.value = "+ " + option.option.price.formatPrice()
        available.value = option.option.status == Option.Status.Active
        quantityPair.value = Pair((option.option.amount ?: 0) > 0, true)
        quantity.value = (option.option.amount ?: 0).toString()

        // At most one of these three flags is true, matching selectType.
        isRadio.value = option.selectType == OptionsData.PropertiesType.Radio
        isCheckbox.value = option.selectType == OptionsData.PropertiesType.Checkbox
        isMultiple.value = option.selectType == OptionsData.PropertiesType.Multiple
    }

    fun updateQuantity() {
        if (option.option.status == Option.Status.Active) {
            // When the parent returns a count, the pair and text are replaced and the method
            // returns early; a null parent or null count falls through.
            optionsViewModel?.getOptionQuantity(option.propertyId, option.option.id)?.also {
                quantityPair.value = Pair(it > 0, false)
                quantity.value = it.toString()
                return
            }
            // Reassigning the same value notifies observers again without changing the pair.
            quantityPair.value = quantityPair.value
        } else {
            // Inactive options always report no quantity, with the second flag false.
            quantityPair.value = Pair(false, false)
        }
    }
}
