package com.ellenia.direto.model.entity

/**
 * What every store offers, whether loaded in full or in brief.
 */
interface BasicStoreInterface {
    /**
     * BasicStore fills these from its JSON; its storeId defaults to 0.
     */
    val storeId: Long
    val encodedName: String
    val settingsDetail: String?
    val settingsFlag: Boolean?
}
