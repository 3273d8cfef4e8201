/*
 * Presents one option property, a group of choices, as LiveData. It exposes the name, description,
 * a rule text for how many choices to pick, the count against the maximum, whether a minimum
 * applies, and a status. All values are fixed at init from the property and its minAux and maxAux
 * bounds.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.marieMarieBakery.R
import java.util.Locale

class OptionsPropertyViewModel(val property: OptionsData.Property, val optionsViewModel: OptionsViewModel?) :
    BaseViewModel() {
    val name = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val selectionText = MutableLiveData<String>()
    val countText = MutableLiveData<String>()
    val hasLimit = MutableLiveData<Boolean>()
    val status = MutableLiveData<PropertyStatus>()
    val isRequired = MutableLiveData<Boolean>()

    init {
        // Success needs at least one selection and at least the minimum, so with a minimum of 0 a
        // count of 0 is not success.
        val isSuccess = property.count >= property.option.minAux() && property.count > 0
        isRequired.value = property.requiredSelection

        name.value = property.option.name
        description.value = property.option.description

        val options = property.option.name.lowercase(Locale.getDefault())
        // Equal bounds such as 2 and 2 use the exact-count plural, a minimum of 0 with maximum 3
        // uses the up-to plural, and bounds such as 1 and 3 use the range string.
        selectionText.value = when {
            property.option.minAux() == property.option.maxAux() -> app.resources.getQuantityString(R.plurals.choose_x_options, property.option.minAux(), property.option.minAux(), options)
            property.option.minAux() == 0 -> app.resources.getQuantityString(R.plurals.chose_up_to_x_options, property.option.maxAux(), property.option.maxAux(), options)
            else -> app.resources.getString(R.string.choose_x_to_y_options, property.option.minAux(), property.option.maxAux(), options)
        }
        // A count of 1 with maximum 3 formats x_slash_y with 1 and 3.
        countText.value = app.resources.getString(R.string.x_slash_y, property.count, property.option.maxAux())
        hasLimit.value = property.option.minAux() > 0
        // An error flag takes priority over success; Regular covers every remaining case.
        if (property.hasError) {
            status.value = PropertyStatus.Error
        } else if (isSuccess) {
            status.value = PropertyStatus.Success
        } else {
            status.value = PropertyStatus.Regular
        }
    }

    enum class PropertyStatus {
        Success,
        Error,
        Regular
    }

}
