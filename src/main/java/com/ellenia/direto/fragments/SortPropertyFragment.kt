/*
 * Shows a bottom sheet with three sort choices (name, price, default) for the list identified by
 * sortKey. It reports the chosen SortFlag to the parent OptionsFragment and then closes itself
 * after half a second. The parent's current flag for that key is pre-checked when the dialog is
 * built. sortKey must be assigned before the dialog is created, because onCreateDialog reads it.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.ellenia.direto.extensions.applyButtonColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.sort_property_fragment.view.*
import java.util.Timer
import kotlin.concurrent.schedule

class SortPropertyFragment : BottomSheetDialogFragment() {
    /**
     * Daemon timer (second argument true), so a pending close does not keep the process alive. Its
     * tasks run on the timer's own thread, not the main thread.
     */
    private val timer = Timer("schedule",true)

    /**
     * Read in onCreateDialog to find the current flag and passed back to applySort. Reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var sortKey: String
    private var viewCache: HashMap<Int, View>? = null

    companion object {
        /**
         * Maps the clicked button's id to a SortFlag and hands it, with sortKey, to the parent.
         * For an unmatched id or a parent that is not an OptionsFragment, nothing is applied, but
         * the sheet still closes.
         */
        fun onSelectSortOption(fragment: SortPropertyFragment, view: View) {
            when(view.id) {
                R.id.rbSortName -> (fragment.parentFragment as? OptionsFragment<*, *>)?.applySort(fragment.sortKey, OptionsFragment.SortFlag.Name)
                R.id.rbSortPrice -> (fragment.parentFragment as? OptionsFragment<*, *>)?.applySort(fragment.sortKey, OptionsFragment.SortFlag.Price)
                R.id.rbSortDefault -> (fragment.parentFragment as? OptionsFragment<*, *>)?.applySort(fragment.sortKey, OptionsFragment.SortFlag.Default)
            }
            // Close the sheet after a short delay
            fragment.timer.schedule(500) {
                // The TimerTask runs on the timer thread, so the dismissal is posted to the main
                // looper, where fragment UI calls must run.
                Handler(Looper.getMainLooper()).post {
                    fragment.dismiss()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog  {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(context, R.layout.sort_property_fragment, null)
        val parentFragment = parentFragment as? OptionsFragment<*, *>
        // Without an OptionsFragment parent, the dialog is returned with no content view and no
        // listeners.
        if (parentFragment != null) {
            dialog.setContentView(view)
            view.rbSortName.applyButtonColor(AppSettings.instance.color)
            view.rbSortDefault.applyButtonColor(AppSettings.instance.color)
            view.rbSortPrice.applyButtonColor(AppSettings.instance.color)

            // Example: if sortFlags[sortKey] is Price, rbSortPrice is checked. A missing entry
            // gives null, falls to else, and leaves no button checked.
            when(parentFragment.sortFlags[sortKey]) {
                OptionsFragment.SortFlag.Name -> {
                    view.sortButton.check(R.id.rbSortName)
                }
                OptionsFragment.SortFlag.Price -> {
                    view.sortButton.check(R.id.rbSortPrice)
                }
                OptionsFragment.SortFlag.Default -> {
                    view.sortButton.check(R.id.rbSortDefault)
                }
                else -> {}
            }


            // All three buttons route through the same companion handler, which tells them apart
            // by view id.
            view.rbSortName.setOnClickListener {
                SortPropertyFragment.onSelectSortOption(this, it)
            }
            view.rbSortDefault.setOnClickListener {
                SortPropertyFragment.onSelectSortOption(this, it)
            }
            view.rbSortPrice.setOnClickListener {
                SortPropertyFragment.onSelectSortOption(this, it)
            }


        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
}
