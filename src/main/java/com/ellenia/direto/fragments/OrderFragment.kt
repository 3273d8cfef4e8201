/*
 * Shows one order as a list of typed rows, with tinted buttons and a toolbar in the app colour.
 * The view model's orderItems feed both the adapter's itemList and a matching list of row view
 * models built per entry type. The adapter keeps the two lists side by side, and later edits rely
 * on the same index in each. The loyalty observer then edits or removes the loyalty row in place.
 * When repeatOrderDone turns true, the activity gets RESULT_OK and closes.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.adapters.OrderAdapter
import com.ellenia.direto.databinding.OrderFragmentBinding
import com.ellenia.direto.extensions.runOnMain
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.OrderViewModel
import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.direto.viewmodel.data.PromotionData

open class OrderFragment : BaseFragment<OrderViewModel, OrderFragmentBinding>() {

    private val viewModelClass = OrderViewModel::class.java

    override fun getViewModelClass() = viewModelClass
    override fun getLayoutId(): Int = com.ellenia.marieMarieBakery.R.layout.order_fragment

    /**
     * Built on first use and shared by the observers and the RecyclerView, so both work on the
     * same lists.
     */
    private val adapter by lazy { OrderAdapter() }


    override fun setupObservers() {
        // A null or empty list leaves the adapter as it was, so the rows already shown stay
        // visible.
        viewModel.orderItems.observe(this, Observer { orderData ->
            orderData?.let {
                if (orderData.isNotEmpty()) {
                    val orderAdapter = adapter

                    // Each data type gets its own row view model, and the status row is built by
                    // the adapter itself. Any type not listed maps to null, and mapNotNull leaves
                    // it out of the view-model list.
                    val items = orderData.mapNotNull { orderItem ->
                        when (orderItem) {
                            is OrderData.OrderTitle -> OrderTitleViewModel(orderItem)
                            is OrderData.OrderId -> OrderIdViewModel(orderItem)
                            is OrderData.OrderStatus -> orderAdapter.createStatusViewModel(orderItem)
                            is OrderData.OrderItem -> OrderItemViewModel(orderItem)
                            is OrderData.OrderFooter -> OrderFooterViewModel(orderItem)
                            is OrderData.OrderAddress -> OrderAddressViewModel(orderItem)
                            is PromotionData.LoyaltyProgramData -> LoyaltyViewModel(orderItem)
                            is OrderData.OrderPromotionPeriodSixHours -> PromotionPeriodSixHoursViewModel()
                            is OrderData.OrderContactChannels -> OrderContactChannelsViewModel(orderItem)
                            is OrderData.OrderPaymentMethod -> OrderPaymentMethodViewModel(orderItem)
                            else -> null
                        }
                    }

                    // Both lists are replaced as a whole, and then a full refresh redraws every
                    // row.
                    orderAdapter.viewModels = items.toMutableList()
                    orderAdapter.itemList = orderData.toMutableList()

                    runOnMain {
                        orderAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        // Updates the loyalty row only when the list is already filled and holds a
        // LoyaltyProgramData entry. An empty list ignores this emission.
        viewModel.loyaltyProgramLiveData.observe(this, Observer { loyaltyProgram ->
            val adapter = adapter
            // Null when no order value has been posted yet. The new loyalty entry then carries a
            // null order.
            val order = viewModel.orderLiveData.value?.toOrder()
            if (adapter.itemList.isNotEmpty()) {
                val position =
                    adapter.itemList.indexOfFirst { it is PromotionData.LoyaltyProgramData }
                val isUpdate = position != -1
                val isNotNull = loyaltyProgram != null
                if (isUpdate) {
                    if (isNotNull) {
                        loyaltyProgram?.let {
                            // The existing view model at the same index is rebound to the new data
                            // instead of being replaced, then only that row is redrawn.
                            val newData = PromotionData.LoyaltyProgramData(
                                it,
                                false,
                                order
                            )
                            adapter.itemList[position] = newData
                            val vh = adapter.viewModels[position] as LoyaltyViewModel
                            vh.bindItem(newData)
                            adapter.notifyItemChanged(position)
                        }
                    } else {
                        // Drops the loyalty entry together with the entry right before it
                        adapter.itemList.removeAt(position - 1)
                        adapter.viewModels.removeAt(position - 1)
                        adapter.itemList.removeAt(position - 1)
                        adapter.viewModels.removeAt(position - 1)
                        adapter.notifyItemRemoved(position)
                        adapter.notifyItemRemoved(position - 1)
                    }

                }
            }
            // A null loyalty program detaches this observer, so later emissions are not handled at
            // all.
            if (loyaltyProgram == null) {
                viewModel.loyaltyProgramLiveData.removeObservers(this)
            }
        })

        // Only a true value closes the screen. False or null does nothing.
        viewModel.repeatOrderDone.observe(this, Observer { done ->
            if (done == true) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        })

        // Hands the view model to the layout binding once all observers are registered.
        binding.setViewModel(viewModel)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val showRateErrorTextView =
            view.findViewById<Button>(R.id.backButton)

        // Both action buttons take their background tint from the configured app colour.
        showRateErrorTextView.tintBackground(AppSettings.instance.color)

        val orderHelpButton =
            view.findViewById<Button>(R.id.repeatOrderButton)
        orderHelpButton.tintBackground(AppSettings.instance.color)

        view.findViewById<RecyclerView>(R.id.orderItemsRecycler).layoutManager =
            LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.orderItemsRecycler).adapter = adapter

        (activity as AppCompatActivity).setSupportActionBar(
            view.findViewById(R.id.toolbar)
        )
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(AppSettings.instance.color)

        StatusBarColor.setColor(activity, AppSettings.instance.color, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
