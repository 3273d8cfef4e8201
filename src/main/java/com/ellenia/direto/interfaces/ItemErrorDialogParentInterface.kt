package com.ellenia.direto.interfaces

import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import java.io.Serializable

/**
 * A screen that shows the item error dialog and handles its buttons.
 */
interface ItemErrorDialogParentInterface {

    /**
     * The main button; actionType tells which action it stands for.
     */
    fun onItemErrorAction(actionType: ItemErrorDialogViewModel.ActionType)

    /**
     * The second button; does nothing unless overridden.
     */
    fun onItemErrorSecondaryAction(actionType: ItemErrorDialogViewModel.ActionType) {
    }

    /**
     * An unavailable item is to be removed; item identifies it.
     */
    fun onItemUnavailable(item: Serializable?) {
    }
}
