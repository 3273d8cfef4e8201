/*
 * Checks the CardRepository calls answered by StandInBackend. getCardBrand names the brand of a
 * card number and says whether the store in use accepts it online. simulateSplitting splits a
 * total into installments. subscriber wraps a lambda as an OnNextSubscriber, so each test can keep
 * the answer and wait for it with StandInBackend.await.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.SimulateSplitting
import com.ellenia.direto.utils.OnNextSubscriber
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardRepositoryTest {

    private val repository = CardRepository()
    @get:Rule
    val backend = StandInBackend()

    private fun <T> subscriber(answer: (T) -> Unit) = object : OnNextSubscriber<T>() {
        override fun onNext(t: T) = answer(t)
    }

    @Test
    fun theBrandOfACardNumberAndWhetherTheStoreTakesItOnline() {
        var visa: CardBrandResponse.Data? = null
        repository.getCardBrand("4111 1111 1111 1111", subscriber { visa = it.data })
        var amex: CardBrandResponse.Data? = null
        repository.getCardBrand("3782 822463 10005", subscriber { amex = it.data })
        // visa?.let { amex } is non-null only once both answers have arrived.
        StandInBackend.await { visa?.let { amex } }

        assertEquals("visa", visa?.brand)
        assertEquals(true, visa?.online_acceptance)
        // the store in use does not take amex
        assertEquals("amex", amex?.brand)
        assertEquals(false, amex?.online_acceptance)
    }

    @Test
    fun aTotalSplitsIntoInstallmentsOfTheStoresMinimumWithInterestBeyondTheBrandsFreeOnes() {
        var splitting: SimulateSplitting? = null
        repository.simulateSplitting(100.0, "visa", false, subscriber<BaseResponse<SimulateSplitting>> { splitting = it.data })
        StandInBackend.await { splitting }

        // at least R$ 20,00 each: 5 of the store's 6
        assertEquals(listOf(1, 2, 3, 4, 5), splitting?.splittings?.map { it.split })
        // The third installment still totals 100, so no interest has been added up to three.
        assertEquals(100.0, splitting!!.splittings!![2].transactionValue, 0.001)
        // The fourth installment carries a rate of 2.49, past the installments that are free of
        // interest.
        assertEquals(2.49, splitting!!.splittings!![3].splitRate, 0.001)
        assertEquals(6, splitting?.maxNumberOfInstallments)
    }
}
