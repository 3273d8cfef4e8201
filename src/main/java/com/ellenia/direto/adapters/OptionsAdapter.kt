/*
 * Builds the item screen's rows from OptionsData. The row type comes from the data's subclass, and
 * the view model is chosen when the row is bound. Property and option rows get a new view model on
 * every bind and dividers bind null. The header and the notes each reuse one view model held by
 * the adapter. Assigning items redraws the whole list.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.OptionViewHolder
import com.ellenia.direto.holders.OptionsDividerViewHolder
import com.ellenia.direto.holders.OptionsHeaderViewHolder
import com.ellenia.direto.holders.OptionsNotesViewHolder
import com.ellenia.direto.holders.OptionsPropertyViewHolder
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel
import com.ellenia.direto.viewmodel.OptionsNotesViewModel
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel
import com.ellenia.direto.viewmodel.OptionsViewModel
import com.ellenia.direto.viewmodel.data.OptionsData

/**
 * The rows of the item screen. A row's view model is made when the row is bound, from the row as
 * it is then, so rebinding a changed row shows its new state.
 */
class OptionsAdapter(private val viewModel: OptionsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<OptionsData> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The cached header view model and the exact row object it was made for. It is reused only
     * while that same object, compared by identity, is still the header row.
     */
    private var headerViewModel: OptionsHeaderViewModel? = null
    private var headerRow: OptionsData.Header? = null
    /**
     * Created once and then reused for every notes row, whatever list is assigned later, so typed
     * notes survive a new items list.
     */
    private var notesViewModel: OptionsNotesViewModel? = null

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is OptionsData.Header -> TYPE_HEADER
        is OptionsData.Property -> TYPE_PROPERTY
        is OptionsData.Option -> TYPE_OPTION
        is OptionsData.Notes -> TYPE_NOTES
        is OptionsData.Divider -> TYPE_DIVIDER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> OptionsHeaderViewHolder.create(parent)
        TYPE_PROPERTY -> OptionsPropertyViewHolder.create(parent)
        TYPE_OPTION -> OptionViewHolder.create(parent)
        // Dividers reach the else branch.
        TYPE_NOTES -> OptionsNotesViewHolder.create(parent)
        else -> OptionsDividerViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Example: a new list with a new Header object makes headerRow !== row, so a new header
        // view model replaces the old one and the expanded state starts over. A new list that
        // holds the same Header instance keeps the old view model.
        val rowViewModel: Any? = when (val row = items[position]) {
            // The header and the notes keep their view model: the header's expanded state and the
            // notes typed live in it.
            is OptionsData.Header -> headerViewModel?.takeIf { headerRow === row }
                ?: OptionsHeaderViewModel(row, viewModel).also { headerViewModel = it; headerRow = row }
            is OptionsData.Notes -> notesViewModel ?: OptionsNotesViewModel(viewModel).also { notesViewModel = it }
            is OptionsData.Property -> OptionsPropertyViewModel(row, viewModel)
            is OptionsData.Option -> OptionViewModel(row, viewModel)
            is OptionsData.Divider -> null
        }
        (holder as BaseViewHolder).bind(rowViewModel)
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PROPERTY = 1
        private const val TYPE_OPTION = 2
        private const val TYPE_NOTES = 3
        private const val TYPE_DIVIDER = 4
    }
}
