/*
 * Builds a bottom sheet table from a serialized map argument. onCreateView inflates the layout
 * through data binding, and onViewCreated then fills its table, so the binding exists before any
 * row is added. The map entries are sorted by their integer key, and each entry becomes a two-cell
 * row: a weekday name and the hours text.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.ellenia.direto.databinding.ItemAvailabilityDialogFragmentBinding
import com.ellenia.direto.utils.DateHelper
import com.ellenia.marieMarieBakery.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lists when an item can be ordered: one row per day of the week, with its hours. The map comes
 * in the "view_model_item_availabilities" argument, by day of week (Sunday = 1).
 */
class ItemAvailabilityDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: ItemAvailabilityDialogFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_availability_dialog_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or a value that is not a Map, the method returns and the table stays
        // empty.
        val availabilities = arguments?.getSerializable("view_model_item_availabilities") as? Map<*, *> ?: return
        // Rows follow the numeric key, so keys 3, 1, 2 give rows in the order 1, 2, 3. A key that
        // is not an Int sorts as 0 and comes first.
        availabilities.entries
            .sortedBy { it.key as? Int ?: 0 }
            .forEach { (day, hours) ->
                val row = TableRow(view.context)
                row.addView(TextView(view.context).apply { text = DateHelper.getWeekdayName(day as? Int ?: 0) })
                row.addView(TextView(view.context).apply {
                    // A value that is not a CharSequence leaves the hours cell blank.
                    text = hours as? CharSequence
                    // The padding sits on the start side, so the hours stay apart from the day in
                    // right-to-left layouts as well.
                    setPaddingRelative(resources.getDimensionPixelSize(R.dimen.card_default_padding), 0, 0, 0)
                })
                binding.availabilityTable.addView(row)
            }
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String?) {
        show(fragmentManager, tag)
    }
}
