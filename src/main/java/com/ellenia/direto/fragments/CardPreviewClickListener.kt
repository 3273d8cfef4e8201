package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.model.Card
import com.ellenia.direto.presenters.OnOrOfflinePaymentPresenter

/**
 * A tap on a saved card pays with that card.
 */
internal class CardPreviewClickListener(private val lambda: CardBindLambda, private val card: Card) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = lambda.list.indexOf(card)
        // The card may have left the list since it was bound; then the tap does nothing.
        if (position < 0) return
        (lambda.fragment.presenter as OnOrOfflinePaymentPresenter).onUseCardClicked(position)
    }
}
