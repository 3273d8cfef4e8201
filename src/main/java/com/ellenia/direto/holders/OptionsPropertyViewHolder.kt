/*
 * Colors a property row by its status: default, success or error. bind moves a single status
 * observer from the previous view model to the new one, with the activity found from the item view
 * as the lifecycle owner. Every status change is passed to applyStatus. applyStatus restyles the
 * title, the mandatory label, the chosen label and the check icon. It shows the check only on
 * success and the mandatory label only for the other statuses.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsPropertyViewHolderBinding
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel

class OptionsPropertyViewHolder(
    private val binding: OptionsPropertyViewHolderBinding
) : BaseViewHolder(binding.root) {

    /**
     * Kept as one instance per holder so that bind can remove exactly this observer from the old
     * status LiveData.
     */
    private val statusObserver = Observer<OptionsPropertyViewModel.PropertyStatus?> {
        applyStatus(this@OptionsPropertyViewHolder, it)
    }

    override fun bind(item: Any?) {
        // Must run before the view model is replaced, because afterwards the old LiveData can no
        // longer be reached and would keep updating this recycled row.
        binding.viewModel?.status?.removeObserver(statusObserver)
        binding.viewModel = item as OptionsPropertyViewModel?
        itemView.findActivity()?.apply {
            // When no activity is found, no observer is attached and applyStatus is not called for
            // this item.
            binding.viewModel?.status?.observe(this, statusObserver)
        }
    }

    companion object {

        fun create(parent: ViewGroup): OptionsPropertyViewHolder =
            DataBindingUtil
                .inflate<OptionsPropertyViewHolderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.options_property_view_holder,
                    parent,
                    false
                )
                .let { OptionsPropertyViewHolder(it) }

        /**
         * Each branch sets the text color of all three labels, the backgrounds of the mandatory
         * and chosen labels, and the visibility of the mandatory label and the check icon. So a
         * recycled row never keeps these properties from an earlier status.
         */
        fun applyStatus(viewHolder: OptionsPropertyViewHolder, status: OptionsPropertyViewModel.PropertyStatus?) {
            when (status) {
                OptionsPropertyViewModel.PropertyStatus.Success -> {
                    // Holds the resolved warmGray color value, used as the mandatory label's text
                    // color and background tint even though that label is hidden at the end of
                    // this branch.
                    val colorId = ContextCompat.getColor(viewHolder.itemView.context, R.color.warmGray)
                    viewHolder.itemView.findViewById<TextView>(R.id.titleText).setTextColor(
                        viewHolder.itemView.resources.getColor(R.color.jadeGreen)
                    )
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(colorId)
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).background =
                        viewHolder.itemView.resources.getDrawable(R.drawable.round_border_10)
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).tintBackground(colorId)
                    // The chosen label gets the available border without a tint, unlike in the
                    // default branch.
                    viewHolder.itemView.findViewById<TextView>(R.id.chosenText).setTextColor(
                        viewHolder.itemView.resources.getColor(R.color.jadeGreen)
                    )
                    viewHolder.itemView.findViewById<TextView>(R.id.chosenText).background =
                        viewHolder.itemView.resources.getDrawable(R.drawable.rounded_border_item_available)
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = View.GONE
                    viewHolder.itemView.findViewById<ImageView>(R.id.checkImageView).visibility = View.VISIBLE
                }
                // All three texts turn red_warning and both labels get the error border, while the
                // mandatory label is shown and the check icon hidden.
                OptionsPropertyViewModel.PropertyStatus.Error -> {
                    viewHolder.itemView.findViewById<TextView>(R.id.titleText).setTextColor(
                        viewHolder.itemView.resources.getColor(R.color.red_warning)
                    )
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(
                        viewHolder.itemView.resources.getColor(R.color.red_warning)
                    )
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).background =
                        viewHolder.itemView.resources.getDrawable(R.drawable.rounded_border_item_error)
                    viewHolder.itemView.findViewById<TextView>(R.id.chosenText).setTextColor(
                        viewHolder.itemView.resources.getColor(R.color.red_warning)
                    )
                    viewHolder.itemView.findViewById<TextView>(R.id.chosenText).background =
                        viewHolder.itemView.resources.getDrawable(R.drawable.rounded_border_item_error)
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = View.VISIBLE
                    viewHolder.itemView.findViewById<ImageView>(R.id.checkImageView).visibility = View.GONE
                }
                else -> {
                    // Covers null as well as any status other than Success and Error, such as a
                    // LiveData that holds no value yet.
                    val colorId = ContextCompat.getColor(viewHolder.itemView.context, R.color.warmGray)
                    viewHolder.itemView.findViewById<TextView>(R.id.titleText).setTextColor(
                        viewHolder.itemView.resources.getColor(R.color.darkGray)
                    )
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(colorId)
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).background =
                        viewHolder.itemView.resources.getDrawable(R.drawable.round_border_10)
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).tintBackground(colorId)
                    // Both labels share the warmGray text color and a warmGray-tinted
                    // round_border_10, while the title uses darkGray.
                    viewHolder.itemView.findViewById<TextView>(R.id.chosenText).setTextColor(colorId)
                    viewHolder.itemView.findViewById<TextView>(R.id.chosenText).background =
                        viewHolder.itemView.resources.getDrawable(R.drawable.round_border_10)
                    viewHolder.itemView.findViewById<TextView>(R.id.chosenText).tintBackground(colorId)
                    viewHolder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = View.VISIBLE
                    viewHolder.itemView.findViewById<ImageView>(R.id.checkImageView).visibility = View.GONE
                }
            }
        }
    }

}
