/*
 * Shows one about-us address row: create inflates the row layout into a data binding, and bind
 * hands the adapter's item to that binding as its view model, so the layout's own expressions fill
 * the views.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsAddressViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel
import com.ellenia.marieMarieBakery.R

class AboutUsAddressViewHolder(private val binding: AboutUsAddressViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // A null item clears the model, and a non-null item of any other type throws.
        binding.viewModel = data as AboutUsAddressViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : AboutUsAddressViewHolder {
            val binding = DataBindingUtil.inflate<AboutUsAddressViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.about_us_address_view_holder,
                parent,
                false
            )

            return AboutUsAddressViewHolder(binding)
        }
    }

}
