/*
 * Binds one Card to its page view: the fragment's renderer draws it, and the preview gets a
 * CardPreviewClickListener holding this binder and the card.
 */
package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.extensions.cardRenderer
import com.ellenia.direto.model.Card
import com.ellenia.marieMarieBakery.R

class CardBindLambda(internal val fragment: OnOrOfflinePaymentFragment, internal val list: List<Card>) : (Card, View) -> Unit {

    override fun invoke(card: Card, view: View) {
        fragment.cardRenderer().render(card, view)
        view.findViewById<View>(com.ellenia.direto.R.id.cardPreview).setOnClickListener(CardPreviewClickListener(this, card))

        // Only with two or more cards is the preview height set to the max-height dimension; a
        // single card keeps its layout height.
        if (list.size > 1) {
            view.findViewById<View>(com.ellenia.direto.R.id.cardPreview).layoutParams.height =
                    fragment.resources.getDimensionPixelSize(R.dimen.card_preview_max_height)
        }
    }
}
