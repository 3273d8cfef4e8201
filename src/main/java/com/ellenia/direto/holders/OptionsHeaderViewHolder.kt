/*
 * Shows a header row whose description is limited to two lines until a tap toggles the view
 * model's hasOptions flag. bind moves both observers from the previous view model's LiveData to
 * the new one. It uses the activity found from the item view as the lifecycle owner.
 * updateDescription fills or hides the text, and shortly after it turns on the tap only when the
 * text overflows. The tap flips hasOptions, whose observer calls applyExpandedState.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsHeaderViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel

class OptionsHeaderViewHolder(
    private val binding: OptionsHeaderViewHolderBinding
) : BaseViewHolder(binding.root) {

    /**
     * Held as fields so that bind can remove these exact instances when the row is recycled.
     */
    private val expandedObserver = Observer<Boolean?> { applyExpandedState(this, it) }
    private val descriptionObserver = Observer<String?> { updateDescription(this, it) }

    override fun bind(item: Any?) {
        // Detach from the old view model first, or a recycled row keeps reacting to the previous
        // item.
        binding.viewModel?.hasOptions?.removeObserver(expandedObserver)
        binding.viewModel?.ingredients?.removeObserver(descriptionObserver)
        binding.viewModel = item as OptionsHeaderViewModel?
        itemView.findActivity()?.apply {
            binding.viewModel?.hasOptions?.observe(this, expandedObserver)
            binding.viewModel?.ingredients?.observe(this, descriptionObserver)
        }
    }

    companion object {

        fun create(parent: ViewGroup): OptionsHeaderViewHolder =
            DataBindingUtil
                .inflate<OptionsHeaderViewHolderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.options_header_view_holder,
                    parent,
                    false
                )
                .let { OptionsHeaderViewHolder(it) }

        /**
         * true shows every line and hides the more icon; false and null both give two lines with
         * the icon shown.
         */
        fun applyExpandedState(viewHolder: OptionsHeaderViewHolder, isExpanded: Boolean?) {
            viewHolder.itemView.findViewById<TextView>(R.id.iconMore).visibility =
                when (isExpanded) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }
            viewHolder.itemView.findViewById<TextView>(R.id.description).maxLines =
                when (isExpanded) {
                    true -> Integer.MAX_VALUE
                    else -> 2
                }
        }

        /**
         * Null and empty text are treated alike: the description and icon are hidden and the click
         * listener is cleared.
         */
        fun updateDescription(viewHolder: OptionsHeaderViewHolder, description: String?) {
            description
                ?.takeIf { !it.isNullOrEmpty() }
                ?.let {
                    viewHolder.itemView.findViewById<TextView>(R.id.description)
                        .text = it
                    viewHolder.itemView.findViewById<TextView>(R.id.description)
                        .visibility = View.VISIBLE
                }
                ?: viewHolder.itemView.run {
                    findViewById<TextView>(R.id.description).visibility = View.GONE
                    findViewById<TextView>(R.id.iconMore).visibility = View.GONE
                    setOnClickListener(null)
                }

            viewHolder.itemView.findViewById<TextView>(R.id.description).apply {
                // Runs after 10 ms so that lineCount reflects the new text. With maxLines 2, a
                // five-line text turns on the tap, while an expanded row (maxLines
                // Integer.MAX_VALUE) never passes the check.
                postDelayed({
                    // Once laid out, a cut-off description can be expanded by tapping the item
                    if (lineCount > maxLines) {
                        viewHolder.itemView.findViewById<TextView>(R.id.iconMore).visibility = View.VISIBLE
                        viewHolder.itemView.setOnClickListener {
                            // A null flag counts as collapsed, so the first tap sets it to true.
                            viewHolder.binding.viewModel?.hasOptions?.let { it.value = it.value != true }
                        }
                    }
                }, 10)
            }
        }

    }
}
