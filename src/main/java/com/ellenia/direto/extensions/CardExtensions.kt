package com.ellenia.direto.extensions

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.ellenia.direto.R
import com.ellenia.direto.model.Card
import com.ellenia.direto.utils.ImageUrlHandler

/**
 * Fills a saved card's preview (the card_preview_wrapper page): brand image and name, last
 * digits, holder and expiry.
 */
class CardRenderer(private val context: Context) {

    fun render(card: Card, view: View) {
        // Each view is looked up optionally, so a page layout without one of these ids simply
        // skips that part.
        view.findViewById<ImageView>(R.id.icon)?.let { icon ->
            Glide.with(icon).load(ImageUrlHandler.buildUrl(card.imageUrl)).into(icon)
        }
        view.findViewById<TextView>(R.id.cardBrand)?.text = card.brand.orEmpty()
        view.findViewById<TextView>(R.id.cardNumber)?.text =
            context.getString(com.ellenia.marieMarieBakery.R.string.card_final_number, card.lastDigits ?: "xxxx")
        view.findViewById<TextView>(R.id.holder)?.text = card.cardHolderName
        view.findViewById<TextView>(R.id.expiryDate)?.text = card.expiryDate()
    }
}

/** Renders card previews with this fragment's context. */
fun Fragment.cardRenderer(): CardRenderer = CardRenderer(requireContext())
