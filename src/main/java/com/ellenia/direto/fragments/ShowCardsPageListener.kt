package com.ellenia.direto.fragments

import com.viewpagerindicator.CirclePageIndicator
import com.ellenia.marieMarieBakery.R
import rx.functions.Action1

/**
 * Keeps the page indicator on the card the user swiped to.
 */
internal class ShowCardsPageListener(private val fragment: OnOrOfflinePaymentFragment) : Action1<Int> {
    override fun call(position: Int) {
        fragment.view?.findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator)?.setCurrentItem(position)
    }
}
