package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Item

/**
 * The rows of the item options screen: the item header, one title row per property (option
 * group), the options of each property, dividers and the notes field.
 */
sealed class OptionsData {

    /**
     * How the options of a property are chosen: one of them (Radio), several at most once each
     * (Checkbox), or several with a quantity each (Multiple).
     */
    enum class PropertiesType {
        Radio,
        Checkbox,
        Multiple
    }

    /**
     * The item being built; for a pizza, flavors are the chosen flavors.
     */
    class HeaderItem(val mainItem: Item?, val flavors: List<Item>? = null) {
        /**
         * This is the same as mainItem, and null when the header has none.
         */
        fun item(): Item? = mainItem
    }

    class Header(val item: HeaderItem) : OptionsData()

    /**
     * A property's title row: count is how many options are chosen in it, hasError whether adding
     * to the cart found it short of its minimum.
     */
    class Property(
        val option: com.ellenia.direto.model.entity.Property,
        val count: Int,
        val requiredSelection: Boolean,
        val hasError: Boolean
    ) : OptionsData()

    /**
     * selectType decides how a tap changes this option; propertyId may be null.
     */
    class Option(
        val option: com.ellenia.direto.model.entity.Option,
        val propertyId: Long?,
        val selectType: PropertiesType
    ) : OptionsData()

    class Notes(val notes: String?) : OptionsData()

    /**
     * Divider, Notes, Header and these rows are plain classes, so they compare by identity, not by
     * value.
     */
    class Divider : OptionsData()
}
