package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.ellenia.direto.databinding.MenuItemViewHolderBinding
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.MenuItemViewModel
import com.ellenia.marieMarieBakery.R

/**
 * An item of the menu with its picture; the binding shows it and opens it when tapped.
 */
class MenuItemViewHolder(private val binding: MenuItemViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // The cast accepts null, which clears the binding; any other type throws.
        val viewModel = item as MenuItemViewModel?
        binding.viewModel = viewModel
        // The item's picture (the view model's note) is loaded here; the binding only shows or
        // hides its view.
        viewModel?.noteText?.value?.let { url ->
            Glide.with(itemView).load(ImageUrlHandler.buildUrl(url)).centerCrop().into(binding.noteView)
        }
    }

    companion object {
        /**
         * Inflated without attaching; RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): MenuItemViewHolder {
            val binding = DataBindingUtil.inflate<MenuItemViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.menu_item_view_holder,
                parent,
                false
            )
            // The binding is kept for bind and for the picture's view.
            return MenuItemViewHolder(binding)
        }
    }
}
