/*
 * Takes the drawable Glide has loaded and puts it in the background image view of the given
 * BrandHeaderViewHolder.
 */
package com.ellenia.direto.holders

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ellenia.direto.R

/**
 * Glide target putting the brand's background image behind the header.
 */
internal class BackgroundTarget(private val holder: BrandHeaderViewHolder) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The transition is ignored, so the image appears without animation.
        holder.itemView.findViewById<ImageView>(R.id.backgroundImage).setImageDrawable(resource)
    }
}
