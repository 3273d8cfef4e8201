/*
 * Shows the menu empty view row through data binding. The class is open but bind is final, so
 * subclasses may add behaviour yet always bind the item as this view model. create itself only
 * ever builds the base class.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MenuEmptyViewViewHolderBinding
import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel
import com.ellenia.marieMarieBakery.R

open class MenuEmptyViewViewHolder(private val binding: MenuEmptyViewViewHolderBinding): BaseViewHolder(binding.root) {

    final override fun bind(data: Any?) {
        // Null clears the model, and other types throw.
        binding.viewModel = data as MenuEmptyViewViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : MenuEmptyViewViewHolder {
            val binding = DataBindingUtil.inflate<MenuEmptyViewViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.menu_empty_view_view_holder,
                parent,
                false
            )

            return MenuEmptyViewViewHolder(binding)
        }
    }

}
