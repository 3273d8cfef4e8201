/*
 * Checks how payment codes map to type, icon and name: "online" gives ONLINE, while "money",
 * uppercase "CREDIT" and null give OFFLINE. "money" gets the cash icon, "debit" and the unknown
 * "pix" get the card icon, and "pix" has no name.
 */
package com.ellenia.direto.utils

import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PaymentMethodUtilTest {

    @Test
    fun onlyOnlinePaymentsHaveTheOnlineType() {
        assertEquals(PaymentMethodUtil.ONLINE, PaymentMethodUtil.getTypeId("online"))
        assertEquals(PaymentMethodUtil.OFFLINE, PaymentMethodUtil.getTypeId("money"))
        assertEquals(PaymentMethodUtil.OFFLINE, PaymentMethodUtil.getTypeId("CREDIT"))
        assertEquals(PaymentMethodUtil.OFFLINE, PaymentMethodUtil.getTypeId(null))
    }

    @Test
    fun cashHasItsOwnIconAndUnknownCodesHaveNoName() {
        assertEquals(R.drawable.ic_money, PaymentMethodUtil.getIconRes("money"))
        assertEquals(R.drawable.ic_credit_card_black_24px, PaymentMethodUtil.getIconRes("debit"))
        assertEquals(R.drawable.ic_credit_card_black_24px, PaymentMethodUtil.getIconRes("pix"))
        assertNull(PaymentMethodUtil.getName("pix"))
    }
}
