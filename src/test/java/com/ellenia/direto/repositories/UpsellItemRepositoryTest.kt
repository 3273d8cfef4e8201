/*
 * Requests suggestions for the Centro store while the cart holds item 301 and, once the LiveData
 * has a value, expects items 302 and 201 in that order with 301 left out; any result that is not
 * Success fails the cast.
 */
package com.ellenia.direto.repositories

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpsellItemRepositoryTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun suggestionsLeaveOutWhatTheCartHolds() {
        var result: UpsellItemRepository.Result? = null
        UpsellItemRepository().requestUpsellItems(StandInBackend.CENTRO, listOf(301L)).observeForever { result = it }
        StandInBackend.await { result }

        assertEquals(listOf(302L, 201L), (result as UpsellItemRepository.Result.Success).items.map { it.id })
    }
}
