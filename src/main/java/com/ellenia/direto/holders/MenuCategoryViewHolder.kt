/*
 * Binds a menu category's view model to a recycled row and mirrors the model's selected state onto
 * the row view's selected flag. One observer instance is shared across binds. It is removed from
 * the old model's data before the new model is bound, then attached to the new one against the
 * activity lifecycle.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.MenuCategoryViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.MenuCategoryViewModel
import com.ellenia.marieMarieBakery.R

open class MenuCategoryViewHolder(private val binding: MenuCategoryViewHolderBinding): BaseViewHolder(binding.root) {

    /**
     * Held as a single instance so that bind can pass the same object to removeObserver.
     */
    private val selectedObserver = Observer<Boolean> { selected ->
        this.itemView.isSelected = selected == true
    }

    override fun bind(item: Any?) {

        // The old model is read from the binding before it is replaced, so its observer is
        // detached first. A null item clears the binding and adds no observer.
        val vm = item as MenuCategoryViewModel?
        this.binding.viewModel?.isSelected?.removeObserver(selectedObserver)
        this.binding.viewModel = vm

        // Without an activity, the new model stays bound but unobserved.
        val activity: AppCompatActivity = this.itemView.findActivity() ?: return

        this.binding.viewModel?.let {
            // The selected state is observed against the activity lifecycle, and the observer is
            // removed when the holder is rebound; null is treated as not selected.
            it.isSelected?.observe(activity, selectedObserver)
        }

    }

    companion object {
        fun create(parent: ViewGroup): MenuCategoryViewHolder {
            val binding: MenuCategoryViewHolderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.menu_category_view_holder,
                parent,
                false
            )
            return MenuCategoryViewHolder(binding)
        }
    }

}
