/*
 * Turns the screen's list of PizzaItemData rows into three kinds of row views. getItemViewType
 * maps each row's kind to a type number, onCreateViewHolder builds the holder for that number, and
 * onBindViewHolder wraps the row in a row view model and passes it to the holder's bind. Search
 * and flavor rows share the screen's PizzaItemsViewModel, while category rows get only their own
 * data.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.ItemViewHolder
import com.ellenia.direto.holders.PizzaItemCategoryViewHolder
import com.ellenia.direto.holders.PizzaItemSearchViewHolder
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.direto.viewmodel.PizzaItemsViewModel
import com.ellenia.direto.viewmodel.data.PizzaItemData

/**
 * The rows of the pizza flavors screen: the search row, section titles and flavors. The screen
 * sets items and tells which rows changed.
 */
class PizzaItemAdapter(private val viewModel: PizzaItemsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType, onBindViewHolder and getItemCount all read this list directly at the given
     * position, so it must match what RecyclerView was last told about.
     */
    var items: List<PizzaItemData> = emptyList()

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PizzaItemData.Search -> TYPE_SEARCH
        is PizzaItemData.Category -> TYPE_CATEGORY
        is PizzaItemData.Item -> TYPE_ITEM
    }

    /**
     * The else branch serves TYPE_ITEM and also any other number.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_SEARCH -> PizzaItemSearchViewHolder.create(parent)
        TYPE_CATEGORY -> PizzaItemCategoryViewHolder.create(parent)
        else -> ItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A new row view model is made on every bind. The cast below needs each holder built in
        // onCreateViewHolder to be a BaseViewHolder, or it throws ClassCastException.
        val rowViewModel: Any = when (val row = items[position]) {
            is PizzaItemData.Search -> PizzaItemSearchViewModel(row, viewModel)
            is PizzaItemData.Category -> PizzaItemCategoryViewModel(row)
            is PizzaItemData.Item -> PizzaItemViewModel(row, viewModel)
        }
        (holder as BaseViewHolder).bind(rowViewModel)
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_SEARCH = 0
        private const val TYPE_CATEGORY = 1
        private const val TYPE_ITEM = 2
    }
}
