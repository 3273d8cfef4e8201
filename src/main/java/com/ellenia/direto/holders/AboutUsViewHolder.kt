/*
 * Presents the main about-us row through data binding: create inflates the layout once per holder,
 * and bind, called again whenever the holder is reused, swaps in the item's view model.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsViewModel
import com.ellenia.marieMarieBakery.R

class AboutUsViewHolder(private val binding: AboutUsViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // Null is accepted and clears the model, and other types throw.
        binding.viewModel = data as AboutUsViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : AboutUsViewHolder {
            val binding = DataBindingUtil.inflate<AboutUsViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.about_us_view_holder,
                parent,
                false
            )

            return AboutUsViewHolder(binding)
        }
    }

}
