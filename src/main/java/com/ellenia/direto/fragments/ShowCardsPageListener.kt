package com.ellenia.direto.fragments

import com.viewpagerindicator.CirclePageIndicator
import com.ellenia.marieMarieBakery.R
import rx.functions.Action1

/**
 * Keeps the page indicator on the card the user swiped to.
 */
internal class ShowCardsPageListener(private val fragment: OnOrOfflinePaymentFragment) : Action1<Int> {
    /**
     * The view may already be gone when a page is emitted; then nothing happens.
     */
    override fun call(position: Int) {
        // onPageSelected, not setCurrentItem: the pager emits its page on subscribe, before the
        // indicator is bound to it (and with a single card it never is).
        fragment.view?.findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator)?.onPageSelected(position)
    }
}
