/*
 * Puts the review order screen back into its no-promotion state. The add row is shown again and
 * clicking it starts adding a promotion. Its label reads vouchers and rewards or just voucher,
 * depending on includesRewards. The icon is tinted gray, the applied-benefit and warning texts are
 * hidden and emptied, and then the fragment hides its promotion and benefit loading views.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.fragments.AddPromotionClickListener
import com.ellenia.direto.fragments.ReviewOrderFragment

internal class RemoveAppliedPromotionAction(val includesRewards: Boolean) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        // applyVoucher layout
        fragment.requireView().findViewById<View>(R.id.layoutAddVouchersOrRewards).visibility = View.VISIBLE
        // requireView throws when the fragment has no view, so this action must run only while the
        // fragment's view exists.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.addVoucherOrRewardsWrapper).setOnClickListener(AddPromotionClickListener(fragment))
        fragment.requireView().findViewById<TextView>(R.id.vouchersOrRewards).text = if (includesRewards) fragment.getString(com.ellenia.marieMarieBakery.R.string.vouchers_and_rewards)
        else fragment.getString(com.ellenia.marieMarieBakery.R.string.voucher)
        fragment.requireView().findViewById<TextView>(R.id.addOrRemove).text = fragment.getString(com.ellenia.marieMarieBakery.R.string.add)
        // The tint and the clearing of the warning and benefit texts need a context, so a detached
        // fragment skips them. The two hide calls below still run.
        fragment.context?.also { context ->
            val color = ContextCompat.getColor(context, com.ellenia.marieMarieBakery.R.color.gray50)
            fragment.requireView().findViewById<ImageView>(R.id.rewardsIcon).tintBackground(color)
            fragment.requireView().findViewById<TextView>(R.id.benefitWarning).visibility = View.GONE
            fragment.requireView().findViewById<TextView>(R.id.benefitWarning).text = null
            fragment.requireView().findViewById<TextView>(R.id.appliedBenefit).visibility = View.GONE
            fragment.requireView().findViewById<TextView>(R.id.appliedBenefit).text = null

        }

        fragment.hidePromotion()
        fragment.hideBenefitLoading()
    }
}
