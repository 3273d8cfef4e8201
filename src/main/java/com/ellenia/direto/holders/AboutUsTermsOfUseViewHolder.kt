/*
 * Backs the about-us terms of use row: create builds the holder around a freshly inflated binding,
 * and bind passes each item straight to that binding as its view model.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsTermsOfUseViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel
import com.ellenia.marieMarieBakery.R

class AboutUsTermsOfUseViewHolder(private val binding: AboutUsTermsOfUseViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        binding.viewModel = data as AboutUsTermsOfUseViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : AboutUsTermsOfUseViewHolder {
            // The inflated view is not attached to parent here: parent only supplies layout
            // params, and attaching is left to the caller.
            val binding = DataBindingUtil.inflate<AboutUsTermsOfUseViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.about_us_terms_of_use_view_holder,
                parent,
                false
            )

            return AboutUsTermsOfUseViewHolder(binding)
        }
    }

}
