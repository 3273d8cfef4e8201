package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.utils.AppSettings

/**
 * The message the menu shows the user, fetched from the backend and kept in the local store, so a
 * message the user dismissed stays dismissed.
 */
class UserMessageRepository {

    /**
     * The kept message, fetched again from the backend.
     */
    fun getUserMessage(): LiveData<UserMessage> {
        val settings = AppSettings.instance
        // Without a current store nothing is fetched, but the kept message is still returned.
        settings.storeEncoded?.let { storeEncoded ->
            DeliveryApplication.getInstance().webservices
                .userMessage(settings.brand, storeEncoded)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe({ response ->
                    val message = response.data
                    // The kept message is read before the new one replaces it.
                    val kept = LocalStore.get<UserMessage>(USER_MESSAGE)
                    // the same message keeps its dismissed flag
                    if (message != null && kept != null && kept.id == message.id) message.dismissed = kept.dismissed
                    // Null data removes the kept message, so nothing is shown.
                    update(message)
                }, { })
        }
        return LocalStore.liveData(USER_MESSAGE)
    }

    fun update(message: UserMessage?) {
        LocalStore.write(USER_MESSAGE, message)
    }

    private companion object {
        const val USER_MESSAGE = "user_message"
    }
}
