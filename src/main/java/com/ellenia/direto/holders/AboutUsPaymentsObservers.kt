package com.ellenia.direto.holders

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.ellenia.direto.viewmodel.data.PaymentData

/**
 * The credit methods of the about-us page, two to a row, in place of the rows shown before.
 */
internal class CreditPaymentsObserver(private val holder: AboutUsPaymentsViewHolder) : Observer<List<PaymentData>> {
    override fun onChanged(payments: List<PaymentData>?) {
        val layout = holder.itemView.findViewById<LinearLayout>(com.ellenia.direto.R.id.creditPaymentsLayout)
        // Cleared first, so a new list replaces the rows instead of adding to them; a null list
        // leaves the layout empty.
        layout.removeAllViews()
        AboutUsPaymentsViewHolder.addPaymentMethods(holder, payments ?: emptyList(), layout)
    }
}

/**
 * The cash methods of the about-us page, two to a row, in place of the rows shown before.
 */
internal class CashPaymentsObserver(private val holder: AboutUsPaymentsViewHolder) : Observer<List<PaymentData>> {
    override fun onChanged(payments: List<PaymentData>?) {
        // As for the credit methods: cleared, then refilled; null leaves the layout empty.
        val layout = holder.itemView.findViewById<LinearLayout>(com.ellenia.direto.R.id.cashPaymentsLayout)
        layout.removeAllViews()
        AboutUsPaymentsViewHolder.addPaymentMethods(holder, payments ?: emptyList(), layout)
    }
}
