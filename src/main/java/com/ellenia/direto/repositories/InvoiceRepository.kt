package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.model.entity.Invoice

/**
 * Whether the user wants an invoice and for which document, kept in the local store.
 */
class InvoiceRepository {

    fun invoice(): LiveData<Invoice> = LocalStore.liveData(INVOICE)

    /**
     * There is a single kept invoice under one key, so each write replaces the last one and
     * reaches every observer of invoice().
     */
    fun insertOrUpdate(invoice: Invoice) {
        LocalStore.write(INVOICE, invoice)
    }

    private companion object {
        const val INVOICE = "invoice"
    }
}
