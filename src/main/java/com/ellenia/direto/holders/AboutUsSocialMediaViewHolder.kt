/*
 * Shows the about-us social media row by inflating its layout through data binding in create and,
 * in bind, setting the adapter's item as the binding's view model for the layout expressions to
 * read.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel
import com.ellenia.marieMarieBakery.R

class AboutUsSocialMediaViewHolder(private val binding: AboutUsSocialMediaViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // The nullable cast lets null through to clear the model, while a non-null item of another
        // type throws.
        binding.viewModel = data as AboutUsSocialMediaViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : AboutUsSocialMediaViewHolder {
            val binding = DataBindingUtil.inflate<AboutUsSocialMediaViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.about_us_social_media_view_holder,
                parent,
                false
            )

            return AboutUsSocialMediaViewHolder(binding)
        }
    }

}
