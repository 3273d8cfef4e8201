/*
 * Checks that fetching a store by its encoded name calls back with that store, which the
 * repository then keeps in getStores, and that an unknown name calls back with null.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.model.entity.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreRepositoryTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theFetchedStoreIsKeptAndAStoreThatCantBeHadGivesNull() {
        val repository = StoreRepository()
        var fetched: Store? = null
        repository.fetchStore(StandInBackend.JARDINS) { fetched = it }
        StandInBackend.await { fetched }
        assertEquals("Marie Marie Bakery Jardins", fetched?.name)
        assertEquals(StandInBackend.JARDINS, repository.getStores().value?.first()?.encodedName)

        // Starting from the fetched store means only a callback that sets null passes; takeIf
        // makes await wait for it.
        var answer: Store? = fetched
        var answered = false
        repository.fetchStore("no-such-store") { answer = it; answered = true }
        StandInBackend.await { answered.takeIf { it } }
        assertNull(answer)
    }
}
