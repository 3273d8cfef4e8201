/*
 * Shows the member get member row: the layout is inflated once per holder in create, and each bind
 * replaces the binding's view model with the adapter's item.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MemberGetMemberViewHolderBinding
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.marieMarieBakery.R

class MemberGetMemberViewHolder(private val binding: MemberGetMemberViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // A null item is allowed and unsets the model, while any other type throws.
        binding.viewModel = data as MemberGetMemberViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : MemberGetMemberViewHolder {
            val binding = DataBindingUtil.inflate<MemberGetMemberViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.member_get_member_view_holder,
                parent,
                false
            )

            return MemberGetMemberViewHolder(binding)
        }
    }

}
