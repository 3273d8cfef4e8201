/*
 * Checks that an order Gson decodes from the backend's full JSON keeps, through toOrder, what the
 * order list needs: the id, amount, date text and takeout flag, and the status "IN_TRANSIT" mapped
 * to InTransit.
 */
package com.ellenia.direto.model

import com.ellenia.direto.interfaces.BasicOrder
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class CompleteOrderTest {

    @Test
    fun toOrderKeepsWhatTheOrderListShows() {
        val complete = Gson().fromJson(
            """{"id":5,"status":"IN_TRANSIT","amount":42.5,"date":"2031-03-05T18:30:00","note":"",
                "is_canceled":false,"takeout":true,"subtotal":40.0}""", CompleteOrder::class.java)
        val order = complete.toOrder()
        assertEquals(5L, order.id)
        // amount is nullable, and doubles are compared within 0.001.
        assertEquals(42.5, order.amount!!, 0.001)
        assertEquals("2031-03-05T18:30:00", order.dateString)
        assertEquals(true, order.isTakeout)
        assertEquals(BasicOrder.StatusType.InTransit, order.statusType)
    }
}
