package com.ellenia.direto.activities

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.marieMarieBakery.R

/**
 * An item's picture full screen, from the "image_url" extra; the picture is the shared element
 * of the item screen's transition. A tap closes it.
 */
class PhotoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.BLACK)
            // Finishing after the transition moves the picture back into the item screen.
            setOnClickListener { supportFinishAfterTransition() }
        }
        // This name must match the item screen's transition name, or the picture opens without its
        // shared-element move.
        ViewCompat.setTransitionName(image, getString(R.string.item_image_transition_name))
        setContentView(image)
        Glide.with(this).load(ImageUrlHandler.buildUrl(intent.getStringExtra("image_url"))).into(image)
    }
}
