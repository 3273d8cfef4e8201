package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MenuHeaderViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.marieMarieBakery.R

/**
 * The store header on top of the menu; the binding does the rest.
 */
class MenuHeaderViewHolder(private val binding: MenuHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // The header follows its view model's LiveData (the cart's address, delivery or takeout,
        // and the times and fee it gives) while the screen lives.
        binding.lifecycleOwner = itemView.findActivity()
        // The cast accepts null; any other type throws.
        binding.viewModel = item as MenuHeaderViewModel?
    }

    companion object {
        /**
         * Inflated without attaching; RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): MenuHeaderViewHolder {
            val binding = DataBindingUtil.inflate<MenuHeaderViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.menu_header_view_holder,
                parent,
                false
            )
            // The binding is kept so bind can set the view model later.
            return MenuHeaderViewHolder(binding)
        }
    }
}
