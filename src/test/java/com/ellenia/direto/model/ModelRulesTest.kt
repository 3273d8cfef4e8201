/*
 * Unit checks of small model rules, with items built by ModelJson.item from JSON shaped like the
 * backend's answers. They cover a card's expiry text, a business-hour shift turned into today's
 * calendar, whether a schedule day can be picked, a cart line turned into an item, and a menu
 * narrowed to one way of ordering.
 */
package com.ellenia.direto.model

import com.ellenia.direto.model.ModelJson.item
import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.ItemFilter
import com.ellenia.direto.model.entity.Property
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class ModelRulesTest {

    @Test
    fun cardExpiryDateIsMonthAndTwoDigitYear() {
        // Month 3 and year 2031 give "03/31": the month padded to two digits and the last two
        // digits of the year. Without a year the text is empty.
        assertEquals("03/31", Card(expiryMonth = 3, expiryYear = 2031).expiryDate())
        assertEquals("", Card(expiryMonth = 3).expiryDate())
    }

    @Test
    fun shiftStartsTodayAtItsStart() {
        // The start "09:45:00" is placed on today's date at 9:45, and a null start gives null.
        val start = BusinessHourShift("09:45:00", "18:00:00", "18h", true).toCalendar()!!
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR))
        assertEquals(9, start.get(Calendar.HOUR_OF_DAY))
        assertEquals(45, start.get(Calendar.MINUTE))
        assertNull(BusinessHourShift(null, null, null, false).toCalendar())
    }

    @Test
    fun aScheduleDayCanBePickedOnlyWithHours() {
        val day = AvailableDay(5, 3, 2031, listOf("18:00"), null, false, "03-05")
        assertTrue(ScheduleDate(day, false).enable)
        // The same day with an empty hours list can no longer be picked.
        assertFalse(ScheduleDate(day.copy(hours = emptyList()), false).enable)
    }

    @Test
    fun cartLineCarriesItsPropertiesAndSubItemsIntoTheItem() {
        val property = Property(1, "Sauces", null, 0, 1, null, emptyList())
        val line = ItemWithProperties(item(1, 10.0), listOf(item(2, 3.0)), listOf(property))
        // The line's sub-items and properties are expected on the item that toItem returns.
        val item = line.toItem()!!
        assertEquals(listOf(property), item.properties)
        assertEquals(listOf(2L), item.items.map { it.id })
    }

    @Test
    fun filteredMenuKeepsOnlyItemsOfferedThatWay() {
        // Item 1 carries a single takeout filter, and item 2 has no filters and so counts as
        // offered for delivery too.
        val takeoutOnly = item(1, 10.0, extra = ""","filters":[{"type":"takeout"}]""")
        val anyWay = item(2, 10.0)
        val menu = CategoriesList(CategoriesList.FeaturedItems("Top", listOf(takeoutOnly, anyWay)),
            listOf(Category(1, "Pizzas", null, listOf(takeoutOnly, anyWay))))
        // Delivery drops item 1 from both the featured items and the category, while Takeout keeps
        // both items (size 2).
        val delivery = menu.filtered(ItemFilter.FilterType.Delivery)
        assertEquals(listOf(2L), delivery.featuredItems!!.items!!.map { it.id })
        assertEquals(listOf(2L), delivery.categories!![0].items!!.map { it.id })
        assertEquals(2, menu.filtered(ItemFilter.FilterType.Takeout).categories!![0].items!!.size)
    }
}
