package com.ellenia.direto.holders

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ellenia.direto.R

/**
 * Glide target putting the placeholder background behind the header, for brands with neither a
 * background image nor a colour.
 */
internal class PlaceholderTarget(private val holder: BrandHeaderViewHolder) : SimpleTarget<Drawable>() {

    /**
     * Same as the background image: the drawable replaces whatever the view showed before.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        holder.itemView.findViewById<ImageView>(R.id.backgroundImage).setImageDrawable(resource)
    }
}
