/*
 * Drives the on/offline payment screen. Once the current store loads, it either reports that
 * neither payment mode is available or starts two flows. One flow fetches the user's saved cards
 * from the web service. The other observes the store's address when offline payment is allowed.
 * Both flows run in the private companion and report back through withView,
 * LoadUserCardsSubscriber and AddressPaymentObserver, each of which receives this presenter. The
 * cards list is state shared with ShowCardSelection and onUseCardClicked, which index it by pager
 * position.
 */
package com.ellenia.direto.presenters

import android.os.Build
import android.os.Bundle
import android.transition.Explode
import android.transition.TransitionSet
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment.CardsAdapter
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import kotlin.Lazy

class OnOrOfflinePaymentPresenter : SimplePresenter<OnOrOfflinePaymentFragment>() {

  private val storeRepository: Lazy<StoreRepository> = lazy { StoreRepository() }
  /**
   * Lazy, so the store id is read from AppSettings on first access in onCreate, not when the
   * presenter is built.
   */
  private val storeLiveData: Lazy<LiveData<Store>> = lazy {
    storeRepository.value.getStore(AppSettings.instance.storeId)
  }
  private val addressRepository: Lazy<AddressRepository> = lazy { AddressRepository() }

  /**
   * Starts empty and is indexed by pager position in onUseCardClicked, so it must hold at least as
   * many cards as the pager shows.
   */
  internal var cards: List<Card> = emptyList()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    CachedLiveData(storeLiveData.value)
      .observe(this, Observer { store ->
        if (store != null) {
          // Because the check is == false, a null flag counts as available. Only when both flags
          // are exactly false does the screen stop here, skipping the card and address flows.
          if (store.onlinePaymentAvailable == false && store.offlinePaymentAvailable == false) {
            withView(PaymentOptionsUnavailable)
            return@Observer
          }
          // Runs again on every non-null store emission; a null store is ignored.
          loadUserCards(this, store)
          setupAddressListener(this, store)
        }
      })
  }

  private companion object {
    fun setupAddressListener(
      presenter: OnOrOfflinePaymentPresenter,
      store: Store
    ) {
      // A null flag counts as available, so the address is observed unless offline payment is
      // explicitly false.
      if (store.offlinePaymentAvailable == false ) {
        presenter.withView(AddressListenerDisabled)
      } else {
        presenter.addressRepository.value
          .getAddress(store.storeId)
          .observe(
                  presenter,
                  AddressPaymentObserver(
                          presenter
                  )
          )
      }
    }

    fun loadUserCards(
      presenter: OnOrOfflinePaymentPresenter,
      store: Store
    ) {
      // Signals loading before the request is made; the subscriber gets both presenter and store
      // to report the outcome.
      presenter.withView(LoadingCardsStart)

      val webservices: Webservices = DeliveryApplication
              .getInstance()
              .webservices
      val apiResult = webservices
              .userCards(
                      AppSettings.instance.brand,
                      store.encodedName
              )

      apiResult
        .compose(DefaultSchedulers.applySchedulers())
        .subscribe(
                LoadUserCardsSubscriber(
                        presenter,
                        store
                )
        )
    }
  }

  /**
   * Throws if position is outside cards.
   */
  fun onUseCardClicked(position: Int) = withView { view ->
    val card = cards[position]

    val viewPager = view.requireView().findViewById<ViewPager>(R.id.cards_viewpager)
    val viewPagerAdapter = viewPager.adapter as CardsAdapter
    val cardPreviewViewRef = viewPagerAdapter.viewReferences[position]
    val cardPreviewView = cardPreviewViewRef?.get()

    // Falls back to basic options when the adapter holds no reference at this position or its
    // get() returns null.
    val activityOptions = if (cardPreviewView != null) {
      val viewCount = view.requireView().findViewById<ViewPager>(R.id.cards_viewpager).childCount
      // Gives every currently attached page's cardPreview the same transition name. The chosen
      // page's view is named again below and is the only one passed as the shared element.
      for (i in 0 until viewCount) {
        val v = view.requireView().findViewById<ViewPager>(R.id.cards_viewpager).getChildAt(i)
        val cardPreviewViewFromView = v.findViewById<View>(R.id.cardPreview)
        ViewCompat.setTransitionName(
                cardPreviewViewFromView,
                view.getString(com.ellenia.marieMarieBakery.R.string.card_preview_transition_name)
        )
      }
      // Window transitions need Lollipop or later; the two buttons explode out while the card
      // moves.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val window = view.activity!!.window
        window?.exitTransition = TransitionSet()
                .addTransition(
                        Explode()
                                .addTarget(com.ellenia.marieMarieBakery.R.id.insert_card_details_btn)
                                .addTarget(com.ellenia.marieMarieBakery.R.id.pay_offline_btn)
                )
      }
      val cardPreview: View = cardPreviewView.findViewById(R.id.cardPreview)
      ViewCompat.setTransitionName(
              cardPreview,
              view.getString(com.ellenia.marieMarieBakery.R.string.card_preview_transition_name)
      )
      ActivityOptionsCompat.makeSceneTransitionAnimation(
              view.activity!!,
              Pair<View, String>(
                      cardPreview,
                      ViewCompat.getTransitionName(
                              cardPreview
                      )
              )
      )
    } else {
      ActivityOptionsCompat.makeBasic()
    }

    view.activity.hideKeyboard()
    // The intent carries the fragment's selected address plus the card under the key "card", so
    // Card must be a type putExtra accepts. The result returns to the fragment with request code
    // 3.
    view.startActivityForResult(
            IntentsFactory.createCardSelectedIntent(
                    view.activity!!,
                    view.selectedAddress
            )
                    .apply {
                      putExtra(
                              "card",
                              card
                      )
                    },
            3,
            activityOptions.toBundle()
    )
  }
}
