/*
 * Shows a menu session title row: create inflates the layout into a binding, and bind sets the
 * item as its view model.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MenuSessionTitleViewHolderBinding
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel
import com.ellenia.marieMarieBakery.R

open class MenuSessionTitleViewHolder(private val binding: MenuSessionTitleViewHolderBinding): BaseViewHolder(binding.root) {

    /**
     * Final, so any subclass of this open holder keeps this binding step unchanged.
     */
    final override fun bind(data: Any?) {
        // A null item clears the title model, and a non-null item of another type throws.
        binding.viewModel = data as MenuSessionTitleViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : MenuSessionTitleViewHolder {
            val binding = DataBindingUtil.inflate<MenuSessionTitleViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.menu_session_title_view_holder,
                parent,
                false
            )

            return MenuSessionTitleViewHolder(binding)
        }
    }

}
