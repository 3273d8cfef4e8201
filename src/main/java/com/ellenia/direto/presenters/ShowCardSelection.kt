/*
 * Switches the payment fragment to the saved-cards state using the presenter's current cards. It
 * sets cardsPresent, swaps the static preview for the selection group, relabels the main button
 * and installs a CardsAdapter on the pager. The adapter gets a page-width ratio derived from the
 * screen width, and page selections are forwarded to ShowCardsPageListener. The indicator and page
 * transformer are set up only for multiple cards.
 */
package com.ellenia.direto.presenters

import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.R
import com.ellenia.direto.fragments.CardBindLambda
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment.CardsAdapter
import com.ellenia.direto.fragments.ShowCardsPageListener
import com.ellenia.direto.fragments.ShowCardsPageTransformer
import com.ellenia.direto.widgets.RoundCornersButton
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import com.viewpagerindicator.CirclePageIndicator
import kotlin.math.max

internal class ShowCardSelection(private val presenter: OnOrOfflinePaymentPresenter) :
        (OnOrOfflinePaymentFragment) -> Unit {
  override fun invoke(view: OnOrOfflinePaymentFragment) {
    // Read when invoked, so the presenter's list must already be filled before this runs.
    val cards = presenter.cards
    view.cardsPresent = true
    view.requireView().findViewById<View>(R.id.cardPreview).visibility = View.GONE
    view.requireView().findViewById<Group>(R.id.select_card_group).visibility = View.VISIBLE
    view.requireView().findViewById<RoundCornersButton>(R.id.insert_card_details_btn).text =
            view.getString(com.ellenia.marieMarieBakery.R.string.use_this_card)

    val cardPreviewWidth = view.resources.getDimensionPixelSize(com.ellenia.marieMarieBakery.R.dimen.card_preview_max_width)
    val cardDefaultPadding = view.resources.getDimensionPixelSize(com.ellenia.marieMarieBakery.R.dimen.card_default_padding)
    // Example: screen 1080, preview 800 and padding 40 give extraWidth max(0, 1080-800-120)=160,
    // ratio (40+160)/1080≈0.185 and a page width ratio of about 0.815. On an 800 screen extraWidth
    // clamps to 0, giving 40/800=0.05 and 0.95.
    val extraWidth = max(0, view.screenWidth - cardPreviewWidth - cardDefaultPadding * 3)
    val remainingUnoccupiedHorizontalOffsetsRatio =
            (cardDefaultPadding + extraWidth).toFloat() / view.screenWidth.toFloat()

    val remainingViewWidthRatio = 1.0f - remainingUnoccupiedHorizontalOffsetsRatio
    val adapter = CardsAdapter(cards, remainingViewWidthRatio, CardBindLambda(view, cards))
    view.requireView().findViewById<ViewPager>(R.id.cards_viewpager).adapter = adapter

    RxViewPager.pageSelections(view.requireView().findViewById<ViewPager>(R.id.cards_viewpager)).subscribe(ShowCardsPageListener(view))

    // With zero or one card the indicator is hidden and no transformer is set.
    if (cards.size > 1) {
      view.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator).visibility = View.VISIBLE
      view.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator)
              .setViewPager(view.requireView().findViewById<ViewPager>(R.id.cards_viewpager))
      view.requireView().findViewById<ViewPager>(R.id.cards_viewpager)
              .setPageTransformer(false, ShowCardsPageTransformer)
    } else {
      view.requireView().findViewById<CirclePageIndicator>(R.id.cards_viewpager_indicator).visibility = View.GONE
    }
  }
}
