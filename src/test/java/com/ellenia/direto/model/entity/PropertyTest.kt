/*
 * Checks Property and Option rules, with each option built active and with id 1. totalPrice is
 * price × amount. The calculation type is read from the backend's text whatever its case, with Sum
 * as the default for a property and Average for a PizzaSetting. The test also covers withItemUid
 * and the summary text.
 */
package com.ellenia.direto.model.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PropertyTest {

    private fun option(name: String, price: Double?, amount: Int?) = Option(1, name, null, price, amount, Option.Status.Active)

    private fun property(type: String?, vararg options: Option) =
        Property(1, "Sauces", null, 0, 3, type, options.toList())

    @Test
    fun optionCostsItsPriceTimesTheAmountChosen() {
        // 3.5 × 2 = 7.0, and a missing price or amount gives 0.
        assertEquals(7.0, option("Cheese", 3.5, 2).totalPrice(), 0.001)
        assertEquals(0.0, option("Cheese", 3.5, null).totalPrice(), 0.001)
        assertEquals(0.0, option("Cheese", null, 2).totalPrice(), 0.001)
    }

    @Test
    fun calculationTypeIsReadFromTheBackendAndSumByDefault() {
        assertEquals(Property.CalculationType.Max, property("MAX").calculationType())
        assertEquals(Property.CalculationType.Average, property("average").calculationType())
        assertEquals(Property.CalculationType.Sum, property(null).calculationType())
        // PizzaSetting reads "min" as Min and falls back to Average on null, unlike Property's
        // Sum.
        assertEquals(PizzaSetting.CalculationType.Min, PizzaSetting(2, "min").calculationType())
        assertEquals(PizzaSetting.CalculationType.Average, PizzaSetting(2, null).calculationType())
    }

    @Test
    fun withItemUidTiesACopyToTheCartLine() {
        val property = property("sum")
        // withItemUid returns a copy: the copy holds 42 and the original keeps null.
        val tied = property.withItemUid(42L)
        assertEquals(42L, tied.itemUid)
        assertNull(property.itemUid)
    }

    @Test
    fun summaryListsTheChosenOptions() {
        // Options with amount 0 are left out, and the rest are written as "Nx Name", joined by ",
        // " after the property's name. With none chosen the summary is null.
        assertEquals("Sauces: 2x Garlic, 1x Pepper",
            property("sum", option("Garlic", 1.0, 2), option("Onion", 1.0, 0), option("Pepper", 1.0, 1)).summary())
        assertNull(property("sum", option("Onion", 1.0, 0)).summary())
    }
}
