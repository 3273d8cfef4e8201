/*
 * Binds an OptionViewModel to an option row, and sends every tap to its optionsViewModel with the
 * property and option ids; the checked states follow the option's amount.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OptionViewHolderBinding
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.marieMarieBakery.R

/**
 * An option of a property. Tapping the row (or its radio button or checkbox) chooses it; the plus
 * and minus buttons change how many of it are chosen.
 */
class OptionViewHolder(private val binding: OptionViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        val viewModel = item as OptionViewModel?
        binding.viewModel = viewModel
        // Applied now, so the checked states set below come after the binding's own updates.
        binding.executePendingBindings()
        viewModel ?: return

        val propertyId = viewModel.option.propertyId
        val optionId = viewModel.option.option.id
        // The row, the radio button and the checkbox share this handler, so each of them makes the
        // same choice.
        val onClick = { _: android.view.View -> viewModel.optionsViewModel?.onOptionClicked(propertyId, optionId); Unit }
        itemView.setOnClickListener(onClick)
        binding.radioButton.setOnClickListener(onClick)
        binding.checkBox.setOnClickListener(onClick)
        // An amount above zero checks both controls; null counts as zero, so null or 0 checks
        // neither.
        binding.radioButton.isChecked = (viewModel.option.option.amount ?: 0) > 0
        binding.checkBox.isChecked = (viewModel.option.option.amount ?: 0) > 0
        binding.addImage.setOnClickListener { viewModel.optionsViewModel?.increaseOption(propertyId, optionId) }
        binding.removeImage.setOnClickListener { viewModel.optionsViewModel?.decreaseOption(propertyId, optionId) }
    }

    companion object {
        fun create(parent: ViewGroup): OptionViewHolder {
            // Inflated against the parent for its layout params but not attached; the RecyclerView
            // attaches it.
            val binding = DataBindingUtil.inflate<OptionViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.option_view_holder,
                parent,
                false
            )
            return OptionViewHolder(binding)
        }
    }
}
