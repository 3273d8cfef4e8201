/*
 * Glide target that places a loaded logo drawable in the rounded square view when the layout info
 * is square, and otherwise in the regular logo view. On failure it shows a broken-image drawable
 * in the square logo view.
 */
package com.ellenia.direto.holders

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ellenia.direto.R
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel
import com.ellenia.direto.widgets.RoundCornersImageView

class LogoTarget(private val holder: BrandHeaderViewHolder, private val info: BrandHeaderViewModel.LayoutInfo) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (info.isSquare) {
            holder.itemView.findViewById<RoundCornersImageView>(R.id.squareLogo).setImageDrawable(resource)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.logo).setImageDrawable(resource)
        }
    }

    /**
     * The fallback drawable always goes to the square logo view, whichever layout was requested.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        holder.itemView.findViewById<RoundCornersImageView>(R.id.squareLogo).setImageDrawable(
            AppCompatResources.getDrawable(
                holder.itemView.context,
                com.ellenia.marieMarieBakery.R.drawable.ic_broken_image_black_96dp
            )
        )
    }
}
