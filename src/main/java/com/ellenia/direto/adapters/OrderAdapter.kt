/*
 * Drives the order screen from a list of row view models. The row type is found from the view
 * model's class, the matching holder is created, and binding hands the holder that same view
 * model. Callers fill viewModels and itemList directly and notify the adapter themselves. The
 * status row is the one exception: createStatusViewModel hands out a single view model for the
 * adapter's life and rebinds it to each new status. Every bind also makes the row's data binding
 * follow the lifecycle of the activity the row is shown in.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.holders.OrderAddressViewHolder
import com.ellenia.direto.holders.OrderContactChannelsViewHolder
import com.ellenia.direto.holders.OrderFooterViewHolder
import com.ellenia.direto.holders.OrderIdViewHolder
import com.ellenia.direto.holders.OrderItemViewHolder
import com.ellenia.direto.holders.OrderPaymentMethodViewHolder
import com.ellenia.direto.holders.OrderStatusViewHolder
import com.ellenia.direto.holders.OrderTitleViewHolder
import com.ellenia.direto.holders.PromotionPeriodSixHoursViewHolder
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel
import com.ellenia.direto.viewmodel.data.CommonAdapterItem
import com.ellenia.direto.viewmodel.data.OrderData

/**
 * The rows of the order screen, one view model per row; the row's kind is its view model's class.
 * itemList holds the data the rows were made from, in the same order.
 */
class OrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount, getItemViewType and onBindViewHolder all read this. The property has no setter
     * logic, so any change needs a notify call from the caller.
     */
    var viewModels: MutableList<BaseViewModel> = mutableListOf()
    var itemList: MutableList<CommonAdapterItem> = mutableListOf()

    /**
     * The status row keeps one view model: a new status of the same order rebinds it, so its
     * progress bars animate from the status shown before.
     */
    private var statusViewModel: OrderStatusViewModel? = null

    /**
     * The first call creates and stores the view model. Later calls pass the new status to
     * bindStatus and return the stored object, e.g. a second call with an updated status returns
     * the first call's instance, now bound to the update.
     */
    fun createStatusViewModel(status: OrderData.OrderStatus): OrderStatusViewModel {
        return statusViewModel?.also { it.bindStatus(status) }
                ?: OrderStatusViewModel(status).also { statusViewModel = it }
    }

    override fun getItemCount(): Int = viewModels.size

    /**
     * A view model class not listed here throws IllegalStateException naming the class. A new row
     * kind needs an entry here, a holder in onCreateViewHolder and a constant below.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewModels[position]) {
            is OrderStatusViewModel -> STATUS
            is OrderTitleViewModel -> TITLE
            is OrderIdViewModel -> ID
            is OrderItemViewModel -> ITEM
            is OrderFooterViewModel -> FOOTER
            is OrderPaymentMethodViewModel -> PAYMENT_METHOD
            is OrderAddressViewModel -> ADDRESS
            is OrderContactChannelsViewModel -> CONTACT_CHANNELS
            is LoyaltyViewModel -> LOYALTY
            is PromotionPeriodSixHoursViewModel -> PROMOTION_PERIOD_SIX_HOURS
            else -> throw IllegalStateException("No row for ${viewModels[position].javaClass.name}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            STATUS -> OrderStatusViewHolder.create(parent)
            TITLE -> OrderTitleViewHolder.create(parent)
            ID -> OrderIdViewHolder.create(parent)
            ITEM -> OrderItemViewHolder.create(parent)
            FOOTER -> OrderFooterViewHolder.create(parent)
            PAYMENT_METHOD -> OrderPaymentMethodViewHolder.create(parent)
            ADDRESS -> OrderAddressViewHolder.create(parent)
            CONTACT_CHANNELS -> OrderContactChannelsViewHolder.create(parent)
            // PROMOTION_PERIOD_SIX_HOURS reaches the else branch.
            LOYALTY -> LoyaltyViewHolder.create(parent)
            else -> PromotionPeriodSixHoursViewHolder.create(parent)
        }
    }

    /**
     * findBinding gives null when the row's view has no data binding; then only bind runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row's binding follows its view model's LiveData (the status card's texts come later)
        // while the screen lives.
        DataBindingUtil.findBinding<ViewDataBinding>(holder.itemView)?.lifecycleOwner = holder.itemView.findActivity()
        (holder as BaseViewHolder).bind(viewModels[position])
    }

    /**
     * These values are not positions, only keys shared by getItemViewType and onCreateViewHolder,
     * so they just need to be distinct.
     */
    companion object {
        private const val STATUS = 0
        private const val TITLE = 1
        private const val ID = 2
        private const val ITEM = 3
        private const val FOOTER = 4
        private const val PAYMENT_METHOD = 5
        private const val ADDRESS = 6
        private const val CONTACT_CHANNELS = 7
        private const val LOYALTY = 8
        private const val PROMOTION_PERIOD_SIX_HOURS = 9
    }
}
