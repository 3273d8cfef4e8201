/*
 * Checks the session with no backend: saveUser calls its callback before returning, after which
 * isLoggedIn, getToken and userLiveData give the user and "token-1". clearUser then turns all
 * three back to logged out, null and null.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.model.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {

    @Test
    fun savedUserAndTokenMakeTheSessionAndLogoutClearsThem() {
        val repository = UserRepository()
        val user = User().apply { name = "Ana" }
        var saved = false

        repository.saveUser(user, "token-1") { saved = true }
        assertTrue(saved)
        assertTrue(UserRepository.isLoggedIn())
        assertEquals("token-1", repository.getToken())
        assertEquals("Ana", repository.userLiveData().value?.name)

        UserRepository.clearUser(user)
        assertFalse(UserRepository.isLoggedIn())
        assertNull(repository.getToken())
        assertNull(repository.userLiveData().value)
    }
}
