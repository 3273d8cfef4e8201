package com.ellenia.direto.interfaces

/**
 * A tab of the address picker; it reports the chosen address to its parent.
 */
interface AddressInterface {

    /**
     * The parent that receives the address this tab chooses.
     */
    fun setParent(parent: AddressParentInterface)
}
