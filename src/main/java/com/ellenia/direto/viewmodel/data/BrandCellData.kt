package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Store

/**
 * The cells of the brand's store list: the brand header first, then the header of the address
 * step, then one cell per store.
 */
sealed class BrandCellData {

    /**
     * The brand's header: title and description texts, logo, look and name.
     */
    class Header(
            val title: String?,
            val description: String?,
            val logo: String?,
            brandSetting: BrandSetting?,
            val name: String?
    ) : BrandCellData() {

        /**
         * No brand setting means no Setting. A missing logoIsSquare counts as square, and the
         * background is always null here.
         */
        val setting: Setting? = brandSetting?.let {
            Setting(it.logoIsSquare ?: true, null, it.primaryColorText)
        }

        /**
         * How the header looks: a square or wide logo, a background image and a colour (text).
         */
        class Setting(val isSquare: Boolean, val background: String?, val color: String?)
    }

    /**
     * The address step's header: the chosen address (pin drop) or the text asking for one.
     */
    class SecondStepHeader(val isPinDrop: Boolean, val title: String) : BrandCellData()

    /**
     * One store; isDelivery when the list is for a chosen address.
     */
    class StoreCell(val store: Store, val isDelivery: Boolean, val showDistance: Boolean) : BrandCellData()
}
