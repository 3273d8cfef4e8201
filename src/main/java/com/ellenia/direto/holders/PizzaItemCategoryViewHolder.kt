/*
 * Inflates the pizza item category row with data binding and hands each item to the layout as its
 * model; the binding is kept in the holder so bind, called after create, can update it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.PizzaItemCategoryViewHolderBinding
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel
import com.ellenia.marieMarieBakery.R

class PizzaItemCategoryViewHolder(private val binding: PizzaItemCategoryViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup) : PizzaItemCategoryViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<PizzaItemCategoryViewHolderBinding>(
                inflater,
                R.layout.pizza_item_category_view_holder,
                parent,
                false)
            return PizzaItemCategoryViewHolder(binding)
        }
    }

    override fun bind(item: Any?) {
        binding.model = item as PizzaItemCategoryViewModel?
    }
}
