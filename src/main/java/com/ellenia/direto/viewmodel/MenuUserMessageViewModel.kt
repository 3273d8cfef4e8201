package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.repositories.UserMessageRepository

/**
 * The store's message to the user on top of the menu; tapping it (in the binding) marks it
 * dismissed through the repository.
 */
class MenuUserMessageViewModel(@JvmField val message: UserMessage?) : BaseViewModel() {
    /**
     * A null message leaves both the title and the body null.
     */
    val title = MutableLiveData<String>(message?.title)
    val body = MutableLiveData<String>(message?.message)
    /**
     * Lazy, so the repository is created only when the tap first uses it.
     */
    @JvmField
    val userMessageRepository = lazy { UserMessageRepository() }
}
