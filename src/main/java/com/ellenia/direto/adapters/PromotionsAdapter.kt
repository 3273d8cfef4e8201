/*
 * Shows one card for each entry of models. getItemViewType chooses the card from the model's
 * class, and onBindViewHolder hands that same model to the holder's bind. Both lists are public
 * and mutable, so the caller fills them and notifies the adapter.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.holders.MemberGetMemberViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.direto.viewmodel.PromotionsViewModel
import com.ellenia.direto.viewmodel.data.PromotionData

/**
 * The cards of the promotions tab. elements and models go in step: models[i] shows elements[i].
 */
class PromotionsAdapter(val viewModel: PromotionsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter itself reads only models. Count, card type and binding never look at this list.
     */
    val elements: MutableList<PromotionData> = mutableListOf()
    val models: MutableList<BaseViewModel> = mutableListOf()

    override fun getItemCount(): Int = models.size

    override fun getItemViewType(position: Int): Int {
        // Any model other than a MemberGetMemberViewModel is shown as a loyalty card.
        return if (models[position] is MemberGetMemberViewModel) MEMBER_GET_MEMBER else LOYALTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MEMBER_GET_MEMBER -> MemberGetMemberViewHolder.create(parent)
            else -> LoyaltyViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(models[position])
    }

    companion object {
        private const val LOYALTY = 0
        private const val MEMBER_GET_MEMBER = 1
    }
}
