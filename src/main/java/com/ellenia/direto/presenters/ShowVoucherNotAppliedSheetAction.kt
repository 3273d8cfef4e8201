/*
 * Shows the voucher-not-applied bottom sheet only while no sheet is added. It builds a
 * GenericDialogFragment that carries the title, body and button labels. It keeps the sheet in the
 * fragment's bottomSheet field and shows it from the fragment's child manager.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.fragments.GenericDialogFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.viewmodel.data.GenericDialogData
import com.ellenia.marieMarieBakery.R

internal object ShowVoucherNotAppliedSheetAction : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        val fm = fragment.appCompatActivity.supportFragmentManager
        // A sheet is created when bottomSheet is null or not added. While a sheet is added,
        // repeated calls do nothing.
        if (fragment.bottomSheet?.isAdded != true) {
            val title = fragment.getString(R.string.hey_your_voucher_was_not_applied)
            val negative = fragment.getString(R.string.continue_without_voucher)
            val positive = fragment.getString(R.string.ok_got_it)
            val body = fragment.getString(R.string.to_use_the_voucher_check_for_the_expiration_date_and_all_other_conditions)
            val dialogData = GenericDialogData.ViewModel(title, body, negative, positive, "UnusedPromotion")
            val bundle = Bundle().apply {
                putParcelable("param_generic_dialog_data", dialogData)
            }
            // The activity's manager only supplies the fragment factory, while the sheet itself is
            // attached to the child manager below.
            fragment.bottomSheet = fm.fragmentFactory.instantiate(
                GenericDialogFragment::class.java.classLoader,
                GenericDialogFragment::class.java.name
            ) as GenericDialogFragment
            fragment.bottomSheet?.arguments = bundle
            fragment.bottomSheet?.show(fragment.childFragmentManager, fragment.bottomSheet?.tag)
        }
    }
}
