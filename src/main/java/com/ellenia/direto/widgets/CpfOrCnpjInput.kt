/*
 * Masks a Brazilian document number as it is typed. Up to 11 digits get the CPF pattern and more
 * switch to the CNPJ pattern. The mask is set once when the field is built, and GenericMaskedInput
 * applies it again on each change.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask

/**
 * A document field that takes a CPF (123.456.789-01) or, past 11 digits, a CNPJ
 * (12.345.678/0001-90).
 */
class CpfOrCnpjInput(context: Context, attrs: AttributeSet?) : GenericMaskedInput(context, attrs) {

    init {
        setInputMask(CpfOrCnpjMask())
    }

    private class CpfOrCnpjMask : InputMask() {
        override fun applyMask(text: String) =
            if (removeMask(text).length > CPF_LENGTH) fill("##.###.###/####-##", text)
            else fill("###.###.###-##", text)
    }

    companion object {
        private const val CPF_LENGTH = 11
    }
}
