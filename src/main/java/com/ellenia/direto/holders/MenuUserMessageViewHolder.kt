/*
 * Inflates the menu user message row with data binding and gives each bound item to the layout as
 * its view model; create builds the holder, and bind runs once per item shown.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MenuUserMessageViewHolderBinding
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel
import com.ellenia.marieMarieBakery.R

open class MenuUserMessageViewHolder(private val binding: MenuUserMessageViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup) : MenuUserMessageViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<MenuUserMessageViewHolderBinding>(
                inflater,
                R.layout.menu_user_message_view_holder,
                parent,
                false)
            return MenuUserMessageViewHolder(binding)
        }
    }

    /**
     * Final, so subclasses of this open class keep this way of binding; a null item clears the
     * view model, and an item of any other type throws ClassCastException.
     */
    final override fun bind(item: Any?) {
        binding.viewModel = item as MenuUserMessageViewModel?
    }
}
