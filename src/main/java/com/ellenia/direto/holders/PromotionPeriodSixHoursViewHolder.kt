/*
 * Inflates the six hour promotion period row with data binding and gives each item to the layout
 * as its model; create builds the holder from the inflated binding and bind updates it per item.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.PromotionPeriodSixHoursViewHolderBinding
import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel
import com.ellenia.marieMarieBakery.R

class PromotionPeriodSixHoursViewHolder(private val binding: PromotionPeriodSixHoursViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup) : PromotionPeriodSixHoursViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<PromotionPeriodSixHoursViewHolderBinding>(
                inflater,
                R.layout.promotion_period_six_hours_view_holder,
                parent,
                false)
            return PromotionPeriodSixHoursViewHolder(binding)
        }
    }

    override fun bind(item: Any?) {
        // Null clears the model; a non-null item of another type throws ClassCastException instead
        // of being ignored.
        binding.model = item as PromotionPeriodSixHoursViewModel?
    }
}
