package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.MemberGetMember
import com.ellenia.direto.model.entity.Order

/**
 * The promotion cards: the loyalty program (on the promotions tab, or under an order with that
 * order's progress) and the member-get-member card.
 */
sealed class PromotionData : CommonAdapterItem {

    /**
     * withMargin puts a top margin over the card; order is the order whose points it describes.
     */
    class LoyaltyProgramData(
        val program: LoyaltyProgram,
        val withMargin: Boolean = true,
        val order: Order? = null
    ) : PromotionData()

    /**
     * As a CommonAdapterItem, this card can share a list with OrderData rows.
     */
    class MemberGetMemberData(val data: MemberGetMember) : PromotionData()
}
