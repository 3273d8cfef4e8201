package com.ellenia.direto.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask
import com.google.android.material.textfield.TextInputEditText

/**
 * A text field that shows what is typed through an InputMask, e.g. 12345678901 as
 * 123.456.789-01. Without a mask the text is shown as typed.
 */
open class GenericMaskedInput(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    /**
     * Until setInputMask is called, the text stays as typed.
     */
    private var inputMask: InputMask = InputMask.DoNothing()
    /**
     * True while applyMask writes its own result, so the watcher skips that change.
     */
    private var applyingMask = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The masked text set below comes back here; it is not masked a second time.
                if (!applyingMask) {
                    applyMask()
                }
            }
        })
    }

    fun setInputMask(mask: InputMask) {
        inputMask = mask
        applyMask()
    }

    /**
     * Rewrites the current text through the mask, with the cursor at its end.
     */
    fun applyMask() {
        val current = text?.toString() ?: ""
        val masked = inputMask.applyMask(current)
        // When the mask leaves the text as it is, nothing is set and the cursor stays where the
        // user put it.
        if (masked != current) {
            applyingMask = true
            setText(masked)
            // The cursor goes to the end even after an edit in the middle.
            setSelection(masked.length)
            applyingMask = false
        }
    }
}
