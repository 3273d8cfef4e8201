/*
 * Checks that AddressRepository, against StandInBackend, marks saved addresses as covered or not
 * by CENTRO's delivery areas and gives a covered address its area's fee.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.model.entity.Address
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressRepositoryTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theAddressInUseGetsTheFeeOfTheDeliveryAreaItIsIn() {
        val repository = AddressRepository()
        val storeId = StandInBackend.CENTRO_ID
        val near = Address(street = "Rua Frei Caneca", number = "120", zipCode = "01307001", latitude = "-23.5545", longitude = "-46.6510")
        val far = Address(street = "Avenida Atlântica", number = "10", zipCode = "22021001", latitude = "-22.9700", longitude = "-43.1850")
        // Both addresses are saved for the store first, so that getAddresses returns them with the
        // updated delivery info.
        repository.saveAddress(far, storeId)
        repository.saveAddress(near, storeId)

        // The updates answer through callbacks, so each callback counts itself and the test waits
        // until both have answered.
        var updated = 0
        repository.updateDeliveryInfo(near, storeId, null) { updated++ }
        repository.updateDeliveryInfo(far, storeId, null) { updated++ }
        StandInBackend.await { updated.takeIf { it == 2 } }

        val kept = repository.getAddresses(storeId).value!!
        assertEquals(true, kept.first { it.street == near.street }.isCovered)
        // The São Paulo address falls in an area with a fee of 4.0, and the Rio address falls
        // outside every area.
        assertEquals(4.0, kept.first { it.street == near.street }.deliveryFee?.value)
        assertEquals(false, kept.first { it.street == far.street }.isCovered)
    }
}
