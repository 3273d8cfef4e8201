/*
 * Shows one row of up to two card brands, each with a trimmed name and an icon loaded with Glide.
 * Unlike the sibling holders it does not keep the binding, so bind finds each view by id on every
 * call and fills it directly. It hides the second brand's group when either of that brand's fields
 * is missing.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.R
import com.ellenia.direto.adapters.CardBrandsAdapter
import com.ellenia.direto.databinding.PaymentMethodsViewBinding
import com.ellenia.direto.utils.ImageUrlHandler

class CardBrandsViewHolder(binding: PaymentMethodsViewBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // A null item returns early and leaves the views showing whatever they held before.
        val brands = data as CardBrandsAdapter.CardBrands? ?: return

        itemView.findViewById<TextView>(R.id.brand1).text = brands.brand1?.trim()

        itemView.findViewById<ImageView>(R.id.brandIcon1).let {
            loadImage(it, brands.brandIcon1)
        }

        // Both name and icon must be non-empty, so a name of " Gold " with an empty icon hides the
        // group, while both set shows "Gold".
        if (brands.brand2.isNullOrEmpty() || brands.brandIcon2.isNullOrEmpty()) {
            itemView.findViewById<Group>(R.id.secondBrand).visibility = View.GONE
        } else {
            // Visibility is set in both branches because a reused holder may have hidden the group
            // for an earlier item.
            itemView.findViewById<Group>(R.id.secondBrand).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.brand2).text = brands.brand2?.trim()

            itemView.findViewById<ImageView>(R.id.brandIcon2).let {
                loadImage(it, brands.brandIcon2)
            }
        }
    }

    private fun loadImage(imgView: ImageView, imgUrl: String?) {
        Glide.with(itemView.context)
            .load(ImageUrlHandler.buildUrl(imgUrl))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imgView)
    }

    companion object {
        fun create(parent: ViewGroup) : CardBrandsViewHolder {
            return CardBrandsViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    com.ellenia.marieMarieBakery.R.layout.payment_methods_view,
                    parent,
                    false
                )
            )
        }
    }

}
