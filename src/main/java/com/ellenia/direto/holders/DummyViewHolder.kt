/*
 * Inflates a layout through data binding and displays it as it is; bind ignores its data, so every
 * item that reaches this holder looks the same.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.DummyViewHolderBinding
import com.ellenia.marieMarieBakery.R

class DummyViewHolder(private var binding: DummyViewHolderBinding): BaseViewHolder(binding.root) {

    /**
     * Nothing is written to the binding, so data of any type, or null, is accepted.
     */
    override fun bind(data: Any?) {

    }

    companion object {
        fun create(parent: ViewGroup) : DummyViewHolder {
            val binding = DataBindingUtil.inflate<DummyViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.dummy_view_holder,
                parent,
                false
            )
            return DummyViewHolder(binding)
        }
    }
}
