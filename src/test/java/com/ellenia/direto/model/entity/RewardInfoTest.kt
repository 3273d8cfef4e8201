/*
 * Checks RewardInfo.fromMap on a map as it comes from Dart. An Int reward id becomes the Long 7.
 * Values of the wrong type, a number for the type or text for the id, become null instead of
 * failing, and so does a voucher code that is missing.
 */
package com.ellenia.direto.model.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RewardInfoTest {

    @Test
    fun fromMapReadsTheDartMapAndLeavesMistypedValuesNull() {
        val info = RewardInfo.fromMap(hashMapOf("promotion_type" to "loyalty", "reward_id" to 7, "voucher_code" to "ABC"))
        assertEquals(RewardInfo("loyalty", 7L, "ABC"), info)

        val partial = RewardInfo.fromMap(hashMapOf("promotion_type" to 3, "reward_id" to "7"))
        assertNull(partial.promotionType)
        assertNull(partial.rewardId)
        assertNull(partial.voucherCode)
    }
}
