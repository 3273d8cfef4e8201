package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData

/**
 * The store's support channels for an order: one button each for e-mail, phone and WhatsApp, shown
 * only when the store has that channel (the first of each type is used).
 */
class OrderContactChannelsViewModel(private val item: OrderData.OrderContactChannels) : BaseViewModel() {

    val titleText = MutableLiveData<String>()
    val emailVisible = MutableLiveData<Boolean>()
    val phoneVisible = MutableLiveData<Boolean>()
    val whatsAppVisible = MutableLiveData<Boolean>()

    /**
     * Empty when the store has no such channel; the visibility flags below rely on that.
     */
    val emailAddress: String = valueOf(ContactChannel.ContactType.Email)
    val phoneNumber: String = valueOf(ContactChannel.ContactType.Phone)
    val whatsAppNumber: String = valueOf(ContactChannel.ContactType.WhatsApp)

    init {
        // A notes channel carries the text shown above the buttons.
        titleText.value = valueOf(ContactChannel.ContactType.Notes)
        // A button shows only when its value is non-empty.
        emailVisible.value = emailAddress.isNotEmpty()
        phoneVisible.value = phoneNumber.isNotEmpty()
        whatsAppVisible.value = whatsAppNumber.isNotEmpty()
    }

    /**
     * Channels with an empty value are skipped, so a later channel of the same type is used
     * instead.
     */
    private fun valueOf(type: ContactChannel.ContactType): String =
        item.channels.firstOrNull { it.type == type && !it.value.isNullOrEmpty() }?.value.orEmpty()
}
