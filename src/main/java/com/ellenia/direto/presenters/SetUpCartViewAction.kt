/*
 * Pushes a computed cart into the review order screen. Notes, total, subtotal and minimum order go
 * into the fragment's fields and text views. Then the finish button state is chosen and the button
 * is redrawn, the free delivery progress is drawn, and the fee text is handed over. The state
 * choice reads mScheduledDescription and hasUnavailableItems, so the fragment must have set both
 * before this runs.
 */
package com.ellenia.direto.presenters

import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragment.Companion.FinishButtonState
import com.google.android.material.textfield.TextInputEditText

internal class SetUpCartViewAction(
    val notes: String,
    val totalPrice: Double,
    val subtotal: Double,
    val minimumOrder: Double,
    val freeDeliveryMinimum: Double,
    val deliveryFee: String
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        //set up order notes (only if it's not focused)
        if (fragment.requireView().findViewById<TextInputEditText>(R.id.order_notes).isFocused.not()) {
            // This skips a focused field, so a refresh that arrives while the user is typing does
            // not replace their text.
            fragment.requireView().findViewById<TextInputEditText>(R.id.order_notes).text = SpannableStringBuilder(notes)
        }
        //total
        fragment.mTotalPrice = totalPrice
        // mTotal is formatted from the mTotalPrice just assigned and appears in both the summary
        // and the finish button.
        fragment.mTotal = fragment.mTotalPrice.formatPrice()
        fragment.requireView().findViewById<TextView>(R.id.totalValue).text = fragment.mTotal
        fragment.requireView().findViewById<TextView>(R.id.finishButtonTotal).text = fragment.mTotal

        fragment.mSubtotalPrice = subtotal
        //subtotal
        fragment.requireView().findViewById<TextView>(R.id.subtotalValue).text = fragment.mSubtotalPrice.formatPrice()
        fragment.mMinimumOrder = minimumOrder
        // The first matching case wins. A pending schedule requirement holds until a schedule
        // description exists. After that, unavailable items block the order, and then the subtotal
        // decides. For example, with minimumOrder 10.0, a subtotal of 8.0 gives MINIMUM_ORDER and
        // a subtotal of 12.0 gives SUBMIT.
        fragment.mFinishButtonState = if ((fragment.mFinishButtonState == FinishButtonState.REQUIRE_SCHEDULE) &&
           (fragment.mScheduledDescription.isNullOrBlank())
        ) {
            FinishButtonState.REQUIRE_SCHEDULE
        } else if (fragment.hasUnavailableItems) {
            FinishButtonState.UNAVAILABLE_ITEMS
        } else if (subtotal >= 0.01 && (subtotal >= minimumOrder || minimumOrder <= 0.0)) {
            // A subtotal below 0.01 never submits, even with no minimum. With minimumOrder 0.0 and
            // a subtotal of 0.0, the state is MINIMUM_ORDER.
            FinishButtonState.SUBMIT
        } else {
            FinishButtonState.MINIMUM_ORDER
        }
        // updateFinishButton must come after the assignment above, because it acts on the state
        // just stored.
        fragment.updateFinishButton()
        //free delivery
        if (freeDeliveryMinimum == 0.0) {
            // A minimum of exactly 0.0 hides the whole progress block and skips every update
            // below.
            fragment.requireView().findViewById<View>(R.id.layoutFreeDeliveryProgress).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<TextView>(R.id.free_delivery_minimum_value).text = freeDeliveryMinimum.formatPrice()
            // Once the subtotal reaches the minimum, the value shown is the minimum itself, next
            // to a green check and a full bar.
            if (subtotal >= freeDeliveryMinimum) {
                fragment.requireView().findViewById<TextView>(R.id.free_delivery_value).text = freeDeliveryMinimum.formatPrice()
                fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).text =
                        Html.fromHtml(fragment.resources.getString(com.ellenia.marieMarieBakery.R.string.free_delivery_attained))
                fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).setTextColor(fragment.resources
                        .getColor(com.ellenia.marieMarieBakery.R.color.light_green))
                fragment.requireView().findViewById<ImageView>(R.id.check_outline).visibility = View.VISIBLE
                fragment.requireView().findViewById<ImageView>(R.id.check_outline)
                        .setColorFilter(fragment.resources.getColor(com.ellenia.marieMarieBakery.R.color.light_green))
                fragment.requireView().findViewById<ProgressBar>(R.id.free_delivery_progressbar).progress = 100
            } else {
                when (subtotal) {
                    // An exact 0.0 subtotal shows the full minimum needed, with an empty bar,
                    // instead of a remaining amount.
                    0.0 -> {
                        fragment.requireView().findViewById<ImageView>(R.id.check_outline).visibility = View.GONE
                        fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).text =
                                Html.fromHtml(fragment.resources.getString(com.ellenia.marieMarieBakery.R.string.free_delivery_minimum_order,
                                        freeDeliveryMinimum.formatPrice()))
                        fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).setTextColor(fragment.resources
                                .getColor(com.ellenia.marieMarieBakery.R.color.black))
                        fragment.requireView().findViewById<ProgressBar>(R.id.free_delivery_progressbar).progress = 0
                    }
                    else -> {
                        fragment.requireView().findViewById<ImageView>(R.id.check_outline).visibility = View.GONE
                        fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).text =
                                Html.fromHtml(fragment.resources.getString(
                                        com.ellenia.marieMarieBakery.R.string.free_delivery_remaining_value,
                                        (freeDeliveryMinimum - subtotal).formatPrice())
                                )
                        fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).setTextColor(fragment.resources
                                .getColor(com.ellenia.marieMarieBakery.R.color.black))
                        // The percentage is truncated to an integer. A subtotal of 15.0 against a
                        // minimum of 20.0 gives 75, and 19.99 gives 99.
                        fragment.requireView().findViewById<ProgressBar>(R.id.free_delivery_progressbar).progress = ((subtotal /
                                freeDeliveryMinimum) * 100).toInt()
                    }
                }
            }
            fragment.requireView().findViewById<View>(R.id.layoutFreeDeliveryProgress).visibility = View.VISIBLE
        }
        fragment.setDeliveryFee(deliveryFee)
    }
}
