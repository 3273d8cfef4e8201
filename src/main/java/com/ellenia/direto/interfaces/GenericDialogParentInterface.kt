package com.ellenia.direto.interfaces

import java.io.Serializable

/**
 * A screen that opens generic dialogs and gets back the request the user chose.
 */
interface GenericDialogParentInterface {

    fun onRequestResult(request: String)

    /**
     * Like onRequestResult, with data the dialog carried; data may be null.
     */
    fun onRequestResultWithData(request: String, data: Serializable?)
}
