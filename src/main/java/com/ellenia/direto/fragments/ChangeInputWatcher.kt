/*
 * On every edit, reads the change field's raw value from the money input and passes it to the
 * payment presenter's setChangeValue. The text handed to the watcher is not used. Once the
 * fragment has no view, nothing is passed on.
 */
package com.ellenia.direto.fragments

import android.text.Editable
import android.text.TextWatcher
import com.ellenia.direto.R
import com.ellenia.direto.presenters.PaymentMethodsPresenter
import com.ellenia.direto.widgets.MoneyInput

/**
 * Hands each change the user types to the presenter, as the money input's raw value.
 */
internal class ChangeInputWatcher(private val fragment: PaymentMethodsFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val input = fragment.view?.findViewById<MoneyInput>(R.id.change) ?: return
        (fragment.presenter as PaymentMethodsPresenter).setChangeValue(input.rawText)
    }
}
