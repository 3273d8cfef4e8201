/*
 * A text field that shows typed zip code digits in the five-dash-three layout, through its masked
 * input base class.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask

/**
 * A zip code (CEP) field: 12345678 is shown as 12345-678.
 */
class CepInput(context: Context, attrs: AttributeSet?) : GenericMaskedInput(context, attrs) {

    init {
        // The mask is set at construction, so input is shaped from the first keystroke.
        setInputMask(CepMask())
    }

    private class CepMask : InputMask() {
        override fun applyMask(text: String) = fill("#####-###", text)
    }
}
