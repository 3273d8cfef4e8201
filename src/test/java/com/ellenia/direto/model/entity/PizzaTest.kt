/*
 * Checks Pizza built from an item whose JSON carries flavour sub-items and a pizza setting. The
 * flavours are split by type into savory and sweet, with "SAVORY" and "sweet" both matched
 * whatever their case. The base price is the item's own price for one pizza.
 */
package com.ellenia.direto.model.entity

import com.ellenia.direto.model.ModelJson.item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PizzaTest {

    private val flavours = ""","items":[{"id":11,"name":"Cheese","numeric_price":30.0,"formatted_price":"","type":"SAVORY","properties":[],"items":[]},
        {"id":12,"name":"Chocolate","numeric_price":40.0,"formatted_price":"","type":"sweet","properties":[],"items":[]}],
        "pizzasetting":{"max_amount_flavors":2,"calculation_type":"max"}"""

    @Test
    fun flavoursAreSplitIntoSavoryAndSweet() {
        val pizza = Pizza(item(1, 5.0, extra = flavours))
        assertEquals(listOf(11L), pizza.savory!!.map { it.id })
        assertEquals(listOf(12L), pizza.sweet!!.map { it.id })
        assertTrue(pizza.hasSavory() && pizza.hasSweet())
        // An item with no sub-items has no sweet flavours.
        assertFalse(Pizza(item(2, 5.0)).hasSweet())
    }

    @Test
    fun basePriceIsOnePizzaWithoutItsFlavours() {
        val pizza = Pizza(item(1, 5.0, amount = 3, extra = flavours))
        // With amount 3 and flavours at 30 and 40, the base is still the item's 5.0, and a null
        // item gives 0.
        assertEquals(5.0, pizza.calculateBasePrice(), 0.001)
        assertEquals(0.0, Pizza(null).calculateBasePrice(), 0.001)
    }
}
