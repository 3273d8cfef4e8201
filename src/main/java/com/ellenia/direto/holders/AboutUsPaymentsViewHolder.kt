/*
 * Builds a recycler row for the payments part of an about-us screen from a data-bound layout.
 * Binding stores the view model in the layout and, once the hosting activity is found, subscribes
 * new credit and cash payment observers tied to this holder and to that activity's lifecycle. The
 * static addPaymentMethods fills a LinearLayout with inflated rows that each hold up to two
 * payment entries. The list is read two items at a time, so an odd count leaves the last row with
 * its second slot hidden.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsPaymentsViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.AboutUsPaymentsViewModel
import com.ellenia.direto.viewmodel.data.PaymentData
import com.ellenia.marieMarieBakery.R

class AboutUsPaymentsViewHolder(private val binding: AboutUsPaymentsViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): AboutUsPaymentsViewHolder {
            val binding = DataBindingUtil.inflate<AboutUsPaymentsViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.about_us_payments_view_holder,
                parent,
                false
            )
            return AboutUsPaymentsViewHolder(binding)
        }

        @JvmStatic
        fun addPaymentMethods(holder: AboutUsPaymentsViewHolder, payments: List<PaymentData>, layout: LinearLayout) {
            // Example: five payments give rows for indexes 0–1, 2–3 and 4, which is three rows,
            // and the last one hides its second brand.
            val max = payments.size
            var i = 0
            // Each inflated row shows up to two payment methods
            while (i < max) {
                val inflater = LayoutInflater.from(holder.itemView.context)
                // The row is inflated without a parent, so addView below gives it the
                // LinearLayout's default layout params.
                val v = inflater.inflate(R.layout.payment_methods_view, null, false)

                val firstPayment = payments[i]
                v.findViewById<TextView>(com.ellenia.direto.R.id.brand1).text = firstPayment.name
                v.findViewById<ImageView>(com.ellenia.direto.R.id.brandIcon1).setImageResource(firstPayment.icon)

                if (i + 1 < max) {
                    val nextPayment = payments[i + 1]
                    v.findViewById<TextView>(com.ellenia.direto.R.id.brand2).text = nextPayment.name
                    v.findViewById<ImageView>(com.ellenia.direto.R.id.brandIcon2).setImageResource(nextPayment.icon)
                    v.findViewById<Group>(com.ellenia.direto.R.id.secondBrand).visibility = View.VISIBLE
                } else {
                    // The group is hidden explicitly so a lone final entry never shows an empty
                    // second slot.
                    v.findViewById<Group>(com.ellenia.direto.R.id.secondBrand).visibility = View.GONE
                }

                layout.addView(v)
                // The loop steps by two because each row consumes a pair of entries.
                i += 2
            }
        }
    }

    override fun bind(data: Any?) {
        val viewModel = data as AboutUsPaymentsViewModel?
        binding.model = viewModel
        // If no activity is found, the model is still bound but nothing is observed.
        val activity = itemView.findActivity() ?: return
        viewModel?.let {
            it.creditPayments?.observe(activity, CreditPaymentsObserver(this))
        }
        viewModel?.let {
            it.cashPayments?.observe(activity, CashPaymentsObserver(this))
        }
    }
}
