/*
 * Shows the payment methods in a RecyclerView whose adapter PaymentMethodsPresenter fills and
 * updates. setAdapterInfo sets the list, and selectPaymentMethod marks the chosen method. Taps on
 * a row, on the no-change box and on the finish button all go to the presenter, which answers
 * through the show and hide methods here. progressDialog is set from outside and cleared by
 * hideSendingOrder, which also runs when the view is destroyed so that the dialog does not outlive
 * the view.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.presenters.PaymentMethodsPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.marieMarieBakery.R
import com.ellenia.direto.base.BasePresenterFragment

/**
 * Paying on delivery or takeout: the store's payment methods (with the change the user needs,
 * for those that take it), the totals, and the button that places the order.
 */
class PaymentMethodsFragment : BasePresenterFragment() {

    /**
     * Shown while the order is being sent (see PaymentMethodsPresenter's finishOrderInitAction).
     */
    var progressDialog: ProgressDialog? = null

    /**
     * The adapter is created with the fragment, so it and its items outlive view recreation and
     * are attached again in onViewCreated.
     */
    private val adapter = PaymentMethodsAdapter()

    override fun createPresenter(): BasePresenter {
        return PaymentMethodsPresenter()
    }

    /**
     * Casts on every access; it relies on createPresenter returning a PaymentMethodsPresenter.
     */
    private val paymentPresenter: PaymentMethodsPresenter
        get() = presenter as PaymentMethodsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_methods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(AppSettings.instance.color)
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // The status bar takes the same store color as the toolbar.
        StatusBarColor.setColor(activity, AppSettings.instance.color, true)

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PaymentMethodsFragment.adapter
        }

        // Every toggle passes the current checked state to the presenter.
        view.findViewById<CheckBox>(R.id.noChangeNeeded).setOnCheckedChangeListener { _, checked ->
            paymentPresenter.onToggleNoChangeNeed(checked)
        }

        val finishButton = view.findViewById<Button>(R.id.finishOrderBtn)
        finishButton.tint(AppSettings.instance.color)
        finishButton.setOnClickListener { paymentPresenter.finishOrder() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from giving the details the backend asked for: the order goes again.
        if (requestCode == 351 && resultCode == Activity.RESULT_OK) {
            paymentPresenter.finishOrder()
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view goes, so it does not stay on screen after the
        // view is gone.
        hideSendingOrder()
        super.onDestroyView()
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
    }

    fun showWarning(warning: String) {
        // Without a view, the warning is dropped.
        val warningView = view?.findViewById<TextView>(R.id.warning) ?: return
        warningView.text = warning
        warningView.visibility = View.VISIBLE
    }

    /**
     * The methods to choose from; with an offline discount, the discount line shows it.
     */
    fun setAdapterInfo(paymentMethods: List<PaymentMethod>, offlineDiscountPercent: Double) {
        adapter.items = paymentMethods
        adapter.notifyDataSetChanged()
        // A percent of zero or below hides the discount line.
        view?.findViewById<View>(R.id.discountGroup)?.visibility = if (offlineDiscountPercent > 0.0) View.VISIBLE else View.GONE
    }

    fun selectPaymentMethod(id: Long?) {
        // Ids are compared as Long, so a null id clears every selection, and duplicate ids would
        // mark more than one row.
        adapter.items.forEach { it.selected = it.id.toLong() == id }
        adapter.notifyDataSetChanged()
    }

    /**
     * Ends the "sending order" state: the dialog goes and the list and button work again.
     */
    fun hideSendingOrder() {
        progressDialog?.dismiss()
        progressDialog = null
        // Enables the list and the button whether or not they were disabled.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.isEnabled = true
        view?.findViewById<Button>(R.id.finishOrderBtn)?.isEnabled = true
    }

    private inner class PaymentMethodsAdapter : RecyclerView.Adapter<PaymentMethodViewHolder>() {

        var items: List<PaymentMethod> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method, parent, false)
            return PaymentMethodViewHolder(view)
        }

        override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size
    }

    private inner class PaymentMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val radioButton = view.findViewById<RadioButton>(R.id.paymentMethod)

        /**
         * Listeners are set again on every bind, so a recycled holder reports the method it
         * currently shows. Both the row and its radio button report the tap.
         */
        fun bind(paymentMethod: PaymentMethod) {
            radioButton.text = paymentMethod.name
            radioButton.isChecked = paymentMethod.selected
            itemView.setOnClickListener { select(paymentMethod) }
            radioButton.setOnClickListener { select(paymentMethod) }
        }

        private fun select(paymentMethod: PaymentMethod) {
            // A null requiresChange is passed as false.
            paymentPresenter.onSelectPaymentMethod(paymentMethod.id.toLong(), paymentMethod.name, paymentMethod.requiresChange == true)
        }
    }
}
