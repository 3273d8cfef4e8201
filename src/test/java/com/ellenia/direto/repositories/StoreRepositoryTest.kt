package com.ellenia.direto.repositories

import com.ellenia.direto.model.entity.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreRepositoryTest {

    private lateinit var backend: StandInBackend

    @Before
    fun start() {
        backend = StandInBackend()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun theFetchedStoreIsKeptAndAStoreThatCantBeHadGivesNull() {
        val repository = StoreRepository()
        var fetched: Store? = null
        repository.fetchStore(StandInBackend.JARDINS) { fetched = it }
        StandInBackend.await { fetched }
        assertEquals("Marie Marie Bakery Jardins", fetched?.name)
        assertEquals(StandInBackend.JARDINS, repository.getStores().value?.first()?.encodedName)

        var answer: Store? = fetched
        var answered = false
        repository.fetchStore("no-such-store") { answer = it; answered = true }
        StandInBackend.await { answered.takeIf { it } }
        assertNull(answer)
    }
}
