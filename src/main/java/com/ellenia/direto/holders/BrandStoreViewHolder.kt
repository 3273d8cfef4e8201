/*
 * Shows one brand store row: data binding fills it from a BrandStoreViewModel, and Glide loads the
 * store logo whenever the view model's address LiveData emits. bind moves the holder's single
 * addressObserver from the old view model's address to the new one, and the observer passes each
 * emitted value to loadImage as the image URL. The placeholder color is read from the store name
 * at load time, so a name that is still null when the address emits gives a light gray
 * placeholder.
 */
package com.ellenia.direto.holders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.R
import com.ellenia.direto.databinding.BrandStoreViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.toColorInt
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel
import com.ellenia.direto.utils.GlideListenerIdlingResource
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.RoundCornersImageView

class BrandStoreViewHolder(binding: BrandStoreViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {

        @JvmStatic
        fun loadImage(holder: BrandStoreViewHolder, imageUrl: String?) {

            val storeName = holder.viewModel?.storeName?.value
            // Light gray is used when the view model has no color to show
            val placeholderColor = if (holder.viewModel != null && storeName != null) {
                storeName.toColorInt()
            } else {
                Color.LTGRAY
            }

            val glideOptions = RequestOptions().centerCrop()
                .placeholder(ColorDrawable(placeholderColor))
            Glide.with(holder.itemView.context)
                .load(ImageUrlHandler.buildUrl(imageUrl))
                .apply(glideOptions)
                .listener(GlideListenerIdlingResource.get())
                .into(holder.itemView.findViewById<RoundCornersImageView>(R.id.logo_image))
        }

        fun create(parent: ViewGroup): BrandStoreViewHolder {
            val binding = DataBindingUtil.inflate<BrandStoreViewHolderBinding>(
                LayoutInflater.from(parent.context),
                com.ellenia.marieMarieBakery.R.layout.brand_store_view_holder,
                parent,
                false
            )

            return BrandStoreViewHolder(binding)
        }
    }

    private val binding: BrandStoreViewHolderBinding = binding
    private var viewModel: BrandStoreViewModel? = null
    private val addressObserver = Observer<String> { loadImage(this, it) }

    override fun bind(castViewModel: Any?) {
        // addressObserver is one instance per holder, so without this a recycled row would still
        // load logos into this view when the previous item's address emits.
        viewModel?.address?.removeObserver(addressObserver)
        viewModel = castViewModel as BrandStoreViewModel?
        binding.viewModel = viewModel
        // Observing with an active owner delivers the address's current value at once, so the logo
        // loads during bind; with no activity, the observer is never attached.
        binding.root.findActivity()?.let { activity ->
            viewModel?.address?.observe(activity, addressObserver)
        }
    }
}
