package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.databinding.LastOrdersFragmentBinding
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.LastOrderDividerViewHolder
import com.ellenia.direto.holders.LastOrderInfoViewHolder
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.marieMarieBakery.R

/**
 * The "my orders" tab: the user's orders by day, five more each time the list reaches its end;
 * a row opens the order (request 500), and an order repeated from there sends the user to the
 * cart.
 */
class LastOrdersFragment : BaseFragment<LastOrdersViewModel, LastOrdersFragmentBinding>(), NavigationTabInterface {

    override fun getViewModelClass(): Class<LastOrdersViewModel> = LastOrdersViewModel::class.java

    override fun getLayoutId(): Int = R.layout.last_orders_fragment

    private val adapter by lazy { LastOrdersAdapter() }

    override fun setupObservers() {
        // The whole list is replaced each time; a null list shows no rows.
        viewModel.items.observe(this, Observer { items ->
            adapter.viewModels = items.orEmpty().map {
                when (it) {
                    is LastOrdersData.Divider -> LastOrderDividerViewModel(it)
                    is LastOrdersData.OrderInfo -> LastOrderInfoViewModel(it, viewModel)
                }
            }
            // The list is replaced rather than diffed, so every row is redrawn.
            adapter.notifyDataSetChanged()
        })

        // The status changes of the orders shown come through this source, which only runs while
        // observed.
        viewModel.orderIdsSource.observe(this, Observer { })

        // Only true moves to the cart; false or null leave the user here.
        viewModel.reorderResult.observe(this, Observer { reordered ->
            if (reordered == true) {
                (parentFragment as? StoreParentFragment)?.selectCartTab()
            }
        })

        binding.setViewModel(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.lastOrdersRecyclerView
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for when scrolling down shows the last row.
                with(viewModel) {
                    // This fires on every scroll step, so isRequesting stops it asking again
                    // before the answer comes. With 10 rows, the last visible position 9 >= 10 - 1
                    // asks for the next page; scrolling up (dy <= 0) never asks.
                    if (dy > 0 && !isRequesting && !isLastPage && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                        // The flag is set and the page moved on before the call, so
                        // requestLastOrders reads the new page.
                        isRequesting = true
                        page++
                        requestLastOrders()
                    }
                }
            }
        })
    }

    /**
     * Shown again, the list asks for its first page anew: the orders placed since come in first.
     */
    override fun onTabSelected() {
        // Nothing is asked for before the view exists or before the list has had a value once.
        if (view == null || viewModel.items.value == null) return
        // Back to page 1 before asking, so the later pages load again as the user scrolls.
        viewModel.page = 1
        viewModel.requestLastOrders()
    }

    private class LastOrdersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var viewModels: List<BaseViewModel> = emptyList()

        override fun getItemCount(): Int = viewModels.size

        /**
         * The row type comes from the view model's class: divider or order.
         */
        override fun getItemViewType(position: Int): Int =
            if (viewModels[position] is LastOrderDividerViewModel) DIVIDER else ORDER

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == DIVIDER) LastOrderDividerViewHolder.create(parent) else LastOrderInfoViewHolder.create(parent)

        /**
         * The status line is set after bind, so it overrides whatever bind put in that view.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseViewHolder).bind(viewModels[position])
            // the row's status line
            (viewModels[position] as? LastOrderInfoViewModel)?.let { holder.itemView.findViewById<TextView>(R.id.text).text = it.item.statusText }
        }

        companion object {
            /**
             * These values only tell the two row types apart.
             */
            private const val DIVIDER = 0
            private const val ORDER = 1
        }
    }
}
