package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.utils.Analytics

/**
 * The session: the logged-in user, kept in the local store, and its token, kept in the preferences
 * under "token", where the auth interceptor reads it for every request.
 */
class UserRepository {

    fun userLiveData(): LiveData<User?> = LocalStore.liveData(USER)

    /**
     * Null while nobody is logged in.
     */
    fun getToken(): String? = AppPreferences.getInstance().getString(TOKEN, "").takeIf { it.isNotEmpty() }

    fun saveUser(user: User, token: String, callback: () -> Unit = {}) {
        // The token is saved before the user, so an observer woken by the user write finds
        // isLoggedIn already true.
        AppPreferences.getInstance().setString(TOKEN, token)
        LocalStore.write(USER, user)
        callback()
    }

    /**
     * A sign-up that started on the promotions (landing) screens is counted as coming from there.
     */
    fun saveUser(user: User, token: String, fromLandingPage: Boolean, callback: () -> Unit) {
        if (fromLandingPage) {
            Analytics().logEvent("auth", "sign_up", mapOf("from" to "promotion"))
        }
        saveUser(user, token, callback)
    }

    /**
     * Changes only the stored copy; the profile screen sends the change to the server itself.
     */
    fun updateUser(name: String, document: String?, phone: String?, email: String?) {
        // Without a stored user nothing changes.
        val user = LocalStore.get<User>(USER) ?: return
        user.name = name
        user.document = document
        user.phone = phone
        user.email = email
        LocalStore.write(USER, user)
    }

    companion object {
        private const val USER = "user"
        private const val TOKEN = "token"

        @JvmStatic
        fun isLoggedIn(): Boolean = LocalStore.get<User>(USER) != null &&
                AppPreferences.getInstance().getString(TOKEN, "").isNotEmpty()

        /**
         * Logout: the user that is leaving, its token and its orders are forgotten.
         */
        @JvmStatic
        fun clearUser(user: User?) {
            // The token is emptied rather than removed; getToken and isLoggedIn treat an empty
            // token as none.
            AppPreferences.getInstance().setString(TOKEN, "")
            LocalStore.write(USER, null)
            // The orders are dropped too, so the next user to log in does not see them.
            OrderDao().clear()
        }
    }
}
