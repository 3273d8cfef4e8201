/*
 * Lets the user pick how to pay: open the payment methods screen, add a card, or pay with the card
 * shown in the pager. setupViews reads the fallback address from the arguments, records the screen
 * size, wires the buttons and applies the app color. Every screen it starts uses request code 3,
 * and a cancelled result with extras passes its address on to the host activity. The pay button
 * sends the pager's current index to OnOrOfflinePaymentPresenter only while cardsPresent is true;
 * otherwise it opens the add-card screen. cardsPresent is public and is never set in this class.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.ToolbarConfig
import com.ellenia.direto.extensions.setupNavigation
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.OnOrOfflinePaymentPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.SimplePagerAdapter
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.fragment_on_or_off_payment.*

class OnOrOfflinePaymentFragment : BasePresenterFragment() {

    // Stays 0 until setupViews runs, or if no activity is attached then.
    var screenWidth = 0
    private var screenHeight = 0
    private var screenDensity = 0f
    // While false, the pay button opens the add-card screen instead of sending the pager selection
    // to the presenter.
    var cardsPresent = false

    // Set from the "address_fallback" argument, then replaced by the address in a cancelled
    // result.
    var selectedAddress: Address? = null

    override fun createPresenter(): BasePresenter {
        return OnOrOfflinePaymentPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_on_or_off_payment, group, false)
    }

    override fun setupViews() {

        // Null when there are no arguments or the key is absent.
        selectedAddress = arguments?.getParcelable("address_fallback")

        // If activity is null, the metrics keep their defaults, so width, height and density stay
        // 0.
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        screenHeight = metrics.heightPixels
        screenWidth = metrics.widthPixels
        screenDensity = metrics.density

        toolbar.setupNavigation(toolbarConfig())

        pay_offline_btn.setOnClickListener { openNewAddress() }

        add_card_btn.setOnClickListener { addOtherCard() }

        cardPreview.setOnClickListener { addCard() }

        insert_card_details_btn.setOnClickListener { payWithSelectedCard() }

        // Coloring only runs while a context is attached.
        context?.let { ctx ->

            StatusBarColor.setColor(activity as Activity?, AppSettings.instance.color, true)
            toolbar.setBackgroundColor(AppSettings.instance.color)

            insert_card_details_btn.tint(AppSettings.instance.color)

            // The wrapped drawable is tinted here and then set as the add button's left drawable.
            val icon = DrawableCompat.wrap(resources.getDrawable(R.drawable.ic_add_circle_black_24px))
            DrawableCompat.setTint(icon, AppSettings.instance.color)

            cards_viewpager_indicator.setFillColor(ContextCompat.getColor(ctx, R.color.black))
            cards_viewpager_indicator.setPageColor(ContextCompat.getColor(ctx, R.color.gray50))

            add_card_btn.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        }
    }

    override fun showLoading() {
        loading_group.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading_group.visibility = View.GONE

        // Asks the parent to lay out again so the space freed by GONE is taken back.
        loading_group.parent.requestLayout()
    }

    override fun showToast(text: String?) {
        Toast.makeText(activity!!, text, Toast.LENGTH_LONG).show()
    }

    fun setPayButtonText(text: String) {
        pay_offline_btn.text = text
    }

    private fun openNewAddress() {
        // All three launches use code 3, so onActivityResult cannot tell which screen returned.
        startActivityForResult(IntentsFactory.createPaymentMethodsIntent(activity), 3)
    }

    private fun addOtherCard() {
        analytics().logEvent("checkout", "add_other_card")
        startActivityForResult(IntentsFactory.createNewCardIntent(activity), 3)
    }

    private fun addCard() {

        // Returns before logging when detached, since the transition needs an activity.
        val activity = this.activity ?: return

        analytics().logEvent("checkout", "add_card")
        // The shared-element pair below reads this name back, so it must be set first.
        ViewCompat.setTransitionName(cardPreview, getString(R.string.card_preview_transition_name))
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, Pair(cardPreview, ViewCompat.getTransitionName(cardPreview)))

        startActivityForResult(IntentsFactory.createNewCardIntent(activity)
                , 3, options.toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only cancelled results with data are handled; RESULT_OK from these screens is ignored
        // here.
        if (requestCode == 3 && resultCode == Activity.RESULT_CANCELED && data != null) {

            // Null extras do nothing. A missing address sets selectedAddress to null and forwards
            // null.
            data.extras?.let {

                val address = it.getParcelable<Address>("address_fallback")
                selectedAddress = address

                val intent = Intent()
                intent.putExtra("address_fallback", address)

                // The host activity will return RESULT_CANCELED with the address to whoever
                // started it.
                activity?.setResult(Activity.RESULT_CANCELED, intent)
            }
        }
    }

    private fun payWithSelectedCard() {

        if (cardsPresent) {
            // currentItem is the zero-based page index. The cast holds because createPresenter
            // returns OnOrOfflinePaymentPresenter.
            analytics().logEvent("checkout", "select_card")

            (presenter as OnOrOfflinePaymentPresenter).onUseCardClicked(cards_viewpager.currentItem)

        } else {
            addCard()
        }
    }

    private fun toolbarConfig() = ToolbarConfig(getString(R.string.payment_methods)) { activity?.onBackPressed() }

    // Each page inflates card_preview_wrapper and is filled by onBind.
    class CardsAdapter(private val items: List<Card>,
                       private val pageWidth: Float,
                       onBind: (Card, View) -> Unit) : SimplePagerAdapter<Card>(items, R.layout.card_preview_wrapper, onBind) {

        override fun pageWidthFactor(): Float {
            // With pageWidth 0.8, three cards give 0.8 per page, while zero or one card gives full
            // width, 1.
            return if (items.size > 1) pageWidth else 1f
        }
    }

    companion object
}
