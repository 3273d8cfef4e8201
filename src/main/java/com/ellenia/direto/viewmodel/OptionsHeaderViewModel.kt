/*
 * Builds the header of an options screen for one item: its name, a flavors line, the ingredients
 * text, a styled see-more title and whether options exist. When the item has a pizza setting, the
 * name becomes a plural string built from the main item's name and the flavor count, and the
 * flavors are listed. Without a pizza setting, the plain item name is kept and flavors are hidden.
 * Everything is computed once in init.
 */
package com.ellenia.direto.viewmodel

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.styledRange
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.marieMarieBakery.R

class OptionsHeaderViewModel(private val header: OptionsData.Header, val optionsViewModel: OptionsViewModel?): BaseViewModel() {
    val title = MutableLiveData<CharSequence>()
    val name = MutableLiveData<String>()
    val flavors = MutableLiveData<String>()
    val ingredients = MutableLiveData<String>()
    val hasOptions = MutableLiveData<Boolean>()
    val showFlavors = MutableLiveData<Boolean>()

    init {
        var nameString: String? = header.item.item()?.name
        var flavorsString: String? = null
        header.item.item()?.pizzaSetting?.also {
            showFlavors.value = true
            // A null flavor list counts as zero flavors, which selects the zero plural form and
            // leaves flavorsString null.
            val flavors = header.item.flavors ?: emptyList()

            nameString = app.resources.getQuantityString(
                R.plurals.pizza_name_x_flavors,
                flavors.size,
                header.item.mainItem?.name,
                flavors.size
            )
            flavorsString = if (flavors.isNotEmpty()) {
                // Flavors A and B give "A + B"; a flavor without a name contributes an empty
                // string.
                flavors.joinToString(" + ") { flavorX ->
                    flavorX.name ?: ""
                }
            } else null
        } ?: run {
            showFlavors.value = false
        }

        // The text starts with "... ", so indices 3 to the end get the app color, while 0 to 2 get
        // styledRange with 3 and the gray color.
        title.value = "... ${app.resources.getString(R.string.see_more)}"
            .colored(AppSettings.instance.color, 3, "... ${app.resources.getString(R.string.see_more)}".length)
            .styledRange(3, 0, 2)
            .colored(ContextCompat.getColor(app, R.color.gray90), 0, 2)

        name.value = nameString
        flavors.value = flavorsString
        ingredients.value = header.item.mainItem?.description
        // False when there is no parent view model.
        hasOptions.value = optionsViewModel?.available ?: false
    }
}
