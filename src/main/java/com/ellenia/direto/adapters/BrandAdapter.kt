/*
 * setData turns each BrandCellData into a cell view model, keeping the data and view model lists
 * index for index. The row type comes from the data's subclass. Every cell view model is given the
 * screen's BrandViewModel, which is how a cell's actions reach it. setData replaces the whole list
 * and redraws every row; there is no partial update.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.BrandHeaderViewHolder
import com.ellenia.direto.holders.BrandSecondStepHeaderViewHolder
import com.ellenia.direto.holders.BrandStoreViewHolder
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData

/**
 * The brand's screen as a list: its header, the address step's header and the stores, each cell
 * with a view model of its own that talks back to the brand's view model.
 */
class BrandAdapter(private val viewModel: BrandViewModel) : RecyclerView.Adapter<BaseViewHolder>() {

    private var cells: List<BrandCellData> = emptyList()
    /**
     * Only setData builds this, from the same list as cells, so the two lists always share size
     * and order.
     */
    private var cellViewModels: List<Any> = emptyList()

    fun setData(data: List<BrandCellData>) {
        cells = data
        cellViewModels = data.map {
            when (it) {
                is BrandCellData.Header -> BrandHeaderViewModel(it, viewModel)
                is BrandCellData.SecondStepHeader -> BrandSecondStepHeaderViewModel(it, viewModel)
                is BrandCellData.StoreCell -> BrandStoreViewModel(it, viewModel)
            }
        }
        // Every cell gets a new view model on each call, even a cell whose data is unchanged, so
        // the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when (cells[position]) {
            is BrandCellData.Header -> TYPE_HEADER
            is BrandCellData.SecondStepHeader -> TYPE_SECOND_STEP_HEADER
            is BrandCellData.StoreCell -> TYPE_STORE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_HEADER -> BrandHeaderViewHolder.create(parent)
            // Store cells reach the else branch.
            TYPE_SECOND_STEP_HEADER -> BrandSecondStepHeaderViewHolder.create(parent)
            else -> BrandStoreViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Indexes cellViewModels while getItemCount counts cells. This works because setData
        // assigns both lists together.
        holder.bind(cellViewModels[position])
    }

    override fun getItemCount(): Int = cells.size

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_SECOND_STEP_HEADER = 1
        private const val TYPE_STORE = 2
    }
}
